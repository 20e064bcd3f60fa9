// Stand-in for the consent SDK's HTML list handler (io.didomi.sdk:android, not served here), in the
// package app/consent2 names it from: TextExtensionsKt renames list tags to <ul-tag>, <ol-tag> and
// <li-tag>; this puts each item on its own line, with a bullet, or its number in an ordered list.
package app.consent2

import android.text.Editable
import android.text.Html
import org.xml.sax.XMLReader

class LiTagHandler : Html.TagHandler {
    private val counters = ArrayDeque<Int?>()

    override fun handleTag(opening: Boolean, tag: String, output: Editable, xmlReader: XMLReader) {
        when (tag) {
            "ul-tag" -> if (opening) counters.addLast(null) else counters.removeLastOrNull()
            "ol-tag" -> if (opening) counters.addLast(0) else counters.removeLastOrNull()
            "li-tag" -> if (opening) {
                if (output.isNotEmpty() && !output.endsWith("\n")) output.append("\n")
                val number = counters.lastOrNull()
                if (number == null) output.append("\u2022 ") else {
                    counters.removeLast(); counters.addLast(number + 1); output.append("${number + 1}. ")
                }
            } else if (!output.endsWith("\n")) output.append("\n")
        }
    }
}
