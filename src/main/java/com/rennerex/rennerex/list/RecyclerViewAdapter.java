/*
 * Feeds a RecyclerView from a SortedList of list items and can mix in one header row per
 * continent. Row taps are reported through an Rx subject. baseData keeps the source items and
 * grouping keeps the headers. setGroupingEnabled swaps the comparator and rebuilds the sorted list
 * from those two lists, and the SortedList callback turns every change into the matching adapter
 * notification. The constructor fills the list right away, so rows exist as soon as the adapter is
 * attached, and subscribers of getPositionClicks receive the tapped item with its adapter
 * position.
 */
package com.rennerex.rennerex.list;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.support.v4.util.Pair;
import android.support.v7.util.SortedList;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.google.android.gms.analytics.HitBuilders;
import com.rennerex.rennerex.Analytics;
import com.rennerex.rennerex.R;
import com.rennerex.rennerex.model.Continent;
import com.rennerex.rennerex.model.ContinentItem;
import com.rennerex.rennerex.model.FlagItem;
import com.rennerex.rennerex.model.ListItem;

import io.reactivex.subjects.PublishSubject;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

public class RecyclerViewAdapter extends RecyclerView.Adapter<MyViewHolder> {
    private final Context mContext;
    /**
     * A PublishSubject only passes on what arrives after subscription, so taps made before anyone
     * subscribes are lost.
     */
    private final PublishSubject<Pair<ListItem, Integer>> onClickSubject = PublishSubject.create();

    /**
     * Set only by the static factories; when true, rows hide the check wrapper and keep their text
     * color unchanged.
     */
    private boolean singleSelectionList;
    private ArrayList<ListItem> baseData;
    private int colorNotSelected;
    private int colorSelected;
    private boolean onlyLocationsForCheckIn;
    private boolean isGroupingEnabled = false;
    /**
     * One header per continent, built once in the constructor and added again each time grouping
     * is switched on.
     */
    private ArrayList<ListItem> grouping = new ArrayList<>();

    /**
     * Grouped order rests entirely on getStringForListComparison, so headers fall between flags
     * only through that string.
     */
    public static final Comparator<ListItem> COMPARE_CONTINENT_AND_ALPHABETIC = new Comparator<ListItem>() {
        @Override
        public int compare(ListItem a, ListItem b) {
            return a.getStringForListComparison().compareTo(b.getStringForListComparison());
        }
    };

    public static final Comparator<ListItem> COMPARE_ALPHABETIC = new Comparator<ListItem>() {
        @Override
        public int compare(ListItem a, ListItem b) {
            return a.getLabel().compareTo(b.getLabel());
        }
    };
    private Comparator<ListItem> mComparator;

    public boolean isGroupingEnabled() {
        return isGroupingEnabled;
    }

    public PublishSubject<Pair<ListItem, Integer>> getPositionClicks() {
        return onClickSubject;
    }


    public RecyclerViewAdapter(final Context context, ArrayList<ListItem> flags, boolean isGroupingDefault) {
        this(context,flags, isGroupingDefault, false);
    }

    /**
     * When onlyLocationsForCheckIn is true, just FlagItems that can be used as locations are kept
     * and anything that isn't a FlagItem is dropped; otherwise the list is copied, so later adds or
     * removes on flags don't reach baseData.
     */
    private RecyclerViewAdapter(final Context context, ArrayList<ListItem> flags, boolean isGroupingDefault, boolean onlyLocationsForCheckIn) {
        mContext = context;
        colorNotSelected = ContextCompat.getColor(mContext, R.color.gray);
        colorSelected = ContextCompat.getColor(mContext, R.color.colorAccent);
        mComparator = COMPARE_ALPHABETIC;
        if (onlyLocationsForCheckIn) {
            baseData = new ArrayList<ListItem>();
            for (ListItem item : flags) {
                if (item instanceof FlagItem) {
                    FlagItem flagItem = (FlagItem) item;
                    if (flagItem.canUseAsLocation()) baseData.add(item);
                }
            }
        }
        else {
            baseData = new ArrayList<ListItem>(flags);
        }

        for (Continent c : Continent.values()) {
            grouping.add(new ContinentItem(c));
        }
        isGroupingEnabled = isGroupingDefault;
        // mSortedList is set by a field initializer, which runs before this body, so it already
        // exists here even though it is declared below.
        setGroupingEnabled(isGroupingEnabled);
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // View type 0 marks a continent header (see getItemViewType); any other type inflates a
        // flag row, and the holder gets true only for flag rows.
        boolean isGroupingItem = viewType == 0;
        final View viewItem = LayoutInflater.from(mContext).inflate(isGroupingItem ?
                R.layout.full_list_rv_item_group : R.layout.full_list_rv_item, parent, false);
        return new MyViewHolder(viewItem, !isGroupingItem);
    }

