/*
 * Lifecycle observer that gets ON_DESTROY through onDestroyView, which takes no action.
 */
package com.jalsalix.ktx.app

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.OnLifecycleEvent

class FragmentViewByIdObserver: LifecycleObserver {
    @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
    fun onDestroyView() {
    }
}
