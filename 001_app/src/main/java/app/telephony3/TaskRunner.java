/*
 * Runs a Callable on a background pool and delivers its result or exception to a ResultCallback on
 * the main thread. All TaskRunner instances share one Dispatcher, created by the first constructor
 * call, and so share one cached pool and one main-looper Handler.
 */
package app.telephony3;

import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.Callable;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public final class TaskRunner {

    public final Dispatcher dispatcher;

    public interface ResultCallback<Result> {
        void onResult(Result result);

        void onError(Exception e);
    }

    public final static class Dispatcher {

        public final ExecutorService executor = Executors.newCachedThreadPool();

        @SuppressWarnings("FieldCanBeLocal")
        public final Handler mainHandler = new Handler(Looper.getMainLooper());

    }

    public static Dispatcher instance = null;

    public TaskRunner() {
        // The class lock stops constructors running on different threads from each creating a
        // Dispatcher.
        synchronized (TaskRunner.class) {
            if (instance == null) {
                instance = new Dispatcher();
            }

            dispatcher = instance;
        }
    }

    public final <Result> void execute(Callable<Result> callable, ResultCallback<Result> callback) {
        // Runs the task in the background and reports the outcome on the main thread
        dispatcher.executor.execute(() -> {
            try {
                final Result result = callable.call();
                dispatcher.mainHandler.post(() -> callback.onResult(result));
            } catch (final Exception e) {
                dispatcher.mainHandler.post(() -> callback.onError(e));
            }
        });
    }

}
