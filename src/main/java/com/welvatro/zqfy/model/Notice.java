/*
 * Holds one notice parsed from a JSON object. looktype is the one field that can change after
 * construction, through setLooktype.
 */
package com.welvatro.zqfy.model;

import org.json.JSONObject;

import java.io.Serializable;

/**
 * A notice of the user: notice_list.
 */
public class Notice implements Serializable {
	private static final long serialVersionUID = 1L;

	private String id;
	private String nickname;
	private String avatar;
	private String content;
	private String regdate;
	private String looktype;

	/**
	 * Each field comes from optString, so an absent key gives an empty string and never null.
	 */
	public Notice(JSONObject obj) {
		id = obj.optString("id");
		nickname = obj.optString("nickname");
		avatar = obj.optString("avatar");
		content = obj.optString("content");
		regdate = obj.optString("regdate");
		looktype = obj.optString("looktype");
	}

	public String getId() {
		return id;
	}

	public String getNickname() {
		return nickname;
	}

	public String getAvatar() {
		return avatar;
	}

	public String getContent() {
		return content;
	}

	public String getRegdate() {
		return regdate;
	}

	public String getLooktype() {
		return looktype;
	}

	/**
	 * This is the class's only setter; every other field keeps the value it was parsed with.
	 */
	public void setLooktype(String looktype) {
		this.looktype = looktype;
	}
}
