package com.renvolia.templateapp.view.view

import android.content.Context
import android.util.AttributeSet
import android.webkit.WebView

/**
 * The web view showing a news item's body.
 */
open class NewsDetailNestedWebView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : WebView(context, attrs)
