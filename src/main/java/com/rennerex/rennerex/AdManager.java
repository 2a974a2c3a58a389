/*
 * Loads a banner ad into an AdView and hides the loading animation placed beside it once loading
 * ends. loadAd builds a request with two test devices, finds the loader as the sibling just before
 * the AdView, and installs a listener that hides the loader whether the ad loads or fails. A
 * lazily created shared instance exists too, but loadAd and the loader lookup are static.
 */
package com.rennerex.rennerex;

import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;

public class AdManager {

    private static AdManager sInstance;

    public AdManager() {
    }

    public static AdManager getInstance() {
        if (sInstance == null) {
            sInstance = new AdManager();
        }
        return sInstance;
    }

    public static void loadAd(AdView adView) {
        if (adView != null) {
            final LoadingWaveView loader = getLoadingViewForAd(adView);
            AdRequest adRequest = new AdRequest.Builder()
                    .addTestDevice("580549919DCD39F7B3BFAE1CDECEF0FB")
                    .addTestDevice("B3EEABB8EE11C2BE770B684D95219ECB")
                    .build();
            adView.setAdListener(new AdListener() {
                @Override
                public void onAdLoaded() {
                    if (loader != null) {
                        loader.setVisibility(View.GONE);
                    }
                    super.onAdLoaded();
                }

                @Override
                public void onAdFailedToLoad(int errorCode) {
                    if (loader != null) {
                        loader.setVisibility(View.GONE);
                    }
                    super.onAdFailedToLoad(errorCode);
                }
            });
            adView.loadAd(adRequest);
        }
    }

    private static LoadingWaveView getLoadingViewForAd(AdView adView) {
        ViewParent parent = null;
        if (adView != null) {
            parent = adView.getParent();
        }
        // The loader must sit directly before the AdView in the same parent: with the AdView at
        // index 2, child 1 is checked; at index 0 nothing is checked, and the null result means no
        // loader gets hidden.
        if (parent != null && parent instanceof ViewGroup) {
            int childIndex = ((ViewGroup) parent).indexOfChild(adView);
            if (childIndex >= 1) {
                View loadingView = ((ViewGroup) parent).getChildAt(childIndex - 1);
                if (loadingView instanceof LoadingWaveView) {
                    return (LoadingWaveView) loadingView;
                }
            }
        }
        return null;
    }
}
