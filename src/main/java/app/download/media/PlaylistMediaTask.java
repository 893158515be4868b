/*
 * Maps the rows of a Room query onto PlaylistMediaEntity objects, with mode choosing both the
 * shape of the result and whether the query is released. call() dispatches on mode: mode 0 builds
 * an array of every row, modes 1 and 3 go through querySingle() for the first row or null, mode 2
 * reads column 0 of the first row as an Integer, and any other mode builds an ArrayList. Modes 0,
 * 1 and 2 release the query in a finally block after one read. The other modes leave it bound, and
 * finalize() releases it for modes 3 and 4. Each branch opens its own cursor on the dao's database
 * and closes it before returning.
 */
package app.download.media;

import android.database.Cursor;

import androidx.room.RoomSQLiteQuery;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;

import cz.obrirel.common.media.offline.db.PlaylistMediaDao_Impl;
import cz.obrirel.common.media.offline.db.PlaylistMediaEntity;

import java.util.ArrayList;
import java.util.concurrent.Callable;

public final class PlaylistMediaTask implements Callable {
  /**
   * Fixed at construction, it selects the branch in call() and in querySingle(), and decides
   * whether finalize() releases the query.
   */
  public final int mode;

  /**
   * The constructor only stores the arguments, and no query runs until call(). Nothing in this
   * class binds query arguments, so the query must arrive with its arguments already bound.
   */
  public PlaylistMediaTask(PlaylistMediaDao_Impl dao, RoomSQLiteQuery query, int mode) {
    this.mode = mode;
    this.dao = dao;
    this.query = query;
  }

  /**
   * Only its __db field is read, and it is the database every cursor here is opened on.
   */
  public final PlaylistMediaDao_Impl dao;

  /**
   * Every call on this task reuses this query. Once release() has run, the query goes back to
   * Room's query pool and must not be read again, which is why only the non-releasing modes can be
   * run more than once.
   */
  public final RoomSQLiteQuery query;

  // Modes 3 and 4 keep the query after reading, so it is released here.
  @Override
  public final void finalize() throws Throwable {
    // Only the two modes whose read paths skip release() are handled here. Every other mode falls
    // through to the inherited finalize(), which does nothing to the query.
    switch (this.mode) {
      case 3:
        this.query.release();
        return;
      case 4:
        this.query.release();
        return;
      default:
        super.finalize();
        return;}
  }

