/*
 * Picks which shoe a request targets; BOTH makes both flags false.
 */
package com.jalsalix.adapt.ui.base

enum class RequestType {
    LEFT_SHOE,
    RIGHT_SHOE,
    BOTH;

    val isLeftShoe: Boolean get() {
        return (this == LEFT_SHOE)
    }

    val isRightShoe: Boolean get() {
        return (this == RIGHT_SHOE)
    }
}
