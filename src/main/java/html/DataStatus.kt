/*
 * Tells whether a page body is present or still missing.
 */
package html

enum class DataStatus { EMPTY, LOADED }
