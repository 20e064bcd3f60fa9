/*
 * Turns one SocialItem into display fields: bind copies its image URL and text and formats a
 * relative publish time with the current strings.
 */
package com.renvolia.templateapp.viewmodel.adapter.social

import com.renvolia.templateapp.core.languages.Languages
import com.renvolia.templateapp.core.social.SocialItem
import com.renvolia.templateapp.core.styles.Styles
import theme.ThemeColor
import app.core.viewmodel.BaseViewModel

class SocialItemVM : BaseViewModel<Any>() {


    /**
     * style and strings are assigned only in bind, so reading them earlier throws
     * UninitializedPropertyAccessException.
     */
    lateinit var style : Styles.Style
    lateinit var strings : Languages.Language.Strings
    lateinit var primaryColor : ThemeColor

    private var socialItem : SocialItem? = null

    var imageUrl : String? = null
        private set

    var timeText : String? = null
        private set

    var text : String? = null
        private set



    fun bind(item: SocialItem) {
        style = app.content.AppContentManager.style
        strings = com.renvolia.templateapp.core.languages.LanguagesFeedRepo.strings

        this.socialItem = item

        imageUrl = item.imageUrl
        // Stays null when the item has no publish time; otherwise getTimeFromNow formats it with
        // the strings just loaded.
        timeText = item.publishTime?.let {
            pubTime ->
            item.getTimeFromNow(pubTime, strings)
        }

        this.text = item.text

    }

    override fun onCleared() {
        super.onCleared()
    }
}
