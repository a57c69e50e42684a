package jwt

import android.util.Base64

/**
 * A JSON web token: header, payload and signature, base64url each, joined by dots. The signature is not checked here.
 */
class Jwt(val token: String) {
    val payload: JwtPayload = token.split('.').let { parts ->
        if (parts.size != 3) throw IllegalArgumentException("A JWT has three parts")
        JwtPayload(String(Base64.decode(parts[1], Base64.URL_SAFE or Base64.NO_PADDING or Base64.NO_WRAP)))
    }

    val claims get() = payload.claims
}
