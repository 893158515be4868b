/*
 * Supplies Room with the INSERT statement and the argument binding for one of many entity tables,
 * chosen by an integer type code fixed at construction. Room's insertion adapter base class asks
 * createQuery for the SQL, compiles it into a statement, then hands each entity to bind, which
 * writes the entity's getters into the numbered placeholders in the same column order as that SQL.
 * Codes 0 to 23 each pick a table and a conflict clause, and any other code falls back to
 * inserting into the media table with IGNORE. The helpers bindDocument, bindMedia,
 * bindUserBookmark and bindUserOpened hold the binding shared by codes that target the same table.
 */
package app.db;

import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.sqlite.db.SupportSQLiteStatement;

import cz.obrirel.cmp.db.ConsentDlgViewsEntity;
import cz.obrirel.cmp.db.ConsentEntity;
import cz.obrirel.cns.offline.db.DocumentEntity;
import cz.obrirel.cns.offline.db.DocumentMediaJoin;
import cz.obrirel.cns.offline.db.MediaEntity;
import cz.obrirel.cns.offline.db.PollEntity;
import cz.obrirel.cns.offline.db.SectionEntity;
import cz.obrirel.cns.offline.db.TimelineEntity;
import cz.obrirel.cns.offline.db.UserBookmarkJoin;
import cz.obrirel.cns.offline.db.UserEntity;
import cz.obrirel.cns.offline.db.UserOpenedJoin;
import cz.obrirel.cns.offline.db.VisitedEntity;
import cz.obrirel.common.media.offline.db.DownloadedMediaEntity;
import cz.obrirel.common.media.offline.db.LastPlayedMediaEntity;
import cz.obrirel.common.media.offline.db.MediaProgressEntity;
import cz.obrirel.common.media.offline.db.PlaylistMediaEntity;
import cz.obrirel.common.media.offline.db.QueueMediaEntity;
import cz.obrirel.torvelor.offline.db.CarouselEntity;
import cz.obrirel.torvelor.offline.db.CarouselMediaJoin;

/**
 * Because adapterType is final, createQuery and bind always read the same code for a given
 * instance, so the SQL and its binding stay paired; a separate instance is needed per table and
 * conflict strategy. The base type is used raw, so bind receives a plain Object and each case
 * casts it, which means passing an entity of the wrong class for the code fails with
 * ClassCastException before anything is bound.
 */
public final class MultiEntityInsertionAdapter extends EntityInsertionAdapter {
    // Selects which entity table this adapter instance inserts into.
    public final int adapterType;

    /**
     * The database goes to Room's base class, which compiles the statement against it. The code is
     * stored without a range check, so a value outside 0 to 23 quietly gets the media IGNORE SQL
     * and the media binding from the default branches.
     */
    public MultiEntityInsertionAdapter(RoomDatabase database, int adapterType) {
        super(database);
        this.adapterType = adapterType;
    }

    /**
     * Binds document uid, user id and bookmark time to placeholders 1 to 3, the user_bookmark_join
     * column order used by code 9 (IGNORE) and code 11 (ABORT). Case 9 and the default branch bind
     * the same values, so code 11 reaches the default and gets an identical binding. Both ids go
     * through bindString with no null check, so they must be non-null.
     */
    public final void bindUserBookmark(SupportSQLiteStatement stmt, UserBookmarkJoin value) {
        switch (this.adapterType) {
            case 9:
                stmt.bindString(1, value.getDocUid());
                stmt.bindString(2, value.getUId());
                stmt.bindLong(3, value.getBookmarkTime());
                return;
            default:
                stmt.bindString(1, value.getDocUid());
                stmt.bindString(2, value.getUId());
                stmt.bindLong(3, value.getBookmarkTime());
                return;
        }
    }

    /**
     * Binds document uid, user id and opened time to placeholders 1 to 3 for user_opened_join,
     * shared by code 13 (IGNORE) and code 15 (ABORT). Code 15 falls to the default branch, which
     * binds exactly what case 13 does. Both ids are bound without a null check and must be
     * non-null; the time is a plain long.
     */
    public final void bindUserOpened(SupportSQLiteStatement stmt, UserOpenedJoin value) {
        switch (this.adapterType) {
            case 13:
                stmt.bindString(1, value.getDocUid());
                stmt.bindString(2, value.getUId());
                stmt.bindLong(3, value.getOpenedTime());
                return;
            default:
                stmt.bindString(1, value.getDocUid());
                stmt.bindString(2, value.getUId());
                stmt.bindLong(3, value.getOpenedTime());
                return;
        }
    }

