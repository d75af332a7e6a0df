/*
 * Bundles the four device lists from one get-all result: cylinders, cylinders bound to an IPC,
 * IPCs and NVRs. It also holds the wipap serial number and the server address. Each list reference
 * is stored as passed, without copying.
 */
package com.zenrevo.welcome.xmpp.event;

import com.zenrevo.welcome.config.IAccessControlItem;

import java.util.List;

/**
 * 获取到所有list
 */
public class ReceiveGetAllEvent {
    /**
     * The wildcard element type lets items be read as IAccessControlItem, but these fields accept
     * no additions other than null.
     */
    public List<? extends IAccessControlItem> cylinderList;
    public List<? extends IAccessControlItem> cylinderBindWithIPCList;
    public List<? extends IAccessControlItem> ipcList;
    public List<? extends IAccessControlItem> nvrList;

    public String wipSN;
    public String serverAddress;

    public ReceiveGetAllEvent(List<? extends IAccessControlItem> cylinderList,
                              List<? extends IAccessControlItem> cylinderBindWithIPCList,
                              List<? extends IAccessControlItem> ipcList,
                              List<? extends IAccessControlItem> nvrList,
                              String wipSN, String serverAddress) {

        this.cylinderList = cylinderList;
        this.cylinderBindWithIPCList = cylinderBindWithIPCList;
        this.ipcList = ipcList;
        this.nvrList = nvrList;
        this.wipSN = wipSN;
        this.serverAddress = serverAddress;
    }
}
