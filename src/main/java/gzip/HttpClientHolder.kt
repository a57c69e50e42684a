/*
 * Builds one OkHttp client, on first access only, whose requests all pass through GzipInterceptor.
 */
package gzip

import com.newrelic.agent.android.instrumentation.Instrumented
import okhttp3.OkHttpClient

@Instrumented
internal object HttpClientHolder {

    val client: OkHttpClient by lazy {
        val builder = OkHttpClient.Builder()
        builder.addInterceptor(GzipInterceptor())
        builder.build()
    }

}
