/*
 * Gives Map.Entry subclasses equality, hashing and text built only from getKey and getValue, so
 * entries with equal key and value compare equal whatever their class.
 */
package collect;

import java.util.Map;
import java.util.Objects;

public abstract class AbstractMapEntry<K, V> implements Map.Entry<K, V> {

    public final boolean equals(Object object) {
        if (!(object instanceof Map.Entry)) {
            return false;
        }
        Map.Entry<?, ?> that = (Map.Entry<?, ?>) object;
        return Objects.equals(this.getKey(), that.getKey()) && Objects.equals(this.getValue(), that.getValue());
    }

    public final int hashCode() {
        K k = this.getKey();
        V v = this.getValue();
        // XOR of null-safe hashes: for example, a null key with a value whose hash is 5 gives 0 ^
        // 5 = 5.
        return ((k == null) ? 0 : k.hashCode())
                ^ ((v == null) ? 0 : v.hashCode());
    }

    public final String toString() {
        return this.getKey() + "=" + this.getValue();
    }
}
