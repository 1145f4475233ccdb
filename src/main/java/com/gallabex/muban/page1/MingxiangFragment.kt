/*
 * Plays a scene: a local HTML page from assets plus a looping raw audio track, both picked by the
 * "canshu" argument, while the screen is kept on. For example, "2" loads web/changjing2/index.html
 * and raw resource changjing2. onCreateView starts the audio and sets the screen flag.
 * onDestroyView stops and releases the player and clears the flag, so the two methods must stay
 * paired.
 */
package com.gallabex.muban.page1

import android.media.MediaPlayer
import android.os.Bundle
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.webkit.WebSettings
import android.webkit.WebView
import androidx.fragment.app.Fragment
import com.gallabex.pomodoro.MainActivity
import com.gallabex.pomodoro.R

class MingxiangFragment : Fragment() {
    private var mediaPlayer: MediaPlayer? = null
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
    }
    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        val view = inflater.inflate(R.layout.fragment_mingxiang, container, false)

        // The screen stays on for this scene; the flag is added to the activity window and cleared
        // again in onDestroyView.
        activity?.window?.addFlags(android.view.WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)

        val  webView = view.findViewById<WebView>(R.id.webview88)
        // If the argument is missing, changjing is null and the templates below interpolate the
        // text "null".
        val changjing = arguments?.getString("canshu")
        val webSettings: WebSettings = webView.settings
        webSettings.javaScriptEnabled = true
        // Only scene "3" gets overview mode and wide viewport; every other scene uses the WebView
        // defaults.
        if (changjing == "3") {
            webSettings.loadWithOverviewMode = true // 设置以概览模式加载页面
            webSettings.useWideViewPort = true // 设置支持网页使用 viewport
        }


        webView.loadUrl("file:///android_asset/web/changjing${changjing}/index.html")
        // getIdentifier looks the audio up by name and returns 0 when no raw resource has that
        // name.
        mediaPlayer = MediaPlayer.create(context, resources.getIdentifier("changjing${changjing}","raw",activity?.packageName))
        // Looping keeps the audio playing until onDestroyView stops it.
        mediaPlayer?.isLooping = true // 设置音频循环播放
        mediaPlayer?.start()
        return view
    }
    override fun onDestroyView() {
        super.onDestroyView()
        // The player is stopped first, and release then frees its resources.
        mediaPlayer?.stop()
        mediaPlayer?.release()
        activity?.window?.clearFlags(android.view.WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)
    }
    override fun onStart() {
        super.onStart()
        Log.d("mmm", "onStart onStart")
        (activity as MainActivity).hideBottomNavigationView()
    }

}
