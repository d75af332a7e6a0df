/*
 * View callback receiving the channel list or an error string.
 */
package com.zenrevo.welcome.sdk.interfaceView;

import com.zenrevo.welcome.cctv.bean.IChannel;

import java.util.List;

public interface CCTVSelectChannelView extends IBaseView{

    void onGetChannels(List<IChannel> list);
    void onGetChannelError(String error);

}
