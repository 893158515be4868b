package cz.obrirel.feedback;

public final class BuildConfig {
  public static final boolean DEBUG = false;
  public static final String BUILD_TYPE = "release";
  public static final String LIBRARY_PACKAGE_NAME = "cz.obrirel.feedback";
  public static final String FEEDBACK_HOSTNAME = "https://feedback.example/send_feedback";
}
