package com.zenrevo.welcome.api;

/**
 * 对 JNI 返回的 C++ 结构体的 Java 镜像
 */
public class NativeDeviceBean {

    /**
     * Fields are looked up by name from native code, so do not rename them.
     */
    public int status;

    public String firmwareVersion;

    @Override
    public String toString() {
        return "NativeDeviceBean{" +
                "status=" + status +
                ", firmwareVersion='" + firmwareVersion + '\'' +
                '}';
    }
}
