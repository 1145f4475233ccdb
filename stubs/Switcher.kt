/*
 * Stand-in for the SwitcherX and SwitcherC views of the com.bitvale.switcher library, which no
 * reachable registry serves: a toggle that starts checked, flips on each tap and then calls its
 * listener; setChecked sets it without calling the listener.
 */
package com.bitvale.switcher

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.util.AttributeSet
import android.view.View

open class SwitcherX(context: Context, attrs: AttributeSet? = null) : View(context, attrs) {

    var isChecked = true
        private set
    private var listener: ((Boolean) -> Unit)? = null
    private val paint = Paint(Paint.ANTI_ALIAS_FLAG)

    init {
        isClickable = true
    }

    fun setOnCheckedChangeListener(listener: (Boolean) -> Unit) {
        this.listener = listener
    }

    /**
     * Changes state and redraws at once, with no animation, unlike the library's switcher, which
     * animates.
     */
    fun setChecked(checked: Boolean) {
        isChecked = checked
        invalidate()
    }

    override fun performClick(): Boolean {
        super.performClick()
        setChecked(!isChecked)
        listener?.invoke(isChecked)
        return true
    }

    override fun onDraw(canvas: Canvas) {
        val r = height / 2f
        paint.color = if (isChecked) Color.parseColor("#4CAF50") else Color.parseColor("#9E9E9E")
        canvas.drawRoundRect(0f, 0f, width.toFloat(), height.toFloat(), r, r, paint)
        paint.color = Color.WHITE
        canvas.drawCircle(if (isChecked) width - r else r, r, r * 0.8f, paint)
    }
}

class SwitcherC(context: Context, attrs: AttributeSet? = null) : SwitcherX(context, attrs)