    @Override
    public int getItemViewType(int position) {
        return mSortedList.get(position).isGroupItem() ? 0 : 1;
    }

    public void setGroupingEnabled(boolean state) {
        mSortedList.beginBatchedUpdates();
        // The comparator is swapped before clearing and re-adding because SortedList keeps the
        // order it had at insert time; adding everything again sorts it under the new comparator.
        // Batching merges the removals and inserts into fewer adapter notifications.
        this.mComparator = state ? COMPARE_CONTINENT_AND_ALPHABETIC : COMPARE_ALPHABETIC;
        mSortedList.clear();
        if (state) mSortedList.addAll(grouping);
        mSortedList.addAll(baseData);
        mSortedList.endBatchedUpdates();
    }

    public boolean toggleGroupByContinent() {
        // The flag is flipped before the rebuild so the list and the analytics action agree:
        // starting ungrouped, the headers are added and the event action is "enabled".
        this.isGroupingEnabled = !isGroupingEnabled;
        this.setGroupingEnabled(isGroupingEnabled);

        Analytics.event(mContext, new HitBuilders.EventBuilder()
                .setCategory("Flag list grouping")
                .setAction(isGroupingEnabled ? "enabled" : "disabled"));

        return isGroupingEnabled;
    }

    /**
     * SortedList places the item by mComparator; if the same instance is already present, it is
     * updated in place rather than added twice.
     */
    public void add(ListItem item) {
        mSortedList.add(item);
    }

    public void remove(ListItem item) {
        mSortedList.remove(item);
    }

    public void add(List<ListItem> items) {
        mSortedList.addAll(items);
    }

    public void remove(List<ListItem> items) {
        // Batching merges the removals into fewer notifications; items that aren't in the list are
        // passed over by SortedList.remove.
        mSortedList.beginBatchedUpdates();
        for (ListItem item : items) {
            mSortedList.remove(item);
        }
        mSortedList.endBatchedUpdates();
    }

    public void replaceAll(List<ListItem> items) {
        mSortedList.beginBatchedUpdates();
        // Walks from the end so a removal never shifts an index still to be visited: with 3 items,
        // removing index 2 leaves 0 and 1 where they were. Headers missing from items are removed
        // too, and items already present are matched by identity in addAll, not inserted again.
        for (int i = mSortedList.size() - 1; i >= 0; i--) {
            final ListItem item = mSortedList.get(i);
            if (!items.contains(item)) {
                mSortedList.remove(item);
            }
        }
        mSortedList.addAll(items);
        mSortedList.endBatchedUpdates();
    }

