/*
 * Holds two Gson JSON arrays read from the "enabled" and "disabled" keys, and gives the class
 * value equality over both arrays.
 */
package app.consent2

import com.google.gson.JsonArray
import com.google.gson.annotations.SerializedName

class QueryStringItemsList(@SerializedName("enabled") private val enabledList: JsonArray, @SerializedName("disabled") private val disabledList: JsonArray) {
    override fun equals(other: Any?): Boolean {
        if (this === other) {
            return true
        }
        if (other !is QueryStringItemsList) {
            return false
        }

        // Relies on JsonArray's own equals, which compares the elements in order.
        if (enabledList != other.enabledList) {
            return false
        }
        if (disabledList != other.disabledList) {
            return false
        }

        return true
    }

    override fun hashCode(): Int {
        // Mixes the two array hashes with the usual 31 multiplier over the same fields that equals
        // checks, so equal lists hash alike.
        var result = enabledList.hashCode()
        result = 31 * result + disabledList.hashCode()
        return result
    }

    override fun toString(): String {
        return "QueryStringItemsList(enabledList=$enabledList, disabledList=$disabledList)"
    }
}
