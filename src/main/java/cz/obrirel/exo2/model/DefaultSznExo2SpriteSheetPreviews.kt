/*
 * Keeps seek-bar preview thumbnails as a sorted map from playback position in milliseconds to a
 * cropped bitmap, and fills that map from sprite-sheet images. maybeRefreshSpriteV2 is the entry
 * point. It throttles itself, then on an IO coroutine builds the sheet URL list, requests each new
 * sheet and cuts it into frames, which are stored on the main thread. getPreviewAt reads the map
 * by snapping a position down to the frame grid. downloadedSprites and lastRefresh carry state
 * between refresh passes, and the Parcelable code saves the map, URL, frame length and downloaded
 * list but not the sprite model.
 */
package cz.obrirel.exo2.model

import android.graphics.Bitmap
import android.net.Uri
import android.os.Parcel
import android.os.Parcelable

import cz.obrirel.exo2.SznExo2
import cz.obrirel.exo2.iface.ImageListener
import cz.obrirel.exo2.iface.PlayerListener
import cz.obrirel.exo2.iface.SpriteSheetPreviews
import cz.obrirel.spl.SplUtils
import cz.obrirel.spl.model.ISplModel
import cz.obrirel.spl.model.Spl6Model

import java.net.URL
import java.util.TreeMap
import java.util.concurrent.TimeUnit

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

import org.json.JSONObject

/**
 * Without sprite, or without its spriteV2Config, refreshing does nothing. downloadedSprites holds
 * the URL strings of sheets already cut, so later passes skip them.
 */
