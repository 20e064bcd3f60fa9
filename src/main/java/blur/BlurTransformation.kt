/*
 * Produces a blurred image for Glide. The incoming bitmap is copied into a mutable ARGB_8888
 * bitmap. That copy is run through RenderScript's intrinsic blur, the result is written back into
 * it, and the copy is returned while the original is left untouched. The cache key mixes in the
 * url and the radius, so the same image blurred at two radii is cached twice.
 */
package blur

import android.content.Context
import android.graphics.Bitmap
import android.renderscript.Allocation
import android.renderscript.Element
import android.renderscript.RenderScript
import android.renderscript.ScriptIntrinsicBlur
import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation
import java.lang.ref.WeakReference
import java.security.MessageDigest

class BlurTransformation(
    private val url: String?,
    private val context: WeakReference<Context>,
    private val blurRadius: Int
) : BitmapTransformation() {

    companion object {}

    /**
     * Glide keys cached results on these bytes; for url "a" and radius 10 the digest gets
     * "blurTransformationa10", and a null url is written as the text null.
     */
    override fun updateDiskCacheKey(messageDigest: MessageDigest) {
        messageDigest.update(("blurTransformation$url$blurRadius").toByteArray())
    }

    override fun transform(
        pool: BitmapPool,
        toTransform: Bitmap,
        outWidth: Int,
        outHeight: Int
    ): Bitmap {
        val inputBitmap = toTransform.copy(Bitmap.Config.ARGB_8888, true)
        // If the context has been collected, no blur runs and the unblurred copy is returned.
        val safeContext: Context? = context.get()
        if (safeContext != null) {
            var intrinsicBlur: ScriptIntrinsicBlur? = null
            var tmpIn: Allocation? = null
            var tmpOut: Allocation? = null
            var renderScript: RenderScript? = null
            try {
                val rs: RenderScript = RenderScript.create(safeContext)
                renderScript = rs
                tmpIn = Allocation.createFromBitmap(
                    rs,
                    inputBitmap,
                    Allocation.MipmapControl.MIPMAP_FULL,
                    Allocation.USAGE_SHARED
                )
                // The output allocation has the same type as the input, so it matches the bitmap's
                // size and pixel layout and can be copied straight back at the end.
                tmpOut = Allocation.createTyped(rs, tmpIn?.type)

                // U8_4 matches the four 8-bit channels of the ARGB_8888 copy.
                intrinsicBlur = ScriptIntrinsicBlur.create(rs, Element.U8_4(rs))
                intrinsicBlur?.setInput(tmpIn)
                intrinsicBlur?.setRadius(blurRadius.toFloat())
                intrinsicBlur?.forEach(tmpOut)
                tmpOut?.copyTo(inputBitmap)
            } finally {
                // This runs even when a step throws, and each handle is null-checked because
                // creation may have stopped partway; the allocations and script are destroyed
                // before the RenderScript context they were created from.
                tmpIn?.destroy()
                tmpOut?.destroy()
                intrinsicBlur?.destroy()
                renderScript?.destroy()
            }
        }
        return inputBitmap
    }
}
