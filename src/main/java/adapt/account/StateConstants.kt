/*
 * Defines a DEFAULT_STATE constant of zero in the interface's companion.
 */
package adapt.account

interface StateConstants {
    companion object {
        const val DEFAULT_STATE = 0
    }
}
