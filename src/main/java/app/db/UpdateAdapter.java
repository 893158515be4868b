/*
 * Binds entity fields into Room update and delete statements for consent, document, media,
 * bookmark, opened, carousel and join entities, with one class covering all of them through a
 * variant number fixed at construction. createQuery picks the SQL text and bind fills its ?
 * placeholders left to right from the entity passed in, so each variant's binding must match its
 * query's placeholder count and order. bind casts the entity to the type its variant expects and
 * either binds inline or hands off to a per-type helper. Each helper switches on the same variant
 * again to choose between a key-only DELETE binding and a full UPDATE binding.
 */
package app.db;

import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.RoomDatabase;
import androidx.sqlite.db.SupportSQLiteStatement;

import cz.obrirel.cmp.db.ConsentDlgViewsEntity;
import cz.obrirel.cmp.db.ConsentEntity;
import cz.obrirel.cns.offline.db.DocumentEntity;
import cz.obrirel.cns.offline.db.DocumentMediaJoin;
import cz.obrirel.cns.offline.db.MediaEntity;
import cz.obrirel.cns.offline.db.UserBookmarkJoin;
import cz.obrirel.cns.offline.db.UserOpenedJoin;
import cz.obrirel.torvelor.offline.db.CarouselEntity;
import cz.obrirel.torvelor.offline.db.CarouselMediaJoin;

/**
 * Room's deletion-or-update adapter calls bind once per entity on the statement built from
 * createQuery, then executes it.
 */
public final class UpdateAdapter extends EntityDeletionOrUpdateAdapter {
  // Selects which entity and statement this shared adapter handles
  public final int variant;

  public UpdateAdapter(RoomDatabase database, int variant) {
    super(database);
    this.variant = variant;
  }

