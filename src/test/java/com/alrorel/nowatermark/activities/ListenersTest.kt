/*
 * Runs under Robolectric with a started MainActivity and checks small listener objects: each
 * dialog closer dismisses the dialog it is called with, a view click listener dismisses the dialog
 * it was given, the reward listener logs the amount it receives, and a story callback reports
 * ModelInstagramResponse as its type, which Gson can parse into.
 */
package com.alrorel.nowatermark.activities

import android.app.AlertDialog
import android.app.Dialog
import android.content.DialogInterface
import android.view.View
import com.alrorel.nowatermark.fragments.*
import com.alrorel.nowatermark.models.storymodels.ModelInstagramResponse
import com.google.android.gms.ads.rewarded.RewardItem
import com.google.gson.Gson
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowLog

@RunWith(RobolectricTestRunner::class)
class ListenersTest {
    /**
     * JUnit makes a new instance per test method, so each test gets a freshly built, resumed
     * activity.
     */
    private val activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()

    @Test
    fun dialogClosersCloseTheDialogThatReportsTheClick() {
        val closers = listOf(
            MainActivityDismissListener1, MainActivityDismissListener2, MainActivityDismissListener3,
            MainActivityDismissListener4, MainActivityDismissListener5, MainActivityDismissListener6,
            MainActivityDismissListener7, DownloadDismissListener1, DownloadDismissListener2,
            DownloadDismissListener3, DownloadDismissListener4, DownloadDismissListener5, DownloadDismissListener6
        )
        for (closer in closers) {
            // show() makes the dialog visible first, so the assertion below can only pass if the
            // closer dismisses it.
            val dialog = AlertDialog.Builder(activity).setPositiveButton("OK", closer).show()
            closer.onClick(dialog, DialogInterface.BUTTON_POSITIVE)
            // The closer's toString labels which object failed in the assertion message.
            assertFalse(closer.toString(), dialog.isShowing)
        }
    }

    @Test
    fun viewClickClosesTheGivenDialog() {
        // A plain Dialog is used here, with the click coming from a view rather than a dialog
        // button.
        val dialog = Dialog(activity).apply { show() }
        val view = View(activity).apply { setOnClickListener(DialogDismissClickListener(dialog)) }
        view.performClick()
        assertFalse(dialog.isShowing)
    }

    @Test
    fun rewardIsLoggedWithItsAmount() {
        RewardEarnedListener.onUserEarnedReward(RewardItem { 5 })
        // The log line is expected under the tag ContentValues, with the amount 5 at the end of
        // the message.
        assertTrue(ShadowLog.getLogsForTag("ContentValues").any { it.msg == "onUserEarnedReward 5" })
    }

    @Test
    fun callbackTypeParsesIntoItsModel() {
        val type = MainActivityStoryCallback1().type
        assertEquals(ModelInstagramResponse::class.java, type)
        // The JSON content is arbitrary; only the class of the parsed object is checked.
        assertTrue(Gson().fromJson<Any>("{\"status\":\"ok\"}", type) is ModelInstagramResponse)
    }
}
