/*
 * Mutable holder for one user's login state and identity: a login flag, token, uid, display name,
 * icon and source string. Each field is read and written only through its plain getter and setter,
 * with no checks or defaults, so unset fields stay null or false.
 */
package com.belratix.newssdk.bean;

public class UserInfo {

	private String from;
	/**
	 * Exposed as isLogin() and setLogin(), not getIsLogin().
	 */
	private boolean isLogin;
	private String token;
	private String uid;
	private String usericon;	
	private String username;
	public String getFrom() {
		return from;
	}
	public String getToken() {
		return token;
	}
	public String getUid() {
		return uid;
	}
	public String getUsericon() {
		return usericon;
	}
	public String getUsername() {
		return username;
	}
	public boolean isLogin() {
		return isLogin;
	}
	public void setFrom(String from) {
		this.from = from;
	}
	public void setLogin(boolean isLogin) {
		this.isLogin = isLogin;
	}
	public void setToken(String token) {
		this.token = token;
	}
	public void setUid(String uid) {
		this.uid = uid;
	}
	public void setUsericon(String usericon) {
		this.usericon = usericon;
	}
	public void setUsername(String username) {
		this.username = username;
	}
	
	
	
}
