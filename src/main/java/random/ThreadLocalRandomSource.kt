/*
 * Supplies RandomBase's Random by calling storage.get() on every access.
 */
package random

import java.util.Random

internal class ThreadLocalRandomSource : RandomBase() {
    val storage = RandomStorage()

    override val random: Random
        get() = storage.get()
}
