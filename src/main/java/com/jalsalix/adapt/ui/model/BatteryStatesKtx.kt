/*
 * Chooses the battery screen's title and message for the pair of shoes from each shoe's charging
 * flag, error flag and percentage. One when expression tests the cases in a fixed order and
 * returns the first match, so every branch assumes all earlier branches failed. The order is: both
 * charging, both in error, one charging, both full, one in error banded by the other's level, then
 * both connected banded by level. Text comes from string resources through getString.
 */
package com.jalsalix.adapt.ui.model

import com.jalsalix.adapt.BatteryInfoStates
import com.jalsalix.adapt.R
import com.jalsalix.adapt.ui.getString

/**
 * When nothing matches, the title and message are blank; for example, neither shoe charging or in
 * error with one percentage below zero.
 */
fun BatteryInfoStates.getCurrentVisualString(): BatteryText {
    return when {
        leftShoeBatteryInfoState.battery.state.isCharging && rightShoeBatteryInfoState.battery.state.isCharging -> {
            BatteryText(
                getString(R.string.adapt_battery_view_shoes_charging_title),
                getString(R.string.adapt_battery_screen_both_charging_copy)
            )
        }

        // This is checked before single-shoe charging, so two error flags win even if one shoe
        // also reports charging.
        leftShoeBatteryInfoState.battery.state.isError && rightShoeBatteryInfoState.battery.state.isError -> {
            BatteryText(
                getString(R.string.adapt_battery_screen_both_disconnected_title),
                getString(R.string.adapt_battery_screen_both_disconnected_copy)
            )
        }

        // Reaching here means the right shoe is not charging, since both-charging returned above.
        leftShoeBatteryInfoState.battery.state.isCharging -> {
            BatteryText(
                getString(R.string.adapt_battery_view_left_shoe_charging_title),
                getString(R.string.adapt_battery_screen_right_not_charging_copy)
            )
        }

        rightShoeBatteryInfoState.battery.state.isCharging -> {
            BatteryText(
                getString(R.string.adapt_battery_view_right_shoe_charging_title),
                getString(R.string.adapt_battery_screen_left_not_charging_copy)
            )
        }

        // No shoe is charging here, because all charging cases returned earlier.
        rightShoeBatteryInfoState.battery.percent == 100 && leftShoeBatteryInfoState.battery.percent == 100 ->{
            BatteryText(
                getString(R.string.adapt_battery_screen_on_charger_charged_title),
                getString(R.string.adapt_battery_screen_on_charger_charged_copy)
            )
        }

        // Single-error cases are banded by the other shoe's percentage: above 30, then above 20,
        // then 0 or more. For example, left at 25 with right in error skips this and matches the
        // above-20 branch.
        leftShoeBatteryInfoState.battery.percent > 30 && rightShoeBatteryInfoState.battery.state.isError -> {
            BatteryText(
                getString(R.string.adapt_battery_screen_right_disconnected_title),
                getString(R.string.adapt_battery_screen_right_disconnected_copy)
            )
        }

        rightShoeBatteryInfoState.battery.percent > 30 && leftShoeBatteryInfoState.battery.state.isError -> {
            BatteryText(
                getString(R.string.adapt_battery_screen_left_disconnected_title),
                getString(R.string.adapt_battery_screen_left_disconnected_copy)
            )
        }

        leftShoeBatteryInfoState.battery.percent > 20 && rightShoeBatteryInfoState.battery.state.isError -> {
            BatteryText(
                getString(R.string.adapt_battery_screen_off_charger_20_30_title),
                getString(R.string.adapt_battery_screen_right_disconnected_copy)
            )
        }

        rightShoeBatteryInfoState.battery.percent > 20 && leftShoeBatteryInfoState.battery.state.isError -> {
            BatteryText(
                getString(R.string.adapt_battery_screen_off_charger_20_30_title),
                getString(R.string.adapt_battery_screen_left_disconnected_copy)
            )
        }

        // Here the left level is 0 to 20, as higher levels matched the earlier bands.
        leftShoeBatteryInfoState.battery.percent > -1 && rightShoeBatteryInfoState.battery.state.isError -> {
            BatteryText(
                getString(R.string.adapt_battery_screen_off_charger_0_20_title),
                getString(R.string.adapt_battery_screen_right_disconnected_copy)
            )
        }

        rightShoeBatteryInfoState.battery.percent > -1 && leftShoeBatteryInfoState.battery.state.isError -> {
            BatteryText(
                getString(R.string.adapt_battery_screen_off_charger_0_20_title),
                getString(R.string.adapt_battery_screen_left_disconnected_copy)
            )
        }

        // From here both levels must pass, so the lower one picks the band: 80 and 25 fails this
        // and matches the above-20 branch.
        rightShoeBatteryInfoState.battery.percent > 30 && leftShoeBatteryInfoState.battery.percent > 30 -> {
            BatteryText(
                getString(R.string.adapt_battery_screen_off_charger_30_100_title),
                getString(R.string.adapt_battery_screen_off_charger_30_100_copy)
            )
        }

        rightShoeBatteryInfoState.battery.percent > 20 && leftShoeBatteryInfoState.battery.percent > 20 -> {
            BatteryText(
                getString(R.string.adapt_battery_screen_off_charger_20_30_title),
                getString(R.string.adapt_battery_screen_off_charger_20_30_copy)
            )
        }

        // A negative percentage on either shoe fails this and falls to the blank result.
        rightShoeBatteryInfoState.battery.percent > -1 && leftShoeBatteryInfoState.battery.percent > -1 -> {
            BatteryText(
                getString(R.string.adapt_battery_screen_off_charger_0_20_title),
                getString(R.string.adapt_battery_screen_off_charger_0_20_copy)
            )
        }

        else -> BatteryText("", "")
    }
}
