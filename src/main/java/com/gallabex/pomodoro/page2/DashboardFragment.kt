/*
 * Builds a sound-mixer screen of fifteen switches, each tied by index to a looping MediaPlayer on
 * a raw track. onCreateView reads the stored "payed" value, binds the switches, creates any
 * missing players and attaches the toggle handlers. Tracks 1 and 2 play freely. Tracks 3 to 15
 * play only while the stored value equals "1"; otherwise their switch opens payFragment and snaps
 * back to its paused state. The view binding is cleared in onDestroyView, but the players belong
 * to the fragment and are released only in onDestroy.
 */
package com.gallabex.pomodoro.page2

import android.annotation.SuppressLint
import android.media.MediaPlayer
import android.os.Bundle
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import androidx.navigation.fragment.findNavController
import com.bitvale.switcher.SwitcherC
import com.gallabex.pomodoro.MainActivity
import com.gallabex.pomodoro.R
import com.gallabex.pomodoro.SharePayed
import com.gallabex.pomodoro.databinding.FragmentDashboardBinding

class DashboardFragment : Fragment() {
    /**
     * Set once per view creation from whether the stored string is null or blank. The switch
     * handlers below do not read this field: they re-read storage on every toggle and compare it
     * with "1", a stricter test than "not blank".
     */
    var payed:Boolean=false
    /**
     * Non-null only between inflation in onCreateView and onDestroyView; the binding getter below
     * throws outside that window.
     */
    private var _binding: FragmentDashboardBinding? = null
    /**
     * Assigned by view id in onCreateView; reading any of these before that throws
     * UninitializedPropertyAccessException. After onDestroyView they still point at the old views
     * until the next onCreateView reassigns them.
     */
    private lateinit var switcherC:SwitcherC
    private lateinit var switcherC2:SwitcherC
    private lateinit var switcherC3:SwitcherC
    private lateinit var switcherC4:SwitcherC
    private lateinit var switcherC5:SwitcherC
    private lateinit var switcherC6:SwitcherC
    private lateinit var switcherC7:SwitcherC
    private lateinit var switcherC8:SwitcherC
    private lateinit var switcherC9:SwitcherC
    private lateinit var switcherC10:SwitcherC
    private lateinit var switcherC11:SwitcherC
    private lateinit var switcherC12:SwitcherC
    private lateinit var switcherC13:SwitcherC
    private lateinit var switcherC14:SwitcherC
    private lateinit var switcherC15:SwitcherC
    /**
     * One player per switch with the same number, kept on the fragment rather than the view so it
     * outlives view recreation. Each stays null until onCreateView and returns to null in
     * onDestroy.
     */
    var mediaPlayer1: MediaPlayer?=null
    var mediaPlayer2: MediaPlayer?=null
    var mediaPlayer3: MediaPlayer?=null
    var mediaPlayer4: MediaPlayer?=null
    var mediaPlayer5: MediaPlayer?=null
    var mediaPlayer6: MediaPlayer?=null
    var mediaPlayer7: MediaPlayer?=null
    var mediaPlayer8: MediaPlayer?=null
    var mediaPlayer9: MediaPlayer?=null
    var mediaPlayer10: MediaPlayer?=null
    var mediaPlayer11: MediaPlayer?=null
    var mediaPlayer12: MediaPlayer?=null
    var mediaPlayer13: MediaPlayer?=null
    var mediaPlayer14: MediaPlayer?=null
    var mediaPlayer15: MediaPlayer?=null
    private var settingButton: Button? = null

    // This property is only valid between onCreateView and
    // onDestroyView.
    private val binding get() = _binding!!

    @SuppressLint("MissingInflatedId")
    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // Scoped to this fragment, so the same view model instance survives view recreation.
        val dashboardViewModel =
            ViewModelProvider(this).get(DashboardViewModel::class.java)

        // attachToParent is false because the fragment manager adds the returned root to the
        // container itself.
        _binding = FragmentDashboardBinding.inflate(inflater, container, false)
        val root: View = binding.root

