package cz.obrirel.auth;

/**
 * A utility class that provides access to the public data bindings, if there
 * is data {@code <variable>}s or {@code import}s declared.
 */

public class BR {
  /**
   * Zero is _all, which stands for every binding property; the others are distinct positive ids.
   */
  public static final int _all = 0;

  public static final int avatarImageUrl = 1;

  public static final int hasWarning = 2;

  public static final int isAuthorized = 3;

  public static final int isPremium = 4;

  public static final int viewModel = 5;

  public static final int withDivider = 6;

  public static final int withOpenProfileIcon = 7;
}
