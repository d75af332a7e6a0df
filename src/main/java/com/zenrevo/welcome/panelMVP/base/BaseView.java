/*
 * Empty interface declaring no methods, which panel views can implement.
 */
package com.zenrevo.welcome.panelMVP.base;

public interface BaseView {

}
