// STAND-IN: the OpenID Connect sign-in provider (a sign-in service, not rebuilt): discovery, an authorize endpoint
// that signs in its one account and redirects with a code, the token endpoint (authorization code with PKCE S256,
// refresh token), and revocation. The run plays the browser: it opens the authorize URL and hands the redirect to the
// app. Tokens it issues are what the other stand-ins accept as bearer tokens.
package servers

import com.google.gson.JsonObject
import java.security.MessageDigest
import java.security.SecureRandom
import java.util.Base64
import java.util.UUID
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.atomic.AtomicInteger
import javax.crypto.Mac
import javax.crypto.spec.SecretKeySpec

class OidcProvider(val host: String) {
    data class Account(val subject: String, val email: String)
    data class Grant(val subject: String, val clientId: String, val expiresAt: Long, val refreshToken: String)
    private data class Code(val account: Account, val clientId: String, val redirectUri: String, val challenge: String)

    /** The account signed in at the provider, as a browser session would be. */
    @Volatile var account = Account(UUID.randomUUID().toString(), "runner@standin.example")
    /** Lifetime of the access tokens issued from now on. */
    @Volatile var tokenLifetimeSeconds = 3600L
    val codeGrants = AtomicInteger()
    val refreshGrants = AtomicInteger()
    val revoked: MutableSet<String> = ConcurrentHashMap.newKeySet()

    private val codes = ConcurrentHashMap<String, Code>()
    private val accessTokens = ConcurrentHashMap<String, Grant>()
    private val refreshTokens = ConcurrentHashMap<String, Account>()
    private val random = SecureRandom()
    private val key = ByteArray(32).also { random.nextBytes(it) }
    private val issuer get() = "https://$host"

    fun reset() {
        account = Account(UUID.randomUUID().toString(), "runner@standin.example")
        tokenLifetimeSeconds = 3600L
        codeGrants.set(0); refreshGrants.set(0)
        listOf(codes, accessTokens, refreshTokens).forEach { it.clear() }
        revoked.clear()
    }

    /** The grant behind "Bearer <token>", if the token is known, live and not revoked. */
    fun bearer(authorization: String?): Grant? {
        val token = authorization?.removePrefix("Bearer ") ?: return null
        return accessTokens[token]?.takeIf { it.expiresAt > System.currentTimeMillis() && it.refreshToken !in revoked }
    }

    /** A live access token for the account, as its sign-in would have given the app. */
    fun signedInToken(): String = token().also {
        val refresh = token().also { r -> refreshTokens[r] = account }
        accessTokens[it] = Grant(account.subject, "com.jalsalix.adapt", System.currentTimeMillis() + tokenLifetimeSeconds * 1000, refresh)
    }

    /** Drops every token of a deleted account. */
    fun forget(subject: String) {
        accessTokens.values.removeIf { it.subject == subject }
        refreshTokens.entries.removeIf { it.value.subject == subject }
    }

    /**
     * The discovery document here lists only the issuer and endpoints, unlike OpenID Connect
     * Discovery, which requires jwks_uri and the supported response types, subject types and
     * signing algorithms.
     */
    fun handle(call: Call): Reply = when (call.path) {
        "/.well-known/openid-configuration" -> Reply(200, JsonObject().apply {
            addProperty("issuer", issuer)
            addProperty("authorization_endpoint", "$issuer/authorize")
            addProperty("token_endpoint", "$issuer/token")
            addProperty("revocation_endpoint", "$issuer/revoke")
            addProperty("end_session_endpoint", "$issuer/logout")
        }.toString())
        "/authorize" -> authorize(call.query)
        "/token" -> if (call.method == "POST") token(call.form()) else Reply(405)
        "/revoke" -> if (call.method == "POST") revoke(call.form()) else Reply(405)
        else -> Reply(404, """{"error":"not found"}""")
    }

