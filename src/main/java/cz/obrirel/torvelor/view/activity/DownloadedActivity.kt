package cz.obrirel.torvelor.view.activity

/**
 * The screen of the main screen's "downloaded" button: the saved articles, which is [BookmarkActivity].
 */
typealias DownloadedActivity = BookmarkActivity
