package com.rennerex.rennerex.list;

import android.support.v4.app.Fragment;

import com.google.android.gms.analytics.Tracker;
import com.rennerex.rennerex.MyApplication;

/**
 * Base of the app's screens inside MainActivity.
 */
public class BaseFragment extends Fragment {

    /**
     * The app's default tracker, or null when there is none.
     */
    protected Tracker getTracker() {
        return ((MyApplication) getActivity().getApplication()).getDefaultTracker();
    }
}
