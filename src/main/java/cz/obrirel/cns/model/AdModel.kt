/*
 * Pairs an optional Ad with the required width passed to the constructor.
 */
package cz.obrirel.cns.model

import cz.obrirel.ads.model.Ad
import cz.obrirel.common.model.IBaseContent

open class AdModel(width: Int): IBaseContent{
    var ad: Ad? = null
    var requireWidth: Int = width
}
