package firmware3

/**
 * Holds a mutable Boolean flag that stays false until a caller sets it.
 */
class FlagHolder {
    var enabled = false
}
