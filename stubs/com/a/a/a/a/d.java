// Stand-in for the billing library's purchase data: a the purchase's JSON, b its signature.
package com.a.a.a.a;

public class d {
    public final String a;
    public final String b;

    public d(String a, String b) {
        this.a = a;
        this.b = b;
    }
}
