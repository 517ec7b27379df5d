/* Stand-in for the hm_FrameWork's HemaNetTask, written for this project: a request, its params and its reply parser. */
package com.welvatro.hm_FrameWork;

import com.welvatro.hm_FrameWork.result.HemaBaseResult;

import org.json.JSONObject;

import java.util.HashMap;

import xtom.frame.XtomObject;

public abstract class HemaNetTask extends XtomObject {
	private HemaHttpInfomation httpInformation;
	private HashMap<String, String> params;

	public HemaNetTask(HemaHttpInfomation httpInformation, HashMap<String, String> params) {
		this.httpInformation = httpInformation;
		this.params = params;
	}

	public HemaHttpInfomation getHttpInformation() {
		return httpInformation;
	}

	public HashMap<String, String> getParams() {
		return params;
	}

	/** Turns the reply's JSON into a result; any exception counts as a failed request. */
	public abstract HemaBaseResult parseResult(JSONObject json) throws Exception;
}
