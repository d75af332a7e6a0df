package com.zenrevo.welcome.api;

/**
 * 对 JNI 返回的 C++ 结构体的 Java 镜像
 */
public class NativeRecordListBean {

    /**
     * Native code writes status and json by name, so keep the names and types as they are.
     */
    public int status;

    public String json;
}
