/*
 * Serializable button record holding integer func and id values plus a PanelParamsBean of
 * parameters.
 */
package com.zenrevo.welcome.wifipanelBean;

import java.io.Serializable;

public class ProgramButtonBean implements Serializable {
     private int func;
     private int id;
     /**
      * Java serialization of this bean works only if PanelParamsBean is also Serializable or
      * params is null.
      */
     private PanelParamsBean params;

    public int getFunc() {
        return func;
    }

    public int getId() {
        return id;
    }

    public PanelParamsBean getParams() {
        return params;
    }

    public void setFunc(int func) {
        this.func = func;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setParams(PanelParamsBean params) {
        this.params = params;
    }
}
