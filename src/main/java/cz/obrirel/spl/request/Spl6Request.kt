/*
 * Pairs a link with SplVersion.SPL_2_6; ISplRequest builds the URL from both.
 */
package cz.obrirel.spl.request

data class Spl6Request(override val splLink: String) : ISplRequest {
  override val splVersion: SplVersion = SplVersion.SPL_2_6
}
