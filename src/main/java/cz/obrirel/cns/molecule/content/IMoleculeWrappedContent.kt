package cz.obrirel.cns.molecule.content

import cz.obrirel.cns.model.IAgeRestricted
import cz.obrirel.common.model.IBaseContent

/**
 * The main interface, which any Content wrapped into Molecule has to implement.
 */
interface IMoleculeWrappedContent : IAgeRestricted, IBaseContent
