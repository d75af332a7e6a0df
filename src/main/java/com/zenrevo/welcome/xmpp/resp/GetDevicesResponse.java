/*
 * Wraps a device list reply and exposes only the ACDeviceEntity list through its getter and
 * setter. It also declares two package-private nested types. A ParameterBean carries a dpt string,
 * ids and a list of value enumerations, and each ValueEnumsBean has a key, a mask, a name id and a
 * default flag. Nothing in this class links those nested types to the device list.
 */
package com.zenrevo.welcome.xmpp.resp;

import com.zenrevo.welcome.sdk.bean.ACDeviceEntity;

import java.util.List;

public class GetDevicesResponse {
    private List<ACDeviceEntity> devices;

    public List<ACDeviceEntity> getDevices() {
        return devices;
    }

    public void setDevices(List<ACDeviceEntity> devices) {
        this.devices = devices;
    }

    /**
     * Package-private and static, so only code in this package can create or name a ParameterBean.
     */
    static class ParameterBean {

        private String dpt;
        private int i;
        private String nameId;
        private int parameterId;
        private List<ValueEnumsBean> valueEnums;

        public String getDpt() {
            return dpt;
        }

        public int getI() {
            return i;
        }

        public String getNameId() {
            return nameId;
        }

        public int getParameterId() {
            return parameterId;
        }

        public List<ValueEnumsBean> getValueEnums() {
            return valueEnums;
        }

        public void setDpt(String dpt) {
            this.dpt = dpt;
        }

        public void setI(int i) {
            this.i = i;
        }

        public void setNameId(String nameId) {
            this.nameId = nameId;
        }

        public void setParameterId(int parameterId) {
            this.parameterId = parameterId;
        }

        public void setValueEnums(List<ValueEnumsBean> valueEnums) {
            this.valueEnums = valueEnums;
        }
    }

    /**
     * The boolean field is named isDefault, but its accessors are isDefault and setDefault,
     * following bean naming for a property called default.
     */
    static class ValueEnumsBean {

        private boolean isDefault;
        private int key;
        private String mask;
        private String nameId;

        public int getKey() {
            return key;
        }

        public String getMask() {
            return mask;
        }

        public String getNameId() {
            return nameId;
        }

        public boolean isDefault() {
            return isDefault;
        }

        public void setDefault(boolean aDefault) {
            isDefault = aDefault;
        }

        public void setKey(int key) {
            this.key = key;
        }

        public void setMask(String mask) {
            this.mask = mask;
        }

        public void setNameId(String nameId) {
            this.nameId = nameId;
        }
    }
}
