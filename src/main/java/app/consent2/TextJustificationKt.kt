package app.consent2

import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Build
import android.text.Spannable
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.style.ImageSpan
import android.view.View
import android.widget.TextView
import io.didomi.sdk.Log
import kotlin.math.floor
import kotlin.math.max

/**
 * @return the width of the content of this TextView (no padding)
 */
internal fun TextView.getContentWidth(): Int {
    // Only meaningful after measurement. For example, 400 px measured with 16 px padding on each
    // side gives 368.
    return this.measuredWidth - this.paddingEnd - this.paddingStart
}

/**
 * @param isFontFamilyCustomized true if the font family is a custom one
 * @return a [JustificationParameters] describing what spaces must be changed, or null
 */
internal fun TextView.justifyLines(isFontFamilyCustomized: Boolean): JustificationParameters? {
    val fullText = this.text
    if (fullText.isNullOrBlank() || this.lineCount == 1) {
        // Do not justify anything if there is no text or only one line
        return null
    }

    // We need a spanned here
    val spannedText = fullText as? Spanned ?: return null

    val maxWidth = getContentWidth()
    val lineInfoList = mutableListOf<JustificationParameters.LineInfo>()
    var shrunkContent = ""

    for (lineIndex in 0 until lineCount) {
        val width = layout.getLineWidth(lineIndex)
        val textLineStart = layout.getLineStart(lineIndex)
        val textLineEnd = layout.getLineEnd(lineIndex)
        val textLine = spannedText.subSequence(textLineStart, textLineEnd)
        // The last line, lines holding a newline, list items and lines already full width stay
        // ragged. Each still adds exactly one line to shrunkContent, so line indexes match.
        if (lineIndex >= (lineCount - 1) || textLine.endsWith("\n") ||
            textLine.isListItem() || width >= maxWidth
        ) {
            Log.d("line #$lineIndex is not large enough or the last one")
            // Just don't justify it at the moment
            shrunkContent += "${textLine.trim()}\n"
        } else {
            Log.d("line #$lineIndex is large enough")

            // Find possible space indices for this line
            val spaceIndices = mutableListOf<Int>()

            // Starting at -1 makes the first search begin at index 0.
            var from = -1
            while (true) {
                from = textLine.indexOf(" ", from + 1)
                if (from >= 0) {
                    // Stored relative to the whole text, so they index originalContent directly.
                    // The final one is the space the layout wrapped at.
                    spaceIndices.add(textLineStart + from)
                } else {
                    break
                }
            }

            val lineInfo = JustificationParameters.LineInfo(lineIndex, spaceIndices)
            lineInfoList.add(lineInfo)
            Log.d("lineInfo: $lineInfo")

            // Remove the white spaces of this line
            val shrunkLine = Regex("\\s+").split(textLine.trim()).joinToString(separator = "", postfix = "\n")

            // For example, "a b c " becomes "abc\n".
            shrunkContent += shrunkLine
        }
    }

    // Null when no line qualifies, so callers skip the text swap.
    return if (lineInfoList.isEmpty()) {
        null
    } else {
        JustificationParameters(lineInfoList, spannedText, shrunkContent, isFontFamilyCustomized)
    }
}

internal fun TextView.applyJustification(justificationParameters: JustificationParameters) {
    // Starts from the original spanned text, not shrunkContent, so spans and links are kept and
    // stored indices still match.
    var contentToJustify = SpannableStringBuilder(justificationParameters.originalContent)

    // The width we can use depends if the text is rendered with a custom font.
    val availableWidth = if (justificationParameters.isFontFamilyCustomized) {
        // We remove 3 when a custom font is used
        getContentWidth() - 3
    } else {
        getContentWidth()
    }

    for (lineInfo in justificationParameters.lineInfoList) {
        // Calculate how much space we must add to each sapce
        val lineWidth = layout.getLineWidth(lineInfo.lineIndex)
        val numberOfSpaces = lineInfo.spaceIndexes.size
        val remainingWidth = availableWidth - lineWidth
        // The trailing wrap space is excluded. For example, 368 available, 300 used and 5 spaces
        // give 68 / 4 = 17 px per gap.
        val effectiveWidthToFill = remainingWidth / (numberOfSpaces - 1)
        // At least 1 px, even when the gap rounds to 0 or the line is overfull.
        val widthToFill = max(1, floor(effectiveWidthToFill).toInt())

        Log.d("Space for line #${lineInfo.lineIndex}: $widthToFill")

        val emptySpaceDrawable = ColorDrawable(Color.TRANSPARENT)
        // Transparent box 1 px high that takes the place of the space glyph at the computed width.
        emptySpaceDrawable.setBounds(0, 0, widthToFill, 1)

        for ((spaceArrayIndex, spaceIndex) in lineInfo.spaceIndexes.withIndex()) {
            // Turning the wrap space into a newline fixes the break, so widened gaps cannot reflow
            // it. A one-for-one replace keeps later indices valid.
            if (spaceArrayIndex == lineInfo.spaceIndexes.lastIndex) {
                // Replace the last space by \n
                contentToJustify = contentToJustify.replace(spaceIndex, spaceIndex + 1, "\n")
            } else {
                // ALIGN_CENTER exists only from Q onwards; older versions fall back to the default
                // alignment.
                contentToJustify.setSpan(
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q)
                        ImageSpan(emptySpaceDrawable, ImageSpan.ALIGN_CENTER) else
                        ImageSpan(emptySpaceDrawable),
                    spaceIndex,
                    spaceIndex + 1,
                    Spannable.SPAN_INCLUSIVE_INCLUSIVE
                )
            }
        }
    }

    setText(contentToJustify)
}

/**
 * Checks if a CharSequence represents a list item (a bullet or a number followed by a dot, then
 * a white space). Such lines are not justified by [justifyLines].
 */
internal fun CharSequence.isListItem() = Regex("^(\u2022|\\d+\\.)\\s.+").matches(this)

/**
 * Justifies once, after the first layout, because line breaks are known only then.
 */
internal fun TextView.justifyOnLayout(isFontFamilyCustomized: Boolean) {
    val textView = this

    addOnLayoutChangeListener(object : View.OnLayoutChangeListener {
        override fun onLayoutChange(
            view: View,
            left: Int,
            top: Int,
            right: Int,
            bottom: Int,
            oldLeft: Int,
            oldTop: Int,
            oldRight: Int,
            oldBottom: Int
        ) {
            // Removed first so the text changes below, which cause new layouts, do not run
            // justification again.
            view.removeOnLayoutChangeListener(this)

            // Justify the lines
            val justificationParameters = textView.justifyLines(isFontFamilyCustomized)
            if (justificationParameters != null) {
                Log.d("shrunkContent:\n${justificationParameters.shrunkContent}")

                // Immediately set the text on the shrunk content
                textView.text = justificationParameters.shrunkContent

                // Wait for the result of the shrunk content to justify again
                textView.post {
                    // Posted so the shrunk text has been laid out first. Line spacing then drops
                    // by 0.06, for example from 1.0 to 0.94.
                    textView.applyJustification(justificationParameters)

                    // Slightly reduce the line spacing
                    textView.setLineSpacing(
                        textView.lineSpacingExtra,
                        textView.lineSpacingMultiplier - 0.06f
                    )
                }
            }
        }
    })
}
