package gzip

import de.e_2
import de.p_2
import de.w_2
import okhttp3.MediaType
import okhttp3.RequestBody

internal class GzipRequestBody(private val body: RequestBody?) : RequestBody() {

    /**
     * OkHttp treats -1 as unknown length, so the compressed body is streamed without a fixed
     * Content-Length.
     */
    override fun contentLength(): Long = -1

    override fun contentType(): MediaType? = body!!.contentType()

    override fun writeTo(sink: e_2) {
        // This converts the regular BufferedSink to a GzipSink. Thanks to this
        // body.writeTo(gzipSink) will write to the gzipSink instead of the original sink
        // and then the data gzipped will be eventually written to the original sink
        val gzipSink = w_2.a(p_2(sink))
        // use closes gzipSink after writing, which finishes the compressed stream.
        gzipSink.use { body!!.writeTo(it) }
    }
}
