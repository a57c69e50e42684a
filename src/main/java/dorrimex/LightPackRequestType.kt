package dorrimex

/**
 * What a [DorriMexRequestQueue.Request] asks of the shoes.
 */
enum class LightPackRequestType {
    ACTIVATE_LIGHT_PACK,
    SET_LIGHT_PACK_VALUE,
    SET_COLOR,
    SET_COLOR_AND_STOP_ANIMATION,
    STOP_LIGHT_PACK,
    TURN_OFF_LIGHTS
}
