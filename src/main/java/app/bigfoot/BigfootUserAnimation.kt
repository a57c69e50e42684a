/*
 * A single-colour user animation timed in phases: prequel, enter, on, exit, off and sequel, each
 * in milliseconds.
 */
package app.bigfoot

data class BigfootUserAnimation(
    val id: Int,
    val red: Int,
    val green: Int,
    val blue: Int,
    val prequelMillis: Int,
    val enterMillis: Int,
    val onMillis: Int,
    val exitMillis: Int,
    val offMillis: Int,
    val sequelMillis: Int
)
