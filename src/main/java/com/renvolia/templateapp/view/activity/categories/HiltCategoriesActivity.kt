package com.renvolia.templateapp.view.activity.categories

import screen.ScreenActivity

/**
 * Base of CategoriesActivity, as the other screens have theirs; nothing is injected.
 */
abstract class HiltCategoriesActivity : ScreenActivity()