  /**
   * The cast to the variant's entity type throws ClassCastException if an entity of another type
   * is passed.
   */
  @Override
  public final void bind(SupportSQLiteStatement statement, Object entity) {
    switch (variant) {
      case 0:
        // Variant 0 fills six placeholders: the five columns, then the current _ID again as the
        // WHERE key, so the row is rewritten in place under the same key.
        ConsentEntity consentEntity = (ConsentEntity) entity;
        if (consentEntity.getId() == null) {
          statement.bindNull(1);
        } else {
          statement.bindString(1, consentEntity.getId());
        }
        if (consentEntity.getType() == null) {
          statement.bindNull(2);
        } else {
          statement.bindString(2, consentEntity.getType());
        }
        // The boolean lock is stored as an integer, 1 for true and 0 for false.
        statement.bindLong(3, consentEntity.getLock() ? 1 : 0);
        if (consentEntity.getRaw() == null) {
          statement.bindNull(4);
        } else {
          statement.bindString(4, consentEntity.getRaw());
        }
        if (consentEntity.getRawItems() == null) {
          statement.bindNull(5);
        } else {
          statement.bindString(5, consentEntity.getRawItems());
        }
        // Position 6 is the WHERE _ID and is bound the same way as position 1, including bindNull
        // when the id is null.
        if (consentEntity.getId() == null) {
          statement.bindNull(6);
          return;
        } else {
          statement.bindString(6, consentEntity.getId());
          return;
        }
      case 1:
        // Variant 1 binds seven values; getSuccessTmp fills position 3, the _CLOSE_TIMESTAMP
        // column, and the hash is bound twice: at 4 as a column value and at 7 as the WHERE key.
        ConsentDlgViewsEntity consentDlgViewsEntity = (ConsentDlgViewsEntity) entity;
        if (consentDlgViewsEntity.getId() == null) {
          statement.bindNull(1);
        } else {
          statement.bindString(1, consentDlgViewsEntity.getId());
        }
        statement.bindLong(2, consentDlgViewsEntity.getOpenTmp());
        statement.bindLong(3, consentDlgViewsEntity.getSuccessTmp());
        statement.bindLong(4, consentDlgViewsEntity.getHash());
        statement.bindLong(5, consentDlgViewsEntity.getManualOpen());
        if (consentDlgViewsEntity.getTcString() == null) {
          statement.bindNull(6);
        } else {
          statement.bindString(6, consentDlgViewsEntity.getTcString());
        }
        statement.bindLong(7, consentDlgViewsEntity.getHash());
        return;
      case 2:
        // Variants 2, 8 and 11 share the same documents UPDATE and the same five bindings.
        bindDocument(statement, (DocumentEntity) entity);
        return;
      case 3:
        // Join rows have a two-column key, so the pair is bound as new values at 1 and 2 and again
        // as the WHERE key at 3 and 4.
        DocumentMediaJoin documentMediaJoin = (DocumentMediaJoin) entity;
        statement.bindString(1, documentMediaJoin.getDocUid());
        statement.bindString(2, documentMediaJoin.getMediaUid());
        statement.bindString(3, documentMediaJoin.getDocUid());
        statement.bindString(4, documentMediaJoin.getMediaUid());
        return;
      case 4:
        // createQuery has no case 4, so variant 4 gets the default media UPDATE, which bindMedia
        // fills with five values.
        bindMedia(statement, (MediaEntity) entity);
        return;
      case 5:
        // Variant 5 is the media DELETE, so only the uid is bound.
        bindMedia(statement, (MediaEntity) entity);
        return;
      case 6:
        // Variant 6 deletes a bookmark by its key pair; variant 7 updates it.
        bindBookmark(statement, (UserBookmarkJoin) entity);
        return;
      case 7:
        bindBookmark(statement, (UserBookmarkJoin) entity);
        return;
      case 8:
        bindDocument(statement, (DocumentEntity) entity);
        return;
      case 9:
        // Variant 9 deletes an opened row; variant 10 updates it.
        bindOpened(statement, (UserOpenedJoin) entity);
        return;
      case 10:
        bindOpened(statement, (UserOpenedJoin) entity);
        return;
      case 11:
        bindDocument(statement, (DocumentEntity) entity);
        return;
      case 12:
        // Variant 12 deletes a carousel by componentId; variant 13 updates it.
        bindCarousel(statement, (CarouselEntity) entity);
        return;
      case 13:
        bindCarousel(statement, (CarouselEntity) entity);
        return;
      case 14:
        // Same two-key pattern as variant 3, keyed by carousel component id and media uid.
        CarouselMediaJoin carouselMediaJoin = (CarouselMediaJoin) entity;
        statement.bindString(1, carouselMediaJoin.getCarouselComponentId());
        statement.bindString(2, carouselMediaJoin.getMediaUid());
        statement.bindString(3, carouselMediaJoin.getCarouselComponentId());
        statement.bindString(4, carouselMediaJoin.getMediaUid());
        return;
      default:
        // Any variant above 14 or below 0 binds the full media UPDATE, matching the default in
        // createQuery.
        bindMedia(statement, (MediaEntity) entity);
        return;
    }
  }

  /**
   * Variant 6 binds only the two-value key for the DELETE; any other variant binds the three
   * columns and then the key again, five values for the UPDATE.
   */
  public final void bindBookmark(SupportSQLiteStatement statement, UserBookmarkJoin userBookmarkJoin) {
    switch (this.variant) {
      case 6:
        statement.bindString(1, userBookmarkJoin.getDocUid());
        statement.bindString(2, userBookmarkJoin.getUId());
        return;
      default:
        statement.bindString(1, userBookmarkJoin.getDocUid());
        statement.bindString(2, userBookmarkJoin.getUId());
        statement.bindLong(3, userBookmarkJoin.getBookmarkTime());
        statement.bindString(4, userBookmarkJoin.getDocUid());
        statement.bindString(5, userBookmarkJoin.getUId());
        return;
    }
  }

