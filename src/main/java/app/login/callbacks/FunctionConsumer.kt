/*
 * Adapts a ConnectivityLambda to an RxJava Consumer, calling it for each update and dropping its
 * result.
 */
package app.login.callbacks

import cz.obrirel.auth.connectivity.ConnectivityInfo
import io.reactivex.functions.Consumer

class FunctionConsumer(val function: ConnectivityLambda) :
    Consumer<ConnectivityInfo> {

    override fun accept(connectivityInfo: ConnectivityInfo) {
        function(connectivityInfo)
    }
}
