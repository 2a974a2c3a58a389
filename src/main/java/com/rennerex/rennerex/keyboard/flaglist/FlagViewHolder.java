/*
 * Caches the views of one flag-list row. A field stays null when the inflated layout lacks its id.
 * The adapter touches ad only on ad rows, and tag and emoji only on flag rows.
 */
package com.rennerex.rennerex.keyboard.flaglist;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.google.android.gms.ads.AdView;
import com.rennerex.rennerex.R;

class FlagViewHolder extends RecyclerView.ViewHolder {
    TextView label;
    TextView tag;
    TextView emoji;
    AdView ad;
    View view;

    public FlagViewHolder(View itemView) {
        super(itemView);
        label = itemView.findViewById(R.id.label);
        tag = itemView.findViewById(R.id.tag);
        emoji = itemView.findViewById(R.id.emoji);
        ad = itemView.findViewById(R.id.adView);
        view = itemView;
    }
}
