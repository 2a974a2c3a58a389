/*
 * Holds the row views for one list entry, either a flag row or a group header. Flag rows look up
 * the emoji, check mark, label and check wrapper; header rows look up only the label and leave the
 * other fields null.
 */
package com.rennerex.rennerex.list;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.rennerex.rennerex.R;

public class MyViewHolder extends RecyclerView.ViewHolder {

	public TextView emoji;
	public TextView label;
	public ImageView checked;
	public FrameLayout checkedWrap;
	public View view;

	/**
	 * isItem picks the layout kind, so emoji, checked and checkedWrap must not be used on a header
	 * holder.
	 */
	public MyViewHolder(View view, boolean isItem) {
		super(view);
		this.view = view;
		if (isItem) {
			emoji = view.findViewById(R.id.emoji);
			checked = view.findViewById(R.id.checked);
			label = view.findViewById(R.id.label);
			checkedWrap = view.findViewById(R.id.checked_wrap);
		} else {
			label = view.findViewById(R.id.label);
		}
	}
}
