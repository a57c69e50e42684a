/*
 * Declares user fetching with a callback that receives an AdaptUser result, plus a DEFAULT_STATE
 * constant of zero.
 */
package adapt.account

import app.result.ResultHandler
import com.jalsalix.adapt.presenter.profile.AdaptUser

interface UserRepository {
    fun fetchUser(callback: ResultHandler<AdaptUser>)

    companion object {
        const val DEFAULT_STATE = 0
    }
}
