package com.zenrevo.welcome.api;

/**
 * 对 JNI 返回的 C++ 结构体的 Java 镜像
 */
public class NativeAlarmListBean {

    /**
     * Native code fills these fields by name, so renaming any breaks the JNI lookup.
     */
    public int status;

    public String json;
    public int count;
}
