/*
 * Unchecked exception that carries a throwable together with the open-helper callback name it
 * arose in.
 */
package db.bridge

import androidx.sqlite.db.framework.FrameworkSQLiteOpenHelper.OpenHelper.CallbackName

class CallbackFailure(val callbackName: CallbackName, override val cause: Throwable) : RuntimeException(cause)
