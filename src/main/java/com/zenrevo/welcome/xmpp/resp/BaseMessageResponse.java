/*
 * Generic envelope for JSON message replies: method, userType and a list of target JIDs at the
 * top, and under data a list of messages, each with act, model, serial number, type id and a
 * payload of type T. T runs through three levels, so every message in one envelope has the same
 * payload class. Reaching one payload takes three steps, getData, getMessages and an element's
 * getData, and any of them returns null when that part was never set.
 */
package com.zenrevo.welcome.xmpp.resp;

import java.util.List;

/**
 *application/json 类型返回基类
 */
public class BaseMessageResponse<T> {

    private String method;
    private String userType;
    private DataBeanXX<T> data;
    private List<String> tojids;

    public DataBeanXX<T> getData() {
        return data;
    }

    public String getMethod() {
        return method;
    }

    public List<String> getTojids() {
        return tojids;
    }

    public String getUserType() {
        return userType;
    }

    public void setData(DataBeanXX<T> data) {
        this.data = data;
    }

    public void setMethod(String method) {
        this.method = method;
    }

    public void setTojids(List<String> tojids) {
        this.tojids = tojids;
    }

    public void setUserType(String userType) {
        this.userType = userType;
    }

    /**
     * As a static nested class it declares its own T; it matches the outer T only because the data
     * field is declared as DataBeanXX<T>.
     */
    public static class DataBeanXX<T> {
        private List<MessagesBean<T>> messages;

        public List<MessagesBean<T>> getMessages() {
            return messages;
        }

        public void setMessages(List<MessagesBean<T>> messages) {
            this.messages = messages;
        }

        /**
         * Likewise binds its T only through the messages field type.
         */
        public static class MessagesBean<T> {

            private String act;
            private String model;
            private String serialNumber;
            private int typeid;
            private T data;

            public String getAct() {
                return act;
            }

            public T getData() {
                return data;
            }

            public String getModel() {
                return model;
            }

            public String getSerialNumber() {
                return serialNumber;
            }

            public int getTypeid() {
                return typeid;
            }


            public void setAct(String act) {
                this.act = act;
            }

            public void setData(T data) {
                this.data = data;
            }

            public void setModel(String model) {
                this.model = model;
            }

            public void setSerialNumber(String serialNumber) {
                this.serialNumber = serialNumber;
            }

            public void setTypeid(int typeid) {
                this.typeid = typeid;
            }

        }
    }
}
