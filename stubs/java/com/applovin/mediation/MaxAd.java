// Stand-in for the AppLovin MAX SDK's MaxAd (the SDK is not available here): the ad a callback is about.
package com.applovin.mediation;

public interface MaxAd {
}
