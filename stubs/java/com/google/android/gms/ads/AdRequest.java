// Stand-in for the AdMob SDK's AdRequest (the SDK is not available here): an empty request; test devices are ignored.
package com.google.android.gms.ads;

public final class AdRequest {

    /** Error code the stand-ins report when an ad has no unit id. */
    static final int ERROR_CODE_INVALID_REQUEST = 1;

    private AdRequest() {
    }

    public static final class Builder {

        /**
         * Device id ignored, unlike AdMob.
         */
        public Builder addTestDevice(String deviceId) {
            return this;
        }

        public AdRequest build() {
            return new AdRequest();
        }
    }
}
