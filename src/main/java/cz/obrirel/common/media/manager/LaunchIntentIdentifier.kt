/*
 * Only two targets: the default one and the online text-to-speech one.
 */
package cz.obrirel.common.media.manager

/** Which screen a media notification opens. */
enum class LaunchIntentIdentifier {
    DEFAULT,
    ONLINE_TTS
}
