/*
 * Carries a manual request for AC upgrade progress: a gateway serial, a local or remote type, and
 * a list of AC serial number and software id pairs. The Parcelable part lets it cross Android
 * component boundaries; writeToParcel writes wipap, type and data in that order, and the Parcel
 * constructor reads them back in the same order, so a new field must go at the same position in
 * both.
 */
package com.zenrevo.welcome.xmpp.request;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.List;

/**
 * AC手动向网关请求升级进度
 */
public class RequestQueryUpdateProgressBean implements  Parcelable {



    public static final int TYPE_LOCAL = 0;// 本地
    public static final int TYPE_REMOTE = 1;// 远程

    private String wipap;//网关序列号
    /**
     * Meant to hold TYPE_LOCAL or TYPE_REMOTE; setType stores any int unchanged.
     */
    private int type;//远程还是本地
    private List<DataBean> data;//参数为AC序列号 AC SW id

    /**
     * AC序列号
     * AC SW id
     */
    public static class DataBean implements java.io.Serializable {
        /**
         * DataBean is Serializable so that writeList can store each element and readList can
         * rebuild it.
         */
        private String serialNumber;
        private int softwareId;



        public String getSerialNumber() {
            return serialNumber;
        }

        public int getSoftwareId() {
            return softwareId;
        }

        public void setSerialNumber(String serialNumber) {
            this.serialNumber = serialNumber;
        }

        public void setSoftwareId(int softwareId) {
            this.softwareId = softwareId;
        }
    }

    public List<DataBean> getData() {
        return data;
    }

    public int getType() {
        return type;
    }

    public String getWipap() {
        return wipap;
    }

    public void setData(List<DataBean> data) {
        this.data = data;
    }

    public void setType(int type) {
        this.type = type;
    }

    public void setWipap(String wipap) {
        this.wipap = wipap;
    }

    //Parcelable实现
    public RequestQueryUpdateProgressBean() {
    }

    protected RequestQueryUpdateProgressBean(Parcel in) {
        this.wipap = in.readString();
        this.type = in.readInt();

        // readList appends into the list it is given, so a fresh list comes first; a null list
        // written out reads back as an empty one.
        data=new ArrayList<>();
        in.readList(data,DataBean.class.getClassLoader());
    }

    public static final Creator<RequestQueryUpdateProgressBean> CREATOR = new Creator<RequestQueryUpdateProgressBean>() {
        @Override
        public RequestQueryUpdateProgressBean createFromParcel(Parcel source) {
            return new RequestQueryUpdateProgressBean(source);
        }

        @Override
        public RequestQueryUpdateProgressBean[] newArray(int size) {
            return new RequestQueryUpdateProgressBean[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.wipap);
        dest.writeInt(this.type);
        dest.writeList(this.data);
    }
}
