/*
 * Quick-adapter form of the gateway list that picks a layout for each GatewayItem from its
 * viewType: titles use item_configwifi_title and gateways use item_configwifi_list.
 */
package com.zenrevo.welcome.adpater.wifipanel;

import com.zenrevo.welcome.R;
import com.zenrevo.welcome.config.GatewayItem;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.chad.library.adapter.base.util.MultiTypeDelegate;

import java.util.List;

public class TestPanelListAdapter extends BaseQuickAdapter<GatewayItem,BaseViewHolder> {
    public static final int VIEW_TYPE_GATEWAY = 0;
    public static final int VIEW_TYPE_TITLE = 1;
    public TestPanelListAdapter(List<GatewayItem> data) {
        super(data);
        // The delegate must be set before getMultiTypeDelegate is used to register layouts, and
        // every viewType value that occurs needs a registered layout.
        setMultiTypeDelegate(new MultiTypeDelegate<GatewayItem>() {
            @Override
            protected int getItemType(GatewayItem item) {
                return item.viewType;
            }
        });

        getMultiTypeDelegate()
                .registerItemType(VIEW_TYPE_TITLE, R.layout.item_configwifi_title)
                .registerItemType(VIEW_TYPE_GATEWAY, R.layout.item_configwifi_list);
    }

    @Override
    protected void convert(BaseViewHolder helper, GatewayItem item) {
        helper.getItemViewType();
    }
}
