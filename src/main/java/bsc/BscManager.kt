package bsc

import android.content.Context
import buildinfo.BuildInfoProvider
import com.facebook.stetho.dumpapp.DumperContext
import com.facebook.stetho.dumpapp.DumperPlugin
import dumpapp.BscInfoPlugin
import dumpapp.DumpCommand
import dumpapp.DumperPluginAdapter
import java.io.PrintStream

/**
 * The app's debug tools: started on debug builds, it registers the dumpapp plugins ("bscinfo" and
 * any the app adds) and runs a `dumpapp <plugin> <args>` command.
 */
object BscManager {
    class Info(val versionName: String, val versionCode: Long, val buildType: String)

    /** The plugins added besides bscinfo. */
    class PluginManager {
        val plugins = mutableListOf<DumpCommand>()
    }

    var context: Context? = null
        private set
    val pluginManager = PluginManager()
    var dumperPlugins: List<DumperPlugin> = emptyList()
        private set

    fun getInfo(context: Context): Info =
        BuildInfoProvider.getBuildInfo(context).let { Info(it.getVersionName(), it.getVersionCode(), it.getBuildType()) }

    fun start(context: Context) {
        this.context = context.applicationContext
        dumperPlugins = (listOf<DumpCommand>(BscInfoPlugin()) + pluginManager.plugins).map { DumperPluginAdapter(it) }
    }

    /** Runs `dumpapp <args>`: the first argument names the plugin; false when none has that name. */
    fun dump(args: List<String>, out: PrintStream): Boolean {
        val plugin = dumperPlugins.firstOrNull { it.getName() == args.firstOrNull() } ?: return false
        plugin.dump(DumperContext(args.drop(1), out))
        return true
    }
}
