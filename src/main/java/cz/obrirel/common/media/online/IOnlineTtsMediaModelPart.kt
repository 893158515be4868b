/*
 * Minimal part contract: a sort key and a mutable finished flag.
 */
package cz.obrirel.common.media.online

interface IOnlineTtsMediaModelPart {
    val order: Long
    var isFinished: Boolean
}
