/*
 * Polls the activity's left and right battery states in an endless loop and picks a title and
 * message for the pair. It animates the text into the explanation views when it differs, triggers
 * the activity's battery animator with the same snapshot, then waits 1900 ms. The loop has no exit
 * of its own and stops only when the surrounding coroutine is cancelled, which delay reports by
 * throwing. Views are changed outside the delay's context, so run must be called from a context
 * that is allowed to touch views.
 */
package ui.battery

import app.nordanor.util.animateTextChange
import app.bigfoot.notification.BatteryText
import com.jalsalix.adapt.R
import com.jalsalix.adapt.ui.battery.BatteryStateActivity
import resources.toStringResources
import androidx.core.view.ViewCompat
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.withContext

class UpdateBatteryUiCoroutine(private val activity: BatteryStateActivity) {
  suspend fun run() {
    while (true) {
      // The snapshot is taken once per pass, so every branch below and performAnimation judge the
      // same pair of states.
      val states = BatteryInfoStates(
        leftShoeBatteryInfoState = activity.leftBatteryInfoState,
        rightShoeBatteryInfoState = activity.rightBatteryInfoState
      )
      // Branches are tried top to bottom and the first match wins, so a single charging shoe is
      // matched before any one-sided disconnect. For example, left at 25 and not charging with
      // right in error fails the above-30 disconnect test and lands on the above-20 one, giving
      // the 20-30 title with the right-disconnected message.
      val batteryText = when {
        states.leftShoeBatteryInfoState.battery.state.isCharging && states.rightShoeBatteryInfoState.battery.state.isCharging -> {
          BatteryText(
            title = R.string.adapt_battery_view_shoes_charging_title.toStringResources(),
            message = R.string.adapt_battery_screen_both_charging_copy.toStringResources()
          )
        }

        states.leftShoeBatteryInfoState.battery.state.isError && states.rightShoeBatteryInfoState.battery.state.isError -> {
          BatteryText(
            title = R.string.adapt_battery_screen_both_disconnected_title.toStringResources(),
            message = R.string.adapt_battery_screen_both_disconnected_copy.toStringResources()
          )
        }

        // Only one side is charging here, because both charging was matched above; the other side
        // gets the not-charging message whatever its own state.
        states.leftShoeBatteryInfoState.battery.state.isCharging -> {
          BatteryText(
            title = R.string.adapt_battery_view_left_shoe_charging_title.toStringResources(),
            message = R.string.adapt_battery_screen_right_not_charging_copy.toStringResources()
          )
        }

        states.rightShoeBatteryInfoState.battery.state.isCharging -> {
          BatteryText(
            title = R.string.adapt_battery_view_right_shoe_charging_title.toStringResources(),
            message = R.string.adapt_battery_screen_left_not_charging_copy.toStringResources()
          )
        }

        // This is checked before any disconnect case, so two shoes at 100 show the charged text
        // even if one of them reports an error.
        states.rightShoeBatteryInfoState.battery.percent == 100 && states.leftShoeBatteryInfoState.battery.percent == 100 -> {
          BatteryText(
            title = R.string.adapt_battery_screen_on_charger_charged_title.toStringResources(),
            message = R.string.adapt_battery_screen_on_charger_charged_copy.toStringResources()
          )
        }

        // Three tiers of one-sided disconnect follow: above 30, above 20, then above -1. Each tier
        // tests the left side, then the right, and the connected shoe's percent picks the title.
        states.leftShoeBatteryInfoState.battery.percent > 30 && states.rightShoeBatteryInfoState.battery.state.isError -> {
          BatteryText(
            title = R.string.adapt_battery_screen_right_disconnected_title.toStringResources(),
            message = R.string.adapt_battery_screen_right_disconnected_copy.toStringResources()
          )
        }

        states.rightShoeBatteryInfoState.battery.percent > 30 && states.leftShoeBatteryInfoState.battery.state.isError -> {
          BatteryText(
            title = R.string.adapt_battery_screen_left_disconnected_title.toStringResources(),
            message = R.string.adapt_battery_screen_left_disconnected_copy.toStringResources()
          )
        }

        states.leftShoeBatteryInfoState.battery.percent > 20 && states.rightShoeBatteryInfoState.battery.state.isError -> {
          BatteryText(
            title = R.string.adapt_battery_screen_off_charger_20_30_title.toStringResources(),
            message = R.string.adapt_battery_screen_right_disconnected_copy.toStringResources()
          )
        }

        states.rightShoeBatteryInfoState.battery.percent > 20 && states.leftShoeBatteryInfoState.battery.state.isError -> {
          BatteryText(
            title = R.string.adapt_battery_screen_off_charger_20_30_title.toStringResources(),
            message = R.string.adapt_battery_screen_left_disconnected_copy.toStringResources()
          )
        }

        states.leftShoeBatteryInfoState.battery.percent > -1 && states.rightShoeBatteryInfoState.battery.state.isError -> {
          BatteryText(
            title = R.string.adapt_battery_screen_off_charger_0_20_title.toStringResources(),
            message = R.string.adapt_battery_screen_right_disconnected_copy.toStringResources()
          )
        }

        states.rightShoeBatteryInfoState.battery.percent > -1 && states.leftShoeBatteryInfoState.battery.state.isError -> {
          BatteryText(
            title = R.string.adapt_battery_screen_off_charger_0_20_title.toStringResources(),
            message = R.string.adapt_battery_screen_left_disconnected_copy.toStringResources()
          )
        }

        // When neither side is charging or in error, the lower of the two percents picks the tier.
        // For example, left 45 and right 25 fails the above-30 test here and matches the above-20
        // branch next.
        states.rightShoeBatteryInfoState.battery.percent > 30 && states.leftShoeBatteryInfoState.battery.percent > 30 -> {
          BatteryText(
            title = R.string.adapt_battery_screen_off_charger_30_100_title.toStringResources(),
            message = R.string.adapt_battery_screen_off_charger_30_100_copy.toStringResources()
          )
        }

        states.rightShoeBatteryInfoState.battery.percent > 20 && states.leftShoeBatteryInfoState.battery.percent > 20 -> {
          BatteryText(
            title = R.string.adapt_battery_screen_off_charger_20_30_title.toStringResources(),
            message = R.string.adapt_battery_screen_off_charger_20_30_copy.toStringResources()
          )
        }

        states.rightShoeBatteryInfoState.battery.percent > -1 && states.leftShoeBatteryInfoState.battery.percent > -1 -> {
          BatteryText(
            title = R.string.adapt_battery_screen_off_charger_0_20_title.toStringResources(),
            message = R.string.adapt_battery_screen_off_charger_0_20_copy.toStringResources()
          )
        }

        else -> {
          // Reached when a percent is -1 or lower on a side that the charging, both-error and
          // one-sided disconnect branches above did not cover.
          BatteryText(
            title = "",
            message = ""
          )
        }
      }

      //  Update the text.
      if (activity.binding.batteryStateExplanationTitle.text != batteryText.title) {
        // Only a changed title is animated, so a steady state does not replay the text animation
        // on every pass.
        animateTextChange(activity.binding.batteryStateExplanationTitle, batteryText.title)
        // The title is marked as a heading only alongside a title change.
        ViewCompat.setAccessibilityHeading(activity.binding.batteryStateExplanationTitle, true)
      }
      // The message is compared on its own, so a change to the title alone leaves the message
      // still.
      if (activity.binding.batteryStateExplanationMessage.text != batteryText.message) {
        animateTextChange(activity.binding.batteryStateExplanationMessage, batteryText.message)
      }

      //  Perform the state specific animation.
      activity.batteryEventAnimator.performAnimation(states)

      //  Determine how quickly the screen should update again. Decrease number for the Battery UI to update more often.
      withContext(Dispatchers.Default) { delay(1900) }
    }
  }
}
