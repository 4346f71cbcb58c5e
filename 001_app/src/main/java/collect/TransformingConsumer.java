/*
 * Turns a Consumer of transformed values into a Consumer of source values: accept runs each
 * element through MetricRegistry.transform with the stored transformer and hands the result to the
 * delegate. TransformingSpliterator creates one for each traversal call, with mode 1 for
 * tryAdvance and mode 0 for forEachRemaining.
 */
package collect;

import metrics.MetricRegistry;

import java.util.function.Consumer;

public final class TransformingConsumer<T, U> implements Consumer<T> {

    public final int mode;
    public final Consumer<? super U> delegate;
    public final com.google.common.collect.a_2<? super T, ? extends U> transformer;

    public TransformingConsumer(Consumer<? super U> delegate,
                         com.google.common.collect.a_2<? super T, ? extends U> transformer, int mode) {
        this.mode = mode;
        this.delegate = delegate;
        this.transformer = transformer;
    }

    public void accept(T element) {
        // Every mode passes the transformed element on.
        switch (mode) {
            case 0:
                delegate.accept(MetricRegistry.transform(transformer, element));
                return;
            default:
                delegate.accept(MetricRegistry.transform(transformer, element));
                return;
        }
    }
}
