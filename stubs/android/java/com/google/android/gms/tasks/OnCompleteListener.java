/* Stand-in for Google Play services tasks: the completion listener; nothing leaves the machine. */
package com.google.android.gms.tasks;

/**
 * Hears a task once it has completed.
 */
public interface OnCompleteListener<T> {
    void onComplete(Task<T> task);
}
