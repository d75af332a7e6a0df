/*
 * Renders one license row per device, choosing between two layouts that live inside the same item
 * view. convert shows one layout and hides the other. Entries of the extended license type go to
 * convertNewLicense, which fills a title, a subtitle and either an icon or tail text. All other
 * entries fill two usage/expiry line pairs. Camera-type devices get those pairs from flowDisplay
 * and capacityDisplay. Other devices get them from acLicense or from the two no-license helpers.
 * Two cached colors, loaded on the first old-style bind, tell values within limits apart from
 * values over the limit or not bought.
 */
package com.zenrevo.welcome.adpater;

import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.zenrevo.welcome.R;
import com.zenrevo.welcome.cctv.bean.CCTVRemoteDeviceEntity;
import com.zenrevo.welcome.config.DeviceLicenseBean;
import com.zenrevo.welcome.config.DeviceLicensePlus;
import com.zenrevo.welcome.sdk.util.GlobalIpHelper;
import com.zenrevo.welcome.sdk.util.StringUtils;
import com.zenrevo.welcome.xmpp.resp.AcGetLicenseResponse;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

public class TrafficAdapter extends BaseQuickAdapter<DeviceLicenseBean, BaseViewHolder> {

    /**
     * 0 means the color has not been loaded yet. convert fills both fields from resources on the
     * first old-style bind.
     */
    private int normalColor = 0; //正常颜色
    private int transfiniteColor = 0; //超意颜色

    /**
     * Every row uses the same item layout, which holds both the old-style and new-style
     * sub-layouts; convert toggles between them.
     */
    public TrafficAdapter(List<DeviceLicenseBean> data) {
        super(R.layout.item_list_traffic, data);
    }

    /**
     * Subscription rows that have a license hide the icon and show the tail text. Subscription
     * rows without one show a warning icon and hide the tail text. Every other type always shows
     * the icon, a checkmark when licensed and a warning otherwise, and hides the tail text.
     */
    private void convertNewLicense(BaseViewHolder holder, DeviceLicensePlus data) {
        holder.setText(R.id.tv_license_name, data.mTitle);
        holder.setText(R.id.tv_license_status, data.mSubTitle);
        ImageView iconImg = holder.getView(R.id.image_check);
        TextView tailText = (TextView) holder.getView(R.id.tv_license_type);

        if (data.mType == DeviceLicensePlus.TYPE_SUBSCRIPTION) {
            if (data.mHasLicense) {
                iconImg.setVisibility(View.GONE);
                tailText.setVisibility(View.VISIBLE);
                tailText.setText(data.mTailText);
            } else {
                iconImg.setImageResource(R.drawable.icon_warning);
                iconImg.setVisibility(View.VISIBLE);
                tailText.setVisibility(View.GONE);
            }
        } else {
            iconImg.setVisibility(View.VISIBLE);
            tailText.setVisibility(View.GONE);
            if (data.mHasLicense) {
                iconImg.setImageResource(R.drawable.checkmark);
            } else {
                iconImg.setImageResource(R.drawable.icon_warning);
            }
        }
    }

