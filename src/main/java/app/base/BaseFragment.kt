package app.base

import androidx.annotation.LayoutRes
import androidx.fragment.app.Fragment

/**
 * Base of the app's fragments: a fragment that shows the given layout.
 */
abstract class BaseFragment(@LayoutRes layoutId: Int) : Fragment(layoutId)
