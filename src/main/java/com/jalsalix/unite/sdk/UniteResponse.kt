/*
 * Most properties read the parsed UniteEventResponse, but context and provider come from
 * jsonEventObject, which parses the raw text again on each access. updateIsSameUserAsLastLogin
 * compares a uuid with the one held in the given preferences, then stores that uuid.
 */
package com.jalsalix.unite.sdk

import android.content.SharedPreferences
import com.jalsalix.unite.sdk.net.response.UniteEventResponse
import java.io.Serializable
import org.json.JSONObject

/** One event of the sign-in page: its JSON as sent, read through UniteEventResponse. */
class UniteResponse(private val eventJson: String, private val eventResponse: UniteEventResponse) : Serializable {
    /**
     * Null unless the event has an access token; the other credential values may still be null.
     */
    var accessCredential: UniteAccessCredential? = eventResponse.accessToken?.let {
        UniteAccessCredential(eventResponse.uuid, it, eventResponse.refreshToken, eventResponse.expiresIn)
    }
    var isSameUserAsLastLogin = false
        private set

    val event: String get() = eventResponse.event.orEmpty()
    val view: String? get() = eventResponse.view
    val context: String get() = jsonEventObject.optString("context")
    val socialProvider: String get() = jsonEventObject.optString("provider")
    val completedUserState: String? get() = eventResponse.stateKey
    val jsonEventObject: JSONObject get() = JSONObject(eventJson)

    /** An event is successful unless the page reported an error with it. */
    val isSuccessful: Boolean
        get() = eventResponse.code == null && eventResponse.messages.isNullOrEmpty() &&
            eventResponse.httpStatus.let { it == null || it in 200..299 }

    fun updateIsSameUserAsLastLogin(uuid: String?, sharedPreferences: SharedPreferences) {
        // Compares against the value stored before this call: stored "a" with uuid "a" gives true,
        // while a first login or a null uuid gives false.
        isSameUserAsLastLogin = uuid != null && uuid == sharedPreferences.getString(LAST_LOGIN_UUID, null)
        // A null uuid removes the stored value, so the next call also gives false.
        sharedPreferences.edit().putString(LAST_LOGIN_UUID, uuid).apply()
    }

    private companion object {
        const val LAST_LOGIN_UUID = "lastLoginUUID"
    }
}
