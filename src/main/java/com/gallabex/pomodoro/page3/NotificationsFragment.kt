/*
 * A Pomodoro-style countdown screen. An edit card sets the work minutes, the rest minutes and a
 * tomato count of 1 to 4, and the start button swaps it for a timer card with an animated wave
 * header. startTimer builds a new CountDownTimer for each phase, and its onFinish chains work into
 * rest and rest into the next tomato's work through the shared fields currentNumber, nowTimes,
 * isWorking and pauseNumber. Pausing cancels the timer, and resuming builds a fresh one from
 * pauseNumber, either from the pause button or, in strict mode, from the orientation sensor
 * listener. onDestroyView unregisters that listener and cancels any running countdown.
 */
package com.gallabex.pomodoro.page3

import android.content.Context
import android.graphics.Color
import android.hardware.Sensor
import android.hardware.SensorEvent
import android.hardware.SensorEventListener
import android.hardware.SensorManager
import android.os.Bundle
import android.os.CountDownTimer
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.ImageView
import android.widget.TextView

import androidx.cardview.widget.CardView
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.RecyclerView

import com.bitvale.switcher.SwitcherX
import com.example.awesomedialog.AwesomeDialog
import com.example.awesomedialog.body
import com.example.awesomedialog.icon
import com.example.awesomedialog.onPositive
import com.example.awesomedialog.title
import com.gallabex.pomodoro.MainActivity
import com.gallabex.pomodoro.R
import com.gallabex.pomodoro.SharePayed
import com.gallabex.pomodoro.databinding.FragmentNotificationsBinding
import com.scwang.wave.MultiWaveHeader

import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date

class NotificationsFragment : Fragment() {

    private var _binding: FragmentNotificationsBinding? = null
    /**
     * Non-null only between the inflate in onCreateView and the reset in onDestroyView; reading it
     * outside that window throws.
     */
    private val binding get() = _binding!!
    private lateinit var notificationsViewModel: NotificationsViewModel
    lateinit var waveHeader :MultiWaveHeader
    lateinit var timeText:TextView
    private lateinit var startButton: Button
    lateinit var editCardView :CardView
    lateinit var timerCardView :CardView
    lateinit var zantingButton:Button
    private lateinit var quxiaoButton:Button
    private lateinit var timerImageView1: ImageView
    private lateinit var timerImageView2: ImageView
    private lateinit var timerImageView3: ImageView
    private lateinit var timerImageView4: ImageView
    private lateinit var zhuanzhuPlus: Button
    private lateinit var zhuanzhuMinus: Button
    private lateinit var fanqiePlus: Button
    private lateinit var fanqieMinus: Button
    private lateinit var xiuxiPlus: Button
    private lateinit var xiuxiMinus: Button
    private lateinit var zhuanzhuText: TextView
    private lateinit var xiuxiText: TextView
    private lateinit var fanqieImageView1:ImageView
    private lateinit var fanqieImageView2:ImageView
    private lateinit var fanqieImageView3:ImageView
    private lateinit var fanqieImageView4:ImageView
    private lateinit var switcherX: SwitcherX
    private var recyclerView: RecyclerView? = null
    private var renwuming: TextView? = null
    lateinit var sensorManager: SensorManager
    private var sensor: Sensor? = null
    private var dataList: MutableList<Int> = mutableListOf()
    /**
     * Replaced by every startTimer call, so cancel and start always act on the most recently built
     * countdown.
     */
    lateinit var timer :CountDownTimer

