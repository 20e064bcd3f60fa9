/*
 * Holds the data for justifying text: the space positions on each line, the original styled
 * content, a shrunk plain-text copy and a custom-font flag.
 */
package app.consent2

import android.text.Spanned

data class JustificationParameters(val lineInfoList: List<LineInfo>,
                                   val originalContent: Spanned,
                                   val shrunkContent: String,
                                   val isFontFamilyCustomized: Boolean) {


    data class LineInfo(val lineIndex: Int, val spaceIndexes: List<Int>)
}
