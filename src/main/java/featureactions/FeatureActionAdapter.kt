package featureactions

import app.disposable.Disposable
import app.transitions.PlayerSource
import com.renvolia.templateapp.core.startup.Startup
import com.renvolia.templateapp.viewmodel.adapter.playbar.PlayBarItemVM

/**
 * The play bar carousel's adapter contract: what it reports back to its owner.
 */
interface FeatureActionAdapter {
    interface Callback {
        fun onItemSelected(item: PlayBarItemVM)
        fun onStationSelected(station: Startup.Station, source: PlayerSource?)
        fun onCarouselDisposable(disposer: Disposable)
    }
}
