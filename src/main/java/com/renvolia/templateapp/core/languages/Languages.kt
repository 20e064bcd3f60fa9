/*
 * Plain Gson model of the languages feed: a default code and a list of languages, each a code with
 * a flat set of named strings. LanguagesFeedRepo picks one language from the list by code and
 * hands out its Strings. Every field defaults to null, so a key the feed leaves out reads as null.
 */
package com.renvolia.templateapp.core.languages

/**
 * The languages feed: the app's text in each language the app offers. Parsed by Gson.
 */
class Languages {

    /**
     * Consulted only when the startup language code is missing or matches no entry; if it is null
     * it matches the first language whose code is also null.
     */
    var defaultLanguageCode: String? = null
    /**
     * Searched in feed order, and the first match wins, so a repeated code resolves to its earlier
     * entry; with no match at all the first language is used. Example: startup code "fr",
     * languages en then de, default "de" gives the de strings.
     */
    var languages: List<Language>? = null

    class Language {
        var code: String? = null
        var strings: Strings? = null

        /**
         * An empty Strings, with every field null, is what LanguagesFeedRepo returns before the
         * feed has loaded or when the chosen language has no strings.
         */
        class Strings {
            /**
             * Gson by default fills these by field name, so each name must stay identical to its
             * key in the feed, underscores included; a renamed field would silently stay null.
             */
            var access_home_pause_button: String? = null
            var access_home_play_button: String? = null
            var access_home_stop_button: String? = null
            var account_delete_alert_text: String? = null
            var account_delete_alert_title: String? = null
            var account_deleted: String? = null
            var advert: String? = null
            var aim_unavailable: String? = null
            var alarm_page_title: String? = null
            var android_auto_on_demand_tab: String? = null
            var android_auto_station_tab: String? = null
            var android_permissions_confirmation: String? = null
            var android_permissions_location_request: String? = null
            var android_permissions_record_audio_request: String? = null
            var android_permissions_retry: String? = null
            var cancel: String? = null
            var day_fri: String? = null
            var day_mon: String? = null
            var day_sat: String? = null
            var day_sun: String? = null
            var day_thu: String? = null
            var day_today: String? = null
            var day_tomorrow: String? = null
            var day_tue: String? = null
            var day_wed: String? = null
            var day_yesterday: String? = null
            var error: String? = null
            var error_deleting_account: String? = null
            var listen_live: String? = null
            var menu_other_stations: String? = null
            var misc_no_connection: String? = null
            var notification_permission_rationale_text: String? = null
            var obtaining_location: String? = null
            var ok: String? = null
            var options_menu_call_studio: String? = null
            var options_menu_email: String? = null
            var options_menu_open_link: String? = null
            var options_menu_record_message: String? = null
            var options_menu_share: String? = null
            var options_menu_sms: String? = null
            var options_menu_whatsapp: String? = null
            var podcast_search_placeholder: String? = null
            var podcasts_channel_list_episodes: String? = null
            var podcasts_latest_episode: String? = null
            var podcasts_menu_option_download_cancel: String? = null
            var podcasts_menu_option_download_delete: String? = null
            var podcasts_menu_option_download_start: String? = null
            var podcasts_menu_option_play: String? = null
            var podcasts_menu_option_share: String? = null
            var record_page_title: String? = null
            var rss_search_result_suffix: String? = null
            var rss_search_results_suffix: String? = null
            var schedule_programme_nowplaying: String? = null
            var schedule_programme_onair: String? = null
            var set_default_station: String? = null
            var settings_menu_change_default_station: String? = null
            var settings_menu_option_privacy: String? = null
            var settings_menu_option_terms: String? = null
            var settings_page_title: String? = null
            var share_article_text: String? = null
            var share_podcast_text: String? = null
            var share_show_text: String? = null
            var share_station_text: String? = null
            var share_track_text: String? = null
            var sleep_timer_hour: String? = null
            var sleep_timer_hours: String? = null
            var sleep_timer_minutes: String? = null
        }
    }
}
