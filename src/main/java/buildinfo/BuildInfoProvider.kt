package buildinfo

import android.content.Context
import android.content.pm.ApplicationInfo
import build.BuildInfo

/** Reads the app's version and build type (debuggable builds are "debug", the rest "release"). */
object BuildInfoProvider {
    fun getBuildInfo(context: Context): BuildInfo {
        val info = context.packageManager.getPackageInfo(context.packageName, 0)
        val debuggable = context.applicationInfo.flags and ApplicationInfo.FLAG_DEBUGGABLE != 0
        return BuildInfo(info.versionName ?: "", info.longVersionCode, if (debuggable) "debug" else "release")
    }
}
