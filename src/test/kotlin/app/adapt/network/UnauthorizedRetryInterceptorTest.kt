/*
 * Runs UnauthorizedRetryInterceptor in a real OkHttp client, with a stub TokenProvider and a last
 * interceptor standing in for the server, to check when a 401 is retried with a refreshed bearer
 * token and when the retries stop.
 */
package app.adapt.network

import okhttp3.Interceptor
import okhttp3.OkHttpClient
import okhttp3.Protocol
import okhttp3.Request
import okhttp3.Response
import okhttp3.ResponseBody.Companion.toResponseBody
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class UnauthorizedRetryInterceptorTest {
    /**
     * Each refreshAccessToken call returns the next entry of refreshed and counts itself in
     * refreshes; a call past the end of the list would throw.
     */
    private class Tokens(val refreshed: List<String?>) : TokenProvider {
        var refreshes = 0
        override fun ensureSession() {}
        override fun ensureFreshToken() {}
        override fun getAccessToken(): String? = null
        override fun refreshAccessToken(): String? = refreshed[refreshes++]
    }

    /** Answers 200 only to the given bearer token, 401 otherwise; records the headers it saw. */
    private class Server(val good: String) : Interceptor {
        val seen = mutableListOf<String?>()
        override fun intercept(chain: Interceptor.Chain): Response {
            val auth = chain.request().header("Authorization")
            seen += auth
            return Response.Builder().request(chain.request()).protocol(Protocol.HTTP_1_1)
                .code(if (auth == "Bearer $good") 200 else 401).message("").body("".toResponseBody()).build()
        }
    }

    /**
     * The retry interceptor is added first, so every request it sends, retries included, passes
     * through Server, which answers without touching the network.
     */
    private fun call(tokens: Tokens, server: Server, auth: String): Response =
        OkHttpClient.Builder().addInterceptor(UnauthorizedRetryInterceptor(tokens)).addInterceptor(server).build()
            .newCall(Request.Builder().url("https://api.shoes.example/x").header("Authorization", auth).build()).execute()

    @Test fun retriesWithTheRefreshedBearerToken() {
        val server = Server("fresh")
        val response = call(Tokens(listOf("fresh")), server, "Bearer stale")
        assertEquals(200, response.code)
        assertEquals(listOf("Bearer stale", "Bearer fresh"), server.seen)
    }

    @Test fun givesUpAfterThreeRefreshesAndReturnsTheLast401() {
        val server = Server("never")
        // Server accepts only the token "never", so every request fails; d is never asked for
        // because the third refresh is the last.
        val tokens = Tokens(listOf("a", null, "c", "d"))
        val response = call(tokens, server, "Bearer stale")
        assertEquals(401, response.code)
        assertEquals(3, tokens.refreshes)
        // a null refresh uses up a try without a new request
        assertEquals(listOf("Bearer stale", "Bearer a", "Bearer c"), server.seen)
    }

    @Test fun leavesANonBearerHeaderAsItWas() {
        val server = Server("fresh")
        // All four requests still get 401 and three refreshes happen, yet the Basic header reaches
        // the server unchanged each time.
        call(Tokens(listOf("fresh", "fresh", "fresh")), server, "Basic abc")
        assertEquals(listOf("Basic abc", "Basic abc", "Basic abc", "Basic abc"), server.seen)
    }
}
