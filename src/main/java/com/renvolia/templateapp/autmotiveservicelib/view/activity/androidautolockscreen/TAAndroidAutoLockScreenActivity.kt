package com.renvolia.templateapp.autmotiveservicelib.view.activity.androidautolockscreen

import com.renvolia.framework.androidauto.view.activity.androidautolockscreen.AndroidAutoLockScreenActivity

/** The app's lock screen while in the car (the framework's, declared in the app's manifest). */
class TAAndroidAutoLockScreenActivity : AndroidAutoLockScreenActivity()
