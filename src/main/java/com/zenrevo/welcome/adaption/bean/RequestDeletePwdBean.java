/*
 * Carries the list of indexes to delete. setData keeps the list it is given.
 */
package com.zenrevo.welcome.adaption.bean;

import java.util.List;

/**
 * Parameters of "deleteInterimAuthorization": {"data":[{"i":index},...]}.
 */
public class RequestDeletePwdBean {
    private List<DeleteBean> data;

    public void setData(List<DeleteBean> data) {
        this.data = data;
    }
}
