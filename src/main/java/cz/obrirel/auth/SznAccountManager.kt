package cz.obrirel.auth

import android.accounts.Account
import android.accounts.AccountManager
import android.app.Activity
import android.app.Application
import android.content.Context
import android.content.SharedPreferences
import android.os.Bundle

import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.lifecycleScope

import cz.obrirel.auth.accountstorage.IAccountStorage
import cz.obrirel.auth.accountstorage.sqlitestorage.AccountInfo
import cz.obrirel.auth.app.SznAccountActivity
import cz.obrirel.auth.app.accountdialog.ISznAccountDialogListener
import cz.obrirel.auth.app.web.IWebUrlHandler
import cz.obrirel.auth.dimodule.ApplicationComponents
import app.accounts.coroutines.*
import cz.obrirel.auth.exception.SznAccountUnauthorizedException
import cz.obrirel.auth.exception.SznInvalidStateException
import cz.obrirel.auth.exception.SznNoAccountException
import cz.obrirel.auth.exception.SznOAuthException
import cz.obrirel.auth.exception.SznOAuthRequestException
import cz.obrirel.auth.exception.SznRequestUnauthorized
import cz.obrirel.auth.exception.SznScopesNotAuthorized
import cz.obrirel.auth.profile.UserProfileProvider
import cz.obrirel.auth.remoteaccounts.LocalAccountSet
import cz.obrirel.auth.remoteaccounts.RemoteAccountInfo
import cz.obrirel.auth.remoteaccounts.RemoteAccountProvider
import cz.obrirel.auth.remoteaccounts.RemoteAccountSet
import cz.obrirel.auth.token.ITokenProvider
import cz.obrirel.auth.token.ScopeCoder
import cz.obrirel.auth.token.Token

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.asCoroutineDispatcher
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

import okhttp3.OkHttpClient

import java.util.concurrent.LinkedBlockingQueue
import java.util.concurrent.ThreadPoolExecutor
import java.util.concurrent.TimeUnit

import kotlin.jvm.JvmStatic

/**
 * Třída sloužící k správě přihlášených účtů.
 * Instance se dá získat pomoci meotdy [getInstance],
 * následně lze pomoci instance přihlášené účty přidávat, získávat, odstraňovat apod.
 * Operace nad úložištěm účtů běží na jednom vlákně.
 *
 * Nové instance lze získat pouze pomoci metod [getInstance].
 *
 * @param appContext kontext aplikace
 * @param name jméno account manageru
 * @param remoteAccountsEnabled zda se synchronizují účty z autorizačních aplikací
 * @param instanceId unikátní ID instance account manageru
 * @param authorizationInfo informace o autorizačních službách
 * @property authorizationInfo informace o autorizačních službách
 */
