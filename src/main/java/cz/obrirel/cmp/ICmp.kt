/*
 * Lets an implementer answer enableCmpUpdate and optionally supply a consent callback.
 */
package cz.obrirel.cmp

interface ICmp {

	fun enableCmpUpdate(): Boolean

	val cmpConsetCallback: ICmpConsentCallback?

}
