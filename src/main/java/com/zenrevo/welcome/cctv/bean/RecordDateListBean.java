package com.zenrevo.welcome.cctv.bean;

import java.util.List;

/**
 * Days with recordings of a camera channel: {"data":["yyyy-M-d",...]}.
 */
public class RecordDateListBean {
    private List<String> data;

    public List<String> getData() {
        return data;
    }
}
