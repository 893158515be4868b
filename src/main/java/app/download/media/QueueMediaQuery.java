/*
 * Runs a prepared Room query against the database held by a queue-media DAO and turns the
 * resulting cursor into offline media objects, with the integer kind choosing both the result
 * shape and when the query is released. call() is the single entry point: kinds 0 and 5 map every
 * row to queue entries (an array or a list), kinds 1 and 4 go through loadQueueMedia() for at most
 * one queue entry, kinds 2, 6 and any other value go through loadLastPlayed() for at most one
 * last-played entry, and kind 3 reads one nullable integer. Kinds 0 to 3 close the cursor and
 * release the query before returning, while kinds 4, 5 and 6 only close the cursor and leave the
 * release to finalize().
 */
package app.download.media;

import android.database.Cursor;

import androidx.room.RoomSQLiteQuery;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;

import cz.obrirel.common.media.offline.db.LastPlayedMediaEntity;
import cz.obrirel.common.media.offline.db.QueueMediaDao_Impl;
import cz.obrirel.common.media.offline.db.QueueMediaEntity;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

/**
 * Implements the raw Callable, so call() returns Object and callers cast it to what their kind
 * produces: QueueMediaEntity[], QueueMediaEntity, LastPlayedMediaEntity, Integer or
 * List<QueueMediaEntity>.
 */
public final class QueueMediaQuery implements Callable {
	// Selects the result shape; kinds that do not release the query right away release it in finalize().
	public final int kind;
	/**
	 * Only the database handle __db is read from the DAO; each branch opens its own cursor on it.
	 */
	public final QueueMediaDao_Impl dao;
	/**
	 * Owned by this object once constructed: released right after the read for kinds 0 to 3 and in
	 * finalize() for kinds 4 to 6, so an instance of the first group serves one call().
	 */
	public final RoomSQLiteQuery query;

	/**
	 * Stores its arguments without checks; a kind outside 0 to 6 is accepted, behaves like kind 6
	 * in call(), and in finalize() goes to super.finalize() instead of releasing the query.
	 */
	public QueueMediaQuery(QueueMediaDao_Impl dao, RoomSQLiteQuery query, int kind) {
		this.kind = kind;
		this.dao = dao;
		this.query = query;
	}

