// Stand-in for the Facebook Audience Network SDK's RewardData (the SDK is not available here): who is
// rewarded and with what; the stand-in ads do not read it.
package com.facebook.ads;

public class RewardData {

    public RewardData(String userId, String currency) {
    }
}
