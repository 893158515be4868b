/*
 * Supplies the SQL text for one of several shared Room statements, picked by the integer kind
 * fixed at construction. Kinds 0 to 6 work on user_media_progress, 7 to 10 on user_playlist, and
 * 11 to 16 on queue and last_played. Any other value falls to the carousel_media_join delete. Room
 * calls createQuery when it compiles the statement, so kind also fixes which placeholders a caller
 * binds and in what order.
 */
package app.download.media;

import androidx.room.RoomDatabase;
import androidx.room.SharedSQLiteStatement;

public final class MediaSqlStatement extends SharedSQLiteStatement {
  public final int kind;

  public MediaSqlStatement(final RoomDatabase database, final int kind) {
    super(database);
    this.kind = kind;
  }

  @Override
  public final String createQuery() {
    switch (this.kind) {
      case 0: {
        return "UPDATE user_media_progress SET media_finished = ? WHERE user_uid = ? AND media_uid = ?";
      }
      case 1: {
        return "DELETE FROM user_media_progress WHERE user_uid = ? AND media_uid = ?";
      }
      case 2: {
        return "DELETE FROM user_media_progress";
      }
      case 3: {
        return "DELETE FROM user_media_progress WHERE user_uid = ?";
      }
      case 4: {
        // The first placeholder is the new user uid and the second is the old one, so every row of
        // the old user moves to the new uid.
        return "\n        UPDATE user_media_progress\n        SET user_uid = ? \n        WHERE user_uid = ?\n    ";
      }
      case 5: {
        // Removes the first bound user's rows for each media that the second bound user also has;
        // with users A and B both holding media M, A's row for M goes.
        return "\n        DELETE FROM user_media_progress\n        WHERE \n            user_uid = ? AND\n            media_uid IN (\n                SELECT media_uid \n                FROM user_media_progress \n                WHERE user_uid = ?\n            )\n    ";
      }
      case 6: {
        // Takes three placeholders. Rows go for the first user where the third user has the media
        // and the second user's row for it has a later last_update_timestamp; with A's M at 100
        // and B's at 200, binding A, B, A deletes A's M.
        return "\n        DELETE FROM user_media_progress\n        WHERE \n            user_uid = ? AND\n            media_uid IN (\n                SELECT p1.media_uid \n                FROM user_media_progress p1\n                JOIN user_media_progress p2 ON p1.media_uid = p2.media_uid AND p2.user_uid = ?\n                WHERE   \n                    p1.user_uid = ? AND\n                    p2.last_update_timestamp > p1.last_update_timestamp\n            )\n    ";
      }
      case 7: {
        return "UPDATE user_playlist SET playlist_order = ? WHERE user_uid = ? AND media_uid = ?";
      }
      case 8: {
        return "UPDATE user_playlist SET available = ? WHERE media_uid = ?";
      }
      case 9: {
        return "DELETE FROM user_playlist WHERE user_uid = ? AND media_uid = ?";
      }
      case 10: {
        return "DELETE FROM user_playlist WHERE user_uid = ?";
      }
      case 11: {
        return "UPDATE queue SET queue_order = ? WHERE media_uid = ?";
      }
      case 12: {
        return "UPDATE queue SET available = ? WHERE media_uid = ?";
      }
      case 13: {
        return "UPDATE last_played SET available = ? WHERE media_uid = ?";
      }
      case 14: {
        return "DELETE FROM queue WHERE media_uid = ?";
      }
      case 15: {
        return "DELETE FROM queue";
      }
      case 16: {
        return "DELETE FROM last_played";
      }
      default: {
        return "DELETE FROM carousel_media_join WHERE carouselComponentId = ?";
      }
    }
  }
}
