package com.dorvalin.sdk.freshdesk;

public final class BuildConfig {
  public static final boolean DEBUG = false;

  public static final String APPLICATION_ID = "com.dorvalin.sdk.freshdesk";

  public static final String BUILD_TYPE = "release";

  public static final int VERSION_CODE = 102;

  public static final String VERSION_NAME = "freshdesk-1.0.1+4.511b5";
  public static final String SDK_VERSION = "1.0.2";

}
