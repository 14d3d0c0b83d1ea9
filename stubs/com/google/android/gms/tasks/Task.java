// Stand-in for Google's task: an answer already known, a result or an error.
package com.google.android.gms.tasks;

public class Task<T> {
    private final T result;
    private final Exception error;

    public Task(T result, Exception error) {
        this.result = result;
        this.error = error;
    }

    public <X extends Throwable> T getResult(Class<X> errorType) throws X {
        if (error != null) {
            // Other error types give ClassCastException here, not Google's
            // RuntimeExecutionException.
            throw errorType.cast(error);
        }
        return result;
    }
}