    @Override
    protected void convert(BaseViewHolder holder, DeviceLicenseBean deviceLicenseBean) {
        View oldStyleView = holder.getView(R.id.license_old_style);
        View newStyleView = holder.getView(R.id.license_new_style);

        // Both visibilities are set on every bind because rows are recycled: a view last used for
        // a new-style entry may come back for an old-style one, and the reverse.
        if (deviceLicenseBean instanceof DeviceLicensePlus) {
            oldStyleView.setVisibility(View.GONE);
            newStyleView.setVisibility(View.VISIBLE);
            convertNewLicense(holder, (DeviceLicensePlus) deviceLicenseBean);
            // Returns before the color lookup, so the new-style layout never depends on the cached
            // colors.
            return;
        } else {
            oldStyleView.setVisibility(View.VISIBLE);
            newStyleView.setVisibility(View.GONE);
        }

        // If a resolved color were itself 0, it would be looked up again on each bind, since 0
        // also marks "not loaded".
        if (normalColor == 0) {
            normalColor = mContext.getResources().getColor(R.color.essential);
        }
        if (transfiniteColor == 0) {
            transfiniteColor = mContext.getResources().getColor(R.color.zhitiyanse3);
        }
        //设置设备名称
        holder.setText(R.id.tv_title, TextUtils.isEmpty(deviceLicenseBean.getDeviceName()) ? "" : deviceLicenseBean.getDeviceName());
        //设置设备流量和时间
        if (deviceLicenseBean.isCCTV()) {
            // Both helpers accept a null entity and fall back to zero usage and the not-bought
            // text.
            CCTVRemoteDeviceEntity cctvRemoteDeviceEntity = deviceLicenseBean.getCctvLicense();
            flowDisplay(holder, cctvRemoteDeviceEntity);
            capacityDisplay(holder, cctvRemoteDeviceEntity);
        } else {
            List<AcGetLicenseResponse> acLicense = deviceLicenseBean.getAcLicense();
            // A null or empty list fills both line pairs with the not-bought defaults, overwriting
            // any text left from a recycled row.
            if (acLicense == null || acLicense.isEmpty()) {
                noLicenseForAcLock(holder);
                noLicenseForAcRemote(holder);
            } else {
                acLicense(holder, acLicense);
            }

        }
    }


    /**
     * Scans the list once and keeps the last entry whose sub contains the first URN marker as the
     * lock license, and the last containing the second marker as the remote license. Entries with
     * an empty sub are skipped. A sub containing both markers counts as lock, because that test
     * runs first. The lock license fills the capacity views and the remote license fills the flow
     * views. Each pair falls back to its no-license helper when no entry matched.
     */
    private void acLicense(BaseViewHolder holder, List<AcGetLicenseResponse> acLicense) {
        AcGetLicenseResponse acLockLicense = null;
        AcGetLicenseResponse acRemoteLicense = null;
        for (AcGetLicenseResponse licenseResponse : acLicense) {
            if (TextUtils.isEmpty(licenseResponse.getSub())) {
                continue;
            }
            if (licenseResponse.getSub().contains("urn:X-COM-ABB-ISPF-LICENSE:ac")) {
                acLockLicense = licenseResponse;
            } else if (licenseResponse.getSub().contains("urn:X-COM-ABB-ISPF-LICENSE:remote")) {
                acRemoteLicense = licenseResponse;
            }
        }
        if (acLockLicense != null) {
            holder.setText(R.id.tv_capacity, GlobalIpHelper.getInstance().getContext().getString(R.string.remote_unlock)+":");
            // An exp of 0 prints the not-bought text instead of a formatted date. The color below
            // is still chosen from compareNowTime on that same value.
            holder.setText(R.id.tv_capacity_expiration_time, GlobalIpHelper.getInstance().getContext().getString(R.string.one_time_user_to) + ": " + (acLockLicense.getExp() == 0 ? GlobalIpHelper.getInstance().getContext().getString(R.string.traffic_adapter_not_to_buy) : StringUtils.timeStampDate(acLockLicense.getExp())));
            // A true result from compareNowTime gives the normal color; false gives the over-limit
            // color.
            if (StringUtils.compareNowTime(acLockLicense.getExp())) {
                holder.setTextColor(R.id.tv_capacity_expiration_time, normalColor);
            } else {
                holder.setTextColor(R.id.tv_capacity_expiration_time, transfiniteColor);
            }
        } else {
            noLicenseForAcLock(holder);
        }

        if (acRemoteLicense != null) {
            holder.setText(R.id.tv_flow, GlobalIpHelper.getInstance().getContext().getString(R.string.traffic_adapter_traffic) + ":");
            holder.setText(R.id.tv_flow_expiration_time, GlobalIpHelper.getInstance().getContext().getString(R.string.one_time_user_to) + ": " + (acRemoteLicense.getExp() == 0 ? GlobalIpHelper.getInstance().getContext().getString(R.string.traffic_adapter_not_to_buy) : StringUtils.timeStampDate(acRemoteLicense.getExp())));
            if (StringUtils.compareNowTime(acRemoteLicense.getExp())) {
                holder.setTextColor(R.id.tv_flow_expiration_time, normalColor);
            } else {
                holder.setTextColor(R.id.tv_flow_expiration_time, transfiniteColor);
            }
        } else {
            noLicenseForAcRemote(holder);
        }
    }

