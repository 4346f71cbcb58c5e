/*
 * Turns a one-argument Consumer into a BiConsumer that forwards only one of its two arguments,
 * chosen by mode: 0 passes the first, and any other value passes the second.
 */
package collect;

import java.util.function.BiConsumer;
import java.util.function.Consumer;

public final class BiConsumerAdapter implements BiConsumer {
    public final int mode;
    public final Consumer delegate;

    public BiConsumerAdapter(Consumer consumer, int i) {
        this.mode = i;
        this.delegate = consumer;
    }

    @Override
    public void accept(Object obj, Object obj2) {
        switch (this.mode) {
            case 0:
                this.delegate.accept(obj);
                return;
            default:
                this.delegate.accept(obj2);
                return;
        }
    }
}
