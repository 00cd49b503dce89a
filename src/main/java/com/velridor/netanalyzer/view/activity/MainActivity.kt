package com.velridor.netanalyzer.view.activity

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.View
import androidx.appcompat.app.AppCompatActivity
import androidx.databinding.DataBindingUtil
import androidx.fragment.app.Fragment

import com.google.android.material.bottomnavigation.BottomNavigationView
import com.velridor.netanalyzer.R
import com.velridor.netanalyzer.databinding.ActivityMainBinding
import com.velridor.netanalyzer.util.ScreenRouting
import com.velridor.netanalyzer.util.SharedPrefsManager
import com.velridor.netanalyzer.view.fragment.InfoFragment
import com.velridor.netanalyzer.view.fragment.MonitorFragment
import com.velridor.netanalyzer.view.fragment.SettingsFragment
import com.velridor.netanalyzer.view.fragment.SpeedTestFragment

import java.util.ArrayDeque

class MainActivity : AppCompatActivity() {

    private var isPremiumPurchased: Boolean = false
    private val backStack = ArrayDeque<Int>()
    private var selectedId = R.id.navigation_info
    private lateinit var binding: ActivityMainBinding

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        binding = DataBindingUtil.setContentView(
            this,
            R.layout.activity_main
        )

        if (savedInstanceState != null) {
            selectedId = savedInstanceState.getInt(SELECTED_KEY)
        }
        isPremiumPurchased = SharedPrefsManager.isPremiumPurchased(this)
        setSupportActionBar(binding.mainToolbar)

        binding.bottomNavigation.setOnNavigationItemSelectedListener(onNavigationItemSelectedListener)
        binding.bottomNavigation.selectedItemId = selectedId
        binding.toolbarInclude.premiumButton.apply {
            visibility = if (isPremiumPurchased) View.INVISIBLE else View.VISIBLE
            setOnClickListener {
                val premiumIntent = ScreenRouting.getPremiumScreenIntent()
                premiumIntent.putExtra("FROM_MAIN", true)
                startActivityForResult(premiumIntent, 201)
            }
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (requestCode == 201 && resultCode == Activity.RESULT_OK && data?.extras != null) {
            isPremiumPurchased = data.getBooleanExtra("PREMIUM_FOR_RESULT", false)
            SharedPrefsManager.setIsPurchased(this, isPremiumPurchased)
            binding.toolbarInclude.premiumButton.visibility =
                if (isPremiumPurchased) View.INVISIBLE else View.VISIBLE
        }
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        outState.putInt(SELECTED_KEY, selectedId)
    }

    private val onNavigationItemSelectedListener = BottomNavigationView.OnNavigationItemSelectedListener { item ->
        selectedId = item.itemId
        setFragment(selectedId)
        backStack.remove(item.itemId)
        backStack.push(item.itemId)
        return@OnNavigationItemSelectedListener true
    }

    private fun setFragment(id: Int) {
        val tag = id.toString()
        var fragment = supportFragmentManager.findFragmentByTag(tag)

        if (fragment == null) {
            fragment = createFragment(id)
            replaceFragment(fragment, tag)
        } else {
            if (fragment != supportFragmentManager.findFragmentById(R.id.frame_container)) {
                replaceFragment(fragment, null)
            }
        }
    }

    private fun createFragment(id: Int): Fragment {
        var fragment: Fragment = Fragment()
        when (id) {
            R.id.navigation_speed -> {
                fragment = SpeedTestFragment.newInstance()
                binding.toolbarInclude.premiumButton.visibility = View.INVISIBLE
            }
            R.id.navigation_info -> {
                fragment = InfoFragment.newInstance()
                binding.toolbarInclude.premiumButton.visibility = View.VISIBLE
                checkPremium()
            }
            R.id.navigation_monitor -> {
                fragment = MonitorFragment.newInstance()
                binding.toolbarInclude.premiumButton.visibility = View.VISIBLE
                checkPremium()
            }
            R.id.navigation_settings -> {
                fragment = SettingsFragment.newInstance()
                checkPremium()
            }
        }
        return fragment
    }

    private fun checkPremium() {
        binding.toolbarInclude.premiumButton.visibility =
            if (SharedPrefsManager.isPremiumPurchased(this)) View.INVISIBLE else View.VISIBLE
    }

    private fun replaceFragment(fragment: Fragment, tag: String?) {
        supportFragmentManager.beginTransaction()
            .replace(R.id.frame_container, fragment)
            .addToBackStack(tag)
            .commit()
    }

    override fun onBackPressed() {
        super.onBackPressed()
        when (backStack.size) {
            0 -> finish()
            1 -> finish()
            else -> {
                backStack.pop()
                backStack.peek()?.let {
                    binding.bottomNavigation.selectedItemId = it
                }
            }
        }
    }

    companion object {
        const val TAG = "MAIN"
        const val SELECTED_KEY = "selected"
    }
}
