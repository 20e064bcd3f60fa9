/*
 * Three outcome values that a caller can return and branch on.
 */
package app.consent2

enum class ResultCode {
    InvalidCode,
    NotEnabled,
    Success
}
