/* Stand-in for the hm_FrameWork's HemaArrayResult, written for this project: a reply whose "infor" array becomes models. */
package com.welvatro.hm_FrameWork.result;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;

public class HemaArrayResult<T> extends HemaBaseResult {
	private ArrayList<T> objects = new ArrayList<T>();

	/** Each item of "infor" is given to the type's constructor taking a JSONObject. */
	public HemaArrayResult(JSONObject json, Class<T> type) throws Exception {
		super(json);
		JSONArray infor = json.optJSONArray("infor");
		for (int i = 0; infor != null && i < infor.length(); i++)
			objects.add(type.getConstructor(JSONObject.class).newInstance(infor.getJSONObject(i)));
	}

	public ArrayList<T> getObjects() {
		return objects;
	}
}
