// Stand-in for Google's API error and its status code.
package com.google.android.gms.common.api;

public class ApiException extends Exception {
    private final int status;

    public ApiException(int status) {
        super("status " + status);
        this.status = status;
    }

    public int getStatusCode() { return status; }
}
