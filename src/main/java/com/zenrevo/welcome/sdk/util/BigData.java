/*
 * Static process-wide holders that let components hand large responses and request objects to each
 * other.
 */
package com.zenrevo.welcome.sdk.util;

import com.zenrevo.welcome.building.uploadbean.RequestUploadBuildingStructureBean;
import com.zenrevo.welcome.sdk.bean.ProjectEntity;
import com.zenrevo.welcome.xmpp.resp.BaseIQResponse;
import com.zenrevo.welcome.xmpp.resp.GetAllResponse;
import com.zenrevo.welcome.xmpp.resp.GetDevicesResponse;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class BigData {

    /**
     * Both maps start empty and are keyed by string; all other fields stay null until assigned.
     */
    public static Map<String, GetAllResponse> getAllResp = new HashMap<>();

    public static Map<String, BaseIQResponse<GetDevicesResponse>> getDevicesResp =  new HashMap<>();

    public static List<ProjectEntity> dataList;

    public static RequestUploadBuildingStructureBean request;

    public static ProjectEntity project;
}
