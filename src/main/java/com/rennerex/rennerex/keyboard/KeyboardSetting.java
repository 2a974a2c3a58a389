/*
 * Holds the keyboard's location and hashtag-mode settings, and keeps city and country in step with
 * the stored user preferences. The constructor subscribes to both preferences. Each emitted value
 * overwrites its field and asks the registered TemplateAdapter to redraw. The adapter is
 * registered later through setAdapter, so emissions that arrive before then only update the
 * fields.
 */
package com.rennerex.rennerex.keyboard;

import com.f2prateek.rx.preferences.Preference;
import com.rennerex.rennerex.keyboard.templates.TemplateAdapter;
import com.rennerex.rennerex.misc.UserPreferences;

import java.lang.ref.WeakReference;

import rx.functions.Action1;

public class KeyboardSetting {
    private boolean hashTagsMode;
    private String country;
    private String city;

    /**
     * Held weakly so this object does not keep the adapter alive. notifyAdapter does nothing when
     * no adapter is set or it has been collected.
     */
    private WeakReference<TemplateAdapter> adapterWeakReference;

    private Preference<String> prefCity;
    private Preference<String> prefCountry;

    public KeyboardSetting() {
        prefCity = UserPreferences.getRxPreferences().getString("KEYBOARD_USER_CITY");
        prefCountry = UserPreferences.getRxPreferences().getString("KEYBOARD_USER_COUNTRY");

        prefCity.asObservable().subscribe(new Action1<String>() {
            @Override
            public void call(String newValue) {
                city = newValue;
                notifyAdapter();
            }
        });

        prefCountry.asObservable().subscribe(new Action1<String>() {
            @Override
            public void call(String newValue) {
                country = newValue;
                notifyAdapter();
            }
        });
    }

    private void notifyAdapter() {
        if (adapterWeakReference != null && adapterWeakReference.get() != null) {
            adapterWeakReference.get().notifyDataSetChanged();

        }
    }

    public boolean isHashTagsMode() {
        return hashTagsMode;
    }

    public void setHashTagsMode(boolean hashTagsMode) {
        this.hashTagsMode = hashTagsMode;
    }

    public String getCountry() {
        return country;
    }

    /**
     * Changes only the in-memory field. Nothing is written to the preference, the adapter is not
     * notified, and the next emission of the preference overwrites the value.
     */
    public void setCountry(String country) {
        this.country = country;
    }

    public String getCity() {
        return city;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public void setAdapter(TemplateAdapter adapter) {
        adapterWeakReference = new WeakReference<>(adapter);
    }
}
