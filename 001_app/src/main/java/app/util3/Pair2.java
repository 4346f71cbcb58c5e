/*
 * Holds two values with value-based equality; hashCode XORs both hashes, nulls counting as 0, so
 * Pair2(a, b) and Pair2(b, a) hash alike.
 */
package app.util3;

import java.util.Objects;

public final class Pair2<F, S> {
	public final F first;
	public final S second;

	public Pair2(F first, S second) {
		this.first = first;
		this.second = second;
	}

	@Override
	public final boolean equals(Object o) {
		if (!(o instanceof Pair2)) {
			return false;
		}
		Pair2 p = (Pair2) o;
		// Objects.equals lets either component be null.
		return Objects.equals(p.first, first) && Objects.equals(p.second, second);
	}

	@Override
	public final int hashCode() {
		return (first == null ? 0 : first.hashCode()) ^ (second == null ? 0 : second.hashCode());
	}

	@Override
	public final String toString() {
		return "Pair{" + first + " " + second + "}";
	}
}