    /**
     * Any client_id and redirect_uri are taken as sent, whereas a real provider checks both
     * against the client's registration.
     */
    private fun authorize(q: Map<String, String>): Reply {
        val redirect = q["redirect_uri"] ?: return Reply(400, """{"error":"invalid_request"}""")
        val clientId = q["client_id"] ?: return Reply(400, """{"error":"invalid_request"}""")
        val sep = if ('?' in redirect) '&' else '?'
        val state = q["state"]?.let { "&state=" + java.net.URLEncoder.encode(it, "UTF-8") } ?: ""
        if (q["response_type"] != "code" || q["code_challenge_method"] != "S256" || q["code_challenge"] == null) {
            return Reply(302, headers = mapOf("Location" to "$redirect${sep}error=invalid_request$state"))
        }
        val code = token()
        // A nonce in the request is not kept, so the ID token never carries it, unlike OpenID
        // Connect, which echoes it into the ID token.
        codes[code] = Code(account, clientId, redirect, q.getValue("code_challenge"))
        return Reply(302, headers = mapOf("Location" to "$redirect${sep}code=$code$state"))
    }

    private fun token(f: Map<String, String>): Reply = when (f["grant_type"]) {
        "authorization_code" -> {
            val code = codes.remove(f["code"] ?: "")
            val verifier = f["code_verifier"] ?: ""
            val challenge = Base64.getUrlEncoder().withoutPadding()
                .encodeToString(MessageDigest.getInstance("SHA-256").digest(verifier.toByteArray(Charsets.US_ASCII)))
            if (code == null || code.clientId != f["client_id"] || code.redirectUri != f["redirect_uri"] || code.challenge != challenge) {
                Reply(400, """{"error":"invalid_grant"}""")
            } else {
                codeGrants.incrementAndGet()
                issue(code.account, code.clientId, token().also { refreshTokens[it] = code.account })
            }
        }
        "refresh_token" -> {
            val refresh = f["refresh_token"] ?: ""
            val account = refreshTokens[refresh]
            if (account == null || refresh in revoked) Reply(400, """{"error":"invalid_grant"}""")
            else { refreshGrants.incrementAndGet(); issue(account, f["client_id"] ?: "", refresh) }
        }
        else -> Reply(400, """{"error":"unsupported_grant_type"}""")
    }

    private fun revoke(f: Map<String, String>): Reply {
        val token = f["token"] ?: return Reply(400, """{"error":"invalid_request"}""")
        if (refreshTokens.remove(token) != null) revoked += token
        return Reply(200)
    }

    private fun issue(account: Account, clientId: String, refresh: String): Reply {
        val now = System.currentTimeMillis()
        val access = token()
        accessTokens[access] = Grant(account.subject, clientId, now + tokenLifetimeSeconds * 1000, refresh)
        return Reply(200, JsonObject().apply {
            addProperty("access_token", access)
            addProperty("refresh_token", refresh)
            addProperty("token_type", "Bearer")
            addProperty("expires_in", tokenLifetimeSeconds)
            addProperty("id_token", idToken(account, clientId, now / 1000))
        }.toString())
    }

    /** An HS256 JWT with the account's claims. */
    private fun idToken(account: Account, clientId: String, now: Long): String {
        val b64 = Base64.getUrlEncoder().withoutPadding()
        val header = b64.encodeToString("""{"alg":"HS256","typ":"JWT"}""".toByteArray())
        val claims = JsonObject().apply {
            addProperty("iss", issuer); addProperty("sub", account.subject); addProperty("aud", clientId)
            addProperty("iat", now); addProperty("exp", now + tokenLifetimeSeconds)
            addProperty("email", account.email); addProperty("email_verified", true); addProperty("flow", "LOGIN")
        }
        val body = b64.encodeToString(claims.toString().toByteArray())
        // The key is random for each instance, whereas OpenID Connect signs HS256 ID tokens with
        // the client secret, so a client cannot check this signature.
        val mac = Mac.getInstance("HmacSHA256").apply { init(SecretKeySpec(key, "HmacSHA256")) }
        return "$header.$body." + b64.encodeToString(mac.doFinal("$header.$body".toByteArray()))
    }

    private fun token(): String = ByteArray(24).also { random.nextBytes(it) }.let { Base64.getUrlEncoder().withoutPadding().encodeToString(it) }
}
