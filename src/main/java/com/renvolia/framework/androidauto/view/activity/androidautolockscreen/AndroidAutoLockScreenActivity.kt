package com.renvolia.framework.androidauto.view.activity.androidautolockscreen

import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import com.renvolia.templateapp.R

/**
 * The screen the phone shows while the app runs in the car: the app is not to be used while driving. The car's
 * playback manager starts it and finishes it when the car lets go.
 */
open class AndroidAutoLockScreenActivity : AppCompatActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_android_auto_lock_screen)
    }

    // Back stays on the lock screen while the car drives.
    @Deprecated("Deprecated in Java")
    override fun onBackPressed() {}
}
