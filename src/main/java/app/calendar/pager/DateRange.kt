/*
 * Picks how many days the day pager shows: seven or fourteen.
 */
package app.calendar.pager

enum class DateRange {

    SEVEN_DAY,

    FOURTEEN_DAY
}
