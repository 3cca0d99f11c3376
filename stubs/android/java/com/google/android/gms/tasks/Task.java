/* Stand-in for Google Play services tasks: the Task type; nothing leaves the machine. */
package com.google.android.gms.tasks;

/**
 * The outcome of an operation: a result or an exception. Instances come from Tasks.
 */
public abstract class Task<T> {
    public abstract boolean isSuccessful();

    /**
     * The result; the exception instead when it is of the given type. Any other exception is
     * wrapped in a RuntimeException.
     */
    public abstract <X extends Throwable> T getResult(Class<X> exceptionType) throws X;

    /**
     * The listener hears this task on the main looper.
     */
    public abstract Task<T> addOnCompleteListener(OnCompleteListener<T> listener);
}
