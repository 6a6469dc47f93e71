// Stand-in for the Google Mobile Ads SDK's banner view (an ad service, not rebuilt here):
// it loads nothing and shows a plain grey placeholder box.
package com.google.android.gms.ads;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.View;

public class AdView extends View {
    public AdView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setBackgroundColor(Color.DKGRAY);
    }

    /**
     * Loads nothing; the SDK requests an ad.
     */
    public void loadAd(AdRequest request) {
    }
}
