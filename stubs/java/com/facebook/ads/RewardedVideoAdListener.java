// Stand-in for the Facebook Audience Network SDK's RewardedVideoAdListener (the SDK is not available here).
package com.facebook.ads;

public interface RewardedVideoAdListener extends AdListener {

    void onRewardedVideoCompleted();

    void onRewardedVideoClosed();
}
