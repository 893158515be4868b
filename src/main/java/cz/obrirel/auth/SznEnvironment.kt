/*
 * Each constant bundles the OAuth, registration and profile addresses of one server environment.
 * The three host fields are var, so changing one changes that constant for every user in the
 * process, while path stays fixed.
 */
package cz.obrirel.auth

/**
 * Prostředí přihlašovacích služeb: adresa OAuth serveru ([host] + [path]), registrace a profilu.
 * Adresy jsou nastavitelné, aby běh a testy mohly mířit na náhradní server na tomto stroji.
 */
enum class SznEnvironment(
  var host: String,
  val path: String,
  var registerHost: String,
  var profileHost: String,
) {
  Prod("https://login.szn.cz", "/api/v1/oauth/", "https://registrace.szn.cz",
    "https://login.szn.cz/api/v1/user"),
  Test("https://login.test.szn.cz", "/api/v1/oauth/", "https://registrace.test.szn.cz",
    "https://login.test.szn.cz/api/v1/user"),
  Dev("https://login.dev.szn.cz", "/api/v1/oauth/", "https://registrace.dev.szn.cz",
    "https://login.dev.szn.cz/api/v1/user"),
}
