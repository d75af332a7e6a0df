/*
 * Wraps one gateway UUID string; the no-argument constructor leaves it null until setGatewayuuid
 * is called.
 */
package com.zenrevo.welcome.sdk.bean;

public class UpgradeEntity {
    private String gatewayuuid;

    public UpgradeEntity(String gatewayuuid) {
        this.gatewayuuid = gatewayuuid;
    }
    
    public UpgradeEntity() {
        super();
    }

    public String getGatewayuuid() {
        return gatewayuuid;
    }

    public void setGatewayuuid(String gatewayuuid) {
        this.gatewayuuid = gatewayuuid;
    }
}