    /**
     * True while the countdown is cancelled but resumable from pauseNumber; both the pause button
     * and the sensor listener read and flip it.
     */
    var isZanting = false
    var iszhuanzhu = false
    var zhuanzhuyici :Long = 0
    var fanqieNumber = 4
    var zhuanzhuNumber = 25
    var xiuxiNumber = 5
    /**
     * Length in milliseconds of the phase now running, used as the denominator for wave progress;
     * the start button overwrites the initial value before any tick reads it.
     */
    var currentNumber :Long= 150000
    var isWorking = true  // true表示转逐，false表示休息
    var kaishi = false    // 表示是否开始
    /**
     * Last millisUntilFinished seen in onTick; resuming starts a new timer from it, so a pause
     * loses at most one tick interval.
     */
    var pauseNumber :Long= 0
    /**
     * 1-based index of the tomato whose work or rest phase is running.
     */
    var nowTimes = 1
    var payed = false   //是否付费(开通会员,是VIP)


    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        notificationsViewModel =
            ViewModelProvider(this).get(NotificationsViewModel::class.java)

        _binding = FragmentNotificationsBinding.inflate(inflater, container, false)
        val root: View = binding.root

        // Any non-blank stored string counts as paid; a null or blank value means not paid.
        val payed_str = SharePayed.getString("payed",requireContext())
        Log.d("aaa",payed_str.toString())
        if (payed_str.isNullOrBlank()) {
            Log.d("aaa", "没付费")
            payed = false
        } else {
            Log.d("aaa", "付费了")
            payed = true
        }


        notificationsViewModel.text.observe(viewLifecycleOwner) {
        }

        val calendar = Calendar.getInstance()
        // 获取当前时间的时间戳（以毫秒为单位）
        val currentTimeMillis: Long = calendar.timeInMillis

        val currentTime = Date()
        calendar.setTime(currentTime) // 设置为当前时间
        calendar.add(Calendar.DATE, -100) // 减去100天
        val hundredDaysAgo = calendar.time

        val hundredDaysAgoStr = SimpleDateFormat("yyyy-MM-dd").format(hundredDaysAgo)
        val todayStr = SimpleDateFormat("yyyy-MM-dd").format(Date())


        waveHeader = root.findViewById(R.id.waveHeader)
        timeText =root.findViewById(R.id.time_text)
        startButton= root.findViewById(R.id.start_button)
        editCardView= root.findViewById(R.id.edit_cardview)
        timerCardView = root.findViewById(R.id.timer_cardview)
        zantingButton = root.findViewById(R.id.zanting_button)
        quxiaoButton = root.findViewById(R.id.quxiao_button)
        timerImageView1 = root.findViewById(R.id.timer_image1)
        timerImageView2 = root.findViewById(R.id.timer_image2)
        timerImageView3 = root.findViewById(R.id.timer_image3)
        timerImageView4 = root.findViewById(R.id.timer_image4)
        zhuanzhuPlus = root.findViewById(R.id.zhuanzhu_plus)
        zhuanzhuMinus = root.findViewById(R.id.zhuanzhu_miles)
        fanqiePlus = root.findViewById(R.id.faniqe_plus)
        fanqieMinus = root.findViewById(R.id.fanqie_miles)
        xiuxiPlus = root.findViewById(R.id.xiuxi_plus)
        xiuxiMinus = root.findViewById(R.id.xiuxi_miles)
        zhuanzhuText = root.findViewById(R.id.zhuanzhu_text)
        xiuxiText = root.findViewById(R.id.xiuxi_text)
        fanqieImageView1 = root.findViewById(R.id.fanqie_image1)
        fanqieImageView2 = root.findViewById(R.id.fanqie_image2)
        fanqieImageView3 = root.findViewById(R.id.fanqie_image3)
        fanqieImageView4= root.findViewById(R.id.fanqie_image4)
        switcherX= root.findViewById(R.id.switcherx)


        val imageViews = arrayOf(fanqieImageView1, fanqieImageView2, fanqieImageView3, fanqieImageView4)


        // Flipping scaleY to -1 mirrors the header vertically, and progress starts at 0 until a
        // countdown sets it.
        waveHeader.setStartColor(Color.parseColor("#F05263"))
        waveHeader.setCloseColor(Color.parseColor("#F05263"))
        waveHeader.setWaveHeight(20)
        waveHeader.setProgress(0F)
        waveHeader.setVelocity(4F)
        waveHeader.setScaleY(-1F);

