/*
 * Only a URL whose fragment is a JSON object reaches the listener, parsed and paired with its raw
 * text. Null, fragment-less, non-object or unparseable input is dropped without a call.
 */
package com.jalsalix.unite.sdk

import android.net.Uri
import com.google.gson.Gson
import com.google.gson.JsonParseException
import com.jalsalix.unite.sdk.net.response.UniteEventResponse

/** Reads the events that the sign-in page sends as the JSON fragment of the address it loads. */
class UniteEventParser(private val listener: Listener) {

    fun interface Listener {
        fun onUniteEvent(response: UniteResponse)
    }

    fun handleEvent(url: String?) {
        val json = url?.let { Uri.parse(it).fragment }?.takeIf { it.startsWith("{") } ?: return
        val event = try {
            Gson().fromJson(json, UniteEventResponse::class.java)
        } catch (e: JsonParseException) {
            // Malformed JSON is logged and never passed on half-read.
            android.util.Log.e(TAG, "Malformed event from the sign-in page: ${e.message}")
            return
        }
        listener.onUniteEvent(UniteResponse(json, event))
    }

    private companion object {
        const val TAG = "UniteEventParser"
    }
}
