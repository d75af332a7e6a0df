/*
 * Generic RecyclerView adapter that holds its own item list and an inflater built from the given
 * context. Subclasses bind rows from mItemList, and the add, set and clear methods change that
 * list and redraw every row.
 */
package com.zenrevo.welcome.adpater.base;

import android.content.Context;
import android.view.LayoutInflater;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

public abstract class BaseRecyclerAdapter<E, VH extends RecyclerView.ViewHolder> extends RecyclerView.Adapter<VH> {

    protected Context mContext;
    protected LayoutInflater mLayoutInflater;
    /**
     * Owned by the adapter: addItems and setItems copy the elements in, so later changes to the
     * caller's list are not seen here.
     */
    protected List<E> mItemList = new ArrayList<>();

    public BaseRecyclerAdapter(Context context) {
        this.mContext = context;
        this.mLayoutInflater = LayoutInflater.from(mContext);
    }

    @Override
    public int getItemCount() {
        return mItemList.size();
    }

    public boolean isEmpty() {
        return mItemList.isEmpty();
    }

    public void addItems(List<E> items) {
        mItemList.addAll(items);
        notifyDataSetChanged();
    }

    public void setItems(List<E> items) {
        mItemList.clear();
        mItemList.addAll(items);
        notifyDataSetChanged();

    }

    public void clearItems() {
        mItemList.clear();
        notifyDataSetChanged();
    }
}
