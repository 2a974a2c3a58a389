/*
 * Hosts the app's screens. On start it records an app-open tick, sets the action bar logo, puts a
 * ListFragment into the content area and shows at most one startup dialog: an old-OS notice, the
 * keyboard coach note or a review prompt. Fragments drive navigation through the Navigation
 * methods, which swap fragments with a popup animation and adjust the action bar. A global layout
 * listener compares the visible window frame with the root height to tell when the soft keyboard
 * opens or closes, and passes that state to the list fragment.
 */
package com.rennerex.rennerex;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Rect;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.view.ViewTreeObserver;

import butterknife.ButterKnife;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.f2prateek.rx.preferences.Preference;
import com.google.android.gms.analytics.HitBuilders;
import com.rennerex.rennerex.list.ListFragment;
import com.rennerex.rennerex.misc.UserPreferences;
import com.rennerex.rennerex.reviews.TICK;

import java.lang.ref.WeakReference;

public class MainActivity extends AppCompatActivity implements Navigation {



    private ListFragment listFragment;

    /**
     * Last observed keyboard state; it lets the layout listener react only to changes, because
     * global layout callbacks fire repeatedly.
     */
    private boolean keyboardOpen;

    /**
     * True when the launching intent carries the startedFromKeyboard extra; it suppresses the
     * keyboard coach note.
     */
    private boolean startedFromKeyboard;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        startedFromKeyboard = getIntent() != null && getIntent().hasExtra("startedFromKeyboard");

        ReviewPrompt.tick(TICK.APP_OPENED);

        setContentView(R.layout.activity_main);
        ButterKnife.bind(this);
        ActionBar actionBar = getSupportActionBar();
        if(actionBar != null) {
            actionBar.setDisplayShowHomeEnabled(true);
            actionBar.setLogo(ContextCompat.getDrawable(this,R.drawable.action_bar_logo));
            actionBar.setDisplayUseLogoEnabled(true);
            actionBar.setTitle("");
        }

        // The list is created only when the back stack is empty; otherwise listFragment stays null
        // and makeSpace does nothing.
        if(getSupportFragmentManager().getBackStackEntryCount() == 0) {
            listFragment = new ListFragment();
            addFragment(listFragment,false);
        }

