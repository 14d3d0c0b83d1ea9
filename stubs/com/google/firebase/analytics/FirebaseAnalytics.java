// Stand-in for Firebase Analytics: only a field's type here.
package com.google.firebase.analytics;

public class FirebaseAnalytics {
}
