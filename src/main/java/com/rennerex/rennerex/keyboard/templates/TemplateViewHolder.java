/*
 * Caches the views of one template row. A field stays null when the inflated layout lacks its id.
 * TemplateAdapter uses ad only on ad rows, and label, explanation, button and view only on
 * template rows.
 */
package com.rennerex.rennerex.keyboard.templates;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.google.android.gms.ads.AdView;
import com.rennerex.rennerex.R;

class TemplateViewHolder extends RecyclerView.ViewHolder {
    TextView label;
    TextView explanation;
    Button button;
    AdView ad;
    View view;

    public TemplateViewHolder(View itemView) {
        super(itemView);
        label = itemView.findViewById(R.id.label);
        explanation = itemView.findViewById(R.id.explanation);
        ad = itemView.findViewById(R.id.adView);
        button = itemView.findViewById(R.id.custom_action);
        view = itemView;
    }
}
