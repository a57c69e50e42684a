package owner

import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.LifecycleRegistry

interface LifecycleOwnerRegistry : LifecycleOwner {
    /**
     * Implementers expose the registry they own alongside what LifecycleOwner requires.
     */
    val registry: LifecycleRegistry

}
