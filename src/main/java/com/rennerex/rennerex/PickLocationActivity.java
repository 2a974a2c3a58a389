/*
 * Lets the user choose a location (place name, city, country and country code) and saves it to
 * four preferences when confirmed. On start the stored values are loaded into working fields and
 * shown in a text label. The change button opens the Play Services place picker, whose result is
 * reverse-geocoded into country and city; if Play Services is unavailable, a country list dialog
 * followed by a city and place-name dialog is used instead. After either path the user may be
 * asked to add the chosen country to the visited list, and confirm stays disabled until a country
 * is known.
 */
package com.rennerex.rennerex;

import android.content.Intent;
import android.location.Address;
import android.location.Geocoder;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.util.Pair;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.text.TextUtils;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.f2prateek.rx.preferences.Preference;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.common.GooglePlayServicesNotAvailableException;
import com.google.android.gms.common.GooglePlayServicesRepairableException;
import com.google.android.gms.location.places.Place;
import com.google.android.gms.location.places.ui.PlacePicker;
import com.rennerex.rennerex.keyboard.MultiInputMaterialDialogBuilder;
import com.rennerex.rennerex.list.RecyclerViewAdapter;
import com.rennerex.rennerex.misc.DataManager;
import com.rennerex.rennerex.misc.UserPreferences;
import com.rennerex.rennerex.model.FlagItem;
import com.rennerex.rennerex.model.ListItem;
import com.jakewharton.rxbinding.view.RxView;

import io.reactivex.functions.Consumer;

import java.io.IOException;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.TimeUnit;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.exceptions.Exceptions;
import rx.functions.Action1;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

import timber.log.Timber;

public class PickLocationActivity extends AppCompatActivity {

	/**
	 * Request code that ties the place picker's result back to onActivityResult.
	 */
	private static final int PLACE_PICKER_REQUEST = 5000;

	@BindView(R.id.confirm)
	Button confirm;
	@BindView(R.id.adView)
	AdView adView;
	@BindView(R.id.change_location_button)
	Button changeLocationButton;
	/**
	 * Working copy of the location being edited; null means unknown and is shown as "?". Only the
	 * confirm button writes these to the preferences.
	 */
	private String resultCountryCode;
	private String resultCity;
	private String resultCountry;
	private String resultName;
	/**
	 * Stored values for the four result fields; they are read in onCreate and written on confirm.
	 */
	private Preference<String> prefCity;
	private Preference<String> prefCountry;
	private Preference<String> prefCountryCode;
	private Preference<String> prefName;

	@BindView(R.id.result_text)
	TextView resultText;

	@Override
	protected void onCreate(@Nullable Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.pick_location_activity);
		ButterKnife.bind(this);

		// throttleFirst ignores further taps within a second of a handled one, so a double tap
		// launches a single picker.
		RxView.clicks(changeLocationButton)
		      .throttleFirst(1, TimeUnit.SECONDS)
		      .subscribe(new Action1<Void>() {
			      @Override
			      public void call(Void aVoid) {
				      PlacePicker.IntentBuilder builder = new PlacePicker.IntentBuilder();
				      try {
					      Intent intent = builder.build(PickLocationActivity.this);
					      startActivityForResult(intent, PLACE_PICKER_REQUEST);
				      } catch (GooglePlayServicesRepairableException | GooglePlayServicesNotAvailableException e) {
					      startAlternativeLocationPicker();
					      e.printStackTrace();
				      } catch (Exception e) {
					      e.printStackTrace();
				      }
			      }
		      }, new Action1<Throwable>() {
			      @Override
			      public void call(Throwable throwable) {
				      Toast.makeText(getApplicationContext(), "Error", Toast.LENGTH_SHORT).show();
			      }
		      });
		prefCity = UserPreferences.getRxPreferences().getString("KEYBOARD_USER_CITY");
		prefCountry = UserPreferences.getRxPreferences().getString("KEYBOARD_USER_COUNTRY");
		prefCountryCode = UserPreferences.getRxPreferences().getString("KEYBOARD_USER_COUNTRY_CODE");
		prefName = UserPreferences.getRxPreferences().getString("KEYBOARD_USER_PLACE_NAME");

