// Stand-in for Google Play services Wearable (play-services-wearable is not served): the type the app reads.
package com.google.android.gms.wearable;

public interface MessageEvent {
    String getPath();
    byte[] getData();
    String getSourceNodeId();
}
