/*
 * Ends the whole process with exit status 0 on any click, whatever view fires it.
 */
package com.alrorel.nowatermark.activities

import android.view.View

object ExitAppClickListener : View.OnClickListener {
    override fun onClick(v: View?) {
        System.exit(0)
    }
}
