/*
 * Shows a Lottie checkmark confirming the shoes are connected, then leaves the selection flow.
 * onCreateView inflates the layout, looks up the checkmark view and starts its animation straight
 * away. When the animation ends, the listener opens the shoe profile from the hosting
 * SelectShoesActivity and finishes that activity.
 */
package com.jalsalix.adapt.ui.dorsano.dorsano

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import com.airbnb.lottie.LottieAnimationView
import com.jalsalix.adapt.R
import com.jalsalix.adapt.ui.dorsano.SelectShoesActivity
import com.jalsalix.adapt.ui.navigation.ShoeProfileNavigate

class SelectShoesConnectedFragment : Fragment() {

    /**
     * Callback through which a listener is asked to load the given SelectShoesScreen state.
     */
    interface FragmentTransitionListener {
        fun loadNextState(state: SelectShoesActivity.SelectShoesScreen)
    }

    private var checkmarkIcon: LottieAnimationView? = null

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(
            R.layout.fragment_selected_shoes_connected,
            container,
            false
        ).apply {
            // Hides the children of the fragment's current view, if it has one
            (view as? ViewGroup)?.apply {
                for (index in 0 until childCount) {
                    getChildAt(index).alpha = 0f
                }
            }
            checkmarkIcon = findViewById(R.id.fragment_select_shoes_connected_check_icon)
            // The animation starts as soon as the view is inflated, before the fragment is
            // attached to a container.
            animateLottie()
        }
    }

    private fun animateLottie() {
        (checkmarkIcon as LottieAnimationView).setVisibility(View.VISIBLE)
        // The listener is added before playAnimation, so the end event is received. The animation
        // plays once per call.
        checkmarkIcon?.addAnimatorListener(object : AnimatorListenerAdapter() {
            override fun onAnimationEnd(animation: Animator?) {
                super.onAnimationEnd(animation)
                // The cast throws ClassCastException if the host activity is not a
                // SelectShoesActivity.
                ShoeProfileNavigate.from(activity as SelectShoesActivity)
                requireActivity().finish()
            }
        })
        checkmarkIcon?.playAnimation()
    }

    companion object {
        /**
         * Returns a new instance with no arguments.
         */
        fun newFragment(): Fragment {
            return SelectShoesConnectedFragment()
        }
    }
}