        startButton.setOnClickListener {
            waveHeader.setStartColor(Color.parseColor("#F05263"))
            waveHeader.setCloseColor(Color.parseColor("#F05263"))

            // Minutes become milliseconds, e.g. 25 gives 1,500,000 ms.
            currentNumber = zhuanzhuNumber * 60000L
            // Each cycle starts at its first tomato's work phase, unpaused, whatever the last one
            // left behind.
            nowTimes = 1
            isWorking = true
            isZanting = false
            zantingButton.text = "暂停"

            editCardView.visibility = View.GONE
            waveHeader.visibility = View.VISIBLE
            timerCardView.visibility = View.VISIBLE
            zantingButton.visibility = View.VISIBLE

            waveHeader.start()

            // startTimer only builds the countdown, so start() must follow; setStep then greys the
            // first tomato because nowTimes is 1.
            startTimer(currentNumber)
            timer.start()
            setStep(fanqieNumber,nowTimes)
            zhuanzhuyici = currentNumber
            kaishi = true


        }

        quxiaoButton.setOnClickListener {
            editCardView.visibility = View.VISIBLE
            waveHeader.visibility = View.GONE
            timerCardView.visibility = View.GONE
            zantingButton.visibility = View.GONE

            // Cancelling returns to the edit card without resetting nowTimes or isWorking, because
            // the start button resets both on the next run.
            timer.cancel()

            waveHeader.setProgress(0f)
            kaishi = false
        }

        // A cancelled CountDownTimer cannot continue, so resuming builds a new one that runs from
        // the remaining time saved in pauseNumber.
        zantingButton.setOnClickListener {
            if (isZanting) { // 已经暂停了，当前恢复操作
                startTimer(pauseNumber)
                timer.start()
                isZanting = false
                zantingButton.text = "暂停"
            } else {
                timer.cancel()
                isZanting = true
                zantingButton.text = "恢复"
            }

        }

        zhuanzhuPlus.setOnClickListener {
            zhuanzhuNumber += 1
            zhuanzhuText.text = zhuanzhuNumber.toString()
        }

        zhuanzhuMinus.setOnClickListener {
            // Keeps the work length at one minute or more; the rest minus button below applies the
            // same floor.
            if ( zhuanzhuNumber > 1){
                zhuanzhuNumber -= 1
                zhuanzhuText.text = zhuanzhuNumber.toString()
            }
        }

        xiuxiPlus.setOnClickListener {
            xiuxiNumber += 1
            xiuxiText.text = xiuxiNumber.toString()
        }

        xiuxiMinus.setOnClickListener {
            if (xiuxiNumber > 1) {
                xiuxiNumber -= 1
                xiuxiText.text = xiuxiNumber.toString()
            }
        }

        fanqiePlus.setOnClickListener {
            // The count is capped at 4 because there are four tomato images. All are hidden first,
            // then the first fanqieNumber are shown, e.g. going from 3 to 4 shows all four.
            if (fanqieNumber < 4){
                for (iv in imageViews){ // 遍历4个番茄，全部清空
                    iv.visibility = View.GONE
                }

                fanqieNumber++  // 番茄数量增加
                for (i in 0 until fanqieNumber){
                    imageViews[i].visibility = View.VISIBLE  // 显示指定数量的番茄
                }
            }
        }

        fanqieMinus.setOnClickListener {
            // The floor of 1 keeps at least one tomato, so setStep and onFinish always have a work
            // phase to run.
            if (fanqieNumber > 1){
                for (iv in imageViews){
                    iv.visibility = View.GONE
                }

                fanqieNumber--
                for (i in 0 until fanqieNumber){
                    imageViews[i].visibility = View.VISIBLE
                }
            }
        }


