/*
 * Runs an input method that shows one of two input views: a plain QWERTY KeyboardView, or a flag
 * layout with a template list, an all-flags list, a hashtag switch, a location label and a
 * repeating backspace. The mode is kept in useRegularKeyboard, and every change to it goes through
 * setInputView(onCreateInputView()), which rebuilds the whole view. onShowInputRequested picks the
 * mode from the calling app's name, and the mode buttons switch it by hand. When the keyboard
 * launches one of the app's activities it sets wentToActivity, so onWindowShown reloads location
 * and templates on return.
 */
package com.rennerex.rennerex;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.graphics.Color;
import android.inputmethodservice.InputMethodService;
import android.inputmethodservice.Keyboard;
import android.inputmethodservice.KeyboardView;
import android.os.IBinder;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SwitchCompat;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.inputmethod.InputBinding;
import android.view.inputmethod.InputConnection;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.f2prateek.rx.preferences.Preference;
import com.google.android.gms.analytics.HitBuilders;
import com.rennerex.rennerex.keyboard.CategorySpinnerAdapter;
import com.rennerex.rennerex.keyboard.InstaKeyboardActionListener;
import com.rennerex.rennerex.keyboard.KeyboardSetting;
import com.rennerex.rennerex.keyboard.flaglist.FlagListAdapter;
import com.rennerex.rennerex.keyboard.templates.TemplateAdapter;
import com.rennerex.rennerex.misc.TemplateManager;
import com.rennerex.rennerex.misc.UserPreferences;
import com.rennerex.rennerex.reviews.TICK;
import com.jakewharton.rxbinding.view.RxView;
import com.jakewharton.rxbinding.widget.RxCompoundButton;

import java.util.concurrent.TimeUnit;

import rx.Observable;
import rx.Subscription;
import rx.functions.Action1;

import timber.log.Timber;

public class InstaIME extends InputMethodService {

    /**
     * Entries are matched as prefixes of the calling app's name, so any name starting with one of
     * them also selects the regular keyboard; the second entry is this app's own package.
     */
    public static final String[] excludedApps = {"com.google.uid.shared", MyApplication.class.getPackage().getName()};
    private boolean caps = false;
    /**
     * Root of the current input view: a KeyboardView in regular mode, the flag layout otherwise.
     */
    private View kv;
    private Keyboard keyboard;
    private boolean personalizeClicked;
    @BindView(R.id.recyclerview)
    RecyclerView templatesRV;
    private TemplateAdapter templatesAdapter;
    @BindView(R.id.personalize)
    Button personalize;
    @BindView(R.id.location)
    TextView location;
    @BindView(R.id.hashtag_switch)
    SwitchCompat hashtagSwitch;
    @BindView(R.id.hashtag_wrap)
    LinearLayout hashtagWrap;
    @BindView(R.id.location_wrap)
    LinearLayout locationWrap;
    @BindView(R.id.spinner)
    Spinner spinner;
    @BindView(R.id.tab1)
    LinearLayout tab1;
    @BindView(R.id.all_flags_recycler)
    RecyclerView allFlagsRecycler;
    @BindView(R.id.tab2)
    LinearLayout tab2;
    @BindView(R.id.keyboard_flag)
    LinearLayout keyboardFlag;
    @BindView(R.id.backspace)
    ImageView backspace;
    @BindView(R.id.settings)
    ImageView languageSwitch;
    private FlagListAdapter flagsAdapter;
    /**
     * Set before launching an activity from the keyboard and cleared by onWindowShown, which then
     * refreshes location and templates once.
     */
    private boolean wentToActivity;
    private boolean locationUnknown;
    /**
     * Shared with TemplateAdapter; holds the hashtag mode the templates are rendered with and
     * survives view rebuilds.
     */
    private KeyboardSetting settings;
    private Preference<Boolean> prefHashTagMode;
    //Regular keyboard
    private boolean useRegularKeyboard;

    /**
     * Non-null while backspace is held; it is the running repeat-delete timer.
     */
    Subscription deletingCharacters;
    private Subscription hashTagModeSubscription;
    private InputMethodManager mInputMethodManager;

    @Override
    public void onCreate() {
        // The theme is set before super.onCreate so views inflated by this service use AppTheme.
        setTheme(R.style.AppTheme);
        super.onCreate();
        ReviewPrompt.tick(TICK.KEYBOARD_OPENED);
        // Used to decide whether to offer and perform switching to the next keyboard; it may be
        // null, so both uses check it.
        mInputMethodManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
    }

