package favourites

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.content.SharedPreferences
import android.net.Uri
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Observer
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.renvolia.framework.lifecycle.AppLifecycleSetup
import com.renvolia.templateapp.core.tracks.TrackType
import logging.Logger

/** The user's favourite tracks, kept on the device; observers hear every change. */
object FavouritesRepo {
    private const val PREFS = "favourites"
    private const val KEY = "tracks"
    private val data = MutableLiveData<List<FavouriteEntry>>(emptyList())
    private var prefs: SharedPreferences? = null

    fun favourites(): MutableLiveData<List<FavouriteEntry>> = data

    /** Reads the stored favourites again. */
    fun refresh(context: Context? = AppLifecycleSetup.context) {
        val store = context?.getSharedPreferences(PREFS, Context.MODE_PRIVATE)?.also { prefs = it } ?: return
        data.postValue(stored(store))
    }

    private fun stored(store: SharedPreferences): List<FavouriteEntry> =
        store.getString(KEY, null)?.let { Gson().fromJson(it, object : TypeToken<List<FavouriteEntry>>() {}.type) } ?: emptyList()

    fun isFavourite(track: TrackType): Boolean = data.value.orEmpty().any { it.theId == FavouriteEntry.of(track).theId }
    fun isSaved(track: TrackType) = isFavourite(track)

    /** Adds the track, or removes it when it is already kept; the callback hears whether it is kept now. */
    fun toggleFavourite(activity: Activity, track: TrackType, callback: (Boolean) -> Unit) {
        // Read at once, not posted as refresh does: the toggle below builds on the stored list.
        if (prefs == null) prefs = activity.applicationContext.getSharedPreferences(PREFS, Context.MODE_PRIVATE).also { data.value = stored(it) }
        val entry = FavouriteEntry.of(track)
        val kept = !isFavourite(track)
        val list = data.value.orEmpty().filter { it.theId != entry.theId } + if (kept) listOf(entry) else emptyList()
        data.value = list
        prefs?.edit()?.putString(KEY, Gson().toJson(list))?.apply()
        callback(kept)
    }

    fun toggle(activity: Activity, track: TrackType, callback: (Boolean) -> Unit) = toggleFavourite(activity, track, callback)

    /** Opens the track's web link, where it has one. */
    fun openDetails(activity: Activity, track: TrackType) {
        val url = FavouriteEntry.of(track).url ?: return
        try {
            activity.startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(url)))
        } catch (e: Exception) {
            Logger.error(this, e, "Could not open $url")
        }
    }

    fun addObserver(observer: Observer<List<FavouriteEntry>>) = data.observeForever(observer)
    fun observe(observer: Observer<List<FavouriteEntry>>) = addObserver(observer)
    fun observeFavourites(observer: Observer<List<FavouriteEntry>>) = addObserver(observer)
    fun startObservingFavourites(observer: Observer<List<FavouriteEntry>>) = addObserver(observer)
    fun removeObserver(observer: Observer<List<FavouriteEntry>>) = data.removeObserver(observer)
    fun stopObservingFavourites(observer: Observer<List<FavouriteEntry>>) = removeObserver(observer)
}
