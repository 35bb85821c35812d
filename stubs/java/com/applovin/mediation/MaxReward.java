// Stand-in for the AppLovin MAX SDK's MaxReward (the SDK is not available here): what a watched ad grants.
package com.applovin.mediation;

public interface MaxReward {
}
