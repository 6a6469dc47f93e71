// Stand-in for the Google Mobile Ads SDK's native express view (an ad service, not rebuilt
// here): like the AdView stand-in, a plain placeholder box that loads nothing.
package com.google.android.gms.ads;

import android.content.Context;
import android.util.AttributeSet;

public class NativeExpressAdView extends AdView {
    public NativeExpressAdView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
