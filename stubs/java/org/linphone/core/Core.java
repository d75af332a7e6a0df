/*
 * Stand-in for liblinphone's Java API (org.linphone.core; the native SIP library is not served): the members the app
 * calls, backed by the in-process core in CoreImpl and the stand-in SIP network in SipNetwork.
 */
package org.linphone.core;

/** The SIP user agent: accounts, calls, chat rooms, media settings. */
public interface Core {
    void addListener(CoreListener listener);

    void removeListener(CoreListener listener);

    GlobalState getGlobalState();

    void start();

    void stop();

    Config getConfig();

    long getNativePtr();

    Address createAddress(String address);

    ProxyConfig createProxyConfig();

    void addProxyConfig(ProxyConfig config) throws CoreException;

    void removeProxyConfig(ProxyConfig config);

    void clearProxyConfig();

    ProxyConfig[] getProxyConfigList();

    void setDefaultProxyConfig(ProxyConfig config);

    void addAuthInfo(AuthInfo info);

    void clearAllAuthInfo();

    void ensureRegistered();

    void setNetworkReachable(boolean reachable);

    void setStunServer(String server);

    void setRootCa(String path);

    void setTlsCert(String pem);

    void setTlsKey(String pem);

    CallParams createCallParams(Call call);

    Call inviteAddressWithParams(Address address, CallParams params);

    Call[] getCalls();

    int getCallsNb();

    Call getCurrentCall();

    boolean inCall();

    void terminateAllCalls();

    /** Seconds an incoming call rings before it is declined as not answered. */
    void setIncTimeout(int seconds);

    int getMissedCallsCount();

    void resetMissedCallsCount();

    boolean isMicEnabled();

    void setMicEnabled(boolean enabled);

    void setVideoCaptureEnabled(boolean enabled);

    void setVideoPreviewEnabled(boolean enabled);

    void setVideoDevice(String device);

    String getVideoDevice();

    PayloadType[] getVideoPayloadTypes();

    /** The view the remote video is drawn in (a TextureView), or null. */
    void setNativeVideoWindowId(Object view);

    ChatRoom getChatRoom(Address peerAddress, Address localAddress);
}
