/*
 * Wraps an IQ response whose typed payload is a TimerProgramBean, keeping its status and error
 * fields alongside it.
 */
package com.zenrevo.welcome.xmpp.event;

import com.zenrevo.welcome.sdk.bean.TimerProgramBean;
import com.zenrevo.welcome.xmpp.resp.BaseIQResponse;

/**
 * 定时程序的响应事件
 */
public class TimerProgramEvent {
    public BaseIQResponse<TimerProgramBean> resp;

    public TimerProgramEvent(BaseIQResponse<TimerProgramBean> resp) {
        this.resp = resp;
    }
}
