package com.renvolia.templateapp.view.activity.video

import android.os.Build
import android.os.Bundle
import android.view.View
import android.view.WindowInsets
import android.view.WindowInsetsController
import com.renvolia.framework.fragments.MultiStackNavigator
import com.renvolia.framework.fragments.createMultiStackNavigator
import com.renvolia.framework.mvvvm.ActivityViewBindingProperty
import com.renvolia.templateapp.core.ActivityAIMViewModelLazy
import com.renvolia.templateapp.viewmodel.activity.video.VideoActivityVM
import app.binding2.ActivityVideoBinding
import com.renvolia.templateapp.R
import app.video.VideoFragment

class VideoActivity : HiltVideoActivity(), VideoActivityVM.View2 {

    companion object

    private val binding: ActivityVideoBinding by ActivityViewBindingProperty(R.layout.activity_video)
    private val viewModel: VideoActivityVM by ActivityAIMViewModelLazy(this, VideoActivityVM::class, null) {
        defaultViewModelProviderFactory
    }
    /**
     * One stack whose root is VideoFragment built from the launch extras. Missing strings arrive
     * as null, and autoplay defaults to true.
     */
    override val fragmentProvider: MultiStackNavigator by createMultiStackNavigator(
        R.id.fragment_container,
        1,
    ) {
        VideoFragment.newInstance(
            intent.extras?.getString("video_url"),
            intent.extras?.getString("title"),
            intent.extras?.getString("image_url"),
            intent.extras?.getBoolean("autoplay", true) ?: true
        )
    }

    private fun hideSystemBars() {
        // API 30 and later use WindowInsetsController; older releases fall back to the deprecated
        // system UI flags.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            // Lets content draw under the bars so hiding them doesn't resize the layout.
            window.setDecorFitsSystemWindows(false)
            val insetsController = window.insetsController
            // If the window has no insets controller, the bars stay visible.
            if (insetsController != null) {
                insetsController.hide(
                    WindowInsets.Type.statusBars()
                            or WindowInsets.Type.navigationBars()
                )
                // Hidden bars reappear briefly on a swipe from the edge.
                insetsController.systemBarsBehavior =
                    WindowInsetsController.BEHAVIOR_SHOW_TRANSIENT_BARS_BY_SWIPE
            }
        } else {
            @Suppress("DEPRECATION")
            window.decorView.systemUiVisibility = (View.SYSTEM_UI_FLAG_IMMERSIVE
                    // Set the content to appear under the system bars so that the
                    // content doesn't resize when the system bars hide and show.
                    or View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                    or View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                    or View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                    // Hide the nav bar and status bar
                    or View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                    or View.SYSTEM_UI_FLAG_FULLSCREEN)
        }
    }

    override fun bindViewModel(vm: VideoActivityVM) {
        binding.setViewModel(vm)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        if (isCoreNotInitialised()) return

        viewModel.setView(this)
        viewModel.attach()

        // After the view model is bound, so the window has its content (and the insets controller
        // its decor). Skipped when core isn't initialised, because the early return comes first.
        hideSystemBars()
    }
}