	@Override
	public final Object call() {
		// Cases 1, 2 and 4 and the default reuse the single-row loaders, which switch on kind
		// again to decide whether the query is released.
		switch (kind) {
			case 0: {
				// maybeCopy false keeps the cursor as the database returns it, and null passes no
				// cancellation signal.
				Cursor cursor = DBUtil.query(dao.__db, query, false, null);

				try {
					// Column positions are resolved once by name before the loop;
					// getColumnIndexOrThrow fails fast if the query's projection lacks any of
					// these fourteen columns.
					int uidIndex = CursorUtil.getColumnIndexOrThrow(cursor, "media_uid");
					int typeIndex = CursorUtil.getColumnIndexOrThrow(cursor, "media_type");
					int titleIndex = CursorUtil.getColumnIndexOrThrow(cursor, "media_title");
					int imageUrlIndex = CursorUtil.getColumnIndexOrThrow(cursor, "media_image_url");
					int originIdIndex = CursorUtil.getColumnIndexOrThrow(cursor, "media_origin_id");
					int originTitleIndex = CursorUtil.getColumnIndexOrThrow(cursor, "media_origin_title");
					int originImageUrlIndex = CursorUtil.getColumnIndexOrThrow(cursor, "media_origin_image_url");
					int originAuthorNameIndex = CursorUtil.getColumnIndexOrThrow(cursor, "media_origin_author_name");
					int durationIndex = CursorUtil.getColumnIndexOrThrow(cursor, "media_duration");
					int dateIndex = CursorUtil.getColumnIndexOrThrow(cursor, "media_publication_date");
					int datasetIndex = CursorUtil.getColumnIndexOrThrow(cursor, "tts_dataset");
					int orderIndex = CursorUtil.getColumnIndexOrThrow(cursor, "queue_order");
					int availableIndex = CursorUtil.getColumnIndexOrThrow(cursor, "available");
					int idIndex = CursorUtil.getColumnIndexOrThrow(cursor, "id");
					// Sized from getCount() up front and filled in cursor order through index, so
					// an empty result yields a zero-length array rather than null; for three rows,
					// slots 0, 1 and 2 are written and index ends at 3.
					QueueMediaEntity[] result = new QueueMediaEntity[cursor.getCount()];
					int index = 0;

					// A fresh cursor sits before the first row, so moveToNext() visits every row
					// exactly once.
					while (cursor.moveToNext()) {
						final String mediaId;
						// uid, type and title are read directly, while each optional text column
						// below is tested with isNull first and mapped to a Java null.
						mediaId = cursor.getString(uidIndex);
						final int mediaType;
						mediaType = cursor.getInt(typeIndex);
						final String mediaTitle;
						mediaTitle = cursor.getString(titleIndex);
						final String mediaImageUrl;

						if (cursor.isNull(imageUrlIndex)) {
							mediaImageUrl = null;
						} else {
							mediaImageUrl = cursor.getString(imageUrlIndex);
						}

						final String mediaOriginId;

						if (cursor.isNull(originIdIndex)) {
							mediaOriginId = null;
						} else {
							mediaOriginId = cursor.getString(originIdIndex);
						}

						final String mediaOriginTitle;

						if (cursor.isNull(originTitleIndex)) {
							mediaOriginTitle = null;
						} else {
							mediaOriginTitle = cursor.getString(originTitleIndex);
						}

						final String mediaOriginImageUrl;

						if (cursor.isNull(originImageUrlIndex)) {
							mediaOriginImageUrl = null;
						} else {
							mediaOriginImageUrl = cursor.getString(originImageUrlIndex);
						}

						final String mediaOriginAuthorName;

						if (cursor.isNull(originAuthorNameIndex)) {
							mediaOriginAuthorName = null;
						} else {
							mediaOriginAuthorName = cursor.getString(originAuthorNameIndex);
						}

						// Duration and publication date are read as longs with no null test.
						final long mediaDuration;
						mediaDuration = cursor.getLong(durationIndex);
						final long mediaPublicationDate;
						mediaPublicationDate = cursor.getLong(dateIndex);
						final String ttsDataset;

						if (cursor.isNull(datasetIndex)) {
							ttsDataset = null;
						} else {
							ttsDataset = cursor.getString(datasetIndex);
						}

						final int queueOrder;
						queueOrder = cursor.getInt(orderIndex);
						final boolean available;
						final int tmp;
						// available is stored as an integer: 0 maps to false and any other value,
						// such as 1, to true.
						tmp = cursor.getInt(availableIndex);
						available = tmp != 0;
						QueueMediaEntity queueMediaEntity = new QueueMediaEntity(mediaId, mediaType, mediaTitle, mediaImageUrl, mediaOriginId, mediaOriginTitle, mediaOriginImageUrl, mediaOriginAuthorName, mediaDuration, mediaPublicationDate, ttsDataset, queueOrder, available);
						// The id is not a constructor argument, so it is assigned after
						// construction from the id column.
						queueMediaEntity.setId(cursor.getInt(idIndex));
						result[index] = queueMediaEntity;
						index++;
					}

					return result;
				} finally {
					// Runs on success and on exception, so the cursor is closed and the query
					// released even if a column lookup throws.
					cursor.close();
					query.release();
				}
			}
			case 1: {
				// Kind 1 takes the branch in loadQueueMedia() that releases the query.
				return loadQueueMedia();
			}
			case 2: {
				// Kind 2 takes the branch in loadLastPlayed() that releases the query.
				return loadLastPlayed();
			}
			case 3: {
				// Reads a single scalar value instead of entity columns.
				Cursor cursor = DBUtil.query(dao.__db, query, false, null);

				try {
					final Integer result;

					// Only the first row is used and column 0 is read by position, so the column's
					// name does not matter; no row and a SQL NULL both give null, otherwise a
					// stored 7 is boxed to Integer 7.
					if (cursor.moveToFirst()) {
						final Integer _tmp;

						if (cursor.isNull(0)) {
							_tmp = null;
						} else {
							_tmp = cursor.getInt(0);
						}

						result = _tmp;
					} else {
						result = null;
					}

					return result;
				} finally {
					cursor.close();
					query.release();
				}
			}
			case 4: {
				// Kind 4 falls to the default branch of loadQueueMedia(), which closes the cursor
				// but keeps the query for finalize().
				return loadQueueMedia();
			}
			case 5: {
				// Same row mapping as kind 0, collected into a list instead of an array.
				Cursor cursor = DBUtil.query(dao.__db, query, false, null);

				try {
					int uidIndex = CursorUtil.getColumnIndexOrThrow(cursor, "media_uid");
					int typeIndex = CursorUtil.getColumnIndexOrThrow(cursor, "media_type");
					int titleIndex = CursorUtil.getColumnIndexOrThrow(cursor, "media_title");
					int imageUrlIndex = CursorUtil.getColumnIndexOrThrow(cursor, "media_image_url");
					int originIdIndex = CursorUtil.getColumnIndexOrThrow(cursor, "media_origin_id");
					int originTitleIndex = CursorUtil.getColumnIndexOrThrow(cursor, "media_origin_title");
					int originImageUrlIndex = CursorUtil.getColumnIndexOrThrow(cursor, "media_origin_image_url");
					int originAuthorNameIndex = CursorUtil.getColumnIndexOrThrow(cursor, "media_origin_author_name");
					int durationIndex = CursorUtil.getColumnIndexOrThrow(cursor, "media_duration");
					int dateIndex = CursorUtil.getColumnIndexOrThrow(cursor, "media_publication_date");
					int datasetIndex = CursorUtil.getColumnIndexOrThrow(cursor, "tts_dataset");
					int orderIndex = CursorUtil.getColumnIndexOrThrow(cursor, "queue_order");
					int availableIndex = CursorUtil.getColumnIndexOrThrow(cursor, "available");
					int idIndex = CursorUtil.getColumnIndexOrThrow(cursor, "id");
					// getCount() is only a capacity hint here; an empty cursor returns an empty
					// list, never null.
					List<QueueMediaEntity> result = new ArrayList(cursor.getCount());

					while (cursor.moveToNext()) {
						final String mediaId;
						mediaId = cursor.getString(uidIndex);
						final int mediaType;
						mediaType = cursor.getInt(typeIndex);
						final String mediaTitle;
						mediaTitle = cursor.getString(titleIndex);
						final String mediaImageUrl;

						if (cursor.isNull(imageUrlIndex)) {
							mediaImageUrl = null;
						} else {
							mediaImageUrl = cursor.getString(imageUrlIndex);
						}

						final String mediaOriginId;

						if (cursor.isNull(originIdIndex)) {
							mediaOriginId = null;
						} else {
							mediaOriginId = cursor.getString(originIdIndex);
						}

						final String mediaOriginTitle;

						if (cursor.isNull(originTitleIndex)) {
							mediaOriginTitle = null;
						} else {
							mediaOriginTitle = cursor.getString(originTitleIndex);
						}

						final String mediaOriginImageUrl;

						if (cursor.isNull(originImageUrlIndex)) {
							mediaOriginImageUrl = null;
						} else {
							mediaOriginImageUrl = cursor.getString(originImageUrlIndex);
						}

						final String mediaOriginAuthorName;

						if (cursor.isNull(originAuthorNameIndex)) {
							mediaOriginAuthorName = null;
						} else {
							mediaOriginAuthorName = cursor.getString(originAuthorNameIndex);
						}

						final long mediaDuration;
						mediaDuration = cursor.getLong(durationIndex);
						final long mediaPublicationDate;
						mediaPublicationDate = cursor.getLong(dateIndex);
						final String ttsDataset;

						if (cursor.isNull(datasetIndex)) {
							ttsDataset = null;
						} else {
							ttsDataset = cursor.getString(datasetIndex);
						}

						final int queueOrder;
						queueOrder = cursor.getInt(orderIndex);
						final boolean available;
						final int tmp;
						// Same rule as kind 0: 0 is false, any non-zero value is true.
						tmp = cursor.getInt(availableIndex);
						available = tmp != 0;
						QueueMediaEntity queueMediaEntity = new QueueMediaEntity(mediaId, mediaType, mediaTitle, mediaImageUrl, mediaOriginId, mediaOriginTitle, mediaOriginImageUrl, mediaOriginAuthorName, mediaDuration, mediaPublicationDate, ttsDataset, queueOrder, available);
						// As in kind 0, the id comes from its own column after construction.
						queueMediaEntity.setId(cursor.getInt(idIndex));
						result.add(queueMediaEntity);
					}

					return result;
				} finally {
					// Only the cursor is closed; the query stays held so this object can run
					// call() again, and finalize() releases it.
					cursor.close();
				}
			}
			default:
				// Kind 6 and any unlisted value reach the non-releasing branch of
				// loadLastPlayed().
				return loadLastPlayed();
		}
	}

