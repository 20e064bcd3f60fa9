/*
 * Tracker base parameterised by a TrackerConfig subtype; it adds no members.
 */
package app.analytics

abstract class AbstractTracker<PConfig : TrackerConfig> : Tracker
