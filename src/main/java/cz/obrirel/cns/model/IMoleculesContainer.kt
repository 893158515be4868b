/*
 * Gives molecule-based content a flat item list. A wrapping molecule with non-empty wrapped
 * content is replaced by that content; other molecules stay as they are.
 */
package cz.obrirel.cns.model

import cz.obrirel.cns.molecule.BaseMolecule
import cz.obrirel.common.model.IBaseContent

/**
 * Content made of molecules.
 */
interface IMoleculesContainer {
    /**
     * Mutable, so parsers such as DocumentDetail fill it in place.
     */
    val molecules: MutableList<BaseMolecule>

    /**
     * The list items of the molecules in order: a molecule that wraps content (a quiz: its header,
     * questions, answers and footer) stands as that content, any other as itself.
     */
    val moleculesWithWrappedContents: List<IBaseContent>
        get() = molecules.flatMap { molecule ->
            (molecule as? BaseContentWrappingMolecule)?.wrappedContent?.takeIf { it.isNotEmpty() } ?: listOf(molecule)
        }
}
