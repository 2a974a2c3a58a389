/*
 * Shows the flag list with search, selection and grouping, and hands the chosen flags on to the
 * share or map screen. onCreateView loads the flags from DataManager and seeds selectedItems from
 * those already marked selected. It then wires the adapter's click stream and the search field's
 * text stream: clicks toggle a flag and refresh the summary bar, and text changes swap the
 * adapter's base list. The host activity must implement Navigation, which onAttach enforces and
 * which every screen change goes through. onPause writes the selection and the grouping state to
 * UserPreferences.
 */
package com.rennerex.rennerex.list;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.content.ContextCompat;
import android.support.v4.util.Pair;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.analytics.HitBuilders;
import com.rennerex.rennerex.AdManager;
import com.rennerex.rennerex.Analytics;
import com.rennerex.rennerex.KeyboardCoachActivity;
import com.rennerex.rennerex.Navigation;
import com.rennerex.rennerex.R;
import com.rennerex.rennerex.ShareFragment;
import com.rennerex.rennerex.map.WorldMapFragment;
import com.rennerex.rennerex.misc.Config;
import com.rennerex.rennerex.misc.DataManager;
import com.rennerex.rennerex.misc.UserPreferences;
import com.rennerex.rennerex.misc.Utils;
import com.rennerex.rennerex.model.FlagItem;
import com.rennerex.rennerex.model.ListItem;
import com.jakewharton.rxbinding.widget.RxTextView;
import com.jakewharton.rxbinding.widget.TextViewAfterTextChangeEvent;

import io.reactivex.functions.Consumer;

import java.util.ArrayList;
import java.util.Locale;

import rx.functions.Action1;

import timber.log.Timber;

public class ListFragment extends BaseFragment {

	@BindView(R.id.recyclerview) RecyclerView recyclerView;
	@BindView(R.id.content) FrameLayout content;
	@BindView(R.id.adView) AdView adView;

	private RecyclerViewAdapter mAdapter;
	private LinearLayoutManager mLayoutManager;

	/**
	 * Set through setUseItWrapHidden; while true, updateSummary returns at once, so later
	 * selection changes cannot show the use-it bar again.
	 */
	private boolean useItWrapShouldBeHidden;
	private Navigation navigation;
	/**
	 * Kept in step with each FlagItem's own selected state by onItemSelected and the select-all
	 * and clear handlers; this list is what onPause saves and what the share and map screens
	 * receive.
	 */
	ArrayList<FlagItem> selectedItems = new ArrayList<>();
	private ArrayList<ListItem> flags;
	/**
	 * True whenever the launching intent has the "startedFromKeyboard" extra, whatever its value;
	 * it decides whether the back-to-keyboard button replaces the use-it bar.
	 */
	private boolean startedFromKeyboard;

	@BindView(R.id.low_wrap) LinearLayout lowWrap;
	@BindView(R.id.label_summary) TextView labelSummaryTextView;
	@BindView(R.id.search_wrap) LinearLayout searchWrap;
	@BindView(R.id.search_input) EditText searchField;
	@BindView(R.id.use_it) Button useItButton;
	@BindView(R.id.use_it_wrap) LinearLayout useItWrap;
	@BindView(R.id.back_to_keyboard) ImageButton backToKeyboard;

	private Unbinder bind;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setHasOptionsMenu(true);

		// Read in onCreate so the mode is known before onCreateView picks which controls to show.
		startedFromKeyboard = (getActivity().getIntent() != null) && getActivity().getIntent().hasExtra("startedFromKeyboard");
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View v = inflater.inflate(R.layout.fragment_list, container, false);
		bind = ButterKnife.bind(this, v);

		// In keyboard mode the back button finishes the activity with RESULT_CANCELED, so the
		// caller gets no selection back.
		if (startedFromKeyboard) {
			useItWrap.setVisibility(View.GONE);
			backToKeyboard.setVisibility(View.VISIBLE);
			backToKeyboard.setOnClickListener(new View.OnClickListener() {
				public void onClick(@NonNull final View view) {
					getActivity().setResult(Activity.RESULT_CANCELED);
					getActivity().finish();
				}
			});
			Analytics.event(getTracker(), new HitBuilders.EventBuilder().setCategory("ListFragment started").setAction("from keyboard"));
		} else {
			Analytics.event(getTracker(), new HitBuilders.EventBuilder().setCategory("ListFragment started").setAction("normal mode"));
		}

		flags = DataManager.getFlags();

		// The list lives on the fragment instance, so when only the view is rebuilt the existing
		// selection is kept rather than appended a second time.
		if (selectedItems.isEmpty()) {
			// add all selected items
			for (ListItem f : flags) {
				// Any entry that reports itself selected must be a FlagItem, or this cast throws
				// ClassCastException.
				if (f.isSelected()) selectedItems.add((FlagItem) f);
			}
			updateSummary();
		}

		recyclerView.setHasFixedSize(true);

		mLayoutManager = new LinearLayoutManager(getContext());
		recyclerView.setLayoutManager(mLayoutManager);

