/*
 * Stand-in for ActionBarCommon of the per.goweii.actionbarex library, which no reachable registry
 * serves: a bar with a back icon on the left and a title.
 */
package per.goweii.actionbarex.common

import android.content.Context
import android.graphics.Color
import android.util.AttributeSet
import android.view.Gravity
import android.widget.LinearLayout
import android.widget.TextView

class ActionBarCommon(context: Context, attrs: AttributeSet? = null) : LinearLayout(context, attrs) {

    private val leftIconView = TextView(context).apply {
        text = "←"
        textSize = 24f
        setTextColor(Color.WHITE)
        setPadding(32, 0, 32, 0)
    }
    val titleTextView = TextView(context).apply {
        textSize = 20f
        setTextColor(Color.WHITE)
    }

    init {
        gravity = Gravity.CENTER_VERTICAL
        setBackgroundColor(Color.parseColor("#3E7C6F"))
        addView(leftIconView)
        addView(titleTextView)
    }

    fun setOnLeftIconClickListener(listener: OnClickListener) {
        leftIconView.setOnClickListener(listener)
    }
}
