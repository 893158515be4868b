package dbhelper;

import androidx.room.util.TableInfo;
import androidx.sqlite.db.SupportSQLiteDatabase;

import java.util.HashSet;
import java.util.Map;

/**
 * Statements shared by the hand-kept Room open-helper delegates.
 */
public final class SchemaHelper {
  private SchemaHelper() {
  }

  /** Runs the statements in order. */
  public static void executeStatements(SupportSQLiteDatabase db, String... statements) {
    for (String sql : statements) {
      db.execSQL(sql);
    }
  }

  /** Puts the last column of a table and returns the empty foreign-key set of the given size. */
  public static HashSet putColumnAndCreateSet(Map<String, TableInfo.Column> columns, String name, TableInfo.Column column, int size) {
    columns.put(name, column);
    return new HashSet(size);
  }

  public static String buildMismatchMessage(String expectedLabel, TableInfo expected, String foundLabel, TableInfo found) {
    return expectedLabel + expected + foundLabel + found;
  }
}
