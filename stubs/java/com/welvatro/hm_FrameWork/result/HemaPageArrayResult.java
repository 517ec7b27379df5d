/* Stand-in for the hm_FrameWork's HemaPageArrayResult, written for this project: an array result of one page. */
package com.welvatro.hm_FrameWork.result;

import org.json.JSONObject;

public class HemaPageArrayResult<T> extends HemaArrayResult<T> {
	public HemaPageArrayResult(JSONObject json, Class<T> type) throws Exception {
		super(json, type);
	}
}
