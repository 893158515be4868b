package cz.obrirel.ads.ui;

public final class BuildConfig {
  public static final boolean DEBUG = false;

  public static final String PROJECT_VERSION_NAME = "1.1.1";

  public static final int PROJECT_VERSION_CODE = 10101;

  public static final String PROJECT_GROUP = "cz.obrirel";

  public static final String PROJECT_NAME = "lib-sznadvert-ui";

  public static final String LIBRARY_PACKAGE_NAME = "cz.obrirel.ads.ui";

  public static final String BUILD_TYPE = "release";
}
