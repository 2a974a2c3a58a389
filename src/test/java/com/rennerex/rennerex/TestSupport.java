package com.rennerex.rennerex;

import android.app.Dialog;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.f2prateek.rx.preferences.RxSharedPreferences;
import com.rennerex.rennerex.misc.DataManager;
import com.rennerex.rennerex.misc.UserPreferences;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

import java.util.ArrayList;
import java.util.List;

import static android.os.Looper.getMainLooper;
import static org.robolectric.Shadows.shadowOf;

/**
 * What the tests share: a fresh process, preferences, the main looper and dialogs.
 */
final class TestSupport {

    private TestSupport() {
    }

    /**
     * Forgets the flags DataManager cached, as a new process would; preferences stay.
     */
    static void newProcess() {
        ReflectionHelpers.setStaticField(DataManager.class, "sInstance", null);
    }

    static RxSharedPreferences prefs() {
        return UserPreferences.getRxPreferences();
    }

    static void idle() {
        shadowOf(getMainLooper()).idle();
    }

    /**
     * Starts MainActivity as the splash does, with the coach note already seen.
     */
    static ActivityController<MainActivity> startMain(Intent intent) {
        prefs().getBoolean("USER_HAD_SEEN_KEYBOARD_COACH_NOTE").set(true);
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class, intent).setup();
        idle();
        return controller;
    }

    static Dialog latestDialog() {
        return ShadowDialog.getLatestDialog();
    }

    static void click(DialogAction action) {
        ((MaterialDialog) latestDialog()).getActionButton(action).performClick();
        idle();
    }

    static void click(View view) {
        view.performClick();
        idle();
    }

    /**
     * The labels of the rows the list shows, in order.
     */
    static List<String> labels(RecyclerView list) {
        List<String> labels = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            labels.add(((TextView) list.getChildAt(i).findViewById(R.id.label)).getText().toString());
        }
        return labels;
    }
}
