/*
 * Stand-in for BaseRecyclerViewAdapterHelper 2.x's BaseQuickAdapter over the real androidx RecyclerView: holds the
 * data list, inflates the row layout (one layout, or one per view type through a MultiTypeDelegate), hands each row
 * to convert(), reports item, child and long clicks, and expands/collapses IExpandable items in place (their
 * sub-items are inserted below them). Load-more state is kept for loadMoreComplete/loadMoreEnd.
 */
package com.chad.library.adapter.base;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.util.MultiTypeDelegate;
import com.common.library.adapter.base.entity.IExpandable;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

public abstract class BaseQuickAdapter<T, K extends BaseViewHolder> extends RecyclerView.Adapter<K> {
    protected static final String TAG = BaseQuickAdapter.class.getSimpleName();

    protected Context mContext;
    protected int mLayoutResId;
    protected LayoutInflater mLayoutInflater;
    protected List<T> mData;

    private MultiTypeDelegate<T> mMultiTypeDelegate;
    private OnItemClickListener mOnItemClickListener;
    private OnItemChildClickListener mOnItemChildClickListener;
    private OnItemLongClickListener mOnItemLongClickListener;
    /** false after loadMoreEnd(): every page is loaded. */
    private boolean mMoreToLoad = true;

    public interface OnItemClickListener {
        void onItemClick(BaseQuickAdapter adapter, View view, int position);
    }

    public interface OnItemChildClickListener {
        void onItemChildClick(BaseQuickAdapter adapter, View view, int position);
    }

    public interface OnItemLongClickListener {
        boolean onItemLongClick(BaseQuickAdapter adapter, View view, int position);
    }

    public BaseQuickAdapter(int layoutResId, List<T> data) {
        mData = data == null ? new ArrayList<T>() : data;
        if (layoutResId != 0) {
            mLayoutResId = layoutResId;
        }
    }

    public BaseQuickAdapter(List<T> data) {
        this(0, data);
    }

    protected abstract void convert(K helper, T item);

    public List<T> getData() {
        return mData;
    }

    public T getItem(int position) {
        return position >= 0 && position < mData.size() ? mData.get(position) : null;
    }

    public void setNewData(List<T> data) {
        mData = data == null ? new ArrayList<T>() : data;
        mMoreToLoad = true;
        notifyDataSetChanged();
    }

    public void replaceData(Collection<? extends T> data) {
        if (data != mData) {   // the caller may hand back getData() itself
            mData.clear();
            mData.addAll(data);
        }
        notifyDataSetChanged();
    }

    public void addData(Collection<? extends T> newData) {
        int start = mData.size();
        mData.addAll(newData);
        notifyItemRangeInserted(start, newData.size());
    }

    public void remove(int position) {
        mData.remove(position);
        notifyItemRemoved(position);
        notifyItemRangeChanged(position, mData.size() - position);
    }

    /** The page asked for has arrived; more may follow. */
    public void loadMoreComplete() {
        // In this stub the flag is all that changes; no load-more footer is shown or hidden,
        // unlike the library, whose footer view follows these calls.
        mMoreToLoad = true;
    }

    /** Every page has arrived. */
    public void loadMoreEnd() {
        mMoreToLoad = false;
    }

    public void setMultiTypeDelegate(MultiTypeDelegate<T> multiTypeDelegate) {
        mMultiTypeDelegate = multiTypeDelegate;
    }

    public MultiTypeDelegate<T> getMultiTypeDelegate() {
        return mMultiTypeDelegate;
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        mOnItemClickListener = listener;
    }

    public void setOnItemChildClickListener(OnItemChildClickListener listener) {
        mOnItemChildClickListener = listener;
    }

    public OnItemChildClickListener getOnItemChildClickListener() {
        return mOnItemChildClickListener;
    }

    public void setOnItemLongClickListener(OnItemLongClickListener listener) {
        mOnItemLongClickListener = listener;
    }

    @Override
    public int getItemCount() {
        return mData.size();
    }

    @Override
    public int getItemViewType(int position) {
        // No header, footer, empty or load-more rows exist in this stub as they do in the library,
        // so an adapter position is always an index into mData.
        return getDefItemViewType(position);
    }

    protected int getDefItemViewType(int position) {
        if (mMultiTypeDelegate != null) {
            return mMultiTypeDelegate.getDefItemViewType(mData, position);
        }
        return super.getItemViewType(position);
    }

    /** The row layout for a view type. */
    protected int getLayoutId(int viewType) {
        if (mMultiTypeDelegate != null) {
            return mMultiTypeDelegate.getLayoutId(viewType);
        }
        return mLayoutResId;
    }

