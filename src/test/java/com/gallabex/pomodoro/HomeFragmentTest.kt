/*
 * Checks the home page under Robolectric. A card opens its scene, which loads a bundled web page,
 * loops a raw track, hides the bottom bar and keeps the screen on; back releases the player and
 * undoes the rest. With CLICK_COUNT preset to 7, one more scene still opens, but the next card tap
 * leads to the pay screen. The last two tests wait for the payment-status answer and check the
 * stored "payed" value after a paid reply and after an unpaid one.
 */
package com.gallabex.pomodoro

import android.content.Context
import android.media.MediaPlayer
import android.view.WindowManager
import android.webkit.WebView
import com.gallabex.muban.page1.MingxiangFragment
import com.gallabex.pomodoro.Host.back
import com.gallabex.pomodoro.Host.destination
import com.gallabex.pomodoro.Host.page
import com.gallabex.pomodoro.Host.tap
import com.gallabex.pomodoro.page1.HomeFragment
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowMediaPlayer

@RunWith(RobolectricTestRunner::class)
class HomeFragmentTest {
    @Test
    fun cardOpensItsSceneUntilLeft() {
        val activity = Host.launch()
        activity.tap(R.id.card3)
        val scene = activity.page as MingxiangFragment
        val webView = scene.requireView().findViewById<WebView>(R.id.webview88)
        assertEquals("file:///android_asset/web/changjing3/index.html", shadowOf(webView).lastLoadedUrl)
        val player = MingxiangFragment::class.java.getDeclaredField("mediaPlayer")
            .apply { isAccessible = true }.get(scene) as MediaPlayer
        assertEquals(R.raw.changjing3, shadowOf(player).sourceResId)
        assertTrue(player.isPlaying && player.isLooping)
        assertFalse(activity.isShowing)
        assertTrue(activity.window.attributes.flags and WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON != 0)

        activity.back()
        // END is the player's state after release, so leaving the scene released it.
        assertEquals(ShadowMediaPlayer.State.END, shadowOf(player).state)
        assertTrue(activity.page is HomeFragment)
        assertTrue(activity.isShowing)
        assertTrue(activity.window.attributes.flags and WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON == 0)
    }

    @Test
    fun ninthSceneOpenNeedsPayment() {
        val activity = Host.launch()
        // commit writes at once, so the count is in place before the first tap reads it.
        activity.getSharedPreferences("APP_PREFERENCES", Context.MODE_PRIVATE).edit().putInt("CLICK_COUNT", 7).commit()
        activity.tap(R.id.card1)
        assertEquals(R.id.mingxiangFragment, activity.destination)
        activity.back()
        activity.tap(R.id.card8)
        assertEquals(R.id.payFragment, activity.destination)
    }

    @Test
    fun paidStatusIsStored() {
        // payServer is shared with later tests, so finally sets it back to unpaid.
        Host.payServer.paid = true
        try {
            val activity = Host.launch()
            val home = activity.page as HomeFragment
            // The status request answers on another thread, so waitFor polls payed instead of
            // idling the looper.
            Host.waitFor { home.payed }
            assertEquals("1", SharePayed.getString("payed", activity))
        } finally {
            Host.payServer.paid = false
        }
    }

    @Test
    fun unpaidStatusKeepsWhatIsStored() {
        SharePayed.putString("payed", "1", RuntimeEnvironment.getApplication())
        val activity = Host.launch()
        val home = activity.page as HomeFragment
        Host.waitFor { home.payed }
        assertEquals("1", SharePayed.getString("payed", activity))
    }
}
