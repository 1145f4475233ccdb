/*
 * Checks the theme chooser opened by the home page's setting button: it titles its bar, hides the
 * bottom bar and lists 24 themes. Tapping position 0 stores that URL as selectedUrl and shows a
 * toast. Tapping position 1 while unpaid opens the pay screen and leaves the stored URL alone. The
 * bar's back icon then returns home with the bottom bar shown.
 */
package com.gallabex.pomodoro

import android.content.Context
import androidx.recyclerview.widget.RecyclerView
import com.gallabex.muban.page1.chooseFragment
import com.gallabex.pomodoro.Host.back
import com.gallabex.pomodoro.Host.destination
import com.gallabex.pomodoro.Host.page
import com.gallabex.pomodoro.Host.tap
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowToast
import per.goweii.actionbarex.common.ActionBarCommon

@RunWith(RobolectricTestRunner::class)
class ChooseFragmentTest {
    @Test
    fun firstThemeIsFreeAndTheOthersNeedPayment() {
        val activity = Host.launch()
        activity.tap(R.id.button_setting)
        val chooser = activity.page as chooseFragment
        val bar = activity.findViewById<ActionBarCommon>(R.id.simple_action_bar_4)
        assertEquals("切换主题", bar.titleTextView.text)
        assertFalse(activity.isShowing)
        val list = activity.findViewById<RecyclerView>(R.id.recycler_view8)
        assertEquals(24, list.adapter!!.itemCount)

        list.findViewHolderForAdapterPosition(0)!!.itemView.performClick()
        // idle runs the work the click posted to the main looper before the checks.
        Host.idle()
        val prefs = activity.getSharedPreferences("MyAppPrefs", Context.MODE_PRIVATE)
        assertEquals(chooser.urls[0], prefs.getString("selectedUrl", null))
        assertEquals(activity.getString(R.string.zhutixuanze), ShadowToast.getTextOfLatestToast())

        list.findViewHolderForAdapterPosition(1)!!.itemView.performClick()
        Host.idle()
        assertEquals(R.id.payFragment, activity.destination)
        assertEquals(chooser.urls[0], prefs.getString("selectedUrl", null))

        // Back from the pay screen lands on settingFragment, the destination that showed the list.
        activity.back()
        assertEquals(R.id.settingFragment, activity.destination)
        // Child 0 is the back icon, the first view ActionBarCommon adds.
        activity.findViewById<ActionBarCommon>(R.id.simple_action_bar_4).getChildAt(0).performClick()
        Host.idle()
        assertEquals(R.id.navigation_home, activity.destination)
        assertTrue(activity.isShowing)
    }
}
