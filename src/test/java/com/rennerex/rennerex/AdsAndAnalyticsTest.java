/*
 * Robolectric tests of banner loading and analytics logging. They use the app's test helpers to
 * start a fresh process and the main screen.
 */
package com.rennerex.rennerex;

import android.content.Context;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.google.android.gms.ads.AdView;
import com.google.android.gms.analytics.HitBuilders;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class AdsAndAnalyticsTest {

    @Test
    public void screensLoadTheirBannerAndHideItsLoader() {
        TestSupport.newProcess();
        // Once the screen is up, the view just before the ad in its FrameLayout must be hidden.
        View ad = TestSupport.startMain(null).get().findViewById(R.id.adView);
        FrameLayout banner = (FrameLayout) ad.getParent();
        assertEquals(View.GONE, banner.getChildAt(banner.indexOfChild(ad) - 1).getVisibility());
    }

    @Test
    public void onlyTheLoaderJustBeforeTheAdHides() {
        // Here a TextView sits between the loader and the ad, so loadAd must leave the loader
        // visible.
        Context context = RuntimeEnvironment.getApplication();
        FrameLayout banner = new FrameLayout(context);
        LoadingWaveView loader = new LoadingWaveView(context);
        AdView ad = new AdView(context, null);
        banner.addView(loader);
        banner.addView(new TextView(context));
        banner.addView(ad);
        AdManager.loadAd(ad);
        assertEquals(View.VISIBLE, loader.getVisibility());
    }

    @Test
    public void eventsGoToTheDefaultTrackerAndAreDroppedWithoutOne() {
        TestSupport.newProcess();
        TestSupport.startMain(null);
        // The first Tracker log line must mention normal mode. An event sent to a null tracker
        // must add no further line.
        assertTrue(ShadowLog.getLogsForTag("Tracker").get(0).msg.contains("normal mode"));

        Analytics.event((com.google.android.gms.analytics.Tracker) null, new HitBuilders.EventBuilder().setAction("dropped"));
        assertEquals(1, ShadowLog.getLogsForTag("Tracker").size());
    }
}
