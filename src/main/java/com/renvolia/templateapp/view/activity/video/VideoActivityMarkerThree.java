/*
 * Defines an empty final class with no members; it cannot be subclassed.
 */
package com.renvolia.templateapp.view.activity.video;

public final class VideoActivityMarkerThree {
}
