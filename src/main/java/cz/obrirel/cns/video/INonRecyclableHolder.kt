package cz.obrirel.cns.video

/**
 * General interface used to mark view types that cannot be recycled.
 */
interface INonRecyclableHolder
