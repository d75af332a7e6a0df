/*
 * Four distinct request-result codes, numbered 1 to 4 in order.
 */
package com.zenrevo.welcome.sdk.constant;

public interface RequestResultConstants {
    int GET_REMOTE_RECORD_DATE_LIST = 1;
    int GET_REMOTE_RECORD_LIST = 2;
    int CHECK_REMOTE_HISTORY = 3;
    int CONNECT_REMOTE_LIST_SUCCESSFULLY = 4;
}
