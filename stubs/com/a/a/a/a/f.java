// Stand-in for the billing library's purchase info: e its purchase data.
package com.a.a.a.a;

public class f {
    public final d e;

    public f(d e) { this.e = e; }
}
