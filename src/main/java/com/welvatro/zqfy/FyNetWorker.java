/*
 * Turns each request of the web service into an FyNetTask and starts it with the inherited
 * executeTask. Every public method passes three things: the request's FyHttpInformation, the model
 * class its reply is parsed into (null when the reply carries no objects), and alternating
 * name/value strings. task() pairs those strings into the parameter map. The silent login reads
 * the username and password that LoginActivity saved in shared preferences. When it succeeds, the
 * returned user is stored in FyApplication and UserDBHelper, just as LoginActivity does after a
 * normal login.
 */
package com.welvatro.zqfy;

import android.content.Context;

import com.welvatro.hm_FrameWork.HemaNetTask;
import com.welvatro.hm_FrameWork.HemaNetWorker;
import com.welvatro.hm_FrameWork.result.HemaArrayResult;
import com.welvatro.hm_FrameWork.result.HemaBaseResult;
import com.welvatro.zqfy.db.UserDBHelper;
import com.welvatro.zqfy.model.Blog;
import com.welvatro.zqfy.model.Doctor;
import com.welvatro.zqfy.model.Hospital;
import com.welvatro.zqfy.model.Notice;
import com.welvatro.zqfy.model.SysInitInfo;
import com.welvatro.zqfy.model.User;

import java.util.HashMap;

import xtom.frame.util.XtomSharedPreferencesUtil;

/**
 * One method per request of the web service.
 */
public class FyNetWorker extends HemaNetWorker {

	public FyNetWorker(Context context) {
		super(context);
	}

	/** Builds a task from name/value pairs; a null value is left out. */
	private FyNetTask task(FyHttpInformation information, Class<?> type, String... params) {
		HashMap<String, String> map = new HashMap<String, String>();
		// Reads params as name, value, name, value, so an odd count fails at params[i + 1].
		// Example: ("token", "t", "nickname", null, "mobile", "m") gives the map {token=t,
		// mobile=m}, and no nickname field is sent at all.
		for (int i = 0; i < params.length; i += 2)
			if (params[i + 1] != null)
				map.put(params[i], params[i + 1]);
		return new FyNetTask(information, map, type);
	}

	/**
	 * Every public request method uses this. The task starts at once, so callers get the reply
	 * only through their listener callbacks.
	 */
	private void execute(FyHttpInformation information, Class<?> type, String... params) {
		executeTask(task(information, type, params));
	}

	@Override
	protected HemaNetTask getAutoLoginTask() {
		// These are the keys that LoginActivity writes after a successful login.
		String username = XtomSharedPreferencesUtil.get(mContext, "username");
		String password = XtomSharedPreferencesUtil.get(mContext, "password");
		// Without both saved values, no login task is built and null is returned.
		if (isNull(username) || isNull(password))
			return null;
		// Same request as clientLogin, but returned for the framework to run instead of executed
		// here.
		return task(FyHttpInformation.CLIENT_LOGIN, User.class, "username", username, "password", password);
	}

	@SuppressWarnings("unchecked")
	@Override
	protected String onAutoLoginSuccess(HemaBaseResult loginResult) {
		// The login reply is read as a list whose first object is the user; an empty list would
		// throw here.
		User user = ((HemaArrayResult<User>) loginResult).getObjects().get(0);
		// Memory and database both get the user, so FyApplication.getCurrentUser still finds it
		// after the process restarts.
		FyApplication.getInstance().setUser(user);
		new UserDBHelper(mContext).saveUser(user);
		return user.getToken();
	}

	public void init() {
		execute(FyHttpInformation.INIT, SysInitInfo.class);
	}

	public void clientLogin(String username, String password) {
		execute(FyHttpInformation.CLIENT_LOGIN, User.class, "username", username, "password", password);
	}

	public void clientLoginout(String token) {
		// With type null, FyNetTask parses the reply into a plain HemaBaseResult.
		execute(FyHttpInformation.CLIENT_LOGINOUT, null, "token", token);
	}

	/** Saves the nickname and/or the mobile (null: unchanged). */
	public void clientSave(String token, String nickname, String mobile) {
		// PersonalCenterActivity passes null for the field it is not editing.
		execute(FyHttpInformation.CLIENT_SAVE, User.class, "token", token, "nickname", nickname, "mobile", mobile);
	}

	public void passwordSave(String token, String keytype, String old_password, String new_password) {
		execute(FyHttpInformation.PASSWORD_SAVE, null, "token", token, "keytype", keytype, "old_password",
				old_password, "new_password", new_password);
	}

	public void hospitalGet() {
		execute(FyHttpInformation.HOSPITAL_GET, Hospital.class);
	}

	public void imgList() {
		execute(FyHttpInformation.IMG_LIST, Blog.class);
	}

	public void blogList(String keytype, String keyid, String page) {
		execute(FyHttpInformation.BLOG_LIST, Blog.class, "keytype", keytype, "keyid", keyid, "page", page);
	}

	public void blogGet(String token, String id) {
		execute(FyHttpInformation.BLOG_GET, Blog.class, "token", token, "id", id);
	}

	public void typeList(String keytype, String parentid) {
		// Its reply is parsed into Hospital objects, the same model that hospitalGet uses.
		execute(FyHttpInformation.TYPE_LIST, Hospital.class, "keytype", keytype, "parentid", parentid);
	}

	public void doctorList(String keytype, String keyid) {
		execute(FyHttpInformation.DOCTOR_LIST, Doctor.class, "keytype", keytype, "keyid", keyid);
	}

	public void loveAdd(String token, String keytype, String keyid) {
		execute(FyHttpInformation.LOVE_ADD, null, "token", token, "keytype", keytype, "keyid", keyid);
	}

	public void loveList(String token, String keytype, String page) {
		execute(FyHttpInformation.LOVE_LIST, Blog.class, "token", token, "keytype", keytype, "page", page);
	}

	/** str is handed back to the listener, which reads which list lost an item from it. */
	public void remove(String token, String keytype, String keyid, String str) {
		execute(FyHttpInformation.REMOVE, null, "token", token, "keytype", keytype, "keyid", keyid, "str", str);
	}

	public void noticeList(String token, String noticetype, String page) {
		execute(FyHttpInformation.NOTICE_LIST, Notice.class, "token", token, "noticetype", noticetype, "page", page);
	}

	public void noticeSaveOperate(String token, String id, String keytype, String operatetype) {
		execute(FyHttpInformation.NOTICE_SAVEOPERATE, null, "token", token, "id", id, "keytype", keytype,
				"operatetype", operatetype);
	}

	public void adviceAdd(String token, String content) {
		execute(FyHttpInformation.ADVICE_ADD, null, "token", token, "content", content);
	}

	public void askAdd(String token, String content) {
		execute(FyHttpInformation.ASK_ADD, null, "token", token, "content", content);
	}

	public void deviceSave(String token, String deviceid, String devicetype, String channelid) {
		execute(FyHttpInformation.DEVICE_SAVE, null, "token", token, "deviceid", deviceid, "devicetype",
				devicetype, "channelid", channelid);
	}
}
