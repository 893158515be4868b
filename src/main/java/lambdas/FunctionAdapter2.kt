package lambdas

import androidx.activity.result.ActivityResultCallback
import androidx.compose.ui.graphics.colorspace.DoubleFunction

import com.google.android.gms.tasks.OnSuccessListener

import io.reactivex.functions.Predicate

import kotlin.jvm.functions.Function1

/**
 * Adapts one [Function1] to several single-method callback interfaces. [kind] only tells the
 * call sites apart; every kind forwards its argument to [function] in the same way.
 */
class FunctionAdapter2(
    @JvmField val kind: Int,
    @JvmField val function: Function1<Any?, Any?>
) :
    ActivityResultCallback<Any?>, OnSuccessListener<Any?>, Predicate<Any>, DoubleFunction {
    /**
     * The callback's result is ignored, so whatever the function returns is thrown away.
     */
    override fun onActivityResult(result: Any?): Unit {
        function(result)
    }
    override fun test(p0: Any): Boolean {
        // The function must return a Boolean, or this cast throws.
        return function(p0) as Boolean
    }

    override fun onSuccess(p0: Any?): Unit {
        function(p0)
    }

    /**
     * The function must return a Number, which is widened or narrowed to Double.
     */
    override fun invoke(p0: Double): Double {
        return (function(p0) as Number).toDouble()
    }
}
