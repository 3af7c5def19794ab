/*
 * Reacts to update install state changes passed in as an untyped state object. Status 11 shows a
 * snackbar on the activity's ad container that stays up indefinitely, with a RESTART action
 * handled by RestartUpdateClickListener. Status 4 makes the listener unregister itself from the
 * manager that MainActivity.getUpdateManager returns. Any other status is only logged.
 */
package com.alrorel.nowatermark.activities

import android.util.Log
import androidx.core.content.ContextCompat
import com.google.android.material.snackbar.Snackbar
import com.google.android.play.core.install.InstallState
import com.alrorel.nowatermark.R
import listener.StateChangeListener
import update.RestartUpdateClickListener

class InstallStateListener(private val activity: MainActivity) :
    StateChangeListener {
    
    override fun onStateChanged(state: Any?) {
        // The cast fixes the type of state for the rest of the method, so a null or
        // non-InstallState argument throws here.
        state as InstallState
        if (state.installStatus() == 11) {
            // Errors from building or showing the snackbar are printed and dropped, so they never
            // escape onStateChanged.
            try {
                val snackbar = Snackbar.make(
                    /* view = */ activity.nativeadContainer,
                    /* text = */ "An update has just been downloaded.",
                    /* duration = */ Snackbar.LENGTH_INDEFINITE
                )
                snackbar.setAction("RESTART", RestartUpdateClickListener(activity))
                snackbar.setActionTextColor(ContextCompat.getColor(activity, R.color.accent))
                snackbar.show()
            } catch (e: Exception) {
                e.printStackTrace()
            }
        } else if (state.installStatus() == 4) {
            MainActivity.getUpdateManager(activity).unregisterListener(this)
        } else {
            Log.d("pdatedListener: %s", state.installStatus().toString())
        }
    }
}