		// Saves all four fields as they are, including nulls, then closes the screen.
		RxView.clicks(confirm)
		      .throttleFirst(1, TimeUnit.SECONDS)
		      .subscribe(new Action1<Void>() {
			      @Override
			      public void call(Void aVoid) {
				      prefCity.set(resultCity);
				      prefCountry.set(resultCountry);
				      prefCountryCode.set(resultCountryCode);
				      prefName.set(resultName);
				      finish();
			      }
		      }, new Action1<Throwable>() {
			      @Override
			      public void call(Throwable throwable) {
				      Toast.makeText(getApplicationContext(), "Error", Toast.LENGTH_SHORT).show();
			      }
		      });

		// Starts from the saved location, so the label shows it and confirm is enabled when a
		// country was already stored.
		resultName = prefName.get();
		resultCountry = prefCountry.get();
		resultCity = prefCity.get();
		resultCountryCode = prefCountryCode.get();

		updateLabel();
		refreshButton();
	}

	private void startAlternativeLocationPicker() {
		MaterialDialog.Builder builder = new MaterialDialog.Builder(this);
		// Single-selection list over the same flag data; its click stream, rather than a dialog
		// callback, drives the selection.
		final RecyclerViewAdapter adapter = RecyclerViewAdapter.asSingleSelectionListForCheckIn(PickLocationActivity.this, DataManager.getFlags(), false);
		builder.items(DataManager.getFlags())
		       .adapter(adapter,
				       new LinearLayoutManager(PickLocationActivity.this));
		builder.content("Google Play Services not available. This is the alternative location picker.\n"
				        + "Please install Google Play to use easy location picking with country, city and place name(easy to get quick hash tags)."
		               );
		builder.negativeText("Reset");

		builder.onNegative(new MaterialDialog.SingleButtonCallback() {
			@Override
			public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
				resultCountryCode = null;
				resultCity = null;
				resultCountry = null;
				resultName = null;
			}
		});
		final MaterialDialog dialog = builder.show();
		// Clicks on items whose isGroupItem is true are ignored. A flag click takes the country
		// name and code, closes the list and moves on to the city dialog.
		adapter.getPositionClicks().subscribe(new Consumer<Pair<ListItem, Integer>>() {
			@Override
			public void accept(Pair<ListItem, Integer> pair) throws Exception {
				Timber.d("Flag clicked: %s", pair.first);
				ListItem listItem = pair.first;
				if(!listItem.isGroupItem()) {
					FlagItem flagItem = listItem.getAsFlagItem();
					resultCountry = flagItem != null ? flagItem.getName() : null;
					resultCountryCode = flagItem != null ? flagItem.getCode() : null;
					dialog.dismiss();
					updateLabel();
					showCitySelector();
				}
			}
		});

	}

	/**
	 * Second step of the fallback picker. It asks for a city, which must not be empty, and an
	 * optional place name, then refreshes the label and button and offers to mark the country as
	 * visited.
	 */
	private void showCitySelector() {
		MultiInputMaterialDialogBuilder builder = new MultiInputMaterialDialogBuilder(this);
		builder.addInput(null, "City", new MultiInputMaterialDialogBuilder.InputValidator() {
			@Override
			public CharSequence validate(CharSequence input) {
				// Returning a message marks the input as invalid; returning null accepts it.
				return TextUtils.isEmpty(input) ? "Non empty" : null;
			}
		});
		builder.addInput(null, "Place name");
		builder.negativeText("Reset");

		builder.onNegative(new MaterialDialog.SingleButtonCallback() {
			@Override
			public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
				// Clears all four fields, so confirm would save nulls unless a new choice is made.
				resultCountryCode = null;
				resultCity = null;
				resultCountry = null;
				resultName = null;
			}
		});

		builder.inputs(new MultiInputMaterialDialogBuilder.InputsCallback() {
			@Override
			public void onInputs(MaterialDialog dialog, List<CharSequence> inputs, boolean allInputsValidated) {
				// Values are copied only when every validator passed and both inputs are present;
				// otherwise the previous city and name stay.
				if(allInputsValidated && inputs.size() == 2) {
					resultCity = inputs.get(0).toString();
					resultName = inputs.get(1).toString();
				}
			}
		});

		builder.positiveText("Continue");
		builder.onPositive(new MaterialDialog.SingleButtonCallback() {
			@Override
			public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
				updateLabel();
				refreshButton();
				checkIfNewCountry();
			}
		});

		builder.show();
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Hands the banner view to AdManager every time the activity resumes.
		AdManager.loadAd(adView);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		if(requestCode == PLACE_PICKER_REQUEST) {
			if(resultCode == RESULT_OK) {
				Place place = PlacePicker.getPlace(this, data);

				// City, country and country code are cleared for the new place until the geocoder
				// supplies new ones.
				if(place != null) {
					resultCity = null;
					resultCountry = null;
					resultCountryCode = null;
					resultName = place.getName() != null ? place.getName().toString() : null;
					updateLabel();
					// The geocoder asks the network, so it runs on a new thread; observeOn(mainThread)
					// makes the callback run on the main thread, which the label and button updates
					// inside it need.
					Observable.just(place)
					          .map(new Func1<Place, List<Address>>() {
						          @Override
						          public List<Address> call(Place place) {
							          Geocoder geocoder = new Geocoder(PickLocationActivity.this);
							          try {
								          // Asks for at most one address at the place's coordinates;
								          // an IOException reaches the error callback below.
								          return geocoder.getFromLocation(place.getLatLng().latitude,
										          place.getLatLng().longitude, 1);
							          } catch (IOException e) {
								          throw Exceptions.propagate(e);
							          }
						          }
					          })
					          .subscribeOn(Schedulers.newThread())
					          .observeOn(AndroidSchedulers.mainThread())
					          .subscribe(new Action1<List<Address>>() {
						          @Override
						          public void call(List<Address> fromLocation) {
							          // No result leaves country and city null.
							          if(fromLocation != null && !fromLocation.isEmpty()) {
								          Address address = fromLocation.get(0);
								          resultCountry = address.getCountryName();
								          // Falls back from locality to feature name to
								          // sub-admin area; if all three are null, city stays
								          // null and shows as "?".
								          if (address.getLocality() != null) {
									          resultCity = address.getLocality();
								          } else if (address.getFeatureName() != null) {
									          resultCity = address.getFeatureName();
								          } else if (address.getSubAdminArea() != null) {
									          resultCity = address.getSubAdminArea();
								          }
								          resultCountryCode = address.getCountryCode();
								          updateLabel();
								          refreshButton();
								          checkIfNewCountry();
							          }
						          }
					          }, new Action1<Throwable>() {
						          @Override
						          public void call(Throwable throwable) {
							          Toast.makeText(PickLocationActivity.this, "Error", Toast.LENGTH_SHORT).show();
						          }
					          });
				}
			}
		}

	}

	/**
	 * Looks for the flag whose code matches the result code, ignoring case, so "gb" matches "GB".
	 * If that flag is not yet selected, it asks whether to add the country to the visited list;
	 * the return stops after the first such prompt, so at most one dialog appears.
	 */
	private void checkIfNewCountry() {
		if(resultCountryCode != null) {
			for (ListItem listItem : DataManager.getFlags()) {
				final FlagItem listItemAsFlag = listItem.getAsFlagItem();
				if (listItemAsFlag != null && resultCountryCode.equalsIgnoreCase(listItemAsFlag.getCode())
						&& !listItem.isSelected()) {
					new MaterialDialog.Builder(this).content(
							String.format(Locale.UK, "Do you wish to add %s to your visited countries?", listItemAsFlag.getName()))
					                                .positiveText("Add")
					                                .negativeText("Cancel")
					                                .cancelable(false)
					                                .onPositive(new MaterialDialog.SingleButtonCallback() {
						                                @Override
						                                public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
							                                DataManager.addCountryToVisited(listItemAsFlag);
						                                }
					                                })
					                                .show();
					return;
				}
			}
		}
	}

	private void refreshButton() {
		// Only ever enables confirm, once a non-empty country is known; nothing here disables it
		// again.
		if(!TextUtils.isEmpty(resultCountry)) {
			confirm.setEnabled(true);
		}
	}

	private void updateLabel() {
		// Missing parts show as "?"; for example, a country alone gives Place ?, City ? and the
		// country name on three lines.
		resultText.setText(String.format(Locale.UK, "Place: %s\nCity: %s\nCountry: %s",
				resultName != null ? resultName : "?",
				resultCity != null ? resultCity : "?",
				resultCountry != null ? resultCountry : "?"));
	}
}
