// Stand-in for the ad service's banner view, which is not served here and is not rebuilt. It
// requests no ad: once loadAd is called it shows a plain grey placeholder banner.
package com.google.android.gms.ads;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.TextView;

public class AdView extends TextView {
    public AdView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setGravity(Gravity.CENTER);
        setTextColor(Color.BLACK);
    }

    /** Shows the placeholder banner in place of an ad; nothing is requested. */
    public void loadAd(AdRequest adRequest) {
        // Real loadAd fetches an ad; here, fixed text.
        setBackgroundColor(Color.LTGRAY);
        setText("Ad");
    }
}
