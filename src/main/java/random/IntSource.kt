/*
 * Abstracts an int source with an unbounded draw and a bounded draw. DefaultIntSource keeps no
 * state of its own, so it can be serialized: each call forwards to Shared, which is taken from
 * RandomHolder.instance.defaultRandom() when the companion initializes.
 */
package random

import java.io.Serializable
import platform.RandomHolder

internal abstract class IntSource {
    abstract fun nextInt2(): Int

    abstract fun nextBoundedInt(limit: Int): Int

    internal class DefaultIntSource : IntSource(), Serializable {
        override fun nextInt2(): Int {
            return Shared.nextInt2()
        }

        override fun nextBoundedInt(limit: Int): Int {
            return Shared.nextBoundedInt(limit)
        }
    }

    companion object {
        val Default = DefaultIntSource()
        val Shared: IntSource = RandomHolder.instance.defaultRandom()
    }
}
