package app.sleeptimer

import androidx.annotation.LayoutRes
import app.base.BaseFragment

/**
 * Base of the sleep timer screen: a fragment that shows the given layout.
 */
abstract class SleepTimerBaseFragment(@LayoutRes layoutId: Int) : BaseFragment(layoutId)
