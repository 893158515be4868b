package cz.obrirel.exo2.model

import android.os.Parcel
import android.os.Parcelable
import cz.obrirel.exo2.iface.Analytics
import java.io.Serializable

/**
 * Immutable Analytics snapshot that can be passed through a Parcel; build instances with Builder.
 */
data class DefaultSznExo2Analytics(
    override val sectionName: String,
    override val service: String,
    override val showId: Int,
    override val videoId: String,
    override val apid: String?,
    override val vpid: String?,
    override val videoName: String,
    override val videoType: String,
    override val authorName: String?,
    private val pip: () -> Boolean,
    override val cause: String?,
    override val context: String?,
    override val dopAbVariantHp: String?,
    override val dopAbVariantSt: Int?,
    override val dopSeqNoHp: String?,
    override val dopSeqNoSt: Int?,
    override val dopSrc: String?,
    override val referrer: String?,
    override val contextId: String?,
    private val podcastMode: Boolean,
    override val customAttributes: Map<String, Any>
) : Analytics {

    /**
     * The lambda is invoked on every call, so the value reflects the current PIP state rather than
     * the state at build time.
     */
    override val isPip: Boolean get() = pip()

    override val isPodcastMode: Boolean get() = podcastMode

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(sectionName)
        parcel.writeString(service)
        parcel.writeInt(showId)
        parcel.writeString(videoId)
        parcel.writeString(apid)
        parcel.writeString(vpid)
        parcel.writeString(videoName)
        parcel.writeString(videoType)
        parcel.writeString(authorName)
        // The cast throws ClassCastException unless the lambda passed to the builder is
        // Serializable, so a non-serializable pip provider fails when parcelled.
        parcel.writeSerializable(pip as Serializable)
        parcel.writeString(cause)
        parcel.writeString(context)
        parcel.writeString(dopAbVariantHp)
        // Nullable Int is written as a presence flag, 1 then the value or 0 alone, because Parcel
        // has no nullable int; the reader checks the flag before reading the value.
        if (dopAbVariantSt != null) {
            parcel.writeInt(1)
            parcel.writeInt(dopAbVariantSt)
        } else {
            parcel.writeInt(0)
        }
        parcel.writeString(dopSeqNoHp)
        if (dopSeqNoSt != null) {
            parcel.writeInt(1)
            parcel.writeInt(dopSeqNoSt)
        } else {
            parcel.writeInt(0)
        }
        parcel.writeString(dopSrc)
        parcel.writeString(referrer)
        parcel.writeString(contextId)
        // Boolean is stored as an int, 1 for true and 0 for false; the reader treats any non-zero
        // as true.
        parcel.writeInt(if (podcastMode) 1 else 0)
        // The count is written first so the reader knows how many key/value pairs follow; an empty
        // map writes just 0.
        parcel.writeInt(customAttributes.size)
        customAttributes.forEach { (key, value) ->
            parcel.writeString(key)
            // writeValue only handles types Parcel knows how to write; any other custom attribute
            // value makes writing throw.
            parcel.writeValue(value)
        }
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object {
        /**
         * JvmField exposes CREATOR as a static field, which the Parcelable mechanism looks up by
         * reflection.
         */
        @JvmField
        val CREATOR: Parcelable.Creator<DefaultSznExo2Analytics> = Creator()
    }

    class Creator : Parcelable.Creator<DefaultSznExo2Analytics> {
        @Suppress("UNCHECKED_CAST")
        override fun createFromParcel(parcel: Parcel) = DefaultSznExo2Analytics(
            parcel.readString()!!,
            parcel.readString()!!,
            parcel.readInt(),
            parcel.readString()!!,
            parcel.readString(),
            parcel.readString(),
            parcel.readString()!!,
            parcel.readString()!!,
            parcel.readString(),
            parcel.readSerializable() as () -> Boolean,
            parcel.readString(),
            parcel.readString(),
            parcel.readString(),
            if (parcel.readInt() == 0) null else parcel.readInt(),
            parcel.readString(),
            if (parcel.readInt() == 0) null else parcel.readInt(),
            parcel.readString(),
            parcel.readString(),
            parcel.readString(),
            parcel.readInt() != 0,
            parcel.readInt().let { size ->
                LinkedHashMap<String?, Any?>(size).apply {
                    repeat(size) {
                        // Keys and values come back in write order into a LinkedHashMap, so
                        // iteration order matches the sender; a null key read back is still cast
                        // to Map<String, Any> unchecked.
                        this[parcel.readString()] = parcel.readValue(DefaultSznExo2Analytics::class.java.classLoader)
                    }
                }
            } as Map<String, Any>
        )

        /**
         * Array slots start null and are filled by the Parcel framework.
         */
        override fun newArray(size: Int) = arrayOfNulls<DefaultSznExo2Analytics?>(size)
    }

    /**
     * Builder for [Analytics]
     */
    class Builder {

        /**
         * The lateinit fields sectionName, service, videoId, videoName, videoType and pip must be
         * set before build, otherwise build throws UninitializedPropertyAccessException.
         */
        private lateinit var sectionName: String
        private lateinit var service: String
        /**
         * Without setShowId, build passes Int.MIN_VALUE through as the show id rather than
         * failing.
         */
        private var showId: Int = Int.MIN_VALUE // Int can't be lateinit, so an unset value stays Int.MIN_VALUE
        private lateinit var videoId: String
        private var apid: String? = null
        private var vpid: String? = null
        private lateinit var videoName: String
        private lateinit var videoType: String
        private var authorName: String? = null
        private lateinit var pip: () -> Boolean
        private var cause: String? = null
        private var context: String? = null
        private var dopAbVariantHp: String? = null
        private var dopAbVariantSt: Int? = null
        private var dopSeqNoHp: String? = null
        private var dopSeqNoSt: Int? = null
        private var dopSrc: String? = null
        private var referrer: String? = null
        private var contextId: String? = null
        private var podcastMode: Boolean = false
        /**
         * Keys are unique, so adding an existing key replaces its value.
         */
        private val customAttributes: MutableMap<String, Any> = mutableMapOf()

        /**
         * Name of the section where the video is being played.
         *
         * @param sectionName section name.
         * @see Analytics.getSectionName
         */
        fun setSectionName(sectionName: String) = apply { this.sectionName = sectionName }

        /**
         * Name of the service where the playback is being used.
         *
         * @param service service name.
         * @see Analytics.getService
         */
        fun setService(service: String) = apply { this.service = service }

        /**
         * @param showId show id.
         * @see Analytics.getShowId
         */
        fun setShowId(showId: Int) = apply { this.showId = showId }

        /**
         * Video identifier as string.
         *
         * @param videoId media id
         * @see Analytics.getVideoId
         */
        fun setVideoId(videoId: String) = apply { this.videoId = videoId }

        /**
         * @see Analytics.getApid
         */
        fun setApid(apid: String) = apply { this.apid = apid }

        /**
         * @see Analytics.getVpid
         * */
        fun setVpid(vpid: String) = apply { this.vpid = vpid }

        /**
         * Name of the video.
         * @param videoName name of the video
         * @see Analytics.getVideoName
         */
        fun setVideoName(videoName: String) = apply { this.videoName = videoName }

        /**
         * Type of the video.
         * @param videoType type of video
         * @see Analytics.getVideoType
         */
        fun setVideoType(videoType: String) = apply { this.videoType = videoType }

        /**
         * Name of the author of video.
         * @param authorName author name
         * @see Analytics.getAuthorName
         */
        fun setAuthorName(authorName: String) = apply { this.authorName = authorName }

        /**
         * Function which determines if player is during play state in picture in picture mode.
         *
         * @param pip provider of value if playing is in PIP.
         * @see Analytics.isPip
         */
        fun setPip(pip: () -> Boolean) = apply { this.pip = pip }

        /**
         * Custom analytics cause reason of playback, or null
         * @param cause custom playback cause reason
         * @see Analytics.getCause
         */
        fun setCause(cause: String?) = apply { this.cause = cause }

        /**
         * Custom analytics context of playback, or null
         * @param context custom playback context
         * @see Analytics.getContext
         */
        fun setContext(context: String?) = apply { this.context = context }

        /**
         * dop_abVariant for HP
         * @see Analytics.getDopAbVariantHp
         */
        fun setDopAbVariantHp(dopAbVariantHp: String?) = apply { this.dopAbVariantHp = dopAbVariantHp }

        /**
         * dop_abVariant for st
         * @see Analytics.getDopAbVariantSt
         */
        fun setDopAbVariantSt(dopAbVariantSt: Int?) = apply { this.dopAbVariantSt = dopAbVariantSt }

        /**
         * dop_seq_no for HP
         * @see Analytics.getDopSeqNoHp
         */
        fun setDopSeqNoHp(dopSeqNoHp: String?) = apply { this.dopSeqNoHp = dopSeqNoHp }

        /**
         * dop_seq_no for st
         * @see Analytics.getDopSeqNoSt
         */
        fun setDopSeqNoSt(dopSeqNoSt: Int?) = apply { this.dopSeqNoSt = dopSeqNoSt }

        /**
         * dop_src
         * @see Analytics.getDopSrc
         */
        fun setDopSrc(dopSrc: String?) = apply { this.dopSrc = dopSrc }

        /**
         * Player referrer
         * @see Analytics.getReferrer
         */
        fun setReferrer(referrer: String?) = apply { this.referrer = referrer }

        /**
         * Player context ID
         * @see Analytics.getContextId
         */
        fun setContextId(contextId: String?) = apply { this.contextId = contextId }

        /**
         * Set to true when media playing in this player is presented in podcast mode false when in regular video mode.
         * @see Analytics.isPodcastMode
         */
        fun setPodcastMode(podcastMode: Boolean) = apply { this.podcastMode = podcastMode }

        /**
         * Add custom attribute as: key - value.
         * @param key key
         * @param value arbitral-typed value attribute
         * @return builder
         * */
        fun addCustomAttribute(key: String, value: Any) = apply { this.customAttributes[key] = value }

        /**
         * Add custom attributes as: key - value.
         * @param keyValues arbitral-typed attribute key-value parameters
         * @return builder
         * */
        fun addCustomAttribute(vararg keyValues: Pair<String, Any>) = apply {
            // Pairs are applied in order, so with duplicate keys the last pair wins; for example
            // ("a", 1), ("a", 2) leaves a = 2.
            keyValues.forEach { this.customAttributes[it.first] = it.second }
        }

        /**
         * Remove custom attribute(s) by key.
         * @param keys keys removed from contained custom attributes
         * @return builder
         * */
        fun remCustomAttribute(vararg keys: String) = apply { keys.forEach { this.customAttributes.remove(it) } }

        /**
         * Build when all relevant params are set.
         */
        fun build(): Analytics {
            // The builder's own customAttributes map is handed over as-is, so later add or remove
            // calls on this builder can show up in a previously built instance.
            return DefaultSznExo2Analytics(
                sectionName,
                service,
                showId,
                videoId,
                apid,
                vpid,
                videoName,
                videoType,
                authorName,
                pip,
                cause,
                context,
                dopAbVariantHp,
                dopAbVariantSt,
                dopSeqNoHp,
                dopSeqNoSt,
                dopSrc,
                referrer,
                contextId,
                podcastMode,
                customAttributes
            )
        }
    }
}
