package app.config.access;

import androidx.lifecycle.h0_2;
import androidx.lifecycle.k_2;
import app.audio.AudioEvaluateStub;

public abstract class StoreFactory {
    public static AudioEvaluateStub evaluator;

    /**
     * The owner must also be an h0_2, or the cast throws ClassCastException.
     */
    public static k1.a_2 createStore(k_2 owner) {
        h0_2 storeOwner = (h0_2) owner;
        return new k1.a_2(owner, storeOwner.t());
    }
}
