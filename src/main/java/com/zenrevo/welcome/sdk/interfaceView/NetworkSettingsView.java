/*
 * View contract for gateway pairing and forgetting. Pairing ends in success, failure, timeout or
 * error, and a failed forget hands back the AbbResponse. The view also exposes its Context,
 * gateway ListView and SharedPreferences, so the caller can reach them through this interface.
 */
package com.zenrevo.welcome.sdk.interfaceView;

import android.content.Context;
import android.content.SharedPreferences;
import android.widget.ListView;

import com.zenrevo.welcome.config.GatewayItem;

import org.linphone.abb.AbbResponse;

public interface NetworkSettingsView extends IBaseView{
     void sendPairSuccess(GatewayItem mEditGatewayItem);
     void pairGatways(int responseMsg);
     void sendPairFailed(GatewayItem mEditGatewayItem);
     void sendPaironTimeout();
     void sendPairononError();
     void hideProgress();
     void forgetGatewaySuccess(GatewayItem gatewayItem);
     void forgetGatewayFailed(AbbResponse ret);
     Context getContext();
     ListView getGatewayListView();
     void showError();
     void refreshGateway();
     SharedPreferences getSharedPreferences();
     void showProgress(String progressMessage);
     /**
      * Redeclares the IBaseView method with the same signature.
      */
     @Override
     boolean isViewDestroyed();
}
