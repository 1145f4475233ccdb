/*
 * Shows a home screen of eight cards and a settings button, and limits the cards with a shared
 * click counter and a paid flag. When the view is created, a coroutine asks a remote endpoint for
 * a payment status. If the status is "payed", it stores a marker through SharePayed. It then sets
 * the payed field from whatever marker is stored. Each card click reads CLICK_COUNT: once that
 * reaches 8 while payed is false, the click opens the pay screen; otherwise it opens the mingxiang
 * screen with the card's number and adds one to the count.
 */
package com.gallabex.pomodoro.page1

import android.content.Context
import android.content.SharedPreferences
import android.os.Bundle
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import androidx.cardview.widget.CardView
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import androidx.navigation.fragment.findNavController
import com.gallabex.pomodoro.MainActivity
import com.gallabex.pomodoro.R
import com.gallabex.pomodoro.SharePayed
import com.gallabex.pomodoro.databinding.FragmentHomeBinding
import java.io.IOException
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import okhttp3.OkHttpClient
import okhttp3.Request
import org.json.JSONObject

class HomeFragment : Fragment() {

    private var _binding: FragmentHomeBinding? = null
    /**
     * Starts false and is only set by the background request in onCreateView, so clicks made
     * before that request finishes, or when it throws, are handled as unpaid.
     */
    var payed=false

    // This property is only valid between onCreateView and
    // onDestroyView.
    private val binding get() = _binding!!
    /**
     * Assigned in onCreateView from the inflated root and only valid while that view exists.
     */
    private lateinit var settingButton: Button
    private lateinit var card1: CardView
    private lateinit var card2: CardView
    private lateinit var card3: CardView
    private lateinit var card4: CardView
    private lateinit var card5: CardView
    private lateinit var card6: CardView
    private lateinit var card7: CardView
    private lateinit var card8: CardView
    private var button1: Button? = null
    private var button2: Button? = null
    private var button3: Button? = null
    private var button4: Button? = null
    private var button5: Button? = null
    private var button6: Button? = null
    private var button7: Button? = null
    private var button8: Button? = null
    /**
     * Opened on first access, which needs the fragment to be attached to an activity; this
     * "app_settings" store is separate from the "APP_PREFERENCES" store that the card clicks read.
     */
    private val sharedPreferences: SharedPreferences by lazy {
        requireActivity().getSharedPreferences("app_settings", Context.MODE_PRIVATE)
    }
    private lateinit var homeViewModel: HomeViewModel


