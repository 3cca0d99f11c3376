/* Stand-in for Google Play services tasks: completed tasks; nothing leaves the machine. */
package com.google.android.gms.tasks;

import android.os.Handler;
import android.os.Looper;

/**
 * Makes tasks that are already complete.
 */
public final class Tasks {
    private Tasks() {
    }

    public static <T> Task<T> forResult(T result) {
        return new CompletedTask<>(result, null);
    }

    public static <T> Task<T> forException(Exception exception) {
        return new CompletedTask<>(null, exception);
    }

    /**
     * A task that holds its result or its exception from the start.
     */
    private static final class CompletedTask<T> extends Task<T> {
        private final T result;
        private final Exception exception;

        CompletedTask(T result, Exception exception) {
            this.result = result;
            this.exception = exception;
        }

        @Override
        public boolean isSuccessful() {
            return exception == null;
        }

        @Override
        public <X extends Throwable> T getResult(Class<X> exceptionType) throws X {
            if (exception != null) {
                if (exceptionType.isInstance(exception)) {
                    throw exceptionType.cast(exception);
                }
                // A plain RuntimeException is thrown here, where the library throws
                // RuntimeExecutionException, a subclass of RuntimeException.
                throw new RuntimeException(exception);
            }
            return result;
        }

        @Override
        public Task<T> addOnCompleteListener(OnCompleteListener<T> listener) {
            new Handler(Looper.getMainLooper()).post(() -> listener.onComplete(this));
            return this;
        }
    }
}