    /**
     * Shared by codes 2, 10 and 14, whose SQL is the same documents insert, and every branch binds
     * the same four values. The uid is required, while a missing JSON body is written as SQL NULL,
     * so a document row can hold only its uid and the two timestamps, for example (uid, NULL,
     * updateTime, saveTime).
     */
    public final void bindDocument(SupportSQLiteStatement stmt, DocumentEntity value) {
        switch (this.adapterType) {
            case 2:
                stmt.bindString(1, value.getUid());
                if (value.getJson() == null) {
                    stmt.bindNull(2);
                } else {
                    stmt.bindString(2, value.getJson());
                }
                stmt.bindLong(3, value.getUpdateTime());
                stmt.bindLong(4, value.getSaveTime());
                return;
            case 10:
                stmt.bindString(1, value.getUid());
                if (value.getJson() == null) {
                    stmt.bindNull(2);
                } else {
                    stmt.bindString(2, value.getJson());
                }
                stmt.bindLong(3, value.getUpdateTime());
                stmt.bindLong(4, value.getSaveTime());
                return;
            default:
                stmt.bindString(1, value.getUid());
                if (value.getJson() == null) {
                    stmt.bindNull(2);
                } else {
                    stmt.bindString(2, value.getJson());
                }
                stmt.bindLong(3, value.getUpdateTime());
                stmt.bindLong(4, value.getSaveTime());
                return;
        }
    }

    /**
     * Used by code 4 (IGNORE), code 5 (REPLACE) and by any unknown code through the default
     * branch, all with the same four media columns. Only the uid is required; path, type and trim
     * each become SQL NULL when absent, so a media value with a path but no type or trim binds as
     * (uid, path, NULL, NULL). getType fills the media_type column.
     */
    public final void bindMedia(SupportSQLiteStatement stmt, MediaEntity value) {
        switch (this.adapterType) {
            case 4:
                stmt.bindString(1, value.getUid());
                if (value.getPath() == null) {
                    stmt.bindNull(2);
                } else {
                    stmt.bindString(2, value.getPath());
                }
                if (value.getType() == null) {
                    stmt.bindNull(3);
                } else {
                    stmt.bindString(3, value.getType());
                }
                if (value.getTrim() == null) {
                    stmt.bindNull(4);
                } else {
                    stmt.bindString(4, value.getTrim());
                }
                return;
            case 5:
                stmt.bindString(1, value.getUid());
                if (value.getPath() == null) {
                    stmt.bindNull(2);
                } else {
                    stmt.bindString(2, value.getPath());
                }
                if (value.getType() == null) {
                    stmt.bindNull(3);
                } else {
                    stmt.bindString(3, value.getType());
                }
                if (value.getTrim() == null) {
                    stmt.bindNull(4);
                } else {
                    stmt.bindString(4, value.getTrim());
                }
                return;
            default:
                stmt.bindString(1, value.getUid());
                if (value.getPath() == null) {
                    stmt.bindNull(2);
                } else {
                    stmt.bindString(2, value.getPath());
                }
                if (value.getType() == null) {
                    stmt.bindNull(3);
                } else {
                    stmt.bindString(3, value.getType());
                }
                if (value.getTrim() == null) {
                    stmt.bindNull(4);
                } else {
                    stmt.bindString(4, value.getTrim());
                }
                return;
        }
    }

