/*
 * Decides when to ask for an app review and builds the dialogs that ask. Usage milestones
 * ("ticks") are stored in shared preferences through UserPreferences. tick sets a boolean
 * milestone to true or adds one to a counter, and untick reverses either. isUserReadyForReview
 * reads those stored values. getDialog builds a two-step dialog flow whose "Remind me later"
 * buttons untick REVIEW_PROMPT_SHOWED so the check can pass again. All state lives in the
 * preferences, so it persists across launches and every caller sees the same values.
 */
package com.rennerex.rennerex;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.support.annotation.NonNull;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.f2prateek.rx.preferences.Preference;
import com.rennerex.rennerex.misc.UserPreferences;
import com.rennerex.rennerex.misc.Utils;
import com.rennerex.rennerex.reviews.TICK;

import java.lang.ref.WeakReference;

import timber.log.Timber;

public class ReviewPrompt {

    /**
     * Created on the first getInstance call and reused after that.
     */
    private static ReviewPrompt sInstance;

    public static ReviewPrompt getInstance() {
        if (sInstance == null) {
            sInstance = new ReviewPrompt();
        }
        return sInstance;
    }

    /**
     * The TICK's class picks the storage type. A Boolean tick is set to true, so repeating it
     * changes nothing. An Integer tick is read and written back plus one, e.g. 2 becomes 3. A tick
     * of any other class is only logged.
     */
    public static void tick(TICK tick) {
        Timber.d("Tick : %s", tick);

        if (tick.getTickClass() == Boolean.class) {
            UserPreferences.getRxPreferences().getBoolean(tick.getPrefKey()).set(true);
        } else if (tick.getTickClass() == Integer.class) {
            Preference<Integer> countPref = UserPreferences.getRxPreferences().getInteger(tick.getPrefKey());
            countPref.set(countPref.get() + 1);
        }
    }

    /**
     * All four conditions must hold: the app has been opened at least 3 times, the keyboard and
     * the share screen have each been opened, and the prompt has not been shown or was reset by
     * "Remind me later". With only two app opens the result is false whatever the other flags say.
     */
    public static boolean isUserReadyForReview() {
        return hasTickedCountBiggerThan(TICK.APP_OPENED, 3) &&
                hasTicked(TICK.KEYBOARD_OPENED) &&
                hasTicked(TICK.SHARE_SCREEN_OPENED) &&
                !hasTicked(TICK.REVIEW_PROMPT_SHOWED);
    }

    /**
     * Returns false for a null tick or one that is not Boolean-typed, so it never reads a counter
     * as a flag; otherwise it returns the stored boolean.
     */
    private static boolean hasTicked(TICK tick) {
        return !(tick == null || tick.getTickClass() != Boolean.class) && UserPreferences.getRxPreferences().getBoolean(tick.getPrefKey()).get();

    }

    /**
     * A stored count equal to count already passes, since the comparison is >=; null or
     * non-Integer ticks give false.
     */
    private static boolean hasTickedCountBiggerThan(TICK tick, int count) {
        return tick != null && tick.getTickClass() == Integer.class && UserPreferences.getRxPreferences().getInteger(tick.getPrefKey()).get() >= count;
    }

    /**
     * Returns the first dialog built but not shown, so the caller must call show(). It cannot be
     * dismissed by back or outside taps. "Yes" leads to a review request and "No" to a feedback
     * request, and each follow-up dialog is shown at once from the button callback.
     */
    public static MaterialDialog getDialog(final Context context) {

        // The button callbacks reach the context only through this weak reference rather than
        // capturing it directly.
        final WeakReference<Context> weakReference = new WeakReference<>(context);

        MaterialDialog.Builder materialDialog = new MaterialDialog.Builder(context)
                .content("Do you enjoy Rennerex?")
                .cancelable(false)
                .title("\uD83D\uDEA9\uD83D\uDEA9\uD83D\uDEA9")
                .positiveText("Yes")
                .negativeText("No")
                .onPositive(new MaterialDialog.SingleButtonCallback() {
                    @Override
                    public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                        new MaterialDialog.Builder(weakReference.get())
                                .content("You can make the author happy by leaving a review! (Takes less than 2 minutes)")
                                .positiveText("Let's do this")
                                .negativeText("I don't care")
                                .neutralText("Remind me later")
                                .onPositive(new MaterialDialog.SingleButtonCallback() {
                                    @Override
                                    public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                                        // The market: URI opens the store app. If no activity can
                                        // handle it, the ActivityNotFoundException branch opens
                                        // the same listing as a web page.
                                        try {
                                            weakReference.get().startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=com.rennerex.rennerex")));
                                        } catch (ActivityNotFoundException anfe) {
                                            weakReference.get().startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=com.rennerex.rennerex")));
                                        }

                                    }
                                })
                                .onNeutral(new MaterialDialog.SingleButtonCallback() {
                                    @Override
                                    public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                                        // Clearing the shown flag lets isUserReadyForReview
                                        // succeed again on a later check.
                                        untick(TICK.REVIEW_PROMPT_SHOWED);
                                    }
                                })
                                .show();
                    }
                })
                .onNegative(new MaterialDialog.SingleButtonCallback() {
                    @Override
                    public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                        // Follow-up for a user who does not enjoy the app; its "No" button has no
                        // callback attached.
                        new MaterialDialog.Builder(weakReference.get())
                                .content("Could you spend a moment to tell what is wrong?")
                                .positiveText("Yes")
                                .neutralText("Remind me later")
                                .negativeText("No")
                                .onPositive(new MaterialDialog.SingleButtonCallback() {
                                    @Override
                                    public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                                        // Builds an email share with a recipient array, a subject
                                        // from resources, and a body that starts with a prompt
                                        // line followed by the phone details from Utils. It is
                                        // offered through a chooser so the user picks the mail
                                        // app.
                                        Intent i = new Intent(Intent.ACTION_SEND);
                                        i.setType("text/html");
                                        i.putExtra(Intent.EXTRA_EMAIL, new String[]{"feedback@mail.example"});
                                        i.putExtra(Intent.EXTRA_SUBJECT, weakReference.get().getString(R.string.email_feedback_subject));
                                        i.putExtra(Intent.EXTRA_TEXT, "My problem with your app is…\n\n\n" + Utils.getPhoneDetails());
                                        Intent sender = Intent.createChooser(i, weakReference.get().getString(R.string.email_feedback_send_email_chooser));
                                        weakReference.get().startActivity(sender);
                                    }
                                })
                                .onNeutral(new MaterialDialog.SingleButtonCallback() {
                                    @Override
                                    public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                                        // Same reset as the "Remind me later" button in the
                                        // positive branch.
                                        untick(TICK.REVIEW_PROMPT_SHOWED);
                                    }
                                })
                                .show();
                    }
                });

        return materialDialog.build();
    }

    /**
     * Mirror of tick: a Boolean tick is set to false and an Integer tick is decremented by one,
     * e.g. 3 becomes 2.
     */
    private static void untick(TICK tick) {
        Timber.d("Untick : %s", tick);

        if (tick.getTickClass() == Boolean.class) {
            UserPreferences.getRxPreferences().getBoolean(tick.getPrefKey()).set(false);
        } else if (tick.getTickClass() == Integer.class) {
            Preference<Integer> countPref = UserPreferences.getRxPreferences().getInteger(tick.getPrefKey());
            countPref.set(countPref.get() - 1);
        }
    }
}
