/*
 * A contract for one piece of work that runs with no arguments and gives no result.
 */
package app.syvabex

interface Action {
    fun run()
}
