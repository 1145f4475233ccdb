/*
 * Hosts the navigation: onCreate inflates the layout, then ties the bottom bar to the
 * NavHostFragment's controller, so tapping an item switches the page. Pages hide or show the bar
 * through the two public methods. navView is set only in onCreate, so those methods and isShowing
 * need onCreate to have run first.
 */
package com.gallabex.pomodoro

import android.os.Bundle
import android.view.View
import androidx.appcompat.app.AppCompatActivity
import androidx.navigation.fragment.NavHostFragment
import androidx.navigation.ui.setupWithNavController
import com.google.android.material.bottomnavigation.BottomNavigationView

class MainActivity : AppCompatActivity() {

    private lateinit var navView: BottomNavigationView

    // Whether the bottom navigation is shown; the pages read it in onStart.
    val isShowing get() = navView.visibility == View.VISIBLE

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_main)
        navView = findViewById(R.id.nav_view)
        val navHostFragment =
            supportFragmentManager.findFragmentById(R.id.nav_host_fragment_activity_main) as NavHostFragment
        navView.setupWithNavController(navHostFragment.navController)
    }

    fun hideBottomNavigationView() {
        // GONE, unlike INVISIBLE, also frees the bar's space for the page.
        navView.visibility = View.GONE
    }

    fun showBottomNavigationView() {
        navView.visibility = View.VISIBLE
    }
}
