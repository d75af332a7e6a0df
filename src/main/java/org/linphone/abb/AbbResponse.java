/*
 * Reads a native response through ptr: status code, message, raw body, own portal uuid and indexed
 * events. getEvents copies the events into a new list in native index order, and the lookups by
 * type are built on that. SUCCESS_CODE 201 is the code expected for requests.
 */
package org.linphone.abb;

import java.util.ArrayList;
import java.util.List;

public class AbbResponse {
	final static public int SUCCESS_CODE = 201; // for requests
	final long ptr;
	AbbResponse(long ptr) {
		this.ptr = ptr;
	}

	public native int getCode();
	public native String getMessage();
	public native String getRawBody();
	public native String getOwnPortalUuid();

	private native int getEventsLen();
	private native AbbEvent getEvent(int index);

	public List<AbbEvent> getEvents() {
		List<AbbEvent> result = new ArrayList<AbbEvent> ();
		int size = getEventsLen();
		for(int i = 0; i < size; i++) {
			result.add(getEvent(i));
		}
		return result;
	}

	public List<AbbEvent> getEvents(String type) {
		List<AbbEvent> result = new ArrayList<AbbEvent> ();

		int size = getEventsLen();
		for(int i = 0; i < size; i++) {
			AbbEvent event = getEvent(i);
			// The match is exact and case-sensitive, and a null type throws NullPointerException.
			if(type.equals(event.getType())) {
				result.add(event);
			}
		}
		return result;
	}

	public AbbEvent getFirstEventOfType(String type) {
		// All events are read from native code before the scan, so a match at index 0 still costs
		// a full read.
		for(AbbEvent event : getEvents()) {
			if(type.equals(event.getType())) {
				return event;
			}
		}
		return null;
	}

	public AbbEvent getLastEventOfType(String type) {
		AbbEvent result = null;
		for(AbbEvent event : getEvents()) {
			if(type.equals(event.getType())) {
				result = event;
			}
		}
		return result;
	}

	public AbbEvent getLastEvent() {
		// A response with no events returns null.
		int size = getEventsLen();
		if(size > 0) {
			return getEvent(size -1);
		}else {
			return null;
		}
	}
}
