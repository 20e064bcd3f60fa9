package menu

import androidx.lifecycle.MutableLiveData
import com.renvolia.templateapp.core.startup.Startup

/**
 * One drawer entry: the feature it opens, its title and its icon (an image URL, else a bundled
 * drawable). The alarm entry also has its enabled-state icons and state.
 */
class MenuItem(
    val id: String?,
    val feature: Startup.Station.Feature,
    val title: String?,
    val imageUrl: String?,
    val iconRes: Int?,
    val enabledImageUrl: String? = null,
    val enabledIconRes: Int? = null,
    val enabled: MutableLiveData<Boolean>? = null
)
