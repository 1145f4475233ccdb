/*
 * Checks that the app opens on HomeFragment with the bottom bar shown. It then checks that each
 * bar tap shows its page, read as the nav host's last child fragment, and that after visiting the
 * other two tabs it ends back on home.
 */
package com.gallabex.pomodoro

import com.gallabex.pomodoro.Host.page
import com.gallabex.pomodoro.Host.tap
import com.gallabex.pomodoro.page1.HomeFragment
import com.gallabex.pomodoro.page2.DashboardFragment
import com.gallabex.pomodoro.page3.NotificationsFragment
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class MainActivityTest {
    @Test
    fun tabsShowTheirPages() {
        val activity = Host.launch()
        assertTrue(activity.page is HomeFragment)
        assertTrue(activity.isShowing)
        activity.tap(R.id.navigation_dashboard)
        assertTrue(activity.page is DashboardFragment)
        activity.tap(R.id.navigation_notifications)
        assertTrue(activity.page is NotificationsFragment)
        activity.tap(R.id.navigation_home)
        assertTrue(activity.page is HomeFragment)
    }
}
