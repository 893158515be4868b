/*
 * Plain labels without data. The account dialog fragment reports AddAccountClick,
 * ActiveAccountClicked, InactiveAccountClicked, CorrectAccountSettingsClicked and
 * RemoveAccountRequest, each before it acts on the click.
 */
package cz.obrirel.auth.app.accountdialog

/**
 * UI events of the account dialogs reported to [ISznAccountDialogStats.onUiEvent].
 */
enum class SznDialogUiEvent {
    RemoveAccountRequest,
    RemoveAccountFromAppsConfirmed,
    RemoveAccountFromAppsCanceled,
    RemoveAccountFromAppsDialogShow,
    AddAccountClick,
    ActiveAccountClicked,
    InactiveAccountClicked,
    SsoAccountClicked,
    ReenterPasswordClicked,
    CorrectAccountSettingsClicked,
    UnauthorizedRemoveAccountClicked,
    UnauthorizedEnterPasswordClicked,
}
