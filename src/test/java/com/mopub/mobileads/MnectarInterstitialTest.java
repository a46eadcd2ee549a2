/*
 * Drives MnectarInterstitial against a local AdServer that serves ads from a temporary folder and
 * records each listener callback as a string in events. The tests cover a full load, show, click
 * and dismiss cycle, two adapters sharing one ad unit, a new Activity, no-fill and non-Activity
 * failures, silence after onInvalidate, and a show called before its load has finished.
 */
package com.mopub.mobileads;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.ViewGroup;
import android.webkit.WebView;

import adserver.AdServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class MnectarInterstitialTest {

    /**
     * Every ad file links to this URL.
     */
    private static final String LINK = "https://example.com/offer";

    /**
     * JUnit creates a new empty folder for each test and removes it afterwards.
     */
    @Rule
    public TemporaryFolder ads = new TemporaryFolder();

    private AdServer server;
    private Activity activity;
    /**
     * Callbacks are recorded in order, and tests compare the whole list. The list is synchronized
     * because the test thread reads it while callbacks add to it.
     */
    private final List<String> events = Collections.synchronizedList(new ArrayList<>());
    private final CustomEventInterstitial.CustomEventInterstitialListener listener =
            new CustomEventInterstitial.CustomEventInterstitialListener() {
        public void onInterstitialLoaded() { events.add("loaded"); }
        public void onInterstitialFailed(MoPubErrorCode errorCode) { events.add("failed " + errorCode); }
        public void onInterstitialShown() { events.add("shown"); }
        public void onInterstitialClicked() { events.add("clicked"); }
        public void onInterstitialDismissed() { events.add("dismissed"); }
    };

    @Before
    public void setUp() throws Exception {
        // Only these two ad units have files; any other id, such as "no-ad" or "early-show", gets
        // a 204 from the server.
        for (String adUnitId : new String[] {"offer", "invalidated"}) {
            Files.writeString(ads.newFile(adUnitId + ".html").toPath(), "<a href=\"" + LINK + "\">Offer</a>");
        }
        server = new AdServer(ads.getRoot());
        System.setProperty(MnectarMoPubInterstitial.AD_SERVER_PROPERTY, server.url());
        activity = Robolectric.buildActivity(Activity.class).setup().get();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /**
     * With wait set, polls up to 500 times at 10 ms each (about 5 s) until the first event
     * arrives, idling the main looper each time. Without it, returns as soon as the load has
     * started.
     */
    private MnectarInterstitial load(String adUnitId, boolean wait) throws InterruptedException {
        MnectarInterstitial adapter = new MnectarInterstitial();
        adapter.loadInterstitial(activity, listener, Collections.emptyMap(),
                Collections.singletonMap("adUnitId", adUnitId));
        for (int i = 0; wait && events.isEmpty() && i < 500; i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        return adapter;
    }

    private static WebView shownAd() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        return (WebView) ((ViewGroup) dialog.findViewById(android.R.id.content)).getChildAt(0);
    }

    @Test
    public void loadsShowsClicksAndDismissesAnAd() throws Exception {
        MnectarInterstitial adapter = load("offer", true);
        adapter.showInterstitial();
        WebView ad = shownAd();
        shadowOf(ad).getWebViewClient().shouldOverrideUrlLoading(ad, LINK);
        ShadowDialog.getLatestDialog().onBackPressed();
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(Arrays.asList("loaded", "shown", "clicked", "dismissed"), events);
        Intent link = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, link.getAction());
        assertEquals(LINK, link.getDataString());
    }

    @Test
    public void aSharedAdUnitFollowsItsNewestAdapterAndActivity() throws Exception {
        // The second load of the same ad unit follows the first, and the first adapter is then
        // invalidated; showing the second must still report shown exactly once.
        MnectarInterstitial first = load("offer", true);
        events.clear();
        MnectarInterstitial second = load("offer", true);
        first.onInvalidate();
        events.clear();
        second.showInterstitial();
        assertEquals(Arrays.asList("shown"), events);

        // After loading from a new Activity, the ad's WebView must belong to that Activity.
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        events.clear();
        load("offer", true).showInterstitial();
        assertSame(activity, shownAd().getContext());
    }

    @Test
    public void reportsFailuresAndStaysQuietWhenItShould() throws Exception {
        load("no-ad", true);
        assertEquals(Arrays.asList("failed NETWORK_NO_FILL"), events);

        events.clear();
        // An application Context is not an Activity, so the failure comes back at once without
        // waiting. The server count stays at 1 (the "no-ad" request), which shows that no request
        // was made.
        new MnectarInterstitial().loadInterstitial(RuntimeEnvironment.getApplication(), listener,
                Collections.emptyMap(), Collections.singletonMap("adUnitId", "not-activity"));
        assertEquals(Arrays.asList("failed ADAPTER_CONFIGURATION_ERROR"), events);
        assertEquals(1, server.requests());

        events.clear();

        MnectarInterstitial adapter = load("invalidated", true);
        events.clear();
        // After onInvalidate, neither showing nor dismissing the ad may reach the listener.
        adapter.onInvalidate();
        adapter.showInterstitial();
        ShadowDialog.getLatestDialog().onBackPressed();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(Collections.emptyList(), events);

        // Reset so that getLatestDialog is null; a show called before the load has answered must
        // not open a dialog.
        ShadowDialog.reset();
        load("early-show", false).showInterstitial();
        assertNull(ShadowDialog.getLatestDialog());
    }
}
