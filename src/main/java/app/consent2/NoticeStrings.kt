/*
 * Provides fixed key strings for the notice banner and uses an empty string as its empty text.
 */
package app.consent2

object NoticeStrings : NoticeTextKeys {
    override val bannerMessageKey: String = "notice_banner_message"

    override val emptyText: String = ""

    override val agreeCloseKey: String = "agree_close_ea00d5ff"

    override val learnMoreKey: String = "learn_more_7a8d626"
}