        // The dialog and sensor registration run when the switch reports off; turning it on
        // removes the listener. sensorManager is set only once the dialog was confirmed.
        switcherX.setOnCheckedChangeListener { isOn ->
            if (!isOn){
                AwesomeDialog.build(requireActivity())
                    .title("严格专注模式")
                    .body("在该模式下，您的手机需要屏幕朝下盖在桌上，才会开始番茄钟的倒计时")
                    .icon(R.drawable.ic_nophone)
                    .onPositive("开启") {
                        iszhuanzhu = true
                        // TYPE_ORIENTATION reports degrees, with values[1] as pitch; if the device
                        // has no such sensor, nothing is registered and strict mode never pauses.
                        sensorManager = requireContext().getSystemService(Context.SENSOR_SERVICE) as SensorManager
                        val orientationSensor = sensorManager.getDefaultSensor(Sensor.TYPE_ORIENTATION)
                        orientationSensor?.also { orientation ->
                            sensorManager.registerListener(listener, orientation, SensorManager.SENSOR_DELAY_NORMAL)
                        }
                    }
            }else {  // 关闭
                iszhuanzhu = false
                // sensorManager is lateinit and assigned only inside the dialog's positive action,
                // so this check avoids an exception when the dialog was never confirmed.
                if (::sensorManager.isInitialized) sensorManager.unregisterListener(listener)
            }
        }



