/*
 * Lists the steps a setup flow can hold as currentStep.
 */
package adapt.setup

enum class SetupStep {
    MY_SHOES,
    NOT_STARTED,
    FETCH_PROFILE,
    WELCOME,
    PAIR_FIRST_SHOE,
    CONNECTED_FIRST_SHOE,
    PAIR_SECOND_SHOE,
    CONNECTED_SECOND_SHOE,
    CHOOSE_YOUR_SHOES,
    PUT_SHOES_ON,
    ADAPT_SHOE,
    INSERT_ORTHOTICS,
    COMPLETED,
    FINISH,
    LOGOUT,
    BATTERY_WARNING,
    FIT_CALIBRATED
}