        // The observer body is empty; the subscription is only tied to viewLifecycleOwner and ends
        // with the view.
        dashboardViewModel.text.observe(viewLifecycleOwner) {
        }
        // Example: a missing key or "" leaves payed false, while any non-blank text such as "1"
        // sets it true.
        val s=SharePayed.getString("payed",requireContext())
        Log.d("aaa",s.toString())
        if (s.isNullOrBlank()) {
            Log.d("aaa","没付费")
            payed = false
        } else {
            Log.d("aaa","付费了")
            payed = true
        }
        // Each id must exist in the inflated layout and be a SwitcherC, since the result is stored
        // in a non-null lateinit field.
        switcherC = root.findViewById<SwitcherC>(R.id.switcher)
        switcherC2 = root.findViewById<SwitcherC>(R.id.switcher2)
        switcherC3 = root.findViewById<SwitcherC>(R.id.switcher3)
        switcherC4 = root.findViewById<SwitcherC>(R.id.switcher4)
        switcherC5 = root.findViewById<SwitcherC>(R.id.switcher5)
        switcherC6 = root.findViewById<SwitcherC>(R.id.switcher6)
        switcherC7 = root.findViewById<SwitcherC>(R.id.switcher7)
        switcherC8 = root.findViewById<SwitcherC>(R.id.switcher8)
        switcherC9 = root.findViewById<SwitcherC>(R.id.switcher9)
        switcherC10 = root.findViewById<SwitcherC>(R.id.switcher10)
        switcherC11 = root.findViewById<SwitcherC>(R.id.switcher11)
        switcherC12= root.findViewById<SwitcherC>(R.id.switcher12)
        switcherC13 = root.findViewById<SwitcherC>(R.id.switcher13)
        switcherC14 = root.findViewById<SwitcherC>(R.id.switcher14)
        switcherC15 = root.findViewById<SwitcherC>(R.id.switcher15)
        // MediaPlayer.create returns null when the resource cannot be prepared, so every later use
        // goes through a safe call and silently does nothing for that track. A view rebuilt while
        // the fragment lives keeps the players it already has, so a playing track stays stoppable.
        mediaPlayer1 =mediaPlayer1 ?: MediaPlayer.create(activity, R.raw.music1)
        mediaPlayer2 =mediaPlayer2 ?: MediaPlayer.create(activity, R.raw.music2)
        mediaPlayer3 =mediaPlayer3 ?: MediaPlayer.create(activity, R.raw.music3)
        mediaPlayer4 =mediaPlayer4 ?: MediaPlayer.create(activity, R.raw.music4)
        mediaPlayer5 =mediaPlayer5 ?: MediaPlayer.create(activity, R.raw.music5)
        mediaPlayer6 =mediaPlayer6 ?: MediaPlayer.create(activity, R.raw.music6)
        mediaPlayer7 =mediaPlayer7 ?: MediaPlayer.create(activity, R.raw.music7)
        mediaPlayer8 =mediaPlayer8 ?: MediaPlayer.create(activity, R.raw.music8)
        mediaPlayer9 =mediaPlayer9 ?: MediaPlayer.create(activity, R.raw.music9)
        mediaPlayer10 =mediaPlayer10 ?: MediaPlayer.create(activity, R.raw.music10)
        mediaPlayer11 =mediaPlayer11 ?: MediaPlayer.create(activity, R.raw.music11)
        mediaPlayer12 =mediaPlayer12 ?: MediaPlayer.create(activity, R.raw.music12)
        mediaPlayer13 =mediaPlayer13 ?: MediaPlayer.create(activity, R.raw.music13)
        mediaPlayer14 =mediaPlayer14 ?: MediaPlayer.create(activity, R.raw.music14)
        mediaPlayer15 =mediaPlayer15 ?: MediaPlayer.create(activity, R.raw.music15)
        // Re-applied on every view creation, including to reused players; looping keeps a track
        // going until its switch pauses it.
        mediaPlayer1?.isLooping=true
        mediaPlayer2?.isLooping=true
        mediaPlayer3?.isLooping=true
        mediaPlayer4?.isLooping=true
        mediaPlayer5?.isLooping=true
        mediaPlayer6?.isLooping=true
        mediaPlayer7?.isLooping=true
        mediaPlayer8?.isLooping=true
        mediaPlayer9?.isLooping=true
        mediaPlayer10?.isLooping=true
        mediaPlayer11?.isLooping=true
        mediaPlayer12?.isLooping=true
        mediaPlayer13?.isLooping=true
        mediaPlayer14?.isLooping=true
        mediaPlayer15?.isLooping=true

