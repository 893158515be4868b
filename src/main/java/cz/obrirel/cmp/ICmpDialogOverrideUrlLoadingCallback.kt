/*
 * One hook that gets a URL, possibly null, and returns whether to override loading.
 */
package cz.obrirel.cmp

interface ICmpDialogOverrideUrlLoadingCallback {

    fun shouldOverrideUrlLoading(url: String?) : Boolean

}
