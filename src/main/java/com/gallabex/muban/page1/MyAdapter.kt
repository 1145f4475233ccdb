/*
 * Binds the theme cards in the grid. Each position shows drawable bizhi(position+1) and the title
 * at the same index, and a tap reports the position to the listener. The item count comes from the
 * urls list size while titles has 24 entries, so a list longer than 24 makes titles[position]
 * throw.
 */
package com.gallabex.muban.page1

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.gallabex.pomodoro.R

class MyAdapter(private val context: Context, private val urls: List<String>, private val listener: OnItemClickListener) : RecyclerView.Adapter<MyAdapter.ViewHolder>() {

    /**
     * Indexed directly by adapter position, so entry 0 labels the first card.
     */
    private val titles = arrayOf( "孤独的树", "樱花🌸", "深林", "繁华都市", "雨中大桥", "寂静的山谷", "纽约黄昏",
        "雪山草地", "林间小路", "湖畔长椅", "金门大桥", "海边礁石", "林间溪水", "夜晚发光的树",
        "都市雨夜", "青山绿水", "粉黛晴空", "黑金都市", "海边灯塔", "城市天际线", "迪士尼城堡",
        "城市山顶", "摩天轮","花开彼岸天")

    /**
     * Callers receive only the position and must map it to their own data.
     */
    interface OnItemClickListener {
        fun onItemClicked(position: Int)
    }
    inner class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val image: ImageView = itemView.findViewById(R.id.image)
        val text: TextView = itemView.findViewById(R.id.text)

    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val itemView = LayoutInflater.from(parent.context).inflate(R.layout.card_layout, parent, false)
        return ViewHolder(itemView)
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        // Position 0 maps to bizhi1. A missing drawable yields id 0.
        val resourceId =context.resources.getIdentifier("bizhi${position + 1}", "drawable", context.packageName)
        holder.image.setImageResource(resourceId)
        holder.text.setText(titles[position])

        // The lambda captures the position at bind time; a fresh listener is set whenever the
        // holder is rebound.
        holder.itemView.setOnClickListener {
            listener.onItemClicked(position)
        }
    }

    override fun getItemCount(): Int {
        // The list size alone decides how many cards appear.
        return urls.size
    }

}
