/*
 * Starts empty with zero capacity and nothing here adds to it, so every lookup by tag returns
 * null.
 */
package binding;

import java.util.HashMap;

/**
 * The data-binding layouts of cz.obrirel.ads.ui by tag, for that module's DataBinderMapperImpl:
 * the module has none (its tags are empty).
 */
public class RegisterLinkHandler {
  public static final HashMap<String, Integer> layoutIds = new HashMap<String, Integer>(0);
}
