/*
 * Each device type carries an explicit integer code, which here equals its ordinal.
 */
package app.ripley

enum class DeviceType(
    val code: Int,
) {
    SHOE(0),
    ENGINE(1),
    PCA(2),
}
