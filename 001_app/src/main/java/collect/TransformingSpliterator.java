/*
 * Presents a Spliterator over source elements as one over transformed elements, applying the
 * transformer lazily as each element is consumed. Traversal wraps the caller's action in a
 * TransformingConsumer, and splitting wraps the split-off part with the same transformer. The size
 * is reported unchanged.
 */
package collect;

import java.util.Spliterator;
import java.util.function.Consumer;

public final class TransformingSpliterator<F, T> implements Spliterator<T> {

    public final Spliterator<F> delegate;
    public final com.google.common.collect.a_2<? super F, ? extends T> transformer;

    public TransformingSpliterator(Spliterator<F> delegate, com.google.common.collect.a_2<? super F, ? extends T> transformer) {
        this.delegate = delegate;
        this.transformer = transformer;
    }

    @Override
    public boolean tryAdvance(Consumer<? super T> action) {
        return this.delegate.tryAdvance(new TransformingConsumer<>(action, transformer, 1));
    }

    @Override
    public void forEachRemaining(Consumer<? super T> action) {
        this.delegate.forEachRemaining(new TransformingConsumer<>(action, transformer, 0));
    }

    @Override
    public Spliterator<T> trySplit() {
        Spliterator<F> from = this.delegate.trySplit();
        return (from != null) ? new TransformingSpliterator<>(from, this.transformer) : null;
    }

    @Override
    public long estimateSize() {
        return this.delegate.estimateSize();
    }

    @Override
    public int characteristics() {
        // Mapping can create duplicates, break sort order or produce null, so DISTINCT, SORTED and
        // NONNULL are cleared; SIZED and the other flags stay because the count is unchanged.
        return this.delegate.characteristics() & ~(Spliterator.DISTINCT | Spliterator.SORTED | Spliterator.NONNULL);
    }
}
