/*
 * Binding adapters that push a PlayBarState into the play bar, report the bar's own changes back
 * through an InverseBindingListener for two-way binding, and set its callback.
 */
package uibinding

import androidx.databinding.InverseBindingListener
import com.renvolia.framework.mvvvm.view.AIMExpandablePlayBar
import playbar.PlayBarCallback
import playbar.PlayBarState

/**
 * Binding adapters of the expandable play bar: its state both ways, and its callback.
 */
object ExpandablePlayBarBindings {

    @JvmStatic
    fun setState(playBar: AIMExpandablePlayBar, state: PlayBarState?) {
        // Null and equal states are skipped, so a state that binding writes back from the bar
        // leaves the bar untouched.
        if (state != null && state != playBar.state) {
            playBar.state = state
        }
    }

    @JvmStatic
    fun setStateListener(playBar: AIMExpandablePlayBar, listener: InverseBindingListener?) {
        // A null listener clears the bar's listener; otherwise each change calls onChange so
        // binding reads the new state.
        playBar.setStateListener(listener?.let { { it.onChange() } })
    }

    @JvmStatic
    fun setCallback(playBar: AIMExpandablePlayBar, callback: PlayBarCallback?) {
        playBar.setCallback(callback)
    }
}
