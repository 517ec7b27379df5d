/* Stand-in for the hm_FrameWork's HemaBaseResult, written for this project: success, msg and error_code of a reply. */
package com.welvatro.hm_FrameWork.result;

import org.json.JSONObject;

public class HemaBaseResult {
	private boolean success;
	private String msg;
	private int error_code;

	public HemaBaseResult(JSONObject json) {
		success = json.optBoolean("success");
		msg = json.optString("msg");
		error_code = json.optInt("error_code");
	}

	public boolean isSuccess() {
		return success;
	}

	public String getMsg() {
		return msg;
	}

	public int getError_code() {
		return error_code;
	}
}
