/*
 * Fetches one ad unit's markup from an ad server over HTTP and shows it full screen in a WebView
 * inside a Dialog, reporting each step to the inherited InterstitialAdListener. load requests the
 * markup on a background thread and hands the result to the UI thread, where it is stored in
 * markup and reported as loaded or as NETWORK_NO_FILL. isReady tells whether stored markup is
 * waiting to be shown. show consumes that markup, so it must follow a successful load. It reports
 * shown at once, clicked whenever the ad navigates, and dismissed when the dialog closes.
 */
package com.mopub.mobileads;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.util.Log;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;

/**
 * Interstitial for one mNectar ad unit: loads its ad from the ad server and shows it full screen.
 */
public class MnectarMoPubInterstitial extends MoPubInterstitial {

    // System property with the ad server's address, read on every load.
    public static final String AD_SERVER_PROPERTY = "mnectar.adserver";
    /**
     * Used only when the system property is not set.
     */
    private static final String DEFAULT_AD_SERVER = "http://localhost:8080";

    /**
     * Null means that no ad is ready. This field is written only on the UI thread, by the load
     * callback and by show.
     */
    private String markup;

    public MnectarMoPubInterstitial(Activity activity, String adUnitId) {
        super(activity, adUnitId);
    }

    public void load() {
        // Read on the calling thread once per load, so a property changed between loads takes
        // effect on the next load.
        final String server = System.getProperty(AD_SERVER_PROPERTY, DEFAULT_AD_SERVER);
        // The request runs off the main thread, because Android does not allow network I/O on it.
        new Thread(() -> {
            String ad = null;
            try {
                // The ad unit id is form-encoded: "offer" stays the same, and "a b" becomes "a+b".
                HttpURLConnection connection = (HttpURLConnection) new URL(server + "/ad?adUnitId="
                        + URLEncoder.encode(getAdUnitId(), "UTF-8")).openConnection();
                // Any other status, such as a 204 no-fill answer, leaves ad null.
                if (connection.getResponseCode() == HttpURLConnection.HTTP_OK) {
                    ad = read(connection.getInputStream());
                }
                connection.disconnect();
            } catch (IOException e) {
                Log.d("MoPub", "mNectar ad server unreachable: " + e);
            }
            final String loaded = ad;
            getActivity().runOnUiThread(() -> {
                // An empty body counts as no ad, the same as null.
                markup = loaded == null || loaded.isEmpty() ? null : loaded;
                InterstitialAdListener listener = getInterstitialAdListener();
                // Without a listener the markup is still stored, so isReady can be true even
                // though no callback was made.
                if (listener == null) {
                    return;
                }
                if (markup != null) {
                    listener.onInterstitialLoaded(this);
                } else {
                    // Null, empty and failed responses all end up as NETWORK_NO_FILL.
                    listener.onInterstitialFailed(this, MoPubErrorCode.NETWORK_NO_FILL);
                }
            });
        }).start();
    }

    public boolean isReady() {
        return markup != null;
    }

    /**
     * Creates views and a dialog, so it has to run on the UI thread.
     */
    public void show() {
        final Activity activity = getActivity();
        WebView webView = new WebView(activity);
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                Log.v("MoPub", "[MnectarMoPubInterstitial]: clicked " + url);
                InterstitialAdListener listener = getInterstitialAdListener();
                if (listener != null) {
                    listener.onInterstitialClicked(MnectarMoPubInterstitial.this);
                }
                activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
                return true;
            }
        });
        webView.loadDataWithBaseURL(null, markup, "text/html", "UTF-8", null);
        // Clearing the markup makes isReady false, so each loaded ad is shown once.
        markup = null;

        Dialog dialog = new Dialog(activity, android.R.style.Theme_Black_NoTitleBar_Fullscreen);
        dialog.setContentView(webView);
        // Runs on any dismissal, including a back press.
        dialog.setOnDismissListener(d -> {
            InterstitialAdListener listener = getInterstitialAdListener();
            if (listener != null) {
                listener.onInterstitialDismissed(this);
            }
        });
        dialog.show();
        // Shown is reported right after dialog.show is called.
        InterstitialAdListener listener = getInterstitialAdListener();
        if (listener != null) {
            listener.onInterstitialShown(this);
        }
    }

    /**
     * Reads the whole stream in 4096-byte chunks, closes it through try-with-resources, and
     * decodes the bytes as UTF-8.
     */
    private static String read(InputStream in) throws IOException {
        try (InputStream input = in) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            for (int n; (n = input.read(buffer)) != -1; ) {
                out.write(buffer, 0, n);
            }
            return out.toString("UTF-8");
        }
    }
}
