/*
 * Holds static settings for the ad client: a version string, endpoint URLs and a template URL.
 * AdAgent.reportAdClick builds its click reports from clickUrl. The URL fields are public and
 * non-final, so any code can read or reassign them at runtime.
 */
package com.belratix.config;

public class AdConfig {
	
	private static String version = "full-v1.0.1-20180814";
	
	public static String promotionUrl ="http://ads.example/promotion?from=m&u=";
	public static String clickUrl = "http://ads.example/promotion/clk";
	public static String clickUrlBackup="http://203.0.113.10:3000/promotion/clk";
	
	public static String clickUrlTest="http://10.10.32.240:3000/promotion/clk";

	public static String getVersion() {
		return version;
	}

	/**
	 * Always returns the fixed value "pro".
	 */
	public static String getEnvironment(){
		return "pro";
	}
	public static String getTemplateUrl(){
			return "http://ads.example/static/tpl/lbmSingleTab/default/index.html";
	}
}