    /**
     * Returns the SQL Room compiles for this adapter. The number of placeholders must equal the
     * positions bind fills for the same code: SQLite leaves an unbound placeholder as NULL, and
     * binding an index past the count is an error.
     */
    @Override // androidx.room.EntityInsertionAdapter
    public final String createQuery() {
        // The conflict clause decides what happens on a clash with a unique or primary key
        // constraint: IGNORE skips the new row and keeps the old one, REPLACE deletes the clashing
        // row and inserts the new one, and ABORT fails the insert with a constraint error.
        switch (this.adapterType) {
            case 0:
                // On a clash the existing consent row is kept unchanged; the lock flag in column 3
                // arrives as 1 or 0 from bind.
                return "INSERT OR IGNORE INTO `consent` (`_ID`,`_TYPE`,`_LOCK`,`_RAW`,`_RAW_ITEMS`) VALUES (?,?,?,?,?)";
            case 1:
                // REPLACE means a second insert that clashes with an existing view record
                // overwrites it. The six columns are filled in order by case 1 of bind.
                return "INSERT OR REPLACE INTO `consentViews` (`_ID`,`_OPEN_TIMESTAMP`,`_CLOSE_TIMESTAMP`,`_HASH`,`_MANUAL_OPEN`,`_TCSTRING`) VALUES (?,?,?,?,?,?)";
            case 2:
                // Codes 2, 10 and 14 return this same documents statement and all bind through
                // bindDocument.
                return "INSERT OR IGNORE INTO `documents` (`uid`,`document_json`,`updateTime`,`saveTime`) VALUES (?,?,?,?)";
            case 3:
                return "INSERT OR IGNORE INTO `document_media_join` (`docUid`,`mediaUid`) VALUES (?,?)";
            case 4:
                // Codes 4 and 5 share columns and binding and differ only in conflict clause: 4
                // keeps an existing media row, 5 overwrites it.
                return "INSERT OR IGNORE INTO `media` (`uid`,`path`,`media_type`,`trim`) VALUES (?,?,?,?)";
            case 5:
                return "INSERT OR REPLACE INTO `media` (`uid`,`path`,`media_type`,`trim`) VALUES (?,?,?,?)";
            case 6:
                // nullif(?, 0) turns a bound id of 0 into SQL NULL, while any other value is
                // stored as given: getId() of 0 stores NULL, 7 stores 7. Codes 17 to 20 apply the
                // same rule to their id column.
                return "INSERT OR IGNORE INTO `polls` (`uid`,`userId`,`answerId`,`id`) VALUES (?,?,?,nullif(?, 0))";
            case 7:
                return "INSERT OR REPLACE INTO `sections` (`uid`,`name`,`section_json`,`saveTime`) VALUES (?,?,?,?)";
            case 8:
                return "INSERT OR REPLACE INTO `timelines` (`id`,`title`,`timeline_json`,`saveTime`) VALUES (?,?,?,?)";
            case 9:
                // Codes 9 and 11 insert the same three columns through bindUserBookmark; 9
                // silently skips a clashing row, 11 raises a constraint error for it.
                return "INSERT OR IGNORE INTO `user_bookmark_join` (`docUid`,`uId`,`bookmarkTime`) VALUES (?,?,?)";
            case 10:
                return "INSERT OR IGNORE INTO `documents` (`uid`,`document_json`,`updateTime`,`saveTime`) VALUES (?,?,?,?)";
            case 11:
                return "INSERT OR ABORT INTO `user_bookmark_join` (`docUid`,`uId`,`bookmarkTime`) VALUES (?,?,?)";
            case 12:
                // A single column, filled by case 12 of bind from the user id.
                return "INSERT OR IGNORE INTO `users` (`userId`) VALUES (?)";
            case 13:
                // Codes 13 and 15 pair the same way as 9 and 11: IGNORE here, ABORT for 15, with
                // one shared binding.
                return "INSERT OR IGNORE INTO `user_opened_join` (`docUid`,`uId`,`openedTime`) VALUES (?,?,?)";
            case 14:
                return "INSERT OR IGNORE INTO `documents` (`uid`,`document_json`,`updateTime`,`saveTime`) VALUES (?,?,?,?)";
            case 15:
                return "INSERT OR ABORT INTO `user_opened_join` (`docUid`,`uId`,`openedTime`) VALUES (?,?,?)";
            case 16:
                // The uid column is bound as a long, unlike the string uids used by most other
                // tables.
                return "INSERT OR REPLACE INTO `visited` (`uid`,`userId`,`sectionName`,`saveTime`) VALUES (?,?,?,?)";
            case 17:
                // Sixteen placeholders, the last wrapped in nullif so an id of 0 becomes NULL;
                // case 17 of bind fills them in this order.
                return "INSERT OR REPLACE INTO `downloads` (`media_uid`,`media_type`,`media_title`,`media_image_url`,`media_origin_id`,`media_origin_title`,`media_origin_image_url`,`media_origin_author_name`,`media_duration`,`media_publication_date`,`media_download_id`,`downloads_order`,`media_save_timestamp`,`media_download_state`,`media_download_progress`,`id`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,nullif(?, 0))";
            case 18:
                // IGNORE keeps an existing progress row on a clash, so this code does not
                // overwrite stored progress; fifteen placeholders with the id last through nullif.
                return "INSERT OR IGNORE INTO `user_media_progress` (`user_uid`,`media_uid`,`media_type`,`media_title`,`media_image_url`,`media_origin_id`,`media_origin_title`,`media_origin_image_url`,`media_origin_author_name`,`media_duration`,`media_publication_date`,`media_progress`,`media_finished`,`last_update_timestamp`,`id`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,nullif(?, 0))";
            case 19:
                // Fifteen placeholders; REPLACE overwrites a clashing playlist entry, and an id of
                // 0 becomes NULL through nullif.
                return "INSERT OR REPLACE INTO `user_playlist` (`user_uid`,`media_uid`,`media_type`,`media_title`,`media_image_url`,`media_origin_id`,`media_origin_title`,`media_origin_image_url`,`media_origin_author_name`,`media_duration`,`media_publication_date`,`tts_dataset`,`playlist_order`,`available`,`id`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,nullif(?, 0))";
            case 20:
                // Fourteen placeholders, one fewer than the playlist insert because there is no
                // user column, with queue_order in place of playlist_order.
                return "INSERT OR REPLACE INTO `queue` (`media_uid`,`media_type`,`media_title`,`media_image_url`,`media_origin_id`,`media_origin_title`,`media_origin_image_url`,`media_origin_author_name`,`media_duration`,`media_publication_date`,`tts_dataset`,`queue_order`,`available`,`id`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,nullif(?, 0))";
            case 21:
                // Thirteen placeholders, and the id is bound directly with no nullif, so an id of
                // 0 is written as 0, not NULL.
                return "INSERT OR REPLACE INTO `last_played` (`media_uid`,`media_type`,`media_title`,`media_image_url`,`media_origin_id`,`media_origin_title`,`media_origin_image_url`,`media_origin_author_name`,`media_duration`,`media_publication_date`,`tts_dataset`,`available`,`id`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?)";
            case 22:
                // Carousel rows are keyed by componentId in bind; the two JSON columns accept
                // NULL.
                return "INSERT OR IGNORE INTO `carousel` (`componentId`,`json`,`mediaJson`,`lastUpdate`) VALUES (?,?,?,?)";
            case 23:
                return "INSERT OR IGNORE INTO `carousel_media_join` (`carouselComponentId`,`mediaUid`) VALUES (?,?)";
            // Reached for any code outside 0 to 23, and matches the default branch of bind, which
            // uses bindMedia.
            default:
                return "INSERT OR IGNORE INTO `media` (`uid`,`path`,`media_type`,`trim`) VALUES (?,?,?,?)";
        }
    }

