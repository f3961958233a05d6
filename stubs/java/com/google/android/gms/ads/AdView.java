/*
 * Stand-in for Google Mobile Ads' banner AdView: a View that can sit in a layout and shows
 * nothing, since there is no ad server here.
 */
package com.google.android.gms.ads;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

public class AdView extends View {

    public AdView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void loadAd(AdRequest adRequest) {
    }
}