    /**
     * The label keeps the normal color, while the expiry line always uses the over-limit color to
     * mark the feature as not bought. Note the " :" spacing here differs from the ": " used when a
     * license exists.
     */
    private void noLicenseForAcLock(BaseViewHolder holder) {
        holder.setText(R.id.tv_capacity, GlobalIpHelper.getInstance().getContext().getString(R.string.remote_unlock)+":");
        holder.setTextColor(R.id.tv_capacity, normalColor);
        holder.setText(R.id.tv_capacity_expiration_time, GlobalIpHelper.getInstance().getContext().getString(R.string.one_time_user_to)+" :" + GlobalIpHelper.getInstance().getContext().getString(R.string.traffic_adapter_not_to_buy));
        holder.setTextColor(R.id.tv_capacity_expiration_time, transfiniteColor);
    }

    private void noLicenseForAcRemote(BaseViewHolder holder) {
        holder.setText(R.id.tv_flow, GlobalIpHelper.getInstance().getContext().getString(R.string.traffic_adapter_traffic)+":");
        holder.setTextColor(R.id.tv_flow, normalColor);
        holder.setText(R.id.tv_flow_expiration_time, GlobalIpHelper.getInstance().getContext().getString(R.string.one_time_user_to)+" :" + GlobalIpHelper.getInstance().getContext().getString(R.string.traffic_adapter_not_to_buy));
        holder.setTextColor(R.id.tv_flow_expiration_time, transfiniteColor);
    }

    /**
     * If the entity, its license or the avss block is missing, this shows "0/0MB" and draws the
     * expiry line in the over-limit color.
     */
    private void flowDisplay(BaseViewHolder holder, CCTVRemoteDeviceEntity cctvRemoteDeviceEntity) {
        if (cctvRemoteDeviceEntity == null ||
                cctvRemoteDeviceEntity.getLicense() == null ||
                cctvRemoteDeviceEntity.getLicense().getAvss() == null) {
            holder.setText(R.id.tv_flow, GlobalIpHelper.getInstance().getContext().getString(R.string.traffic_adapter_traffic) + ": \n" + 0 + "/" + 0 + "MB");
            holder.setTextColor(R.id.tv_flow, normalColor);
            holder.setText(R.id.tv_flow_expiration_time, GlobalIpHelper.getInstance().getContext().getString(R.string.one_time_user_to)+" :" + GlobalIpHelper.getInstance().getContext().getString(R.string.traffic_adapter_not_to_buy));
            holder.setTextColor(R.id.tv_flow_expiration_time, transfiniteColor);
        } else {
            // Shows usage over quota in MB after a line break, and a quota of -1 prints the
            // infinite string instead of a number. Example: usage 120 with quota 500 yields
            // "<label>: \n120/500MB ".
            holder.setText(R.id.tv_flow, GlobalIpHelper.getInstance().getContext().getString(R.string.traffic_adapter_traffic) + ": \n" + cctvRemoteDeviceEntity.getLicense().getAvss().getUsqge() + "" + "/" + (cctvRemoteDeviceEntity.getLicense().getAvss().getQuota() == -1 ? GlobalIpHelper.getInstance().getContext().getString(R.string.traffic_adapter_infinite) : cctvRemoteDeviceEntity.getLicense().getAvss().getQuota()) + "" + "MB ");
            // Uses the over-limit color only when the quota is neither 0 nor -1 and usage has
            // reached it. Example: usage 500 with quota 500 fails usage < quota, so the over-limit
            // color applies. Usage 120 with quota 500, or any usage with quota 0 or -1, keeps the
            // normal color.
            if (cctvRemoteDeviceEntity.getLicense().getAvss().getQuota() != 0 && !(cctvRemoteDeviceEntity.getLicense().getAvss().getUsqge() < cctvRemoteDeviceEntity.getLicense().getAvss().getQuota()) && cctvRemoteDeviceEntity.getLicense().getAvss().getQuota() != -1) {
                holder.setTextColor(R.id.tv_flow, transfiniteColor);
            } else {
                holder.setTextColor(R.id.tv_flow, normalColor);
            }
            holder.setText(R.id.tv_flow_expiration_time, GlobalIpHelper.getInstance().getContext().getString(R.string.one_time_user_to) + ": " + (cctvRemoteDeviceEntity.getLicense().getAvss().getExp() == 0 ? GlobalIpHelper.getInstance().getContext().getString(R.string.traffic_adapter_not_to_buy) : StringUtils.timeStampDate(cctvRemoteDeviceEntity.getLicense().getAvss().getExp())));
            if (StringUtils.compareNowTime(cctvRemoteDeviceEntity.getLicense().getAvss().getExp())) {
                holder.setTextColor(R.id.tv_flow_expiration_time, normalColor);
            } else {
                holder.setTextColor(R.id.tv_flow_expiration_time, transfiniteColor);
            }
        }
    }

