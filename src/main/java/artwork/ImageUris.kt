package artwork

import android.content.ContentResolver
import android.content.Context
import android.net.Uri

/** A resource's address (android.resource://) for clients that load art by uri, as the car does. */
object ImageUris {
    fun uriFor(resId: Int, context: Context): Uri = Uri.Builder()
        .scheme(ContentResolver.SCHEME_ANDROID_RESOURCE)
        .authority(context.resources.getResourcePackageName(resId))
        .appendPath(context.resources.getResourceTypeName(resId))
        .appendPath(context.resources.getResourceEntryName(resId))
        .build()
}
