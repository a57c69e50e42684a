/*
 * Lists four navigation directions, visible only inside this module.
 */
package adapt.setup

internal enum class NavDirection {
    FORWARD,
    BACKWARD,
    SKIP,
    NONE
}
