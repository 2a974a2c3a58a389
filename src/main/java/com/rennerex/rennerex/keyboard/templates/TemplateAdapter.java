/*
 * Lists the keyboard's text templates, filtered by the current KeyboardSetting, in a RecyclerView
 * with one ad row, and commits a tapped template's text. Binding reads the text through
 * getString(mSettings) each time, so a rebind picks up new settings values. The filtering and the
 * ad position change only when useTemplates runs again. View type 1 is the ad row and type 0 a
 * template row.
 */
package com.rennerex.rennerex.keyboard.templates;

import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import com.rennerex.rennerex.AdManager;
import com.rennerex.rennerex.InstaIME;
import com.rennerex.rennerex.R;
import com.rennerex.rennerex.keyboard.KeyboardSetting;
import com.rennerex.rennerex.model.Template;
import com.jakewharton.rxbinding.view.RxView;

import java.util.ArrayList;
import java.util.concurrent.TimeUnit;

import rx.functions.Action1;

public class TemplateAdapter extends RecyclerView.Adapter<TemplateViewHolder> {
    private InstaIME instaIME;
    private ArrayList<Template> mTemplates;
    private final KeyboardSetting mSettings;

    public TemplateAdapter(InstaIME instaIME, final ArrayList<Template> templates, KeyboardSetting setting) {
        this.instaIME = instaIME;
        this.mSettings = setting;
        // Registering here lets changes to city or country trigger notifyDataSetChanged. The
        // settings keep only a weak reference, so these updates stop once nothing else holds this
        // adapter.
        mSettings.setAdapter(this);
        useTemplates(templates);
    }

    /**
     * Rebuilds the list from scratch. A template is kept only if its text for the current settings
     * is non-empty. A template marked only-when-no-location is dropped once a country is known; a
     * known city alone does not count as a location.
     */
    public void useTemplates(final ArrayList<Template> templates) {
        mTemplates = new ArrayList<>();


        boolean locationAvailable = mSettings.getCountry() != null;

        for (Template template : templates) {
            if (!TextUtils.isEmpty(template.getString(mSettings))) {

                if (template.isOnlyWhenNoLocation() && locationAvailable) {
                    continue;
                }

                mTemplates.add(template);
            }
        }

        if (mSettings.getCountry() != null) {
            // The ad goes just before the last template, or first when no template passed the
            // filter. With three kept templates the ad lands at index 2 and pushes the third
            // template to index 3. Without a country, no ad row is added.
            int i = !mTemplates.isEmpty() ? mTemplates.size() - 1 : 0;
            mTemplates.add(i, Template.getTemplateAd());
        }
    }

    @Override
    public int getItemViewType(int position) {
        Template template = mTemplates.get(position);
        return template.isAd() ? 1 : 0;
    }

    @Override
    public TemplateViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        View templateView = null;
        if (viewType == 0) {
            templateView = instaIME.getLayoutInflater().inflate(R.layout.keyboard_rv_item, parent, false);
        } else if (viewType == 1) {
            templateView = instaIME.getLayoutInflater().inflate(R.layout.keyboard_rv_ad_item, parent, false);
        }

        return new TemplateViewHolder(templateView);
    }

    @Override
    public void onBindViewHolder(TemplateViewHolder holder, int position) {
        final Template template = mTemplates.get(position);

        if (!template.isAd()) {
            holder.label.setText(template.getString(mSettings));

            if (template.getExplanation() != null) {
                holder.explanation.setText(template.getExplanation());
                holder.explanation.setVisibility(View.VISIBLE);
            } else {
                // The text is cleared as well as hidden because a recycled holder may still carry
                // an earlier template's explanation.
                holder.explanation.setText(null);
                holder.explanation.setVisibility(View.GONE);
            }

            if (template.hasCustomAction()) {
                final String action = template.getCustomAction();
                // The button is shown only for this action and hidden for other custom actions.
                if ("open_full_list".equalsIgnoreCase(action)) {
                    holder.button.setVisibility(View.VISIBLE);
                    holder.button.setText(template.getCustomActionLabel());
                    RxView.clicks(holder.button).throttleFirst(1, TimeUnit.SECONDS).subscribe(new Action1<Void>() {
                        @Override
                        public void call(Void aVoid) {
                            instaIME.onFullModeClicked();
                        }
                    });
                } else {
                    holder.button.setVisibility(View.GONE);
                }
            } else {
                holder.button.setVisibility(View.GONE);
            }

            // Location-only templates open the picker instead of typing. Other templates commit
            // text computed at tap time. Taps within a second of the last one are dropped.
            RxView.clicks(holder.view).throttleFirst(1, TimeUnit.SECONDS).subscribe(new Action1<Void>() {
                @Override
                public void call(Void aVoid) {
                    if (template.isOnlyWhenNoLocation()) {
                        instaIME.openLocationPicker();
                    } else {
                        instaIME.getCurrentInputConnection().commitText(template.getString(mSettings), 1);
                    }
                }
            });
        } else {
            AdManager.loadAd(holder.ad);
        }


    }

    @Override
    public int getItemCount() {
        return mTemplates != null ? mTemplates.size() : 0;
    }


}
