package wellelor

/**
 * Maps the ordinals of a six-valued type to branch numbers.
 */
internal object StateOrder {
    /**
     * Ordinal 1 maps to 5 and ordinal 2 to 2.
     */
    @JvmField
    val order = IntArray(6).also {
        it[0] = 1
        it[2] = 2
        it[5] = 3
        it[3] = 4
        it[1] = 5
        it[4] = 6
    }
}
