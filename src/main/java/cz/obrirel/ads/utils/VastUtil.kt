/*
 * Produces a fresh random MD5 hash on each call. The only digest failure, a missing algorithm, is
 * rethrown as MD5CreationException.
 */
package cz.obrirel.ads.utils

import cz.obrirel.ads.vast.MD5CreationException
import java.security.MessageDigest
import java.security.NoSuchAlgorithmException
import java.util.UUID

object VastUtil {

    /**
     * MD5 of a fresh random id and the current time: a new page view id for each call.
     */
    @Throws(MD5CreationException::class)
    fun generateHashMD5(): ByteArray =
        try {
            // The digest is always 16 bytes, whatever the length of the id and time string fed in.
            MessageDigest.getInstance("MD5").digest((UUID.randomUUID().toString() + System.currentTimeMillis()).toByteArray())
        } catch (e: NoSuchAlgorithmException) {
            throw MD5CreationException(e)
        }
}
