/*
 * Pairs an icon and title with an action type and an optional tap callback.
 */
package veltario.model

class BeltAction(
    val icon: Int,
    val title: String,
    private val type: ActionType,
    val callback: (() -> Unit)?) {

    interface ActionType
}
