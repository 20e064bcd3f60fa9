/*
 * Enumerates two device kinds: a mobile device and a connected TV.
 */
package app.consent2

enum class DeviceType {
    Mobile, ConnectedTv
}
