/*
 * Wraps either a value or a Throwable and is built only through the factory methods. Reading the
 * absent side throws MissingResultException.
 */
package app.consent2

class OperationResult<out T> private constructor(
    private val dataOrNull: T?,
    private val errorOrNull: Throwable?
) {

    fun isFailure() = dataOrNull == null

    /**
     * Throws instead of returning null, so callers check isFailure first.
     */
    val data: T
        get() = dataOrNull ?: throw MissingResultException("No result, error is $errorOrNull")

    val error: Throwable
        get() = errorOrNull ?: throw MissingResultException("No error, result is $dataOrNull")

    companion object Factory {
        fun <T> success(data: T) = OperationResult(dataOrNull = data, errorOrNull = null)

        fun failureWithMessage(message: String): OperationResult<Nothing> = failure(Throwable(message))

        fun failure(error: Throwable): OperationResult<Nothing> = OperationResult(dataOrNull = null, errorOrNull = error)
    }
}
