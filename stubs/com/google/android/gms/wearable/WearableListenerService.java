// Stand-in for Google Play services Wearable (play-services-wearable is not served): a service with
// the callbacks Play services would make; nothing on this host calls them.
package com.google.android.gms.wearable;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

public abstract class WearableListenerService extends Service {
    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    public void onDataChanged(DataEventBuffer buffer) {
    }

    public void onCapabilityChanged(CapabilityInfo capabilityInfo) {
    }

    public void onMessageReceived(MessageEvent event) {
    }
}
