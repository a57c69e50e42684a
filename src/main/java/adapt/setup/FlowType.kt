/*
 * Maps each setup entry point to one flow object, created once per constant, so a currentStep set
 * on it persists between uses.
 */
package adapt.setup

enum class FlowType( val flow: SetupFlow) {
    NORMAL(FirstPairFlow()),
    NORMAL_WITH_ORTHOTICS(OrthoticsFlow()),
    SETTINGS_ADD_PAIR(FullSetupFlow()),
    ADD_PAIR_WITH_ORTHOTICS(OrthoticsFlow()),
    SETTINGS_CALIBRATE(RecalibrateFlow()),
    SETTINGS_CALIBRATE_WITH_ORTHOTICS(OrthoticsFlow()),
    MODES_CALIBRATE(RecalibrateFlow()),
    MODES_CALIBRATE_WITH_ORTHOTICS(OrthoticsFlow());

    /**
     * MODES_CALIBRATE and its orthotics variant return false here.
     */
    val isCalibration get() = this == SETTINGS_CALIBRATE || this == SETTINGS_CALIBRATE_WITH_ORTHOTICS
}
