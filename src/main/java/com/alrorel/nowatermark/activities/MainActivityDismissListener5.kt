/*
 * Dismisses the dialog whose button was clicked, with the same effect for every button.
 */
package com.alrorel.nowatermark.activities

import android.content.DialogInterface

object MainActivityDismissListener5 : DialogInterface.OnClickListener {
    override fun onClick(dialog: DialogInterface, which: Int) {
        dialog.dismiss()
    }
}
