/*
 * Holds the settings object parsed from a JSON reply: four strings and the page size, set once and
 * only read afterwards.
 */
package com.welvatro.zqfy.model;

import org.json.JSONObject;

import java.io.Serializable;

/**
 * The system settings that init answers: the service root, page size, service phone and update.
 */
public class SysInitInfo implements Serializable {
	private static final long serialVersionUID = 1L;

	private String sys_web_service;
	private int sys_pagesize;
	private String sys_service_phone;
	private String android_last_version;
	private String android_update_url;

	public SysInitInfo(JSONObject obj) {
		sys_web_service = obj.optString("sys_web_service");
		// optInt gives 0 when the key is absent or not numeric, so a missing page size reads as 0.
		// A numeric string such as "4" is converted to 4.
		sys_pagesize = obj.optInt("sys_pagesize");
		sys_service_phone = obj.optString("sys_service_phone");
		android_last_version = obj.optString("android_last_version");
		android_update_url = obj.optString("android_update_url");
	}

	public String getSys_web_service() {
		return sys_web_service;
	}

	public int getSys_pagesize() {
		return sys_pagesize;
	}

	public String getSys_service_phone() {
		return sys_service_phone;
	}

	public String getAndroid_last_version() {
		return android_last_version;
	}

	public String getAndroid_update_url() {
		return android_update_url;
	}
}
