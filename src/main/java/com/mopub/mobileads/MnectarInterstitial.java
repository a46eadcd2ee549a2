package com.mopub.mobileads;

import android.app.Activity;
import android.content.Context;
import android.util.Log;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

/**
 * Adapter that serves MoPub interstitial requests through a MnectarMoPubInterstitial and relays
 * that object's callbacks to the MoPub custom event listener.
 */
public final class MnectarInterstitial extends CustomEventInterstitial implements MoPubInterstitial.InterstitialAdListener {
    
	// The map of the MoPub ad units with the corresponding MnectarMoPubInterstitial ad units
    private final static Map<String, MnectarMoPubInterstitial> MNECTAR_INTERSTITIAL_MAP 
    			= Collections.synchronizedMap(new HashMap<>());
    
    // Get one mNectar interstitial for each mNectar adUnitId
    private MnectarMoPubInterstitial interstitial;
    private CustomEventInterstitialListener interstitialListener;
    private static final String DEFAULT_MNECTAR_AD_UNIT_ID = "YOUR_AD_UNIT_ID";
            
    /*
     * MoPub CustomEventInterstitial implementation.
     */    
    @Override
    protected void loadInterstitial(Context context,
            CustomEventInterstitialListener customEventInterstitialListener,
            Map<String, Object> localExtras, Map<String, String> serverExtras) {
        interstitialListener = customEventInterstitialListener;
        // The interstitial is built from an Activity, so any other Context is reported as a
        // configuration error before anything is created.
        if (!(context instanceof Activity)) {
            interstitialListener.onInterstitialFailed(MoPubErrorCode.ADAPTER_CONFIGURATION_ERROR);
            return;
        }
                                
        // Used when the server extras carry no "adUnitId" key.
        String adUnitId = DEFAULT_MNECTAR_AD_UNIT_ID;
        
        // Get the adUnitId from the server extras, if present.
        if (serverExtras.containsKey("adUnitId")) {
            adUnitId = serverExtras.get("adUnitId");
        }        
        Log.v("MoPub", "Mnectar adUnitId = " + adUnitId);
                
        // Use synchronized block to be thread safe.
        synchronized (MnectarInterstitial.class) {
            // One shared interstitial per adUnitId across all adapter instances, so the last
            // adapter to load takes over its callbacks from any earlier one; it is replaced when
            // the load comes from another Activity.
            interstitial = MNECTAR_INTERSTITIAL_MAP.get(adUnitId);
            if (interstitial == null || interstitial.getActivity() != context) {
                interstitial = new MnectarMoPubInterstitial((Activity) context, adUnitId);
                MNECTAR_INTERSTITIAL_MAP.put(adUnitId, interstitial);
            }
            // Set inside the lock so the lookup, creation and listener hand-off happen as one step
            // against concurrent loads of the same adUnitId.
            interstitial.setInterstitialAdListener(this);
        }
        
        Log.v("MoPub", "[MnectarInterstitial]: loadInterstitial");
        interstitial.load();
    }

    @Override
    protected void showInterstitial() {
        // Assumes loadInterstitial ran past the Activity check; otherwise interstitial is still
        // null here.
        if (interstitial.isReady()) {
            Log.v("MoPub", "[MnectarInterstitial]: showInterstitial");
             interstitial.show();
        } else {
            Log.v("MoPub", "[MnectarInterstitial]: showInterstitial error");
            Log.d("MoPub", "Tried to show mNectar interstitial ad before it finished loading. Please try again.");
        }
    }

    @Override
    protected void onInvalidate() {
        if (interstitial != null) {
            // Detaches this adapter, unless a newer one has taken over, so the shared interstitial
            // in the map stops forwarding events to a listener MoPub has released.
            if (interstitial.getInterstitialAdListener() == this) {
                interstitial.setInterstitialAdListener(null);
            }
            // Only cleared when an interstitial exists, so an adapter that failed the Activity
            // check keeps its listener.
            interstitialListener = null;
        }
    }

    /*
     * MoPub InterstitialAdListener implementation.
     */    
    @Override
    public void onInterstitialLoaded(MoPubInterstitial interstitial) {

        Log.d("MoPub", "mNectar interstitial ad loaded successfully.");
        if (interstitialListener != null) {
            interstitialListener.onInterstitialLoaded();
        }

    }

    @Override
    public void onInterstitialFailed(MoPubInterstitial interstitial, MoPubErrorCode errorCode) {
        Log.d("MoPub", "mNectar interstitial ad failed to load.");
        if (interstitialListener != null) {
            // Every load failure is reported as no fill, whatever error code the interstitial
            // gave.
            interstitialListener.onInterstitialFailed(MoPubErrorCode.NETWORK_NO_FILL);
        }
    }

    @Override
    public void onInterstitialShown(MoPubInterstitial interstitial) {
        Log.d("MoPub", "mNectar interstitial ad shown.");
        if (interstitialListener != null) {
            interstitialListener.onInterstitialShown();
        }
    }

    @Override
    public void onInterstitialClicked(MoPubInterstitial interstitial) {
        Log.d("MoPub", "mNectar interstitial ad clicked.");
        if (interstitialListener != null) {
            interstitialListener.onInterstitialClicked();
        }
    }

    @Override
    public void onInterstitialDismissed(MoPubInterstitial interstitial) {
        Log.d("MoPub", "mNectar interstitial ad dismissed.");
        if (interstitialListener != null) {
            interstitialListener.onInterstitialDismissed();
        }
    }
}
