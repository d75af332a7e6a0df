/*
 * Shows one EditText per ProjectEntity and writes each edit back to that entity's project name.
 * Each view holder owns a single TextWatcher, which is repointed to the holder's current position
 * on every bind. Because of this, edits made in a recycled row update the entity that row now
 * shows. A name longer than the byte limit triggers a toast and is not written back.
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
import com.zenrevo.welcome.sdk.bean.ProjectEntity;
import com.zenrevo.welcome.sdk.constant.Constant;
import com.zenrevo.welcome.sdk.util.StringUtils;
import com.zenrevo.welcome.sdk.util.ToastUtil;

public class GWBuildingEditTextListAdapter extends BaseRecyclerAdapter<ProjectEntity, GWBuildingEditTextListAdapter.ViewHolder> {

    public GWBuildingEditTextListAdapter(Context context) {
        super(context);
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = mLayoutInflater.inflate(R.layout.item_recycler_building_edit, parent, false);
        // Each holder gets its own watcher, attached once in the holder's constructor, so an
        // EditText never gathers more than one watcher across rebinds.
        return new ViewHolder(view, new MyCustomEditTextListener());
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        // The position must be updated before setText, because setText fires afterTextChanged;
        // otherwise the bound name would be written into the entity this row showed before.
        holder.myCustomEditTextListener.updatePosition(holder.getAdapterPosition());
        holder.buildingNameEdtTxt.setText(mItemList.get(position).getProjectName());
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        EditText buildingNameEdtTxt;
        public MyCustomEditTextListener myCustomEditTextListener;

        public ViewHolder(View view, MyCustomEditTextListener myCustomEditTextListener) {
            super(view);
            buildingNameEdtTxt = (EditText) view.findViewById(R.id.edtTxt_building_name);
            this.myCustomEditTextListener = myCustomEditTextListener;
            buildingNameEdtTxt.addTextChangedListener(myCustomEditTextListener);
        }
    }

    private class MyCustomEditTextListener implements TextWatcher {
        private int position;

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
        }

        @Override
        public void afterTextChanged(Editable editable) {
            String name = editable.toString();
            // The limit counts bytes as measured by StringUtils, not characters.
            if (StringUtils.getStringByteLength(name) > Constant.BUILDING_NAME_MAX_COUNT) {
                ToastUtil.show(String.format(mContext.getResources().getString(R.string.toast_project_name_length_limit), Constant.BUILDING_NAME_MAX_COUNT));
                // On a name that is too long, the entity keeps its last accepted name while the
                // field still shows the longer text.
                return;
            }
            // This writes into the adapter's shared item list, so the change is visible to anyone
            // holding that list, with no notify call.
            mItemList.get(position).setProjectName(name);
        }

        public void updatePosition(int position) {
            this.position = position;
        }
    }
}
