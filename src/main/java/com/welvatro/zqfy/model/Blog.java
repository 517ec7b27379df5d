/*
 * Holds one record parsed from a JSON object: eight string fields that the constructor fills once
 * and that are afterwards only read through getters.
 */
package com.welvatro.zqfy.model;

import org.json.JSONObject;

import java.io.Serializable;

/**
 * An article, a carousel image or a collection: blog_list, blog_get, img_list, love_list.
 */
public class Blog implements Serializable {
	private static final long serialVersionUID = 1L;

	private String id;
	private String name;
	private String content;
	private String imgurl;
	private String imgurlbig;
	private String regdate;
	private String love_id;
	private String loveflag;

	/**
	 * optString yields an empty string for a missing key, so no field is ever null. A value that
	 * is not a string is stored as its text form.
	 */
	public Blog(JSONObject obj) {
		id = obj.optString("id");
		name = obj.optString("name");
		content = obj.optString("content");
		imgurl = obj.optString("imgurl");
		imgurlbig = obj.optString("imgurlbig");
		regdate = obj.optString("regdate");
		love_id = obj.optString("love_id");
		loveflag = obj.optString("loveflag");
	}

	public String getId() {
		return id;
	}

	public String getName() {
		return name;
	}

	public String getContent() {
		return content;
	}

	public String getImgurl() {
		return imgurl;
	}

	public String getImgurlbig() {
		return imgurlbig;
	}

	public String getRegdate() {
		return regdate;
	}

	public String getLove_id() {
		return love_id;
	}

	public String getLoveflag() {
		return loveflag;
	}
}
