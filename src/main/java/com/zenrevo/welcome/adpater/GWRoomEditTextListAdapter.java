/*
 * Shows an editable room name for each BuildingRoomEntity and writes edits back into the list.
 * Each holder gets its own TextWatcher in onCreateViewHolder. onBindViewHolder points that watcher
 * at the bound row before filling the text. Names longer than 30 by
 * StringUtils.getStringByteLength raise a toast and are not stored.
 */
package com.zenrevo.welcome.adpater;

import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;

import com.zenrevo.welcome.R;
import com.zenrevo.welcome.adpater.base.BaseRecyclerAdapter;
import com.zenrevo.welcome.sdk.bean.BuildingRoomEntity;
import com.zenrevo.welcome.sdk.util.StringUtils;
import com.zenrevo.welcome.sdk.util.ToastUtil;

public class GWRoomEditTextListAdapter extends BaseRecyclerAdapter<BuildingRoomEntity, GWRoomEditTextListAdapter.ViewHolder> {

    public GWRoomEditTextListAdapter(Context context) {
        super(context);
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = mLayoutInflater.inflate(R.layout.item_recycler_room_edit, parent, false);
        return new ViewHolder(view, new MyCustomEditTextListener());
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {

        // The position must be updated before setText. setText fires afterTextChanged, which
        // writes into mItemList at the stored position, so an old position would copy this row's
        // name into another entity.
        holder.myCustomEditTextListener.updatePosition(holder.getAdapterPosition());
        holder.roomNameEdtTxt.setText(mItemList.get(position).getName());
    }

    static class ViewHolder extends RecyclerView.ViewHolder {

        public MyCustomEditTextListener myCustomEditTextListener;
        EditText roomNameEdtTxt;

        public ViewHolder(View view, MyCustomEditTextListener listener) {
            super(view);
            roomNameEdtTxt = view.findViewById(R.id.edtTxt_building_name);
            myCustomEditTextListener = listener;
            roomNameEdtTxt.addTextChangedListener(listener);
        }
    }

    /**
     * An inner, non-static class, so it can reach the adapter's mItemList and mContext.
     */
    private class MyCustomEditTextListener implements TextWatcher {
        private int position;

        @Override
        public void afterTextChanged(Editable s) {
            String name = s.toString();
            // The limit is measured by StringUtils.getStringByteLength, not by character count.
            int length = StringUtils.getStringByteLength(name);
            // Over the limit, the toast appears and the entity keeps its last accepted name, while
            // the field still shows the longer text.
            if (length > 30) {
                ToastUtil.show(String.format(mContext.getResources().getString(R.string.toast_project_name_length_limit), 30));
                return;
            }
            mItemList.get(position).setName(name);
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start,
                                      int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start,
                                  int before, int count) {

        }

        public void updatePosition(int position) {
            this.position = position;
        }

    }
}
