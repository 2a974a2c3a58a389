/*
 * Sends Google Analytics event hits, either through a given tracker or through the application's
 * default tracker; a null tracker drops the event without sending.
 */
package com.rennerex.rennerex;

import android.content.Context;

import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;

public class Analytics {

    private static Analytics sAnalytics;

    public Analytics() {
    }

    public static Analytics getInstance() {
        if (sAnalytics == null) {
            sAnalytics = new Analytics();
        }
        return sAnalytics;
    }

    public static void event(Tracker tracker, HitBuilders.EventBuilder eventBuilder) {
        if (tracker != null) {
            tracker.send(eventBuilder.build());
        }
    }

    /**
     * Requires the application context to be a MyApplication, since it is cast directly to reach
     * getDefaultTracker.
     */
    public static void event(Context context, HitBuilders.EventBuilder eventBuilder) {
        MyApplication application = (MyApplication) context.getApplicationContext();
        event(application.getDefaultTracker(), eventBuilder);
    }
}