        return root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // The sensor listener and a running countdown both hold this fragment, so they end with
        // its view.
        if (::sensorManager.isInitialized) sensorManager.unregisterListener(listener)
        if (::timer.isInitialized) timer.cancel()
        _binding = null
    }

    override fun onStart() {
        super.onStart()
        Log.d("mmm","onStart onStart")

        // Shows the bottom navigation again if the host activity reports it hidden; the cast
        // throws if the host is not MainActivity.
        if (!(activity as MainActivity).isShowing) {
            (activity as MainActivity).showBottomNavigationView()
        }
    }


    public fun setStep(total:Int , now :Int){
        // Uses the four timer images: the first total are shown and the rest hidden.
        // fanqieNumber is kept within 1..4 by its plus and minus buttons.
        val imageViews = arrayOf(timerImageView1, timerImageView2, timerImageView3, timerImageView4)
        for ( i in imageViews.indices){
            imageViews[i].visibility = if (i < total) View.VISIBLE else View.GONE
        }

        // Images at index below now get the greyed tomato drawable, marking work phases already
        // started or done; the others get the red one back.
        for (i in imageViews.indices){
            // For example, total 3 and now 2 show images 0 to 2 and grey images 0 and 1.
            imageViews[i].setImageResource(if (i < now) R.drawable.ic_fanqiehui else R.drawable.ic_fanqie)
        }


    }


    fun startTimer(nowNumber :Long){
        // Ticks every 100 ms; onTick updates the text, the wave and pauseNumber, and onFinish
        // chooses the next phase.
        timer = object : CountDownTimer(nowNumber, 100) {
            override fun onTick(millisUntilFinished: Long) {
                //millisUntilFinished    The amount of time until finished.
                //countDownInterval	     The interval along the way to receive
                // onTick(long) callbacks.

                // 计算剩余的分钟和秒数
                var minutes = (millisUntilFinished / 60000).toInt().toString()
                // Example: 83,500 ms gives minutes 1 and seconds 23, padded below to "01:23"; 100
                // minutes or more would show three digits.
                var seconds = (millisUntilFinished / 1000 % 60).toString()

                if (minutes.length == 1) {
                    minutes = "0" + minutes
                }

                if (seconds.length ==1){
                    seconds = "0" + seconds
                }
                // 更新计时器文本框
                timeText.text ="$minutes:$seconds"

                // Remaining time over phase length, so the wave falls from 1 toward 0 within each
                // work or rest phase.
                waveHeader.setProgress(millisUntilFinished.toFloat() / currentNumber)
                pauseNumber = millisUntilFinished
            }

            override fun onFinish() {
                Log.d("finish","finish")
                // Tomatoes left after the current one. With fanqieNumber 2, work 1 (mark 1) leads
                // to rest, then work 2 with nowTimes 2 (mark 0), then a final rest, and then the
                // edit card returns. The last tomato therefore also gets its rest.
                val mark = fanqieNumber - nowTimes

                if ( mark > 0) {  //还有番茄
                    if (isWorking){   // 转逐--》休息
                        waveHeader.setStartColor(Color.parseColor("#769FCD"))
                        waveHeader.setCloseColor(Color.parseColor("#769FCD"))
                        currentNumber = xiuxiNumber * 60000L
                        startTimer(currentNumber)
                        timer.start()
                        isWorking = false
                    }else {         // 休息--》转逐
                        waveHeader.setStartColor(Color.parseColor("#F05263"))
                        waveHeader.setCloseColor(Color.parseColor("#F05263"))
                        // nowTimes advances only on the rest-to-work change, so setStep greys the
                        // tomato whose work is starting.
                        nowTimes += 1
                        currentNumber = zhuanzhuNumber * 60000L
                        startTimer(currentNumber)
                        timer.start()
                        isWorking = true
                        setStep(fanqieNumber,nowTimes)
                    }
                }else{    // 没番茄了
                    if (isWorking){   // 转逐--》休息
                        waveHeader.setStartColor(Color.parseColor("#769FCD"))
                        waveHeader.setCloseColor(Color.parseColor("#769FCD"))
                        currentNumber = xiuxiNumber * 60000L
                        startTimer(currentNumber)
                        timer.start()
                        isWorking = false
                    }else {         // 休息结束，回到编辑界面
                        waveHeader.setStartColor(Color.parseColor("#F05263"))
                        waveHeader.setCloseColor(Color.parseColor("#F05263"))
                        editCardView.visibility = View.VISIBLE
                        waveHeader.visibility = View.GONE
                        timerCardView.visibility = View.GONE
                        zantingButton.visibility = View.GONE
                        // Returns to the same state as the cancel button, with kaishi cleared so
                        // that sensor events no longer restart anything.
                        timer.cancel()
                        kaishi = false

                        waveHeader.setProgress(0f)
                    }
                }
            }
        }
    }


    /**
     * Drives strict mode. A pitch magnitude below 150 degrees counts as not face down and pauses a
     * running countdown; 150 or more, as with a phone lying screen down near ±180, resumes a
     * paused one.
     */
    val listener: SensorEventListener = object : SensorEventListener {
        override fun onSensorChanged(event: SensorEvent?) {
            val x = event!!.values[0]
            Log.d("aaa", "x :" + event.values[0] + "y :" + event.values[1] + "z :" + event.values[2])
            // Taking the absolute value treats pitch values near +180 and -180 alike, e.g. -170
            // becomes 170, which counts as face down.
            val pitch = Math.abs(event.values[1])
            if ( pitch < 150){    // 屏幕没有朝下，触发暂停

                Log.d("aaa","大")
                // Only a started cycle is paused; before start or after the last rest, orientation
                // changes do nothing.
                if (kaishi) {
                    if (!isZanting){  // 当前没暂停,暂停操作
                        timer.cancel()
                        isZanting = true
                        zantingButton.text = "屏幕朝下开始计时"
                    }
                }

            }else {
                Log.d("aaa","小")
                // This also resumes a pause made with the button once the phone lies face down,
                // since both share isZanting.
                if (kaishi  &&  isZanting){ // 以及开始了，并且当前在暂停中，重新开始操作
                    startTimer(pauseNumber)
                    timer.start()
                    isZanting = false
                    zantingButton.text = "暂停"
                }
            }

        }

        override fun onAccuracyChanged(sensor: Sensor?, accuracy: Int) {
        }
    }
}
