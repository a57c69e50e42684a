package app.navigation

import android.app.Activity
import android.content.Context
import android.content.Intent
import app.result.AdaptTransition

/**
 * Describes a navigation event to start a new [Activity].
 *
 * @param activityClass The Activity to be launched.
 * @param isForResult Whether the Activity should be launched for a result
 */
abstract class NavigationDestination<A : Activity> constructor(
  val activityClass: Class<A>,
  private val isForResult: Boolean = false,
) : AdaptTransition() {

  fun navigate(from: Activity) {
    val intent = createIntent(from)
    if (isForResult()) {
      // Every for-result launch uses request code 23.
      from.startActivityForResult(intent, 23)
    } else {
      from.startActivity(intent)
    }
    // The transition is overridden after start and finish, so it applies to this switch.
    if (shouldFinishOrigin()) from.finish()
    from.overridePendingTransition(enterAnimation, exitAnimation)
  }

  fun createIntent(
    context: Context,
  ): Intent {
    val intent = Intent(context, activityClass)

    prepareIntent(intent)

    // The target starts in a cleared new task, leaving it alone on the back stack.
    if (shouldFinishOrigin()) {
      intent.addFlags(
        Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK,
      )
    }
    return intent
  }

  /**
   * Only OnBoardingDestination finishes the origin and clears the task.
   */
  open fun shouldFinishOrigin() = false

  open fun isForResult() = isForResult
}