    /**
     * Writes one entity into the statement compiled from createQuery. Each case must use the same
     * code as the SQL it fills and bind every placeholder in that SQL's column order; positions
     * start at 1. Nullable getters are checked and turned into bindNull, booleans become 1 or 0,
     * and numeric getters are bound as longs.
     */
    @Override // androidx.room.EntityInsertionAdapter
    public final void bind(SupportSQLiteStatement stmt, Object value) {
        switch (this.adapterType) {
            case 0:
                ConsentEntity consentEntity = (ConsentEntity) value;
                // The consent id may be null here and is written as SQL NULL rather than passed to
                // bindString.
                if (consentEntity.getId() == null) {
                    stmt.bindNull(1);
                } else {
                    stmt.bindString(1, consentEntity.getId());
                }
                if (consentEntity.getType() == null) {
                    stmt.bindNull(2);
                } else {
                    stmt.bindString(2, consentEntity.getType());
                }
                // The boolean lock flag is stored as an integer, 1 for true and 0 for false.
                stmt.bindLong(3, consentEntity.getLock() ? 1L : 0L);
                if (consentEntity.getRaw() == null) {
                    stmt.bindNull(4);
                } else {
                    stmt.bindString(4, consentEntity.getRaw());
                }
                // The last column returns from both branches, ending the case without a break.
                if (consentEntity.getRawItems() == null) {
                    stmt.bindNull(5);
                    return;
                } else {
                    stmt.bindString(5, consentEntity.getRawItems());
                    return;
                }
            case 1:
                ConsentDlgViewsEntity consentDlgViewsEntity = (ConsentDlgViewsEntity) value;
                // The view record id is nullable and becomes SQL NULL when absent.
                if (consentDlgViewsEntity.getId() == null) {
                    stmt.bindNull(1);
                } else {
                    stmt.bindString(1, consentDlgViewsEntity.getId());
                }
                // Positions 2 to 5 are bound as longs with no null check and land in
                // _OPEN_TIMESTAMP, _CLOSE_TIMESTAMP, _HASH and _MANUAL_OPEN in that order.
                stmt.bindLong(2, consentDlgViewsEntity.getOpenTmp());
                stmt.bindLong(3, consentDlgViewsEntity.getSuccessTmp());
                stmt.bindLong(4, consentDlgViewsEntity.getHash());
                stmt.bindLong(5, consentDlgViewsEntity.getManualOpen());
                if (consentDlgViewsEntity.getTcString() == null) {
                    stmt.bindNull(6);
                    return;
                } else {
                    stmt.bindString(6, consentDlgViewsEntity.getTcString());
                    return;
                }
            case 2:
                // The three document codes bind identically; only createQuery knows which code is
                // active.
                bindDocument(stmt, (DocumentEntity) value);
                return;
            case 3:
                DocumentMediaJoin documentMediaJoin = (DocumentMediaJoin) value;
                // Both join ids are required; the table has no other columns.
                stmt.bindString(1, documentMediaJoin.getDocUid());
                stmt.bindString(2, documentMediaJoin.getMediaUid());
                return;
            case 4:
                // Codes 4 and 5 share one binding because their SQL differs only in the conflict
                // clause.
                bindMedia(stmt, (MediaEntity) value);
                return;
            case 5:
                bindMedia(stmt, (MediaEntity) value);
                return;
            case 6:
                PollEntity pollEntity = (PollEntity) value;
                // The poll uid must be non-null, the user id is a long, and a missing answer is
                // stored as SQL NULL.
                stmt.bindString(1, pollEntity.getUid());
                stmt.bindLong(2, pollEntity.getUserId());
                if (pollEntity.getAnswerId() == null) {
                    stmt.bindNull(3);
                } else {
                    stmt.bindString(3, pollEntity.getAnswerId());
                }
                // This value passes through nullif in the SQL, so 0 is stored as NULL.
                stmt.bindLong(4, pollEntity.getId());
                return;
            case 7:
                SectionEntity sectionEntity = (SectionEntity) value;
                // Section uid and name are bound without a null check and must be non-null; only
                // the JSON may be absent.
                stmt.bindString(1, sectionEntity.getUid());
                stmt.bindString(2, sectionEntity.getName());
                if (sectionEntity.getJson() == null) {
                    stmt.bindNull(3);
                } else {
                    stmt.bindString(3, sectionEntity.getJson());
                }
                stmt.bindLong(4, sectionEntity.getSaveTime());
                return;
            case 8:
                TimelineEntity timelineEntity = (TimelineEntity) value;
                // Timeline id and title are required; the JSON becomes SQL NULL when absent.
                stmt.bindString(1, timelineEntity.getId());
                stmt.bindString(2, timelineEntity.getTitle());
                if (timelineEntity.getJson() == null) {
                    stmt.bindNull(3);
                } else {
                    stmt.bindString(3, timelineEntity.getJson());
                }
                stmt.bindLong(4, timelineEntity.getSaveTime());
                return;
            case 9:
                // Code 9 and code 11 bind identically; their SQL differs only in IGNORE versus
                // ABORT.
                bindUserBookmark(stmt, (UserBookmarkJoin) value);
                return;
            case 10:
                bindDocument(stmt, (DocumentEntity) value);
                return;
            case 11:
                bindUserBookmark(stmt, (UserBookmarkJoin) value);
                return;
            case 12:
                // The user id is the only value bound and must be non-null.
                stmt.bindString(1, ((UserEntity) value).getUserId());
                return;
            case 13:
                // Codes 13 and 15 share this binding, as 9 and 11 do for bookmarks.
                bindUserOpened(stmt, (UserOpenedJoin) value);
                return;
            case 14:
                bindDocument(stmt, (DocumentEntity) value);
                return;
            case 15:
                bindUserOpened(stmt, (UserOpenedJoin) value);
                return;
            case 16:
                VisitedEntity visitedEntity = (VisitedEntity) value;
                // The visited uid is a long, matching the long bound for it here.
                stmt.bindLong(1, visitedEntity.getUid());
                stmt.bindString(2, visitedEntity.getUserId());
                if (visitedEntity.getSectionName() == null) {
                    stmt.bindNull(3);
                } else {
                    stmt.bindString(3, visitedEntity.getSectionName());
                }
                stmt.bindLong(4, visitedEntity.getSaveTime());
                return;
            case 17:
                DownloadedMediaEntity downloadedMediaEntity = (DownloadedMediaEntity) value;
                // Media id and title are required strings; every origin field, the image URL and
                // the download id may be null.
                stmt.bindString(1, downloadedMediaEntity.getMediaId());
                stmt.bindLong(2, downloadedMediaEntity.getMediaType());
                stmt.bindString(3, downloadedMediaEntity.getTitle());
                if (downloadedMediaEntity.getImageURL() == null) {
                    stmt.bindNull(4);
                } else {
                    stmt.bindString(4, downloadedMediaEntity.getImageURL());
                }
                if (downloadedMediaEntity.getOriginId() == null) {
                    stmt.bindNull(5);
                } else {
                    stmt.bindString(5, downloadedMediaEntity.getOriginId());
                }
                if (downloadedMediaEntity.getOriginTitle() == null) {
                    stmt.bindNull(6);
                } else {
                    stmt.bindString(6, downloadedMediaEntity.getOriginTitle());
                }
                if (downloadedMediaEntity.getOriginImageURL() == null) {
                    stmt.bindNull(7);
                } else {
                    stmt.bindString(7, downloadedMediaEntity.getOriginImageURL());
                }
                if (downloadedMediaEntity.getOriginAuthor() == null) {
                    stmt.bindNull(8);
                } else {
                    stmt.bindString(8, downloadedMediaEntity.getOriginAuthor());
                }
                // Duration and publication date are longs and are always bound, even when zero.
                stmt.bindLong(9, downloadedMediaEntity.getDuration());
                stmt.bindLong(10, downloadedMediaEntity.getPublicationDate());
                if (downloadedMediaEntity.getDownloadId() == null) {
                    stmt.bindNull(11);
                } else {
                    stmt.bindString(11, downloadedMediaEntity.getDownloadId());
                }
                // Order, save time, state and progress fill positions 12 to 15 as plain longs.
                stmt.bindLong(12, downloadedMediaEntity.getOrder());
                stmt.bindLong(13, downloadedMediaEntity.getSaveTime());
                stmt.bindLong(14, downloadedMediaEntity.getState());
                stmt.bindLong(15, downloadedMediaEntity.getProgress());
                // Position 16 is the nullif placeholder, so an id of 0 is stored as NULL.
                stmt.bindLong(16, downloadedMediaEntity.getId());
                return;
            case 18:
                MediaProgressEntity mediaProgressEntity = (MediaProgressEntity) value;
                // User id, media id and title must be non-null; position numbers are one higher
                // than the downloads case because the user id comes first.
                stmt.bindString(1, mediaProgressEntity.getUserId());
                stmt.bindString(2, mediaProgressEntity.getMediaId());
                stmt.bindLong(3, mediaProgressEntity.getMediaType());
                stmt.bindString(4, mediaProgressEntity.getTitle());
                if (mediaProgressEntity.getImageURL() == null) {
                    stmt.bindNull(5);
                } else {
                    stmt.bindString(5, mediaProgressEntity.getImageURL());
                }
                if (mediaProgressEntity.getOriginId() == null) {
                    stmt.bindNull(6);
                } else {
                    stmt.bindString(6, mediaProgressEntity.getOriginId());
                }
                if (mediaProgressEntity.getOriginTitle() == null) {
                    stmt.bindNull(7);
                } else {
                    stmt.bindString(7, mediaProgressEntity.getOriginTitle());
                }
                if (mediaProgressEntity.getOriginImageURL() == null) {
                    stmt.bindNull(8);
                } else {
                    stmt.bindString(8, mediaProgressEntity.getOriginImageURL());
                }
                if (mediaProgressEntity.getOriginAuthor() == null) {
                    stmt.bindNull(9);
                } else {
                    stmt.bindString(9, mediaProgressEntity.getOriginAuthor());
                }
                stmt.bindLong(10, mediaProgressEntity.getDuration());
                stmt.bindLong(11, mediaProgressEntity.getPublicationDate());
                stmt.bindLong(12, mediaProgressEntity.getProgress());
                // The finished flag is stored as 1 or 0.
                stmt.bindLong(13, mediaProgressEntity.getFinished() ? 1L : 0L);
                stmt.bindLong(14, mediaProgressEntity.getLastUpdateTime());
                // The id goes through nullif in the SQL, so 0 is stored as NULL.
                stmt.bindLong(15, mediaProgressEntity.getId());
                return;
            case 19:
                PlaylistMediaEntity playlistMediaEntity = (PlaylistMediaEntity) value;
                // Same leading layout as the progress case, followed by the TTS dataset, order and
                // availability.
                stmt.bindString(1, playlistMediaEntity.getUserId());
                stmt.bindString(2, playlistMediaEntity.getMediaId());
                stmt.bindLong(3, playlistMediaEntity.getMediaType());
                stmt.bindString(4, playlistMediaEntity.getTitle());
                if (playlistMediaEntity.getImageURL() == null) {
                    stmt.bindNull(5);
                } else {
                    stmt.bindString(5, playlistMediaEntity.getImageURL());
                }
                if (playlistMediaEntity.getOriginId() == null) {
                    stmt.bindNull(6);
                } else {
                    stmt.bindString(6, playlistMediaEntity.getOriginId());
                }
                if (playlistMediaEntity.getOriginTitle() == null) {
                    stmt.bindNull(7);
                } else {
                    stmt.bindString(7, playlistMediaEntity.getOriginTitle());
                }
                if (playlistMediaEntity.getOriginImageURL() == null) {
                    stmt.bindNull(8);
                } else {
                    stmt.bindString(8, playlistMediaEntity.getOriginImageURL());
                }
                if (playlistMediaEntity.getOriginAuthor() == null) {
                    stmt.bindNull(9);
                } else {
                    stmt.bindString(9, playlistMediaEntity.getOriginAuthor());
                }
                stmt.bindLong(10, playlistMediaEntity.getDuration());
                stmt.bindLong(11, playlistMediaEntity.getPublicationDate());
                // A missing TTS dataset is written as SQL NULL at position 12.
                if (playlistMediaEntity.getTtsDataset() == null) {
                    stmt.bindNull(12);
                } else {
                    stmt.bindString(12, playlistMediaEntity.getTtsDataset());
                }
                stmt.bindLong(13, playlistMediaEntity.getOrder());
                // Availability is stored as 1 or 0, then the id goes to the nullif placeholder.
                stmt.bindLong(14, playlistMediaEntity.isAvailable() ? 1L : 0L);
                stmt.bindLong(15, playlistMediaEntity.getId());
                return;
            case 20:
                QueueMediaEntity queueMediaEntity = (QueueMediaEntity) value;
                // Same fields as the playlist case without the user id, so each position is one
                // lower, ending with the id at 14.
                stmt.bindString(1, queueMediaEntity.getMediaId());
                stmt.bindLong(2, queueMediaEntity.getMediaType());
                stmt.bindString(3, queueMediaEntity.getTitle());
                if (queueMediaEntity.getImageURL() == null) {
                    stmt.bindNull(4);
                } else {
                    stmt.bindString(4, queueMediaEntity.getImageURL());
                }
                if (queueMediaEntity.getOriginId() == null) {
                    stmt.bindNull(5);
                } else {
                    stmt.bindString(5, queueMediaEntity.getOriginId());
                }
                if (queueMediaEntity.getOriginTitle() == null) {
                    stmt.bindNull(6);
                } else {
                    stmt.bindString(6, queueMediaEntity.getOriginTitle());
                }
                if (queueMediaEntity.getOriginImageURL() == null) {
                    stmt.bindNull(7);
                } else {
                    stmt.bindString(7, queueMediaEntity.getOriginImageURL());
                }
                if (queueMediaEntity.getOriginAuthor() == null) {
                    stmt.bindNull(8);
                } else {
                    stmt.bindString(8, queueMediaEntity.getOriginAuthor());
                }
                stmt.bindLong(9, queueMediaEntity.getDuration());
                stmt.bindLong(10, queueMediaEntity.getPublicationDate());
                if (queueMediaEntity.getTtsDataset() == null) {
                    stmt.bindNull(11);
                } else {
                    stmt.bindString(11, queueMediaEntity.getTtsDataset());
                }
                stmt.bindLong(12, queueMediaEntity.getOrder());
                stmt.bindLong(13, queueMediaEntity.isAvailable() ? 1L : 0L);
                // Position 14 is wrapped in nullif, so an id of 0 becomes NULL.
                stmt.bindLong(14, queueMediaEntity.getId());
                return;
            case 21:
                LastPlayedMediaEntity lastPlayedMediaEntity = (LastPlayedMediaEntity) value;
                // Same layout as the queue case minus the order column, so availability lands at
                // 12 and the id at 13.
                stmt.bindString(1, lastPlayedMediaEntity.getMediaId());
                stmt.bindLong(2, lastPlayedMediaEntity.getMediaType());
                stmt.bindString(3, lastPlayedMediaEntity.getTitle());
                if (lastPlayedMediaEntity.getImageURL() == null) {
                    stmt.bindNull(4);
                } else {
                    stmt.bindString(4, lastPlayedMediaEntity.getImageURL());
                }
                if (lastPlayedMediaEntity.getOriginId() == null) {
                    stmt.bindNull(5);
                } else {
                    stmt.bindString(5, lastPlayedMediaEntity.getOriginId());
                }
                if (lastPlayedMediaEntity.getOriginTitle() == null) {
                    stmt.bindNull(6);
                } else {
                    stmt.bindString(6, lastPlayedMediaEntity.getOriginTitle());
                }
                if (lastPlayedMediaEntity.getOriginImageURL() == null) {
                    stmt.bindNull(7);
                } else {
                    stmt.bindString(7, lastPlayedMediaEntity.getOriginImageURL());
                }
                if (lastPlayedMediaEntity.getOriginAuthor() == null) {
                    stmt.bindNull(8);
                } else {
                    stmt.bindString(8, lastPlayedMediaEntity.getOriginAuthor());
                }
                stmt.bindLong(9, lastPlayedMediaEntity.getDuration());
                stmt.bindLong(10, lastPlayedMediaEntity.getPublicationDate());
                if (lastPlayedMediaEntity.getTtsDataset() == null) {
                    stmt.bindNull(11);
                } else {
                    stmt.bindString(11, lastPlayedMediaEntity.getTtsDataset());
                }
                stmt.bindLong(12, lastPlayedMediaEntity.isAvailable() ? 1L : 0L);
                // This id is written as given because its placeholder has no nullif.
                stmt.bindLong(13, lastPlayedMediaEntity.getId());
                return;
            case 22:
                CarouselEntity carouselEntity = (CarouselEntity) value;
                // The component id is required; the JSON and media JSON become SQL NULL when
                // absent, and lastUpdate is a long.
                stmt.bindString(1, carouselEntity.getComponentId());
                if (carouselEntity.getJson() == null) {
                    stmt.bindNull(2);
                } else {
                    stmt.bindString(2, carouselEntity.getJson());
                }
                if (carouselEntity.getMediaJson() == null) {
                    stmt.bindNull(3);
                } else {
                    stmt.bindString(3, carouselEntity.getMediaJson());
                }
                stmt.bindLong(4, carouselEntity.getLastUpdate());
                return;
            case 23:
                CarouselMediaJoin carouselMediaJoin = (CarouselMediaJoin) value;
                // Both ids of the carousel media join are required strings.
                stmt.bindString(1, carouselMediaJoin.getCarouselComponentId());
                stmt.bindString(2, carouselMediaJoin.getMediaUid());
                return;
            default:
                // Pairs with the default SQL in createQuery, so an unknown code still binds four
                // media values to four placeholders.
                bindMedia(stmt, (MediaEntity) value);
                return;
        }
    }
}
