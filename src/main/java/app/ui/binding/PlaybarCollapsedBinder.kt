/*
 * Passes the now-playing view model, strings and optional theme colour to the collapsed play bar.
 * A missing view model or missing strings skips the update.
 */
package app.ui.binding

import com.renvolia.templateapp.core.languages.Languages
import com.renvolia.templateapp.view.view.PlaybarCollapsed
import app.nowplaying.NowPlayingViewModel
import theme.ThemeColor

fun PlaybarCollapsed.bind(
    viewModel: NowPlayingViewModel?,
    strings: Languages.Language.Strings?,
    themeColor: ThemeColor?
) {
    if (viewModel == null || strings == null) return

    update(
        viewModel,
        strings,
        themeColor
    )
}
