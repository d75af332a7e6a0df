package com.zenrevo.welcome;

public final class BuildConfig {
  public static final boolean DEBUG = false;
  public static final String APPLICATION_ID = "de.buschjaeger.welcome_ispf";
  public static final String BUILD_TYPE = "release";
  public static final String FLAVOR = "bjeVersion";
  public static final int VERSION_CODE = 421;
  public static final String VERSION_NAME = "3.10.6_20241120_1039";
  public static final boolean ENABLE_MOCK_DATA = false;
}
