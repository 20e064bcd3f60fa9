/*
 * Holds eight flags in a process-wide object, one for each startup step. Each starts false and is
 * read and set on its own. The setters take any value, so a single step can be marked undone
 * again. Nothing here orders the steps; the flags only record them.
 */
package startup

/** The startup steps done in this session; StartupNavigator runs each step once until clear(). */
object Platform {
    private var cmpCompleted = false
    private var cmpShown = false
    private var loginHandled = false
    private var splashShown = false
    private var defaultStationSet = false
    private var areaSelected = false
    private var categorySelected = false
    private var homeShown = false

    fun isCmpCompleted() = cmpCompleted
    fun setCmpCompleted(done: Boolean) { cmpCompleted = done }
    fun isCmpShown() = cmpShown
    fun setCmpShown(done: Boolean) { cmpShown = done }
    fun isLoginHandled() = loginHandled
    fun setLoginHandled(done: Boolean) { loginHandled = done }
    fun isSplashShown() = splashShown
    fun setSplashShown(done: Boolean) { splashShown = done }
    fun isDefaultStationSet() = defaultStationSet
    fun setDefaultStationSet(done: Boolean) { defaultStationSet = done }
    fun isAreaSelected() = areaSelected
    fun setAreaSelected(done: Boolean) { areaSelected = done }
    fun isCategorySelected() = categorySelected
    fun setCategorySelected(done: Boolean) { categorySelected = done }
    fun isHomeShown() = homeShown
    fun setHomeShown(done: Boolean) { homeShown = done }

    /**
     * Resets all eight flags at once, so every step counts as not done.
     */
    fun clear() {
        cmpCompleted = false; cmpShown = false; loginHandled = false; splashShown = false
        defaultStationSet = false; areaSelected = false; categorySelected = false; homeShown = false
    }

    /**
     * Lists every flag on one line, for logging.
     */
    override fun toString() = "Platform(cmpCompleted=$cmpCompleted, cmpShown=$cmpShown, loginHandled=$loginHandled, " +
        "splashShown=$splashShown, defaultStationSet=$defaultStationSet, areaSelected=$areaSelected, " +
        "categorySelected=$categorySelected, homeShown=$homeShown)"
}
