package app.content

import android.transition.Transition

/**
 * A transition listener for both AndroidX and Android Platform transitions
 * with empty default callbacks
 *
 */
interface TransitionCallbacks : Transition.TransitionListener, androidx.transition.Transition.TransitionListener {

    /**
     * Called when transition start
     *
     * @param transition - AndroidX Transition
     */
    override fun onTransitionStart(transition: androidx.transition.Transition) {}

    /**
     * Called when transition start
     *
     * @param transition - Android Platform Transition
     */
    override fun onTransitionStart(
        transition: android.transition.Transition?
    ) {

    }

    /**
     * Called when transition end
     *
     * @param transition - AndroidX Transition
     */
    override fun onTransitionEnd(transition: androidx.transition.Transition) {}

    /**
     * Called when transition end
     *
     * @param transition - Android Platform Transition
     */
    override fun onTransitionEnd(
        transition: android.transition.Transition?
    ) {

    }


    /**
     * Called when transition Cancel
     *
     * @param transition - AndroidX Transition
     */
    override fun onTransitionCancel(transition: androidx.transition.Transition) {}

    /**
     * Called when transition Cancel
     *
     * @param transition - Android Platform Transition
     */
    override fun onTransitionCancel(
        transition: android.transition.Transition?
    ) {

    }

    /**
     * Called when transition Pause
     *
     * @param transition - AndroidX Transition
     */
    override fun onTransitionPause(transition: androidx.transition.Transition) {}

    /**
     * Called when transition Resume
     *
     * @param transition - AndroidX Transition
     */
    override fun onTransitionResume(transition: androidx.transition.Transition) {}

    /**
     * Called when transition Pause
     *
     * @param transition - Android Platform Transition
     */
    override fun onTransitionPause(transition: android.transition.Transition?) {}

    /**
     * Called when transition Resume
     *
     * @param transition - Android Platform Transition
     */
    override fun onTransitionResume(transition: android.transition.Transition?) {}

}
