/*
 * Checks the timer tab, driven by taps and by moving the main looper's clock. oneMinuteCycle sets
 * the values by taps. The tests then follow the countdown text through pausing, resuming and
 * cancelling, and check the strict-mode switch, which holds the count at pitch 0 and lets it run
 * at 180. They also check that a new start resets the tomato images and the pause button.
 */
package com.gallabex.pomodoro

import android.app.AlertDialog
import android.content.Context
import android.hardware.Sensor
import android.hardware.SensorManager
import android.os.Looper
import android.view.View
import android.widget.Button
import android.widget.ImageView
import android.widget.TextView
import com.gallabex.pomodoro.Host.page
import com.gallabex.pomodoro.Host.tap
import com.gallabex.pomodoro.page3.NotificationsFragment
import java.time.Duration
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.SensorEventBuilder
import org.robolectric.shadows.ShadowAlertDialog
import org.robolectric.shadows.ShadowSensor

@RunWith(RobolectricTestRunner::class)
class NotificationsFragmentTest {
    private fun MainActivity.text(id: Int) = findViewById<TextView>(id).text.toString()
    private fun MainActivity.shown(id: Int) = findViewById<View>(id).visibility == View.VISIBLE
    /**
     * idleFor advances the paused main looper's clock and runs what falls due, so the page's ticks
     * happen without real waiting.
     */
    private fun pass(seconds: Long) = shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(seconds))

    /** The timer tab set to 1 minute of work, 1 minute of rest and one tomato, by taps. */
    private fun oneMinuteCycle(): MainActivity {
        val activity = Host.launch()
        activity.tap(R.id.navigation_notifications)
        // Twenty-five taps here and five below bring the two values to the "1" and "1" the first
        // test reads back.
        repeat(25) { activity.tap(R.id.zhuanzhu_miles) }
        repeat(5) { activity.tap(R.id.xiuxi_miles) }
        // One plus tap and four fanqie_miles taps leave fanqie_image1 shown and fanqie_image2
        // hidden.
        activity.tap(R.id.faniqe_plus)
        repeat(4) { activity.tap(R.id.fanqie_miles) }
        return activity
    }

    @Test
    fun cycleCountsDownPausesAndReturnsToTheEditCard() {
        val activity = oneMinuteCycle()
        assertEquals("1", activity.text(R.id.zhuanzhu_text))
        assertEquals("1", activity.text(R.id.xiuxi_text))
        assertTrue(activity.shown(R.id.fanqie_image1))
        assertFalse(activity.shown(R.id.fanqie_image2))

        activity.tap(R.id.start_button)
        assertFalse(activity.shown(R.id.edit_cardview))
        assertTrue(activity.shown(R.id.timer_cardview))
        // Thirty seconds take the text from 00:59 to 00:29, one displayed second per second of
        // looper time.
        assertEquals("00:59", activity.text(R.id.time_text))
        pass(30)
        assertEquals("00:29", activity.text(R.id.time_text))

        activity.tap(R.id.zanting_button)
        assertEquals("恢复", activity.text(R.id.zanting_button))
        pass(10)
        assertEquals("00:29", activity.text(R.id.time_text))
        activity.tap(R.id.zanting_button)
        assertEquals("暂停", activity.text(R.id.zanting_button))

        // From 00:29, 40 seconds end the work minute and reach 00:50 of the rest minute; 50 more
        // end the cycle.
        pass(40)
        assertTrue(activity.shown(R.id.timer_cardview))
        assertEquals("00:50", activity.text(R.id.time_text))
        pass(50)
        assertTrue(activity.shown(R.id.edit_cardview))
        assertFalse(activity.shown(R.id.timer_cardview))
    }

    @Test
    fun cancelReturnsToTheEditCardAtOnce() {
        val activity = oneMinuteCycle()
        activity.tap(R.id.start_button)
        // Cancelling right after start must stop the countdown; 30 seconds that leave time_text
        // unchanged show it did.
        activity.tap(R.id.quxiao_button)
        assertTrue(activity.shown(R.id.edit_cardview))
        assertFalse(activity.shown(R.id.timer_cardview))
        val shown = activity.text(R.id.time_text)
        pass(30)
        assertEquals(shown, activity.text(R.id.time_text))
    }

    @Test
    fun strictModePausesWhileTheScreenFacesUp() {
        val activity = oneMinuteCycle()
        val sensors = activity.getSystemService(Context.SENSOR_SERVICE) as SensorManager
        // Adding the sensor gives the page an orientation sensor to register with; values[1] of an
        // orientation event is the pitch.
        val orientation = ShadowSensor.newInstance(Sensor.TYPE_ORIENTATION)
        shadowOf(sensors).addSensor(orientation)
        val listener = (activity.page as NotificationsFragment).listener
        fun pitch(degrees: Float) {
            shadowOf(sensors).sendSensorEventToListeners(SensorEventBuilder.newBuilder(orientation, floatArrayOf(0f, degrees, 0f)).build())
            Host.idle()
        }

        // The first dialog is dismissed unanswered. After two more taps, the newest dialog's
        // positive button is clicked, and only then is the listener checked.
        activity.tap(R.id.switcherx)
        ShadowAlertDialog.getLatestAlertDialog().dismiss()
        activity.tap(R.id.switcherx)
        activity.tap(R.id.switcherx)
        val button = ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE)
        assertEquals("开启", button.text)
        button.performClick()
        assertTrue(shadowOf(sensors).hasListener(listener))

        activity.tap(R.id.start_button)
        // At pitch 0 the count stays at 00:59 for ten seconds; at 180 it runs, reading 00:49 ten
        // seconds later.
        pitch(0f)
        assertEquals("屏幕朝下开始计时", activity.text(R.id.zanting_button))
        pass(10)
        assertEquals("00:59", activity.text(R.id.time_text))
        pitch(180f)
        assertEquals("暂停", activity.text(R.id.zanting_button))
        pass(10)
        assertEquals("00:49", activity.text(R.id.time_text))

        // Switching off must unregister listener, and so must leaving the tab with the switch back
        // on.
        activity.tap(R.id.switcherx)
        assertFalse(shadowOf(sensors).hasListener(listener))
        activity.tap(R.id.switcherx)
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick()
        activity.tap(R.id.navigation_home)
        assertFalse(shadowOf(sensors).hasListener(listener))
    }

    @Test
    fun eachNewCycleStartsAfresh() {
        val activity = oneMinuteCycle()
        fun tomato(id: Int) = shadowOf(activity.findViewById<ImageView>(id).drawable).createdFromResId
        // Two tomatoes, each a work minute and a rest minute here, take 240 seconds, so 250 end
        // the cycle.
        activity.tap(R.id.faniqe_plus)
        activity.tap(R.id.start_button)
        pass(250)
        assertTrue(activity.shown(R.id.edit_cardview))

        activity.tap(R.id.start_button)
        assertEquals(R.drawable.ic_fanqiehui, tomato(R.id.timer_image1))
        assertEquals(R.drawable.ic_fanqie, tomato(R.id.timer_image2))
        pass(61)
        assertTrue(activity.shown(R.id.timer_cardview))
        assertEquals(R.drawable.ic_fanqie, tomato(R.id.timer_image2))

        // Cancelling while paused must not carry the pause into the next start: the button reads
        // "暂停" again and pausing still holds the count.
        activity.tap(R.id.zanting_button)
        activity.tap(R.id.quxiao_button)
        // This tap brings the count back to one tomato, so timer_image2 is hidden on start.
        activity.tap(R.id.fanqie_miles)
        activity.tap(R.id.start_button)
        assertFalse(activity.shown(R.id.timer_image2))
        assertEquals("暂停", activity.text(R.id.zanting_button))
        activity.tap(R.id.zanting_button)
        val shown = activity.text(R.id.time_text)
        pass(10)
        assertEquals(shown, activity.text(R.id.time_text))
        activity.tap(R.id.zanting_button)
        pass(61)
        assertTrue(activity.shown(R.id.timer_cardview))
    }
}
