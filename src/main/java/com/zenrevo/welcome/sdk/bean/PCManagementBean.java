/*
 * Holds the description of a networked device (type, names, manufacturer and model data, serial
 * and unique identifiers, a presentation URL and a login flag) together with a list of nested
 * Service records, and carries both between Android components through Parcelable. writeToParcel
 * and the Parcel constructor form a pair: the writer emits twelve strings, then the service list,
 * then the presentation URL, then the login flag as one byte, and the reader consumes them in
 * exactly that order. Service follows the same scheme for its five strings. The outer class hands
 * each list element to Service through the parcel's list mechanism, which stores the element's
 * class name and its own output.
 */
package com.zenrevo.welcome.sdk.bean;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.List;

public class PCManagementBean implements Parcelable {
    private String deviceType;
    private String friendlyName;
    private String manufacturer;
    private String manufacturerURL;
    private String modelDescription;
    private String modelName;
    private String modelMAC;
    private String modelNumber;
    private String modelURL;
    private String serialNumber;
    private String udn;
    private String upc;
    /**
     * Written with writeList and rebuilt into a fresh ArrayList on read, so after a round trip the
     * receiver holds a different list instance than the sender.
     */
    private List<Service> serviceList;
    private String presentationURL;
    /**
     * Stored in the parcel as a single byte, 1 for true and 0 for false.
     */
    private boolean isLogin;

    @Override
    public int describeContents() {
        // No file descriptors are written, so no special content flags are reported.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Field order here is the wire format; the Parcel constructor reads by position, so
        // adding, removing or reordering a write without mirroring it there shifts every later
        // field.
        dest.writeString(this.deviceType);
        dest.writeString(this.friendlyName);
        dest.writeString(this.manufacturer);
        dest.writeString(this.manufacturerURL);
        dest.writeString(this.modelDescription);
        dest.writeString(this.modelName);
        dest.writeString(this.modelMAC);
        dest.writeString(this.modelNumber);
        dest.writeString(this.modelURL);
        dest.writeString(this.serialNumber);
        dest.writeString(this.udn);
        dest.writeString(this.upc);
        // Each element is written as a tagged value; for a Service that means its class name
        // followed by the output of its own writeToParcel.
        dest.writeList(this.serviceList);
        dest.writeString(this.presentationURL);
        // The flag is written as one byte, 1 for true and 0 for false.
        dest.writeByte(this.isLogin ? (byte) 1 : (byte) 0);
    }

    /**
     * Leaves every field null or false; instances built this way are filled through the setters.
     */
    public PCManagementBean() {
    }

    /**
     * Reached through CREATOR; reads must keep the exact order and types used by writeToParcel.
     */
    protected PCManagementBean(Parcel in) {
        this.deviceType = in.readString();
        this.friendlyName = in.readString();
        this.manufacturer = in.readString();
        this.manufacturerURL = in.readString();
        this.modelDescription = in.readString();
        this.modelName = in.readString();
        this.modelMAC = in.readString();
        this.modelNumber = in.readString();
        this.modelURL = in.readString();
        this.serialNumber = in.readString();
        this.udn = in.readString();
        this.upc = in.readString();
        // readList appends into the list it is given, so an empty ArrayList is created first;
        // Service's class loader lets the parcel find Service.CREATOR from the stored class name.
        this.serviceList = new ArrayList<Service>();
        in.readList(this.serviceList, Service.class.getClassLoader());
        this.presentationURL = in.readString();
        // Any nonzero byte counts as true, which matches the 1 written for true.
        this.isLogin = in.readByte() != 0;
    }

    /**
     * Android locates this field by name when unparceling, so it must stay public, static and
     * named CREATOR.
     */
    public static final Creator<PCManagementBean> CREATOR = new Creator<PCManagementBean>() {
        @Override
        public PCManagementBean createFromParcel(Parcel source) {
            return new PCManagementBean(source);
        }

        @Override
        public PCManagementBean[] newArray(int size) {
            // Used when the framework unparcels arrays; the elements start out null.
            return new PCManagementBean[size];
        }
    };

    public String getDeviceType() {
        return deviceType;
    }

    public String getFriendlyName() {
        return friendlyName;
    }

