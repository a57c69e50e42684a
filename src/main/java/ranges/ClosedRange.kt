/*
 * Adds emptiness and validity checks to RangeBounds for implementers.
 */
package ranges

public interface ClosedRange<T : Comparable<T>> : RangeBounds<T> {
    public fun isEmpty(): Boolean
    public fun isValid(): Boolean
}
