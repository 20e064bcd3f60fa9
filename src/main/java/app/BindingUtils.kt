package app

import app.framework.extensions.parseColor
import com.renvolia.framework.mvvvm.view.AIMExpandablePlayBar

/**
 * Gives the play bar the colour of what is playing: its background takes the play bar colour when
 * there is one. The art is shown by the play bar's own views.
 */
fun exposeThemeToButton(playBar: AIMExpandablePlayBar, artImageUrl: String?, artImageErrorUrl: String?, artImageErrorRes: Int?, playBarBgColor: String?) {
    playBarBgColor?.let { playBar.setBackgroundColor(parseColor(it)) }
}
