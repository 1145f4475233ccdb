package com.gallabex.pomodoro

import android.os.Looper
import android.view.View
import androidx.fragment.app.Fragment
import androidx.navigation.Navigation
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowMediaPlayer
import stubs.PayStatusServer

/**
 * Does the host's part under Robolectric: the payment-status stand-in behind the JVM's proxy
 * properties, media info for the players, and MainActivity started as Android would.
 */
object Host {
    /**
     * One server per JVM, started on first use and shared by all tests.
     */
    val payServer by lazy { PayStatusServer() }

    fun launch(): MainActivity {
        // Set before the activity starts, as its first request can go out during setup.
        System.setProperty("http.proxyHost", "127.0.0.1")
        System.setProperty("http.proxyPort", payServer.port.toString())
        // Every media source reports a 60 000 ms duration and no preparation delay.
        ShadowMediaPlayer.setMediaInfoProvider { ShadowMediaPlayer.MediaInfo(60000, 0) }
        return Robolectric.buildActivity(MainActivity::class.java).setup().get()
    }

    fun idle() = shadowOf(Looper.getMainLooper()).idle()

    /** Waits for work on another thread, such as the payment-status request. */
    fun waitFor(condition: () -> Boolean) {
        val end = System.currentTimeMillis() + 10_000
        while (!condition()) {
            check(System.currentTimeMillis() < end) { "timed out" }
            Thread.sleep(20)
        }
    }

    /** Taps the view with this id and lets the main looper run what it posted. */
    fun MainActivity.tap(id: Int) {
        findViewById<View>(id).performClick()
        idle()
    }

    val MainActivity.destination get() = Navigation.findNavController(this, R.id.nav_host_fragment_activity_main).currentDestination!!.id

    fun MainActivity.back() {
        onBackPressedDispatcher.onBackPressed()
        idle()
    }

    val MainActivity.page: Fragment
        get() = supportFragmentManager.findFragmentById(R.id.nav_host_fragment_activity_main)!!
            .childFragmentManager.fragments.last()
}
