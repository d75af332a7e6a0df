package com.zenrevo.welcome.api;

/**
 * 对 JNI 返回的 C++ 结构体的 Java 镜像
 */
public class NativeChannelListBean {

    /**
     * Native code sets status and json by name, so keep both names unchanged.
     */
    public int status;
    public String json;
}
