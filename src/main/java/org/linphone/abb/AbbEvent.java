/*
 * Wraps a native event handle and reads each field by name through native getString, with the
 * payload read through native getPayload. The string constants name the portal event types.
 * HISTORY joins several of them with commas and is passed as the applicable-types argument of
 * history polling. toString, dump and dumpNoPayload build log text from the getters.
 */
package org.linphone.abb;

public class AbbEvent {
	/**
	 * Handle set by the constructor; this class only reads through it and frees nothing.
	 */
	private long ptr;

	// type definitions
	public final static String HISTORY = "com.zenrevo.ispf.event.welcome.call-surveillance," +
			"com.zenrevo.ispf.event.welcome.ring," +
			"com.zenrevo.ispf.event.welcome.call-missed," +
			"com.zenrevo.ispf.event.welcome.call-answered," +
			"com.zenrevo.ispf.event.welcome.call-terminated," +
			"com.zenrevo.ispf.event.welcome.screenshot," +
			"com.zenrevo.ispf.event.welcome.light," +
			"com.zenrevo.ispf.event.welcome.door-open," +
			"com.zenrevo.ispf.event.delete," +
			"com.zenrevo.ispf.event.purge," +
			"com.zenrevo.ispf.event.push.notification";


	/**
	 * Each of these constants names exactly one event type, so AbbResponse.getEvents(type) can
	 * compare against it with equals.
	 */
	public final static String MISSED_CALL = "com.zenrevo.ispf.event.welcome.call-missed";
	public final static String ANSWERED_CALL = "com.zenrevo.ispf.event.welcome.call-answered";
	public final static String TERMINATED_CALL = "com.zenrevo.ispf.event.welcome.call-terminated";
	public final static String SURVEILLANCE_CALL = "com.zenrevo.ispf.event.welcome.call-surveillance";

	/**
	 * ACL_UPDATE is polled on its own and also joined with DISCOVERY for the combined discovery
	 * and ACL poll.
	 */
	public final static String ACL_UPDATE = "com.zenrevo.ispf.event.welcome.acl-update";
	public final static String ACL_REVOKE = "com.zenrevo.ispf.event.welcome.acl-revoke";
	public final static String ECHO = "com.zenrevo.ispf.event.echo";
	public final static String DOOR_RING = "com.zenrevo.ispf.event.welcome.ring";
	public final static String DOOR = "com.zenrevo.ispf.event.welcome.door-open";
	public final static String LIGHT = "com.zenrevo.ispf.event.welcome.light";
	public final static String SCREENSHOT = "com.zenrevo.ispf.event.welcome.screenshot";
	public final static String PURGE = "com.zenrevo.ispf.event.purge";

	public final static String CONNECT = "com.zenrevo.ispf.event.welcome.connect";
	public final static String DISCOVERY = "com.zenrevo.ispf.event.discovery";
	public final static String NOTIFICATION = "com.zenrevo.ispf.event.push.notification";
	public final static String DELETE_EVENT = "com.zenrevo.ispf.event.delete";
	public final static String DEVICE_INFO = "com.zenrevo.ispf.event.deviceinfo";
	public AbbEvent(long ptr) {
		this.ptr = ptr;
	}

	public native String getString(String fieldName);
	/**
	 * Each getter makes its own native lookup by field name, and no value is cached, so a repeated
	 * call reads the native side again.
	 */
	public String getType() { return getString("type"); }
	public String getTimestamp() { return getString("timestamp"); }
	public String getID() { return getString("id"); }
	public String getBelongsTo() { return getString("belongsto"); }
	public String getDestination() { return getString("destination"); }
	public native String getPayload();

	public String toString() {
		return getType() + " (" + getID() + "), belongs to " + getBelongsTo();
	}

	/**
	 * dump calls every getter, including getPayload; dumpNoPayload makes the same calls except the
	 * payload read.
	 */
	public String dump() {
		return  "AbbEvent{ id=" + getID() + " ptr=" + ptr + " type=" + getType() + " timestamp=" + getTimestamp() + " belongsto=" + getBelongsTo() + " destination=" + getDestination() +
				" payload=" + getPayload() + "}";
	}

	public String dumpNoPayload() {
		return "AbbEvent{" +" id=" + getID() + " ptr=" + ptr + " type=" + getType() + " timestamp=" + getTimestamp() + " belongsto=" + getBelongsTo() + " destination=" + getDestination() + "}";
	}
}
