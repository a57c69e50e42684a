package app.result

import com.jalsalix.adapt.presenter.profile.AdaptUser

// The user profile's result: every caller reads an AdaptUser from it (R8 left no type argument).
data class SuccessResult(

    val result: AdaptUser

) : AdaptTransition() {

    /**
     * Prints as OnSuccessAdaptResult rather than the class name SuccessResult.
     */
    override fun toString(): String = "OnSuccessAdaptResult(result=$result)"

}
