package cz.obrirel.auth

/**
 * Způsob, jakým [SznAuthorizationInterceptor] přidá access token k požadavku.
 */
enum class SznAuthMethod {
  /** Hlavička `Authorization: Bearer <token>`. */
  Bearer,
  /** Cookie `ds=<token>`. */
  DsCookie,
  /** Cookie `lsds=<token>`. */
  LsdsCookie,
}
