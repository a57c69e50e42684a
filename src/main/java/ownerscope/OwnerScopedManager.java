package ownerscope;

import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.ViewModelStoreOwner;

import java.io.PrintWriter;

public abstract class OwnerScopedManager {
    @Deprecated
    public abstract void dump(String prefix, PrintWriter writer);

    /**
     * The owner must be both a LifecycleOwner and a ViewModelStoreOwner; its view model store is
     * passed along.
     */
    public static <T extends LifecycleOwner & ViewModelStoreOwner> OwnerScopedManager forOwner(T owner) {
        return new OwnerScopedManagerImpl(owner, owner.getViewModelStore());
    }
}
