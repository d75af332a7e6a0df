/*
 * Shows a titled checkbox list and, on confirm, reports the original items with one selection flag
 * each. The constructor turns the items and initial flags into ItemBean rows in mListData, the
 * adapter binds those rows to list entries, and checkbox clicks flip the matching bean in place.
 * Confirm rebuilds a boolean array from mListData in list order and passes it with mItems to the
 * listener. The dialog registers with DialogManager on construction and unregisters in dismiss.
 */
package com.zenrevo.welcome.dialog;

import android.app.AlertDialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.CheckBox;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.zenrevo.welcome.R;
import com.zenrevo.welcome.util.DialogManager;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class GWMultiItemsDialog extends AlertDialog {

    private String mTitle;
    private OnChooseListener mListener;
    private String[] mItems;
    /**
     * One bean per item in mItems order, so an index here is also an index into mItems and into
     * the reported flag array.
     */
    private List<ItemBean> mListData;
    private RecyclerView mListView;

    private static final String TAG = "GWMultiItemsDialog";

    public GWMultiItemsDialog(Context context, String title, String[] items, boolean[] isSelected, OnChooseListener listener) {
        super(context);
        DialogManager.getInstance().add(this);
        mTitle = title;
        mListener = listener;
        mItems = items;
        mListData = new ArrayList<>();
        // A null or empty items array leaves the list empty; confirm then reports a zero-length
        // flag array.
        if (null != items && items.length > 0) {
            for (int i = 0; i < items.length; i++) {
                String item = items[i];
                // Missing flags default to unselected: with three items and isSelected {true}, the
                // rows start as true, false, false.
                boolean selected = (null != isSelected && isSelected.length > i) ? isSelected[i] : false;
                ItemBean bean = new ItemBean(i, item, selected);
                mListData.add(bean);
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_multi_choose);
        final View layoutClear = findViewById(R.id.layout_cancel);

        final TextView titleTv = (TextView) findViewById(R.id.tv_dialog_title);
        titleTv.setText(mTitle);

        mListView = (RecyclerView) findViewById(R.id.list_choose);
        mListView.setLayoutManager(new LinearLayoutManager(getContext()));
        MultiAdapter adapter = new MultiAdapter(R.layout.item_multi_choose, mListData);
        // Flips the bean at the clicked position and mirrors the new value onto that row's
        // checkbox.
        adapter.setOnItemChildClickListener((adpter, root, position) -> {
            ItemBean itemBean = mListData.get(position);
            itemBean.setIsSelected(!itemBean.getIsSelected());
            CheckBox checkBox = root.findViewById(R.id.checkBox);
            checkBox.setSelected(itemBean.getIsSelected());
        });
        mListView.setAdapter(adapter);

        final Window window = getWindow();
        // Clearing this flag lets the dialog window take input method focus.
        window.clearFlags(WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);

        layoutClear.setOnClickListener(view -> dismiss());

        findViewById(R.id.layout_confirm).setOnClickListener(view -> {
            if (null != mListener) {
                // The flags are collected at confirm time, so they reflect every toggle made while
                // the dialog was open; cancel reports nothing.
                boolean[] isSeleted = new boolean[mListData.size()];
                for (int i = 0; i < mListData.size(); i++) {
                    isSeleted[i] = mListData.get(i).getIsSelected();
                }
                mListener.onChoose(mItems, isSeleted);
            }
            dismiss();
        });

        // Only the cancel and confirm buttons can close the dialog.
        this.setCancelable(false);
    }

    @Override
    public void dismiss() {
        super.dismiss();
        DialogManager.getInstance().remove(this);
    }

    /**
     * Binds each ItemBean to one checkbox row of the given layout.
     */
    private class MultiAdapter extends BaseQuickAdapter<ItemBean, BaseViewHolder> {

        public MultiAdapter(int layoutResId, List<ItemBean> data) {
            super(layoutResId, data);
        }

        @Override
        protected void convert(BaseViewHolder helper, final ItemBean item) {
            CheckBox checkBox = helper.getView(R.id.checkBox);
            checkBox.setChecked(item.getIsSelected());
            checkBox.setText(item.getName());
            checkBox.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    item.setIsSelected(!item.getIsSelected());
                }
            });
        }

    }

    /**
     * interface when item chosen
     */
    public interface OnChooseListener {
        void onChoose(String[] items, boolean[] isSelected);
    }

    /**
     * Row model: position in the original array, label, and a changeable selection flag.
     */
    private class ItemBean implements Serializable {
        private int mID;
        private String mName;
        private boolean mIsSelected;

        public ItemBean(int id, String name, boolean isSelected) {
            mID = id;
            mName = name;
            mIsSelected = isSelected;
        }

        public int getID() {
            return mID;
        }

        public boolean getIsSelected() {
            return mIsSelected;
        }

        public String getName() {
            return mName;
        }

        public void setID(int ID) {
            mID = ID;
        }

        public void setIsSelected(boolean isSelected) {
            mIsSelected = isSelected;
        }

        public void setName(String name) {
            mName = name;
        }
    }

}
