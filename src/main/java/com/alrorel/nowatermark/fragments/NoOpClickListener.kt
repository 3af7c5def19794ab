/*
 * Click handler with an empty body, so a view using it does nothing when clicked.
 */
package com.alrorel.nowatermark.fragments

import android.view.View

object NoOpClickListener : View.OnClickListener {
    override fun onClick(v: View?) {}
}
