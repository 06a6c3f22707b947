/*
 * Stand-in for Firebase Analytics, whose served build breaks the served AdMob 8.4.0 on one class
 * path: it records nothing.
 */
package com.google.firebase.analytics;

import android.content.Context;

public class FirebaseAnalytics {
    private static FirebaseAnalytics instance;

    public static FirebaseAnalytics getInstance(Context context) {
        if (instance == null) {
            instance = new FirebaseAnalytics();
        }
        return instance;
    }
}
