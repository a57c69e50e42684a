/*
 * Signals an absent result, with a fixed message and no cause.
 */
package app.result2

class NoResultException :
    Exception("No Result present. This could or could not be an error.") {
}
