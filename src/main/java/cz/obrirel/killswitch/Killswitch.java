package cz.obrirel.killswitch;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;

import com.google.firebase.perf.network.FirebasePerfOkHttpClient;

import cz.obrirel.killswitch.model.AbstractResponse;
import cz.obrirel.killswitch.model.Info;

import java.lang.ref.WeakReference;
import java.util.Locale;

import okhttp3.HttpUrl;
import okhttp3.OkHttpClient;
import okhttp3.Request;

import network.killswitch.AgeInputLinkHandler;
import network.killswitch.KeyValueCollector;
import network.killswitch.NetworkStateMonitor;
import network.killswitch.ResponseCallback;
import network.killswitch.ResponseListener;

/**
 * Can be used to initiate check of Killswitch server. Check can be forced by
 * calling {@link #forceAppStateCheck()}. Action will be performed inside currently
 * set {@link #responseHandler} and {@link #stateCheckFilter}, to set both you can
 * use {@link #setResponseHandler(KillSwitchResponseHandler)} and {@link
 * #setStateCheckFilter(KillSwitchStateCheckFilter)} respectively. It is possible
 * to switch both to default versions.
 */

public class Killswitch
	  implements ResponseListener {

	public enum Result {
		REQUEST_FAILED, // cannot reach server
		INFO_CANCELLED, // info dialog was cancelled
		RESPONSE_RUN,   // response ok, application can run
		ACTION_DIE,     // response ok, applications cannot run
		TTL_NOT_EXPIRED,// last check is still valid, no need to repeat
		@SuppressWarnings("unused")
		SHOW_EVERY_NOT_EXPIRED // last info is still valid, no need to repeat
	}

	public static final String DEFAULT_LANGUAGE = "cs";
	public static final Store DEFAULT_STORE = Store.GOOGLE;

	public final Application application;
	public final String appId;
	public final String language;
	public final Store store;
	public final AgeInputLinkHandler lifecycleCallbacks = new AgeInputLinkHandler(this);
	public static Killswitch instance;
	public static boolean testEnvironment = false;

	public Activity currentActivity;
	public KillswitchSettings currentRequest;

	public KillSwitchResponseHandler responseHandler;
	public KillSwitchStateCheckFilter stateCheckFilter;

	@SuppressWarnings("unused")
	public static Killswitch init(Context ctx, String app) {
		return init(ctx, app, DEFAULT_LANGUAGE, DEFAULT_STORE);
	}

	@Deprecated
	@SuppressWarnings("unused")
	public static Killswitch init(Context ctx, String app, KillswitchListener listener) {
		DefaultResponseHandler.listenerRef = new WeakReference<>(listener);
		return init(ctx, app, DEFAULT_LANGUAGE, DEFAULT_STORE);
	}

	@SuppressWarnings("unused")
	public static Killswitch init(Context ctx, String app, Store store) {
		return init(ctx, app, DEFAULT_LANGUAGE, store);
	}

	public static Killswitch init(Context ctx, String app, String language, Store store) {
		// Only the first init creates the instance; later calls ignore their arguments, including
		// a new language or store.
		if (instance == null) {
			instance = new Killswitch(ctx, app, language, store);
		}
		return instance;
	}

	public static Killswitch init(
		  Context ctx,
		  String app,
		  String language,
		  Store store,
		  KillswitchListener listener) {
		// The listener is replaced even when the instance already exists, so the newest caller
		// gets the result.
		DefaultResponseHandler.listenerRef = new WeakReference<>(listener);
		return init(ctx, app, language, store);
	}

	public Killswitch(Context ctx, String app, String language, Store store) {
		// Keeps the application, not the passed context, so the singleton does not hold an
		// activity.
		application = (Application) ctx.getApplicationContext();
		this.appId = app;
		this.language = language;
		this.store = (store != null ? store : DEFAULT_STORE);

		// after all default stuff was set, particular handlers can be set
		this.stateCheckFilter = new DefautKillSwitchCheckFilter();
		this.responseHandler = createDefaultResponseHandler(application);
		// setup lifeccyle and start it
		application.registerActivityLifecycleCallbacks(lifecycleCallbacks);

		// get pref values
		KeyValueCollector spu = KeyValueCollector.getInstance(ctx);
		// The preference key is set to the app id before the preferences are read.
		spu.keyFunction = app;
		final SharedPreferences sharedPreferences = (SharedPreferences) spu.valueFunction;
		final int buildVersion = sharedPreferences.getInt("build_version", 0);
		int newBuildVersion = getVersionCode(ctx);
		// After an upgrade all stored state is cleared, forcing a fresh check, and the previous
		// version is kept as old_build_version.
		if (newBuildVersion > buildVersion) {
			// Clear all values
			sharedPreferences.edit().clear().apply();
			sharedPreferences.edit().putInt("old_build_version", buildVersion).apply();
		}
	}

	public void forceAppStateCheck() {
		// Clear all values
		final SharedPreferences sharedPreferences = (SharedPreferences) KeyValueCollector.getInstance(application).valueFunction;
		final int buildVersion = sharedPreferences.getInt("build_version", 0);
		sharedPreferences.edit().clear().apply();
		sharedPreferences.edit().putInt("old_build_version", buildVersion).apply();

		// check current activity
		if (currentActivity != null) {
			checkKillswitch(currentActivity);
		}
	}

	public static KillSwitchResponseHandler createDefaultResponseHandler(Context ctx) {
		return new DefaultResponseHandler(ctx);
	}

	public void setResponseHandler(KillSwitchResponseHandler responseHandler) {
		this.responseHandler = responseHandler;
	}

	public void setStateCheckFilter(KillSwitchStateCheckFilter stateCheckFilter) {
		this.stateCheckFilter = stateCheckFilter;
	}

	public static int getVersionCode(Context ctx) {
		try {
			PackageManager manager = ctx.getPackageManager();
			PackageInfo info = manager.getPackageInfo(ctx.getPackageName(), 0);
			return info.versionCode;
		} catch (Exception e) {
			e.printStackTrace();
		}
		// MIN_VALUE on failure is never greater than the stored version, so a lookup failure never
		// clears preferences.
		return Integer.MIN_VALUE;
	}

	/**
	 * Return application build version stored before the last upgrade.
	 *
	 * @param ctx context
	 * @return build version stored in preferences
	 */
	public static int getOldVersionCode(Context ctx) {
		return ((SharedPreferences) KeyValueCollector.getInstance(ctx).valueFunction).getInt("old_build_version", 0);
	}

	/**
	 * Runs test environment for the framework. Should be used only in
	 * debug/development purposes.
	 */
	@SuppressWarnings("unused")
	public static void forceTestEnvironment() {
		testEnvironment = true;
	}

	public final void checkKillswitch(final Activity ac) {
		// Only one request runs at a time; currentRequest is cleared when the response or failure
		// is handled.
		if (currentRequest != null && currentRequest.initialized) {
			// there is a check inside processing already
			// nothing to do.
			return;
		}
		long current = System.currentTimeMillis();
		long next = ((SharedPreferences) KeyValueCollector.getInstance(application).valueFunction).getLong("next_check", 0);
		// The test environment ignores the stored TTL and checks every time.
		if (current > next || testEnvironment) {
			if (stateCheckFilter.canCheckAppState(ac)) {
				// Check is needed and can be made
				if (NetworkStateMonitor.isNetworkAvailable(application)) {
					// We have connection
					KillswitchSettings request = new KillswitchSettings(this, application);
					currentRequest = request;
					request.initialized = true;
					Request.Builder builder = new Request.Builder();
					// Only scheme, host and port of the configured hostname are used; any path in
					// it is dropped.
					HttpUrl url = HttpUrl.parse(testEnvironment ? BuildConfig.KILLSWITCH_TEST_HOSTNAME : BuildConfig.KILLSWITCH_HOSTNAME);
					Request httpRequest = builder.url(new HttpUrl.Builder().scheme(url.scheme()).host(url.host()).port(url.port())
						  .addQueryParameter("app", appId).addQueryParameter("store", store.toString())
						  .addQueryParameter("os", "android")
						  .addQueryParameter("os_version", String.valueOf(Build.VERSION.SDK_INT))
						  .addQueryParameter("app_version", String.valueOf(getVersionCode(request.sAppContext))).build().toString())
						  .header("Accept", "application/json;version=1").header("Accept-Language", language).build();
					FirebasePerfOkHttpClient.enqueue(new OkHttpClient().newCall(httpRequest), new ResponseCallback(request));
				} else {
					// No connection - listen for connectivity changes
					NetworkStateMonitor networkStateMonitor = NetworkStateMonitor.getInstance(application);
					AgeInputLinkHandler listener = lifecycleCallbacks;
					// The receiver is registered only when the first listener is added, so it is
					// registered once for many waiters.
					synchronized (NetworkStateMonitor.lock) {
						networkStateMonitor.listeners.add(listener);
						if (networkStateMonitor.listeners.size() == 1) {
							networkStateMonitor.context.registerReceiver(networkStateMonitor.receiver,
								  new IntentFilter("android.net.conn.CONNECTIVITY_CHANGE"));
						}
					}
				}
			} else {
				// Check should not be made ...
				if (responseHandler != null) {
					responseHandler.onLastCheckNotExpired(ac);
				}
			}
		} else {
			// TTL is not expired, no need to perform check
			if (responseHandler != null) {
				responseHandler.onLastCheckNotExpired(ac);
			}
		}
	}

	@Override
	public void onRequestFail(Exception e) {
		e.toString();
		final Activity ac = currentActivity;
		if (responseHandler != null && ac != null) {
			responseHandler.onResponseFailed(ac, e);
		}
		// Clearing the request lets the next checkKillswitch call try again.
		currentRequest = null;
	}

	@Override
	public void onResponse(AbstractResponse response) {
		final Activity ac = currentActivity;
		// Without a current activity the response is dropped and currentRequest stays set,
		// blocking later checks.
		if (ac != null) {
			if (stateCheckFilter.canCheckAppState(ac)) {
				long current = System.currentTimeMillis();
				// The next allowed check is now plus the server TTL, for example now plus 3600000
				// for a one-hour TTL.
				long next = current + response.getTtlInMillis();
				SharedPreferences sharedPreferences;
				sharedPreferences = (SharedPreferences) KeyValueCollector.getInstance(application).valueFunction;
				sharedPreferences.edit().putLong("next_check", next).apply();
				int buildVersion = getVersionCode(application);
				// Storing the current version lets the constructor spot the next upgrade.
				sharedPreferences.edit().putInt("build_version", buildVersion).apply();
				if (response instanceof Info) {
					Info info = ((Info) response);
					SharedPreferences preferences;
					preferences = (SharedPreferences) KeyValueCollector.getInstance(application).valueFunction;
					if (current > preferences.getLong("next_info", 0)) {
						// Ok, we want to run info dialog here. Its' frequency ....
						// for test environment - every minute, othrewise use
						// showEveryInMillis parameter
						long timeout = testEnvironment ? 1 * 60 * 1000 : info.getShowEveryInMillis();
						long nextInfo = current + timeout;
						preferences.edit().putLong("next_info", nextInfo).apply();
						String json = info.toJSON();
						// The info is stored as JSON so it can be read again after this response
						// object is gone.
						preferences.edit().putString("info_json", json).apply();
						if (responseHandler != null) {
							responseHandler.onResponseObtained(ac, response);
						}
					} else {
						// Last info is not expired - no need to repeat
						if (responseHandler != null) {
							responseHandler.onLastInfoNotExpired(ac, info);
						}
					}
				} else {
					// response is not info, remove all info related stuff
					sharedPreferences.edit().putLong("next_info", 0L).apply();
					if (responseHandler != null) {
						responseHandler.onResponseObtained(ac, response);
					}
				}
				currentRequest = null;
			}
		}
	}

	/**
	 * Interface to be notified information about killswitch state. This class is
	 * responsible for processing particular response handling which can be controlled
	 * via {@link Killswitch#responseHandler}.
	 */
	@SuppressWarnings("unused")
	public interface KillSwitchResponseHandler {
		/**
		 * Method to get particular response from the server.
		 */
		void onResponseObtained(Activity ac, AbstractResponse response);

		/**
		 * Method to notify that request was not performed because ttl was not
		 * expired.
		 */
		void onLastCheckNotExpired(Activity ac);

		/**
		 * Method to notity that Info message should not be shown again.
		 */
		void onLastInfoNotExpired(Activity ac, Info info);

		/**
		 * Method to notify about failed response when reaching server.
		 */
		void onResponseFailed(Activity ac, Exception e);
	}

	/**
	 * Interface to filter out activities in which the application state may be checked.
	 */
	@SuppressWarnings("unused")
	public interface KillSwitchStateCheckFilter {
		boolean canCheckAppState(Activity activity);
	}

	/**
	 * Enum which represents value of the store query parameter during request.
	 * GOOGLE is default.
	 */
	public enum Store {
		GOOGLE,
		HUAWEI;

		@Override
		public String toString() {
			// The lower-case name is sent as the store query parameter, e.g. "google".
			return name().toLowerCase(Locale.ROOT);
		}
	}
}
