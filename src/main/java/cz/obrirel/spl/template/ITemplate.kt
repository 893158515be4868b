/*
 * Key, value and integer type code of one URL template parameter.
 */
package cz.obrirel.spl.template

interface ITemplate {
    val key: String
    val type: Int
    val value: String
}
