// Stand-in for the Facebook Audience Network SDK's Ad (the SDK is not available here): what every ad is.
package com.facebook.ads;

public interface Ad {
}
