// Stand-in for the Facebook Audience Network SDK's AdSize (the SDK is not available here): banner sizes.
package com.facebook.ads;

public final class AdSize {

    public static final AdSize BANNER_HEIGHT_50 = new AdSize(-1, 50);

    private AdSize(int width, int height) {
    }
}
