package com.welvatro.zqfy;

import com.welvatro.hm_FrameWork.HemaNetTask;
import com.welvatro.hm_FrameWork.result.HemaBaseResult;
import com.welvatro.hm_FrameWork.result.HemaPageArrayResult;

import org.json.JSONObject;

import java.util.HashMap;

/**
 * A request of the web service whose reply holds objects of one model (or none, type null).
 */
public class FyNetTask extends HemaNetTask {
	private Class<?> type;

	public FyNetTask(FyHttpInformation information, HashMap<String, String> params, Class<?> type) {
		super(information, params);
		this.type = type;
	}

	@SuppressWarnings({ "unchecked", "rawtypes" })
	@Override
	public HemaBaseResult parseResult(JSONObject json) throws Exception {
		if (type == null)
			return new HemaBaseResult(json);
		return new HemaPageArrayResult(json, type);
	}
}
