// Stand-in for Google's rewarded ad: only a field's type here.
package com.google.android.gms.ads.e;

public class b {
}
