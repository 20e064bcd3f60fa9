/*
 * Null-tolerant setters for the record button. Each returns without change when its main argument
 * is null and turns colour strings into ints with parseColorInt, so an unparseable string becomes
 * black.
 */
package app.ui.record

import app.framework.extensions.parseColorInt
import com.renvolia.framework.record.microphone.view.AIMRecordButton

fun AIMRecordButton.applyBorderColor(color: String?) {
    color?.let {
        boarderColor = it.parseColorInt()
    }
}

fun AIMRecordButton.applyFinalImage(
    finalImageResource: Int?,
    finalImageResourceColor: Int?,
    finalImageBackgroundColor: Int?
) {
    // Only the image resource is required; null colours are passed on to setFinalImage unchanged.
    finalImageResource ?: return
    setFinalImage(
        imageResource = finalImageResource,
        imageColor = finalImageResourceColor,
        backgroundColor = finalImageBackgroundColor
    )
}

fun AIMRecordButton.applyInitialImage(
    initialImageResource: Int?,
    initialImageResourceColor: Int?,
    initialImageBackgroundColor: Int?
) {
    initialImageResource ?: return
    setInitialImage(
        imageResource = initialImageResource,
        imageColor = initialImageResourceColor,
        backgroundColor = initialImageBackgroundColor
    )
}

fun AIMRecordButton.applyInitialImageWithColors(
    initialImageResource: Int?,
    initialImageResourceColor: String?,
    initialImageBackgroundColor: String?,
) {
    // A null colour string stays null rather than becoming black, because the safe call skips
    // parsing.
    applyInitialImage(
        initialImageResource = initialImageResource,
        initialImageResourceColor = initialImageResourceColor?.parseColorInt(),
        initialImageBackgroundColor = initialImageBackgroundColor?.parseColorInt(),
    )
}

/**
 * Unlike the other helpers, this takes a plain value and always sets it.
 */
fun AIMRecordButton.applyProgress(progress: Float) {
    this.progress = progress
}

fun AIMRecordButton.applyProgressFillColor(color: String?) {
    color?.let {
        progressFillColor = it.parseColorInt()
    }
}
