/*
 * Lists PCManagementBean entries in a ListView, showing the model name, the MAC and the login
 * state of each one. The login flag drives both the state text and the background of the selection
 * image, checked when logged in and pressed when not. convertView is reused when offered, but the
 * child views are looked up again on every getView call. Item ids are plain positions.
 */
package com.zenrevo.welcome.adpater;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.zenrevo.welcome.R;
import com.zenrevo.welcome.sdk.bean.PCManagementBean;

import java.util.List;

public class GWProjectUploadAdapter extends BaseAdapter {

    private List<PCManagementBean> items;
    private Context mContext;

    public GWProjectUploadAdapter(Context context, List<PCManagementBean> items) {
        this.items = items;
        mContext = context;
    }

    /**
     * Empties the list held before, which the caller may still reference, unless it is the one
     * passed in, and then takes the new one. Call notifyDataSetChanged afterwards, because this
     * method does not.
     */
    public void setGateways(List<PCManagementBean> gateways) {
        if (this.items != gateways) {
            this.items.clear();
        }
        this.items = gateways;
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public PCManagementBean getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so ids move whenever the list is reordered.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View v = convertView;

        if (v == null) {
            // Inflating with a null parent means the layout params on the item root in XML are not
            // applied.
            v = LayoutInflater.from(mContext).inflate(R.layout.matching_switch_item, null);
        }
        PCManagementBean item = getItem(position);

        TextView nameTv = (TextView) v.findViewById(R.id.textview_name);
        nameTv.setText(item.getModelName());
        TextView uuidTv = (TextView) v.findViewById(R.id.textview_description);
        uuidTv.setText(item.getModelMAC());
        TextView stateTv = (TextView) v.findViewById(R.id.imageview_check);
        // The same isLogin value picks both the label here and the drawable below, so the two
        // always agree.
        stateTv.setText(item.isLogin() ? R.string.label_has_login : R.string.label_not_login);
        ImageView select_imagebtn_btn = (ImageView) v.findViewById(R.id.select_imagebtn_btn);
        if (item.isLogin()) {
            select_imagebtn_btn.setBackgroundResource(R.drawable.checked);
        } else {
            select_imagebtn_btn.setBackgroundResource(R.drawable.pressed);
        }

        return v;
    }
}
