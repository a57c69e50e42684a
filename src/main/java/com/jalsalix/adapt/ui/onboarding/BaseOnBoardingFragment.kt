/*
 * Base for onboarding screens that hands navigation to the host activity. onAttach requires the
 * host to implement OnBoardingStateManager and keeps a reference to it. onCreateView inflates the
 * subclass layout, makes its children opaque, then calls the setupView hook. The nextState methods
 * send a direction, an onboarding type and the subclass's currentOnBoardingState to that manager,
 * which decides the next screen.
 */
package com.jalsalix.adapt.ui.onboarding

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.annotation.LayoutRes

import com.jalsalix.adapt.model.LeftDeviceUUID
import com.jalsalix.adapt.model.OnBoarding
import com.jalsalix.adapt.model.OnBoardingDirection
import com.jalsalix.adapt.model.RightDeviceUUID
import com.jalsalix.adapt.presenter.EventUUID
import com.jalsalix.adapt.ui.base.EventBasedFragment
import com.jalsalix.adapt.ui.ktx.forAllChildren

import java.util.UUID

abstract class BaseOnBoardingFragment : EventBasedFragment() {

    /***************************************************************************
     * Life Cycle
     ***************************************************************************/

    final override fun onAttach(context: Context) {
        super.onAttach(context)

        // Throws IllegalStateException with this message when the host activity is not a manager,
        // so the lateinit below is always set once onAttach returns.
        check(context is OnBoardingStateManager) {
            "Activity must implement ${OnBoardingStateManager::class.java.simpleName}"
        }

        onBoardingStateManager = context
    }

    final override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        // attachToRoot is false because the fragment framework adds the returned view to the
        // container itself.
        val view = inflater.inflate(viewLayout(), container, false)
        // The layout root must be a ViewGroup, or this cast throws ClassCastException.
        animationViews = view as ViewGroup
        // Sets alpha to 1 on every view that forAllChildren visits, so each new view starts fully
        // visible.
        animationViews?.forAllChildren {
            it.alpha = 1f
        }
        // setupView runs after the alpha reset, so a subclass can change alpha again here.
        view.setupView(savedInstanceState)
        return view
    }

    /***************************************************************************
     * Abstract
     ***************************************************************************/

    @LayoutRes
    abstract fun viewLayout(): Int

    /**
     * The subclass's own step, sent to the manager as the origin of each transition.
     */
    abstract val currentOnBoardingState: OnBoarding.State

    /**
     * Optional hook with the inflated layout as receiver, run once per onCreateView.
     */
    open fun View.setupView(savedInstanceState: Bundle?) {
        // no implementation
    }

    /***************************************************************************
     * Animation
     ***************************************************************************/

    fun removeAnimateView(view: View) {
        // Views are only ever added to this list, never removed.
        doNotAnimateViews.add(view)
    }

    /***************************************************************************
     * Navigation
     ***************************************************************************/

    protected fun nextState(onBoardingDirection: OnBoardingDirection) {
        // Uses the manager's current type. Calling this before onAttach throws
        // UninitializedPropertyAccessException.
        nextState(onBoardingDirection, onBoardingStateManager.currentType())
    }

    protected fun nextState(onBoardingDirection: OnBoardingDirection, type: OnBoarding.Type) {
        onBoardingStateManager.nextState(onBoardingDirection, type, currentOnBoardingState)
    }

    /***************************************************************************
     * Internal
     ***************************************************************************/

    private val doNotAnimateViews = mutableListOf<View>()

    private var animationViews: ViewGroup? = null

    /**
     * Each fragment instance, including one recreated by the system, gets a new random UUID under
     * the same eventUUID tag.
     */
    protected val leftDeviceUUID = LeftDeviceUUID(EventUUID(eventUUID.tag, UUID.randomUUID()))

    protected val rightDeviceUUID = RightDeviceUUID(EventUUID(eventUUID.tag, UUID.randomUUID()))

    protected fun currentType(): OnBoarding.Type {
        return onBoardingStateManager.currentType()
    }

    /***************************************************************************
     * Properties
     ***************************************************************************/

    private lateinit var onBoardingStateManager: OnBoardingStateManager
}
