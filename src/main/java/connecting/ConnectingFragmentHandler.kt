/*
 * Shows, refreshes or removes the ConnectingFragment under one tag as ConnectionStateHandler
 * reports shoe state changes. The activity constructor works in the activity's
 * supportFragmentManager and the fragment constructor in childFragmentManager; both pass override
 * providers that return false, so the base class never takes its reset path. Removals fade out and
 * allow state loss, so they can commit even after state is saved.
 */
package connecting

import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import com.jalsalix.adapt.R

class ConnectingFragmentHandler : ConnectionStateHandler {
    val containerId: Int
    val fragmentManager: FragmentManager

    constructor(containerId: Int, activity: AppCompatActivity) : super(
        FalseProvider
    ) {
        this.containerId = containerId
        this.fragmentManager = activity.supportFragmentManager
    }

    constructor(containerId: Int, fragment: Fragment) : super(
        ConnectionFalseProvider
    ) {
        this.containerId = containerId
        this.fragmentManager = fragment.childFragmentManager
    }

    override fun reset() {
        // The fragment is removed first, and then the base class sets both flags to false.
        val currentFragment = fragmentManager.findFragmentByTag(TAG)
        if (currentFragment != null) {
            val ft = fragmentManager.beginTransaction()
            ft.setCustomAnimations(0, R.anim.fade_out)
            ft.remove(currentFragment)
            ft.commitAllowingStateLoss()
        }
        super.reset()
    }

    override fun showConnecting(): Boolean {
        // Returns true only while the screen stays shown. Both connected with the fragment present
        // removes it and returns false; the fragment present but not both connected refreshes its
        // title and returns true. Both connected with no fragment casts null and returns false,
        // and any other case adds a new fragment.
        val currentFragment = fragmentManager.findFragmentByTag(TAG)
        // This represents close the connecting screen
        if ((rightConnected && leftConnected) && currentFragment != null) {
            val ft = fragmentManager.beginTransaction()
            ft.setCustomAnimations(0, R.anim.fade_out)
            ft.remove(currentFragment)
            ft.commitAllowingStateLoss()
            return false
        }
        // This represents keep the Connecting screen
        if ((rightConnected && leftConnected) || currentFragment != null) {
            val connectingFragment = currentFragment as? ConnectingFragment
            if (connectingFragment != null) {
                connectingFragment.updateTitle()
                return true
            } else {
                return false
            }
        }

        // This represents show the connecting screen
        try {
            val ft = fragmentManager.beginTransaction()
            val connectingFragment = ConnectingFragment()
            val args = Bundle()
            args.putInt("PARAM_CONTAINER_ID", containerId)
            connectingFragment.setArguments(args)
            ft.add(containerId, connectingFragment, TAG)
            // commit() throws once state has been saved; the catch turns that, or any other
            // failure, into false.
            ft.commit()
            return true
        } catch (t: Throwable) {
            return false
        }
    }

    companion object {
        private const val TAG = "CONNECTING_FRAGMENT_TAG"
    }
}
