/*
 * Single-method contract that maps an address string to a Boolean connection answer.
 */
package firmware3

interface ConnectionChecker {

    fun isConnected(address: String): Boolean

    companion object {
        const val INITIAL_STATE = 0
    }
}
