/*
 * Holds the payload of an "update" push, which MessageResponseReceiver.parseLockData reads.
 * datatype selects whether the entries are handled at all, and each DevicesBean pairs a
 * slash-separated path with an AttributesBean. Only datatype "part" is processed there; any other
 * value makes the whole payload be skipped.
 */
package com.zenrevo.welcome.xmpp.resp;

import java.io.Serializable;
import java.util.List;

public class MessageLockResponse implements Serializable {
    /**
     * attributes : {"occurtime":1522675602000,"result":1}
     * path : JJ0000002300/cp0002/ch0002
     * attributes : {"occurtime":1522757389000,"value":2}
     * path : JJ020001561/cp0207/ch0004
     */

    private String             datatype;
    private List<DevicesBean> devices;

    public String getDatatype() {
        return datatype;
    }

    public List<DevicesBean> getDevices() {
        return devices;
    }

    public void setDatatype(String datatype) {
        this.datatype = datatype;
    }

    public void setDevices(List<DevicesBean> devices) {
        this.devices = devices;
    }

    /**
     * One device entry. path is split on "/" and its first segment is used as the serial for a
     * database lookup.
     */
    public static class DevicesBean implements Serializable {
        /**
         * occurtime : 1522675602000
         * result : 1
         */

        private AttributesBean attributes;
        private String         path;

        public AttributesBean getAttributes() {
            return attributes;
        }

        public String getPath() {
            return path;
        }

        public void setAttributes(AttributesBean attributes) {
            this.attributes = attributes;
        }

        public void setPath(String path) {
            this.path = path;
        }

        /**
         * result and value start at -1, so a key missing from the JSON stays -1; parseLockData
         * checks for -1 to tell whether a key was sent. This works because Gson runs the
         * no-argument constructor and keeps these initializers.
         */
        public static class AttributesBean implements Serializable {
            /**
             * Gson reads a numeric occurtime from the JSON into this String; parseLockData only
             * checks that it is not empty.
             */
            private String occurtime;
            private int    result = -1;
            private int    value = -1;

            public String getOccurtime() {
                return occurtime;
            }

            public int getResult() {
                return result;
            }

            public int getValue() {
                return value;
            }

            public void setOccurtime(String occurtime) {
                this.occurtime = occurtime;
            }

            public void setResult(int result) {
                this.result = result;
            }

            public void setValue(int value) {
                this.value = value;
            }
        }
    }
}
