/*
 * Robolectric tests that run InstaIME through ImeHost against a real EditText. They check what
 * lands in the field, which activities start and how the panel reacts to stored preferences. Each
 * test begins in a fresh process and routes RxJava's computation scheduler to a TestScheduler, so
 * timed work such as backspace repeat runs only when a test moves time. Preferences the keyboard
 * must see at startup are written before ImeHost.start.
 */
package com.rennerex.rennerex;

import android.content.Intent;
import android.inputmethodservice.Keyboard;
import android.inputmethodservice.KeyboardView;
import android.os.IBinder;
import android.os.SystemClock;
import android.support.v7.widget.RecyclerView;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputBinding;
import android.view.inputmethod.InputMethodManager;
import android.widget.Spinner;
import android.widget.TextView;

import com.rennerex.rennerex.keyboard.InstaKeyboardActionListener;
import com.rennerex.rennerex.reviews.TICK;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowInputMethodManager;
import org.robolectric.util.ReflectionHelpers;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import rx.functions.Func1;
import rx.plugins.RxJavaHooks;
import rx.schedulers.TestScheduler;

import static com.rennerex.rennerex.TestSupport.click;
import static com.rennerex.rennerex.TestSupport.prefs;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class InstaIMETest {

    /**
     * Virtual clock: scheduled actions fire only on triggerActions or advanceTimeBy.
     */
    private final TestScheduler time = new TestScheduler();

    @Before
    public void setUp() {
        TestSupport.newProcess();
        // From here on, every request for the computation scheduler gets the virtual clock.
        RxJavaHooks.setOnComputationScheduler(new Func1<rx.Scheduler, rx.Scheduler>() {
            @Override
            public rx.Scheduler call(rx.Scheduler scheduler) {
                return time;
            }
        });
    }

    @After
    public void tearDown() {
        // Restores RxJava's own schedulers and drops the spinner property that one test sets, so
        // neither leaks into the next test.
        RxJavaHooks.reset();
        System.clearProperty("robolectric.useRealSpinnerSelection");
    }

    @Test
    public void flagPanelCommitsTemplatesAndOpensThePickerOrTheList() throws Exception {
        ImeHost host = ImeHost.start();
        // Showing the keyboard records that it has been opened.
        assertTrue(prefs().getBoolean(TICK.KEYBOARD_OPENED.getPrefKey()).get());
        RecyclerView templates = host.inputView().findViewById(R.id.recyclerview);
        // With no location stored, the panel offers two templates.
        assertEquals(2, templates.getAdapter().getItemCount());
        assertEquals("Where are you? Choose your location", label(templates, 0));

        // Item 1 commits a count sentence; with nothing visited it reads 0 of 196.
        click(templates.getChildAt(1));
        assertEquals("🌍 0 of 196 countries visited: ", host.field.getText().toString());

        // Item 0 opens the location picker instead of committing text.
        click(templates.getChildAt(0));
        assertEquals(PickLocationActivity.class.getName(), shadowOf(host.ime).getNextStartedActivity().getComponent().getClassName());

        // The row's own action button opens the main screen, marked as started from the keyboard.
        click(templates.getChildAt(1).findViewById(R.id.custom_action));
        assertFromKeyboard(shadowOf(host.ime).getNextStartedActivity());
    }

    @Test
    public void knownLocationFillsTemplatesAddsAnAdAndHashtagsFollowTheSwitch() throws Exception {
        // City, country and a selection are stored before start, so the panel is built with them.
        setLocation("Berlin", "Germany", "DE");
        prefs().getString("KEY_SELECTIONS").set("de");
        ImeHost host = ImeHost.start();
        RecyclerView templates = host.inputView().findViewById(R.id.recyclerview);
        // A known location raises the list to five rows. Position 3 has view type 1, unlike the
        // template rows.
        assertEquals(5, templates.getAdapter().getItemCount());
        assertEquals("Greetings from Berlin, Germany 🇩🇪", label(templates, 0));
        assertEquals("Germany is my 1st country! 🇩🇪", label(templates, 2));
        assertEquals(1, templates.getAdapter().getItemViewType(3));
        assertEquals("Berlin, DE", ((TextView) host.inputView().findViewById(R.id.location)).getText().toString());
        click(templates.getChildAt(0));
        click(templates.getChildAt(2));
        // Each click appends its text at the cursor with no separator.
        assertEquals("Greetings from Berlin, Germany 🇩🇪Germany is my 1st country! 🇩🇪", host.field.getText().toString());

        // The switch is persisted and relabels the templates with hashtags. A newly started
        // keyboard comes up with it checked.
        click(host.inputView().findViewById(R.id.hashtag_switch));
        assertTrue(prefs().getBoolean("KEYBOARD_HASHTAG_MODE").get());
        // Idles the looper so the relabel is in place before it is read.
        host.inputView();
        assertEquals("Greetings from #Berlin, #Germany 🇩🇪", label(templates, 0));
        assertTrue(((android.widget.Checkable) ImeHost.start().inputView().findViewById(R.id.hashtag_switch)).isChecked());
    }

    @Test
    public void allFlagsCommitsEmojiAndTags() throws Exception {
        // This property is needed so that setSelection below reaches the spinner's listener.
        System.setProperty("robolectric.useRealSpinnerSelection", "true");
        ImeHost host = ImeHost.start();
        Spinner spinner = host.inputView().findViewById(R.id.spinner);
        spinner.setSelection(1);
        TestSupport.idle();
        View panel = host.inputView();
        // Choosing entry 1 hides the first tab and shows the all-flags list.
        assertEquals(View.GONE, panel.findViewById(R.id.tab1).getVisibility());
        RecyclerView flags = panel.findViewById(R.id.all_flags_recycler);
        assertEquals(0, flags.getAdapter().getItemViewType(249 / 3));

        // Tag is clicked before emoji: the tag commits the name with a hash, then the emoji
        // commits the flag and a space.
        click(flags.getChildAt(0).findViewById(R.id.tag));
        click(flags.getChildAt(0).findViewById(R.id.emoji));
        assertEquals("#Afghanistan🇦🇫 ", host.field.getText().toString());
    }

    @Test
    public void backspaceDeletesFlagsPairsCharsAndSelections() throws Exception {
        ImeHost host = ImeHost.start();
        View backspace = host.inputView().findViewById(R.id.backspace);
        // A flag is two regional-indicator code points, four chars, and one press removes all of
        // it. A surrogate-pair emoji goes as a unit, and plain text loses one char.
        assertAfterBackspace(host, backspace, "ab🇩🇪", "ab");
        assertAfterBackspace(host, backspace, "a😀", "a");
        assertAfterBackspace(host, backspace, "ab", "a");
        host.field.setText("hello");
        // With "ell" selected, one press deletes the selection and leaves "ho".
        host.field.setSelection(1, 4);
        assertAfterBackspace(host, backspace, null, "ho");

        host.field.setText("abcd");
        host.field.setSelection(4);
        // Holding for 200 ms, releasing and letting a further second pass removes exactly three
        // chars of "abcd".
        touch(backspace, MotionEvent.ACTION_DOWN);
        time.advanceTimeBy(200, TimeUnit.MILLISECONDS);
        touch(backspace, MotionEvent.ACTION_UP);
        time.advanceTimeBy(1, TimeUnit.SECONDS);
        assertEquals("a", host.field.getText().toString());

        // Once input has finished there is no connection, and a press leaves the field unchanged.
        ReflectionHelpers.callInstanceMethod(host.ime, "doFinishInput");
        assertAfterBackspace(host, backspace, null, "a");
    }

    @Test
    public void locationRowShowsTheCityAndRefreshesAfterThePicker() throws Exception {
        ImeHost host = ImeHost.start();
        TextView location = host.inputView().findViewById(R.id.location);
        // Without a stored location the row shows the choose-location prompt, and tapping it opens
        // the picker.
        assertEquals(host.ime.getString(R.string.choose_location), location.getText().toString());
        click(host.inputView().findViewById(R.id.location_wrap));
        assertEquals(PickLocationActivity.class.getName(), shadowOf(host.ime).getNextStartedActivity().getComponent().getClassName());

        setLocation("San Francisco", "United States", "US");
        // onWindowShown rereads the stored location, so the row, its text size and the template
        // count all update.
        host.ime.onWindowShown();
        // "San Francisco", 13 chars, is shown as its first 12 followed by an ellipsis.
        assertEquals("San Francisc…, US", location.getText().toString());
        assertEquals(host.ime.getResources().getDimensionPixelSize(R.dimen.font_small), location.getTextSize(), 0);
        assertEquals(5, ((RecyclerView) host.inputView().findViewById(R.id.recyclerview)).getAdapter().getItemCount());
    }

    @Test
    public void personalizeOpensTheListFromTheKeyboard() throws Exception {
        // The personalize button opens the main screen, marked as started from the keyboard.
        ImeHost host = ImeHost.start();
        click(host.inputView().findViewById(R.id.personalize));
        assertFromKeyboard(shadowOf(host.ime).getNextStartedActivity());
    }

    @Test
    public void textModeTypesOnTheQwertyKeyboardAndGoesBack() throws Exception {
        ImeHost host = ImeHost.start();
        click(host.inputView().findViewById(R.id.text_mode));
        // After the switch to text mode, the input view itself is the QWERTY KeyboardView.
        KeyboardView qwerty = (KeyboardView) host.inputView();
        // The listener is read by reflection and keys are fed to it directly, skipping touch
        // handling.
        KeyboardView.OnKeyboardActionListener keys = ReflectionHelpers.callInstanceMethod(qwerty, "getOnKeyboardActionListener");
        keys.onKey('h', null);
        // Trace: h commits "h"; shift turns on and stays on; i gives "I", then a space, and x
        // gives "X"; delete removes the X, leaving "hI ".
        keys.onKey(Keyboard.KEYCODE_SHIFT, null);
        assertTrue(qwerty.getKeyboard().isShifted());
        keys.onKey('i', null);
        keys.onKey(' ', null);
        keys.onKey('x', null);
        keys.onKey(Keyboard.KEYCODE_DELETE, null);
        final List<Integer> sent = new ArrayList<>();
        // The key listener is set only now, so it records only the Enter from done. Returning true
        // consumes the event.
        host.field.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View view, int keyCode, KeyEvent event) {
                return sent.add(keyCode);
            }
        });
        keys.onKey(Keyboard.KEYCODE_DONE, null);
        TestSupport.idle();
        assertEquals("hI ", host.field.getText().toString());
        assertEquals(KeyEvent.KEYCODE_ENTER, (int) sent.get(0));

        // The flag-mode key brings the flag panel back.
        keys.onKey(InstaKeyboardActionListener.KEYCODE_FLAG_MODE, null);
        assertTrue(host.inputView().findViewById(R.id.recyclerview) != null);
        final int[] refreshes = {0};
        ((RecyclerView) host.inputView().findViewById(R.id.recyclerview)).getAdapter().registerAdapterDataObserver(new RecyclerView.AdapterDataObserver() {
            @Override
            public void onChanged() {
                refreshes[0]++;
            }
        });
        // Toggling hashtags must refresh the template adapter exactly once.
        click(host.inputView().findViewById(R.id.hashtag_switch));
        assertEquals(1, refreshes[0]);
    }

    @Test
    public void excludedAppsGetTheQwertyKeyboard() throws Exception {
        ImeHost host = ImeHost.start();
        // A caller from an unrelated package gets the flag panel. A caller whose name is the app's
        // own package with a :keyboard suffix gets the QWERTY keyboard.
        callFrom(host, "com.example.notes");
        assertFalse(host.inputView() instanceof KeyboardView);
        callFrom(host, RuntimeEnvironment.getApplication().getPackageName() + ":keyboard");
        assertTrue(host.inputView() instanceof KeyboardView);
    }

    @Test
    @Config(shadows = SwitchingInputMethodManager.class)
    public void settingsKeySwitchesToTheNextInputMethodWhenOffered() throws Exception {
        // When the shadow offers switching, the settings key is shown, and one click switches the
        // input method once.
        View settings = ImeHost.start().inputView().findViewById(R.id.settings);
        assertEquals(View.VISIBLE, settings.getVisibility());
        click(settings);
        assertEquals(1, SwitchingInputMethodManager.switches);
    }

    /**
     * A system that offers switching to the next input method.
     */
    @Implements(InputMethodManager.class)
    public static class SwitchingInputMethodManager extends ShadowInputMethodManager {
        /**
         * Counts the calls to switchToNextInputMethod.
         */
        static int switches;

        @Implementation
        protected boolean shouldOfferSwitchingToNextInputMethod(IBinder token) {
            return true;
        }

        @Implementation
        protected boolean switchToNextInputMethod(IBinder token, boolean onlyCurrentIme) {
            switches++;
            return true;
        }
    }

    private static void setLocation(String city, String country, String code) {
        prefs().getString("KEYBOARD_USER_CITY").set(city);
        prefs().getString("KEYBOARD_USER_COUNTRY").set(country);
        prefs().getString("KEYBOARD_USER_COUNTRY_CODE").set(code);
    }

    /**
     * Position is an index among laid-out children, not an adapter position.
     */
    private static String label(RecyclerView list, int position) {
        return ((TextView) list.getChildAt(position).findViewById(R.id.label)).getText().toString();
    }

    private static void assertFromKeyboard(Intent intent) {
        assertEquals(MainActivity.class.getName(), intent.getComponent().getClassName());
        assertTrue(intent.getBooleanExtra("startedFromKeyboard", false));
    }

    /**
     * Sets the text with the cursor at its end; a null text keeps the current text and selection.
     * triggerActions runs only actions due now, so a quick tap deletes once, with no repeat.
     */
    private void assertAfterBackspace(ImeHost host, View backspace, String text, String expected) {
        if (text != null) {
            host.field.setText(text);
            host.field.setSelection(text.length());
        }
        touch(backspace, MotionEvent.ACTION_DOWN);
        time.triggerActions();
        touch(backspace, MotionEvent.ACTION_UP);
        assertEquals(expected, host.field.getText().toString());
    }

    private static void touch(View view, int action) {
        long now = SystemClock.uptimeMillis();
        // Down time and event time are equal, at coordinates 0,0, with no meta state.
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, action, 0, 0, 0));
    }

    private static void callFrom(ImeHost host, String app) throws Exception {
        // The mask keeps the uid within 0 to 65535, never negative, and the same name always gives
        // the same uid.
        int uid = app.hashCode() & 0xffff;
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).setNameForUid(uid, app);
        // Replacing the binding makes the service see that uid as its client. onShowInputRequested
        // then chooses the panel for that client.
        ReflectionHelpers.setField(host.ime, "mInputBinding", new InputBinding(null, null, uid, 0));
        host.ime.onShowInputRequested(0, false);
    }
}