        // Switchers are inverted: unchecked plays, checked pauses
        switcherC.setOnCheckedChangeListener { isChecked ->
            if(!isChecked){
                // start() on a paused player resumes from where it stopped. Only this first track
                // also forces full left and right volume.
                mediaPlayer1?.start()
                mediaPlayer1?.setVolume(1f,1f)

            }
            else mediaPlayer1?.pause()
        }
        // Like track 1, this handler has no payment check.
        switcherC2.setOnCheckedChangeListener { isChecked ->
            if(!isChecked){
                mediaPlayer2?.start()

            }
            else mediaPlayer2?.pause()
        }
        // Storage is read on each toggle rather than from the payed field, so a purchase recorded
        // on the pay screen takes effect without rebuilding this view. Example: stored "1" and
        // switch turned off starts track 3. Null, blank or any other text skips playback and opens
        // the pay screen.
        switcherC3.setOnCheckedChangeListener { isChecked ->
            if(SharePayed.getString("payed",requireContext())=="1"){
                if(!isChecked){
                    mediaPlayer3?.start()

                }
                else mediaPlayer3?.pause()
            }
            else{
                // Leaves this screen; the player for this track is not started.
                findNavController().navigate(R.id.payFragment)
                // Puts the switch back to checked, which is the paused state here, so the switch
                // does not show a track as playing when it is not.
                switcherC3.setChecked(true)
            }

        }
        // Same gate as track 3: a stored value of "1" lets the switch play or pause track 4,
        // anything else opens payFragment and re-checks the switch.
        switcherC4.setOnCheckedChangeListener { isChecked ->
            if(SharePayed.getString("payed",requireContext())=="1") {
                if(!isChecked){
                    mediaPlayer4?.start()

                }
                else mediaPlayer4?.pause()
            }
            else {
                findNavController().navigate(R.id.payFragment)
                switcherC4.setChecked(true)
            }
        }
        // Tracks 5 to 15 repeat this pattern, each bound only to its own numbered switch and
        // player.
        switcherC5.setOnCheckedChangeListener { isChecked ->
            if(SharePayed.getString("payed",requireContext())=="1") {
                if(!isChecked){
                    mediaPlayer5?.start()

                }
                else mediaPlayer5?.pause()
            }
            else {
                findNavController().navigate(R.id.payFragment)
                switcherC5.setChecked(true)
            }
        }
        switcherC6.setOnCheckedChangeListener { isChecked ->
            if(SharePayed.getString("payed",requireContext())=="1") {
                if(!isChecked){
                    mediaPlayer6?.start()

                }
                else mediaPlayer6?.pause()
            }
            else {
                findNavController().navigate(R.id.payFragment)
                switcherC6.setChecked(true)
            }
        }
        switcherC7.setOnCheckedChangeListener { isChecked ->
            if(SharePayed.getString("payed",requireContext())=="1") {
                if(!isChecked){
                    mediaPlayer7?.start()

                }
                else mediaPlayer7?.pause()
            }
            else {
                findNavController().navigate(R.id.payFragment)
                switcherC7.setChecked(true)
            }
        }
        // A paused track resumes from its last position rather than restarting, because pause()
        // keeps the playback position.
        switcherC8.setOnCheckedChangeListener { isChecked ->
            if(SharePayed.getString("payed",requireContext())=="1") {
                if(!isChecked){
                    mediaPlayer8?.start()

                }
                else mediaPlayer8?.pause()
            }
            else {
                findNavController().navigate(R.id.payFragment)
                switcherC8.setChecked(true)
            }
        }
        switcherC9.setOnCheckedChangeListener { isChecked ->
            if(SharePayed.getString("payed",requireContext())=="1") {
                if(!isChecked){
                    mediaPlayer9?.start()

                }
                else mediaPlayer9?.pause()
            }
            else {
                findNavController().navigate(R.id.payFragment)
                switcherC9.setChecked(true)
            }
        }
        switcherC10.setOnCheckedChangeListener { isChecked ->
            if(SharePayed.getString("payed",requireContext())=="1") {
                if(!isChecked){
                    mediaPlayer10?.start()

                }
                else mediaPlayer10?.pause()
            }
            else {
                findNavController().navigate(R.id.payFragment)
                switcherC10.setChecked(true)
            }
        }
        switcherC11.setOnCheckedChangeListener { isChecked ->
            if(SharePayed.getString("payed",requireContext())=="1") {
                if(!isChecked){
                    mediaPlayer11?.start()

                }
                else mediaPlayer11?.pause()
            }
            else {
                findNavController().navigate(R.id.payFragment)
                switcherC11.setChecked(true)
            }
        }
        switcherC12.setOnCheckedChangeListener { isChecked ->
            if(SharePayed.getString("payed",requireContext())=="1") {
                if(!isChecked){
                    mediaPlayer12?.start()

                }
                else mediaPlayer12?.pause()
            }
            else {
                findNavController().navigate(R.id.payFragment)
                switcherC12.setChecked(true)
            }
        }
        switcherC13.setOnCheckedChangeListener { isChecked ->
            if(SharePayed.getString("payed",requireContext())=="1") {
                if(!isChecked){
                    mediaPlayer13?.start()

                }
                else mediaPlayer13?.pause()
            }
            else {
                findNavController().navigate(R.id.payFragment)
                switcherC13.setChecked(true)
            }
        }
        switcherC14.setOnCheckedChangeListener { isChecked ->
            if(SharePayed.getString("payed",requireContext())=="1") {
                if(!isChecked){
                    mediaPlayer14?.start()

                }
                else mediaPlayer14?.pause()
            }
            else {
                findNavController().navigate(R.id.payFragment)
                switcherC14.setChecked(true)
            }
        }
        // The last gated switch; a new track needs its own field, id lookup, create, looping and a
        // handler in this same shape.
        switcherC15.setOnCheckedChangeListener { isChecked ->
            if(SharePayed.getString("payed",requireContext())=="1") {
                if(!isChecked){
                    mediaPlayer15?.start()

                }
                else mediaPlayer15?.pause()
            }
            else {
                findNavController().navigate(R.id.payFragment)
                switcherC15.setChecked(true)
            }
        }

