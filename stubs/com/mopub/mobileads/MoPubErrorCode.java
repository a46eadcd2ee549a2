// Stand-in for the MoPub SDK's MoPubErrorCode: only the values that the adapter reports.
package com.mopub.mobileads;

public enum MoPubErrorCode {
    NETWORK_NO_FILL,
    ADAPTER_CONFIGURATION_ERROR
}
