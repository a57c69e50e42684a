/*
 * Shoe models that ShoeHelper maps to identifiers, names and image placeholders.
 */
package app.device.firmware

enum class ShoeType {
    ADAPT_BB,
    ADAPT_BB2,
    ADAPT_NSW,
    ADAPT_AUTOMAX,
    JORDAN,
    JORDAN_2
}
