/*
 * Maps each supported deep-link path to the handler that checks the link's query parameters and
 * navigates. Each handler instance is created once with its enum constant and is shared by every
 * link with that path. The five lacing sub-actions reuse LacingDeepLinkHandler with a destination
 * type that selects its branch. Plain LACING uses the default type, which requires pairID and
 * starts the lacing activity directly. UNKNOWN has an empty path and no handler.
 */
package app.deeplink

enum class DeepLinkAction(val path: String, val handler: DeepLinkHandler? = null) {
    LACING(
        "/lacing",
        LacingDeepLinkHandler()
    ),
    UNLACING(
        "/lacing/unlace",
        LacingDeepLinkHandler(LacingDeepLinkHandler.SHOE_CONTROLLER_UNLACE_DESTINATION_TYPE)
    ),
    CHANGE_LIGHTS(
        "/lacing/change-lights",
        LacingDeepLinkHandler(LacingDeepLinkHandler.LIGHTING_CHANGE_LIGHTS_DESTINATION_TYPE)
    ),
    LOOSEN(
        "/lacing/loosen",
        LacingDeepLinkHandler(LacingDeepLinkHandler.SHOE_CONTROLLER_LOOSEN_DESTINATION_TYPE)
    ),
    TIGHTEN(
        "/lacing/tighten",
        LacingDeepLinkHandler(LacingDeepLinkHandler.SHOE_CONTROLLER_TIGHTEN_DESTINATION_TYPE)
    ),
    LACETO(
        "/lacing/laceTo",
        LacingDeepLinkHandler(LacingDeepLinkHandler.SHOE_CONTROLLER_LACE_TO_DESTINATION_TYPE)
    ),
    PAIRING(
        "/pairing",
        NoParamLinkRouteToSession()
    ),
    SETTINGS(
        "/settings",
        UnconditionalPairIdRoute()
    ),
    DORSANO(
        "/my-shoes",
        PairIdLinkRouteToSettings()
    ),
    SOFTWARE_UPDATE(
        "/software-update",
        SoftwareUpdateDeepLinkHandler()
    ),
    SUPPORT(
        "/support",
        UnconditionalNoParamRoute()
    ),
    MODES(
        "/modes",
        PairIdLinkRouteToPairing()
    ),
    LIGHTING(
        "/lighting",
        PairIdLinkRoute()
    ),
    BATTERY(
        "/battery",
        BatteryDeepLinkHandler()
    ),
    CALIBRATE_FIT(
        "/calibrate-fit",
        CalibrateFitDeepLinkHandler()
    ),
    UNKNOWN("");

    companion object
}
