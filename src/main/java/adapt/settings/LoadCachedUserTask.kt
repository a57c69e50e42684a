/*
 * Looks up the cached user when invoked and reports through the handler: a SuccessResult for any
 * user Gson parses, otherwise a FailureResult carrying UserDoesNotExistInCacheException.
 */
package adapt.settings

import app.result.FailureResult
import app.result.ResultHandler
import app.result.SuccessResult
import com.google.gson.Gson
import com.jalsalix.adapt.presenter.profile.AdaptUser

class LoadCachedUserTask(val userCallback: ResultHandler<AdaptUser>): () -> Unit {
    override fun invoke() {
        val prefs = SharedPrefsAppSettings.getSharedPreferences()
        // Same key as BIGFOOT_USER in SharedPrefsAppSettings. Unlike getBigfootUser, there is no
        // nuid check here, so a user without an nuid still succeeds.
        val cachedUserString = prefs.getString("PREF_BIGFOOT_USER", null)
        var cachedUser: AdaptUser? = if (cachedUserString != null) Gson().fromJson(cachedUserString, AdaptUser::class.java) else null
        if (cachedUser != null) {
            userCallback.onResult(SuccessResult(cachedUser))
        } else {
            userCallback.onResult(FailureResult(UserDoesNotExistInCacheException()))
        }

    }
}
