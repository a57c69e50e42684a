/*
 * Holds a mutable integer count that starts at zero and callers can update.
 */
package firmware3

class CountHolder {
    var count = 0
}
