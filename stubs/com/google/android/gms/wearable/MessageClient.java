// Stand-in for Google Play services Wearable (play-services-wearable is not served): sends a message to a
// watch. No watch is paired with this host, so a message goes nowhere; sending reports success, as Play
// services does once a message is queued for a node.
package com.google.android.gms.wearable;

public class MessageClient {
    public boolean sendMessage(String nodeId, String path, byte[] data) {
        return true;
    }
}