    @NonNull
    @Override
    @SuppressWarnings("unchecked")
    public K onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        mContext = parent.getContext();
        mLayoutInflater = LayoutInflater.from(mContext);
        View view = mLayoutInflater.inflate(getLayoutId(viewType), parent, false);
        // This stub always creates a plain BaseViewHolder, unlike the library, which uses
        // reflection to create the holder class the adapter declares as K.
        final K holder = (K) new BaseViewHolder(view);
        holder.adapter = this;
        view.setOnClickListener(v -> {
            int position = holder.getAdapterPosition();
            if (mOnItemClickListener != null && position != RecyclerView.NO_POSITION) {
                mOnItemClickListener.onItemClick(BaseQuickAdapter.this, v, position);
            }
        });
        view.setOnLongClickListener(v -> {
            int position = holder.getAdapterPosition();
            return mOnItemLongClickListener != null && position != RecyclerView.NO_POSITION
                    && mOnItemLongClickListener.onItemLongClick(BaseQuickAdapter.this, v, position);
        });
        return holder;
    }

    @Override
    public void onBindViewHolder(@NonNull K holder, int position) {
        convert(holder, mData.get(position));
    }

    // ---- expandable items ----

    /** Inserts the sub-items of the IExpandable at position below it; returns how many rows were added. */
    public int expand(int position) {
        T item = getItem(position);
        if (!(item instanceof IExpandable)) {
            return 0;
        }
        IExpandable<?> expandable = (IExpandable<?>) item;
        if (expandable.isExpanded()) {
            return 0;
        }
        expandable.setExpanded(true);
        int count = 0;
        List<?> subItems = expandable.getSubItems();
        if (subItems != null) {
            mData.addAll(position + 1, castList(subItems));
            count = subItems.size();
        }
        notifyItemChanged(position);
        if (count > 0) {
            notifyItemRangeInserted(position + 1, count);
        }
        return count;
    }

    /** Takes the rows below the IExpandable at position that belong to it out of the list; returns how many. */
    public int collapse(int position) {
        T item = getItem(position);
        if (!(item instanceof IExpandable)) {
            return 0;
        }
        IExpandable<?> expandable = (IExpandable<?>) item;
        if (!expandable.isExpanded()) {
            return 0;
        }
        int count = shownDescendants(position);
        for (int i = 0; i < count; i++) {
            T removed = mData.remove(position + 1);
            if (removed instanceof IExpandable) {
                ((IExpandable<?>) removed).setExpanded(false);
            }
        }
        expandable.setExpanded(false);
        notifyItemChanged(position);
        if (count > 0) {
            notifyItemRangeRemoved(position + 1, count);
        }
        return count;
    }

    /** Expands every expandable item, sub-levels included. */
    public void expandAll() {
        for (int i = mData.size() - 1; i >= 0; i--) {
            expandTree(i);
        }
        notifyDataSetChanged();
    }

    private void expandTree(int position) {
        T item = mData.get(position);
        if (!(item instanceof IExpandable)) {
            return;
        }
        IExpandable<?> expandable = (IExpandable<?>) item;
        int count = expandable.isExpanded() ? 0 : expand(position);
        for (int i = position + count; i > position; i--) {   // the new rows, last first
            expandTree(i);
        }
    }

    /** Number of rows right below position that belong to the (expanded) item there. */
    private int shownDescendants(int position) {
        IExpandable<?> expandable = (IExpandable<?>) mData.get(position);
        int count = 0;
        List<?> subItems = expandable.getSubItems();
        if (subItems == null) {
            return 0;
        }
        int next = position + 1;
        for (Object sub : subItems) {
            if (next >= mData.size() || mData.get(next) != sub) {
                continue;
            }
            int n = 1 + (sub instanceof IExpandable && ((IExpandable<?>) sub).isExpanded() ? shownDescendants(next) : 0);
            count += n;
            next += n;
        }
        return count;
    }

    /** Position of the IExpandable whose sub-items hold the item at position, or -1. */
    protected int getParentPosition(T item, int position) {
        for (int i = position - 1; i >= 0; i--) {
            T candidate = mData.get(i);
            if (candidate instanceof IExpandable) {
                List<?> subItems = ((IExpandable<?>) candidate).getSubItems();
                if (subItems != null) {
                    for (Object sub : subItems) {
                        if (sub == item) {
                            return i;
                        }
                    }
                }
            }
        }
        return -1;
    }

    @SuppressWarnings("unchecked")
    private List<T> castList(List<?> list) {
        return (List<T>) list;
    }
}
