package io.voodoo.goplane1;

public final class BuildConfig {
  public static final boolean DEBUG = false;
  public static final String APPLICATION_ID = "io.voodoo.goplane1";
  public static final String BUILD_TYPE = "release";
  public static final String VERSION_NAME = "2.16";
  public static final int VERSION_CODE = 22;
}
