/*
 * Adds an X-B3-TraceId header with a generated id when the request has none, otherwise forwards it
 * untouched.
 */
package com.jalsalix.flynet.nike.interceptors

import com.jalsalix.flynet.nike.util.TraceIdGenerator
import okhttp3.Interceptor
import okhttp3.Response

class TraceIdInterceptor : Interceptor {

    override fun intercept(chain: Interceptor.Chain): Response {

        val request = chain.request()
        if (request.header("X-B3-TraceId") == null) {
            chain.request()
                    .newBuilder()
                    .addHeader("X-B3-TraceId", TraceIdGenerator.generateId())
                    .build()
                    .also {
                        // Returning from inside also sends the tagged request and skips the plain
                        // proceed below.
                        return chain.proceed(it)
                    }
        }

        return chain.proceed(request)
    }
}
