// Stand-in for Google Mobile Ads, which no registry serves here: an ad service is not rebuilt.
package com.google.android.gms.ads;

import android.content.Context;

/** Nothing to set up: the stand-in has no ad service to reach. */
public class MobileAds {
    public static void initialize(Context context) {
    }
}