  /**
   * Variant 12 binds only componentId for the DELETE; otherwise four column values, then
   * componentId again as the WHERE key, with a null json or mediaJson bound as NULL.
   */
  public final void bindCarousel(SupportSQLiteStatement statement, CarouselEntity carouselEntity) {
    switch (this.variant) {
      case 12:
        statement.bindString(1, carouselEntity.getComponentId());
        return;
      default:
        statement.bindString(1, carouselEntity.getComponentId());
        if (carouselEntity.getJson() == null) {
          statement.bindNull(2);
        } else {
          statement.bindString(2, carouselEntity.getJson());
        }
        if (carouselEntity.getMediaJson() == null) {
          statement.bindNull(3);
        } else {
          statement.bindString(3, carouselEntity.getMediaJson());
        }
        statement.bindLong(4, carouselEntity.getLastUpdate());
        statement.bindString(5, carouselEntity.getComponentId());
        return;
    }
  }

  @Override // androidx.room.EntityDeletionOrUpdateAdapter, androidx.room.SharedSQLiteStatement
  public final String createQuery() {
    // Each UPDATE uses OR ABORT, so a constraint conflict aborts that statement and undoes its
    // changes; each UPDATE also sets the key columns, so the WHERE key values bind after the
    // column values.
    switch (this.variant) {
      case 0:
        return "UPDATE OR ABORT `consent` SET `_ID` = ?,`_TYPE` = ?,`_LOCK` = ?,`_RAW` = ?,`_RAW_ITEMS` = ? WHERE `_ID` = ?";
      case 1:
        return "UPDATE OR ABORT `consentViews` SET `_ID` = ?,`_OPEN_TIMESTAMP` = ?,`_CLOSE_TIMESTAMP` = ?,`_HASH` = ?,`_MANUAL_OPEN` = ?,`_TCSTRING` = ? WHERE `_HASH` = ?";
      case 2:
        return "UPDATE OR ABORT `documents` SET `uid` = ?,`document_json` = ?,`updateTime` = ?,`saveTime` = ? WHERE `uid` = ?";
      case 3:
        return "UPDATE OR ABORT `document_media_join` SET `docUid` = ?,`mediaUid` = ? WHERE `docUid` = ? AND `mediaUid` = ?";
      // There is no case 4 here; variant 4 falls to the default media UPDATE.
      case 5:
        return "DELETE FROM `media` WHERE `uid` = ?";
      case 6:
        return "DELETE FROM `user_bookmark_join` WHERE `docUid` = ? AND `uId` = ?";
      case 7:
        return "UPDATE OR ABORT `user_bookmark_join` SET `docUid` = ?,`uId` = ?,`bookmarkTime` = ? WHERE `docUid` = ? AND `uId` = ?";
      case 8:
        return "UPDATE OR ABORT `documents` SET `uid` = ?,`document_json` = ?,`updateTime` = ?,`saveTime` = ? WHERE `uid` = ?";
      case 9:
        return "DELETE FROM `user_opened_join` WHERE `docUid` = ? AND `uId` = ?";
      case 10:
        return "UPDATE OR ABORT `user_opened_join` SET `docUid` = ?,`uId` = ?,`openedTime` = ? WHERE `docUid` = ? AND `uId` = ?";
      case 11:
        return "UPDATE OR ABORT `documents` SET `uid` = ?,`document_json` = ?,`updateTime` = ?,`saveTime` = ? WHERE `uid` = ?";
      case 12:
        return "DELETE FROM `carousel` WHERE `componentId` = ?";
      case 13:
        return "UPDATE OR ABORT `carousel` SET `componentId` = ?,`json` = ?,`mediaJson` = ?,`lastUpdate` = ? WHERE `componentId` = ?";
      case 14:
        return "UPDATE OR ABORT `carousel_media_join` SET `carouselComponentId` = ?,`mediaUid` = ? WHERE `carouselComponentId` = ? AND `mediaUid` = ?";
      default:
        return "UPDATE OR ABORT `media` SET `uid` = ?,`path` = ?,`media_type` = ?,`trim` = ? WHERE `uid` = ?";
    }
  }

