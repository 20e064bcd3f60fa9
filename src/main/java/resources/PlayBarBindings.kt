package resources

import app.framework.extensions.parseColor
import com.renvolia.framework.mvvvm.view.AIMExpandablePlayBar

/**
 * Binding adapter of the tablet play bar: its background in the play bar colour, and the now
 * playing title, subtitle and progress as its description.
 */
object PlayBarBindings {

    @JvmStatic
    fun bindNowPlaying(playBar: AIMExpandablePlayBar, title: String?, subtitle: String?, progress: Int?, bgColor: String?) {
        bgColor?.let { playBar.setBackgroundColor(parseColor(it)) }
        playBar.contentDescription = listOfNotNull(title, subtitle, progress?.let { "$it%" }).joinToString(", ")
    }
}