class SznAccountManager private constructor(
  private val appContext: Application,
  val name: String,
  private val remoteAccountsEnabled: Boolean,
  val instanceId: String,
  val authorizationInfo: SznAuthorizationInfo,
) {

  /**
   * The main scope lives as long as the instance. Instances are kept in sInstances and are never
   * removed.
   */
  internal val coroutineScope = MainScope()

  internal val accountStorage: IAccountStorage = ApplicationComponents.provideAccountStorage(
    appContext, name
  )

  /**
   * The callback list is touched only under callbacksLock, and callbacks are invoked while that
   * lock is held.
   */
  private val callbacks = ArrayList<IAccountManagerCallbacks>()

  private val callbacksLock = Any()

  internal val tokenProvider: ITokenProvider =
    ApplicationComponents.provideTokenProvider(
      appContext,
      instanceId,
      authorizationInfo,
    )

  // Jednovláknový dispatcher pro práci s úložištěm účtů.
  private val coroutineDispatcher =
    ThreadPoolExecutor(0, 1, 60L, TimeUnit.SECONDS, LinkedBlockingQueue()).asCoroutineDispatcher()

  init {
    // Druhý jednovláknový dispatcher, dále se nepoužívá.
    ThreadPoolExecutor(0, 1, 60L, TimeUnit.SECONDS, LinkedBlockingQueue()).asCoroutineDispatcher()
  }

  companion object {

    const val VERSION = 2

    private val instancesLock = Any()

    private val sInstances = LinkedHashMap<String, SznAccountManager>()

    /**
     * Jméno výchozího account manageru.
     * Slouží k získání defaultní instance v metodě [SznAccountManager.getInstance].
     */
    const val DEFAULT_ACCOUNT_MANAGER_NAME = "accountDatabase"

    /**
     * Výchozí scopes rámce.
     */
    const val DEFAULT_SCOPES = "r:ucet,rus-login"

    const val MASTER_SCOPES = "mobileapps"

    /**
     * Verze API remote účtů.
     */
    const val REMOTE_API_VERSION = 1

    /**
     * Logovací tag.
     */
    const val LOGTAG = "SznAccountManager"

    /**
     * Nastavuje logovací mechanismus autorizačního rámce.
     */
    var logger: ISznAuthorizationLogger? = null

    /**
     * Vrátí default instanci account manageru.
     *
     * @param[context] kontext aplikace
     * @param[compatibilityCheck] kontrola kompatibility při přístupu k účtům jiných verzí
     */
    @JvmStatic
    fun getInstance(context: Application, compatibilityCheck: CheckedVersions): SznAccountManager {
      return getInstance(context, DEFAULT_ACCOUNT_MANAGER_NAME,
        compatibilityCheck)
    }

    /**
     * Vrátí instanci account manageru podle jména.
     *
     * @param[context] kontext aplikace
     * @param[name] jméno account manageru
     * @param[compatibilityCheck] kontrola kompatibility při přístupu k účtům jiných verzí
     */
    @JvmStatic
    fun getInstance(context: Application, name: String,
                    compatibilityCheck: CheckedVersions): SznAccountManager {
      val instance = sInstances[name]
      // Only the manager named DEFAULT_ACCOUNT_MANAGER_NAME synchronises accounts from the
      // authorisation apps. Every other name gets remoteAccountsEnabled = false.
      return instance ?: createInstance(context, name == DEFAULT_ACCOUNT_MANAGER_NAME,
        name)
    }


    /**
     * Handler webových URL.
     */
    var webUrlHandler: IWebUrlHandler? = null

    var instanceIdProvider: IInstanceIdProvider? = null

    private fun createInstance(application: Application, remoteAccountsEnabled: Boolean,name: String): SznAccountManager {
      val instanceProvider = instanceIdProvider ?: DefaultInstanceIdProvider(application)
      val authorizationInfo = SznAuthorizationInfo.obtainInfo(application)
      // The map is read without the lock in getInstance, so it is checked again here under the
      // lock. Two threads racing on the same name then still end up with one instance.
      val accountManager = synchronized(instancesLock) {
        sInstances[name] ?: SznAccountManager(
          application,
          name,
          remoteAccountsEnabled,
          instanceProvider.instanceId,
          authorizationInfo,
        ).also {
          sInstances[name] = it
          if (remoteAccountsEnabled) {
            // The remote sync starts only for the instance that was actually created and put into
            // the map. It runs on the main scope, and the storage work inside it moves to the
            // storage thread.
            it.coroutineScope.launch {
              it.syncRemoteAccounts()
            }
          }
        }
      }
      return accountManager
    }

    /**
     * Zapíná logování přístupu k remote účtům.
     */
    var REMOTE_ACCESS_LOG_ENABLED = false

    @Throws(SznNoAccountException::class)
    private fun assertAccountExists(user: SznUser, accountInfo: AccountInfo?) {
      if (accountInfo == null) {
        throw SznNoAccountException(user)
      }
    }

    @Throws(SznAccountUnauthorizedException::class)
    private fun assertValidAuthorization(accountInfo: AccountInfo) {
      if (accountInfo.masterToken.isEmpty()) {
        throw SznAccountUnauthorizedException(accountInfo.accountName)
      }
    }

    @Throws(SznScopesNotAuthorized::class)
    private fun assertContainsScopes(accountInfo: AccountInfo, scopes: String) {
      if (!ScopeCoder.containsScopes(accountInfo.scopes, scopes)) {
        throw SznScopesNotAuthorized(accountInfo.accountName, scopes)
      }
    }
  }

  @JvmOverloads
  fun authorizeHttpClient(
    client: OkHttpClient,
    user: SznUser,
    scopes: String,
    authMethod: SznAuthMethod,
    retryAll400: Boolean = false,
  ): OkHttpClient =
    client.newBuilder()
      .addInterceptor(
        SznAuthorizationInterceptor(this, user, scopes, authMethod, retryAll400)
      )
      .build()

  /**
   * Spustí přihlašovací aktivitu.
   * Výsledek je předán do metody onActivityResult navolající aktivity.
   *
   * @param[resultActivity] aktivita ze které byla spuštěna přihlašovací aktivita,
   * která bude volaná pro předání výsledků přihlášení
   *
   * @param[loginExtras] le parametry potřebné pro celý proces přihlášení uživatele
   */
  fun login(resultActivity: Activity, loginExtras: LoginActivityExtras) {
    val input = LoginActivityResultContract().createIntent(appContext, loginExtras)
    // Request code 0 is used, so the calling activity sees the login result in onActivityResult
    // with requestCode 0.
    resultActivity.startActivityForResult(input, 0)
  }

  @Deprecated(
    "Pouzijte SznAccountManager.login(resultActivity: Activity, loginExtras: LoginActivityExtras)",
    replaceWith = ReplaceWith("""    login(
      resultActivity, LoginActivityExtras(
        scopes = scopes,
        stats = stats,
        accountManagerName = name,
      )
    )"""),
  )
  fun login(
    resultActivity: Activity,
    scopes: String,
    stats: SznLoginStats
  ) {
    login(resultActivity, LoginActivityExtras(scopes = scopes, stats = stats, accountManagerName =
    name))
  }

  @Deprecated(
    "Pouzijte SznAccountManager.login(resultActivity: Activity, loginExtras: LoginActivityExtras)",
    replaceWith = ReplaceWith(
        """login(      resultActivity, LoginActivityExtras(
        scopes = scopes,
        stats = stats,
        accountName = accountName,
        titleId = titleId,
        extras = extras,
        accountManagerName = name,
        language = language,
        themeMode = themeMode,
      ))""",
      )
      )
  @JvmOverloads
  fun login(
    resultActivity: Activity,
    accountName: String,
    scopes: String,
    stats: SznLoginStats,
    titleId: String? = "",
    language: String = "",
    extras: Bundle? = null,
    themeMode: SznAccountActivity.ThemeMode = SznAccountActivity.ThemeMode.Light
  ) {
    login(resultActivity, LoginActivityExtras(scopes, stats, name, accountName,
      titleId, language, extras, themeMode))
  }


  /**
   * The version argument is ignored. The call behaves exactly like syncRemoteAccounts() when
   * remote accounts are enabled.
   */
  internal suspend fun syncRemoteAccounts(@Suppress("UNUSED_PARAMETER") remoteApiVersion: Int) {
    if (remoteAccountsEnabled)
      syncRemoteAccounts()
  }

  internal suspend fun syncRemoteAccounts() {
    val accounts = if (remoteAccountsEnabled)
      RemoteAccountProvider(appContext, authorizationInfo)
        .getAccounts()
    else null

    // The remote accounts are fetched before switching to the storage thread, so the fetch never
    // blocks other storage operations. A null result (remote accounts disabled) leaves local
    // storage untouched.
    withContext(coroutineDispatcher) {
      if (accounts != null) {
        val localAccounts = getLocalAccountsIntern()
        // With no local accounts, every remote account is copied and the current time is stored as
        // the set version. Otherwise the set version comes from the remote set.
        if (localAccounts.accounts.isEmpty()) {
          copyRemoteAccounts(accounts)
        } else {
          mergeRemoteAccounts(localAccounts, accounts)
        }
      }
    }
  }

  private fun saveRemoteAccount(remoteAccountInfo: RemoteAccountInfo) {
    var accountInfo = accountStorage.getAccountInfo(remoteAccountInfo.user)
    if (accountInfo == null) {
      // An account taken from a remote source has empty scopes, refresh token and access token,
      // and carries only the master refresh token. Its first use therefore goes through the
      // master-token branch of refreshAuthorization.
      accountInfo = AccountInfo(
        remoteAccountInfo.user.userId,
        remoteAccountInfo.user.accountName,
        "",
        "",
        "",
        0,
        2,
        0,
        0,
        "",
        remoteAccountInfo.masterRefreshToken,
      )
      accountStorage.addAccount(accountInfo)
      // Callbacks fire only when the account did not exist yet. An already stored account is
      // neither overwritten nor announced again.
      synchronized(callbacksLock) {
        callbacks.forEach {
          it.onRemoteAccountSaved(remoteAccountInfo.user)
        }
      }
    }
  }

  /**
   * Uloží účet do lokálního úložiště a případně i do systémových účtů.
   */
  internal fun addAccountToLocal(accountInfo: AccountInfo) {
    accountStorage.addAccount(accountInfo)
    // A system account is created only for the default manager, and only when the authorisation
    // info asks for it to be shown in settings. Failures are logged and do not undo the local
    // save.
    if (authorizationInfo.showInSettings && name == DEFAULT_ACCOUNT_MANAGER_NAME) {
      try {
        AccountManager.get(appContext)
          .addAccountExplicitly(Account(accountInfo.accountName, authorizationInfo.accountType),
            null, null)
      } catch (e: Exception) {
        logger?.logError(e)
      }
    }
  }

  /**
   * Převezme všechny remote účty a uloží čas převzetí jako verzi sady účtů.
   */
  private fun copyRemoteAccounts(remoteAccounts: RemoteAccountSet) {
    remoteAccounts.accounts.forEach {
      saveRemoteAccount(it)
    }
    saveAccountSetVersion(System.currentTimeMillis())
  }

  internal fun getLocalAccountsIntern(): LocalAccountSet {
    return LocalAccountSet(
      getPreferences().getLong("sznAccountSetVersion", 0L),
      accountStorage.getAccounts()
    )
  }

  /**
   * Odstraní lokální účty, které mezi remote účty nejsou, přidá nové remote účty
   * a u existujících aktualizuje master token.
   */
  private fun mergeRemoteAccounts(localAccounts: LocalAccountSet, remoteAccounts: RemoteAccountSet) {
    val removedAccounts = localAccounts.accounts.filter { user ->
      remoteAccounts.accounts.firstOrNull { it.user == user } == null
    }
    val addedAccounts = ArrayList<RemoteAccountInfo>()
    val updatedAccounts = ArrayList<RemoteAccountInfo>()
    for (remoteAccountInfo in remoteAccounts.accounts) {
      if (localAccounts.accounts.contains(remoteAccountInfo.user)) {
        updatedAccounts.add(remoteAccountInfo)
      } else {
        addedAccounts.add(remoteAccountInfo)
      }
    }
    // Removals run first, then additions, then updates. A local account missing from the remote
    // set is removed even if it was added by a local login.
    removedAccounts.forEach { removeAccountInternal(it) }
    addedAccounts.forEach { saveRemoteAccount(it) }
    updatedAccounts.forEach { remoteAccountInfo ->
      val accountInfo = accountStorage.getAccountInfo(remoteAccountInfo.user)
      if (accountInfo != null) {
        // For accounts present on both sides, only the master token is replaced. Local scopes and
        // access tokens stay as they are.
        accountInfo.masterToken = remoteAccountInfo.masterRefreshToken
        accountStorage.updateAccountInfo(accountInfo)
      }
    }
    saveAccountSetVersion(remoteAccounts.accountSetVersion)
  }

  @Throws(SznNoAccountException::class)
  private fun setDefaultAccountIntern(user: SznUser) {
    val accountInfo = accountStorage.getAccountInfo(user) ?: throw SznNoAccountException(user)
    accountInfo.lastDefaultTime = System.currentTimeMillis()
    accountStorage.updateAccountInfo(accountInfo)
  }

  internal fun setSelectionRequired(required: Boolean) {
    getPreferences().edit().putBoolean("accountSelectionRequired", required).apply()
  }

  /**
   * Přidá účet do paměti zařízení.
   *
   * @param[token] uložený token
   * @param[appScopes] scopes.
   *
   * @returns uložený uživatel.
   */

  internal suspend fun addAccount(
    token: Token, appScopes: String,
  ): SznUser {
    val user = SznUser(token.accountName, token.userId)
    withContext(coroutineDispatcher) {
      val accountInfo = AccountInfo(
        token.userId,
        token.accountName,
        appScopes,
        token.refreshToken,
        token.accessToken,
        0L,
        VERSION,
        token.expirationTime,
        0L,
        "",
        "",
      )
      addAccountToLocal(accountInfo)
    }
    synchronized(callbacksLock) {
      // Callbacks run after the account is stored, so a listener reading storage already sees it.
      // The remote sync follows afterwards.
      callbacks.forEach { it.onAccountAuthorized(user) }
    }
    syncAccounts2()
    return user
  }

  /**
   * Přidá callbacks.
   */
  fun addAccountManagerCallbacks(callbacks: IAccountManagerCallbacks) {
    synchronized(callbacksLock) {
      this.callbacks.add(callbacks)
    }
  }

  internal fun syncAccounts2() {
    if (remoteAccountsEnabled) RemoteAccountProvider(appContext, authorizationInfo).syncAccounts()
  }

  /**
   * Vrátí [SharedPreferences].
   */
  internal fun getPreferences(): SharedPreferences {
    return appContext.getSharedPreferences(
      "sznAccountManagerPreferences", Context.MODE_PRIVATE
    )
  }

  /**
   * Kopiruje účet z jednoho account manageru do tohoto.
   *
   * @param sourceAccountManager zdrojový account manager
   * @param user uživatel, který bude zkopírován
   */
  suspend fun copyAccount(sourceAccountManager: SznAccountManager, user: SznUser) {
    // Copying within a manager of the same name is skipped, as is copying an account the source
    // does not have.
    if (this.name == sourceAccountManager.name)
      return
    val accountInfo = sourceAccountManager.getAccountInfo(user) ?: return
    withContext(coroutineDispatcher) {
      addAccountToLocal(accountInfo)
    }
    syncAccounts2()
  }

  /**
   * Invaliduje token.
   */
  private fun invalidateAccessTokenInternal(user: SznUser) {
    if (!accountStorage.invalidateAccessToken(user)) {
      logger?.logInvalidState(
        SznInvalidStateException("Failed to invalid access token: ${user.userId}")
      )
    }
  }

  /**
   * Provede kontrolu, jestli je uživatel autorizován.
   *
   * @param[user] kontrolovaný uživatel
   * @param[retry] zda se má kontrola po invalidaci access tokenu zopakovat
   */
  private suspend fun checkAuthorization(user: SznUser, retry: Boolean): Boolean {
    // A missing account counts as not authorised, and no exception is thrown.
    val accountInfo = accountStorage.getAccountInfo(user) ?: return false
    return try {
      val token = fetchAccessToken(user, accountInfo.scopes)
      withContext(Dispatchers.IO) {
        ListAuthorizedScopesLambda(this@SznAccountManager, token)()
      }
      true
    } catch (e: Exception) {
      when (e) {
        is SznAccountUnauthorizedException -> false

        is SznRequestUnauthorized, is SznOAuthException -> {
          // The check retries at most once. The first OAuth or request failure invalidates the
          // access token and checks again with retry = false. A second failure revokes the
          // authorisation locally only, without calling the backend.
          if (!retry) {
            revokeAuthorization(user, revokeOnBackend = false)
            false
          } else {
            invalidateAccessTokenInternal(user)
            checkAuthorization(user, false)
          }
        }

        else -> throw e
      }
    }
  }

  /**
   * Tries to obtain access token for the provided scopes.
   *
   * @param[user] required user
   * @param[scopes] scopes required in the access token
   * @return the access token
   * @throws[SznAccountUnauthorizedException] Pokud uživateľ zrušil autorizaci účtu
   */
  private suspend fun fetchAccessToken(user: SznUser, scopes: String): String {
    val accountInfo = withContext(coroutineDispatcher) {
      AccountInfoScopeLambda(user, scopes)
    }
    // An unauthorised account notifies the callbacks before the exception is thrown, so listeners
    // learn about it even if the caller swallows the exception.
    if (!accountInfo.isAuthorized()) {
      notifyAccountUnauthorized(user)
      throw SznAccountUnauthorizedException(accountInfo.accountName)
    }
    return accountInfo.accessToken
  }

  /**
   * Vyhledá účet podle jména.
   *
   * @param[accountName]
   * @return uživatel nebo `null` pokud nebyl nalezen
   */
  suspend fun findAccountByName(accountName: String): SznUser? {
    return withContext(coroutineDispatcher) {
      FindAccountByNameLambda(this@SznAccountManager, accountName)()
    }
  }

  /**
   * Vyhledá účet podle Seznam ID.
   *
   * @param[userId] idne uživatele
   * @return uživatel nebo `null` pokud nebyl nalezen
   */
  suspend fun findAccountByUserId(userId: Int): SznUser? {
    return withContext(coroutineDispatcher) {
      FindAccountByUserIdLambda(this@SznAccountManager, userId)()
    }
  }

  /**
   * Provede refresh access tokenu.
   *
   * @param refreshToken gotový refresh token
   * @return nový [Token]
   */
  internal suspend fun refreshAccessToken(refreshToken: String, scopes: String): Token {
    // Empty scopes refresh the given token as it is. Otherwise the token is first weakened to the
    // requested scopes with WeakenType.Preserve.
    val token = if (scopes.isEmpty()) refreshToken
    else tokenProvider.weakenRefreshToken(
      refreshToken,
      scopes,
      ITokenProvider.WeakenType.Preserve,
    )
    return tokenProvider.refreshToken(token)
  }

  /**
   * Zjistí jaké scopes jsou autorizované pro daný access token.
   */
  suspend fun getAccessTokenScopes(accessToken: String): String {
    return withContext(Dispatchers.IO) {
      ListAuthorizedScopesLambda(this@SznAccountManager, accessToken)()
    }
  }

  /**
   * Vrátí informace o účtu.
   */
  internal fun getAccountInfo(user: SznUser): AccountInfo? {
    return accountStorage.getAccountInfo(user)
  }

  /**
   * Vrátí verzi uživatelského účtu.
   */
  suspend fun getAccountVersion(user: SznUser): Int {
    return withContext(coroutineDispatcher) {
      accountStorage.getAccountVersion(user)
    }
  }

  /**
   * Vrátí seznam uživatelů.
   */
  suspend fun getAccounts(): List<SznUser> {
    if (remoteAccountsEnabled)
      syncRemoteAccounts()
    return withContext(coroutineDispatcher) {
      accountStorage.getAccounts()
    }
  }

  /**
   * Vrátí výchozího uživatele.
   */
  suspend fun getDefaultAccount(): SznUser? {
    return withContext(coroutineDispatcher) {
      FetchDefaultUserLambda(this@SznAccountManager)
    }
  }

  /**
   * Vrátí lokální účty.
   */
  internal suspend fun getLocalAccounts(): LocalAccountSet {
    return withContext(coroutineDispatcher) {
      getLocalAccountsIntern()
    }
  }

  /**
   * Vrátí scopes, které jsou autorizované pro master token.
   *
   * @param[user] uživatel, pro kterého zjišťujeme scopes
   * @return scopes, které jsou autorizované
   */
  suspend fun getMasterTokenScopes(user: SznUser): String {
    return withContext(coroutineDispatcher) {
      ListUserScopesLambda(this@SznAccountManager, user)
    }
  }

  /**
   * Vrátí refresh token.
   *
   * @param[user] uživatel, pro kterého chceme vrátit refresh token
   * @return refresh token
   */
  suspend fun getRefreshToken(user: SznUser): String {
    return withContext(coroutineDispatcher) {
      GetRefreshTokenLambda(this@SznAccountManager, user)
    }
  }

  /**
   * Slouží ke zjištění informací o daném refresh tokenu.
   * Vrací list scopes, které jsou autorizované pro takový token.
   *
   * @param[refreshToken] refresh token
   * @return listScopes které jsou autorozované pro daný refresh token
   */
  suspend fun getRefreshTokenScopes(refreshToken: String): String {
    return withContext(Dispatchers.IO) {
      ListScopesByTokenLambda(this@SznAccountManager, refreshToken)
    }
  }

  /**
   * Vrátí scopes daného účtu.
   */
  suspend fun getScopes(user: SznUser): String {
    return withContext(coroutineDispatcher) {
      accountStorage.getScopes(user) ?: ""
    }
  }

  /**
   * Notifies callbacks that account has been unauthorized.
   */
  private fun notifyAccountUnauthorized(user: SznUser) {
    synchronized(callbacksLock) {
      callbacks.forEach {
        it.onAccountUnauthorized(user)
      }
    }
  }

  /**
   * Vrací informaci, jestli daný účet má tokeny uložené. Pokud je vrácena hodnota false,
   * je nutné provést nové přihlášení.
   */
  suspend fun hasAuthorizationTokens(user: SznUser): Boolean {
    return withContext(coroutineDispatcher) {
      HasStoredTokens(this@SznAccountManager, user).hasStoredTokens()
    }
  }

  /**
   * Provede refresh autorizace účtu.
   *
   * @param[accountInfo] informace o účtu
   * @throws[SznOAuthException]
   */
  internal suspend fun refreshAuthorization(accountInfo: AccountInfo, scopes: String): AccountInfo {
    try {
      // The stored refresh token is preferred. The master token is used only when no refresh token
      // exists.
      val token: Token = if (accountInfo.refreshToken.isNotEmpty()) {
        tokenProvider.refreshToken(accountInfo.refreshToken)
      } else {
        // Without either token the account cannot be refreshed. A copy marked unauthorised is
        // returned instead of throwing.
        if (accountInfo.masterToken.isEmpty()) {
          return accountInfo.copy().apply {
            setUnauthorized()
          }
        }
        // The default scopes are always merged in. A request for scopes "x" therefore asks the
        // master token for "x" plus r:ucet and rus-login.
        refreshAccessToken(accountInfo.masterToken,
          ScopeCoder.mergeScopes(scopes, DEFAULT_SCOPES))
      }

      return accountInfo.copy(
        scopes = scopes,
        refreshToken = token.refreshToken,
        accessToken = token.accessToken,
        expirationTime = token.expirationTime
      )
    } catch (e: Exception) {
      when (e) {
        is SznOAuthException, is SznOAuthRequestException -> {
          // When the refresh token fails, the method retries once with all tokens cleared, so the
          // retry takes the master-token path. That retry has an empty refresh token, so a further
          // failure ends in the unauthorised branch rather than recursing again.
          return if (accountInfo.refreshToken.isEmpty()) {
            accountInfo.copy().apply {
              setUnauthorized()
              // Scopes are cleared together with the authorisation, so a later scope check cannot
              // pass for an unauthorised account.
              this.scopes = ""
            }
          } else {
            refreshAuthorization(
              accountInfo.copy(
                scopes = scopes,
                refreshToken = "",
                accessToken = "",
                expirationTime = 0,
              ), scopes
            )
          }
        }

        else -> throw e
      }
    }
  }

  /**
   * Invaliduje access token daného uživatele.
   *
   * @param[user] daný uživatel
   */
  suspend fun invalidateAccessToken(user: SznUser) {
    withContext(coroutineDispatcher) { invalidateAccessTokenInternal(user) }
  }

  /**
   * Invaliduje refresh token daného uživatele.
   * Po volání této metody už nebude moct Account Manager vygenerovat
   * access token pro daného uživatele, účet tím pádem bude neplatný.
   * Je potřeba se znova přihlásit.
   *
   * @param[user] daný uživatel
   */
  suspend fun invalidateRefreshToken(user: SznUser) {
    withContext(coroutineDispatcher) { ClearStoredTokens(this@SznAccountManager, user).clear() }
  }

  /**
   * Vrátí informaci, jestli je uživatel autorizován.
   */
  suspend fun isAccountAuthorized(user: SznUser): Boolean {
    return withContext(coroutineDispatcher) {
      accountStorage.getAccountInfo(user)?.isAuthorized() ?: false
    }
  }

  /**
   * Vrátí, zda je nutný výběr účtu ze seznamu pro přihlášení k dané aplikaci.
   */
  suspend fun isAccountSelectionRequired(): Boolean {
    return withContext(coroutineDispatcher) {
      isAccountSelectionRequiredSuspend()
    }
  }

  /**
   * Zjistí, zda je u daného účtu podporovaná emailová adresa.
   *
   * @param[user] uživatel daného účtu
   * @return Result
   */
  suspend fun isEmailSupported(user: SznUser): Result<Boolean> {
    val profileProvider = UserProfileProvider.createInstance(appContext)
    return try {
      // A cached profile is used when present. Otherwise the profile is fetched, and any failure
      // is returned as Result.failure rather than thrown.
      val userInfo = profileProvider.getCachedUserInfo(user) ?: profileProvider.getUserInfo(user)
      Result.success(userInfo!!.isEmailSupported)
    } catch (e: Exception) {
      Result.failure(e)
    }
  }

  /**
   * Odstraní účet.
   *
   * @param[user] odstraňovaný uživatel
   */
  private fun removeAccountInternal(user: SznUser) {
    if (!accountStorage.removeAccount(user)) {
      logger?.logInvalidState(SznInvalidStateException("Failed to remove account: ${user.userId}"))
    } else {
      synchronized(callbacksLock) {
        callbacks.forEach { it.onAccountRemoved(user) }
      }
      try {
        // The system account is removed only after local storage confirmed the removal. A failure
        // here is logged and the callbacks have already fired.
        val accountManager = AccountManager.get(appContext)
        accountManager.removeAccount(Account(user.accountName, authorizationInfo.accountType),
          null, null)
      } catch (e: Exception) {
        logger?.logError(e)
      }
    }
  }

  internal fun saveAccountSetVersion(value: Long) {
    // This uses commit, not apply, so the version is written before the sync finishes. The
    // selection flag in setSelectionRequired is written asynchronously with apply.
    getPreferences().edit().putLong("sznAccountSetVersion", value).commit()
  }

  /**
   * Udělí uživateli autorizaci i jenom k vybraným scopes.
   *
   * @param[user] uživatel daného účtu
   * @param[scopesToKeep] scopes, které se mají zachovat
   * @throws[SznNoAccountException] pokud účet nebyl nalezen
   * @throws[SznAccountUnauthorizedException]
   * @throws[SznScopesNotAuthorized] pokud požadované scopes nejsou autorizované
   * @see removeScopes
   */
  @Throws(
    SznAccountUnauthorizedException::class,
    SznNoAccountException::class,
    SznScopesNotAuthorized::class
  )
  suspend fun keepScopes(user: SznUser, scopesToKeep: String): String {
    val account = withContext(coroutineDispatcher) { accountStorage.getAccountInfo(user) }
    // The checks run in this order: existence, then a non-empty master token, then scope coverage.
    // The non-null assertion on the next line relies on the first check having thrown for null.
    assertAccountExists(user, account)
    assertValidAuthorization(account!!)
    assertContainsScopes(account, scopesToKeep)
    // Everything the account holds except scopesToKeep is removed. An account with "a,b,c" that
    // keeps "a" has "b,c" passed to removeScopes.
    val toRemove = ScopeCoder.removeScopes(account.scopes, scopesToKeep)
    return removeScopes(user, toRemove)
  }

  /**
   * Vrátí přihlašovací token.
   *
   * @param[user] uživatel daného účtu
   * @param[scopes] scopes požadované v access tokenu
   * @throws[SznAccountUnauthorizedException] pokud účet není autorizován
   */
  suspend fun obtainAccessToken(user: SznUser, scopes: String): String {
    return fetchAccessToken(user, scopes)
  }

  /**
   * Vrátí SAID daného účtu.
   *
   * @param[user] uživatel daného účtu
   * @return Result
   */
  suspend fun obtainSaid(user: SznUser): Result<String> {
    val profileProvider = UserProfileProvider.createInstance(appContext)
    return try {
      val userInfo = profileProvider.getCachedUserInfo(user) ?: profileProvider.getUserInfo(user)
      Result.success(userInfo!!.said)
    } catch (e: Exception) {
      Result.failure(e)
    }
  }

  /**
   * Získá stávající access token uživatele, případně null.
   */
  suspend fun peekAuthToken(user: SznUser): String? {
    return withContext(coroutineDispatcher) {
      accountStorage.peekAccessToken(user)
    }
  }

  /**
   * Odstraní účet.
   *
   * @param[user] odstraňovaný uživatel
   */
  suspend fun removeAccount(user: SznUser) {
    withContext(coroutineDispatcher) { removeAccountInternal(user) }
    syncAccounts2()
  }

  /**
   * Odstraní callbacks.
   */
  fun removeAccountManagerCallbacks(callbacks: IAccountManagerCallbacks) {
    synchronized(callbacksLock) {
      this.callbacks.remove(callbacks)
    }
  }


  /**
   * Odebere scopes autorizace od uživatele.
   *
   * @param[user] uživatel daného účtu
   * @param[scopesToRemove] odebírané scopes
   * @return scopes, které zbyly autorizované
   */
  suspend fun removeScopes(user: SznUser, scopesToRemove: String): String {
    // Blank input returns the current scopes without any token request. A missing account yields
    // "".
    if (scopesToRemove.isBlank()) return withContext(coroutineDispatcher) {
      accountStorage.getScopes(user) ?: ""
    }
    val authorizationToken = getRefreshToken(user)
    // The token is weakened before any local change. If the request throws, the stored scopes and
    // tokens stay untouched.
    val weakenedToken = tokenProvider.weakenRefreshToken(authorizationToken, scopesToRemove)
    // The current access token may still carry the removed scopes, so it is invalidated before the
    // stored scopes shrink.
    return withContext(coroutineDispatcher) {
      invalidateAccessTokenInternal(user)
      val remainingScopes = accountStorage.removeScopes(user, scopesToRemove) ?: ""
      // A failed refresh token update is only logged. The returned scopes already reflect the
      // removal.
      if (!accountStorage.updateRefreshToken(user, weakenedToken)) {
        logger?.logInvalidState(SznInvalidStateException(
          "Failed to update refresh token: ${user.userId}"))
      }
      remainingScopes
    }
  }

  /**
   * Smaže autorizační data pro daný účet.
   * Pokud účet existoval, jsou callbacks notifikovány o zrušení autorizace.
   *
   * @param[user] daný uživatel
   */
  suspend fun revokeAuthorization(user: SznUser, revokeOnBackend: Boolean = true) {
    // Deauthorisation runs on the storage thread. Callbacks are notified only when it returned
    // account info, meaning the account existed.
    val accountInfo = withContext(coroutineDispatcher) {
      DeauthorizeAccountLambda(this@SznAccountManager, user, revokeOnBackend)()
    }
    if (accountInfo != null)
      notifyAccountUnauthorized(user)
  }

  /**
   * Slouží k nastavení výchozího účtu.
   *
   * @param[user] defaultní uživatel pro danou aplikaci
   */
  suspend fun setDefaultAccount(user: SznUser): Result<Boolean> {
    return withContext(coroutineDispatcher) {
      try {
        // If the account does not exist, the exception comes back as Result.failure and the
        // selection flag stays unchanged.
        setDefaultAccountIntern(user)
        setSelectionRequired(false)
        Result.success(true)
      } catch (e: Exception) {
        Result.failure(e)
      }
    }
  }

  /**
   * Zobrazí dialog výběru účtu, pokud je potřeba.
   *
   * Poznámka: metoda je volaná asynchronně jakmile je FragmentActivity v resumed stavu.
   * K ověření, zda je výběr nutný, slouží metoda [isAccountSelectionRequired].
   */
  fun showAccountSelectionIfNeeded(activity: FragmentActivity, listener: ISznAccountDialogListener) {
    // Selection is checked only while the activity is resumed. The block pauses when the activity
    // leaves the resumed state and is cancelled when its lifecycle is destroyed.
    activity.lifecycleScope.launchWhenResumed {
      ShowAccountSelectionLambda(this@SznAccountManager, activity, listener)
    }
  }
}
