/*
 * Response type with no fields of its own; everything comes from PanelBaseResponse.
 */
package com.zenrevo.welcome.wifipanelBean;

public class RequestLoginResultBean extends PanelBaseResponse {
}
