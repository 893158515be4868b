/*
 * Stores the arguments for one of two onboarding composables in an object that can be invoked as a
 * composable lambda, so the same call can be run again later. A kind code set by the constructor
 * decides the target. The two public constructors differ only in parameter order: Modifier, screen
 * config, size config, accounts selects OnBoardingContentWithAccounts, while Modifier, accounts,
 * size config, screen config selects AccountList. invoke then forwards the stored values, renaming
 * the callbacks to the target's parameter names.
 */
package app.onboarding.compose2

import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import cz.obrirel.auth.SznUser

import cz.obrirel.auth.app.onboarding.component.AccountList
import cz.obrirel.auth.app.onboarding.component.OnBoardingContentWithAccounts
import cz.obrirel.auth.app.onboarding.component.OnBoardingSizeConfig
import cz.obrirel.auth.app.onboarding.model.AccountModel
import cz.obrirel.auth.app.onboarding.model.OnBoardingScreenConfig

/**
 * The public constructors pass kind 0 for AccountList and 1 for OnBoardingContentWithAccounts; in
 * invoke any value other than 0 also goes to OnBoardingContentWithAccounts.
 */
internal class OnBoardingContentLambda private constructor(
    private val kind: Int,
    private val modifier: Modifier,
    private val screenConfig: OnBoardingScreenConfig,
    private val sizeConfig: OnBoardingSizeConfig,
    private val accounts: List<AccountModel>,
    private val onAccountSelected: (SznUser) -> Unit,
    private val onClose: (SznUser) -> Unit,
    private val onShowHelp: Function0<Unit>,
    // Change and default flags of the call that this lambda restarts.
    val changed: Int,
    val defaultMask: Int
) : @Composable () -> Unit {

    // Restarts OnBoardingContentWithAccounts.
    constructor(
        modifier: Modifier,
        screenConfig: OnBoardingScreenConfig,
        sizeConfig: OnBoardingSizeConfig,
        accounts: List<AccountModel>,
        onAccountSelected: (SznUser) -> Unit,
        onClose: (SznUser) -> Unit,
        onShowHelp: Function0<Unit>,
        changed: Int,
        defaultMask: Int
    ) : this(1, modifier, screenConfig, sizeConfig, accounts, onAccountSelected, onClose, onShowHelp, changed, defaultMask)

    // Restarts AccountList.
    constructor(
        modifier: Modifier,
        accounts: List<AccountModel>,
        sizeConfig: OnBoardingSizeConfig,
        screenConfig: OnBoardingScreenConfig,
        onAccountSelected: (SznUser) -> Unit,
        onClose: (SznUser) -> Unit,
        onShowHelp: Function0<Unit>,
        changed: Int,
        defaultMask: Int
    ) : this(0, modifier, screenConfig, sizeConfig, accounts, onAccountSelected, onClose, onShowHelp, changed, defaultMask)

    @Composable
    override fun invoke() {
        // Both branches map onAccountSelected, onClose and onShowHelp to onUserSelected,
        // onRemoveUserClick and onOtherAccountClick; only the screen config's parameter name
        // differs.
        when (kind) {
            0 -> AccountList(
                modifier = modifier,
                accounts = accounts,
                sizeConfig = sizeConfig,
                screenConfig = screenConfig,
                onUserSelected = onAccountSelected,
                onRemoveUserClick = onClose,
                onOtherAccountClick = onShowHelp
            )
            else -> OnBoardingContentWithAccounts(
                modifier = modifier,
                config = screenConfig,
                sizeConfig = sizeConfig,
                accounts = accounts,
                onUserSelected = onAccountSelected,
                onRemoveUserClick = onClose,
                onOtherAccountClick = onShowHelp
            )
        }
    }
}