data class DefaultSznExo2SpriteSheetPreviews(
    private val sprite: ISplModel.ISprite? = null,
    private val splUrl: URL,
    private var positionMsBitmaps: TreeMap<Long, Bitmap>,
    private val frameDurationMs: Long,
    private val downloadedSprites: MutableList<String> = mutableListOf(),
) : SpriteSheetPreviews, Parcelable {

    /**
     * Epoch seconds of the last refresh, compared against ts_modulo; it starts at 0 and is not
     * parceled, so a restored instance passes the time check at once.
     */
    var lastRefresh: Long = 0

    /**
     * Example: with now 1000 s, ts_modulo 60, duration 300 and frame_duration 120, now rounds to
     * 960 and the start to 660, giving timestamps 660, 780 and 900, which are kept only inside
     * valid_from..valid_to.
     */
    @Synchronized
    private fun generateUrls(seekSpriteV2: JSONObject?, duration: Long?): List<URL> {

        // duration is in seconds; the caller divides the playback position in milliseconds by
        // 1000.
        if(seekSpriteV2 == null || duration == null) {
            return emptyList()
        }

        val columns = seekSpriteV2.opt("columns") as? Number
        val rows = seekSpriteV2.opt("rows") as? Number
        val frameDuration = seekSpriteV2.opt("frame_duration") as? Number
        val frameHeight = seekSpriteV2.opt("frame_height") as? Number
        val frameWidth = seekSpriteV2.opt("frame_width") as? Number
        val validFrom = seekSpriteV2.opt("valid_from") as? Number
        val validTo = seekSpriteV2.opt("valid_to") as? Number
        val templ = (seekSpriteV2.optJSONObject("url")?.opt("templ") as? String)
        val tsModulo = (seekSpriteV2.opt("ts_modulo") as? Number)

        // Any missing or non-numeric field yields no URLs rather than a partial list.
        if(columns == null || rows == null || frameDuration == null || frameHeight == null || frameWidth == null
            || validFrom == null || validTo == null || tsModulo == null || templ == null) {
            return emptyList()
        }

        val modulo = tsModulo.toLong()

        val timeRange = LongRange(validFrom.toLong(), validTo.toLong())

        val now = TimeUnit.MILLISECONDS.toSeconds(System.currentTimeMillis())
        val offset = now.mod(modulo)
        val nowRound = now - offset

        val compare = nowRound.compareTo(validTo.toLong())

        val durationStep = frameDuration.toLong()

        // The window starts duration seconds before the rounded now and is rounded down again to a
        // ts_modulo boundary.
        var startTimeS = nowRound - duration
        val startTimeModulo = startTimeS.mod(modulo)
        startTimeS -= startTimeModulo


        val tempRange = startTimeS..nowRound step durationStep


        // Path segments starting with ~SEC are dropped, and each filled-in template is resolved
        // relative to the remaining URL.
        val baseurl = splUrl.path.split("/").filterNot { it.startsWith("~SEC") }.joinToString( "/")
        val url = URL(Uri.parse(splUrl.toString()).buildUpon().path(baseurl).toString())

        return tempRange
            .map { timestamp ->
                val timestampModulo = timestamp.mod(modulo)
                // Each step is snapped to a ts_modulo boundary, so several steps can map to the
                // same sheet timestamp.
                timestamp - timestampModulo
            }
            .filter { timestamp ->
                timestamp <= timeRange.last && timeRange.first <= timestamp
            }
            .map { timestamp ->
                timestamp.toString()
            }
            .map { timestamp ->
                templ.replace("{{UNIX_TIMESTAMP}}", timestamp)
            }
            .map { path ->
                URL(url, path)
            }
    }

    override fun getPreviewAt(positionMs: Long): Bitmap? {
        // Integer division snaps down to the frame grid: with frameDurationMs 2000, position 4500
        // looks up key 4000.
        return positionMsBitmaps[positionMs / frameDurationMs * frameDurationMs]
    }

    override val isEmpty: Boolean get() {
        return positionMsBitmaps.isEmpty()
    }

    override fun maybeRefreshSpriteV2(currentDuration: Long, listeners: Iterator<PlayerListener>) {

        val sprite = sprite ?: return

        val spriteConfig = sprite.spriteV2Config ?: return

        val now = TimeUnit.MILLISECONDS.toSeconds(System.currentTimeMillis())

        // A missing ts_modulo becomes 0, so the time throttle below only blocks if the clock moves
        // backwards.
        val tsModulo = (spriteConfig.opt("ts_modulo") as? Number)?.toLong() ?: 0L

        /* omezení na správné načasování */
        if(now - lastRefresh < tsModulo) {
            return
        }

        /* ...a omezení refreshování jen když je to potřeba tzn, nemáme
        preview na current duration*/
        if(getPreviewAt(currentDuration) != null) {
            return
        }

        // Fetching and cropping run on an IO coroutine; the isActive check below refers to this
        // coroutine's job.
        CoroutineScope(Dispatchers.IO).launch {

            if(sprite.urls.isNullOrEmpty()) {
                // The URL list is generated only when the sprite has none, using the position in
                // seconds.
                sprite.urls = generateUrls(sprite.spriteV2Config, currentDuration / 1000)
            }

            var isFetching = false

            // lastRefresh is stamped here, inside the coroutine, with the now taken before
            // launching.
            lastRefresh = now

            SplUtils.Model.constructSpritesV2(
                spriteConfig,
                currentDuration / 1000,
                splUrl
            )?.also {
                val columns = it.columns
                val rows = it.rows
                // The sheet gives frame length in seconds; converting to milliseconds makes the
                // map keys comparable to playback positions.
                val frameDuration = TimeUnit.SECONDS.toMillis(it.frameDuration.toLong())
                val frameWidth = it.frameWidth
                val frameHeight = it.frameHeight


                // Iterating the reversed list makes index 0 the last URL, so that sheet covers
                // positions from 0 and each earlier URL follows one full sheet later.
                it.urls.reversed().forEachIndexed { index, url ->
                    val sheetTimestamp = (url.path?.split("/")?.last()?.substringBefore(".")?.toLongOrNull()) ?: 0L


                    // The sheet timestamp comes from the file name, so a path ending in 960.jpg
                    // gives 960. A name that is not a number gives 0, which passes the
                    // earlier-than-now test. toList checks a snapshot of the shared list.
                    if (!downloadedSprites.toList().contains(url.toString()) && sheetTimestamp < now && isActive) {
                        isFetching = true
                        SznExo2.Images.getImage(
                            url,
                            object : ImageListener {
                                override fun onImage(bitmap: Bitmap?) {
                                    if(bitmap != null) {

                                        // Recording the URL only on success lets failed sheets be
                                        // requested again on a later pass.
                                        downloadedSprites.add(url.toString())
                                        val sheetShift = index * columns * rows * frameDuration
                                        // Scale factors map the declared frame size onto the real
                                        // bitmap size, so a sheet delivered at a different
                                        // resolution is still cut on the same grid.
                                        val diffWidth = bitmap.width / (columns * frameWidth).toFloat()
                                        val diffHeight = bitmap.height / (rows * frameHeight).toFloat()
                                        for (i in 0 until rows) {
                                            val rowShift = i * columns * frameDuration
                                            for (j in 0 until columns) {
                                                val columnShift = j * frameDuration
                                                val x = (j * frameWidth * diffWidth).toInt()
                                                val y = (i * frameHeight * diffHeight).toInt()
                                                val dx = (frameWidth * diffWidth).toInt()
                                                val dy = (frameHeight * diffHeight).toInt()
                                                try {
                                                    // The crop is a frame-sized region at column j and
                                                    // row i; a region outside the bitmap throws and is
                                                    // skipped.
                                                    val preview = Bitmap.createBitmap(bitmap, x, y, dx, dy)
                                                    CoroutineScope(Dispatchers.Main).launch {
                                                        // Key example: columns 5, rows 2, frame 10000 ms,
                                                        // index 1, row 1 and column 3 give 100000 + 50000 +
                                                        // 30000 = 180000 ms. The map is written on the main
                                                        // thread.
                                                        positionMsBitmaps[sheetShift + rowShift + columnShift] = preview
                                                    }
                                                } catch (e: Exception) {
                                                    // a frame that cannot be cut out of the sheet is skipped
                                                }
                                            }
                                        }
                                    } else {
                                        // A null bitmap clears the URL so the sheet can be fetched
                                        // again.
                                        downloadedSprites.remove(url.toString())
                                    }
                                }

                                override fun onError(ex: Exception?) {

                                    downloadedSprites.remove(url.toString())
                                }
                            },
                            null
                        )


                    }
                }
            }


            // Listeners are told once per pass, on the main thread, when at least one sheet
            // request was started.
            if(isFetching) {
                withContext(Dispatchers.Main) {
                    listeners?.forEach { it.onSpriteSheetPreviewsChanged(this@DefaultSznExo2SpriteSheetPreviews) }
                }
            }



        }
    }
    override val spriteModel: ISplModel.ISprite? get() {
        return sprite
    }

    override val previewTemplatedUrl: String? get() {
        // A value exists only when the sprite is a Spl6Model.SeekSpriteV2; other sprite types give
        // null.
        return ((sprite as? Spl6Model.SeekSpriteV2)?.templatedPreviewUrl)
    }

    /**
     * 0 states that the parcel carries no file descriptors.
     */
    override fun describeContents(): Int {
        return 0
    }

    /**
     * The write order must match the read order in createFromParcel: URL, entry count, key and
     * bitmap pairs, frame length, downloaded list. The sprite is not written.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeSerializable(splUrl)
        parcel.writeInt(positionMsBitmaps.size)
        positionMsBitmaps.forEach {
            parcel.writeLong(it.key)
            parcel.writeParcelable(it.value, flags)
        }
        parcel.writeLong(frameDurationMs)
        parcel.writeStringList(downloadedSprites)
    }



    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<DefaultSznExo2SpriteSheetPreviews> = object : Parcelable.Creator<DefaultSznExo2SpriteSheetPreviews> {

            override fun createFromParcel(parcel: Parcel): DefaultSznExo2SpriteSheetPreviews {

                // Named arguments are evaluated in the order written, which keeps the reads in the
                // same order as writeToParcel. The sprite defaults to null, so a restored instance
                // never refreshes.
                return DefaultSznExo2SpriteSheetPreviews(
                    splUrl = parcel.readSerializable() as URL,
                    positionMsBitmaps = TreeMap<Long, Bitmap>().also { map ->
                        // entries are stored as read, a missing bitmap included
                        @Suppress("UNCHECKED_CAST")
                        val entries = map as MutableMap<Long, Bitmap?>
                        val size = parcel.readInt()
                        for (i in 0 until size) {
                            val timestamp = parcel.readLong()
                            val bitmap = parcel.readParcelable<Bitmap>(DefaultSznExo2SpriteSheetPreviews::class.java.classLoader)
                            entries[timestamp] = bitmap
                        }
                    },
                    frameDurationMs = parcel.readLong(),
                    downloadedSprites = parcel.createStringArrayList() ?: mutableListOf(),
                )
            }

            override fun newArray(size: Int): Array<DefaultSznExo2SpriteSheetPreviews?> {
                // The Parcelable contract needs a typed array factory; its slots start as null.
                return arrayOfNulls(size)
            }
        }
    }
}
