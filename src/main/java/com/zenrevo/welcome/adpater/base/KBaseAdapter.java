package com.zenrevo.welcome.adpater.base;

import android.content.Context;
import android.view.LayoutInflater;
import android.widget.BaseAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * List adapter base holding the rows in itemList. Subclasses only build the row views.
 */
public abstract class KBaseAdapter<T> extends BaseAdapter {

    /** Log tag: the subclass's name. */
    protected final String TAG = getClass().getSimpleName();
    protected Context context;
    protected LayoutInflater inflater;
    protected List<T> itemList = new ArrayList<>();

    public KBaseAdapter(Context context) {
        this.context = context;
        this.inflater = LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        return itemList.size();
    }

    @Override
    public T getItem(int position) {
        return itemList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    /**
     * Replaces the rows with a copy of items (none for null) and refreshes the list.
     */
    public void setItems(List<T> items) {
        // Copied first: callers may pass this adapter's own list back.
        List<T> copy = items == null ? new ArrayList<T>() : new ArrayList<>(items);
        itemList.clear();
        itemList.addAll(copy);
        notifyDataSetChanged();
    }

    /**
     * Appends items after the current rows and refreshes the list.
     */
    public void addItems(List<T> items) {
        if (items != null) {
            itemList.addAll(items);
        }
        notifyDataSetChanged();
    }

    public List<T> getItemList() {
        return itemList;
    }
}
