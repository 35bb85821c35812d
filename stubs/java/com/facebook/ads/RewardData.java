// Stand-in for the Facebook Audience Network SDK's RewardData (the SDK is not available here): who is
// rewarded and with what; the stand-in ads only keep it.
package com.facebook.ads;

public class RewardData {

    private final String userId;
    private final String currency;

    public RewardData(String userId, String currency) {
        this.userId = userId;
        this.currency = currency;
    }
}
