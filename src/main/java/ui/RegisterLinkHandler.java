/*
 * A static map created with an initial capacity of zero, which matches its having no entries.
 */
package ui;

import java.util.HashMap;

/**
 * Layout tags of this module's data-binding layouts by layout id (the data-binding mapper's layout
 * lookup). The module binds no layout through data binding, so the table is empty.
 */
public class RegisterLinkHandler {
  public static final HashMap<String, Integer> sKeys = new HashMap<String, Integer>(0);
}