  // Reads the first row; only mode 1 releases the query afterwards.
  public final PlaylistMediaEntity querySingle() {
    // call() reaches the mode 1 branch from mode 1 and reaches the default branch only from mode
    // 3. Both branches produce the same entity, and they differ only in what the finally block
    // cleans up.
    switch (this.mode) {
      case 1: {
        // The false argument asks DBUtil not to copy the cursor and the null passes no
        // cancellation signal, so rows are read from the live cursor, which the finally block must
        // close.
        final Cursor _cursor = DBUtil.query(dao.__db, query, false, null);
        try {
          // Column positions are looked up by name once, before any row is read. If a column is
          // missing from the result, getColumnIndexOrThrow throws, and the finally block still
          // closes the cursor and releases the query.
          final int _cursorIndexOfUserUid = CursorUtil.getColumnIndexOrThrow(_cursor, "user_uid");
          final int _cursorIndexOfMediaUid = CursorUtil.getColumnIndexOrThrow(_cursor, "media_uid");
          final int _cursorIndexOfMediaType = CursorUtil.getColumnIndexOrThrow(_cursor, "media_type");
          final int _cursorIndexOfMediaTitle = CursorUtil.getColumnIndexOrThrow(_cursor, "media_title");
          final int _cursorIndexOfMediaImageUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "media_image_url");
          final int _cursorIndexOfMediaOriginId = CursorUtil.getColumnIndexOrThrow(_cursor, "media_origin_id");
          final int _cursorIndexOfMediaOriginTitle = CursorUtil.getColumnIndexOrThrow(_cursor, "media_origin_title");
          final int _cursorIndexOfMediaOriginImageUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "media_origin_image_url");
          final int _cursorIndexOfMediaOriginAuthorName = CursorUtil.getColumnIndexOrThrow(_cursor, "media_origin_author_name");
          final int _cursorIndexOfMediaDuration = CursorUtil.getColumnIndexOrThrow(_cursor, "media_duration");
          final int _cursorIndexOfMediaPublicationDate = CursorUtil.getColumnIndexOrThrow(_cursor, "media_publication_date");
          final int _cursorIndexOfTtsDataset = CursorUtil.getColumnIndexOrThrow(_cursor, "tts_dataset");
          final int _cursorIndexOfPlaylistOrder = CursorUtil.getColumnIndexOrThrow(_cursor, "playlist_order");
          final int _cursorIndexOfAvailable = CursorUtil.getColumnIndexOrThrow(_cursor, "available");
          final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
          final PlaylistMediaEntity _result;
          // Only the first row is mapped: an empty result gives null rather than an exception, and
          // any rows after the first are ignored.
          if (_cursor.moveToFirst()) {
            final String _tmpUserUid;
            // user_uid, media_uid, media_type and media_title are read without an isNull check,
            // unlike the optional text columns that follow.
            _tmpUserUid = _cursor.getString(_cursorIndexOfUserUid);
            final String _tmpMediaUid;
            _tmpMediaUid = _cursor.getString(_cursorIndexOfMediaUid);
            final int _tmpMediaType;
            _tmpMediaType = _cursor.getInt(_cursorIndexOfMediaType);
            final String _tmpMediaTitle;
            _tmpMediaTitle = _cursor.getString(_cursorIndexOfMediaTitle);
            final String _tmpMediaImageUrl;
            // Each optional text column is tested with isNull first, so a SQL NULL becomes a Java
            // null instead of going through getString. The same pattern repeats for every nullable
            // string column below.
            if (_cursor.isNull(_cursorIndexOfMediaImageUrl)) {
              _tmpMediaImageUrl = null;
            } else {
              _tmpMediaImageUrl = _cursor.getString(_cursorIndexOfMediaImageUrl);
            }
            final String _tmpMediaOriginId;
            if (_cursor.isNull(_cursorIndexOfMediaOriginId)) {
              _tmpMediaOriginId = null;
            } else {
              _tmpMediaOriginId = _cursor.getString(_cursorIndexOfMediaOriginId);
            }
            final String _tmpMediaOriginTitle;
            if (_cursor.isNull(_cursorIndexOfMediaOriginTitle)) {
              _tmpMediaOriginTitle = null;
            } else {
              _tmpMediaOriginTitle = _cursor.getString(_cursorIndexOfMediaOriginTitle);
            }
            final String _tmpMediaOriginImageUrl;
            if (_cursor.isNull(_cursorIndexOfMediaOriginImageUrl)) {
              _tmpMediaOriginImageUrl = null;
            } else {
              _tmpMediaOriginImageUrl = _cursor.getString(_cursorIndexOfMediaOriginImageUrl);
            }
            final String _tmpMediaOriginAuthorName;
            if (_cursor.isNull(_cursorIndexOfMediaOriginAuthorName)) {
              _tmpMediaOriginAuthorName = null;
            } else {
              _tmpMediaOriginAuthorName = _cursor.getString(_cursorIndexOfMediaOriginAuthorName);
            }
            final long _tmpMediaDuration;
            // Duration and publication date are read as 64-bit longs with no null check, as is
            // playlist_order as an int.
            _tmpMediaDuration = _cursor.getLong(_cursorIndexOfMediaDuration);
            final long _tmpMediaPublicationDate;
            _tmpMediaPublicationDate = _cursor.getLong(_cursorIndexOfMediaPublicationDate);
            final String _tmpTtsDataset;
            if (_cursor.isNull(_cursorIndexOfTtsDataset)) {
              _tmpTtsDataset = null;
            } else {
              _tmpTtsDataset = _cursor.getString(_cursorIndexOfTtsDataset);
            }
            final int _tmpPlaylistOrder;
            _tmpPlaylistOrder = _cursor.getInt(_cursorIndexOfPlaylistOrder);
            final boolean _tmpAvailable;
            final int _tmp;
            // SQLite has no boolean type, so available is stored as an integer and any nonzero
            // value counts as true: 0 gives false, while 1 or 2 both give true.
            _tmp = _cursor.getInt(_cursorIndexOfAvailable);
            _tmpAvailable = _tmp != 0;
            // The entity is built from fourteen column values in constructor order. id is not
            // among them.
            _result = new PlaylistMediaEntity(_tmpUserUid, _tmpMediaUid, _tmpMediaType, _tmpMediaTitle, _tmpMediaImageUrl, _tmpMediaOriginId, _tmpMediaOriginTitle, _tmpMediaOriginImageUrl, _tmpMediaOriginAuthorName, _tmpMediaDuration, _tmpMediaPublicationDate, _tmpTtsDataset, _tmpPlaylistOrder, _tmpAvailable);
            // id is filled in after construction from its own column, so the returned entity
            // carries the row's id as well.
            _result.setId(_cursor.getInt(_cursorIndexOfId));
          } else {
            _result = null;
          }
          return _result;
        } finally {
          _cursor.close();
          // Releasing the query after closing the cursor makes mode 1 single-use: a second
          // querySingle() on the same task would read a query already handed back to the pool.
          query.release();
        }
      }
      // This branch uses the same column mapping as mode 1 but never releases the query, so the
      // task can be called again; finalize() does the release for mode 3.
      default: {
        final Cursor _cursor = DBUtil.query(dao.__db, query, false, null);
        try {
          final int _cursorIndexOfUserUid = CursorUtil.getColumnIndexOrThrow(_cursor, "user_uid");
          final int _cursorIndexOfMediaUid = CursorUtil.getColumnIndexOrThrow(_cursor, "media_uid");
          final int _cursorIndexOfMediaType = CursorUtil.getColumnIndexOrThrow(_cursor, "media_type");
          final int _cursorIndexOfMediaTitle = CursorUtil.getColumnIndexOrThrow(_cursor, "media_title");
          final int _cursorIndexOfMediaImageUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "media_image_url");
          final int _cursorIndexOfMediaOriginId = CursorUtil.getColumnIndexOrThrow(_cursor, "media_origin_id");
          final int _cursorIndexOfMediaOriginTitle = CursorUtil.getColumnIndexOrThrow(_cursor, "media_origin_title");
          final int _cursorIndexOfMediaOriginImageUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "media_origin_image_url");
          final int _cursorIndexOfMediaOriginAuthorName = CursorUtil.getColumnIndexOrThrow(_cursor, "media_origin_author_name");
          final int _cursorIndexOfMediaDuration = CursorUtil.getColumnIndexOrThrow(_cursor, "media_duration");
          final int _cursorIndexOfMediaPublicationDate = CursorUtil.getColumnIndexOrThrow(_cursor, "media_publication_date");
          final int _cursorIndexOfTtsDataset = CursorUtil.getColumnIndexOrThrow(_cursor, "tts_dataset");
          final int _cursorIndexOfPlaylistOrder = CursorUtil.getColumnIndexOrThrow(_cursor, "playlist_order");
          final int _cursorIndexOfAvailable = CursorUtil.getColumnIndexOrThrow(_cursor, "available");
          final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
          final PlaylistMediaEntity _result;
          // As in mode 1, an empty result gives null, and only the first row is mapped.
          if (_cursor.moveToFirst()) {
            final String _tmpUserUid;
            _tmpUserUid = _cursor.getString(_cursorIndexOfUserUid);
            final String _tmpMediaUid;
            _tmpMediaUid = _cursor.getString(_cursorIndexOfMediaUid);
            final int _tmpMediaType;
            _tmpMediaType = _cursor.getInt(_cursorIndexOfMediaType);
            final String _tmpMediaTitle;
            _tmpMediaTitle = _cursor.getString(_cursorIndexOfMediaTitle);
            final String _tmpMediaImageUrl;
            if (_cursor.isNull(_cursorIndexOfMediaImageUrl)) {
              _tmpMediaImageUrl = null;
            } else {
              _tmpMediaImageUrl = _cursor.getString(_cursorIndexOfMediaImageUrl);
            }
            final String _tmpMediaOriginId;
            if (_cursor.isNull(_cursorIndexOfMediaOriginId)) {
              _tmpMediaOriginId = null;
            } else {
              _tmpMediaOriginId = _cursor.getString(_cursorIndexOfMediaOriginId);
            }
            final String _tmpMediaOriginTitle;
            if (_cursor.isNull(_cursorIndexOfMediaOriginTitle)) {
              _tmpMediaOriginTitle = null;
            } else {
              _tmpMediaOriginTitle = _cursor.getString(_cursorIndexOfMediaOriginTitle);
            }
            final String _tmpMediaOriginImageUrl;
            if (_cursor.isNull(_cursorIndexOfMediaOriginImageUrl)) {
              _tmpMediaOriginImageUrl = null;
            } else {
              _tmpMediaOriginImageUrl = _cursor.getString(_cursorIndexOfMediaOriginImageUrl);
            }
            final String _tmpMediaOriginAuthorName;
            if (_cursor.isNull(_cursorIndexOfMediaOriginAuthorName)) {
              _tmpMediaOriginAuthorName = null;
            } else {
              _tmpMediaOriginAuthorName = _cursor.getString(_cursorIndexOfMediaOriginAuthorName);
            }
            final long _tmpMediaDuration;
            _tmpMediaDuration = _cursor.getLong(_cursorIndexOfMediaDuration);
            final long _tmpMediaPublicationDate;
            _tmpMediaPublicationDate = _cursor.getLong(_cursorIndexOfMediaPublicationDate);
            final String _tmpTtsDataset;
            if (_cursor.isNull(_cursorIndexOfTtsDataset)) {
              _tmpTtsDataset = null;
            } else {
              _tmpTtsDataset = _cursor.getString(_cursorIndexOfTtsDataset);
            }
            final int _tmpPlaylistOrder;
            _tmpPlaylistOrder = _cursor.getInt(_cursorIndexOfPlaylistOrder);
            final boolean _tmpAvailable;
            final int _tmp;
            _tmp = _cursor.getInt(_cursorIndexOfAvailable);
            _tmpAvailable = _tmp != 0;
            _result = new PlaylistMediaEntity(_tmpUserUid, _tmpMediaUid, _tmpMediaType, _tmpMediaTitle, _tmpMediaImageUrl, _tmpMediaOriginId, _tmpMediaOriginTitle, _tmpMediaOriginImageUrl, _tmpMediaOriginAuthorName, _tmpMediaDuration, _tmpMediaPublicationDate, _tmpTtsDataset, _tmpPlaylistOrder, _tmpAvailable);
            _result.setId(_cursor.getInt(_cursorIndexOfId));
          } else {
            _result = null;
          }
          return _result;
        } finally {
          // Only the cursor is closed here, and the query stays bound for later calls.
          _cursor.close();
        }
      }
    }
  }

  @Override
  public final Object call() {
    // The Object return type lets one Callable yield an array, a single entity, an Integer or a
    // list, depending on mode, so the caller must know which mode it built.
    switch (this.mode) {
      case 0: {
        final Cursor _cursor = DBUtil.query(dao.__db, query, false, null);
        try {
          final int _cursorIndexOfUserUid = CursorUtil.getColumnIndexOrThrow(_cursor, "user_uid");
          final int _cursorIndexOfMediaUid = CursorUtil.getColumnIndexOrThrow(_cursor, "media_uid");
          final int _cursorIndexOfMediaType = CursorUtil.getColumnIndexOrThrow(_cursor, "media_type");
          final int _cursorIndexOfMediaTitle = CursorUtil.getColumnIndexOrThrow(_cursor, "media_title");
          final int _cursorIndexOfMediaImageUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "media_image_url");
          final int _cursorIndexOfMediaOriginId = CursorUtil.getColumnIndexOrThrow(_cursor, "media_origin_id");
          final int _cursorIndexOfMediaOriginTitle = CursorUtil.getColumnIndexOrThrow(_cursor, "media_origin_title");
          final int _cursorIndexOfMediaOriginImageUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "media_origin_image_url");
          final int _cursorIndexOfMediaOriginAuthorName = CursorUtil.getColumnIndexOrThrow(_cursor, "media_origin_author_name");
          final int _cursorIndexOfMediaDuration = CursorUtil.getColumnIndexOrThrow(_cursor, "media_duration");
          final int _cursorIndexOfMediaPublicationDate = CursorUtil.getColumnIndexOrThrow(_cursor, "media_publication_date");
          final int _cursorIndexOfTtsDataset = CursorUtil.getColumnIndexOrThrow(_cursor, "tts_dataset");
          final int _cursorIndexOfPlaylistOrder = CursorUtil.getColumnIndexOrThrow(_cursor, "playlist_order");
          final int _cursorIndexOfAvailable = CursorUtil.getColumnIndexOrThrow(_cursor, "available");
          final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
          // The array is sized from getCount() before iterating, so each row fills one slot. With
          // 3 rows, _index takes 0, 1 and 2 and the array is full when the loop ends; with no rows
          // an empty array comes back, not null.
          final PlaylistMediaEntity[] _result = new PlaylistMediaEntity[_cursor.getCount()];
          int _index = 0;
          // A fresh cursor sits before the first row, so the first moveToNext() lands on row 0 and
          // the loop stops after the last row.
          while (_cursor.moveToNext()) {
            final String _tmpUserUid;
            _tmpUserUid = _cursor.getString(_cursorIndexOfUserUid);
            final String _tmpMediaUid;
            _tmpMediaUid = _cursor.getString(_cursorIndexOfMediaUid);
            final int _tmpMediaType;
            _tmpMediaType = _cursor.getInt(_cursorIndexOfMediaType);
            final String _tmpMediaTitle;
            _tmpMediaTitle = _cursor.getString(_cursorIndexOfMediaTitle);
            final String _tmpMediaImageUrl;
            if (_cursor.isNull(_cursorIndexOfMediaImageUrl)) {
              _tmpMediaImageUrl = null;
            } else {
              _tmpMediaImageUrl = _cursor.getString(_cursorIndexOfMediaImageUrl);
            }
            final String _tmpMediaOriginId;
            if (_cursor.isNull(_cursorIndexOfMediaOriginId)) {
              _tmpMediaOriginId = null;
            } else {
              _tmpMediaOriginId = _cursor.getString(_cursorIndexOfMediaOriginId);
            }
            final String _tmpMediaOriginTitle;
            if (_cursor.isNull(_cursorIndexOfMediaOriginTitle)) {
              _tmpMediaOriginTitle = null;
            } else {
              _tmpMediaOriginTitle = _cursor.getString(_cursorIndexOfMediaOriginTitle);
            }
            final String _tmpMediaOriginImageUrl;
            if (_cursor.isNull(_cursorIndexOfMediaOriginImageUrl)) {
              _tmpMediaOriginImageUrl = null;
            } else {
              _tmpMediaOriginImageUrl = _cursor.getString(_cursorIndexOfMediaOriginImageUrl);
            }
            final String _tmpMediaOriginAuthorName;
            if (_cursor.isNull(_cursorIndexOfMediaOriginAuthorName)) {
              _tmpMediaOriginAuthorName = null;
            } else {
              _tmpMediaOriginAuthorName = _cursor.getString(_cursorIndexOfMediaOriginAuthorName);
            }
            final long _tmpMediaDuration;
            _tmpMediaDuration = _cursor.getLong(_cursorIndexOfMediaDuration);
            final long _tmpMediaPublicationDate;
            _tmpMediaPublicationDate = _cursor.getLong(_cursorIndexOfMediaPublicationDate);
            final String _tmpTtsDataset;
            if (_cursor.isNull(_cursorIndexOfTtsDataset)) {
              _tmpTtsDataset = null;
            } else {
              _tmpTtsDataset = _cursor.getString(_cursorIndexOfTtsDataset);
            }
            final int _tmpPlaylistOrder;
            _tmpPlaylistOrder = _cursor.getInt(_cursorIndexOfPlaylistOrder);
            final boolean _tmpAvailable;
            final int _tmp;
            _tmp = _cursor.getInt(_cursorIndexOfAvailable);
            _tmpAvailable = _tmp != 0;
            final PlaylistMediaEntity _item;
            _item = new PlaylistMediaEntity(_tmpUserUid, _tmpMediaUid, _tmpMediaType, _tmpMediaTitle, _tmpMediaImageUrl, _tmpMediaOriginId, _tmpMediaOriginTitle, _tmpMediaOriginImageUrl, _tmpMediaOriginAuthorName, _tmpMediaDuration, _tmpMediaPublicationDate, _tmpTtsDataset, _tmpPlaylistOrder, _tmpAvailable);
            // Each element gets its id the same way as in querySingle(), after construction.
            _item.setId(_cursor.getInt(_cursorIndexOfId));
            _result[_index] = _item;
            _index ++;
          }
          return _result;
        } finally {
          _cursor.close();
          // Mode 0 releases after one full read, so like mode 1 it can be called only once.
          query.release();
        }
      }
      case 1:
        // Both single-row modes share querySingle()'s mapping, and this one ends with the query
        // released.
        return querySingle();
      case 2: {
        // Mode 2 reads a single scalar, whatever the query selects as column 0 of the first row,
        // and it looks up no named columns.
        final Cursor _cursor = DBUtil.query(dao.__db, query, false, null);
        try {
          final Integer _result;
          if (_cursor.moveToFirst()) {
            final Integer _tmp;
            // An empty result and a NULL in column 0 both give null, so a caller cannot tell them
            // apart, while a stored 5 comes back as Integer 5.
            if (_cursor.isNull(0)) {
              _tmp = null;
            } else {
              _tmp = _cursor.getInt(0);
            }
            _result = _tmp;
          } else {
            _result = null;
          }
          return _result;
        } finally {
          _cursor.close();
          // Mode 2 also releases after one read.
          query.release();
        }
      }
      case 3:
        // Mode 3 reaches querySingle()'s default branch, which leaves the query for finalize() to
        // release.
        return querySingle();
      // Mode 4 and every unlisted mode collect each row into an ArrayList presized to the row
      // count. An empty result gives an empty list.
      default: {
        final Cursor _cursor = DBUtil.query(dao.__db, query, false, null);
        try {
          final int _cursorIndexOfUserUid = CursorUtil.getColumnIndexOrThrow(_cursor, "user_uid");
          final int _cursorIndexOfMediaUid = CursorUtil.getColumnIndexOrThrow(_cursor, "media_uid");
          final int _cursorIndexOfMediaType = CursorUtil.getColumnIndexOrThrow(_cursor, "media_type");
          final int _cursorIndexOfMediaTitle = CursorUtil.getColumnIndexOrThrow(_cursor, "media_title");
          final int _cursorIndexOfMediaImageUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "media_image_url");
          final int _cursorIndexOfMediaOriginId = CursorUtil.getColumnIndexOrThrow(_cursor, "media_origin_id");
          final int _cursorIndexOfMediaOriginTitle = CursorUtil.getColumnIndexOrThrow(_cursor, "media_origin_title");
          final int _cursorIndexOfMediaOriginImageUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "media_origin_image_url");
          final int _cursorIndexOfMediaOriginAuthorName = CursorUtil.getColumnIndexOrThrow(_cursor, "media_origin_author_name");
          final int _cursorIndexOfMediaDuration = CursorUtil.getColumnIndexOrThrow(_cursor, "media_duration");
          final int _cursorIndexOfMediaPublicationDate = CursorUtil.getColumnIndexOrThrow(_cursor, "media_publication_date");
          final int _cursorIndexOfTtsDataset = CursorUtil.getColumnIndexOrThrow(_cursor, "tts_dataset");
          final int _cursorIndexOfPlaylistOrder = CursorUtil.getColumnIndexOrThrow(_cursor, "playlist_order");
          final int _cursorIndexOfAvailable = CursorUtil.getColumnIndexOrThrow(_cursor, "available");
          final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
          final ArrayList<PlaylistMediaEntity> _result = new ArrayList<>(_cursor.getCount());
          // Rows are appended in cursor order, so the list keeps whatever order the query returns.
          while (_cursor.moveToNext()) {
            final String _tmpUserUid;
            _tmpUserUid = _cursor.getString(_cursorIndexOfUserUid);
            final String _tmpMediaUid;
            _tmpMediaUid = _cursor.getString(_cursorIndexOfMediaUid);
            final int _tmpMediaType;
            _tmpMediaType = _cursor.getInt(_cursorIndexOfMediaType);
            final String _tmpMediaTitle;
            _tmpMediaTitle = _cursor.getString(_cursorIndexOfMediaTitle);
            final String _tmpMediaImageUrl;
            if (_cursor.isNull(_cursorIndexOfMediaImageUrl)) {
              _tmpMediaImageUrl = null;
            } else {
              _tmpMediaImageUrl = _cursor.getString(_cursorIndexOfMediaImageUrl);
            }
            final String _tmpMediaOriginId;
            if (_cursor.isNull(_cursorIndexOfMediaOriginId)) {
              _tmpMediaOriginId = null;
            } else {
              _tmpMediaOriginId = _cursor.getString(_cursorIndexOfMediaOriginId);
            }
            final String _tmpMediaOriginTitle;
            if (_cursor.isNull(_cursorIndexOfMediaOriginTitle)) {
              _tmpMediaOriginTitle = null;
            } else {
              _tmpMediaOriginTitle = _cursor.getString(_cursorIndexOfMediaOriginTitle);
            }
            final String _tmpMediaOriginImageUrl;
            if (_cursor.isNull(_cursorIndexOfMediaOriginImageUrl)) {
              _tmpMediaOriginImageUrl = null;
            } else {
              _tmpMediaOriginImageUrl = _cursor.getString(_cursorIndexOfMediaOriginImageUrl);
            }
            final String _tmpMediaOriginAuthorName;
            if (_cursor.isNull(_cursorIndexOfMediaOriginAuthorName)) {
              _tmpMediaOriginAuthorName = null;
            } else {
              _tmpMediaOriginAuthorName = _cursor.getString(_cursorIndexOfMediaOriginAuthorName);
            }
            final long _tmpMediaDuration;
            _tmpMediaDuration = _cursor.getLong(_cursorIndexOfMediaDuration);
            final long _tmpMediaPublicationDate;
            _tmpMediaPublicationDate = _cursor.getLong(_cursorIndexOfMediaPublicationDate);
            final String _tmpTtsDataset;
            if (_cursor.isNull(_cursorIndexOfTtsDataset)) {
              _tmpTtsDataset = null;
            } else {
              _tmpTtsDataset = _cursor.getString(_cursorIndexOfTtsDataset);
            }
            final int _tmpPlaylistOrder;
            _tmpPlaylistOrder = _cursor.getInt(_cursorIndexOfPlaylistOrder);
            final boolean _tmpAvailable;
            final int _tmp;
            _tmp = _cursor.getInt(_cursorIndexOfAvailable);
            _tmpAvailable = _tmp != 0;
            final PlaylistMediaEntity _item;
            _item = new PlaylistMediaEntity(_tmpUserUid, _tmpMediaUid, _tmpMediaType, _tmpMediaTitle, _tmpMediaImageUrl, _tmpMediaOriginId, _tmpMediaOriginTitle, _tmpMediaOriginImageUrl, _tmpMediaOriginAuthorName, _tmpMediaDuration, _tmpMediaPublicationDate, _tmpTtsDataset, _tmpPlaylistOrder, _tmpAvailable);
            _item.setId(_cursor.getInt(_cursorIndexOfId));
            _result.add(_item);
          }
          return _result;
        } finally {
          // Nothing is released here, so this branch can run repeatedly; finalize() releases the
          // query only when mode is 4.
          _cursor.close();
        }
      }
    }
  }
}
