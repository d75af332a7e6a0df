/*
 * Generic result holder that Gson fills from native JSON, so its field names serve as the JSON
 * keys; callers may then set status and count themselves.
 */
package com.zenrevo.welcome.cctv.api;

import java.util.List;

public class SDKApiResponse<T> {
    private int status;
    private boolean is_more;
    /**
     * Element type is chosen by the TypeToken given to Gson for each query; null when the JSON was
     * empty.
     */
    private List<T> data;
    private int count;

    @Override
    public String toString() {
        return "SDKApiResponse{" +
                "status=" + status +
                ", is_more=" + is_more +
                ", data=" + data +
                ", count=" + count +
                '}';
    }

    public int getCount() {
        return count;
    }

    public List<T> getData() {
        return data;
    }

    public int getStatus() {
        return status;
    }

    public boolean isIs_more() {
        return is_more;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public void setData(List<T> data) {
        this.data = data;
    }

    public void setIs_more(boolean is_more) {
        this.is_more = is_more;
    }

    public void setStatus(int status) {
        this.status = status;
    }
}
