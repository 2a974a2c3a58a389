/*
 * Shows the flags the user selected as a line of emoji and lets them share it, copy it or open the
 * keyboard coach. The selection arrives as a Parceler-wrapped list in the arguments written by
 * newInstance and unwrapped in onCreate. onCreateView binds the views with ButterKnife and renders
 * the preview. showPreview rebuilds the preview text and title from flagItems and
 * hidingDuplicates, and the share and copy actions read that preview text back, so they reflect
 * whatever the preview currently shows. Opening the screen also records the SHARE_SCREEN_OPENED
 * milestone for the review prompt.
 */
package com.rennerex.rennerex;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Parcelable;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnCheckedChanged;
import butterknife.OnClick;

import com.f2prateek.rx.preferences.Preference;
import com.google.android.gms.ads.AdView;
import com.rennerex.rennerex.list.BaseFragment;
import com.rennerex.rennerex.misc.Config;
import com.rennerex.rennerex.misc.UserPreferences;
import com.rennerex.rennerex.model.FlagItem;
import com.rennerex.rennerex.reviews.TICK;

import java.util.ArrayList;
import java.util.Locale;

import org.parceler.Parcels;

/**
 * Fragment showing share paragraph.
 */
public class ShareFragment extends BaseFragment {

    private static final String PARAM_SELECTED = "PARAM_SELECTED";

    @BindView(R.id.title)
    TextView title;
    @BindView(R.id.duplicates_control)
    LinearLayout duplicatesControl;
    @BindView(R.id.sample)
    RennerexTextView sample;
    @BindView(R.id.adView)
    AdView adView;
    @BindView(R.id.older_android_warning_close)
    ImageView olderAndroidWarningClose;
    @BindView(R.id.older_android_warning)
    LinearLayout olderAndroidWarning;

    /**
     * When true, the preview drops emoji that already appear earlier in it; the duplicates switch
     * toggles it.
     */
    private boolean hidingDuplicates = false;

    /**
     * Stays null when no arguments were supplied; showPreview then leaves the views untouched.
     */
    private ArrayList<FlagItem> flagItems;

    /**
     * Remembers whether the older-Android warning was closed; onCreateView reads it and the close
     * button sets it.
     */
    private Preference<Boolean> olderAndroidWarningPref;

    public ShareFragment() {
        // Required empty public constructor
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Marks the share screen as seen for ReviewPrompt's readiness check; the flag is boolean,
        // so repeat visits change nothing.
        ReviewPrompt.tick(TICK.SHARE_SCREEN_OPENED);

        if (getArguments() != null) {
            Parcelable parcelable = getArguments().getParcelable(PARAM_SELECTED);
            flagItems = Parcels.unwrap(parcelable);
        }
        setHasOptionsMenu(false);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_share, container, false);
        ButterKnife.bind(this, v);

        // The duplicates switch row is hidden here, so hidingDuplicates stays false unless
        // something makes the row visible again.
        duplicatesControl.setVisibility(View.GONE);

        showPreview();

        // Only reads the preference; isSet below stays false until the close button writes a
        // value.
        olderAndroidWarningPref = UserPreferences.getRxPreferences().getBoolean("OLDER_ANDROID_WARNING_CLOSED", false);

        // Warn about emulated flags until the user has closed the warning once
        if (Config.shouldEmulateEmojiWithOneEmoji() && !olderAndroidWarningPref.isSet()) {
            olderAndroidWarning.setVisibility(View.VISIBLE);
        }

        return v;
    }

    /**
     * Appends each non-null item's emoji to one string and returns true at the first non-empty
     * emoji already contained in it, e.g. flags A, B, A return true on the third item. Null items
     * and empty emoji are never reported as duplicates.
     */
    private boolean containsDuplicates(ArrayList<FlagItem> flagItems) {
        String str = "";
        for (FlagItem flagItem : flagItems) {
            if (flagItem != null && !TextUtils.isEmpty(flagItem.getEmoji()) && str.contains(flagItem.getEmoji())) {
                return true;
            } else {
                str += flagItem != null ? flagItem.getEmoji() : "";
            }
        }


        return false;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Loads a fresh ad on every resume, not only the first.
        AdManager.loadAd(adView);
    }

    private void showPreview() {
        if (flagItems != null) {
            String parsedString = "";

            for (FlagItem flagItem : flagItems) {
                // With hiding on, an emoji is skipped when the text built so far already contains
                // it, so A, B, A renders as "A B ". Each kept emoji is followed by a space.
                if (!hidingDuplicates || (hidingDuplicates && !parsedString.contains(flagItem.getEmoji()))) {
                    parsedString = parsedString.concat(flagItem.getEmoji() + " ");
                }
            }

            sample.setText(parsedString);

            // The first argument fills the count and the second a plural suffix: 1 item gives an
            // empty suffix and 3 items give "s". The count is the full list size even when
            // duplicates are hidden.
            title.setText(String.format(Locale.UK, getString(R.string.share_fragment_title), flagItems.size(), flagItems.size() == 1 ? "" : "s"));
        }
    }

    public static Fragment newInstance(ArrayList<FlagItem> selected) {
        ShareFragment fragment = new ShareFragment();
        Bundle args = new Bundle();
        // Parceler wraps the list so it can travel in the argument bundle; onCreate unwraps it
        // under the same key.
        args.putParcelable(PARAM_SELECTED, Parcels.wrap(selected));
        fragment.setArguments(args);
        return fragment;
    }

    @OnCheckedChanged(R.id.duplicates)
    public void onDuplicateSwitchChecked(CompoundButton switchView, boolean isChecked) {
        // Re-renders at once so the preview, and anything shared or copied afterwards, follows the
        // switch.
        hidingDuplicates = isChecked;
        showPreview();
    }

    @OnClick(R.id.share)
    public void clickShare(View clickedButton) {
        Intent sendIntent = new Intent();
        sendIntent.setAction(Intent.ACTION_SEND);
        // The message embeds the preview text as shown, including its spaces and any duplicate
        // hiding.
        sendIntent.putExtra(Intent.EXTRA_TEXT, getSharingMessage());
        sendIntent.setType("text/plain");
        startActivity(Intent.createChooser(sendIntent, "Share using…"));
    }

    @OnClick(R.id.keyboard_coach)
    public void clickKeyboard(View keyboardButton) {
        startActivity(new Intent(getContext(), KeyboardCoachActivity.class));
    }

    private String getSharingMessage() {
        return String.format(Locale.UK, "I visited: %s.\n\nGet your list using flaglist.example", sample.getText());
    }

    @OnClick(R.id.copy_clipboard)
    public void clickClipboard(View copyButton) {
        ClipboardManager clipboard = (ClipboardManager) getContext().getSystemService(Context.CLIPBOARD_SERVICE);
        // Removes every space from the preview, so emoji spaced out for display are copied back to
        // back, e.g. "A B " becomes "AB".
        ClipData clip = ClipData.newPlainText("copied", sample.getText().toString().replaceAll(" ", ""));
        clipboard.setPrimaryClip(clip);
        Toast.makeText(getContext(), getString(R.string.copied_to_clipboard), Toast.LENGTH_SHORT).show();
    }


    @OnClick(R.id.older_android_warning_close)
    public void onWarningCloseClicked() {
        // Stores true so the warning stays hidden on later visits, then hides it now.
        olderAndroidWarningPref.set(true);
        olderAndroidWarning.setVisibility(View.GONE);
    }
}
