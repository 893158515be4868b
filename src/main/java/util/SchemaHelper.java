/*
 * A holder of static helpers that cannot be instantiated. It runs SQL statements one after
 * another, puts a column into a map and returns a fresh HashSet, and joins labels with table
 * descriptions. The other methods are thin aliases that forward to executeStatements, putColumn or
 * concat, so any change in behavior belongs in those three.
 */
package util;

import androidx.room.util.TableInfo;
import androidx.sqlite.db.SupportSQLiteDatabase;

import java.util.HashSet;
import java.util.Map;

/**
 * Statements shared by the hand-kept Room open-helper delegates (AccountDatabase, PollDatabase,
 * VisitedDatabase).
 */
public final class SchemaHelper {
  private SchemaHelper() {
  }

  /** Runs the statements in order. */
  public static void executeStatements(SupportSQLiteDatabase db, String... statements) {
    for (String sql : statements) {
      // The statements run one at a time with no transaction of their own; if one throws, the rest
      // are skipped.
      db.execSQL(sql);
    }
  }

  /** Runs the statements in order. */
  public static void execStatements(SupportSQLiteDatabase db, String... statements) {
    executeStatements(db, statements);
  }

  /** Puts the last column of a table and returns the empty foreign-key set of the given size. */
  public static HashSet putColumn(Map<String, TableInfo.Column> columns, String name, TableInfo.Column column, int size) {
    columns.put(name, column);
    // The size is only an initial capacity, so the returned set is always empty; a negative size
    // makes HashSet throw IllegalArgumentException.
    return new HashSet(size);
  }

  /** Puts the last column of a table and returns the empty foreign-key set of the given size. */
  public static HashSet putColumnAndNewSet(Map<String, TableInfo.Column> columns, String name, TableInfo.Column column, int size) {
    return putColumn(columns, name, column, size);
  }

  /** The validation message: expected label, expected table, found label, found table. */
  public static String concat(String expectedLabel, TableInfo expected, String foundLabel, TableInfo found) {
    // Concatenation calls toString on each TableInfo, and a null argument shows up as the text
    // null.
    return expectedLabel + expected + foundLabel + found;
  }

  public static void executeAll(SupportSQLiteDatabase db, String... statements) {
    executeStatements(db, statements);
  }

  public static HashSet columnSetWith(Map<String, TableInfo.Column> columns, String name, TableInfo.Column column, int size) {
    return putColumn(columns, name, column, size);
  }

  public static String mismatchMessage(String expectedLabel, TableInfo expected, String foundLabel, TableInfo found) {
    return concat(expectedLabel, expected, foundLabel, found);
  }
}
