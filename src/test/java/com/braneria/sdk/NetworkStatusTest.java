/*
 * Checks that NetworkStatus reflects the active network of the ConnectivityManager through
 * Robolectric's shadow: Wi-Fi, mobile, and none.
 */
package com.braneria.sdk;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNetworkInfo;

@RunWith(RobolectricTestRunner.class)
public class NetworkStatusTest {

	@Test
	public void reportsWifiCellularAndOffline() {
		Context context = RuntimeEnvironment.getApplication();
		// One instance is read again after each change, so its answers follow the current active
		// network and are not fixed when it is created.
		NetworkStatus status = NetworkStatus.getNetworkController(context);
		ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);

		shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
				ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
		assertEquals("true true false", status.isConnected() + " " + status.isWifi() + " " + status.isCellular());

		shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
				ConnectivityManager.TYPE_MOBILE, 0, true, NetworkInfo.State.CONNECTED));
		assertEquals("true false true", status.isConnected() + " " + status.isWifi() + " " + status.isCellular());

		// With no active network, all three checks are false.
		shadowOf(cm).setActiveNetworkInfo(null);
		assertEquals("false false false", status.isConnected() + " " + status.isWifi() + " " + status.isCellular());
	}
}
