/*
 * Plain holders that Gson fills through their no-argument constructors and nullable vars, so any
 * field missing from the styles feed stays null and each reader picks its own default, as
 * HomeActivity does with black for primaryBackgroundColor. StylesFeedRepo finds a Style by its id,
 * or else the one named by defaultStyleId, or else the first in the list.
 */
package com.renvolia.templateapp.core.styles

/**
 * The styles feed: named colour and font styles that stations refer to by id. Parsed by Gson.
 */
class Styles {

    /**
     * Names a Style.id; when no style has that id, StylesFeedRepo.getDefaultStyle falls through to
     * the first style.
     */
    var defaultStyleId: String? = null
    var styles: List<Style>? = null

    enum class StyleType { LIGHT, DARK }

    class Style {
        var id: String? = null
        var type: StyleType? = null
        var primaryBackgroundColor: String? = null
        var secondaryBackgroundColor: String? = null
        var cardThemeBackgroundColor: String? = null
        var menuIconColor: String? = null
        var menuTextColor: String? = null
        var heroIconsColor: String? = null
        var nowPlayingOverlayOpacity: Float? = null
        var rssDetailBodyFontSize: Float? = null
        var rssDetailBodyTextColor: String? = null
        var rssDetailTitleFontSize: Float? = null
        var rssDetailTitleTextColor: String? = null
        var rssDetailDateFontSize: Float? = null
        var rssDetailDateTextColor: String? = null
        var rssDetailBackgroundColor: String? = null
        var scheduleDayOfWeekFontSize: Float? = null
        var scheduleDayOfWeekTextColor: String? = null
        var scheduleDayOfMonthFontSize: Float? = null
        var scheduleDayOfMonthTextColor: String? = null
        var comingUpTitleFontSize: Float? = null
        var comingUpTitleTextColor: String? = null
        var comingUpTitleTextColorInverse: String? = null
        var comingUpTimeFontSize: Float? = null
        var comingUpTimeTextColor: String? = null
        var comingUpTimeTextColorInverse: String? = null
    }
}
