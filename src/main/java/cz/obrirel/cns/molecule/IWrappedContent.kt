package cz.obrirel.cns.molecule

import cz.obrirel.common.model.IBaseContent

/**
 * Rozhraní pro molekuly, které obalují jiný obsah a dovolují k němu přistupovat.
 */
interface IWrappedContent<out T> where T : IBaseContent {

    /**
     * Obsah obalený molekulou.
     */
    val content: T

}
