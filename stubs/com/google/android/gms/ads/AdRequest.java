// Stand-in for Google Mobile Ads, which no registry serves here: an ad service is not rebuilt.
package com.google.android.gms.ads;

/** A request for an ad; the stand-in has no ads to give, so it carries nothing. */
public class AdRequest {

    public static class Builder {
        public Builder addTestDevice(String deviceHash) {
            return this;
        }

        public AdRequest build() {
            return new AdRequest();
        }
    }
}
