package ranges

public open class LongProgression
    public constructor (first: Long, last: Long) : Iterable<Long> {

    public open val first: Long = first

    // Last element reachable from first with a step of 1.
    public open val last: Long = if (first < last) last - Math.floorMod(Math.floorMod(last, 1L) - Math.floorMod(first, 1L), 1L) else last

    // Step is always 1, so every iterator counts upward from first to last.
    public val step: Long = 1L

    // The iterator gets the adjusted last, not the raw constructor argument.
    public final override fun iterator(): Iterator<Long> = LongProgressionIterator(first, last, step)

}
