/*
 * Exposes a configuration's items, its active flag and its current identifiable value.
 */
package model

interface ConfigState {

    fun items(): List<ConfigItem>
    fun isActive(): Boolean
    fun current(): Identifiable<*>
}
