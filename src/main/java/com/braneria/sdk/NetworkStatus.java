/*
 * Tells JavaScript the device's connection state through three JavascriptInterface methods. The
 * synchronized factory creates one shared instance on first use and keeps the Context from that
 * first call. Each query reads the active network again, calling it offline, cellular for the
 * mobile type, or wifi for any other connected type.
 */
package com.braneria.sdk;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.webkit.JavascriptInterface;

/**
 * NetworkStatus annotates a class with JavascriptInterface methods that javascript
 * uses to determine the current state of the devices Internet capabilities and does so
 * leveraging the Singleton pattern.
 */
final class NetworkStatus {

	private Context context;
	private static NetworkStatus singleton;

	private NetworkStatus() { }

	private NetworkStatus(Context context) {
		this.context = context;
	}

	/**
	 * The Context argument is used only on the first call. Later calls return the existing
	 * instance and ignore their argument.
	 */
	public static synchronized NetworkStatus getNetworkController(Context context) {
		if(singleton == null) {
			singleton = new NetworkStatus(context);
		}
		return singleton;
	}

	private static enum ConnectionStatus {
		OFFLINE, WIFI, CELLULAR
	}

	private ConnectionStatus getNetworkStatus() {
		final ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		final NetworkInfo activeNetwork = cm.getActiveNetworkInfo();
		// A null active network, meaning none at all, counts as offline, the same as a network
		// that is present but not connected.
		final boolean isConnected = activeNetwork != null && activeNetwork.isConnected();
		final ConnectionStatus status;
		if (isConnected) {
			// Any connected type other than mobile, ethernet for example, is reported as wifi.
			final boolean isWifi = activeNetwork.getType() != ConnectivityManager.TYPE_MOBILE;
			status = isWifi ? ConnectionStatus.WIFI : ConnectionStatus.CELLULAR;
		} else {
			status = ConnectionStatus.OFFLINE;
		}
		return status;
	}

	@JavascriptInterface
	public boolean isConnected() {
		return getNetworkStatus() != ConnectionStatus.OFFLINE;
	}

	@JavascriptInterface
	public boolean isCellular() {
		return getNetworkStatus() == ConnectionStatus.CELLULAR;
	}

	@JavascriptInterface
	public boolean isWifi() {
		return getNetworkStatus() == ConnectionStatus.WIFI;
	}
}
