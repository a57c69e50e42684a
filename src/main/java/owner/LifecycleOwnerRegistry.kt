package owner

import androidx.lifecycle.LifecycleOwner

interface LifecycleOwnerRegistry : LifecycleOwner {
    /**
     * Implementers expose the registry they own alongside what LifecycleOwner requires.
     */
    val registry: LifecycleRegistry

}
