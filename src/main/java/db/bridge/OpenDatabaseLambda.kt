/*
 * Callable object that builds a DatabaseWrapper from a FrameworkSQLiteOpenHelper's settings each
 * time it is invoked. The database path comes from the helper's name, placed in the no-backup
 * directory when requested, and then write-ahead logging is set.
 */
package db.bridge

import androidx.sqlite.db.SupportSQLiteCompat
import androidx.sqlite.db.framework.FrameworkSQLiteOpenHelper

import java.io.File

/** Creates the open helper, placing the database in the no-backup directory when requested. */
class OpenDatabaseLambda(
    val helper: FrameworkSQLiteOpenHelper,
) : () -> DatabaseWrapper {
    /**
     * Each call builds a new wrapper with a new DbReference, so repeated calls do not share a
     * reference.
     */
    override fun invoke(): DatabaseWrapper {
        val wrapper =
            if (helper.name != null && helper.useNoBackupDirectory) {
                // The bare name becomes an absolute path, so a name of "app.db" opens the file of
                // that name inside the no-backup directory.
                val file =
                    File(
                        SupportSQLiteCompat.Api21Impl.getNoBackupFilesDir(helper.context),
                        helper.name,
                    )
                DatabaseWrapper(
                    helper.context,
                    file.absolutePath,
                    DbReference(),
                    helper.callback,
                    helper.allowDataLossOnRecovery,
                )
            } else {
                // Used when the name is null or no-backup placement is off; the name is passed
                // through unchanged, null included.
                DatabaseWrapper(
                    helper.context,
                    helper.name,
                    DbReference(),
                    helper.callback,
                    helper.allowDataLossOnRecovery,
                )
            }
        // Write-ahead logging is applied after construction, before the wrapper is returned.
        SupportSQLiteCompat.Api16Impl.setWriteAheadLoggingEnabled(wrapper, helper.writeAheadLoggingEnabled)
        return wrapper
    }
}
