/*
 * Holds the reply to a building structure upload: a list of integer uids and a list of building
 * plan entries that each carry one int uid. It has only getters and setters, and both lists are
 * null until set.
 */
package com.zenrevo.welcome.xmpp.resp;

import java.util.List;

/**
 * 建筑物的上传结构响应
 *
 */
public class AddBuildingResponse {

    private List<Integer> uids;
    private List<BuildingplanBean> buildingplan;

    public List<BuildingplanBean> getBuildingplan() {
        return buildingplan;
    }

    public List<Integer> getUids() {
        return uids;
    }

    public void setBuildingplan(List<BuildingplanBean> buildingplan) {
        this.buildingplan = buildingplan;
    }

    public void setUids(List<Integer> uids) {
        this.uids = uids;
    }

    public static class BuildingplanBean {
        private int uid;

        public int getUid() {
            return uid;
        }

        public void setUid(int uid) {
            this.uid = uid;
        }
    }
}
