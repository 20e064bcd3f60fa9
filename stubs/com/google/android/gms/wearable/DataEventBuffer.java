// Stand-in for Google Play services Wearable (play-services-wearable is not served): the changed data items.
package com.google.android.gms.wearable;

import java.util.ArrayList;

public class DataEventBuffer extends ArrayList<DataEvent> {
}
