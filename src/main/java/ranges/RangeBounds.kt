/*
 * Exposes a range's start and inclusive end as comparable values.
 */
package ranges

public interface RangeBounds<T : Comparable<T>> {
    public val start: T
    public val endInclusive: T
}
