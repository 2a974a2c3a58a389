/*
 * Drives MainActivity and the screens around it through Robolectric as a user would. The tests
 * cover the splash launch, the first-run coach note, the chain of rating dialogs, tapping,
 * searching, selecting all or none, and grouping by continent. They also cover hiding the bottom
 * bar when a smaller window frame appears, and going back to the keyboard. Each test begins with
 * TestSupport.newProcess. Restart checks destroy the activity, call newProcess again and start a
 * fresh MainActivity, so they see only the state that outlived the activity. TestSupport supplies
 * the helpers that click views and dialog buttons, read the latest dialog and preferences, and
 * start the activity, while list and text here only look up views.
 */
package com.rennerex.rennerex;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Rect;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.view.Display;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.TextView;

import com.afollestad.materialdialogs.DialogAction;
import com.rennerex.rennerex.reviews.TICK;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDisplay;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import static android.os.Looper.getMainLooper;
import static com.rennerex.rennerex.TestSupport.click;
import static com.rennerex.rennerex.TestSupport.idle;
import static com.rennerex.rennerex.TestSupport.labels;
import static com.rennerex.rennerex.TestSupport.latestDialog;
import static com.rennerex.rennerex.TestSupport.prefs;
import static com.rennerex.rennerex.TestSupport.startMain;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    /**
     * FLAGS is the size of the full list without headers. CONTINENTS is the number of headers that
     * grouping adds, so a grouped list holds 249 + 12 = 261 items.
     */
    private static final int FLAGS = 249;
    private static final int CONTINENTS = 12;

    @Before
    public void setUp() {
        TestSupport.newProcess();
    }

    @Test
    public void launcherActivityOpensTheFlagListAfterTheSplash() {
        Context app = RuntimeEnvironment.getApplication();
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        Activity splash = Robolectric.buildActivity(SplashActivity.class, launch).setup().get();
        assertEquals(SplashActivity.class.getName(), launch.getComponent().getClassName());
        // Before the looper runs, the splash has started nothing. The next activity appears only
        // after one second of looper time.
        assertNull(shadowOf(splash).getNextStartedActivity());

        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(1));
        Intent next = shadowOf(splash).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());

        MainActivity main = startMain(next).get();
        assertEquals(FLAGS, list(main).getAdapter().getItemCount());
        // Opening the main screen counts one app open in preferences.
        assertEquals(1, (int) prefs().getInteger(TICK.APP_OPENED.getPrefKey()).get());
    }

    @Test
    public void coachNoteShowsOnceAndSeeMoreOpensTheCoach() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // The cast requires the first-run note to be a support AlertDialog, unlike the
        // MaterialDialogs that the other tests click through DialogAction.
        android.support.v7.app.AlertDialog note = (android.support.v7.app.AlertDialog) latestDialog();
        assertTrue(note.isShowing());
        click(note.getButton(android.content.DialogInterface.BUTTON_POSITIVE));
        assertEquals(KeyboardCoachActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());

        // A second launch must not show the note again. The latest dialog is still the same
        // object, which shows that no new dialog was created.
        Robolectric.buildActivity(MainActivity.class).setup();
        assertTrue(latestDialog() == note);
    }

    @Test
    public void reviewChainAsksForAReviewOrFeedback() {
        // Two opens plus the keyboard tick are not enough. Readiness also needs the share-screen
        // tick, and it is checked before that tick is set and again after the prompt.
        prefs().getInteger(TICK.APP_OPENED.getPrefKey()).set(2);
        prefs().getBoolean(TICK.KEYBOARD_OPENED.getPrefKey()).set(true);
        assertFalse(ReviewPrompt.isUserReadyForReview());
        prefs().getBoolean(TICK.SHARE_SCREEN_OPENED.getPrefKey()).set(true);

        // Showing the first dialog stores REVIEW_PROMPT_SHOWED, and that turns readiness off so
        // the chain does not start again.
        MainActivity main = startMain(null).get();
        assertTrue(latestDialog().isShowing());
        assertTrue(prefs().getBoolean(TICK.REVIEW_PROMPT_SHOWED.getPrefKey()).get());
        assertFalse(ReviewPrompt.isUserReadyForReview());

        // Positive and then neutral clears the shown flag, which makes the user ready again so the
        // chain returns on the next launch.
        click(DialogAction.POSITIVE);
        click(DialogAction.NEUTRAL);
        assertFalse(prefs().getBoolean(TICK.REVIEW_PROMPT_SHOWED.getPrefKey()).get());
        assertTrue(ReviewPrompt.isUserReadyForReview());

        startMain(null);
        // Two positives lead to the store page. That intent is started from the application
        // context, so it is read from the application's shadow and not the activity's.
        click(DialogAction.POSITIVE);
        click(DialogAction.POSITIVE);
        assertEquals("market://details?id=com.rennerex.rennerex",
                shadowOf(main.getApplication()).getNextStartedActivity().getDataString());

        // Clearing the flag by hand allows a third round within the same test.
        prefs().getBoolean(TICK.REVIEW_PROMPT_SHOWED.getPrefKey()).set(false);
        MainActivity unhappy = startMain(null).get();
        // Negative and then positive takes the unhappy path: a chooser wraps an ACTION_SEND intent
        // with the feedback address and the subject string resource.
        click(DialogAction.NEGATIVE);
        click(DialogAction.POSITIVE);
        Intent chooser = shadowOf(unhappy).getNextStartedActivity();
        Intent email = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, email.getAction());
        assertEquals("feedback@mail.example", email.getStringArrayExtra(Intent.EXTRA_EMAIL)[0]);
        assertEquals(unhappy.getString(R.string.email_feedback_subject), email.getStringExtra(Intent.EXTRA_SUBJECT));
    }

    @Test
    public void tappingAFlagSelectsItAndTheSelectionSurvivesARestart() {
        ActivityController<MainActivity> controller = startMain(null);
        MainActivity main = controller.get();
        RecyclerView list = list(main);
        List<String> shown = labels(list);
        List<String> sorted = new ArrayList<>(shown);
        // Comparing against a sorted copy proves the default list is already in alphabetic order.
        java.util.Collections.sort(sorted);
        assertEquals(sorted, shown);
        assertEquals("Afghanistan", shown.get(0));

        click(list.getChildAt(0));
        View row = list.getChildAt(0);
        // Selecting a flag shows its check mark, tints its label with the accent colour, updates
        // the summary and reveals the use-it bar.
        assertEquals(View.VISIBLE, row.findViewById(R.id.checked).getVisibility());
        assertEquals(ContextCompat.getColor(main, R.color.colorAccent), ((TextView) row.findViewById(R.id.label)).getCurrentTextColor());
        assertEquals("1 Selected", text(main, R.id.label_summary));
        assertEquals(View.VISIBLE, main.findViewById(R.id.use_it_wrap).getVisibility());

        // The activity is torn down fully and newProcess runs before the restart. A first row that
        // is still checked proves the selection was stored, not just held by the old activity.
        controller.pause().stop().destroy();
        TestSupport.newProcess();
        View restored = list(startMain(null).get()).getChildAt(0);
        assertEquals(View.VISIBLE, restored.findViewById(R.id.checked).getVisibility());
    }

    @Test
    public void searchFiltersByNameAndClosingRestoresTheList() {
        MainActivity main = startMain(null).get();
        shadowOf(main).clickMenuItem(R.id.menu_option_search);
        assertEquals(View.VISIBLE, main.findViewById(R.id.search_wrap).getVisibility());
        InputMethodManager imm = (InputMethodManager) main.getSystemService(Context.INPUT_METHOD_SERVICE);
        // Opening search also raises the soft keyboard.
        assertTrue(shadowOf(imm).isSoftInputVisible());

        EditText search = main.findViewById(R.id.search_input);
        // "GER" matches anywhere in a name regardless of case, so Algeria, Niger and Nigeria
        // appear next to Germany in alphabetic order. idle drains the main looper so the filter
        // has applied before the labels are read.
        search.setText("GER");
        idle();
        assertEquals(java.util.Arrays.asList("Algeria", "Germany", "Niger", "Nigeria"), labels(list(main)));

        // Closing the search clears the query and brings back all 249 rows.
        click(main.findViewById(R.id.close_search_wrap));
        assertEquals(View.GONE, main.findViewById(R.id.search_wrap).getVisibility());
        assertEquals("", search.getText().toString());
        assertEquals(FLAGS, list(main).getAdapter().getItemCount());
    }

    @Test
    public void selectAllAndSelectNoneAskOnlyWhenSomethingIsSelected() {
        MainActivity main = startMain(null).get();
        // With nothing selected, select-all acts at once without asking.
        shadowOf(main).clickMenuItem(R.id.menu_option_select_all);
        assertNull(latestDialog());
        assertEquals(FLAGS + " Selected", text(main, R.id.label_summary));

        // Select-none asks first. Negative keeps every selection, and positive clears them all and
        // hides the use-it bar.
        shadowOf(main).clickMenuItem(R.id.menu_option_select_none);
        click(DialogAction.NEGATIVE);
        assertEquals(FLAGS + " Selected", text(main, R.id.label_summary));
        shadowOf(main).clickMenuItem(R.id.menu_option_select_none);
        click(DialogAction.POSITIVE);
        assertEquals(View.GONE, main.findViewById(R.id.use_it_wrap).getVisibility());

        // With one flag selected, select-all asks first, and the count stays at 1 until the dialog
        // is confirmed.
        click(list(main).getChildAt(0));
        shadowOf(main).clickMenuItem(R.id.menu_option_select_all);
        assertTrue(latestDialog().isShowing());
        assertEquals("1 Selected", text(main, R.id.label_summary));
        click(DialogAction.POSITIVE);
        assertEquals(FLAGS + " Selected", text(main, R.id.label_summary));
    }

    @Test
    public void groupingByContinentAddsHeadersInOrderAndIsKept() {
        ActivityController<MainActivity> controller = startMain(null);
        MainActivity main = controller.get();
        shadowOf(main).clickMenuItem(R.id.menu_continent);
        idle();
        RecyclerView list = list(main);
        assertEquals(FLAGS + CONTINENTS, list.getAdapter().getItemCount());
        List<String> shown = labels(list);
        assertEquals("Asia (ex. Near East)", shown.get(0));
        assertEquals("Afghanistan", shown.get(1));
        // View type 0 is a header row and 1 is a flag row, which matches the first two labels.
        assertEquals(0, list.getAdapter().getItemViewType(0));
        assertEquals(1, list.getAdapter().getItemViewType(1));

        controller.pause().stop().destroy();
        TestSupport.newProcess();
        // The grouped count after a restart shows that the grouping choice is stored.
        assertEquals(FLAGS + CONTINENTS, list(startMain(null).get()).getAdapter().getItemCount());
    }

    @Test
    public void openingTheSoftKeyboardHidesTheUseItBar() {
        MainActivity main = startMain(null).get();
        click(list(main).getChildAt(0));
        View useIt = main.findViewById(R.id.use_it_wrap);
        View content = main.findViewById(R.id.content);
        // Robolectric's visible window frame is the display: a smaller display is what a soft
        // keyboard leaves visible.
        Display display = ShadowDisplay.getDefaultDisplay();
        Rect full = new Rect();
        display.getRectSize(full);

        // Halving the display height halves the visible frame. Dispatching a global layout makes
        // the activity's layout listener on the content view compare the sizes again.
        shadowOf(display).setHeight(full.height() / 2);
        content.getViewTreeObserver().dispatchOnGlobalLayout();
        assertEquals(View.GONE, useIt.getVisibility());

        // Restoring the full height shows the bar again, so the check works in both directions.
        shadowOf(display).setHeight(full.height());
        content.getViewTreeObserver().dispatchOnGlobalLayout();
        assertEquals(View.VISIBLE, useIt.getVisibility());
    }

    @Test
    public void menuOpensTheCoachWhichLeadsToTheKeyboardSettings() {
        MainActivity main = startMain(null).get();
        shadowOf(main).clickMenuItem(R.id.menu_keyboard);
        Intent coach = shadowOf(main).getNextStartedActivity();
        assertEquals(KeyboardCoachActivity.class.getName(), coach.getComponent().getClassName());
        KeyboardCoachActivity coachScreen = Robolectric.buildActivity(KeyboardCoachActivity.class, coach).setup().get();
        // The coach screen's settings button opens the system input method settings. The picker
        // button is only clicked and must not throw.
        click(coachScreen.findViewById(R.id.open_settings));
        assertEquals(android.provider.Settings.ACTION_INPUT_METHOD_SETTINGS, shadowOf(coachScreen).getNextStartedActivity().getAction());
        click(coachScreen.findViewById(R.id.open_picker));

        // The other menu item starts an ACTION_VIEW intent whose data is checked only by its host.
        shadowOf(main).clickMenuItem(R.id.menu_facebook);
        Intent facebook = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, facebook.getAction());
        assertTrue(facebook.getDataString().contains("facebook.com"));
    }

    @Test
    public void startedFromTheKeyboardItGoesBackWithoutTheCoachNote() {
        // The extra key must match the one MainActivity reads. With it set, no coach note appears
        // and the use-it bar stays hidden.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MainActivity.class).putExtra("startedFromKeyboard", true);
        MainActivity main = Robolectric.buildActivity(MainActivity.class, intent).setup().get();
        idle();
        assertNull(latestDialog());
        assertEquals(View.GONE, main.findViewById(R.id.use_it_wrap).getVisibility());

        // Going back to the keyboard finishes the activity with RESULT_CANCELED.
        click(main.findViewById(R.id.back_to_keyboard));
        assertEquals(Activity.RESULT_CANCELED, shadowOf(main).getResultCode());
        assertTrue(main.isFinishing());
    }

    private static RecyclerView list(MainActivity main) {
        return main.findViewById(R.id.recyclerview);
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }
}
