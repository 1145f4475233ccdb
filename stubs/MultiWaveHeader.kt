/*
 * Stand-in for MultiWaveHeader of the com.scwang.wave library, which no reachable registry
 * serves: fills the part of its height given by progress with a wave in its start and close
 * colours; after start() the wave moves each time it is drawn.
 */
package com.scwang.wave

import android.content.Context
import android.graphics.Canvas
import android.graphics.LinearGradient
import android.graphics.Paint
import android.graphics.Path
import android.graphics.Shader
import android.os.SystemClock
import android.util.AttributeSet
import android.view.View
import kotlin.math.sin

class MultiWaveHeader(context: Context, attrs: AttributeSet? = null) : View(context, attrs) {

    private var startColor = 0
    private var closeColor = 0
    private var waveHeight = 0
    private var progress = 0f
    private var velocity = 1f
    private var started = false
    private val paint = Paint(Paint.ANTI_ALIAS_FLAG)
    private val path = Path()

    fun setStartColor(color: Int) {
        startColor = color
        invalidate()
    }

    fun setCloseColor(color: Int) {
        closeColor = color
        invalidate()
    }

    fun setWaveHeight(dp: Int) {
        waveHeight = dp
    }

    fun setProgress(progress: Float) {
        this.progress = progress
        invalidate()
    }

    fun setVelocity(velocity: Float) {
        this.velocity = velocity
    }

    fun start() {
        started = true
        invalidate()
    }

    override fun onDraw(canvas: Canvas) {
        if (progress <= 0f) return
        val w = width.toFloat()
        val h = height.toFloat()
        val amplitude = waveHeight * resources.displayMetrics.density / 2
        val top = h * (1 - progress)
        val phase = if (started) SystemClock.uptimeMillis() * velocity / 1000f else 0f
        path.reset()
        path.moveTo(0f, h)
        var x = 0f
        while (x <= w) {
            path.lineTo(x, top + amplitude * sin(x / w * 2 * Math.PI.toFloat() + phase))
            x += 8f
        }
        path.lineTo(w, h)
        path.close()
        paint.shader = LinearGradient(0f, top, 0f, h, startColor, closeColor, Shader.TileMode.CLAMP)
        canvas.drawPath(path, paint)
    }
}
