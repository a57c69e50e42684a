/*
 * Fetches the user profile with a callback and caches it in shared preferences. fetchUser first
 * schedules a cached-user load on the IO executor, then requests the identity. On success it maps
 * the identity to an AdaptUser, computing an age from the date of birth. It stores that user as
 * JSON and schedules a second cached load. The callback can therefore receive a result from each
 * load as well as from an identity failure.
 */
package adapt.account

import adapt.settings.LoadCachedUserTask
import adapt.settings.SharedPrefsAppSettings
import app.identity.IdentityFetcher
import app.identity.IdentityRepository
import app.concurrent2.ExecutorType
import app.result.FailureResult
import app.result.ResultCallback
import app.result.ResultHandler
import app.result.SuccessResult
import com.google.gson.Gson
import com.newrelic.agent.android.instrumentation.GsonInstrumentation
import com.jalsalix.adapt.network.identity.model.AdaptIdentity
import com.jalsalix.adapt.presenter.profile.AdaptUser
import java.util.Calendar
import java.util.GregorianCalendar
import java.util.TimeZone

object UserRepositoryImpl                   : UserRepository {

    /**
     * The identity fetcher is created on the first fetchUser call and reused after that.
     */
    private val identityApiLazy             : Lazy<IdentityFetcher> =
        lazy { IdentityRepository }

    override fun fetchUser(callback: ResultHandler<AdaptUser>) {
        // Serves the cached user straight away. The error handler is empty, so a failure of this
        // first load never reaches the callback.
        runOnIo(callback) { }

        identityApiLazy.value.fetchIdentity(object : ResultCallback<AdaptIdentity> {
            override fun onSuccess(result: AdaptIdentity) {
                result.apply {
                    val user = AdaptUser(
                        nuId,
                        name?.latin?.given,
                        name?.latin?.family,
                        avatar?.medium,
                        hometown,
                        dob?.run {
                            // A missing day, month or year gives an age of 0, while a missing dob
                            // makes the whole field null.
                            if (day != null && month != null && year != null) {
                                GregorianCalendar().apply {
                                    timeZone = TimeZone.getTimeZone("UTC")
                                }

                                // Calendar months are zero-based, and month is passed through
                                // unchanged.
                                val dob: Calendar = GregorianCalendar(year, month, day)
                                val today: Calendar = GregorianCalendar()
                                // The year difference is reduced by one if the birthday is still
                                // ahead this year. For example, a difference of 24 with the same
                                // month and a birth day of 15 against today's 10 gives 23.
                                var age = today[Calendar.YEAR] - dob[Calendar.YEAR]
                                if ((dob[Calendar.MONTH] > today[Calendar.MONTH]) ||
                                    (dob[Calendar.MONTH] == today[Calendar.MONTH] && dob[Calendar.DAY_OF_MONTH] > today[Calendar.DAY_OF_MONTH])
                                ) {
                                    age--
                                }
                                age
                            } else {
                                0
                            }
                        },
                        registration?.timestamp,
                        contact?.email?.address
                    )
                    // apply() updates the in-memory preferences at once and writes to disk in the
                    // background.
                    SharedPrefsAppSettings.getSharedPreferences().edit().putString(
                        "PREF_BIGFOOT_USER", GsonInstrumentation.toJson(Gson(), user)
                    ).apply()

                    // Unlike the first load, this one forwards a load failure to the callback as a
                    // FailureResult.
                    runOnIo(callback) { callback.onResult(FailureResult(it)) }
                }
            }

            // An identity failure goes straight to the callback, with no cache write.
            override fun onFailure(throwable: Throwable) {
                callback.onResult(FailureResult(throwable))
            }
        })
    }

    // Loads the cached user on the IO executor and forwards it to the callback.
    private fun runOnIo(callback: ResultHandler<AdaptUser>, onError: (Throwable) -> Unit) {
        // A success is rewrapped in a new SuccessResult for the callback. A failure goes only to
        // onError, which decides whether the callback sees it.
        val task = LoadCachedUserTask { result ->
            when (result) {
                is SuccessResult -> callback.onResult(SuccessResult(result.result))

                is FailureResult -> onError(result.throwable)
            }
        }
        // The task runs on the IO executor, so the callback is invoked off the caller's thread.
        ExecutorType.IO.executor.execute { task() }
    }

}
