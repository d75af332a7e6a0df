/*
 * Login screen contract: show and hide progress around the attempt, then success with the device
 * or failure with a code and message.
 */
package com.zenrevo.welcome.sdk.interfaceView;

import com.zenrevo.welcome.sdk.bean.CCTVDevicesEntity;

public interface CCTVSDKLoginView extends IBaseView{

    void showProgress() ;

    void hideProgress() ;

    void onLoginSuccess(CCTVDevicesEntity cctvDevicesEntity);

    void onLoginFailed(int code,String errorMessage) ;
}
