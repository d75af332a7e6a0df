/*
 * Carries the outcome of pairing or unpairing an access controller: the wipap serial number and
 * the device name, plus three flags set once by the constructor.
 */
package com.zenrevo.welcome.xmpp.event;

/**
 * 成功配对或者取消配对一个门禁
 */
public class ACPairedOrUnpairSuccessEvent {
    public String wipapSn;
    public String deviceName;
    /**
     * True for a pairing and false for an unpairing, as the class comment describes.
     */
    public boolean isPaired;
    //是否远程回复
    public boolean isRemote;
    //配对和取消配对是否是用app操作的
    public boolean isAppManually;

    public ACPairedOrUnpairSuccessEvent(String wipapSn, String deviceName,
                                        boolean isPaired, boolean isRemote,
                                        boolean isAppManually) {
        this.wipapSn = wipapSn;
        this.deviceName = deviceName;
        this.isPaired = isPaired;
        this.isRemote = isRemote;
        this.isAppManually = isAppManually;
    }

}
