/*
 * Groups the onboarding flow types and the states they step through; each Type pairs a numeric
 * code with the rule that orders its states and the state it starts from.
 */
package com.jalsalix.adapt.model

object OnBoarding {
    /**
     * Each constant holds a single rule instance, and rules store the last state passed to them,
     * so every caller of one Type shares that state.
     */
    enum class Type(val value: Int, val onboardingRule: OnBoardingRule, val baseState: State) {

        NORMAL(TypeValue.NORMAL, NormalOnBoardingRule(), State.FETCH_PROFILE),
        SETTINGS_ADD_PAIR(TypeValue.SETTINGS_ADD_PAIR, AddPairOnBoardingRule(), State.PAIR_FIRST_SHOE),
        NORMAL_WITH_ORTHOTICS(TypeValue.NORMAL_WITH_ORTHOTICS, NormalInsertOrthoticsRule(), State.INSERT_ORTHOTICS),
        SETTINGS_CALIBRATE(TypeValue.SETTINGS_CALIBRATE, SettingsCalibrateRule(), State.ADAPT_SHOE),
        SETTINGS_CALIBRATE_WITH_ORTHOTICS(TypeValue.SETTINGS_CALIBRATE_WITH_ORTHOTICS, SettingsCalibrateOrthoticsRule(), State.INSERT_ORTHOTICS);

        fun isNormal() = this == NORMAL || this == NORMAL_WITH_ORTHOTICS

        fun isAddingPair() = this == SETTINGS_ADD_PAIR

        fun isCalibratingOrthotics() = this == NORMAL_WITH_ORTHOTICS
    }

    private object TypeValue {
        const val NORMAL = 0x01
        const val SETTINGS_ADD_PAIR = 0x02
        const val NORMAL_WITH_ORTHOTICS = 0x03
        const val SETTINGS_CALIBRATE = 0x04
        const val SETTINGS_CALIBRATE_WITH_ORTHOTICS = 0x05
    }

    /**
     * Declaration order here does not drive navigation; each rule assigns its own keys.
     */
    enum class State {
        MY_SHOES,
        NOT_STARTED,
        FETCH_PROFILE,
        WELCOME,
        PAIR_FIRST_SHOE,
        CONNECTED_FIRST_SHOE,
        PAIR_SECOND_SHOE,
        CONNECTED_SECOND_SHOE,
        PUT_SHOES_ON,
        ADAPT_SHOE,
        INSERT_ORTHOTICS,
        COMPLETED
    }
}
