/*
 * Exposes one shared Registry instance and a static list of entries of any type.
 */
package registry

class Registry {
    companion object {
        @JvmField
        val instance = Registry()
        @JvmField
        val entries = arrayListOf<Any>()
    }
}
