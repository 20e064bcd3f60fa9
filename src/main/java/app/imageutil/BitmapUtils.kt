/*
 * Decodes bitmaps from resources, saves a bitmap as a PNG in the app's private files directory,
 * and letterboxes a bitmap into a target size. Each extension function passes straight to a
 * top-level function. On failure these functions return null instead of throwing.
 */
package app.imageutil

import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Canvas
import android.graphics.Matrix
import android.graphics.Paint
import java.io.File
import java.io.FileOutputStream
import java.io.IOException

fun decodeBitmapResource(resId: Int, context: Context): Bitmap? {
    var image: Bitmap? = null
    val options = BitmapFactory.Options()
    // RGB_565 drops alpha and uses 2 bytes per pixel. A sample size of 1 decodes at full
    // resolution.
    options.inPreferredConfig = Bitmap.Config.RGB_565
    options.inSampleSize = 1
    try {
        image = BitmapFactory.decodeResource(context.resources, resId, options)
    } catch (e: Exception) {
        e.printStackTrace()
    }
    return image
}

fun Int.loadBitmapResource(context: Context): Bitmap? {
    return decodeBitmapResource(this, context)
}

fun Bitmap.saveBitmap(context: Context): File? = saveBitmapToTempFile(this, context)

fun saveBitmapToTempFile(bitmap: Bitmap, context: Context): File? {
    var bitmapFile: File? = null
    try {
        // The file is never removed here, so the caller must delete it.
        bitmapFile = File(context.filesDir, "temp_image_${System.currentTimeMillis()}.png")

        // Creates path if it doesn't exist
        bitmapFile.parentFile?.mkdirs()

        val fos = FileOutputStream(bitmapFile)
        // PNG is lossless, so the quality value of 90 is ignored.
        bitmap.compress(Bitmap.CompressFormat.PNG, 90, fos)
        fos.close()
    } catch (e: IOException) {
        e?.printStackTrace()
        // On an IOException the partly written file is deleted and null is returned.
        bitmapFile?.delete()
        bitmapFile = null
    }

    return bitmapFile
}

fun Bitmap.scaleBitmap(width: Int, height: Int): Bitmap? = letterboxBitmap(this, width, height)

// create a scaled and letterboxed version of the image
fun letterboxBitmap(originalImage: Bitmap?, width: Int, height: Int): Bitmap? {
    // A null originalImage (through !!) or a zero size makes a call throw, and the catch turns
    // that into null.
    try {
        val scaledBitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888)

        val originalWidth = originalImage!!.width.toFloat()
        val originalHeight = originalImage.height.toFloat()

        val backgroundCanvas = Canvas(scaledBitmap)

        // Scale comes from width alone. For example, 200x100 into 400x400 gives ratio 2 and a
        // drawn height of 200, so yTranslation is (400-200)/2 = 100. A taller source gives a
        // negative offset and is cropped top and bottom.
        val ratio = width / originalWidth
        val xTranslation = 0.0f
        val yTranslation = (height - originalHeight * ratio) / 2.0f

        val transformationMatrix = Matrix()
        transformationMatrix.postTranslate(xTranslation, yTranslation)
        // preScale is applied before the earlier postTranslate, so the offset is in destination
        // pixels.
        transformationMatrix.preScale(ratio, ratio)

        val paint = Paint()
        paint.isFilterBitmap = true

        backgroundCanvas.drawBitmap(originalImage, transformationMatrix, paint)

        return scaledBitmap
    } catch (e: Exception) {
        return null
    }
}
