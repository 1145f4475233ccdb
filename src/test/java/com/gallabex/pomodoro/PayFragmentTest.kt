/*
 * Walks a locked track and theme from unpaid to paid. A pay tap while Billing answers unpaid shows
 * pay_failed, stays on the pay screen and stores nothing. Once Billing answers paid, a tap stores
 * "1" and pops back to the dashboard, where switcher3 then plays and the theme at position 1 can
 * be chosen.
 */
package com.gallabex.pomodoro

import android.content.Context
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.bitvale.switcher.SwitcherC
import com.gallabex.pomodoro.Host.destination
import com.gallabex.pomodoro.Host.page
import com.gallabex.pomodoro.Host.tap
import com.gallabex.pomodoro.page2.DashboardFragment
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import stubs.Billing

@RunWith(RobolectricTestRunner::class)
class PayFragmentTest {
    @Test
    fun lockedTrackAndThemeUnlockOnceBillingAnswersPaid() {
        val activity = Host.launch()
        activity.tap(R.id.navigation_dashboard)
        val track3 = activity.findViewById<SwitcherC>(R.id.switcher3)
        activity.tap(R.id.switcher3)
        // The switch shows checked although the tap opens the pay screen.
        assertTrue(track3.isChecked)
        assertEquals(R.id.payFragment, activity.destination)

        activity.tap(R.id.pay_button)
        assertEquals(activity.getString(R.string.pay_failed), activity.findViewById<TextView>(R.id.pay_text).text)
        assertEquals(R.id.payFragment, activity.destination)
        assertNull(SharePayed.getString("payed", activity))

        // Billing is one shared object, so finally resets paid for later tests; the tap sits
        // inside try because the click reads paid at once.
        Billing.paid = true
        try {
            activity.tap(R.id.pay_button)
        } finally {
            Billing.paid = false
        }
        assertEquals("1", SharePayed.getString("payed", activity))
        assertEquals(R.id.navigation_dashboard, activity.destination)
        activity.tap(R.id.switcher3)
        assertTrue((activity.page as DashboardFragment).mediaPlayer3!!.isPlaying)

        activity.tap(R.id.navigation_home)
        activity.tap(R.id.button_setting)
        activity.findViewById<RecyclerView>(R.id.recycler_view8).findViewHolderForAdapterPosition(1)!!.itemView.performClick()
        Host.idle()
        val prefs = activity.getSharedPreferences("MyAppPrefs", Context.MODE_PRIVATE)
        // The second theme's URL is now stored, where before the tap opened the pay screen.
        assertTrue(prefs.getString("selectedUrl", null)!!.endsWith("index2.html"))
    }
}
