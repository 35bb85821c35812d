// Stand-in for the AdMob SDK's NativeExpressAdView (the SDK is not available here): the same plain
// view as the AdView stand-in, which loads at once when its unit id is set.
package com.google.android.gms.ads;

import android.content.Context;

/**
 * Extends AdView here; in the SDK both extend BaseAdView.
 */
public class NativeExpressAdView extends AdView {

    public NativeExpressAdView(Context context) {
        super(context);
    }
}
