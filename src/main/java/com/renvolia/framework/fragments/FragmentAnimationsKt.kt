/*
 * Gives a fragment transaction the platform fade animations for enter, exit, pop-enter and
 * pop-exit.
 */
package com.renvolia.framework.fragments

import androidx.fragment.app.FragmentTransaction

fun FragmentTransaction.withFadeAnimations(): FragmentTransaction =
    setCustomAnimations(
        android.R.anim.fade_in,
        android.R.anim.fade_out,
        android.R.anim.fade_in,
        android.R.anim.fade_out
    )
