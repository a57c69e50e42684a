/*
 * Keeps a ConnectingFragment over a container view while the two sides are not both connected, and
 * fades it out once both are. The rightConnected and leftConnected flags come from ErrorDisplay,
 * and the only other state is the fragment manager, queried by one fixed tag, so at most one
 * connecting fragment is tracked. The secondary constructors pick an activity's
 * supportFragmentManager or a fragment's childFragmentManager. shutdown removes any showing
 * fragment before the base cleanup runs.
 */
package com.jalsalix.adapt.ui.error

import androidx.annotation.IdRes
import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import com.jalsalix.adapt.R
import com.jalsalix.adapt.model.DeviceUUID
import com.jalsalix.innovation.android.bigfoot.ble.model.connection.BigfootConnectionState

class BlurConnectingErrorDisplay(
    @IdRes private val container: Int,
    private val fragmentManager: FragmentManager,
    runtimeOverride: () -> Boolean = { false }
) : ErrorDisplay(runtimeOverride) {
    constructor(
        @IdRes container: Int,
        activity: AppCompatActivity,
        runtimeOverride: () -> Boolean = { false }
    ) : this(container, activity.supportFragmentManager, runtimeOverride)

    constructor(
        @IdRes container: Int,
        fragment: Fragment,
        runtimeOverride: () -> Boolean = { false }
    ) : this(container, fragment.childFragmentManager, runtimeOverride)

    companion object {
        private const val CONNECTING_FRAGMENT_TAG = "CONNECTING_FRAGMENT_TAG"
    }

    override fun updateBasedOnState(
        deviceUUID: DeviceUUID,
        bigfootConnectionState: BigfootConnectionState
    ): Boolean {
        val fragment = fragmentManager.findFragmentByTag(CONNECTING_FRAGMENT_TAG)

        // Both connected with the view still showing: remove it, then fall through to return
        // false.
        if (rightConnected && leftConnected && fragment != null) {
            //We're connected, and we still have a connecting fragment,
            // so we should remove it
            val fragmentTransaction = fragmentManager.beginTransaction()
            // Enter animation 0 means none, so only the exit fades.
            fragmentTransaction.setCustomAnimations(0, R.anim.fade_out)
            fragmentTransaction.remove(fragment).commitNowAllowingStateLoss()
        } else if (!(rightConnected && leftConnected)) {
            //We are not connected, do we have a connecting fragment?
            return if (fragment == null) {
                try {
                    // commitNow can throw, for example after the host has saved its state; the
                    // catch turns that into false, and since no fragment was added a later call
                    // tries again.
                    fragmentManager.beginTransaction()
                        .add(container, ConnectingFragment.newInstance(container), CONNECTING_FRAGMENT_TAG)
                        .commitNow()
                    true
                } catch (e: Throwable) {
                    // Adding may fail; ignore it and report the state as not handled.
                    false
                }
            } else {
                //we are already showing the connecting view, return true, ie we handled it
                true
            }
        }

        // Reached after a removal or when connected with no fragment; neither counts as handled.
        return false
    }

    override fun shutdown() {
        val fragment = fragmentManager.findFragmentByTag(CONNECTING_FRAGMENT_TAG)
        fragment?.let {
            val transaction = fragmentManager.beginTransaction()
            transaction.setCustomAnimations(0, R.anim.fade_out)
            transaction.remove(it).commitNowAllowingStateLoss()
        }
        super.shutdown()
    }
}
