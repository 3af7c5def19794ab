/*
 * Robolectric tests of MainActivity's screen. One prints the view tree and checks the native ad
 * container is shown; the other reports install statuses to the update manager and checks that
 * status 2 shows no RESTART action, status 11 shows the downloaded-update message with a RESTART
 * button in the accent color, and that after RESTART is clicked the message is gone and a repeated
 * status 11 brings no new RESTART button.
 */
package com.alrorel.nowatermark.activities

import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.TextView
import com.alrorel.nowatermark.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class MainActivityTest {
    private val activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
    private val screen = activity.window.decorView

    /**
     * findViewsWithText fills the passed list with views whose text contains the string, ignoring
     * case.
     */
    private fun shown(text: String): List<View> =
        ArrayList<View>().also { screen.findViewsWithText(it, text, View.FIND_VIEWS_WITH_TEXT) }

    private fun describe(view: View, depth: Int = 0): String {
        // Only positive ids are looked up, since views without an id report -1 and have no
        // resource entry name.
        val id = if (view.id > 0) " #" + view.resources.getResourceEntryName(view.id) else ""
        val text = (view as? TextView)?.let { " \"${it.text}\"" } ?: ""
        val children = (view as? ViewGroup)?.let { group ->
            (0 until group.childCount).joinToString("") { describe(group.getChildAt(it), depth + 1) }
        } ?: ""
        // Each level indents by two spaces, so a view at depth 2 starts with four spaces, followed
        // by class name, id and quoted text.
        return "  ".repeat(depth) + view.javaClass.simpleName + id + text + "\n" + children
    }

    @Test
    fun startShowsTheScreen() {
        println("MainActivity's screen:\n" + describe(screen))
        // isShown is true only if the view and every ancestor are visible and attached to a
        // window.
        assertTrue(activity.nativeadContainer.isShown)
        assertEquals(R.id.nativeadContainer, activity.nativeadContainer.id)
    }

    @Test
    fun downloadedUpdateOffersRestartUntilInstalled() {
        val store = MainActivity.getUpdateManager(activity)
        store.reportStatus(2)
        assertTrue(shown("RESTART").isEmpty())

        store.reportStatus(11)
        assertEquals(1, shown("An update has just been downloaded.").size)
        val restart = shown("RESTART").single() as Button
        assertEquals(activity.getColor(R.color.accent), restart.currentTextColor)

        restart.performClick()
        assertTrue(shown("An update has just been downloaded.").isEmpty())
        // A repeat of status 11 after the restart click must not bring the RESTART button back.
        store.reportStatus(11)
        assertTrue(shown("RESTART").isEmpty())
    }
}
