// Stand-in for Google Mobile Ads' interstitial: there is no ad network, so it is never loaded.
package com.google.android.gms.ads;

public class InterstitialAd {

	public boolean isLoaded() {
		return false;
	}

	public void show() {
	}
}
