/*
 * Saved state that carries a map from string keys to Bundles alongside the superclass state.
 * writeToParcel writes the entry count, then all keys, then all Bundles in index order. The parcel
 * constructor reads them back in that same order and re-inserts each pair. Any change to one side
 * must be mirrored in the other. CREATOR also supports parcels read without a class loader,
 * passing null in that case.
 */
package savedstate;

import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;

import t.g_2;
import v0.a_2;

public final class ExtendableSavedState extends a_2 {
    public static final Creator<ExtendableSavedState> CREATOR =
        new ClassLoaderCreator<ExtendableSavedState>() {
            @Override
            public ExtendableSavedState createFromParcel(Parcel in, ClassLoader loader) {
                return new ExtendableSavedState(in, loader);
            }

            @Override
            public ExtendableSavedState createFromParcel(Parcel in) {
                return new ExtendableSavedState(in, null);
            }

            @Override
            public ExtendableSavedState[] newArray(int size) {
                return new ExtendableSavedState[size];
            }
        };
    public final g_2<String, Bundle> states;

    public ExtendableSavedState(Parcelable superState) {
        super(superState);
        // A fresh state starts with an empty map.
        states = new g_2<>();
    }

    @Override
    public final String toString() {
        return (
            "ExtendableSavedState{"
                + Integer.toHexString(System.identityHashCode(this))
                + " states="
                + states
                + "}"
        );
    }

    @Override
    public final void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        // The map's size comes from field c; h and k return the key and the value at each index.
        final int size = states.c;
        dest.writeInt(size);
        String[] keys = new String[size];
        // This local array shadows the field, so the map is reached through this.states inside the
        // loop.
        Bundle[] states = new Bundle[size];
        for (int i = 0; i < size; i++) {
            keys[i] = this.states.h(i);
            states[i] = this.states.k(i);
        }
        dest.writeStringArray(keys);
        dest.writeTypedArray(states, 0);
    }

    public ExtendableSavedState(Parcel source, ClassLoader loader) {
        super(source, loader);
        final int size = source.readInt();
        String[] keys = new String[size];
        // readStringArray needs an array of exactly the written length, which is why the count is
        // read first.
        source.readStringArray(keys);
        Bundle[] states = new Bundle[size];
        source.readTypedArray(states, Bundle.CREATOR);
        // The map is sized for the read count before the pairs are inserted.
        this.states = new g_2<>(size);
        for (int i = 0; i < size; i++) {
            this.states.put(keys[i], states[i]);
        }
    }
}
