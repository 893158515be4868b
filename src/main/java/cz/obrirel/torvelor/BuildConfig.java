package cz.obrirel.torvelor;

/**
 * Automatically generated file. DO NOT MODIFY
 */
public final class BuildConfig {
  public static final boolean DEBUG = Boolean.parseBoolean("false");
  public static final String APPLICATION_ID = "cz.obrirel.torvelor";
  public static final String BUILD_TYPE = "release";
  public static final String FLAVOR = "prod";
  public static final int VERSION_CODE = 5000400;
  public static final String VERSION_NAME = "5.0.4";

  // Fields from the variant
  public static final String ENDPOINT = "https://api-web.site.example/v1";
  public static final String SERVICE_NAME = "torvelor";
  public static final String REFERER = "https://www.site.example";
  public static final String SITE = "https://www.site.example";
  public static final Boolean HUAWEI = false;
  public static final String DISCUSSION_ENDPOINT = "discussion.portal.example";
  public static final String DISCUSSION_SERVICE = "www.site.example";
  public static final String PODCAST_ENDPOINT = "https://api.podcasts.portal.example/graphql";
}
