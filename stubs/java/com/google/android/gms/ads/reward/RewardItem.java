// Stand-in for the AdMob SDK's RewardItem (the SDK is not available here): the type and amount of a reward.
package com.google.android.gms.ads.reward;

public interface RewardItem {

    String getType();

    int getAmount();
}
