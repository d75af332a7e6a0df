/*
 * Stand-in for NiceSpinner's NiceEditSpinner: an EditText the user may type into, or tap to choose one of the
 * attached items from a list dialog (the choice becomes the text).
 */
package org.angmarch.views;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.AdapterView;
import android.widget.EditText;

import java.util.ArrayList;
import java.util.List;

public class NiceEditSpinner extends EditText {
    private final List<Object> mItems = new ArrayList<>();

    public NiceEditSpinner(Context context) {
        this(context, null);
    }

    public NiceEditSpinner(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOnClickListener(v -> {
            if (isEnabled() && !mItems.isEmpty()) {
                NiceSpinner.showList(this, mItems, new ArrayList<AdapterView.OnItemClickListener>(),
                        position -> setText(String.valueOf(mItems.get(position))));
            }
        });
    }

    public <T> void attachDataSource(List<T> list) {
        mItems.clear();
        mItems.addAll(list);
    }
}
