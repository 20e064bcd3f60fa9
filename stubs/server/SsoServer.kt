// Stub: a plain stand-in for the station group's sign-in server (the web SSO sign-in is a service
// that is not rebuilt), run inside the stub feed server. It speaks the OpenID Connect steps the app's
// WebSsoLogin makes: a sign-in page, code for token with PKCE (S256), refresh, profile and logout.
package server

import com.sun.net.httpserver.HttpExchange
import com.sun.net.httpserver.HttpHandler
import java.net.URLDecoder
import java.net.URLEncoder
import java.security.MessageDigest
import java.util.Base64
import java.util.UUID
import java.util.concurrent.ConcurrentHashMap

/**
 * - GET /oidc/auth?client_id&redirect_uri&code_challenge&...: the sign-in page, a form (user name,
 *   password) that posts to /oidc/login with the request's values.
 * - POST /oidc/login: for a user name and a password, redirects (302) to redirect_uri?code=<code>.
 * - POST /oidc/token (JSON): grant_type authorization_code (code, code_verifier, client_id,
 *   redirect_uri) or refresh_token; answers access_token and refresh_token. An unknown or used code,
 *   or a verifier that does not match the challenge, gets 400 invalid_grant; an unknown refresh
 *   token 401 invalid_grant.
 * - GET /oidc/me?client_id&token: the user of a live access token (sub, name), else 401.
 * - GET /api/logout?client_id with Cookie _nine_login=<access token>: ends that session.
 */
class SsoServer : HttpHandler {

    private class Grant(val user: String, val clientId: String, val redirectUri: String, val challenge: String)

    private val codes = ConcurrentHashMap<String, Grant>()
    private val sessions = ConcurrentHashMap<String, String>()
    private val refreshTokens = ConcurrentHashMap<String, String>()

    override fun handle(exchange: HttpExchange) = exchange.use {
        val query = params(exchange.requestURI.rawQuery)
        when ("${exchange.requestMethod} ${exchange.requestURI.path}") {
            "GET /oidc/auth" -> page(exchange, query, null)
            "POST /oidc/login" -> login(exchange, params(body(exchange)))
            "POST /oidc/token" -> token(exchange, json(body(exchange)))
            "GET /oidc/me" -> sessions[query["token"]]?.let { reply(exchange, 200, "{\"sub\":${quote(it)},\"name\":${quote(it)}}") }
                ?: reply(exchange, 401, "{\"error\":\"invalid_token\"}")
            "GET /api/logout" -> logout(exchange)
            else -> reply(exchange, 404, "{\"error\":\"not_found\"}")
        }
    }

    private fun page(exchange: HttpExchange, values: Map<String, String>, error: String?) {
        val hidden = listOf("client_id", "redirect_uri", "code_challenge").joinToString("") {
            "<input type=\"hidden\" name=\"$it\" value=\"${html(values[it] ?: "")}\">"
        }
        val page = "<html><body><h1>Sign in</h1>" + (error?.let { "<p>$it</p>" } ?: "") +
            "<form method=\"post\" action=\"/oidc/login\">$hidden" +
            "<input name=\"username\" placeholder=\"Name\"><input name=\"password\" type=\"password\">" +
            "<button type=\"submit\">Sign in</button></form></body></html>"
        send(exchange, if (error == null) 200 else 401, "text/html", page)
    }

    private fun login(exchange: HttpExchange, form: Map<String, String>) {
        val user = form["username"].orEmpty()
        if (user.isEmpty() || form["password"].isNullOrEmpty()) return page(exchange, form, "Enter your name and password.")
        val code = UUID.randomUUID().toString()
        codes[code] = Grant(user, form["client_id"].orEmpty(), form["redirect_uri"].orEmpty(), form["code_challenge"].orEmpty())
        val redirect = form["redirect_uri"].orEmpty()
        exchange.responseHeaders.add("Location", redirect + (if ('?' in redirect) "&" else "?") + "code=" + URLEncoder.encode(code, "UTF-8"))
        exchange.sendResponseHeaders(302, -1)
    }

    private fun token(exchange: HttpExchange, body: Map<String, String>) {
        val user = when (body["grant_type"]) {
            "authorization_code" -> codes.remove(body["code"].orEmpty())?.takeIf {
                it.clientId == body["client_id"] && it.redirectUri == body["redirect_uri"] &&
                    it.challenge == s256(body["code_verifier"].orEmpty())
            }?.user
            "refresh_token" -> refreshTokens.remove(body["refresh_token"].orEmpty())
                ?: return reply(exchange, 401, "{\"error\":\"invalid_grant\"}")
            else -> null
        } ?: return reply(exchange, 400, "{\"error\":\"invalid_grant\"}")
        val access = UUID.randomUUID().toString()
        val refresh = UUID.randomUUID().toString()
        sessions[access] = user
        refreshTokens[refresh] = user
        reply(exchange, 200, "{\"access_token\":\"$access\",\"refresh_token\":\"$refresh\",\"token_type\":\"Bearer\"}")
    }

    private fun logout(exchange: HttpExchange) {
        val token = exchange.requestHeaders.getFirst("Cookie")?.split(";")?.map { it.trim() }
            ?.firstOrNull { it.startsWith("_nine_login=") }?.substringAfter('=')
        val user = token?.let { sessions.remove(it) }
        if (user != null) refreshTokens.values.removeIf { it == user }
        reply(exchange, 200, "{}")
    }

    private fun s256(verifier: String): String = Base64.getUrlEncoder().withoutPadding()
        .encodeToString(MessageDigest.getInstance("SHA-256").digest(verifier.toByteArray(Charsets.US_ASCII)))

    private fun body(exchange: HttpExchange) = exchange.requestBody.readBytes().toString(Charsets.UTF_8)

    private fun params(text: String?): Map<String, String> = text.orEmpty().split("&").filter { '=' in it }
        .associate { URLDecoder.decode(it.substringBefore('='), "UTF-8") to URLDecoder.decode(it.substringAfter('='), "UTF-8") }

    /** The string members of a flat JSON object. */
    private fun json(text: String): Map<String, String> = Regex("\"([^\"]+)\"\\s*:\\s*\"((?:[^\"\\\\]|\\\\.)*)\"")
        .findAll(text).associate { it.groupValues[1] to it.groupValues[2].replace("\\/", "/").replace("\\\"", "\"") }

    private fun quote(text: String) = "\"" + text.replace("\\", "\\\\").replace("\"", "\\\"") + "\""

    private fun html(text: String) = text.replace("&", "&amp;").replace("\"", "&quot;").replace("<", "&lt;")

    private fun reply(exchange: HttpExchange, code: Int, body: String) = send(exchange, code, "application/json", body)

    private fun send(exchange: HttpExchange, code: Int, type: String, body: String) {
        val bytes = body.toByteArray(Charsets.UTF_8)
        exchange.responseHeaders.add("Content-Type", "$type; charset=utf-8")
        exchange.sendResponseHeaders(code, bytes.size.toLong())
        exchange.responseBody.use { it.write(bytes) }
    }
}
