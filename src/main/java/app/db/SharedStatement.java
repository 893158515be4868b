/*
 * Provides the fixed SQL text for a family of reusable write statements, one per variant number,
 * over the consent, document, media, poll, section, timeline, user, visit, download and
 * media-progress tables. Room's shared-statement base compiles the text from createQuery and
 * reuses the compiled statement, and because the variant is fixed at construction each instance
 * yields the same query on every call. Callers bind the ? placeholders left to right in the order
 * they appear. Any variant above 28 or below 0 gets the final user_media_progress UPDATE.
 */
package app.db;

import androidx.room.RoomDatabase;
import androidx.room.SharedSQLiteStatement;

public final class SharedStatement extends SharedSQLiteStatement {
  // Selects which query this shared statement produces
  public final int variant;

  public SharedStatement(RoomDatabase database, int variant) {
    super(database);
    this.variant = variant;
  }

  @Override // androidx.room.SharedSQLiteStatement
  public final String createQuery() {
    switch (this.variant) {
      case 0:
        return "DELETE FROM consent WHERE _ID = ?";
      case 1:
        // Two placeholders: the new timestamp first, then the _HASH of the view row to change;
        // variants 2 and 4 follow the same order.
        return "UPDATE consentViews SET _CLOSE_TIMESTAMP = ?  WHERE _HASH = ?";
      case 2:
        return "UPDATE consentViews SET _OPEN_TIMESTAMP = ?  WHERE _HASH = ?";
      case 3:
        return "DELETE FROM consentViews WHERE _HASH = ?";
      case 4:
        return "UPDATE consentViews SET _TCSTRING = ?  WHERE _HASH = ?";
      case 5:
        // Removes every view row whose open timestamp is older than the bound cutoff.
        return "DELETE FROM consentViews WHERE _OPEN_TIMESTAMP < ?";
      case 6:
        return "DELETE FROM documents WHERE uid = ?";
      case 7:
        return "DELETE FROM documents";
      case 8:
        return "DELETE FROM document_media_join WHERE docUid = ?";
      case 9:
        return "DELETE FROM document_media_join";
      case 10:
        return "DELETE FROM media WHERE uid = ?";
      case 11:
        return "DELETE FROM polls WHERE uid = ? AND userId = ?";
      case 12:
        return "DELETE FROM sections WHERE uid = ?";
      case 13:
        return "DELETE FROM sections";
      case 14:
        return "DELETE FROM sections WHERE saveTime < ?";
      case 15:
        return "DELETE FROM timelines WHERE id = ?";
      case 16:
        return "DELETE FROM timelines WHERE saveTime < ?";
      case 17:
        return "DELETE FROM users WHERE userId = ?";
      case 18:
        return "DELETE FROM visited WHERE uid = ?";
      case 19:
        return "DELETE FROM visited WHERE saveTime < ?";
      case 20:
        // Rows stored with userId -1 are reassigned to the bound user id.
        return "UPDATE visited SET userId = ? WHERE userId = -1";
      case 21:
        // Deletes -1 rows whose uid the bound user already has; when run before variant 20, that
        // update then leaves no two rows with the same uid for the user.
        return "\n        DELETE FROM visited \n        WHERE userId = -1 AND uid IN(\n            SELECT uid FROM visited WHERE userId = ?\n        )\n        ";
      case 22:
        return "UPDATE downloads SET media_download_state = ? WHERE media_uid = ?";
      case 23:
        // Three placeholders: state, progress, then the media uid.
        return "UPDATE downloads SET media_download_state = ?, media_download_progress = ? WHERE media_uid = ?";
      case 24:
        return "UPDATE downloads SET downloads_order = ? WHERE media_uid = ?";
      case 25:
        return "DELETE FROM downloads WHERE media_uid = ?";
      case 26:
        return "DELETE FROM downloads";
      case 27:
        return "DELETE FROM user_media_progress WHERE last_update_timestamp < ?";
      case 28:
        // Deletes progress rows older than the first bound cutoff, but keeps any media among the
        // bound user's 10 most recently updated finished items and that user's 10 most recently
        // updated unfinished items; the user uid is bound at positions 2 and 3. An item counts as
        // finished when media_finished is set or duration minus progress is under a threshold that
        // grows with length: 10000 below 300000, 30000 from 300000 up to 1500000, 60000 from
        // 1500000. Example: duration 400000, progress 375000 leaves 25000, under 30000, so it is
        // finished.
        return "\n        DELETE FROM user_media_progress \n        WHERE \n            last_update_timestamp < ? \n            AND\n            media_uid NOT IN (\n                SELECT media_uid \n                FROM user_media_progress \n                WHERE \n                    user_uid = ? AND (\n                        media_finished OR (\n                            (media_duration - media_progress < 60000 AND media_duration >= 1500000) OR\n                            (media_duration - media_progress < 30000 AND media_duration >= 300000 AND media_duration < 1500000) OR\n                            (media_duration - media_progress < 10000 AND media_duration < 300000)\n                        )\n                    )\n                ORDER BY last_update_timestamp DESC\n                LIMIT 10 \n            ) \n            AND\n            media_uid NOT IN (\n                SELECT media_uid \n                FROM user_media_progress \n                WHERE \n                    user_uid = ? AND\n                    NOT media_finished AND (\n                        (media_duration - media_progress >= 60000 AND media_duration >= 1500000) OR\n                        (media_duration - media_progress >= 30000 AND media_duration >= 300000 AND media_duration < 1500000) OR\n                        (media_duration - media_progress >= 10000 AND media_duration < 300000)\n                    )\n                ORDER BY last_update_timestamp DESC\n                LIMIT 10 \n            )\n    ";
      default:
        // Twelve placeholders: nine new values, then user uid, media uid and a timestamp; a row
        // whose stored last_update_timestamp is newer than that last value is left unchanged.
        return "UPDATE user_media_progress SET media_title = ?, media_image_url = ?, media_origin_title = ?, media_origin_image_url = ?, media_duration = ?, media_publication_date = ?, media_progress = ?, media_finished = ?, last_update_timestamp = ? WHERE user_uid = ? AND media_uid = ? AND last_update_timestamp <= (?)";
    }
  }
}
