/*
 * Integer ids for bindable properties used by data binding; _all is 0, meaning all properties, and
 * each name gets its own id.
 */
package cz.obrirel.torvelor;

public class BR {
  public static final int _all = 0;

  public static final int avatarImageUrl = 1;

  public static final int hasWarning = 2;

  public static final int isAuthorized = 3;

  public static final int isPremium = 4;

  public static final int viewModel = 5;

  public static final int withDivider = 6;

  public static final int withOpenProfileIcon = 7;
}
