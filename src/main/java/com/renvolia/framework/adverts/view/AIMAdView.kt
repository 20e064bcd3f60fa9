package com.renvolia.framework.adverts.view

import android.content.Context
import android.util.AttributeSet
import android.widget.FrameLayout

/**
 * The slot an advert is shown in.
 */
open class AIMAdView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : FrameLayout(context, attrs)
