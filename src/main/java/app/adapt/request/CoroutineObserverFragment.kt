package app.adapt.request

import android.os.Bundle
import com.jalsalix.adapt.coroutine.MainCoroutineScope

abstract class CoroutineObserverFragment : BaseFragment() {
    private val coroutineScope = MainCoroutineScope()

    /**
     * Both overrides are final, so the scope observes the lifecycle only between G and J.
     */
    final override fun G(bundle: Bundle?) {
        super.G(bundle)
        this.lifecycle.addObserver(coroutineScope)
    }

    final override fun J() {
        this.lifecycle.removeObserver(coroutineScope)
        super.J()
    }
}
