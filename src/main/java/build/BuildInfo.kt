package build

/** The running build's identity, read from the package manager. */
class BuildInfo(private val versionName: String, private val versionCode: Long, private val buildType: String) {
    fun getVersionName() = versionName
    fun getVersionCode() = versionCode
    fun getBuildType() = buildType
}
