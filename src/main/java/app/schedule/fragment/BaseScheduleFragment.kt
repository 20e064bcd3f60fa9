package app.schedule.fragment

import androidx.annotation.LayoutRes
import app.base.BaseFragment

/** Base of the schedule page: a fragment showing the given layout. */
abstract class BaseScheduleFragment(@LayoutRes layoutId: Int) : BaseFragment(layoutId)
