/*
 * Performs blocking HTTP calls for shoe pair profiles on the calling thread, using the
 * okHttpClient and baseUrl inherited from ApiClientBase, which NetworkAdaptRepository.client()
 * sets before first use. fetchPresets sends a GET and parses the JSON array into ShoesGet models.
 * fetchStatuses posts a list of pair ids and parses the reply into a status per id.
 */
package app.adapt

import adapt.model.ShoesGet
import androidx.lifecycle.parseSnapshots
import androidx.lifecycle.parseSyncStatus
import app.network2.NordaNorNetworkException
import http.ApiClientBase
import okhttp3.RequestBody.Companion.toRequestBody
import org.json.JSONArray
import org.json.JSONObject

object AdaptClient : ApiClientBase(),
    DownloadFlags {
    @Throws(NordaNorNetworkException::class)
    fun fetchPresets(): List<ShoesGet> {
        // Any failure is rethrown wrapped in NordaNorNetworkException, including a missing body or
        // JSON that does not parse.
        return try {
            val request = buildRequest {
                url("$baseUrl/shoeadapt/profile/").get()
            }
            okHttpClient.newCall(request).execute().body!!
                .run {
                    JSONArray(string()).parseSnapshots()
                }
        } catch (t: Throwable) {
            throw NordaNorNetworkException(t)
        }
    }

    @Throws(NordaNorNetworkException::class)
    fun fetchStatuses(pairIds: List<String>): Map<String, PairStatus> {
        return try {
            val request = buildRequest {
                // Sends an object holding one array, so ids a and b give {"pairIds":["a","b"]},
                // and an empty list sends an empty array.
                url("$baseUrl/shoeadapt/profile/status").post(JSONObject().apply {
                    val array = JSONArray()
                    pairIds.forEach { pairId ->
                        array.put(pairId)
                    }
                    put("pairIds", array)
                }.toString().toRequestBody(jsonMediaType))
            }
            // A response without a body yields an empty map here, whereas fetchPresets fails in
            // that case.
            okHttpClient.newCall(request).execute().body?.run {
                JSONArray(string()).parseSyncStatus()
            } ?: HashMap()
        } catch (t: Throwable) {
            throw NordaNorNetworkException(t)
        }
    }
}
