/*
 * Carries a project name, four counts held as strings and an int size between Android components
 * by flattening them into a Parcel. writeToParcel writes the five strings and then the int, and
 * the protected Parcel constructor reads them back in that order. CREATOR is what the platform
 * calls to rebuild an instance or an array of them.
 */
package com.zenrevo.welcome.building.uploadbean;

import android.os.Parcel;
import android.os.Parcelable;

public class RequestUploadBuildingStructureBean implements Parcelable {
    public RequestUploadBuildingStructureBean() {
    }

    /**
     * 0 tells the platform that the parcel carries no file descriptors.
     */
    @Override
    public int describeContents() {
        // 内容描述接口，直接返回0
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // 写入顺序必须和下面构造方法中的读取顺序一致
        dest.writeString(this.projectname);
        dest.writeString(this.buildingcount);
        dest.writeString(this.maxfloorcount);
        dest.writeString(this.maxroomcount);
        dest.writeString(this.maxdevicecount);
        dest.writeInt(this.maxmemsize);
    }

    protected RequestUploadBuildingStructureBean(Parcel in) {
        // 读取顺序必须和writeToParcel()中的写入顺序一致
        this.projectname = in.readString();
        this.buildingcount = in.readString();
        this.maxfloorcount = in.readString();
        this.maxroomcount = in.readString();
        this.maxdevicecount = in.readString();
        this.maxmemsize = in.readInt();
    }

    public static final Creator<RequestUploadBuildingStructureBean> CREATOR = new Creator<RequestUploadBuildingStructureBean>() {
        @Override
        public RequestUploadBuildingStructureBean createFromParcel(Parcel in) {
            return new RequestUploadBuildingStructureBean(in);
        }

        @Override
        public RequestUploadBuildingStructureBean[] newArray(int size) {
            // Returns an array of nulls of the requested size for the platform to fill.
            return new RequestUploadBuildingStructureBean[size];
        }
    };

    public String projectname;
    public String buildingcount;
    public String maxfloorcount;
    public String maxroomcount;
    public String maxdevicecount;
    public int maxmemsize;
}
