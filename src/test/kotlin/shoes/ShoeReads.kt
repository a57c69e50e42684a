package shoes

/**
 * What a stand-in shoe shows, read from the last payload the app set on it: the LED colour
 * (ANIMATION_SET_COLOR 222, channels sent times 256) and the gesture entries (178, gesture and action
 * per entry).
 */
fun StandInShoe.ledRgb(): List<Int>? = settings[222]?.let { Wire.read(it) }
    ?.let { f -> listOf(2, 3, 4).map { Wire.varint(f, it, 0).toInt() / 256 } }

fun StandInShoe.gestureActions(): List<Long>? = settings[178]?.let { Wire.read(it) }
    ?.let { f -> Wire.all(f, 1).map { Wire.varint(Wire.read(it), 2, 0) } }