    public String getManufacturer() {
        return manufacturer;
    }

    public String getManufacturerURL() {
        return manufacturerURL;
    }

    public String getModelDescription() {
        return modelDescription;
    }

    public String getModelMAC() {
        return modelMAC;
    }

    public String getModelName() {
        return modelName;
    }

    public String getModelNumber() {
        return modelNumber;
    }

    public String getModelURL() {
        return modelURL;
    }

    public String getPresentationURL() {
        return presentationURL;
    }

    public String getSerialNumber() {
        return serialNumber;
    }

    /**
     * Returns the stored list itself, so a caller that modifies it changes this bean's content.
     */
    public List<Service> getServiceList() {
        return serviceList;
    }

    public String getUdn() {
        return udn;
    }

    public String getUpc() {
        return upc;
    }

    public boolean isLogin() {
        return isLogin;
    }

    public void setDeviceType(String deviceType) {
        this.deviceType = deviceType;
    }

    public void setFriendlyName(String friendlyName) {
        this.friendlyName = friendlyName;
    }

    public void setLogin(boolean login) {
        isLogin = login;
    }

    public void setManufacturer(String manufacturer) {
        this.manufacturer = manufacturer;
    }

    public void setManufacturerURL(String manufacturerURL) {
        this.manufacturerURL = manufacturerURL;
    }

    public void setModelDescription(String modelDescription) {
        this.modelDescription = modelDescription;
    }

    public void setModelMAC(String modelMAC) {
        this.modelMAC = modelMAC;
    }

    public void setModelName(String modelName) {
        this.modelName = modelName;
    }

    public void setModelNumber(String modelNumber) {
        this.modelNumber = modelNumber;
    }

    public void setModelURL(String modelURL) {
        this.modelURL = modelURL;
    }

    public void setPresentationURL(String presentationURL) {
        this.presentationURL = presentationURL;
    }

    public void setSerialNumber(String serialNumber) {
        this.serialNumber = serialNumber;
    }

    public void setServiceList(List<Service> serviceList) {
        this.serviceList = serviceList;
    }

    public void setUdn(String udn) {
        this.udn = udn;
    }

    public void setUpc(String upc) {
        this.upc = upc;
    }

    /**
     * One entry of the device's service list, holding a type, an id and three URLs, parceled as
     * five strings in a fixed order.
     */
    public static class Service implements Parcelable {
        private String serviceType;
        private String serviceId;
        private String controlURL;
        private String eventSubURL;
        private String scpdURL;

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            // Same positional contract as the outer class: the Parcel constructor below must read
            // these five strings in this order.
            dest.writeString(this.serviceType);
            dest.writeString(this.serviceId);
            dest.writeString(this.controlURL);
            dest.writeString(this.eventSubURL);
            dest.writeString(this.scpdURL);
        }

        public Service() {
        }

        protected Service(Parcel in) {
            this.serviceType = in.readString();
            this.serviceId = in.readString();
            this.controlURL = in.readString();
            this.eventSubURL = in.readString();
            this.scpdURL = in.readString();
        }

        /**
         * Lets the outer readList call rebuild each Service from its stored class name.
         */
        public static final Creator<Service> CREATOR = new Creator<Service>() {
            @Override
            public Service createFromParcel(Parcel source) {
                return new Service(source);
            }

            @Override
            public Service[] newArray(int size) {
                return new Service[size];
            }
        };

        public String getControlURL() {
            return controlURL;
        }

        public String getEventSubURL() {
            return eventSubURL;
        }

        public String getScpdURL() {
            return scpdURL;
        }

        public String getServiceId() {
            return serviceId;
        }

        public String getServiceType() {
            return serviceType;
        }

        public void setControlURL(String controlURL) {
            this.controlURL = controlURL;
        }

        public void setEventSubURL(String eventSubURL) {
            this.eventSubURL = eventSubURL;
        }

        public void setScpdURL(String scpdURL) {
            this.scpdURL = scpdURL;
        }

        public void setServiceId(String serviceId) {
            this.serviceId = serviceId;
        }

        public void setServiceType(String serviceType) {
            this.serviceType = serviceType;
        }
    }
}
