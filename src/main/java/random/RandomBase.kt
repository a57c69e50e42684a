/*
 * Implements both IntSource draws by forwarding to the random property; subclasses supply only
 * that Random, and the final overrides keep the draws fixed.
 */
package random

import java.util.Random

internal abstract class RandomBase : IntSource() {
    abstract val random: Random

    final override fun nextInt2(): Int {
        return random.nextInt()
    }

    final override fun nextBoundedInt(limit: Int): Int {
        return random.nextInt(limit)
    }
}
