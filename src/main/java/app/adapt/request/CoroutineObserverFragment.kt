package app.adapt.request

import android.os.Bundle
import com.jalsalix.adapt.coroutine.MainCoroutineScope

abstract class CoroutineObserverFragment : BaseFragment() {
    protected val coroutineScope = MainCoroutineScope()

    /**
     * Both overrides are final, so the scope observes the lifecycle only between onCreate and onDestroyView.
     */
    final override fun onCreate(bundle: Bundle?) {
        super.onCreate(bundle)
        this.lifecycle.addObserver(coroutineScope)
    }

    final override fun onDestroyView() {
        this.lifecycle.removeObserver(coroutineScope)
        super.onDestroyView()
    }
}
