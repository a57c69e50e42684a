package owner

import androidx.lifecycle.q_2

interface LifecycleOwnerRegistry : q_2 {
    /**
     * Implementers expose the registry they own alongside what q_2 requires.
     */
    val registry: LifecycleRegistry

}
