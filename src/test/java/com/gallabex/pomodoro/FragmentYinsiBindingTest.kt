/*
 * Checks FragmentYinsiBinding: inflate finds the close button and the web view by their ids, and
 * bind on a view lacking them throws NullPointerException naming the missing id.
 */
package com.gallabex.pomodoro

import android.view.LayoutInflater
import android.widget.FrameLayout
import com.gallabex.pomodoro.databinding.FragmentYinsiBinding
import org.junit.Assert.assertEquals
import org.junit.Assert.assertThrows
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class FragmentYinsiBindingTest {
    @Test
    fun bindsThePrivacyViewsOrNamesTheMissingOne() {
        val context = RuntimeEnvironment.getApplication()
        val binding = FragmentYinsiBinding.inflate(LayoutInflater.from(context))
        assertEquals(R.id.third_close_button, binding.thirdCloseButton.id)
        assertEquals(R.id.third_webview, binding.thirdWebview.id)
        // An empty FrameLayout has neither id, so the message names third_close_button, the first
        // one looked up.
        val error = assertThrows(NullPointerException::class.java) { FragmentYinsiBinding.bind(FrameLayout(context)) }
        assertTrue(error.message!!.endsWith("id/third_close_button"))
    }
}