    /**
     * Applies the same rules as flowDisplay, but reads the storage block and writes the capacity
     * views.
     */
    private void capacityDisplay(BaseViewHolder holder, CCTVRemoteDeviceEntity cctvRemoteDeviceEntity) {
        if (cctvRemoteDeviceEntity == null ||
                cctvRemoteDeviceEntity.getLicense() == null ||
                cctvRemoteDeviceEntity.getLicense().getStorage() == null) {
            holder.setText(R.id.tv_capacity, GlobalIpHelper.getInstance().getContext().getString(R.string.traffic_adapter_capacity) + ": \n" + 0 + "/" + 0 + "MB");
            holder.setTextColor(R.id.tv_capacity, normalColor);
            holder.setText(R.id.tv_capacity_expiration_time, GlobalIpHelper.getInstance().getContext().getString(R.string.one_time_user_to)+" :" + GlobalIpHelper.getInstance().getContext().getString(R.string.traffic_adapter_not_to_buy));
            holder.setTextColor(R.id.tv_capacity_expiration_time, transfiniteColor);
        } else {
            holder.setText(R.id.tv_capacity, GlobalIpHelper.getInstance().getContext().getString(R.string.traffic_adapter_capacity) + ": \n" + cctvRemoteDeviceEntity.getLicense().getStorage().getUsqge() + "" + "/" + (cctvRemoteDeviceEntity.getLicense().getStorage().getQuota() == -1 ? GlobalIpHelper.getInstance().getContext().getString(R.string.traffic_adapter_infinite) : cctvRemoteDeviceEntity.getLicense().getStorage().getQuota()) + "" + "MB ");
            if (cctvRemoteDeviceEntity.getLicense().getStorage().getQuota() != 0 && !(cctvRemoteDeviceEntity.getLicense().getStorage().getUsqge() < cctvRemoteDeviceEntity.getLicense().getStorage().getQuota()) && cctvRemoteDeviceEntity.getLicense().getStorage().getQuota() != -1) {
                //超意
                holder.setTextColor(R.id.tv_capacity, transfiniteColor);
            } else {
                holder.setTextColor(R.id.tv_capacity, normalColor);
            }
            holder.setText(R.id.tv_capacity_expiration_time, GlobalIpHelper.getInstance().getContext().getString(R.string.one_time_user_to) + ": " + (cctvRemoteDeviceEntity.getLicense().getStorage().getExp() == 0 ? GlobalIpHelper.getInstance().getContext().getString(R.string.traffic_adapter_not_to_buy) : StringUtils.timeStampDate(cctvRemoteDeviceEntity.getLicense().getStorage().getExp())));
            if (StringUtils.compareNowTime(cctvRemoteDeviceEntity.getLicense().getStorage().getExp())) {
                holder.setTextColor(R.id.tv_capacity_expiration_time, normalColor);
            } else {
                //超意
                holder.setTextColor(R.id.tv_capacity_expiration_time, transfiniteColor);
            }
        }
    }

}
