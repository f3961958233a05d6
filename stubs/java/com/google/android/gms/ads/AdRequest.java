/*
 * Stand-in for Google Mobile Ads' AdRequest: there is no ad server here, so a request carries
 * nothing that is ever sent.
 */
package com.google.android.gms.ads;

public class AdRequest {

    private AdRequest() {
    }

    public static class Builder {

        public Builder setRequestAgent(String requestAgent) {
            return this;
        }

        public AdRequest build() {
            return new AdRequest();
        }
    }
}
