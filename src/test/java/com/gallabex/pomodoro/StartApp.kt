/*
 * Renders the decor view after each tab tap into an ARGB_8888 bitmap and writes it as
 * target/tab1.png to tab3.png. NATIVE graphics mode gives draw real pixels, and the 360 by 640 dp
 * xhdpi qualifiers fix the window size, so each image is 720 by 1280 pixels.
 */
package com.gallabex.pomodoro

import android.graphics.Bitmap
import android.graphics.Canvas
import com.gallabex.pomodoro.Host.tap
import java.io.File
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode

/** The README's start: MainActivity under Robolectric, each tab shown in turn and saved as a PNG. */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
class StartApp {
    @Test
    fun start() {
        val activity = Host.launch()
        val tabs = listOf(R.id.navigation_home, R.id.navigation_dashboard, R.id.navigation_notifications)
        for ((i, tab) in tabs.withIndex()) {
            activity.tap(tab)
            val view = activity.window.decorView
            val bitmap = Bitmap.createBitmap(view.width, view.height, Bitmap.Config.ARGB_8888)
            view.draw(Canvas(bitmap))
            val file = File("target/tab${i + 1}.png")
            // PNG is lossless, so the quality 100 is ignored; use closes the stream.
            file.outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
            println("Tab ${i + 1}: ${file.absolutePath}")
        }
    }
}
