/*
 * Turns each Killswitch outcome into a result for one registered listener. A Run response also
 * notifies the listener, while any other response opens KillswitchActivity and leaves the listener
 * untouched. The listener is held statically and weakly, so it hears at most one result: the
 * reference is cleared after a delivery.
 */
package cz.obrirel.killswitch;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import cz.obrirel.killswitch.model.AbstractResponse;
import cz.obrirel.killswitch.model.Info;
import cz.obrirel.killswitch.model.Run;

import java.lang.ref.WeakReference;

public class DefaultResponseHandler implements Killswitch.KillSwitchResponseHandler {

	public final Context context;
	public static WeakReference<KillswitchListener> listenerRef;

	public DefaultResponseHandler(final Context context) {
		this.context = context;
	}

	public static void notifyListener(final Killswitch.Result result) {
		KillswitchListener listener = null;
		if (listenerRef != null) {
			listener = listenerRef.get();
		}
		if (listener != null) {
			listener.onKillswitchResolved(result);
			listenerRef = null;
		}
	}

	@Override
	public void onLastCheckNotExpired(Activity ac) {
		notifyListener(Killswitch.Result.TTL_NOT_EXPIRED);
	}

	@Override
	public void onLastInfoNotExpired(Activity ac, Info info) {
		notifyListener(Killswitch.Result.SHOW_EVERY_NOT_EXPIRED);
	}

	@Override
	public void onResponseFailed(Activity ac, Exception e) {
		notifyListener(Killswitch.Result.REQUEST_FAILED);
	}

	@Override
	public void onResponseObtained(Activity ac, AbstractResponse response) {
		if (response instanceof Run) {
			notifyListener(Killswitch.Result.RESPONSE_RUN);
		} else {
			Intent intent = new Intent();
			intent.setClass(context, KillswitchActivity.class);
			intent.setAction(KillswitchActivity.class.getName());
			// The stored context can be the Application, as Killswitch passes it in, and starting
			// an activity from a non-Activity context needs NEW_TASK.
			intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			intent.putExtra("response", response);
			context.startActivity(intent);
		}
	}
}