        // The listeners capture the fragment, not the binding, so they keep working until the view
        // is destroyed.
        return root
    }
    /**
     * Only the binding is dropped here. Players keep their state, so a track left playing
     * continues and can be paused once a new view binds its switch again.
     */
    override fun onDestroyView() {
        super.onDestroyView()
        _binding = null
    }

    /**
     * The cast assumes the host is MainActivity and throws ClassCastException under any other
     * activity. The bottom navigation is shown only when the activity's isShowing flag is false.
     */
    override fun onStart() {
        super.onStart()
        if((activity as MainActivity).isShowing){

        }else{
            (activity as MainActivity).showBottomNavigationView()
        }
    }
    /**
     * Each player is released to free its native resources and then nulled, so later safe calls do
     * nothing. If this fragment's view is created again, the ?: in onCreateView builds fresh
     * players.
     */
    override fun onDestroy() {
        super.onDestroy()
        mediaPlayer1?.release()
        mediaPlayer1=null
        mediaPlayer2?.release()
        mediaPlayer2=null
        mediaPlayer3?.release()
        mediaPlayer3=null
        mediaPlayer4?.release()
        mediaPlayer4=null
        mediaPlayer5?.release()
        mediaPlayer5=null
        mediaPlayer6?.release()
        mediaPlayer6=null
        mediaPlayer7?.release()
        mediaPlayer7=null
        mediaPlayer8?.release()
        mediaPlayer8=null
        mediaPlayer9?.release()
        mediaPlayer9=null
        mediaPlayer10?.release()
        mediaPlayer10=null
        mediaPlayer11?.release()
        mediaPlayer11=null
        mediaPlayer12?.release()
        mediaPlayer12=null
        mediaPlayer13?.release()
        mediaPlayer13=null
        mediaPlayer14?.release()
        mediaPlayer14=null
        mediaPlayer15?.release()
        mediaPlayer15=null
    }
}
