/*
 * Shows 24 theme cards in a two-column grid. A tap either saves the chosen page address or opens
 * the pay screen. MyAdapter builds the cards and calls onItemClicked with the tapped position,
 * which indexes the urls field. Payment status is re-read from SharePayed on every click and
 * copied into the package-level payed flag. onStart hides the activity's bottom navigation while
 * this screen is visible.
 */
package com.gallabex.muban.page1

import android.content.Context
import android.os.Bundle
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Toast
import androidx.fragment.app.Fragment
import androidx.navigation.fragment.findNavController
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.gallabex.pomodoro.MainActivity
import com.gallabex.pomodoro.R
import com.gallabex.pomodoro.SharePayed
import per.goweii.actionbarex.common.ActionBarCommon
import kotlin.jvm.JvmStatic

private const val ARG_PARAM1 = "param1"
private const val ARG_PARAM2 = "param2"
/**
 * Package-level mutable flag. onItemClicked overwrites it on each click from the stored "payed"
 * value, so it holds the result of the latest check.
 */
var payed=false

class chooseFragment : Fragment(), MyAdapter.OnItemClickListener {

    private var param1: String? = null
    private var param2: String? = null
    /**
     * Position n maps to index(n+1).html, e.g. position 0 gives index1.html and position 23 gives
     * index24.html.
     */
    val urls: List<String> = ArrayList<String>(24).also { list: ArrayList<String> ->
        for (i in 1..24) {
            list.add("http://127.0.0.1:8070/raindrop-fx-master/examples/with-node/index$i.html")
        }
    }
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Arguments are null when the fragment is created without newInstance, and then both
        // params stay null.
        arguments?.let {
            param1 = it.getString("param1")
            param2 = it.getString("param2")
        }

    }
    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        val view = inflater.inflate(R.layout.fragment_choose, container, false)
        val actionBar = view.findViewById(R.id.simple_action_bar_4) as ActionBarCommon
        // Back is delegated to the activity; when the fragment is detached, activity is null and
        // the tap does nothing.
        actionBar.setOnLeftIconClickListener { activity?.onBackPressed() }
        actionBar.titleTextView.text="切换主题"
        val recyclerView = view.findViewById(R.id.recycler_view8) as RecyclerView
        recyclerView.layoutManager = GridLayoutManager(context, 2)
        // This local list only sets the adapter's item count (24). Its length must match the urls
        // field, or a tapped position can fall outside urls.
        val urls = ArrayList<String>(24).also { list: ArrayList<String> ->
            for (i in 1..24) {
                list.add("http://127.0.0.1:8070/raindrop-fx-master/examples/with-node/index$i.html")
            }}
        // Passing this as the listener routes card taps back to onItemClicked.
        recyclerView.adapter = MyAdapter(requireContext(), urls, this)
        return view
    }
    override fun onItemClicked(position: Int) {

        val context = requireContext()
        val sharedPreferences = requireActivity().getSharedPreferences("MyAppPrefs", Context.MODE_PRIVATE)

        // 检查是否已经付过费
        val pay=SharePayed.getString("payed",context)
        Log.d("aaa",pay.toString())
        // A null or blank stored value counts as unpaid; any other value counts as paid.
        if(pay.isNullOrBlank()){payed=false
        Log.d("aaa","没付费")}
        else {payed=true
        Log.d("aaa","付费了")}

        // 未付费时只有第一个主题可用，其余跳转到付费页面
        if(!payed&&position!=0) {
                findNavController().navigate(R.id.payFragment)
        }
        else
        {    sharedPreferences.edit().apply {
                putString("selectedUrl", urls[position]) // 保存选择的主题地址
                apply()
            }
            Toast.makeText(context, getString(R.string.zhutixuanze), Toast.LENGTH_SHORT).show()}

    }
    companion object {
        @JvmStatic
        fun newInstance(param1: String, param2: String) =
            chooseFragment().apply {
                // These keys must match the ones onCreate reads.
                arguments = Bundle().apply {
                    putString("param1", param1)
                    putString("param2", param2)
                }
            }
    }
    override fun onStart() {
        super.onStart()
        Log.d("mmm", "onStart onStart")
        (activity as MainActivity).hideBottomNavigationView()
    }

}