		// Same preference key that onPause writes, so grouping starts in the mode last saved.
		boolean grouping = UserPreferences.getRxPreferences().getBoolean("KEY_GROUPING", false).get();

		mAdapter = new RecyclerViewAdapter(getContext(), flags, grouping);

		recyclerView.setAdapter(mAdapter);

		// Each click arrives as the item paired with its adapter position; group headers are
		// ignored, and for a flag only that one row is redrawn after its state flips.
		mAdapter.getPositionClicks().subscribe(new Consumer<Pair<ListItem, Integer>>() {
			@Override public void accept(Pair<ListItem, Integer> pair) throws Exception {
				Timber.d("Flag clicked: %s", pair.first);
				ListItem flag = pair.first;
				if (flag.isGroupItem()) return;
				FlagItem f = flag.getAsFlagItem();
				onItemSelected(f);
				mAdapter.notifyItemChanged(pair.second);
			}
		});

		RxTextView.afterTextChangeEvents(searchField).asObservable().subscribe(new Action1<TextViewAfterTextChangeEvent>() {
			@Override public void call(TextViewAfterTextChangeEvent event) {
				// guard against a null event
				Timber.d("Search : %s", event != null ? event.editable().toString() : "");
				// A null event becomes a null query, which filterList treats like empty text and
				// so restores the full list.
				filterList(event != null ? event.editable().toString() : null);
			}
		});

