package app.result

data class SuccessResult<Result>(

    val result: Result

) : AdaptTransition() {

    /**
     * Prints as OnSuccessAdaptResult rather than the class name SuccessResult.
     */
    override fun toString(): String = "OnSuccessAdaptResult(result=$result)"

}
