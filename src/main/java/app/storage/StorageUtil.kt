/*
 * Reports whether external storage is mounted read-write; a read-only mount counts as not mounted.
 */
package app.storage

import android.os.Environment

object StorageUtil {
    @JvmStatic
	val isExternalStorageMounted: Boolean
        get() {
            val state: String = Environment.getExternalStorageState()
            return Environment.MEDIA_MOUNTED.equals(state)
        }
}
