/*
 * Checks the dashboard's sound switches: the fifteen players are built from raw music1 to music15,
 * a switch tap starts its player and a second tap stops it, and switcher3 sends an unpaid user to
 * the pay screen. The second test checks that a player started before that trip can still be
 * stopped after coming back.
 */
package com.gallabex.pomodoro

import android.media.MediaPlayer
import com.gallabex.pomodoro.Host.back
import com.gallabex.pomodoro.Host.destination
import com.gallabex.pomodoro.Host.page
import com.gallabex.pomodoro.Host.tap
import com.gallabex.pomodoro.page2.DashboardFragment
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class DashboardFragmentTest {
    @Test
    fun eachSwitchPlaysItsOwnTrackWhenTurnedOff() {
        val activity = Host.launch()
        activity.tap(R.id.navigation_dashboard)
        val page = activity.page as DashboardFragment
        for (i in 1..15) {
            // Reflection on the getters getMediaPlayer1 to getMediaPlayer15 lets the loop reach
            // each player by its number.
            val player = DashboardFragment::class.java.getMethod("getMediaPlayer$i").invoke(page) as MediaPlayer
            assertEquals(activity.resources.getIdentifier("music$i", "raw", activity.packageName), shadowOf(player).sourceResId)
        }
        activity.tap(R.id.switcher)
        assertTrue(page.mediaPlayer1!!.isPlaying)
        activity.tap(R.id.switcher)
        assertFalse(page.mediaPlayer1!!.isPlaying)
        activity.tap(R.id.switcher2)
        assertTrue(page.mediaPlayer2!!.isPlaying)
    }

    @Test
    fun tracksStayStoppableAfterThePayScreen() {
        val activity = Host.launch()
        activity.tap(R.id.navigation_dashboard)
        val page = activity.page as DashboardFragment
        activity.tap(R.id.switcher)
        // Holding this player before leaving means the last check looks at the same object that
        // was started.
        val playing = page.mediaPlayer1!!
        activity.tap(R.id.switcher3)
        assertEquals(R.id.payFragment, activity.destination)
        activity.back()
        activity.tap(R.id.switcher)
        activity.tap(R.id.switcher)
        assertFalse(playing.isPlaying)
    }
}