	/**
	 * Maps at most one row to a QueueMediaEntity, or returns null when the query yields no rows;
	 * kind 1 releases the query afterwards, while any other kind, reached from call() with kind 4,
	 * leaves it held.
	 */
	public final QueueMediaEntity loadQueueMedia() {
		switch (kind) {
			case 1: {
				Cursor cursor = DBUtil.query(dao.__db, query, false, null);

				try {
					// Resolves the same fourteen columns as the multi-row branches, so the query's
					// projection must match theirs.
					int uidIndex = CursorUtil.getColumnIndexOrThrow(cursor, "media_uid");
					int typeIndex = CursorUtil.getColumnIndexOrThrow(cursor, "media_type");
					int titleIndex = CursorUtil.getColumnIndexOrThrow(cursor, "media_title");
					int imageUrlIndex = CursorUtil.getColumnIndexOrThrow(cursor, "media_image_url");
					int originIdIndex = CursorUtil.getColumnIndexOrThrow(cursor, "media_origin_id");
					int originTitleIndex = CursorUtil.getColumnIndexOrThrow(cursor, "media_origin_title");
					int originImageUrlIndex = CursorUtil.getColumnIndexOrThrow(cursor, "media_origin_image_url");
					int originAuthorNameIndex = CursorUtil.getColumnIndexOrThrow(cursor, "media_origin_author_name");
					int durationIndex = CursorUtil.getColumnIndexOrThrow(cursor, "media_duration");
					int dateIndex = CursorUtil.getColumnIndexOrThrow(cursor, "media_publication_date");
					int datasetIndex = CursorUtil.getColumnIndexOrThrow(cursor, "tts_dataset");
					int orderIndex = CursorUtil.getColumnIndexOrThrow(cursor, "queue_order");
					int availableIndex = CursorUtil.getColumnIndexOrThrow(cursor, "available");
					int idIndex = CursorUtil.getColumnIndexOrThrow(cursor, "id");
					QueueMediaEntity queueMediaEntity;

					// moveToFirst() reads only the first row; further rows are ignored, so a query
					// matching three entries returns just the first.
					if (cursor.moveToFirst()) {
						final String mediaId;
						mediaId = cursor.getString(uidIndex);
						final int mediaType;
						mediaType = cursor.getInt(typeIndex);
						final String mediaTitle;
						mediaTitle = cursor.getString(titleIndex);
						final String mediaImageUrl;

						if (cursor.isNull(imageUrlIndex)) {
							mediaImageUrl = null;
						} else {
							mediaImageUrl = cursor.getString(imageUrlIndex);
						}

						final String mediaOriginId;

						if (cursor.isNull(originIdIndex)) {
							mediaOriginId = null;
						} else {
							mediaOriginId = cursor.getString(originIdIndex);
						}

						final String mediaOriginTitle;

						if (cursor.isNull(originTitleIndex)) {
							mediaOriginTitle = null;
						} else {
							mediaOriginTitle = cursor.getString(originTitleIndex);
						}

						final String mediaOriginImageUrl;

						if (cursor.isNull(originImageUrlIndex)) {
							mediaOriginImageUrl = null;
						} else {
							mediaOriginImageUrl = cursor.getString(originImageUrlIndex);
						}

						final String mediaOriginAuthorName;

						if (cursor.isNull(originAuthorNameIndex)) {
							mediaOriginAuthorName = null;
						} else {
							mediaOriginAuthorName = cursor.getString(originAuthorNameIndex);
						}

						final long mediaDuration;
						mediaDuration = cursor.getLong(durationIndex);
						final long mediaPublicationDate;
						mediaPublicationDate = cursor.getLong(dateIndex);
						final String ttsDataset;

						if (cursor.isNull(datasetIndex)) {
							ttsDataset = null;
						} else {
							ttsDataset = cursor.getString(datasetIndex);
						}

						final int queueOrder;
						queueOrder = cursor.getInt(orderIndex);
						final boolean available;
						final int tmp;
						tmp = cursor.getInt(availableIndex);
						available = tmp != 0;
						queueMediaEntity = new QueueMediaEntity(mediaId, mediaType, mediaTitle, mediaImageUrl, mediaOriginId, mediaOriginTitle, mediaOriginImageUrl, mediaOriginAuthorName, mediaDuration, mediaPublicationDate, ttsDataset, queueOrder, available);
						// id is set after construction, as in the multi-row branches.
						queueMediaEntity.setId(cursor.getInt(idIndex));
					} else {
						queueMediaEntity = null;
					}

					return queueMediaEntity;
				} finally {
					cursor.close();
					// Released only in this kind-1 branch, after the cursor is closed.
					query.release();
				}
			}
			// Identical mapping without releasing the query; reached for kind 4 from call(), or
			// for any kind other than 1 when this method is called directly.
			default: {
				Cursor cursor = DBUtil.query(dao.__db, query, false, null);

				try {
					int uidIndex = CursorUtil.getColumnIndexOrThrow(cursor, "media_uid");
					int typeIndex = CursorUtil.getColumnIndexOrThrow(cursor, "media_type");
					int titleIndex = CursorUtil.getColumnIndexOrThrow(cursor, "media_title");
					int imageUrlIndex = CursorUtil.getColumnIndexOrThrow(cursor, "media_image_url");
					int originIdIndex = CursorUtil.getColumnIndexOrThrow(cursor, "media_origin_id");
					int originTitleIndex = CursorUtil.getColumnIndexOrThrow(cursor, "media_origin_title");
					int originImageUrlIndex = CursorUtil.getColumnIndexOrThrow(cursor, "media_origin_image_url");
					int originAuthorNameIndex = CursorUtil.getColumnIndexOrThrow(cursor, "media_origin_author_name");
					int durationIndex = CursorUtil.getColumnIndexOrThrow(cursor, "media_duration");
					int dateIndex = CursorUtil.getColumnIndexOrThrow(cursor, "media_publication_date");
					int datasetIndex = CursorUtil.getColumnIndexOrThrow(cursor, "tts_dataset");
					int orderIndex = CursorUtil.getColumnIndexOrThrow(cursor, "queue_order");
					int availableIndex = CursorUtil.getColumnIndexOrThrow(cursor, "available");
					int idIndex = CursorUtil.getColumnIndexOrThrow(cursor, "id");
					QueueMediaEntity queueMediaEntity;

					// Returns null on an empty result, otherwise the first row only.
					if (cursor.moveToFirst()) {
						final String mediaId;
						mediaId = cursor.getString(uidIndex);
						final int mediaType;
						mediaType = cursor.getInt(typeIndex);
						final String mediaTitle;
						mediaTitle = cursor.getString(titleIndex);
						final String mediaImageUrl;

						if (cursor.isNull(imageUrlIndex)) {
							mediaImageUrl = null;
						} else {
							mediaImageUrl = cursor.getString(imageUrlIndex);
						}

						final String mediaOriginId;

						if (cursor.isNull(originIdIndex)) {
							mediaOriginId = null;
						} else {
							mediaOriginId = cursor.getString(originIdIndex);
						}

						final String mediaOriginTitle;

						if (cursor.isNull(originTitleIndex)) {
							mediaOriginTitle = null;
						} else {
							mediaOriginTitle = cursor.getString(originTitleIndex);
						}

						final String mediaOriginImageUrl;

						if (cursor.isNull(originImageUrlIndex)) {
							mediaOriginImageUrl = null;
						} else {
							mediaOriginImageUrl = cursor.getString(originImageUrlIndex);
						}

						final String mediaOriginAuthorName;

						if (cursor.isNull(originAuthorNameIndex)) {
							mediaOriginAuthorName = null;
						} else {
							mediaOriginAuthorName = cursor.getString(originAuthorNameIndex);
						}

						final long mediaDuration;
						mediaDuration = cursor.getLong(durationIndex);
						final long mediaPublicationDate;
						mediaPublicationDate = cursor.getLong(dateIndex);
						final String ttsDataset;

						if (cursor.isNull(datasetIndex)) {
							ttsDataset = null;
						} else {
							ttsDataset = cursor.getString(datasetIndex);
						}

						final int queueOrder;
						queueOrder = cursor.getInt(orderIndex);
						final boolean available;
						final int tmp;
						tmp = cursor.getInt(availableIndex);
						available = tmp != 0;
						queueMediaEntity = new QueueMediaEntity(mediaId, mediaType, mediaTitle, mediaImageUrl, mediaOriginId, mediaOriginTitle, mediaOriginImageUrl, mediaOriginAuthorName, mediaDuration, mediaPublicationDate, ttsDataset, queueOrder, available);
						queueMediaEntity.setId(cursor.getInt(idIndex));
					} else {
						queueMediaEntity = null;
					}

					return queueMediaEntity;
				} finally {
					// The query stays unreleased here; for kind 4 finalize() releases it.
					cursor.close();
				}
			}
		}
	}