        // The coach note and review prompt are considered only on Lollipop or newer, or once the
        // old-OS notice has been acknowledged. The coach note takes precedence, so a launch shows
        // at most one of them.
        if(Build.VERSION.SDK_INT>=Build.VERSION_CODES.LOLLIPOP || UserPreferences.getRxPreferences().getBoolean("OLD_SDK_SEEN").isSet()) {
            if( !showKeyboardCoachNoteIfApplicable()) {
                if (ReviewPrompt.isUserReadyForReview()) {
                    ReviewPrompt.tick(TICK.REVIEW_PROMPT_SHOWED);
                    ReviewPrompt.getDialog(this).show();
                }
            }
        } else {
            new MaterialDialog.Builder(this)
                    .content(R.string.old_sdk_notice)
                    .onNeutral(new MaterialDialog.SingleButtonCallback() {
                        @Override
                        public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                            // Marks the notice as seen, so later launches skip it and go on to the
                            // coach note and review checks.
                            UserPreferences.getRxPreferences().getBoolean("OLD_SDK_SEEN").set(true);
                        }
                    })
                    .neutralText(R.string.ok)
                    .build().show();
        }

        // keyboard listener

        final View content = findViewById(R.id.content);
        content.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                Rect r = new Rect();
                //r will be populated with the coordinates of your view that area still visible.
                content.getWindowVisibleDisplayFrame(r);

                int screenHeight = content.getRootView().getHeight();

                // r.bottom is the position above soft keypad or device button.
                // if keypad is shown, the r.bottom is smaller than that before.
                int keypadHeight = screenHeight - r.bottom;

                // Example: a root height of 1920 and a visible bottom of 1100 give 820, which is
                // above the 288 threshold, so the keyboard counts as open; a small gap left by the
                // navigation bar stays below the threshold.
                if (keypadHeight > screenHeight * 0.15) { // 0.15 ratio is perhaps enough to determine keypad height.
                    // keyboard is opened
                    if (!keyboardOpen) {
                        keyboardOpen = true;
                        makeSpace(true);
                    }
                }
                else {
                    // keyboard is closed
                    if (keyboardOpen) {
                        keyboardOpen = false;
                        makeSpace(false);
                    }
                }
            }
        });
    }

    /**
     * Passes the keyboard state to the list fragment; it does nothing when this activity did not
     * create the list.
     */
    private void makeSpace(boolean state) {
        if(listFragment != null) {
            listFragment.setUseItWrapHidden(state);
        }
    }

    @Override
    public void onBackPressed() {
        // Pops the top fragment transaction first; the default behaviour, finishing the activity,
        // runs only when there was nothing to pop.
        if(!getSupportFragmentManager().popBackStackImmediate()) {
            super.onBackPressed();
        }
    }

    @Override
    public View getCurrentFocusView() {
        return getCurrentFocus();
    }

    @Override
    public void addFragment(Fragment fragment, boolean addToBackStack) {
        FragmentManager fragmentManager = getSupportFragmentManager();
        FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
        fragmentTransaction.setCustomAnimations(R.anim.popup_enter, R.anim.popup_exit);
        // Replaces whatever is in the window's content container, so only one of these fragments
        // is shown at a time.
        fragmentTransaction.replace(android.R.id.content,fragment);
        if(addToBackStack) {
            // Tagged with the fragment's class name; pressing back then reverts this replace.
            fragmentTransaction.addToBackStack(fragment.getClass().getSimpleName());
        }
        fragmentTransaction.commit();
    }

    /**
     * Returns true when it shows the coach note, which lets onCreate skip the review prompt. The
     * note appears only when the app was not launched from the keyboard and neither button has
     * been pressed on an earlier launch.
     */
    private boolean showKeyboardCoachNoteIfApplicable() {
        final Preference<Boolean> seenCoachNotes = UserPreferences.getRxPreferences().getBoolean("USER_HAD_SEEN_KEYBOARD_COACH_NOTE");
        // Lets the positive button check that the activity is still reachable before it starts the
        // coach screen.
        final WeakReference<Activity> weakReference = new WeakReference<Activity>(this);
        if(!startedFromKeyboard && !seenCoachNotes.isSet()) {
            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            builder.setTitle("Discover Keyboard mode!");

            builder.setMessage(getString(R.string.discover_keyboard_coach_note));

            builder.setPositiveButton("See more", new DialogInterface.OnClickListener() {
                @Override public void onClick(DialogInterface dialogInterface, int i) {
                    if(weakReference.get() != null) {
                        seenCoachNotes.set(true);
                        startActivity(new Intent(weakReference.get(), KeyboardCoachActivity.class));
                        Analytics.event(MainActivity.this, new HitBuilders.EventBuilder()
                                .setCategory("Overlay")
                                .setAction("Keyboard coach note POSITIVE"));
                    }
                }
            });

            builder.setNegativeButton("Close", new DialogInterface.OnClickListener() {
                @Override public void onClick(DialogInterface dialogInterface, int i) {
                    Analytics.event(MainActivity.this, new HitBuilders.EventBuilder()
                            .setCategory("Overlay")
                            .setAction("Keyboard coach note NEGATIVE"));
                    seenCoachNotes.set(true);
                }
            });
            // The dialog cannot be dismissed with back or an outside touch, so the user must press
            // one of the buttons, and each button records the note as seen.
            builder.setCancelable(false);

            Analytics.event(this, new HitBuilders.EventBuilder()
                    .setCategory("Overlay")
                    .setAction("Keyboard coach note DISPLAY"));
            builder.show();
            return true;
        }
        return false;
    }

    @Override
    public void setBackVisible(boolean state) {
        ActionBar supportActionBar = getSupportActionBar();
        if(supportActionBar!=null) {
            supportActionBar.setDisplayHomeAsUpEnabled(state);
        }
    }

    @Override
    public void setTitle(String title) {
        ActionBar supportActionBar = getSupportActionBar();
        if(supportActionBar!=null) {
            supportActionBar.setTitle(title);
        }
    }
}
