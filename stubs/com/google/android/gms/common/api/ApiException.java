// Stand-in for Google's API error: a() its status code.
package com.google.android.gms.common.api;

public class ApiException extends Exception {
    private final int status;

    public ApiException(int status) {
        super("status " + status);
        this.status = status;
    }

    public int a() { return status; }
}
