package com.renvolia.templateapp.view.activity.areas

import screen.ScreenActivity

/**
 * Base of AreasActivity, as the other screens have theirs; nothing is injected.
 */
abstract class HiltAreasActivity : ScreenActivity()