    @Override
    public View onCreateInputView() {
        // Called again by setInputView whenever the mode flips. The flag layout is re-bound
        // through ButterKnife and its view subscriptions are registered again each time; the
        // keyboard setting is kept and the hashtag preference subscription replaces the last one.
        if (useRegularKeyboard) {
            kv = getLayoutInflater().inflate(R.layout.keyboard_regular, null);
            keyboard = new Keyboard(getApplicationContext(), R.xml.qwerty);
            ((KeyboardView) kv).setKeyboard(keyboard);
            ((KeyboardView) kv).setOnKeyboardActionListener(new InstaKeyboardActionListener(this, getApplicationContext(), keyboard, ((KeyboardView) kv)));
        } else {
            kv = getLayoutInflater().inflate(R.layout.keyboard_rennerex, null);
            // Fills every @BindView field from the new layout and attaches the click handlers;
            // everything below reads those fields, so this must come first.
            ButterKnife.bind(this, kv);

            //Hook up hashtag preference with settings
            prefHashTagMode = UserPreferences.getRxPreferences().getBoolean("KEYBOARD_HASHTAG_MODE", false);
            // Created only once, so the same object handed to earlier adapters keeps being updated
            // across rebuilds.
            if (settings == null) settings = new KeyboardSetting();
            // An unset preference counts as hashtag mode off.
            settings.setHashTagsMode(prefHashTagMode.isSet() ? prefHashTagMode.get() : false);

            //Template list
            templatesAdapter = new TemplateAdapter(this, TemplateManager.getTemplates(), settings);
            templatesRV.setAdapter(templatesAdapter);
            templatesRV.setLayoutManager(new LinearLayoutManager(this));
            templatesRV.setHasFixedSize(true);

            //All flags list
            flagsAdapter = new FlagListAdapter(getApplicationContext(), this);
            allFlagsRecycler.setAdapter(flagsAdapter);
            allFlagsRecycler.setLayoutManager(new LinearLayoutManager(this));
            allFlagsRecycler.setHasFixedSize(true);

            //Listen to preference changes (if other components change hashtag)
            if (hashTagModeSubscription != null) hashTagModeSubscription.unsubscribe();
            // On each preference value the switch is moved only if it differs, then the shared
            // settings change and the template list redraws with the new hashtag mode.
            hashTagModeSubscription = prefHashTagMode.asObservable().subscribe(new Action1<Boolean>() {
                @Override
                public void call(Boolean checked) {
                    if (hashtagSwitch.isChecked() != checked) {
                        hashtagSwitch.setChecked(checked);
                    }
                    settings.setHashTagsMode(checked);
                    templatesAdapter.notifyDataSetChanged();
                }
            });

            //Listen to hashtag switch changes and update backing preference accordingly
            RxCompoundButton.checkedChanges(hashtagSwitch).subscribe(new Action1<Boolean>() {
                @Override
                public void call(Boolean isChecked) {
                    Preference<Boolean> prefHashTagMode = UserPreferences.getRxPreferences().getBoolean("KEYBOARD_HASHTAG_MODE", false);
                    // Writing only when the value differs stops a loop: the preference listener's
                    // setChecked fires this again with an equal value, which is then ignored.
                    if (!prefHashTagMode.isSet() || prefHashTagMode.get() != isChecked) {
                        prefHashTagMode.set(isChecked);
                    }
                }
            });

            //Toggle location picker on clicks
            RxView.clicks(locationWrap).throttleFirst(1, TimeUnit.SECONDS).subscribe(new Action1<Void>() {
                @Override
                public void call(Void aVoid) {
                    // throttleFirst passes the first tap and drops any others within the next
                    // second, so a quick double tap opens one picker.
                    openLocationPicker();
                }
            }, new Action1<Throwable>() {
                @Override
                public void call(Throwable throwable) {
                    // An error in the click stream shows a short toast and reports an Error event;
                    // the Rx subscription ends after an error.
                    Toast.makeText(InstaIME.this, "Sorry! Something went wrong", Toast.LENGTH_SHORT).show();
                    Analytics.event(InstaIME.this, new HitBuilders.EventBuilder()
                            .setCategory("Error")
                            .setAction("Cannot open location picker"));
                }
            });

            //Support long press for backspace
            backspace.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    // Down starts the repeat delete; up, cancel or outside stop it; move is
                    // ignored, so sliding a held finger keeps deleting.
                    switch (event.getAction()) {
                        case MotionEvent.ACTION_DOWN: {
                            startsDeletingCharacters(true);
                        }
                        break;

                        case MotionEvent.ACTION_CANCEL:
                        case MotionEvent.ACTION_UP:
                        case MotionEvent.ACTION_OUTSIDE: {
                            startsDeletingCharacters(false);
                        }
                        break;

                        case MotionEvent.ACTION_MOVE:
                            break;
                    }
                    // Consume the event so no click is triggered
                    return true;
                }
            });

            setupCategorySpinner();
            setupLocation();

            // The settings button, bound as languageSwitch, is made visible only when the system
            // offers switching from this keyboard; otherwise its layout default stays.
            if (mInputMethodManager != null && mInputMethodManager.shouldOfferSwitchingToNextInputMethod(getToken())) {
                languageSwitch.setVisibility(View.VISIBLE);
            }
        }
        return kv;
    }

    /**
     * Starting while a timer runs does nothing, so repeated down events never stack timers. The
     * interval fires at once and then every 100 ms, so holding for 350 ms deletes four times, at
     * 0, 100, 200 and 300 ms. Stopping unsubscribes and clears the field so the next press starts
     * a new timer.
     */
    private void startsDeletingCharacters(boolean state) {
        if (state && deletingCharacters == null) {
            deletingCharacters = Observable.interval(0, 100, TimeUnit.MILLISECONDS).asObservable().subscribe(new Action1<Long>() {
                @Override
                public void call(Long aLong) {
                    // Without a connection, or with one that gives no text, nothing is deleted.
                    InputConnection inputConnection = getCurrentInputConnection();
                    if (inputConnection == null) return;
                    // A selection is removed whole by committing an empty string in its place,
                    // before any char-by-char removal is tried.
                    CharSequence charSequence = inputConnection.getSelectedText(0);
                    if (charSequence != null && charSequence.length() > 0) {
                        inputConnection.commitText("", 1);
                    } else {
                        CharSequence fourBefore = inputConnection.getTextBeforeCursor(4, 0);
                        CharSequence twoBefore = inputConnection.getTextBeforeCursor(2, 0);
                        // Two surrogate pairs in a row, such as a regional-indicator flag, are
                        // removed together as four chars. A single pair takes two chars, otherwise
                        // one char is removed.
                        if (fourBefore == null || twoBefore == null) return;
                        // Near the start of the text fewer chars come back, so the length checks
                        // fall through: with three chars before the cursor only the two-char test
                        // can match.
                        if ((fourBefore.length() == 4) && (Character.isSurrogatePair(fourBefore.charAt(0), fourBefore.charAt(1)) && Character.isSurrogatePair(fourBefore.charAt(2), fourBefore.charAt(3)))) {
                            inputConnection.deleteSurroundingText(4, 0);
                        } else if ((twoBefore.length() == 2) && (Character.isSurrogatePair(twoBefore.charAt(0), twoBefore.charAt(1)))) {
                            inputConnection.deleteSurroundingText(2, 0);
                        } else {
                            inputConnection.deleteSurroundingText(1, 0);
                        }
                    }
                }
            });
        } else if (!state && deletingCharacters != null && !deletingCharacters.isUnsubscribed()) {
            deletingCharacters.unsubscribe();
            deletingCharacters = null;
        }
    }

    /**
     * Launches the location picker from the service context, which needs FLAG_ACTIVITY_NEW_TASK
     * since there is no calling activity; wentToActivity makes onWindowShown reload the location
     * on return.
     */
    public void openLocationPicker() {
        wentToActivity = true;
        Intent intent = new Intent(this, PickLocationActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.addFlags(Intent.FLAG_ACTIVITY_MULTIPLE_TASK);
        startActivity(intent);
    }

    /**
     * Reloads once per trip out: the flag is cleared first, then location and the template list
     * are read again so choices made in the activity show up.
     */
    @Override
    public void onWindowShown() {
        super.onWindowShown();
        if (wentToActivity) {
            wentToActivity = false;
            setupLocation();
            templatesAdapter.useTemplates(TemplateManager.getTemplates());
            templatesAdapter.notifyDataSetChanged();
        }
    }

    /**
     * When no flag layout has been bound yet, location is null and there is no label to fill,
     * which is recorded in locationUnknown.
     */
    private void setupLocation() {
        if (location == null) {
            locationUnknown = true;
            return;
        }

        //Read location
        Preference<String> countryCode = UserPreferences.getRxPreferences().getString("KEYBOARD_USER_COUNTRY_CODE", "");
        UserPreferences.getRxPreferences().getString("KEYBOARD_USER_COUNTRY", "");
        Preference<String> city = UserPreferences.getRxPreferences().getString("KEYBOARD_USER_CITY", "");
        // Both country code and city are needed; if either is empty the label asks the user to
        // choose a location.
        if (TextUtils.isEmpty(countryCode.get()) || TextUtils.isEmpty(city.get())) {
            location.setText(getString(R.string.choose_location));
        } else {
            String cityString = city.get();
            // Cities over 12 chars are cut to 12 plus an ellipsis, and anything over 10 then uses
            // the small font: a 14-char city shows as 13 chars in small type, an 11-char one uncut
            // in small type, a 6-char one in normal type.
            if (cityString != null && cityString.length() > 12) {
                cityString = cityString.substring(0, 12) + "\u2026";
            }
            if (cityString != null && cityString.length() > 10) {
                location.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimensionPixelSize(R.dimen.font_small));
            } else {
                location.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimensionPixelSize(R.dimen.font_normal));
            }

            // Shown as the city, then the country code, with a comma between.
            location.setText(String.format("%s, %s", cityString, countryCode.get()));
        }
    }

    private void setupCategorySpinner() {
        CategorySpinnerAdapter adapter = new CategorySpinnerAdapter(getApplicationContext(), android.R.layout.simple_list_item_1);
        spinner.setAdapter(adapter);
        spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // The first entry shows tab1 and hides tab2; any other entry does the reverse. The
                // chosen row's view, a simple_list_item_1 TextView, is then colored white.
                if (position == 0) {
                    tab1.setVisibility(View.VISIBLE);
                    tab2.setVisibility(View.GONE);
                } else {
                    tab1.setVisibility(View.GONE);
                    tab2.setVisibility(View.VISIBLE);
                }
                ((TextView) view).setTextColor(Color.WHITE);
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        /**
         * Update templates if came back from personalize section
         */
        if (personalizeClicked && templatesAdapter != null) {
            templatesAdapter.notifyDataSetChanged();
        }

        // The location label is refreshed on every configuration change, such as rotation.
        setupLocation();
    }

    /**
     * Resolves the calling app's name from the uid of the current input binding. If the binding,
     * context, package manager or name is missing, the mode is left as it was.
     */
    @Override
    public boolean onShowInputRequested(int flags, boolean configChange) {
        InputBinding binding = this.getCurrentInputBinding();
        String current_app = null;
        if (binding != null) {
            int uid = binding.getUid();
            PackageManager pm;
            if (getApplicationContext() != null) {
                pm = getApplicationContext().getPackageManager();
                if (pm != null) {
                    current_app = pm.getNameForUid(uid);
                }
            }
        }
        if (current_app != null) {
            Timber.d("Calling app : %s", current_app);
            //If application needs to change keyboard mode
            boolean useRegularKeyboardWas = useRegularKeyboard;

            // Reset to flag mode, then set back to regular if the name starts with an entry of
            // excludedApps; for example, a caller whose name begins with this app's package gets
            // the regular keyboard.
            useRegularKeyboard = false;
            for (String app : excludedApps) {
                if (current_app.startsWith(app)) {
                    useRegularKeyboard = true;
                    break;
                }
            }

            // The view is rebuilt only when the mode actually changed, so showing again for the
            // same kind of app keeps the current view and its state.
            if (useRegularKeyboardWas != useRegularKeyboard) {
                setInputView(onCreateInputView());
            }
            return super.onShowInputRequested(flags, configChange);
        } else {
            return super.onShowInputRequested(flags, configChange);
        }
    }

    /**
     * Opens the main activity marked as started from the keyboard. personalizeClicked lets
     * onConfigurationChanged refresh templates, and wentToActivity makes onWindowShown reload
     * templates and location when the keyboard returns.
     */
    @OnClick(R.id.personalize)
    public void onFullModeClicked() {
        personalizeClicked = true;
        Intent intent = new Intent(this, MainActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra("startedFromKeyboard", true);
        wentToActivity = true;
        startActivity(intent);
    }

    @OnClick({R.id.text_mode, R.id.flag_mode})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.text_mode:
                // Switches to regular mode only when not already in it, avoiding a needless
                // rebuild.
                if (!useRegularKeyboard) {
                    useRegularKeyboard = true;
                    setInputView(onCreateInputView());
                }
                break;
        }
    }

    /**
     * Bound to the settings button but moves to the next input method; false means the system may
     * pick any enabled keyboard, not only this one's subtypes.
     */
    @OnClick(R.id.settings)
    public void onSettingsClicked(View view) {
        IBinder token = getToken();
        if (mInputMethodManager != null && mInputMethodManager.shouldOfferSwitchingToNextInputMethod(token)) {
            mInputMethodManager.switchToNextInputMethod(token, false /* onlyCurrentIme */);
        }
    }

    /**
     * Leaves regular mode by rebuilding the flag layout; does nothing when already in flag mode.
     */
    public void switchFromRegularToFlagMode() {
        if (useRegularKeyboard) {
            useRegularKeyboard = false;
            setInputView(onCreateInputView());
        }
    }

    /**
     * Returns the window token of the IME's dialog window, which InputMethodManager needs for
     * switching; null when the dialog or its window is not there yet.
     */
    private IBinder getToken() {
        final Dialog dialog = getWindow();
        if (dialog == null) {
            return null;
        }
        final Window window = dialog.getWindow();
        if (window == null) {
            return null;
        }
        return window.getAttributes().token;
    }
}
