/*
 * Stand-in for the unserved Crashlytics kit: it reports nothing.
 */
package com.crashlytics.android;

public class Crashlytics {
}
