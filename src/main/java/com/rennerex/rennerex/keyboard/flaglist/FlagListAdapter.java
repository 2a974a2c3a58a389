/*
 * Shows every flag from DataManager in a RecyclerView with ad rows mixed in, and types into the
 * active input field when a row is tapped. The constructor copies the flag list and inserts
 * FlagListAdItem placeholders. getItemViewType maps placeholders to type 0, and onCreateViewHolder
 * picks the ad or flag layout by that type. onBindViewHolder either loads an ad or fills in the
 * flag's emoji and hashtag and wires their taps to the input method's current connection.
 */
package com.rennerex.rennerex.keyboard.flaglist;

import android.content.Context;
import android.inputmethodservice.InputMethodService;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.rennerex.rennerex.AdManager;
import com.rennerex.rennerex.R;
import com.rennerex.rennerex.misc.DataManager;
import com.rennerex.rennerex.model.ListItem;
import com.jakewharton.rxbinding.view.RxView;

import java.util.ArrayList;
import java.util.Locale;
import java.util.concurrent.TimeUnit;

import rx.functions.Action1;

public class FlagListAdapter extends RecyclerView.Adapter<FlagViewHolder> {
    private final ArrayList<ListItem> flags = new ArrayList<>(DataManager.getFlags());
    private final Context mContext;
    private final InputMethodService mIms;

    public FlagListAdapter(Context context, InputMethodService ims) {
        final int size = flags.size();
        // Placeholders go in at size/3 and then at doubling indexes of the growing list, with the
        // loop bounded by the original size. With 30 flags, ads are inserted at index 10 and then
        // at index 20, and the next index, 40, ends the loop.
        for (int i = (size / 3); i < size; i = i * 2) {
            flags.add(i, new FlagListAdItem());
        }

        mContext = context;
        mIms = ims;
    }

    @Override
    public int getItemViewType(int position) {
        ListItem listItem = flags.get(position);
        return listItem.isItemAd() ? 0 : 1;
    }

    @Override
    public FlagViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v;

        if (viewType == 0) {
            v = LayoutInflater.from(mContext).inflate(R.layout.simple_flag_ad_rv_item, parent, false);
        } else {
            v = LayoutInflater.from(mContext).inflate(R.layout.simple_flag_list_rv_item, parent, false);
        }

        return new FlagViewHolder(v);
    }

    @Override
    public void onBindViewHolder(FlagViewHolder holder, int position) {
        final ListItem listItem = flags.get(position);

        if (listItem instanceof FlagListAdItem) {
            AdManager.loadAd(holder.ad);
        } else {
            holder.emoji.setText(listItem.getAsFlagItem().getEmoji());

            // Spaces are stripped so the name forms one hashtag; for example, "New Zealand"
            // becomes "#NewZealand".
            final String tag = String.format(Locale.UK, "#%s", listItem.getAsFlagItem().getName().replaceAll(" ", ""));

            holder.tag.setText(tag);

            // throttleFirst drops taps that come within one second of the last tap passed through,
            // so a double tap commits the tag only once.
            RxView.clicks(holder.tag).throttleFirst(1, TimeUnit.SECONDS).subscribe(new Action1<Void>() {
                @Override
                public void call(Void aVoid) {
                    mIms.getCurrentInputConnection().commitText(tag, 1);
                }
            });

            RxView.clicks(holder.emoji).throttleFirst(1, TimeUnit.SECONDS).subscribe(new Action1<Void>() {
                @Override
                public void call(Void aVoid) {
                    mIms.getCurrentInputConnection().commitText(String.format(Locale.UK, "%s ", listItem.getAsFlagItem().getEmoji()), 1);
                }
            });
        }

    }

    @Override
    public int getItemCount() {
        return flags != null ? flags.size() : 0;
    }
}
