/*
 * Returns the calling thread's ThreadLocalRandom each time random is read.
 */
package random2

import java.util.Random
import java.util.concurrent.ThreadLocalRandom
import random.RandomBase

internal class ThreadLocalRandomProvider: RandomBase() {
    override val random: Random
        get() = ThreadLocalRandom.current()
}
