/*
 * Binds QR password entries to rows: a title, start and end times formatted as yyyy-MM-dd
 * HH:mm:ss, a radio icon for the selection state, and a QR icon shown only for type 2.
 */
package com.zenrevo.welcome.adpater.adaption;

import com.zenrevo.welcome.R;
import com.zenrevo.welcome.adaption.bean.QRPwdResponse;
import com.zenrevo.welcome.sdk.util.TimeUtil;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

public class QrcodePwdAdapter extends BaseQuickAdapter<QRPwdResponse, BaseViewHolder> {

    public QrcodePwdAdapter(int layoutResId, List<QRPwdResponse> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, QRPwdResponse item) {
        helper.setText(R.id.tv_title, item.getName());
        long from = item.getFrom();

        // A time of 0 shows as an empty string instead of a formatted date.
        helper.setText(R.id.tv_start_time,from==0 ? "": TimeUtil.timeToString(item.getFrom(),"yyyy-MM-dd HH:mm:ss"));
        helper.setText(R.id.tv_end_time,item.getTo()==0 ? "":TimeUtil.timeToString(item.getTo(),"yyyy-MM-dd HH:mm:ss"));
        helper.setImageResource(R.id.iv_select, item.isSelect() ? R.drawable.qr_radio_select : R.drawable.qr_radio_normal);
        helper.setVisible(R.id.iv_qrcode,item.getType()== 2);
        // Taps on the radio icon go to the adapter's child-click listener, where the caller
        // handles selection.
        helper.addOnClickListener(R.id.iv_select);
    }
}
