/*
 * Implements the log callback by doing nothing: log has an empty body.
 */
package com.zenrevo.welcome.api;

// JNI 回调实现
public class CCTVLogCallbackImpl implements ILogCallback {
    @Override
    public void log(String tag, int level, String msg, Throwable throwable) {
    }
}
