package app.frequencies

import androidx.annotation.LayoutRes
import app.base.BaseFragment

/** Base of the frequencies page: a fragment showing the given layout. */
abstract class BaseFrequenciesFragment(@LayoutRes layoutId: Int) : BaseFragment(layoutId)
