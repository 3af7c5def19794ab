/*
 * Closes the dialog passed in at construction whenever the attached view is clicked.
 */
package com.alrorel.nowatermark.activities

import android.app.Dialog
import android.view.View

class DialogDismissClickListener(val dialog: Dialog) :
    View.OnClickListener {
    
    override fun onClick(v: View?) {
        dialog.dismiss()
    }
}
