/*
 * A full animation: its type, id, interrupt, resume and repeat settings, and its ordered frames;
 * the repeat delay defaults to zero.
 */
package app.bigfoot

data class BigfootAnimationFrameData(
    val type: Int,
    val id: Int,
    val interruptable: Boolean,
    val resumable: Boolean,
    val repeatCount: Int,
    val repeatDelayMs: Int = 0,
    val cycleLengthMs: Int,
    val data: List<BigfootAnimationFrame>
)
