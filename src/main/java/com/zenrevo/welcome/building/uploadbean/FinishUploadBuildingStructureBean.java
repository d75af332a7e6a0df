/*
 * Carries only a long project id. Declaring the one-argument constructor removes the default one,
 * so every instance needs the id at creation.
 */
package com.zenrevo.welcome.building.uploadbean;

public class FinishUploadBuildingStructureBean {
    private long projectid;

    public FinishUploadBuildingStructureBean(long projectid) {
        this.projectid = projectid;
    }

    public long getProjectid() {
        return this.projectid;
    }

    public void setProjectid(long projectid) {
        this.projectid = projectid;
    }
}
