/*
 * Stand-in for NiceSpinner's NiceSpinner: a TextView showing the selected item of the attached list; a tap (while
 * enabled) opens the list as a dialog, and choosing an item selects it and tells the OnItemClickListeners.
 */
package org.angmarch.views;

import android.app.AlertDialog;
import android.content.Context;
import android.util.AttributeSet;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

public class NiceSpinner extends TextView {
    private final List<Object> mItems = new ArrayList<>();
    private final List<AdapterView.OnItemClickListener> mListeners = new ArrayList<>();
    private int mSelectedIndex;

    public NiceSpinner(Context context) {
        this(context, null);
    }

    public NiceSpinner(Context context, AttributeSet attrs) {
        super(context, attrs);
        setClickable(true);
        setOnClickListener(v -> {
            if (isEnabled() && !mItems.isEmpty()) {
                showList(this, mItems, mListeners, this::select);
            }
        });
    }

    interface Chooser {
        void choose(int position);
    }

    /** The list dialog both spinners open; a choice is handed to chooser, then to the listeners. */
    static void showList(TextView anchor, List<?> items, List<AdapterView.OnItemClickListener> listeners,
                         Chooser chooser) {
        CharSequence[] labels = new CharSequence[items.size()];
        for (int i = 0; i < labels.length; i++) {
            labels[i] = String.valueOf(items.get(i));
        }
        new AlertDialog.Builder(anchor.getContext())
                .setItems(labels, (dialog, which) -> {
                    chooser.choose(which);
                    ListView list = ((AlertDialog) dialog).getListView();
                    for (AdapterView.OnItemClickListener l : new ArrayList<>(listeners)) {
                        l.onItemClick(list, anchor, which, which);
                    }
                })
                .show();
    }

    public <T> void attachDataSource(List<T> list) {
        mItems.clear();
        mItems.addAll(list);
        select(0);
    }

    public void addOnItemClickListener(AdapterView.OnItemClickListener listener) {
        mListeners.add(listener);
    }

    public int getSelectedIndex() {
        return mSelectedIndex;
    }

    public void setSelectedIndex(int position) {
        if (position >= 0 && position < mItems.size()) {
            select(position);
        }
    }

    private void select(int position) {
        mSelectedIndex = position;
        setText(position < mItems.size() ? String.valueOf(mItems.get(position)) : "");
    }
}
