/*
 * Read-only pair of integer dimensions, x and y, used in AdvertConfig size lists.
 */
package privizo

interface AdvertSize {
    val x: Int
    val y: Int
}
