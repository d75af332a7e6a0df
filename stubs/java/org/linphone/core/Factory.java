/*
 * Stand-in for liblinphone's Java API (org.linphone.core; the native SIP library is not served): the entry point
 * that makes cores, addresses, settings and accounts.
 */
package org.linphone.core;

public abstract class Factory {
    private static Factory instance;

    public static synchronized Factory instance() {
        if (instance == null) {
            instance = new FactoryImpl();
        }
        return instance;
    }

    /** @return the parsed address, or null when the text is no SIP address */
    public abstract Address createAddress(String address);

    /** A core whose settings live in the ini file configPath (created when missing). */
    public abstract Core createCore(String configPath, String factoryConfigPath, Object context);

    public abstract Config createConfig(String path);

    public abstract AuthInfo createAuthInfo(String username, String userId, String password, String ha1,
                                            String realm, String domain);

    public abstract void enableLogcatLogs(boolean enabled);

    public abstract LoggingService getLoggingService();
}

final class FactoryImpl extends Factory {
    @Override
    public Address createAddress(String address) {
        return AddressImpl.parse(address);
    }

    @Override
    public Core createCore(String configPath, String factoryConfigPath, Object context) {
        return new CoreImpl(new ConfigImpl(configPath));
    }

    @Override
    public Config createConfig(String path) {
        return new ConfigImpl(path);
    }

    @Override
    public AuthInfo createAuthInfo(final String username, String userId, final String password, String ha1,
                                   String realm, final String domain) {
        return new AuthInfo() {
            @Override
            public String getUsername() {
                return username;
            }

            @Override
            public String getPassword() {
                return password;
            }

            @Override
            public String getDomain() {
                return domain;
            }
        };
    }

    @Override
    public void enableLogcatLogs(boolean enabled) {
        LoggingServiceImpl.get().logcat = enabled;
    }

    @Override
    public LoggingService getLoggingService() {
        return LoggingServiceImpl.get();
    }
}
