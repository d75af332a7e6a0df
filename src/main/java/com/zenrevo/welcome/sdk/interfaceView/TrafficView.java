/*
 * Lets a presenter reach the host's SharedPreferences and the XMPP connection service interface
 * through the view.
 */
package com.zenrevo.welcome.sdk.interfaceView;

import android.content.SharedPreferences;

import com.zenrevo.welcome.xmpp.RoosterConnectionService;

public interface TrafficView extends GeneralBaseView {

    SharedPreferences getSharedPreferences();

    RoosterConnectionService.IService getRoosterConnectionService();


}
