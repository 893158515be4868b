package cz.obrirel.killswitch;

/**
 * Automatically generated file. DO NOT MODIFY
 */
public final class BuildConfig {
  public static final boolean DEBUG = false;
  public static final String LIBRARY_PACKAGE_NAME = "cz.obrirel.killswitch";
  public static final String BUILD_TYPE = "release";

  // Field from default config.
  public static String KILLSWITCH_HOSTNAME = "https://api.killswitch.example";

  // Field from default config.
  public static final int VERSION_CODE = -1;

  // Field from default config.
  public static final String KILLSWITCH_TEST_HOSTNAME = "https://api.killswitch.test.example";

  // Field from default config.
  public static final String VERSION_NAME = "3.1.2";
}
