package com.belratix.adagent.listener;

/**
 * What the host hears of an H5 ad (AdAgent.listener): loaded into its WebView, or not.
 */
public interface AdCallback {
	/** adJson is the promotion the ad shows. */
	void onAdLoaded(String key, String adJson);

	void onAdFailed(String key, String msg);
}
