/*
 * Two mutable slots whose value behaviour depends on type: type 1 makes equals, hashCode and
 * toString behave like a two-element pair, while any other type keeps Object's identity-based
 * behaviour.
 */
package app.dispatch;

import java.util.Objects;

public final class PairHolder {
    public Object first;
    public Object second;
    public final int type;

    public PairHolder(int type) {
        this.type = type;
    }

    /**
     * Resets both slots to null; type is final and stays unchanged.
     */
    public final void a() {
        this.first = null;
        this.second = null;
    }

    @Override
    public final boolean equals(Object obj) {
        switch (this.type) {
            case 1:
                // For type 1, equality holds only when obj is an androidx.core.util.Pair and both slots
                // here equal the pair's first and second.
                boolean isPair = obj instanceof androidx.core.util.Pair;
                boolean result = false;
                if (isPair) {
                    androidx.core.util.Pair pair = (androidx.core.util.Pair) obj;
                    if (Objects.equals(pair.first, this.first) && Objects.equals(pair.second, this.second)) {
                        result = true;
                    }
                }
                return result;
            default:
                return super.equals(obj);
        }
    }

    @Override
    public final int hashCode() {
        switch (this.type) {
            case 1:
                Object firstValue = this.first;
                int secondHash = 0;
                // Null slots hash as 0 and the two hashes are XORed, so first "a" and second null
                // give 97, and the same value in both slots gives 0.
                int firstHash = firstValue == null ? 0 : firstValue.hashCode();
                Object secondValue = this.second;
                if (secondValue != null) {
                    secondHash = secondValue.hashCode();
                }
                return firstHash ^ secondHash;
            default:
                return super.hashCode();
        }
    }

    @Override
    public final String toString() {
        switch (this.type) {
            case 1:
                // Slots are joined by one space with no quoting, so first 1 and second null print
                // as Pair{1 null}.
                StringBuilder builder = new StringBuilder("Pair{");
                builder.append(this.first);
                builder.append(" ");
                builder.append(this.second);
                builder.append("}");
                return builder.toString();
            default:
                return super.toString();
        }
    }
}
