package com.belratix.newssdk.bean;

/**
 * The SDK's look, as ConfigHandle.setStyle and getStyle keep it. The code reads no member of it.
 */
public class StyleInfo {
}
