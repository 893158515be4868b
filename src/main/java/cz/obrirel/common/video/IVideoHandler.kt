/*
 * Declares operations to pause or stop every video player together.
 */
package cz.obrirel.common.video

interface IVideoHandler {

    fun pauseAllPlayers()
    fun stopAllPlayers()
}
