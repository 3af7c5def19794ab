/*
 * Sets up the main screen: inflates the layout, keeps its native ad container view, and creates an
 * in-app update manager with an InstallStateListener registered on it. The companion getter
 * exposes the private manager so RestartUpdateClickListener can complete a downloaded update.
 */
package com.alrorel.nowatermark.activities

import android.app.Activity
import android.os.Bundle
import android.widget.FrameLayout
import com.alrorel.nowatermark.R
import com.google.android.play.core.appupdate.AppUpdateManager
import com.google.android.play.core.appupdate.AppUpdateManagerFactory

class MainActivity : Activity() {
    lateinit var nativeadContainer: FrameLayout
    private lateinit var updateManager: AppUpdateManager

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_main)
        // requireViewById throws if the layout lacks this id.
        nativeadContainer = requireViewById(R.id.nativeadContainer)
        updateManager = AppUpdateManagerFactory.create(this)
        updateManager.registerListener(InstallStateListener(this))
    }

    companion object {
        fun getUpdateManager(activity: MainActivity): AppUpdateManager = activity.updateManager
    }
}
