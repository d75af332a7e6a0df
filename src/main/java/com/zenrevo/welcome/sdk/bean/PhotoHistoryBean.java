package com.zenrevo.welcome.sdk.bean;

/**
 * A picture of the photo history (the list is declared by PhotoHistoryFragment).
 */
public class PhotoHistoryBean {
}
