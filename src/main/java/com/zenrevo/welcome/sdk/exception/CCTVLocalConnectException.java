/*
 * Connection error whose message is the localized "toast_connect_issue" string, looked up through
 * the global helper's context. The raw error code is not put in the message; it is only written to
 * the error log.
 */
package com.zenrevo.welcome.sdk.exception;

import com.zenrevo.welcome.sdk.util.CommonUtils;
import com.zenrevo.welcome.sdk.util.GlobalIpHelper;
import com.zenrevo.welcome.sdk.util.LogUtil;

public class CCTVLocalConnectException extends CCTVConnectException{
    /**
     * The no-argument form falls back to the parent's "Connect Error" message and logs nothing.
     */
    public CCTVLocalConnectException() {
    }
    public CCTVLocalConnectException(String errorCode) {
        super(GlobalIpHelper.getInstance().getContext().getResources().getString(CommonUtils.getStringResID("toast_connect_issue")));
        LogUtil.e("CCTVLocalConnectException","返回错误状态:  "+errorCode);
    }
}
