// Stand-in for the Facebook Audience Network SDK's AdError (the SDK is not available here): why a load failed.
package com.facebook.ads;

public class AdError {

    private final String message;

    AdError(String message) {
        this.message = message;
    }

    @Override
    public String toString() {
        return message;
    }
}
