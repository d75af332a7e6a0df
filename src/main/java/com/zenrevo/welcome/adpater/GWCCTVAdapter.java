/*
 * Lists pairable camera devices mixed with group title rows, reading ICCTVPair items from
 * KBaseAdapter. Each position picks its layout by view type: a DeviceBean reports its own type and
 * any other item counts as a gateway row. Gateway rows show a name, an address and a pair or
 * unpair label, taken from whichever of CCTVDevicesEntity, CameraDevice or DeviceBean the item is.
 * Title rows show a group name with the arrow hidden.
 */
package com.zenrevo.welcome.adpater;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.zenrevo.welcome.R;
import com.zenrevo.welcome.adpater.base.KBaseAdapter;
import com.zenrevo.welcome.cctv.onvif.CameraDevice;
import com.zenrevo.welcome.config.ICCTVPair;
import com.zenrevo.welcome.config.IDevice;
import com.zenrevo.welcome.sdk.bean.CCTVDevicesEntity;
import com.zenrevo.welcome.sdk.bean.DeviceBean;
import com.zenrevo.welcome.sdk.util.LogUtil;

public class GWCCTVAdapter extends KBaseAdapter<ICCTVPair> {

    /**
     * The two view types, matching getViewTypeCount of 2: gateway rows use item_ac and title rows
     * use group_item.
     */
    public final static int VIEW_TYPE_GATEWAY = 0;
    public final static int VIEW_TYPE_TITLE = 1;

    public GWCCTVAdapter(Context context) {
        super(context);
    }

    @Override
    public int getItemViewType(int position) {

        // Only a DeviceBean can yield the title type; every other item is a gateway row.
        if(getItem(position) instanceof DeviceBean){
            return ((DeviceBean)getItem(position)).getViewType();
        }
        return  VIEW_TYPE_GATEWAY;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        ViewHolder holder;
        // The type is read before the reuse check so the right layout is inflated; a reused row is
        // one the list keeps for the same type, so the holder has the fields this branch needs.
        int type = getItemViewType(position);
        if (convertView == null) {
            holder = new ViewHolder();
            if(type == VIEW_TYPE_GATEWAY){
                convertView = LayoutInflater.from(context).inflate(R.layout.item_ac, parent, false);
                holder.nameTv = (TextView) convertView.findViewById(R.id.textview_name);
                holder.uuidTv = (TextView) convertView.findViewById(R.id.textview_description);
                holder.stateTv = (TextView) convertView.findViewById(R.id.imageview_check);
            }else{
                convertView = LayoutInflater.from(context).inflate(R.layout.group_item, parent, false);
                holder.titleTv = (TextView) convertView.findViewById(R.id.textView_group_name);
                holder.arrowIv = (ImageView)convertView.findViewById(R.id.iv_arrow);
            }
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // Every item must also implement IDevice, or this cast throws ClassCastException.
        IDevice device = (IDevice) getItem(position);
        if(type == VIEW_TYPE_GATEWAY){
            if (getItem(position) instanceof CCTVDevicesEntity) {
                CCTVDevicesEntity pairACDesEntity = (CCTVDevicesEntity) getItem(position);
                holder.nameTv.setText(pairACDesEntity.getDisplayName());
                holder.uuidTv.setText(pairACDesEntity.getAddress());
                // A pair value of 2 shows the unpair label; any other value shows pair.
                holder.stateTv.setText(pairACDesEntity.isPair == 2 ? R.string.button_unpair : R.string.button_pair);
                LogUtil.d(TAG, "CCTVDevicesEntity = " + pairACDesEntity.getDisplayName() + "ip = " + pairACDesEntity.getAddress());
            }

            if (getItem(position) instanceof CameraDevice) {
                CameraDevice pairACDesEntity = (CameraDevice) getItem(position);
                holder.nameTv.setText(pairACDesEntity.getName());
                // An empty service URL sets null text, which blanks the line instead of leaving an
                // old address on a recycled row.
                holder.uuidTv.setText(!TextUtils.isEmpty(pairACDesEntity.getServiceURL()) ? pairACDesEntity.getServiceURL() : null);
                holder.stateTv.setText(pairACDesEntity.pairState() == 2 ? R.string.button_unpair : R.string.button_pair);
            }
            // The three instanceof checks are separate, so an item of more than one of these
            // classes is bound by each in turn and the last match sets the text.
            if (getItem(position) instanceof DeviceBean) {
                DeviceBean pairACDesEntity = (DeviceBean) getItem(position);
                holder.nameTv.setText(pairACDesEntity.name);
                holder.uuidTv.setText(pairACDesEntity.uuid);
                holder.stateTv.setText(pairACDesEntity.getPairState() == 2 ? R.string.button_unpair : R.string.button_pair);
                LogUtil.d(TAG, "PairACDesEntity = " + pairACDesEntity.name + "ip = " + pairACDesEntity.ip);
            }
        }else{
            // Title rows must be DeviceBean instances, since only a DeviceBean can report the
            // title type.
            DeviceBean group = (DeviceBean)getItem(position);
            holder.arrowIv.setVisibility(View.INVISIBLE);
            holder.titleTv.setText(group.name);
        }
        return convertView;
    }


    @Override
    public int getViewTypeCount() {
        return 2;
    }

    static class ViewHolder {
        TextView nameTv;
        TextView uuidTv;
        TextView stateTv;
        TextView titleTv;
        ImageView arrowIv;
    }
}
