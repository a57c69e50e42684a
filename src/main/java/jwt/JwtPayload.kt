/*
 * Parses a JSON claims string into a JsonObject at construction time and eagerly pulls out the
 * registered claims: issuer, subject, audience, and three time claims turned into Dates.
 * Construction fails for malformed JSON or for a top level that is not an object. String claims
 * come back null when they are missing, not primitives, or JSON null.
 */
package jwt

import java.util.Date
import kotlinx.serialization.json.Json
import kotlinx.serialization.json.JsonArray
import kotlinx.serialization.json.JsonNull
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.JsonPrimitive
import kotlinx.serialization.json.contentOrNull
import kotlinx.serialization.json.jsonArray
import kotlinx.serialization.json.jsonObject
import kotlinx.serialization.json.jsonPrimitive

data class JwtPayload(val token: String) {
    /**
     * parseToJsonElement throws on malformed text; a well-formed non-object such as an array or 42
     * reaches the throw below.
     */
    val claims = Json.parseToJsonElement(token).let { jsonElement ->
        when (jsonElement) {
            JsonNull, !is JsonObject -> {
                throw Exception("The token's payload had an invalid JSON format.")
            }

            else -> {
                jsonElement.jsonObject
            }
        }
    }

    /**
     * These initializers run in declaration order, so claims must stay declared above them.
     */
    val issuer = claims.getStringClaim("iss")
    val subject = claims.getStringClaim("sub")
    val expiration = claims.getTimeClaim("exp")
    val notBefore = claims.getTimeClaim("nbf")
    val issuedAt = claims.getTimeClaim("iat")
    val jwtID = claims.getStringClaim("jti")
    /**
     * "aud" may be a single string or an array; "api" gives ["api"], a number gives an empty list,
     * and an array holding an object throws.
     */
    val audience: List<String> = if (claims.containsKey("aud")) {
        when (val aud = claims.getValue("aud")) {
            is JsonArray -> aud.jsonArray.map { it.jsonPrimitive.content }.toList()
            is JsonPrimitive -> if (aud.isString) listOf(aud.jsonPrimitive.content) else emptyList()
            else -> emptyList()
        }
    } else {
        emptyList()
    }

    /**
     * Prints the whole raw claims JSON.
     */
    override fun toString(): String = "JWTPayload(jsonString=$token)"

    /**
     * The claim is taken as seconds and multiplied by 1000 for milliseconds, so 1000 becomes
     * Date(1000000). Fractional or non-numeric content, including JSON null, throws
     * NumberFormatException.
     */
    private fun JsonObject.getTimeClaim(name: String): Date? =
        this.containsKey(name).takeIf { true == it }?.let {
            this[name].let {
                (it as? JsonPrimitive)?.content?.let {
                    Date(it.toLong() * 1000)
                }
            }
        }

    /**
     * contentOrNull maps JSON null to null rather than the text "null".
     */
    private fun JsonObject.getStringClaim(name: String): String? =
        this.containsKey(name).takeIf { true == it }?.let {
            this[name].let {
                (it as? JsonPrimitive)?.contentOrNull
            }
        }
}
