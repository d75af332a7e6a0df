/*
 * Serializable record of one password entry: a name and the password string, an index, a from/to
 * pair of longs, type, max and dateunlimited integers, and a selection flag. It has only
 * accessors, so no relation between from and to or any range is enforced.
 */
package com.zenrevo.welcome.adaption.bean;

import java.io.Serializable;

/**
 * No serialVersionUID is declared, so Java derives one from the class structure. Adding, removing
 * or retyping a field changes it and breaks reading data serialized by the earlier shape.
 */
public class QRPwdResponse implements Serializable {

    private String name;
    private String password;
    private int index;
    private long from;
    private long to;
    private int type;
    private int max;
    private int dateunlimited;
    /**
     * The boolean is read with isSelect() and written with setSelect(). It is serialized along
     * with the other fields.
     */
    private boolean isSelect;

    public int getDateunlimited() {
        return dateunlimited;
    }

    public long getFrom() {
        return from;
    }

    public int getIndex() {
        return index;
    }

    public int getMax() {
        return max;
    }

    public String getName() {
        return name;
    }

    public String getPassword() {
        return password;
    }

    public long getTo() {
        return to;
    }

    public int getType() {
        return type;
    }

    public boolean isSelect() {
        return isSelect;
    }

    public void setDateunlimited(int dateunlimited) {
        this.dateunlimited = dateunlimited;
    }

    public void setFrom(long from) {
        this.from = from;
    }

    public void setIndex(int index) {
        this.index = index;
    }

    public void setMax(int max) {
        this.max = max;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public void setSelect(boolean select) {
        isSelect = select;
    }

    public void setTo(long to) {
        this.to = to;
    }

    public void setType(int type) {
        this.type = type;
    }
}
