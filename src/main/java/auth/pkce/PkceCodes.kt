/*
 * Holds a PKCE verifier and challenge pair, defaulting the challenge method to S256.
 */
package auth.pkce

data class PkceCodes(
    val verifier: String,
    val challenge: String,
    val challengeMethod: String = "S256"
) {
    override fun toString(): String =
        "PKCE(verifier=$verifier, challenge=$challenge, challengeMethod=$challengeMethod)"
}
