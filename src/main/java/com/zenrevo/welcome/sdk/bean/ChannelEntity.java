/*
 * Models one channel: identifiers, function id, building, floor and room placement with x and y
 * offsets, display and combined names, an owning device id and a wipapSerialNumber. It also holds
 * parameter, input and output lists. Each field is set through its own setter and read back
 * unchanged; the one exception is the offset setters, which take ints for float fields. The nested
 * ChannelParameter and DataPoint each pair an index i with a value, and DataPoint adds a pairingId
 * and accepts any value type.
 */
package com.zenrevo.welcome.sdk.bean;

import java.util.List;

public class ChannelEntity {
    /**
     * Boxed, so it stays null until assigned; deviceId behaves the same way.
     */
    private Long id;
    private String nameId;
    private String mask;
    private String cid;
    private String sameLocation;

    private int functionId;

    /**
     * The three lists are stored and returned by reference, never copied, and stay null until
     * their setters run.
     */
    private List<ChannelParameter> parameters;
    private List<DataPoint> inputs;
    private List<DataPoint> outputs;

    private int i;
    private int building;
    private int floor;
    private int room;
    /**
     * These are floats, but setOffsetX and setOffsetY take only ints, so values set through them
     * are whole numbers; for example, setOffsetX(3) stores 3.0f.
     */
    private float offsetX;
    private float offsetY;

    /**
     * getDisplayName returns this field as stored, with none of the manager fallback that
     * CCTVDevicesEntity.getDisplayName has.
     */
    private String displayName;
    private String combinedNameId;
    /**
     * Read by isCombined; nothing here ties it to combinedNameId or combinedDisplayName, which are
     * set on their own.
     */
    private boolean combined;
    private String combinedDisplayName;
    private int master;
    private Long deviceId;

    private String wipapSerialNumber;

    public ChannelEntity() {
    }

    @Override
    public String toString() {
        // Each list prints through its own toString, so parameters and inputs show each element's
        // i and value, and a null list prints as null.
        return "ChannelEntity{" +
                "id=" + id +
                ", nameId='" + nameId + '\'' +
                ", mask='" + mask + '\'' +
                ", cid='" + cid + '\'' +
                ", sameLocation='" + sameLocation + '\'' +
                ", functionId=" + functionId +
                ", parameters=" + parameters +
                ", inputs=" + inputs +
                ", outputs=" + outputs +
                ", i=" + i +
                ", building=" + building +
                ", floor=" + floor +
                ", room=" + room +
                ", offsetX=" + offsetX +
                ", offsetY=" + offsetY +
                ", displayName='" + displayName + '\'' +
                ", combinedNameId='" + combinedNameId + '\'' +
                ", combined=" + combined +
                ", combinedDisplayName='" + combinedDisplayName + '\'' +
                ", master=" + master +
                ", deviceId=" + deviceId +
                ", wipapSerialNumber='" + wipapSerialNumber + '\'' +
                '}';
    }

    public int getBuilding() {
        return building;
    }

    public String getCid() {
        return cid;
    }

    public String getCombinedDisplayName() {
        return combinedDisplayName;
    }

    public String getCombinedNameId() {
        return combinedNameId;
    }

    public Long getDeviceId() {
        return deviceId;
    }

    public String getDisplayName() {
        return displayName;
    }

    public int getFloor() {
        return floor;
    }

    public int getFunctionId() {
        return functionId;
    }

    public int getI() {
        return i;
    }

    public Long getId() {
        return id;
    }

    public List<DataPoint> getInputs() {
        return inputs;
    }

    public String getMask() {
        return mask;
    }

    public int getMaster() {
        return master;
    }

    public String getNameId() {
        return nameId;
    }

    public float getOffsetX() {
        return offsetX;
    }

    public float getOffsetY() {
        return offsetY;
    }

    public List<DataPoint> getOutputs() {
        return outputs;
    }

    public List<ChannelParameter> getParameters() {
        return parameters;
    }

    public int getRoom() {
        return room;
    }

    public String getSameLocation() {
        return sameLocation;
    }

    public String getWipapSerialNumber() {
        return wipapSerialNumber;
    }

    public boolean isCombined() {
        return combined;
    }

    public void setBuilding(int building) {
        this.building = building;
    }

    public void setCid(String cid) {
        this.cid = cid;
    }

    public void setCombined(boolean combined) {
        this.combined = combined;
    }

    public void setCombinedDisplayName(String combinedDisplayName) {
        this.combinedDisplayName = combinedDisplayName;
    }

    public void setCombinedNameId(String combinedNameId) {
        this.combinedNameId = combinedNameId;
    }

    public void setDeviceId(Long deviceId) {
        this.deviceId = deviceId;
    }

    public void setDisplayName(String displayName) {
        this.displayName = displayName;
    }

    public void setFloor(int floor) {
        this.floor = floor;
    }

    public void setFunctionId(int functionId) {
        this.functionId = functionId;
    }

    public void setI(int i) {
        this.i = i;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public void setInputs(List<DataPoint> inputs) {
        this.inputs = inputs;
    }

    public void setMask(String mask) {
        this.mask = mask;
    }

    public void setMaster(int master) {
        this.master = master;
    }

    public void setNameId(String nameId) {
        this.nameId = nameId;
    }

    /**
     * The int widens to float on assignment, so values above 2^24 (16777216) can lose precision.
     */
    public void setOffsetX(int offsetX) {
        this.offsetX = offsetX;
    }

    public void setOffsetY(int offsetY) {
        this.offsetY = offsetY;
    }

    public void setOutputs(List<DataPoint> outputs) {
        this.outputs = outputs;
    }

    public void setParameters(List<ChannelParameter> parameters) {
        this.parameters = parameters;
    }

    public void setRoom(int room) {
        this.room = room;
    }

    public void setSameLocation(String sameLocation) {
        this.sameLocation = sameLocation;
    }

    public void setWipapSerialNumber(String wipapSerialNumber) {
        this.wipapSerialNumber = wipapSerialNumber;
    }

    /**
     * Package-private, so code outside this package cannot name this type, even though
     * getParameters and setParameters are public.
     */
    static class ChannelParameter {
        private int i;
        private int value;

        @Override
        public String toString() {
            return "ChannelParameter{" +
                    "i=" + i +
                    ", value=" + value +
                    '}';
        }

        public int getI() {
            return i;
        }

        public int getValue() {
            return value;
        }

        public void setI(int i) {
            this.i = i;
        }

        public void setValue(int value) {
            this.value = value;
        }
    }

    public static class DataPoint {
        private int i;
        /**
         * Typed as Object, so any kind of value can sit here, and callers must check its runtime
         * type before casting.
         */
        private Object value;

        /**
         * toString wraps it in quotes, so a null pairingId prints as 'null', the same text as the
         * string "null".
         */
        private String pairingId;

        @Override
        public String toString() {
            return "DataPoint{" +
                    "i=" + i +
                    ", value=" + value +
                    ", pairingId='" + pairingId + '\'' +
                    '}';
        }

        public int getI() {
            return i;
        }

        public String getPairingId() {
            return pairingId;
        }

        public Object getValue() {
            return value;
        }

        public void setI(int i) {
            this.i = i;
        }

        public void setPairingId(String pairingId) {
            this.pairingId = pairingId;
        }

        public void setValue(Object value) {
            this.value = value;
        }
    }
}
