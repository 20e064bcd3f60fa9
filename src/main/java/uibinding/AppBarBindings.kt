package uibinding

import com.google.android.material.appbar.AppBarLayout

/**
 * Binding adapters of the app bar.
 */
object AppBarBindings {

    /** Sets the elevation from a dimension resource; 0 leaves it as it is. */
    @JvmStatic
    fun setElevation(appBar: AppBarLayout, elevationRes: Int) {
        if (elevationRes != 0) {
            appBar.elevation = appBar.resources.getDimension(elevationRes)
        }
    }
}
