/*
 * Callback interface that receives each AdvertEvent through its single onEvent method.
 */
package privizo

interface AdvertListener {
    fun onEvent(event: AdvertEvent)
}
