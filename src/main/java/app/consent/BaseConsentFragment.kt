package app.consent

import androidx.annotation.LayoutRes
import app.base.BaseFragment

/** Base of the consent screens' fragments: a fragment that shows the given layout. */
abstract class BaseConsentFragment(@LayoutRes layoutId: Int) : BaseFragment(layoutId)
