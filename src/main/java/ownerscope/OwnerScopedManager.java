package ownerscope;

import androidx.lifecycle.n0_2;
import androidx.lifecycle.q_2;

import java.io.PrintWriter;

public abstract class OwnerScopedManager {
    @Deprecated
    public abstract void dump(String prefix, PrintWriter writer);

    /**
     * The owner must be both q_2 and n0_2; its O() result is passed along.
     */
    public static <T extends q_2 & n0_2> OwnerScopedManager forOwner(T owner) {
        return new OwnerScopedManagerImpl(owner, owner.O());
    }
}