		return v;
	}

	@Override
	public void onResume() {
		super.onResume();

		if (navigation != null) navigation.setTitle("");

		updateSummary();

		// If the field still holds text, the search bar is shown again so a filtered list never
		// appears without the query that filtered it.
		if (!TextUtils.isEmpty(searchField.getText())) {
			searchWrap.setVisibility(View.VISIBLE);
		}
		AdManager.loadAd(adView);
	}

	@Override
	public void onAttach(final Context context) {
		super.onAttach(context);
		if (!(context instanceof Navigation)) {
			throw new RuntimeException(context.toString() + " must implement OnFragmentInteractionListener");
		}
		navigation = (Navigation) context;
	}

	@Override
	public void onDetach() {
		super.onDetach();
		navigation = null;
	}

	/**
	 * A non-empty query shows FlagItem.filter's result with the adapter flag true; empty or null
	 * restores the full flags list with false. Either way the list scrolls to the top so the first
	 * result is visible.
	 */
	private void filterList(String query) {

		if (!TextUtils.isEmpty(query)) {
			final ArrayList<ListItem> filteredModelList = FlagItem.filter(flags, query);
			mAdapter.replaceBase(filteredModelList, true);
		} else {
			mAdapter.replaceBase(flags, false);
		}

		recyclerView.scrollToPosition(0);
	}

	/**
	 * Flips the flag's own state and its membership in selectedItems together; contains and remove
	 * go by FlagItem equality. Example: tapping the same flag twice leaves it unselected and out
	 * of the list.
	 */
	private void onItemSelected(FlagItem selected) {

		selected.toggleSelected();

		if (selectedItems.contains(selected)) {
			selectedItems.remove(selected);
		} else {
			selectedItems.add(selected);
		}

		updateSummary();
	}

	/**
	 * Example: 3 selected gives the label "3 Selected", an enabled button and a visible bar; 0
	 * selected gives an empty label, a disabled button and a hidden bar. Locale.UK keeps the
	 * digits in the same format on every device.
	 */
	private void updateSummary() {

		if (useItWrapShouldBeHidden) return;

		// views may not be bound yet
		if (useItButton == null) return;

		// The two earlier guards cover a hidden bar and unbound views, since onResume and
		// setUseItWrapHidden can call this at any point in the lifecycle.
		if (selectedItems == null) return;

		String textToShow = selectedItems.isEmpty() ? "" : String.format(Locale.UK, "%d Selected", selectedItems.size());
		useItButton.setEnabled(!selectedItems.isEmpty());
		useItWrap.setVisibility(selectedItems.isEmpty() ? View.GONE : View.VISIBLE);

		labelSummaryTextView.setText(textToShow);
	}

	@Override
	public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
		inflater.inflate(R.menu.context_menu, menu);
		menu.findItem(R.id.menu_emoji_one).setVisible(Config.shouldEmulateEmojiWithOneEmoji());
		// The icon shows the mode a tap switches to: the globe when grouping is off, the
		// alphabetical icon when it is on.
		menu.findItem(R.id.menu_continent).setIcon(
		  !UserPreferences.getRxPreferences().getBoolean("KEY_GROUPING", false).get() ? R.drawable.ic_public_black_24dp : R.drawable.ic_sort_by_alpha_white_24dp);
		super.onCreateOptionsMenu(menu, inflater);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
			case R.id.menu_keyboard:
				startActivity(new Intent(getContext(), KeyboardCoachActivity.class));
				return true;
			case R.id.menu_emoji_one:
				startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://www.emojione.com/")));
				return true;
			case R.id.menu_option_select_none:
				clearSelectionAfterPrompt();
				return true;
			case R.id.menu_option_select_all:
				selectAllAfterPrompt();
				return true;
			case R.id.menu_option_search:
				// True when the bar is currently GONE, that is, when it is about to be shown; the
				// keyboard opens only in that case.
				boolean isVisible = searchWrap.getVisibility() == View.GONE;
				searchWrap.setVisibility(isVisible ? View.VISIBLE : View.GONE);
				if (isVisible) Utils.openSoftwareKeyboard(searchField);
				return true;
			case R.id.menu_continent:
				// toggleGroupByContinent returns the new state, and the icon follows the same rule
				// as in onCreateOptionsMenu.
				boolean isEnabled = mAdapter.toggleGroupByContinent();
				item.setIcon(ContextCompat.getDrawable(getContext(), isEnabled ? R.drawable.ic_sort_by_alpha_white_24dp : R.drawable.ic_public_black_24dp));
				recyclerView.scrollToPosition(0);
				return true;
			case R.id.menu_facebook:
				startActivity(Utils.createFacebookIntent(getContext()));
				return true;
		}
		return super.onOptionsItemSelected(item);
	}

	/**
	 * On confirm, the adapter clears its item states first, then the local list, then
	 * updateSummary hides the bar; the cancel path only logs.
	 */
	private void clearSelectionAfterPrompt() {
		new MaterialDialog.Builder(getContext()).content("Are you sure you want to clear your all selections?").title("🏳️").positiveText("Yes").negativeText("Cancel")
		  .onPositive(new MaterialDialog.SingleButtonCallback() {
			  @Override
			  public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
				  mAdapter.selectNone();
				  selectedItems.clear();
				  updateSummary();
				  Analytics.event(getTracker(), new HitBuilders.EventBuilder().setCategory("Select clear").setAction("accepted"));
			  }
		  }).onNegative(new MaterialDialog.SingleButtonCallback() {
			@Override
			public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
				Analytics.event(getTracker(), new HitBuilders.EventBuilder().setCategory("Select clear").setAction("canceled"));
			}
		}).show();
	}

	private void selectAllAfterPrompt() {
		// After the adapter marks everything selected, selectedItems is rebuilt from the adapter's
		// current elements rather than from flags, casting each one to FlagItem.
		final Runnable runnable = new Runnable() {
			@Override
			public void run() {
				mAdapter.selectAll();
				selectedItems.clear();
				for (ListItem i : mAdapter.getCurrentElements()) {
					selectedItems.add((FlagItem) i);
				}

				updateSummary();
			}
		};

		// With nothing selected there is nothing to overwrite, so it runs at once without a prompt
		// and without an analytics event.
		if (selectedItems.isEmpty()) {
			runnable.run();
		} else {
			new MaterialDialog.Builder(getContext()).content("This will overwrite your current list.").title("🚩🚩🚩").positiveText("Yes").negativeText("Cancel")
			  .onPositive(new MaterialDialog.SingleButtonCallback() {
				  @Override
				  public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
					  Analytics.event(getTracker(), new HitBuilders.EventBuilder().setCategory("Select all menu").setAction("accepted"));
					  runnable.run();
				  }
			  }).onNegative(new MaterialDialog.SingleButtonCallback() {
				@Override
				public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
					Analytics.event(getTracker(), new HitBuilders.EventBuilder().setCategory("Select all menu").setAction("canceled"));
				}
			}).show();
		}
	}

	@Override
	public void onPause() {
		super.onPause();
		UserPreferences.saveFlagSelections(selectedItems);

		// save group state
		UserPreferences.getRxPreferences().getBoolean("KEY_GROUPING").set(mAdapter.isGroupingEnabled());
	}

	@OnClick(R.id.close_search_wrap) public void closeSearchClicked(View view) {
		searchWrap.setVisibility(View.GONE);
		searchField.setText("");
		// Needs navigation to be set, that is, the fragment attached.
		Utils.hideSoftwareKeyboard(navigation.getCurrentFocusView());
	}

	@OnClick(R.id.use_it) public void useItClicked(View view) {
		// Passes the live selectedItems list, not a copy made here.
		navigation.addFragment(ShareFragment.newInstance(selectedItems), true);
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
		if (bind != null) bind.unbind();
	}

	/**
	 * Can be called before the views are bound: the flag is always stored, but the bar changes
	 * only once useItWrap exists. When showing it, updateSummary applies the selection rule again,
	 * so with 0 selected the bar goes VISIBLE and then straight back to GONE.
	 */
	public void setUseItWrapHidden(boolean shouldBeHidden) {
		useItWrapShouldBeHidden = shouldBeHidden;

		if (useItWrap != null) {
			if (useItWrap.getVisibility() != View.GONE && shouldBeHidden) {
				useItWrap.setVisibility(View.GONE);
			} else if (useItWrap.getVisibility() == View.GONE && !shouldBeHidden) {
				useItWrap.setVisibility(View.VISIBLE);
			}
		}
		if (!shouldBeHidden) updateSummary();
	}

	@OnClick(R.id.show_map)
	public void onShowMapClicked() {
		navigation.addFragment(WorldMapFragment.newInstance(selectedItems), true);
	}
}
