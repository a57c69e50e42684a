/*
 * OkHttp implementation of FirmwareApi. fetchFirmwareInfo requests update metadata for a version
 * under baseUrl and parses it with ActivityChecker. fetchFirmwareBytes downloads the body at a
 * full URL. Both use execute(), which blocks the calling thread until the response arrives, and
 * every failure leaves as NordaNorNetworkException.
 */
package app.firmware

import adapt.model.FirmwareUpdate
import app.network2.NordaNorNetworkException
import firmware3.Version
import g7.ActivityChecker
import http.ApiClientBase

import com.newrelic.agent.android.instrumentation.Instrumented

import okhttp3.Request

@Instrumented
object FirmwareHttpApi : ApiClientBase(), FirmwareApi {

    @Throws(NordaNorNetworkException::class)
    override fun fetchFirmwareInfo(currentVersion: Version): FirmwareUpdate {
        try {
            val builder = okHttpClient
                .newCall(
                    buildRequest {
                        // For a Version that prints as 1.2.3, the URL becomes
                        // "$baseUrl/exampleadapt/firmware/adaptfootwear/1.2.3?platform=aos".
                        url("$baseUrl/exampleadapt/firmware/adaptfootwear/$currentVersion?platform=aos").get()
                    }
                )
                .execute()

            val body = builder.body

            // The response is closed before throwing, and the message carries the status, for
            // example "Error Code: 404 message: Not Found".
            if (!builder.isSuccessful) {
                builder.close()
                throw NordaNorNetworkException(
                    IllegalStateException(), if (!builder.isSuccessful)
                        "Error Code: ${builder.code} message: ${builder.message}"
                    else
                        "Body was null, but call successful.  Not okay."
                )
            }
            // A successful response without a body yields FirmwareUpdate() rather than an error.
            return if (body != null) {
                ActivityChecker.parseFirmwareUpdate(body.string())
            } else {
                FirmwareUpdate()
            }
        } catch (t: Throwable) {
            // Also catches the NordaNorNetworkException thrown above, so a non-success status
            // arrives wrapped once more.
            throw NordaNorNetworkException(t)
        }
    }

    @Throws(NordaNorNetworkException::class)
    override fun fetchFirmwareBytes(fullUrl: String): ByteArray {
        return try {
            // fullUrl is used as given, without baseUrl or buildRequest; a malformed URL makes
            // url() throw, and the catch below wraps that error.
            val response = okHttpClient
                .newCall(Request.Builder().url(fullUrl).build())
                .execute()
            val body = response.body

            if (!response.isSuccessful) {
                response.close()
                throw NordaNorNetworkException(
                    IllegalStateException(), if (!response.isSuccessful)
                        "Error Code: ${response.code} message: ${response.message}"
                    else
                        "Body was null, but call successful.  Not okay."
                )
            }
            // On success with a null body, !! throws NullPointerException, which the catch wraps.
            // fetchFirmwareInfo instead returns an empty FirmwareUpdate in that case.
            body?.bytes()!!
        } catch (t: Throwable) {
            // As in fetchFirmwareInfo, a non-success status arrives here already wrapped and is
            // wrapped once more.
            throw NordaNorNetworkException(t)
        }
    }
}
