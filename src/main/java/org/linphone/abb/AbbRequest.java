/*
 * Java side of a native request: every setter and addField call writes into native state through
 * ptr. Cleanup of the native side is left to the native finalize.
 */
package org.linphone.abb;

import com.zenrevo.welcome.sdk.util.LogLinphone;

public class AbbRequest {
	final long ptr;
	AbbRequest (long ptr) {
		this.ptr = ptr;
		// Logs every creation at error level, with the handle value.
		LogLinphone.e(this.getClass().getSimpleName() + " Created with " + ptr);
	}

	public native void setUsername(String username);
	public native void setPassword(String password);
	public native void addField(String name, String content);
	public native void addFieldMany(String name, String[] contents);

	@Override
	protected native void finalize() throws Throwable;
}
