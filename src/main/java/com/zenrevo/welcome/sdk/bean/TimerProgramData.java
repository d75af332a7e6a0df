/*
 * Holds one timer entry: an int time, a lock flag and two float heights. The constructor sets only
 * time and the flag, so both heights read 0 until their setters are called.
 */
package com.zenrevo.welcome.sdk.bean;

public class TimerProgramData {

	private int time;
	
	private boolean isLockOff = false;//true:Unlock;false:locked
	
	private float translateHeight;
	
	private float bitmapHeight;

	/**
	 * Evaluates to 1440 (24 × 60), the number of minutes in a day.
	 */
	public static final int HOURS_OF_DAY = 24 * 60;

	public TimerProgramData(int time, boolean isLockOff) {

		this.time = time;

		this.isLockOff = isLockOff;

	}
	
	public float getBitmapHeight() {
    
	    return bitmapHeight;
    }

	public int getTime() {

		return time;
	}

	public float getTranslateHeight() {

		return translateHeight;
	}

	public boolean isLockOff() {

		return isLockOff;
	}
	
	public void setBitmapHeight(float bitmapHeight) {
    
	    this.bitmapHeight = bitmapHeight;
    }

	public void setLockOff(boolean isLockOff) {

		this.isLockOff = isLockOff;
	}

	public void setTime(int time) {

		this.time = time;
	}

	public void setTranslateHeight(float translateHeight) {

		this.translateHeight = translateHeight;
	}
}
