package com.flurry.android;

import android.content.Context;

/** Stand-in for the Flurry analytics SDK, which no registry here serves: it records nothing. */
public class FlurryAgent {
    public static void setContinueSessionMillis(long millis) {
    }

    public static void onStartSession(Context context, String apiKey) {
    }

    public static void onEndSession(Context context) {
    }

    public static void onPageView() {
    }
}
