/*
 * Names the login flow's steps, from the prompt through token handling to completion.
 */
package app.login

enum class LoginState {
	LOGIN_PROMPT,
	AUTH_CODE_EXCHANGE,
	TOKEN_REFRESH,
	LOGIN_COMPLETE
}