	/**
	 * Builds at most one LastPlayedMediaEntity from the first row, or null when there is none;
	 * kind 2 releases the query afterwards, every other kind leaves it held.
	 */
	public final LastPlayedMediaEntity loadLastPlayed() {
		switch (kind) {
			case 2: {
				Cursor cursor = DBUtil.query(dao.__db, query, false, null);

				try {
					// Thirteen columns: the queue-media set without queue_order, which this entity
					// does not carry.
					int uidIndex = CursorUtil.getColumnIndexOrThrow(cursor, "media_uid");
					int typeIndex = CursorUtil.getColumnIndexOrThrow(cursor, "media_type");
					int titleIndex = CursorUtil.getColumnIndexOrThrow(cursor, "media_title");
					int imageUrlIndex = CursorUtil.getColumnIndexOrThrow(cursor, "media_image_url");
					int originIdIndex = CursorUtil.getColumnIndexOrThrow(cursor, "media_origin_id");
					int originTitleIndex = CursorUtil.getColumnIndexOrThrow(cursor, "media_origin_title");
					int originImageUrlIndex = CursorUtil.getColumnIndexOrThrow(cursor, "media_origin_image_url");
					int originAuthorNameIndex = CursorUtil.getColumnIndexOrThrow(cursor, "media_origin_author_name");
					int durationIndex = CursorUtil.getColumnIndexOrThrow(cursor, "media_duration");
					int dateIndex = CursorUtil.getColumnIndexOrThrow(cursor, "media_publication_date");
					int datasetIndex = CursorUtil.getColumnIndexOrThrow(cursor, "tts_dataset");
					int availableIndex = CursorUtil.getColumnIndexOrThrow(cursor, "available");
					int idIndex = CursorUtil.getColumnIndexOrThrow(cursor, "id");
					LastPlayedMediaEntity lastPlayedMediaEntity;

					if (cursor.moveToFirst()) {
						final String mediaId;
						mediaId = cursor.getString(uidIndex);
						final int mediaType;
						mediaType = cursor.getInt(typeIndex);
						final String mediaTitle;
						mediaTitle = cursor.getString(titleIndex);
						final String mediaImageUrl;

						if (cursor.isNull(imageUrlIndex)) {
							mediaImageUrl = null;
						} else {
							mediaImageUrl = cursor.getString(imageUrlIndex);
						}

						final String mediaOriginId;

						if (cursor.isNull(originIdIndex)) {
							mediaOriginId = null;
						} else {
							mediaOriginId = cursor.getString(originIdIndex);
						}

						final String mediaOriginTitle;

						if (cursor.isNull(originTitleIndex)) {
							mediaOriginTitle = null;
						} else {
							mediaOriginTitle = cursor.getString(originTitleIndex);
						}

						final String mediaOriginImageUrl;

						if (cursor.isNull(originImageUrlIndex)) {
							mediaOriginImageUrl = null;
						} else {
							mediaOriginImageUrl = cursor.getString(originImageUrlIndex);
						}

						final String mediaOriginAuthorName;

						if (cursor.isNull(originAuthorNameIndex)) {
							mediaOriginAuthorName = null;
						} else {
							mediaOriginAuthorName = cursor.getString(originAuthorNameIndex);
						}

						final long mediaDuration;
						mediaDuration = cursor.getLong(durationIndex);
						final long mediaPublicationDate;
						mediaPublicationDate = cursor.getLong(dateIndex);
						final String ttsDataset;

						if (cursor.isNull(datasetIndex)) {
							ttsDataset = null;
						} else {
							ttsDataset = cursor.getString(datasetIndex);
						}

						final boolean available;
						final int tmp;
						tmp = cursor.getInt(availableIndex);
						available = tmp != 0;
						// Takes the same values as QueueMediaEntity minus queueOrder; the id is
						// again set afterwards.
						lastPlayedMediaEntity = new LastPlayedMediaEntity(mediaId, mediaType, mediaTitle, mediaImageUrl, mediaOriginId, mediaOriginTitle, mediaOriginImageUrl, mediaOriginAuthorName, mediaDuration, mediaPublicationDate, ttsDataset, available);
						lastPlayedMediaEntity.setId(cursor.getInt(idIndex));
					} else {
						lastPlayedMediaEntity = null;
					}

					return lastPlayedMediaEntity;
				} finally {
					cursor.close();
					// Only kind 2 releases the query in this method.
					query.release();
				}
			}
			// Reached from call() with kind 6 or any unlisted kind; the query survives this call.
			default: {
				Cursor cursor = DBUtil.query(dao.__db, query, false, null);

				try {
					int uidIndex = CursorUtil.getColumnIndexOrThrow(cursor, "media_uid");
					int typeIndex = CursorUtil.getColumnIndexOrThrow(cursor, "media_type");
					int titleIndex = CursorUtil.getColumnIndexOrThrow(cursor, "media_title");
					int imageUrlIndex = CursorUtil.getColumnIndexOrThrow(cursor, "media_image_url");
					int originIdIndex = CursorUtil.getColumnIndexOrThrow(cursor, "media_origin_id");
					int originTitleIndex = CursorUtil.getColumnIndexOrThrow(cursor, "media_origin_title");
					int originImageUrlIndex = CursorUtil.getColumnIndexOrThrow(cursor, "media_origin_image_url");
					int originAuthorNameIndex = CursorUtil.getColumnIndexOrThrow(cursor, "media_origin_author_name");
					int durationIndex = CursorUtil.getColumnIndexOrThrow(cursor, "media_duration");
					int dateIndex = CursorUtil.getColumnIndexOrThrow(cursor, "media_publication_date");
					int datasetIndex = CursorUtil.getColumnIndexOrThrow(cursor, "tts_dataset");
					int availableIndex = CursorUtil.getColumnIndexOrThrow(cursor, "available");
					int idIndex = CursorUtil.getColumnIndexOrThrow(cursor, "id");
					LastPlayedMediaEntity lastPlayedMediaEntity;

					// Same first-row-or-null rule as the kind 2 branch.
					if (cursor.moveToFirst()) {
						final String mediaId;
						mediaId = cursor.getString(uidIndex);
						final int mediaType;
						mediaType = cursor.getInt(typeIndex);
						final String mediaTitle;
						mediaTitle = cursor.getString(titleIndex);
						final String mediaImageUrl;

						if (cursor.isNull(imageUrlIndex)) {
							mediaImageUrl = null;
						} else {
							mediaImageUrl = cursor.getString(imageUrlIndex);
						}

						final String mediaOriginId;

						if (cursor.isNull(originIdIndex)) {
							mediaOriginId = null;
						} else {
							mediaOriginId = cursor.getString(originIdIndex);
						}

						final String mediaOriginTitle;

						if (cursor.isNull(originTitleIndex)) {
							mediaOriginTitle = null;
						} else {
							mediaOriginTitle = cursor.getString(originTitleIndex);
						}

						final String mediaOriginImageUrl;

						if (cursor.isNull(originImageUrlIndex)) {
							mediaOriginImageUrl = null;
						} else {
							mediaOriginImageUrl = cursor.getString(originImageUrlIndex);
						}

						final String mediaOriginAuthorName;

						if (cursor.isNull(originAuthorNameIndex)) {
							mediaOriginAuthorName = null;
						} else {
							mediaOriginAuthorName = cursor.getString(originAuthorNameIndex);
						}

						final long mediaDuration;
						mediaDuration = cursor.getLong(durationIndex);
						final long mediaPublicationDate;
						mediaPublicationDate = cursor.getLong(dateIndex);
						final String ttsDataset;

						if (cursor.isNull(datasetIndex)) {
							ttsDataset = null;
						} else {
							ttsDataset = cursor.getString(datasetIndex);
						}

						final boolean available;
						final int tmp;
						tmp = cursor.getInt(availableIndex);
						available = tmp != 0;
						lastPlayedMediaEntity = new LastPlayedMediaEntity(mediaId, mediaType, mediaTitle, mediaImageUrl, mediaOriginId, mediaOriginTitle, mediaOriginImageUrl, mediaOriginAuthorName, mediaDuration, mediaPublicationDate, ttsDataset, available);
						lastPlayedMediaEntity.setId(cursor.getInt(idIndex));
					} else {
						lastPlayedMediaEntity = null;
					}

					return lastPlayedMediaEntity;
				} finally {
					// Closing the cursor does not release the query.
					cursor.close();
				}
			}
		}
	}

	/**
	 * Releases the query for kinds 4, 5 and 6 when the object is collected, since their call()
	 * paths never do; this runs when the garbage collector chooses, if at all.
	 */
	@Override
	public final void finalize() throws Throwable {
		switch (kind) {
			case 4: {
				query.release();
				break;
			}
			case 5: {
				query.release();
				break;
			}
			case 6: {
				query.release();
				break;
			}
			default:
				// Kinds 0 to 3 already released the query inside call(), so they, like any
				// unlisted kind, defer to the superclass finalizer.
				super.finalize();
		}
	}
}
