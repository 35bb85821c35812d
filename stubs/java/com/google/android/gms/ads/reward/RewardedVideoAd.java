// Stand-in for the AdMob SDK's RewardedVideoAd (the SDK is not available here); the one instance comes
// from MobileAds.getRewardedVideoAdInstance.
package com.google.android.gms.ads.reward;

import com.google.android.gms.ads.AdRequest;

public interface RewardedVideoAd {

    void setRewardedVideoAdListener(RewardedVideoAdListener listener);

    void loadAd(String adUnitId, AdRequest request);

    boolean isLoaded();

    void show();
}
