package app.consent2

import org.json.JSONObject

/**
 * Callback used to continue processing after a response is received from the API.
 */
internal interface ApiResponseCallback :
    ConsentMarker {
    /**
     * Called if the API call is successful.
     */
    fun onSuccess(response: JSONObject)

    /**
     * Called if the API call is not successful.
     */
    fun onFailure(response: JSONObject)
}
