package app.adapt.request

import android.os.Bundle
import com.jalsalix.adapt.coroutine.MainCoroutineScope

abstract class CoroutineObserverFragment : BaseFragment() {
    protected val coroutineScope = MainCoroutineScope()

    /**
     * The onCreate and onDestroyView overrides are final; the scope observes the lifecycle from onCreate until onDestroy.
     */
    final override fun onCreate(bundle: Bundle?) {
        super.onCreate(bundle)
        this.lifecycle.addObserver(coroutineScope)
    }

    final override fun onDestroyView() {
        super.onDestroyView()
    }

    override fun onDestroy() {
        super.onDestroy()
        this.lifecycle.removeObserver(coroutineScope)
    }
}
