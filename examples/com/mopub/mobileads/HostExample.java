/*
 * Acts as the MoPub host: it creates MnectarInterstitial by class name and loads it against a
 * local AdServer whose ads come from a folder. It then shows the ad, taps its first link, closes
 * the dialog and invalidates the adapter, and finally loads an ad unit that has no ad. The
 * answered flag, which every listener callback sets, is the only link between the callbacks and
 * the polling loop in load.
 */
package com.mopub.mobileads;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.ViewGroup;
import android.webkit.WebView;

import adserver.AdServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;

import java.io.File;
import java.util.Collections;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Plays the MoPub SDK's part: loads MnectarInterstitial by class name, shows the ad, taps its
 * link and closes it, then asks for an ad unit that has no ad.
 */
@RunWith(RobolectricTestRunner.class)
public class HostExample {

    /**
     * Reset by load and set by print; load polls this flag until some callback arrives.
     */
    private boolean answered;

    private final CustomEventInterstitial.CustomEventInterstitialListener listener =
            new CustomEventInterstitial.CustomEventInterstitialListener() {
        public void onInterstitialLoaded() { print("onInterstitialLoaded"); }
        public void onInterstitialFailed(MoPubErrorCode errorCode) { print("onInterstitialFailed " + errorCode); }
        public void onInterstitialShown() { print("onInterstitialShown"); }
        public void onInterstitialClicked() { print("onInterstitialClicked"); }
        public void onInterstitialDismissed() { print("onInterstitialDismissed"); }
    };

    private void print(String callback) {
        answered = true;
        System.out.println("host got " + callback);
    }

    @Test
    public void run() throws Exception {
        // Sends android.util.Log output, such as the adapter's click log, to standard output.
        ShadowLog.stream = System.out;
        AdServer server = new AdServer(new File("stubs/adserver/ads"));
        // Must be set before any load, because the interstitial reads this property each time it
        // loads.
        System.setProperty(MnectarMoPubInterstitial.AD_SERVER_PROPERTY, server.url());
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();

        CustomEventInterstitial adapter = load(activity, "demo");
        adapter.showInterstitial();
        // The ad's WebView is the first child of the content view of the newest dialog.
        WebView ad = (WebView) ((ViewGroup) ShadowDialog.getLatestDialog()
                .findViewById(android.R.id.content)).getChildAt(0);
        // Finds the first href in the markup that was handed to loadDataWithBaseURL.
        Matcher link = Pattern.compile("href=\"([^\"]+)\"").matcher(shadowOf(ad).getLastLoadDataWithBaseURL().data);
        link.find();
        // Calling the WebViewClient directly stands in for a tap; the adapter reports a click and
        // starts a VIEW intent, which the next line reads back.
        shadowOf(ad).getWebViewClient().shouldOverrideUrlLoading(ad, link.group(1));
        System.out.println("opened " + shadowOf(activity).getNextStartedActivity().getDataString());
        // Back press dismisses the dialog; idling the main looper lets the dismiss callback run.
        ShadowDialog.getLatestDialog().onBackPressed();
        shadowOf(Looper.getMainLooper()).idle();
        adapter.onInvalidate();

        // "no-ad" has no file on the server, which answers 204, so this load ends in
        // onInterstitialFailed.
        load(activity, "no-ad");
        server.stop();
    }

    /**
     * Creates the adapter by reflection from its class name.
     */
    private CustomEventInterstitial load(Activity activity, String adUnitId) throws Exception {
        CustomEventInterstitial adapter = Class.forName("com.mopub.mobileads.MnectarInterstitial")
                .asSubclass(CustomEventInterstitial.class).getDeclaredConstructor().newInstance();
        answered = false;
        adapter.loadInterstitial(activity, listener, Collections.emptyMap(),
                Collections.singletonMap("adUnitId", adUnitId));
        // The answer comes from another thread through the main looper, which Robolectric only
        // runs when it is idled; there is no time limit on this wait.
        while (!answered) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        return adapter;
    }
}
