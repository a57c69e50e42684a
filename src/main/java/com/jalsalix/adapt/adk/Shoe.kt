/*
 * Names which shoe an operation targets and converts one to one to and from nordanor Side. parse
 * converts outward to Side, and the companion valueOf converts a Side back into a Shoe.
 */
package com.jalsalix.adapt.adk

import nordanor.controller.Side

enum class Shoe {
    LEFT,
    RIGHT,
    BOTH;

    /**
     * The when has no else branch, so adding a Shoe constant fails to compile until a matching
     * Side branch is added.
     */
    fun parse(): Side {
        return when (this) {
            LEFT -> Side.LEFT
            RIGHT -> Side.RIGHT
            BOTH -> Side.BOTH
        }
    }
    val isBoth get() = this == BOTH
    val isLeft get() = this == LEFT
    val isRight get() = this == RIGHT

    companion object {
        fun valueOf(nordaNorShoe: Side) =
            when (nordaNorShoe) {
                Side.LEFT -> LEFT
                Side.RIGHT -> RIGHT
                Side.BOTH -> BOTH
            }
    }
}
