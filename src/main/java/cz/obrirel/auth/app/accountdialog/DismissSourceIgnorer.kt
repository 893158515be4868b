package cz.obrirel.auth.app.accountdialog

/**
 * A dismiss listener that ignores the dismiss source.
 */
val DismissSourceIgnorer = {_ : SznAccountUnauthorizedDialog.DismissSource ->
}
