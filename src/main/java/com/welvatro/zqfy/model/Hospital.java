/*
 * Holds one record parsed from a JSON object: seven string fields fixed at construction. lat and
 * lng stay strings, so any use as coordinates has to parse them.
 */
package com.welvatro.zqfy.model;

import org.json.JSONObject;

import java.io.Serializable;

/**
 * The hospital (hospital_get), or a department / health type (type_list: id and name).
 */
public class Hospital implements Serializable {
	private static final long serialVersionUID = 1L;

	private String id;
	private String name;
	private String content;
	private String address;
	private String phone;
	private String lat;
	private String lng;

	/**
	 * optString turns missing keys into empty strings, so a record that carries only id and name
	 * still builds.
	 */
	public Hospital(JSONObject obj) {
		id = obj.optString("id");
		name = obj.optString("name");
		content = obj.optString("content");
		address = obj.optString("address");
		phone = obj.optString("phone");
		lat = obj.optString("lat");
		lng = obj.optString("lng");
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

	public String getAddress() {
		return address;
	}

	public String getPhone() {
		return phone;
	}

	public String getLat() {
		return lat;
	}

	public String getLng() {
		return lng;
	}
}
