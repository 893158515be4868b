/*
 * Reads Consent records from two sources: the local ConsentDatabase, filtered by type, and
 * ConsentProvider content providers found in other installed packages. getConsentProvider finds
 * those providers. getSharedConsent then builds a content URI from each provider's authority and
 * turns the returned cursor rows into Consent objects through consentsFromCursor. Both sources
 * drop any record for which Consent.create returns null.
 */
package cz.obrirel.cmp

import android.content.Context
import android.content.pm.PackageInfo
import android.content.pm.PackageManager
import android.content.pm.ProviderInfo
import android.database.Cursor
import android.net.Uri
import cz.obrirel.cmp.db.ConsentDatabase
import cz.obrirel.cmp.db.ConsentEntity
import cz.obrirel.cmp.model.Consent
import cz.obrirel.cmp.provider.ConsentProvider
import java.io.BufferedReader
import java.io.InputStreamReader

abstract class BaseCmpProvider {
    companion object {
        @JvmStatic
        fun consentsFromCursor(cursor: Cursor): ArrayList<Consent> {
            val consents = ArrayList<Consent>()

            // Column indexes are looked up by name once, before the loop; getColumnIndex gives -1
            // for a column the cursor lacks.
            val idIndex = cursor.getColumnIndex("_ID")
            val typeIndex = cursor.getColumnIndex("_TYPE")
            val rawIndex = cursor.getColumnIndex("_RAW")
            val rawItemsIndex = cursor.getColumnIndex("_RAW_ITEMS")
            // The lock column is read as an int, and any nonzero value counts as locked.
            val lockItems = cursor.getColumnIndex("_LOCK")
            // moveToNext reads from the cursor's current position, so a fresh cursor yields every
            // row; closing the cursor is left to the caller.
            while (cursor.moveToNext()) {
                val consent = Consent.create(
                    cursor.getString(idIndex),
                    Consent.getType(cursor.getString(typeIndex)),
                    cursor.getString(rawIndex),
                    cursor.getString(rawItemsIndex),
                    cursor.getInt(lockItems) != 0
                )
                // Rows that Consent.create cannot turn into a Consent are skipped, not added as
                // nulls.
                consent?.let { consents.add(it) }
            }

            return consents
        }
    }

    @Throws(PackageManager.NameNotFoundException::class)
    fun getAllSharedConsent(
        context: Context,
        provider: ProviderInfo
    ): List<Consent> {
        // A null id makes getSharedConsent query the "consents" path instead of a single record.
        return getSharedConsent(context, provider, null)
    }

    @Throws(PackageManager.NameNotFoundException::class)
    fun getConsentProvider(context: Context): List<ProviderInfo> {
        val consentProvider = mutableListOf<ProviderInfo>()
        // This app's own package name, used below to leave its own providers out.
        val packageName = context.packageName

        val providers = mutableListOf<ProviderInfo>()

        var packages: MutableList<PackageInfo> = mutableListOf()
        try {
            // GET_PROVIDERS makes each PackageInfo carry its declared providers, which the loop
            // below reads.
            packages = context.packageManager.getInstalledPackages(PackageManager.GET_PROVIDERS)
        } catch (e: RuntimeException) {
            // Fall back to listing packages through the shell
            try {
                // Each output line has the form "package:<name>", so the text after the first ':'
                // is the package name; with no colon, indexOf gives -1 and the whole line is used.
                val reader = Runtime.getRuntime().exec("pm list packages")
                BufferedReader(InputStreamReader(reader.inputStream)).use {
                    it.lineSequence().forEach lit@{
                        val packageName = it.substring(it.indexOf(':') + 1)
                        // If getPackageInfo throws here, the outer catch ends the whole loop, and
                        // packages keeps only the entries added before the failure.
                        val pi = context.packageManager.getPackageInfo(packageName, PackageManager.GET_PROVIDERS)
                        packages.add(pi)
                    }
                }
                // waitFor runs only after all output has been read.
                reader.waitFor()
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }


        for (pi in packages) {
            pi.providers?.let {
                for (provider in it) {
                    // Providers declared by this app itself are left out.
                    if (provider.packageName != packageName) {
                        providers.add(provider)
                    }
                }
            }
        }

        providers.forEach {
            // A provider is kept only when its class name is exactly the fully qualified name of
            // ConsentProvider.
            if (ConsentProvider::class.java.name == it.name) {
                consentProvider.add(it)
            }
        }

        return consentProvider
    }

    /**
     * Maps stored entities to Consent objects, dropping those for which Consent.create returns
     * null.
     */
    fun getConsents(entites: List<ConsentEntity>): List<Consent> {
        val consents = mutableListOf<Consent>()
        entites.forEach {
            Consent.create(
                it.id,
                Consent.getType(it.type),
                it.raw,
                it.rawItems,
                it.lock
            )?.let { consent ->
                consents.add(consent)
            }
        }
        return consents
    }

    fun getLocalConsentsForType(
        context: Context,
        type: Consent.ConsentType
    ): List<Consent> {
        // A null result from the DAO is treated as an empty list.
        return getConsents(
            ConsentDatabase.getInstance(context).consentDao()
                .getConsentForType(type.type) ?: listOf()
        )
    }

    fun getSharedConsent(
        context: Context,
        provider: ProviderInfo,
        id: String? = null
    ): List<Consent> {
        val consents = arrayListOf<Consent>()
        // For example, id "a1" gives path "consent/a1", and a null id gives "consents".
        val consentPath = id?.let {
            "consent/$id"
        } ?: "consents"
        val uri = Uri.Builder()
            .scheme("content")
            .path(consentPath)
            .authority(provider.authority)
            .build()
        var cursor: Cursor? = null

        try {
            cursor = context.contentResolver.query(uri, null, null, null, null)
            // A null cursor gives an empty list.
            if (cursor == null) {
                return consents
            }

            // All rows are added in one step, so an exception while reading leaves the returned
            // list empty.
            consents.addAll(consentsFromCursor(cursor))


        } catch (e: Exception) {
           e.toString()
        } finally {
            // The cursor is closed in finally, on both the success path and the exception path.
            if (cursor != null && !cursor.isClosed) {
                cursor.close()
            }
        }
        return consents
    }
}
