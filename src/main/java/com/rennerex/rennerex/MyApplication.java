/*
 * Keeps a process-wide context, sets up UserPreferences at start and lazily builds one analytics
 * tracker that the whole app shares.
 */
package com.rennerex.rennerex;

import android.app.Application;
import android.content.Context;

import com.google.android.gms.analytics.GoogleAnalytics;
import com.google.android.gms.analytics.Tracker;
import com.rennerex.rennerex.misc.Config;
import com.rennerex.rennerex.misc.UserPreferences;

public class MyApplication extends Application {

    private static final String TRACKING_ID = "rennerex";

    private static Context sAppContext;

    private Tracker mTracker;

    @Override
    public void onCreate() {
        super.onCreate();
        // Application.onCreate runs before any activity, service or receiver is created, so those
        // can rely on getAppContext. Content providers are created earlier and would still see
        // null.
        sAppContext = this;
        UserPreferences.init(this);
    }

    public static Context getAppContext() {
        return sAppContext;
    }

    /**
     * The one tracker the app's events go to; null when analytics is turned off.
     */
    public synchronized Tracker getDefaultTracker() {
        if (!Config.ANALYTICS_ENABLED) {
            return null;
        }
        // The method is synchronized, so two threads asking for the first time at once cannot both
        // create a tracker.
        if (mTracker == null) {
            mTracker = GoogleAnalytics.getInstance(this).newTracker(TRACKING_ID);
        }
        return mTracker;
    }
}
