/*
 * Lets fragments ask their host for the focused view, fragment swaps, the back arrow and the
 * title.
 */
package com.rennerex.rennerex;

import android.support.v4.app.Fragment;
import android.view.View;

public interface Navigation {
    View getCurrentFocusView();
    void addFragment(Fragment fragment, boolean addToBackStack);
    void setBackVisible(boolean state);
    void setTitle(String title);
}
