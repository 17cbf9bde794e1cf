package com.belratix.newssdk.bean;

/**
 * One menu (channel) of a spot, as ConfigHandle.putMenuList and getMenuList keep them. The code
 * reads no member of it.
 */
public class MenuInfo {
}
