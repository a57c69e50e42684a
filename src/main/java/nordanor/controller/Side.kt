/*
 * Left, right or both shoes; for BOTH, isLeft and isRight are both false.
 */
package nordanor.controller

enum class Side {
     LEFT, RIGHT, BOTH;

    /**
     * Worked out once per constant, on first read.
     */
    val isLeft: Boolean by lazy {
        this === LEFT
    }
    val isRight:Boolean by lazy {
        this === RIGHT
    }

    /** The other shoe; BOTH stays BOTH. */
    fun opposite(): Side = when (this) {
        LEFT -> RIGHT
        RIGHT -> LEFT
        BOTH -> BOTH
    }
}
