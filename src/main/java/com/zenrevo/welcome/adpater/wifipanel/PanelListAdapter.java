/*
 * ListView adapter that mixes two kinds of row, section titles and gateway rows, chosen by each
 * GatewayItem's viewType. getView inflates and caches a ViewHolder for each row kind, then fills
 * it in. Paired gateways show a short id and an optional local IP address and may show a config
 * button. Unpaired gateways show the full uuid instead. Tapping the config button stores the
 * gateway's uuid in shared preferences under configUuid, then opens the panel config page for that
 * gateway in CONFIG_DEVICE mode.
 */
package com.zenrevo.welcome.adpater.wifipanel;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zenrevo.welcome.R;
import com.zenrevo.welcome.activity.wifipanel.UIHelper;
import com.zenrevo.welcome.config.GatewayItem;
import com.zenrevo.welcome.panelconfig.model.SCANMODE;
import com.zenrevo.welcome.sdk.util.LogUtil;
import com.zenrevo.welcome.sdk.util.SharedPreUtil;

import java.util.List;

public class PanelListAdapter extends BaseAdapter {

	/**
	 * These must match the GatewayItem.viewType values; getViewTypeCount relies on there being
	 * only these two.
	 */
	public static final int VIEW_TYPE_GATEWAY = 0;
	public static final int VIEW_TYPE_TITLE = 1;

	private List<GatewayItem> items;
	private Context mContext;
	private OnItemConfigListener mOnItemConfigListener;

	public PanelListAdapter(Context context, List<GatewayItem> items) {
		super();
		this.items = items;
		this.mContext = context;
	}

	public void setGateways(List<GatewayItem> items) {
		this.items.clear();
		this.items = items;
	}
	
	@Override
	public int getItemViewType(int position) {
		GatewayItem item = getItem(position);
		return item.viewType;
	}
	
	@Override
	public int getViewTypeCount() {
		// ListView hands back only a convertView of the same type, so a recycled holder has the
		// fields for its own kind of row.
		return 2; //Two types of views
	}
	
	@Override
	public int getCount() {
		return items.size();
	}

	@Override
	public GatewayItem getItem(int i) {
		return items.get(i);
	}

	@Override
	public long getItemId(int i) {
		// Positions double as ids.
		return i;
	}
	
	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		View v = convertView;
		ViewHolder viewHolder;
		int componentType = getItemViewType(position);
		
		// For a new view, inflate the layout for this kind of row and cache its widget lookups in
		// the tag.
		if (v == null) {
			viewHolder = new ViewHolder();
			if (componentType == VIEW_TYPE_GATEWAY) { 
				v = LayoutInflater.from(mContext).inflate(R.layout.item_configwifi_list, parent, false);
				viewHolder.nameTv = (TextView) v.findViewById(R.id.tv_name);
				viewHolder.uuidTv = (TextView) v.findViewById(R.id.tv_uuid);
				viewHolder.configLl = (LinearLayout) v.findViewById(R.id.ll_config);
			} else {
				v = LayoutInflater.from(mContext).inflate(R.layout.group_item, parent, false);
				viewHolder.titleTv = (TextView) v.findViewById(R.id.textView_group_name);
				viewHolder.arrowIv = (ImageView) v.findViewById(R.id.iv_arrow);
			}
			v.setTag(viewHolder);
		}else{
			viewHolder = (ViewHolder) v.getTag();
		}

		final GatewayItem item = getItem(position);
		// configLl is set only for gateway rows. The listener is rebound on each call, so it
		// captures the item now shown.
		if (viewHolder.configLl != null) {
			viewHolder.configLl.setOnClickListener(view -> {
				LogUtil.d("PanelListAdapter","点击的uuid==>"+item.uuid);
							SharedPreUtil.saveString("configUuid",item.uuid);
				UIHelper.showPanelConfigPage(mContext,SCANMODE.CONFIG_DEVICE, item.uuid,item.name);
			});
		}
		if (componentType == VIEW_TYPE_GATEWAY) {
			viewHolder.nameTv.setText(item.name); 
			// Paired gateways show the short id, with the local IP address in parentheses when it
			// is known.
			if(item.state == GatewayItem.GatewayState.PAIRED){
				String uuid = item.shortUUID();
				if (item.localIPAddress != null) {
					uuid = uuid + " (" + item.localIPAddress + ")";
				}
				viewHolder.uuidTv.setText(uuid);
				// The config button is offered for paired gateways whose subType is set and is not
				// smarttouch_10, ignoring case. Otherwise INVISIBLE keeps its space in the row.
				if( viewHolder.configLl != null && item.subType!=null && !item.subType.equalsIgnoreCase("smarttouch_10")  ){
					viewHolder.configLl.setVisibility(View.VISIBLE);
				}else{
					viewHolder.configLl.setVisibility(View.INVISIBLE);
				}

			} else {
				viewHolder.uuidTv.setText(item.uuid);
				if( viewHolder.configLl != null ){
					// Unpaired gateways drop the config button entirely with GONE.
					viewHolder.configLl.setVisibility(View.GONE);
				}
			}
		} else {
			// Title rows never show the arrow.
			viewHolder.arrowIv.setVisibility(View.INVISIBLE);
			viewHolder.titleTv.setText(item.title);
		}
		
		
		return v;
	}

	static class ViewHolder{
		TextView nameTv;
		TextView uuidTv;
		LinearLayout configLl;
		
		TextView titleTv;
		ImageView arrowIv;
	}


	public interface OnItemConfigListener{
		void mItemConfig(int position);
	}

	public void setOnItemConfigListener(OnItemConfigListener OnItemConfigListener) {
		this.mOnItemConfigListener = OnItemConfigListener;
	}
}
