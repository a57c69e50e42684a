/*
 * Runs one of several UI actions on a target and an argument, selected by kind. Kind 2 logs a
 * breadcrumb for click and profile fetch events and hands the event to a presenter. Kind 3
 * computes a LacingController's drag bounds from a view's position and size, and kind 4 reveals a
 * layout and the onboarding status title. Every other kind invokes the target as an extension
 * lambda on the argument, cast to PairingException. Casts that do not match the kind fail with
 * ClassCastException.
 */
package app.dispatch

import android.widget.LinearLayout
import android.view.View
import androidx.fragment.app.PresenterBase
import app.logging.Logger3
import app.logging2.Logging
import app.ui.LacingController
import app.ui.dpToPx
import app.adapt.onboarding.AdaptShoesOnboardingFragment
import views.ViewHelper
import events.EventParcelable
import onboarding.ClickRequest
import pairing.PairingException
import profile.ProfileFetchEvent

class UiActionRunnable(
    val target: Any,
    val argument:Any,
    val kind: Int
) : Runnable {
    override fun run() {
        when (kind) {
            2 ->
                (target  as EventParcelable).also { event ->
                    val listener = argument as PresenterBase
                    // Errors while building or writing the breadcrumb are swallowed, so delivery
                    // below still happens.
                    try {
                        if (event is ClickRequest) {
                            Logger3.instance.logBreadcrumb("${event.javaClass.simpleName}  $event")

                        } else if (event is ProfileFetchEvent) {
                            Logger3.instance.logBreadcrumb("${event.javaClass.simpleName}  $event")

                        }
                    }catch(e:Throwable) {

                    }
                    try {
                        listener.deliver(event)
                    }catch(e:Throwable) {
                        // A delivery failure goes to logErrorWithCause under the presenter's class
                        // name and is not rethrown out of run.
                        Logging.LogHelper.log(Logger3.instance, argument.javaClass.simpleName, "Prevented fatal: ${e.message}", e, null, 8, null)
                    }
                }

            3 -> {
                val owner = target as LacingController
                val view = argument as View
                owner.startingY = view.y
                val loc = IntArray(2)
                view.getLocationInWindow(loc)
                // The cancel bounds widen the view's window x range by indexLimit dp on each side.
                // For example, with x 100, width 50 and a 10 px margin, the range is 90 to 160.
                owner.cancelX1 = loc[0].toFloat() - dpToPx(
                    view.context,
                    owner.indexLimit
                )
                owner.cancelX2 =
                    loc[0].toFloat() + view.width + dpToPx(
                        view.context,
                        owner.indexLimit
                    )
                val parent = (view.parent as View)
                owner.minY = dpToPx(
                    view.context,
                    owner. ratchetMargin
                )
                // The lowest position keeps unlaceMargin below the view inside its parent. With
                // parent 1000, view 200 and a 40 px margin, maxY is 760 and pendingIndex below is
                // 800.
                owner.maxY =
                    parent.measuredHeight - view.measuredHeight - dpToPx(
                        view.context,
                        owner.unlaceMargin
                    )
                owner.pendingIndex =
                    owner.maxY + dpToPx(
                        view.context,
                        owner.  unlaceMargin
                    )
                // isReady is set only after every bound above has been written.
                owner.isReady = true

            }
            4 ->
                (target as LinearLayout).also { owner ->
                    val companion = AdaptShoesOnboardingFragment.Companion
                    ViewHelper.reveal( owner)
                    val binding =
                        (argument as  AdaptShoesOnboardingFragment).binding ?: throw UninitializedPropertyAccessException("binding")
                    val statusTitle = binding.itemPresetCreation.presetCreationStatusTitle
                    ViewHelper.reveal( statusTitle)
                }


            else -> {
                (target as (PairingException.()->Unit) )?.invoke(argument as PairingException)
            }

        }
    }
}
