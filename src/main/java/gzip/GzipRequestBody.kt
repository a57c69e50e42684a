package gzip

import okhttp3.MediaType
import okhttp3.RequestBody
import okio.BufferedSink
import okio.GzipSink
import okio.buffer

internal class GzipRequestBody(private val body: RequestBody?) : RequestBody() {

    /**
     * OkHttp treats -1 as unknown length, so the compressed body is streamed without a fixed
     * Content-Length.
     */
    override fun contentLength(): Long = -1

    override fun contentType(): MediaType? = body!!.contentType()

    override fun writeTo(sink: BufferedSink) {
        // This converts the regular BufferedSink to a GzipSink. Thanks to this
        // body.writeTo(gzipSink) will write to the gzipSink instead of the original sink
        // and then the data gzipped will be eventually written to the original sink
        val gzipSink = GzipSink(sink).buffer()
        // use closes gzipSink after writing, which finishes the compressed stream.
        gzipSink.use { body!!.writeTo(it) }
    }
}
