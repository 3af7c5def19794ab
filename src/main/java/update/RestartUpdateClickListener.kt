package update

import android.view.View
import com.alrorel.nowatermark.activities.MainActivity

/**
 * The snackbar's RESTART action: completes the downloaded update.
 */
class RestartUpdateClickListener(private val activity: MainActivity) : View.OnClickListener {
    override fun onClick(v: View?) {
        // Asks Play Core to install the downloaded update, which restarts the app.
        MainActivity.getUpdateManager(activity).completeUpdate()
    }
}
