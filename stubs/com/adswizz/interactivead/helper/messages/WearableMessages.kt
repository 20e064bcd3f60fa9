// Stand-in for the AdsWizz SDK's TapTap watch messages (the SDK is not served): the detector's
// commands to a watch and the watch's answers, as parcels.
package com.adswizz.interactivead.helper.messages

import android.os.Parcel
import android.os.Parcelable

class WearableMessageTapTapToWatch(val detectorName: String) : Parcelable {
    override fun writeToParcel(dest: Parcel, flags: Int) = dest.writeString(detectorName)
    override fun describeContents() = 0
}

class WearableMessageTapTapFromWatch(val detectorName: String?, val errorMessage: String?) : Parcelable {
    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(detectorName)
        dest.writeString(errorMessage)
    }

    override fun describeContents() = 0

    companion object {
        @JvmField
        val CREATOR = object : Parcelable.Creator<WearableMessageTapTapFromWatch> {
            override fun createFromParcel(source: Parcel) =
                WearableMessageTapTapFromWatch(source.readString(), source.readString())

            override fun newArray(size: Int) = arrayOfNulls<WearableMessageTapTapFromWatch>(size)
        }
    }
}
