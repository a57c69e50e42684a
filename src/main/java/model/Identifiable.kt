/*
 * Adds a string identifier to Keyed and redeclares hashCode for implementers.
 */
package model

interface Identifiable<T> : Keyed {
    fun identifier(): String
    override fun hashCode(): Int
}
