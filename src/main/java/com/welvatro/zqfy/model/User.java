/*
 * Holds the logged-in user's six string fields. It is built either from explicit values, as
 * UserDBHelper.getUser does from a table row, or from a JSON object, and nothing changes the
 * fields afterwards.
 */
package com.welvatro.zqfy.model;

import org.json.JSONObject;

import java.io.Serializable;

/**
 * The logged-in user: client_login, client_save, and the row kept by UserDBHelper.
 */
public class User implements Serializable {
	private static final long serialVersionUID = 1L;

	private String id;
	private String username;
	private String nickname;
	private String mobile;
	private String avatar;
	private String token;

	public User(String id, String username, String nickname, String mobile, String avatar, String token) {
		this.id = id;
		this.username = username;
		this.nickname = nickname;
		this.mobile = mobile;
		this.avatar = avatar;
		this.token = token;
	}

	/**
	 * Delegates to the value constructor with optString results, so absent keys give empty
	 * strings. The other constructor passes its values through unchanged, null included.
	 */
	public User(JSONObject obj) {
		this(obj.optString("id"), obj.optString("username"), obj.optString("nickname"),
				obj.optString("mobile"), obj.optString("avatar"), obj.optString("token"));
	}

	public String getId() {
		return id;
	}

	public String getUsername() {
		return username;
	}

	public String getNickname() {
		return nickname;
	}

	public String getMobile() {
		return mobile;
	}

	public String getAvatar() {
		return avatar;
	}

	public String getToken() {
		return token;
	}
}