  /**
   * Variant 9 binds the key pair for the DELETE; otherwise openedTime sits between the new pair
   * and the WHERE pair, five values in all.
   */
  public final void bindOpened(SupportSQLiteStatement statement, UserOpenedJoin userOpenedJoin) {
    switch (this.variant) {
      case 9:
        statement.bindString(1, userOpenedJoin.getDocUid());
        statement.bindString(2, userOpenedJoin.getUId());
        return;
      default:
        statement.bindString(1, userOpenedJoin.getDocUid());
        statement.bindString(2, userOpenedJoin.getUId());
        statement.bindLong(3, userOpenedJoin.getOpenedTime());
        statement.bindString(4, userOpenedJoin.getDocUid());
        statement.bindString(5, userOpenedJoin.getUId());
        return;
    }
  }

  /**
   * All three branches bind the same way: uid, the nullable JSON, update and save times, then uid
   * again as the WHERE key, so variants 2, 8 and 11 behave identically.
   */
  public final void bindDocument(SupportSQLiteStatement statement, DocumentEntity documentEntity) {
    switch (this.variant) {
      case 2:
        statement.bindString(1, documentEntity.getUid());
        if (documentEntity.getJson() == null) {
          statement.bindNull(2);
        } else {
          statement.bindString(2, documentEntity.getJson());
        }
        statement.bindLong(3, documentEntity.getUpdateTime());
        statement.bindLong(4, documentEntity.getSaveTime());
        statement.bindString(5, documentEntity.getUid());
        return;
      case 8:
        statement.bindString(1, documentEntity.getUid());
        if (documentEntity.getJson() == null) {
          statement.bindNull(2);
        } else {
          statement.bindString(2, documentEntity.getJson());
        }
        statement.bindLong(3, documentEntity.getUpdateTime());
        statement.bindLong(4, documentEntity.getSaveTime());
        statement.bindString(5, documentEntity.getUid());
        return;
      default:
        statement.bindString(1, documentEntity.getUid());
        if (documentEntity.getJson() == null) {
          statement.bindNull(2);
        } else {
          statement.bindString(2, documentEntity.getJson());
        }
        statement.bindLong(3, documentEntity.getUpdateTime());
        statement.bindLong(4, documentEntity.getSaveTime());
        statement.bindString(5, documentEntity.getUid());
        return;
    }
  }

  /**
   * Variant 5 binds just the uid for the DELETE; variant 4 and the default both bind uid, the
   * nullable path, type and trim, then uid again for the WHERE clause.
   */
  public final void bindMedia(SupportSQLiteStatement statement, MediaEntity mediaEntity) {
    switch (this.variant) {
      case 4:
        statement.bindString(1, mediaEntity.getUid());
        if (mediaEntity.getPath() == null) {
          statement.bindNull(2);
        } else {
          statement.bindString(2, mediaEntity.getPath());
        }
        if (mediaEntity.getType() == null) {
          statement.bindNull(3);
        } else {
          statement.bindString(3, mediaEntity.getType());
        }
        if (mediaEntity.getTrim() == null) {
          statement.bindNull(4);
        } else {
          statement.bindString(4, mediaEntity.getTrim());
        }
        statement.bindString(5, mediaEntity.getUid());
        return;
      case 5:
        statement.bindString(1, mediaEntity.getUid());
        return;
      default:
        statement.bindString(1, mediaEntity.getUid());
        if (mediaEntity.getPath() == null) {
          statement.bindNull(2);
        } else {
          statement.bindString(2, mediaEntity.getPath());
        }
        if (mediaEntity.getType() == null) {
          statement.bindNull(3);
        } else {
          statement.bindString(3, mediaEntity.getType());
        }
        if (mediaEntity.getTrim() == null) {
          statement.bindNull(4);
        } else {
          statement.bindString(4, mediaEntity.getTrim());
        }
        statement.bindString(5, mediaEntity.getUid());
        return;
    }
  }
}
