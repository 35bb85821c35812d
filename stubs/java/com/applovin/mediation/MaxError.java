// Stand-in for the AppLovin MAX SDK's MaxError (the SDK is not available here): why a load or show failed.
package com.applovin.mediation;

public interface MaxError {
}
