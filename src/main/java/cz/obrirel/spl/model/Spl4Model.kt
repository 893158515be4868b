/*
 * Represents a version-4 SPL result as an ISplModel, turning relative stream, MP4 and subtitle
 * paths into absolute links against splUrl. Nested models hold the per-quality MP4s, sprite sheets
 * and subtitles, and MP4s and qualities sort by bandwidth.
 */
package cz.obrirel.spl.model

import java.net.URL
import org.json.JSONObject

data class Spl4Model(
  val splUrl: URL,
  val splHlsLink: String?,
  override val hlsQualities: Set<ISplModel.IQuality>?,
  val splHlsFmp4Link: String?,
  override val hlsFmp4Qualities: Set<ISplModel.IQuality>?,
  override val mp4s: Set<ISplModel.IMp4>?,
  override val sprite: ISplModel.ISprite?,
  val duration: Long,
  override val subtitles: Set<ISplModel.ISubtitles>?
) : ISplModel {

  private val success = true

  // The plain HLS link wins over the fMP4 one; both are relative to splUrl.
  private val resolvedLink: String? = when {
    // A malformed relative link throws MalformedURLException here, while the object is being
    // built.
    splHlsLink != null -> URL(splUrl, splHlsLink).toString()
    splHlsFmp4Link != null -> URL(splUrl, splHlsFmp4Link).toString()
    else -> null
  }

  override val link: String?
    get() = resolvedLink

  override val isRedirect = false

  /**
   * This is always true and isRedirect is always false, whatever the input.
   */
  override val isSuccess: Boolean
    get() = success

  companion object {
    const val VERSION = 4
  }

  data class Mp4Model(
    val splUrl: URL?,
    val mp4Url: String?,
    override val quality: ISplModel.IQuality
  ) : ISplModel.IMp4 {
    /**
     * The link is rebuilt on each access; with a null splUrl, mp4Url must be absolute or URL
     * throws.
     */
    override val link: String
      get() = URL(splUrl, mp4Url).toString()

    /**
     * Only bandwidth is compared, so MP4s with equal bandwidth compare as 0 even when equals says
     * they differ.
     */
    override fun compareTo(other: ISplModel.IMp4): Int =
      quality.bandwidth.compareTo(other.quality.bandwidth)
  }

  data class QualityModel(
    override val label: String,
    override val bandwidth: Int,
  ) : ISplModel.IQuality {
    override fun compareTo(other: ISplModel.IQuality): Int =
      bandwidth.compareTo(other.bandwidth)
  }

  data class SpriteModel(
    override val columns: Int,
    override val rows: Int,
    override val frameDuration: Int,
    override val frameWidth: Int,
    override val frameHeight: Int,
    override var urls: List<URL>,
    override val spriteV2Config: JSONObject? = null
  ) : ISplModel.ISprite

  data class SubtitlesModel(
    val splUrl: URL,
    val relativeLink: String,
    override val language: String?,
    override val name: String?,
    override val mimeType: String?
  ) : ISplModel.ISubtitles {

    /**
     * The link is resolved eagerly, so a bad relativeLink fails at construction.
     */
    private val resolvedLink: String = URL(splUrl, relativeLink).toString()

    override val link: String
      get() = resolvedLink
  }
}
