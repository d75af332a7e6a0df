package com.zenrevo.welcome.sdk.bean;

/**
 * Marker interface.
 */
public interface IDesAPChild {

}
