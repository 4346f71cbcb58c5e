package app.config.access;

import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.ViewModelStoreOwner;
import androidx.loader.app.LoaderManager;
import app.audio.AudioEvaluateStub;

public abstract class StoreFactory {
    public static AudioEvaluateStub evaluator;

    /**
     * The owner must also be a ViewModelStoreOwner, or the cast throws ClassCastException.
     */
    public static LoaderManager createStore(LifecycleOwner owner) {
        return LoaderManager.getInstance((LifecycleOwner & ViewModelStoreOwner) owner);
    }
}
