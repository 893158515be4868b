package cz.obrirel.cns.video

/**
 * General interface used to mark a [BaseViewHolder]
 * containing additional players that cannot be managed by [PlayerManager].
 */
interface IExternalPlayerViewHolder: IVideoViewHolder, INonRecyclableHolder
