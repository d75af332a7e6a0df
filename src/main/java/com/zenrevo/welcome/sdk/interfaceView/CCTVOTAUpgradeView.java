/*
 * View side of firmware upgrades: it receives upgrade lists, single upgrades and errors, plus
 * boolean outcomes for submitting an update list and for progress queries.
 */
package com.zenrevo.welcome.sdk.interfaceView;

import com.zenrevo.welcome.cctv.bean.CCTVFirmwaresBean;

import java.util.List;

public interface CCTVOTAUpgradeView extends IBaseView{
    void onGetAllUpgradeList(List<CCTVFirmwaresBean> list);
    void onGetUpgrade(CCTVFirmwaresBean firmwaresBean);
    void onError(String msg);
    void onSetFirmwareUpdateList(CCTVFirmwaresBean firmwaresBean, boolean isSuccess);
    void onGetFirmwareProgressInfo(List<CCTVFirmwaresBean> firmwaresBeanList, boolean isException);
}
