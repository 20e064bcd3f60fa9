package app.categories

/**
 * The screen hosting CategoriesFragment: moves on once the categories have been shown.
 */
interface CategoriesHost {
    fun showCategories()
}
