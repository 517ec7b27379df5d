/*
 * Holds one doctor record parsed from a JSON object: eleven string fields set once by the
 * constructor and only read afterwards. The two images each come as a pair of keys,
 * imgurl1/imgurl1big and imgurl2/imgurl2big.
 */
package com.welvatro.zqfy.model;

import org.json.JSONObject;

import java.io.Serializable;

/**
 * A doctor: doctor_list.
 */
public class Doctor implements Serializable {
	private static final long serialVersionUID = 1L;

	private String id;
	private String nickname;
	private String avatar;
	private String position;
	private String office_name;
	private String brief;
	private String begood;
	private String imgurl1;
	private String imgurl1big;
	private String imgurl2;
	private String imgurl2big;

	/**
	 * Every field goes through optString, so an absent key leaves an empty string rather than
	 * null, and no getter returns null.
	 */
	public Doctor(JSONObject obj) {
		id = obj.optString("id");
		nickname = obj.optString("nickname");
		avatar = obj.optString("avatar");
		position = obj.optString("position");
		office_name = obj.optString("office_name");
		brief = obj.optString("brief");
		begood = obj.optString("begood");
		imgurl1 = obj.optString("imgurl1");
		imgurl1big = obj.optString("imgurl1big");
		imgurl2 = obj.optString("imgurl2");
		imgurl2big = obj.optString("imgurl2big");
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

	public String getPosition() {
		return position;
	}

	public String getOffice_name() {
		return office_name;
	}

	public String getBrief() {
		return brief;
	}

	public String getBegood() {
		return begood;
	}

	public String getImgurl1() {
		return imgurl1;
	}

	public String getImgurl1big() {
		return imgurl1big;
	}

	public String getImgurl2() {
		return imgurl2;
	}

	public String getImgurl2big() {
		return imgurl2big;
	}
}
