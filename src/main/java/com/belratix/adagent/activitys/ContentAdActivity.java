package com.belratix.adagent.activitys;

/**
 * An ad place of the host, registered under its key (AdAgent.registerContentAd); the ad server
 * chooses the promotion shown there by the key.
 */
public class ContentAdActivity {
	private final String key;

	public ContentAdActivity(String key) {
		this.key = key;
	}

	public String getKey() {
		return key;
	}
}
