/*
 * Sealed set of compatibility checks, each carrying a fixed message; the companion exposes the
 * current check wrapped in CheckedVersions, static for Java callers.
 */
package cz.obrirel.auth

sealed interface VersionCompatibilityCheck {
  val message: String

  object V917 : VersionCompatibilityCheck {
    override val message = """
      Zkontrolovat, zda je ve strings.xml konkretni aplikace spravne nastaven sznauth_redirect_protocol 
      a zda funguje spravne prihlaseni na sluzbe. Viz. CHANGELOG pro verzi 9.17.0.
    """
  }

  companion object {
    @JvmStatic val currentCheck: CheckedVersions = CheckedVersions(V917)
  }
}