    @Override
    public void onBindViewHolder(final MyViewHolder holder, int position) {
        final ListItem listItem = mSortedList.get(position);

        // Headers only show their label and drop any click listener, so tapping one emits nothing.
        if (listItem.isGroupItem()) {
            holder.label.setText(listItem.getLabel());
            holder.view.setOnClickListener(null);
            return;
        }

        holder.checkedWrap.setVisibility(singleSelectionList ? View.GONE : View.VISIBLE);

        holder.label.setText(listItem.getLabel());

        if (!singleSelectionList) {
            holder.label.setTextColor(listItem.isSelected() ? colorSelected : colorNotSelected);
        }

        // Only non-header rows reach this point, and each is read as a flag item.
        holder.emoji.setText(listItem.getAsFlagItem().getEmojiSpannable(mContext));

        holder.checked.setVisibility(listItem.isSelected() ? View.VISIBLE : View.GONE);

        holder.view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View itemView) {
                // The position is read when the tap happens, not at bind time, so it reflects
                // moves since binding; RecyclerView reports NO_POSITION (-1) when the row
                // currently has none.
                onClickSubject.onNext(new Pair<>(listItem, holder.getAdapterPosition()));
            }
        });
    }

    @Override
    public int getItemCount() {
        return mSortedList!=null ? mSortedList.size() : 0;
    }

    /**
     * Keeps the given list itself, not a copy. A filtered list is always shown flat without
     * changing isGroupingEnabled, so a later unfiltered call brings the headers back if grouping
     * was on.
     */
    public void replaceBase(ArrayList<ListItem> filteredModelList, boolean filtered) {
        baseData = filteredModelList;
        if (filtered) setGroupingEnabled(false);
        else setGroupingEnabled(isGroupingEnabled);

    }

    public void selectAll() {
        setAll(true);
    }

    public void selectNone() {
        setAll(false);
    }

    private void setAll(boolean state) {
        mSortedList.beginBatchedUpdates();
        // Items are changed in place, which SortedList can't detect, so the notifyDataSetChanged
        // below is what redraws the rows; headers are skipped because they have no flag to select.
        for (int i = mSortedList.size() - 1; i >= 0; i--) {
            if (mSortedList.get(i).isGroupItem()) continue;
            mSortedList.get(i).getAsFlagItem().setAsSelected(state);
        }
        mSortedList.endBatchedUpdates();
        synchronized (this) {
            notifyDataSetChanged();
        }
    }


    /**
     * Returns the live base list rather than the sorted contents, so it never holds headers and
     * the caller shares the adapter's own list.
     */
    public ArrayList<ListItem> getCurrentElements() {
        return baseData;
    }

    public static RecyclerViewAdapter asSingleSelectionList(Context context, ArrayList<ListItem> flags, boolean isGroupingDefault) {
        RecyclerViewAdapter recyclerViewAdapter = new RecyclerViewAdapter(context, flags, isGroupingDefault);
        // The flag is only read in onBindViewHolder, so setting it after construction still
        // governs how rows are bound.
        recyclerViewAdapter.singleSelectionList = true;
        return recyclerViewAdapter;
    }

    public static RecyclerViewAdapter asSingleSelectionListForCheckIn(Context context, ArrayList<ListItem> flags, boolean isGroupingDefault) {
        // Passes onlyLocationsForCheckIn as true, so the list keeps just the flags usable as
        // locations.
        RecyclerViewAdapter recyclerViewAdapter = new RecyclerViewAdapter(context, flags, isGroupingDefault, true);
        recyclerViewAdapter.singleSelectionList = true;
        return recyclerViewAdapter;
    }

    private final SortedList<ListItem> mSortedList = new SortedList<>(ListItem.class, new SortedList.Callback<ListItem>() {
        @Override
        public int compare(ListItem a, ListItem b) {
            return mComparator.compare(a, b);
        }

        @Override
        public void onInserted(int position, int count) {
            notifyItemRangeInserted(position, count);
        }

        @Override
        public void onRemoved(int position, int count) {
            notifyItemRangeRemoved(position, count);
        }

        @Override
        public void onMoved(int fromPosition, int toPosition) {
            notifyItemMoved(fromPosition, toPosition);
        }

        @Override
        public void onChanged(int position, int count) {
            notifyItemRangeChanged(position, count);
        }

        @Override
        public boolean areContentsTheSame(ListItem oldItem, ListItem newItem) {
            // Together with areItemsTheSame, equals decides whether a matched row gets an
            // onChanged redraw.
            return oldItem.equals(newItem);
        }

        @Override
        public boolean areItemsTheSame(ListItem item1, ListItem item2) {
            // Identity, not equals, decides whether two entries are the same row, so equal but
            // distinct instances count as separate rows.
            return item1 == item2;
        }
    });
}
