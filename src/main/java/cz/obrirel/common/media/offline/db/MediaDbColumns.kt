/*
 * Shared string constants, so queries over the progress and local-media tables name their tables
 * and columns in one place.
 */
package cz.obrirel.common.media.offline.db

// Table and column names of the media database, as MediaDatabase_Impl and its schema create them.
const val T_DB_MEDIA_PROGRESS = "user_media_progress"
const val P_DB_USER_ID = "user_uid"
const val P_DB_MEDIA_ID = "media_uid"
const val P_DB_MEDIA_TYPE = "media_type"
const val P_DB_TITLE = "media_title"
const val P_DB_IMAGE_URL = "media_image_url"
const val P_DB_ORIGIN_ID = "media_origin_id"
const val P_DB_ORIGIN_TITLE = "media_origin_title"
const val P_DB_ORIGIN_IMAGE_URL = "media_origin_image_url"
const val P_DB_ORIGIN_AUTHOR = "media_origin_author_name"
const val P_DB_DURATION = "media_duration"
const val P_DB_PUBLICATION_DATE = "media_publication_date"
const val P_DB_PROGRESS = "media_progress"
const val P_DB_FINISHED = "media_finished"
const val P_DB_LAST_UPDATE_TIME = "last_update_timestamp"
const val M_DB_ID = "id"

// The locally saved media that progress rows are joined with (user and media id, type, favourite flag).
const val T_DB_LOCAL_MEDIA = "local_media"
/**
 * These key columns carry the same strings as their counterparts in user_media_progress, so
 * user_uid, media_uid and media_type match by name across both tables.
 */
const val USER_ID = "user_uid"
const val MEDIA_ID = "media_uid"
const val TYPE_COLUMN = "media_type"
const val FAVORITE_COLUMN = "favorite"
const val PROGRESS_ITEM = "progress_item"
