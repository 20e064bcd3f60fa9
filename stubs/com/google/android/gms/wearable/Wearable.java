// Stand-in for Google Play services Wearable (play-services-wearable is not served): the entry point the app
// reads its message client from.
package com.google.android.gms.wearable;

import android.content.Context;

public final class Wearable {
    private Wearable() {
    }

    public static MessageClient getMessageClient(Context context) {
        return new MessageClient();
    }
}
