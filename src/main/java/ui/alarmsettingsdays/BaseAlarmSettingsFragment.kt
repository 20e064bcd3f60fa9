package ui.alarmsettingsdays

import androidx.annotation.LayoutRes
import app.base.BaseFragment

/**
 * Base of the alarm settings screens: a fragment that shows the given layout.
 */
abstract class BaseAlarmSettingsFragment(@LayoutRes layoutId: Int) : BaseFragment(layoutId)