    override fun onCreateView(
            inflater: LayoutInflater,
            container: ViewGroup?,
            savedInstanceState: Bundle?
    ): View {
        // Scoped to this fragment, so the same HomeViewModel is returned for as long as the
        // fragment's ViewModelStore lives.
        homeViewModel=ViewModelProvider(this).get(HomeViewModel::class.java)
        _binding = FragmentHomeBinding.inflate(inflater, container, false)
        val root: View = binding.root
        // execute() below blocks until the server answers, so the request runs on the IO
        // dispatcher rather than the main thread.
        val scope = CoroutineScope(Dispatchers.IO)
        scope.launch {
            val client = OkHttpClient()

            val request = Request.Builder()
                    .url("http://www.pomodoro-pay.example/panduanzhifu/fanqiezhong.php?channel=vivo")
                    .build()

            // use closes the response after the block; a response without a success code throws
            // IOException and ends the coroutine before the flag is touched.
            client.newCall(request).execute().use { response ->
                if (!response.isSuccessful) throw IOException("Unexpected code $response")

                val responseBody = response.body?.string()
                // The body must parse as a JSON object with a "status" field, or
                // JSONObject/getString throws.
                val jsonResponse = JSONObject(responseBody)
                val status = jsonResponse.getString("status")
                // Only the exact value "payed" writes the "1" marker; any other status leaves the
                // stored marker as it was, so a device once marked stays marked.
                if (status=="payed") {
                    SharePayed.putString("payed", "1", requireContext())
                    // Reads the marker back rather than using the value just written, so both
                    // branches decide payed the same way: any non-blank stored value counts as
                    // paid.
                    val payed = SharePayed.getString("payed", requireContext())
                    Log.d("aaa",payed.toString())
                    if (payed.isNullOrBlank()){
                        Log.d("aaa","没付费")
                        this@HomeFragment.payed=false
                    }else{
                        Log.d("aaa","付费了")
                        this@HomeFragment.payed=true
                    }

                } else {
                    // 处理其他情况
                    val payed = SharePayed.getString("payed", requireContext())
                    Log.d("aaa",payed.toString())
                    if (payed.isNullOrBlank()){
                        Log.d("aaa","没付费")
                        this@HomeFragment.payed=false
                    }else{
                        Log.d("aaa","付费了")
                        this@HomeFragment.payed=true
                    }
                }
            }
        }
        // Each id must exist in the inflated layout, because a null lookup cannot be assigned to
        // these non-null lateinit fields.
        card1 = root.findViewById(R.id.card1)
        card2 = root.findViewById(R.id.card2)
        card3 = root.findViewById(R.id.card3)
        card4 = root.findViewById(R.id.card4)
        card5 = root.findViewById(R.id.card5)
        card6 = root.findViewById(R.id.card6)
        card7 = root.findViewById(R.id.card7)
        card8 = root.findViewById(R.id.card8)
        settingButton = root.findViewById(R.id.button_setting)

        settingButton.setOnClickListener {
            findNavController().navigate(R.id.settingFragment)
        }
        // The eight card handlers differ only in the "canshu" value, which is the card number as a
        // string. Example: with CLICK_COUNT at 7 and payed false, a click opens mingxiangFragment
        // and stores 8; the next click on any card sees 8 >= 8 and opens payFragment without
        // changing the count.
        card1.setOnClickListener {
            // This local shadows the lazy field and opens "APP_PREFERENCES", which all eight cards
            // share, so the limit counts clicks across every card together.
            val sharedPreferences = requireActivity().getSharedPreferences("APP_PREFERENCES", Context.MODE_PRIVATE)
            val count = sharedPreferences.getInt("CLICK_COUNT", 0)
            // When payed is true the limit is skipped, but the count still goes up on each click.
            if (count>=8&&!payed){
                findNavController().navigate(R.id.payFragment)
            }else{
                val bundle = Bundle()
                bundle.putString("canshu", "1")
                findNavController().navigate(R.id.mingxiangFragment, bundle)
                // The new count is written after navigating, with apply(), which saves
                // asynchronously; nothing in this fragment resets it.
                sharedPreferences.edit().putInt("CLICK_COUNT", count + 1).apply()
            }

        }
        // Same gate as card1, passing "2".
        card2.setOnClickListener {
            val sharedPreferences = requireActivity().getSharedPreferences("APP_PREFERENCES", Context.MODE_PRIVATE)
            val count = sharedPreferences.getInt("CLICK_COUNT", 0)
            if (count>=8&&!payed){
                findNavController().navigate(R.id.payFragment)
            }else{
                val bundle = Bundle()
                bundle.putString("canshu", "2")
                findNavController().navigate(R.id.mingxiangFragment, bundle)
                sharedPreferences.edit().putInt("CLICK_COUNT", count + 1).apply()
            }
        }
        card3.setOnClickListener {
            val sharedPreferences = requireActivity().getSharedPreferences("APP_PREFERENCES", Context.MODE_PRIVATE)
            val count = sharedPreferences.getInt("CLICK_COUNT", 0)
            if (count>=8&&!payed){
                findNavController().navigate(R.id.payFragment)
            }else{
                val bundle = Bundle()
                bundle.putString("canshu", "3")
                findNavController().navigate(R.id.mingxiangFragment, bundle)
                sharedPreferences.edit().putInt("CLICK_COUNT", count + 1).apply()
            }
        }
        card4.setOnClickListener {
            val sharedPreferences = requireActivity().getSharedPreferences("APP_PREFERENCES", Context.MODE_PRIVATE)
            val count = sharedPreferences.getInt("CLICK_COUNT", 0)
            if (count>=8&&!payed){
                findNavController().navigate(R.id.payFragment)
            }else{
                val bundle = Bundle()
                bundle.putString("canshu", "4")
                findNavController().navigate(R.id.mingxiangFragment, bundle)
                sharedPreferences.edit().putInt("CLICK_COUNT", count + 1).apply()
            }
        }
        card5.setOnClickListener {
            val sharedPreferences = requireActivity().getSharedPreferences("APP_PREFERENCES", Context.MODE_PRIVATE)
            val count = sharedPreferences.getInt("CLICK_COUNT", 0)
            if (count>=8&&!payed){
                findNavController().navigate(R.id.payFragment)
            }else{
                val bundle = Bundle()
                bundle.putString("canshu", "5")
                findNavController().navigate(R.id.mingxiangFragment, bundle)
                sharedPreferences.edit().putInt("CLICK_COUNT", count + 1).apply()
            }
        }
        card6.setOnClickListener {
            val sharedPreferences = requireActivity().getSharedPreferences("APP_PREFERENCES", Context.MODE_PRIVATE)
            val count = sharedPreferences.getInt("CLICK_COUNT", 0)
            if (count>=8&&!payed){
                findNavController().navigate(R.id.payFragment)
            }else{
                val bundle = Bundle()
                bundle.putString("canshu", "6")
                findNavController().navigate(R.id.mingxiangFragment, bundle)
                sharedPreferences.edit().putInt("CLICK_COUNT", count + 1).apply()
            }
        }
        card7.setOnClickListener {
            val sharedPreferences = requireActivity().getSharedPreferences("APP_PREFERENCES", Context.MODE_PRIVATE)
            val count = sharedPreferences.getInt("CLICK_COUNT", 0)
            if (count>=8&&!payed){
                findNavController().navigate(R.id.payFragment)
            }else{
                val bundle = Bundle()
                bundle.putString("canshu", "7")
                findNavController().navigate(R.id.mingxiangFragment, bundle)
                sharedPreferences.edit().putInt("CLICK_COUNT", count + 1).apply()
            }
        }
        // Same gate as card1, passing "8".
        card8.setOnClickListener {
            val sharedPreferences = requireActivity().getSharedPreferences("APP_PREFERENCES", Context.MODE_PRIVATE)
            val count = sharedPreferences.getInt("CLICK_COUNT", 0)
            if (count>=8&&!payed){
                findNavController().navigate(R.id.payFragment)
            }else{
                val bundle = Bundle()
                bundle.putString("canshu", "8")
                findNavController().navigate(R.id.mingxiangFragment, bundle)
                sharedPreferences.edit().putInt("CLICK_COUNT", count + 1).apply()
            }
        }

        // The observer body is empty, so the text value has no effect on the screen; tying it to
        // viewLifecycleOwner stops delivery once the view is destroyed.
        homeViewModel.text.observe(viewLifecycleOwner) {
        }
        return root
    }

    /**
     * Drops the binding so the destroyed view is not held; reading binding after this throws.
     */
    override fun onDestroyView() {
        super.onDestroyView()
        _binding = null
    }
    /**
     * The cast needs the host to be MainActivity; the bottom bar is shown only when isShowing
     * reports it hidden.
     */
    override fun onStart() {
        super.onStart()
        // 确保在 onStart 方法中检查状态并恢复 BottomNavigationView 的显示
        if (!(activity as MainActivity).isShowing) {
            (activity as MainActivity).showBottomNavigationView()
        }
    }

    /**
     * These overrides only call super.
     */
    override fun onStop() {
        super.onStop()
        // 不执行代码
    }

    override fun onPause() {
        super.onPause()
        // 不执行代码
    }

    override fun onDestroy() {
        super.onDestroy()
        // 不执行代码
    }

}
