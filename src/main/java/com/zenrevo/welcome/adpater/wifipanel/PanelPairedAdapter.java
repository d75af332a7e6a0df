/*
 * Binds paired-client entries to rows. The unpair control is hidden on the row whose uuid matches
 * own_portal_uuid, read from the default shared preferences on each bind.
 */
package com.zenrevo.welcome.adpater.wifipanel;

import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import com.zenrevo.welcome.R;
import com.zenrevo.welcome.wifipanelBean.BindAppBean;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

public class PanelPairedAdapter extends BaseQuickAdapter<BindAppBean.ClientsBean, BaseViewHolder> {

    private int type;

    public PanelPairedAdapter(int layoutResId, List<BindAppBean.ClientsBean> data, int type) {
        super(layoutResId, data);
        this.type = type;
    }

    @Override
    protected void convert(BaseViewHolder helper, BindAppBean.ClientsBean item) {
        SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(mContext);
        String uuid = sp.getString("own_portal_uuid", "");
        // The name and the unpair label are set only for type 1; other types keep the layout's own
        // text.
        if (type == 1) {
            helper.setText(R.id.tv_name, item.getFriendlyName());
            helper.setText(R.id.tv_paired, R.string.paired_bt_unpair);
        }
        // setGone shows ll_paired when the uuids differ. With no stored uuid, the empty default
        // matches only an empty uuid, so almost every row shows it.
        helper.setGone(R.id.ll_paired, !item.getUuid().equals(uuid));
        // Clicks on the unpair control go to the adapter's child-click listener.
        helper.addOnClickListener(R.id.ll_paired);
    }
}
