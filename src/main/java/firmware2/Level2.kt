/*
 * Two fixed levels; LOW has ordinal 0 and HIGH has ordinal 1.
 */
package firmware2

enum class Level2 {
    LOW,

    HIGH
}
