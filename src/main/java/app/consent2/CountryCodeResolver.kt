package app.consent2

import io.didomi.sdk.Log
import org.json.JSONException
import org.json.JSONObject

/**
 * This class tries to determine the user's country.
 * <p>
 * The detection is based on the location found using [LocationHelper] and with a request to the API
 * in [requestCountryFromApi].
 */
class CountryCodeResolver(
    private val configurationRepository: ConfigurationRepository,
    private val connectivityHelper: NetworkChangeReceiver,
    private val httpRequestHelper: Config,
    private val locationHelper: LocationHelper
) {
    /**
     * Stays null until detection succeeds, and goes back to null on API failure or an unreadable
     * response.
     */
    private var countryCode: String? = null

    private val callback = object :
        ApiResponseCallback {
        override fun onSuccess(response: JSONObject) {
            // A code whose length is not two is ignored, and the previous value is kept rather
            // than cleared.
            if (response.has("country_code") && !response.isNull("country_code")) {
                try {
                    val code = response.getString("country_code")

                    val isValid = code.length == 2
                    if (isValid) {
                        setCountryCode(code)
                    }
                } catch (e: JSONException) {
                    Log.e("Unable to get the country code from API response", e)
                    setCountryCode(null)
                }
            }
        }

        override fun onFailure(response: JSONObject) {
            setCountryCode(null)
        }
    }

    /**
     * Try to get the country from the device location
     * If not found, request the api.
     */
    init {
        // When lookup is skipped, no location or network call is made and the code stays null.
        if (configurationRepository.getAppConfiguration().getApp().shouldSkipCountryLookup()) {
            countryCode = null
        } else {
            // The API is asked only when location gives nothing. The request starts in the
            // constructor, so getCountryCode may still return null right after construction.
            countryCode = getCountryFromLocation()
            if (countryCode == null) {
                requestCountryFromApi()
            }
        }
    }

    /**
     * Request the country code from the API.
     * If successful, the response is handled in [ApiResponseCallback.onSuccess].
     * If unsuccessful, the country code is cleared using [setCountryCode].
     */
    private fun requestCountryFromApi() {
        // Without a connection nothing is requested, nothing retries here, and the code stays
        // null.
        if (connectivityHelper.isConnected()) {
            httpRequestHelper.sendRequest("https://mobile-1640.api.privacy-center.org/locations/current", callback)
        } else {
            Log.i("No connection to API server.")
        }
    }

    private fun setCountryCode(countryCode: String?) {
        this.countryCode = countryCode
    }

    /**
     * Try to get a country code from the current device location
     *
     * @return the country code or null if we couldn't find for any reason
     */
    private fun getCountryFromLocation(): String? {
        val address = locationHelper.getCurrentAddress()
        return address?.countryCode
    }

    /**
     * Return the detected country code. Returns null if not detected.
     */
    fun getCountryCode() = countryCode

    /**
     * Check if the detected country is in the configured list of countries.
     *
     * @return true if the country is in the list, false otherwise
     */
    fun isCountryEnabled(): Boolean {
        // countryCode may be null here, and contains is then true only if the list holds a null
        // entry.
        val listOfCountries = configurationRepository.getCountrySettings().getCountryCodes()
        return listOfCountries.contains(countryCode)
    }
}
