package retry

/** Asked to load again after a failed load (the retry button of an empty or error state). */
interface RetryCallback {
    fun onRetry()
}
