package com.zenrevo.welcome.api;

/**
 * 日志回调接口
 */
public interface ILogCallback {
    /**
     *
     * @param tag   日志标签
     * @param type  日志级别
     * @param msg   日志内容
     * @param throwable 异常
     */
    void log(String tag, int type, String msg, Throwable throwable);
}
