package app.ui.binding

/**
 * The option buttons of a hero slide: those shown inline and those moved into the "more" drawer.
 */
class OptionButtonsHolder(val items: List<ItemAction>, val drawerItems: List<ItemAction>)
