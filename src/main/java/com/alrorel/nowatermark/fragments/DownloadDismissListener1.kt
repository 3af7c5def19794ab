/*
 * Dismisses whichever dialog delivered the click, ignoring which button index was pressed.
 */
package com.alrorel.nowatermark.fragments

import android.content.DialogInterface

object DownloadDismissListener1 : DialogInterface.OnClickListener {
    override fun onClick(dialog: DialogInterface, which: Int) {
        dialog.dismiss()
    }
}
