package com.welvatro.zqfy;

import android.app.Application;

import com.welvatro.zqfy.db.UserDBHelper;
import com.welvatro.zqfy.model.SysInitInfo;
import com.welvatro.zqfy.model.User;

import xtom.frame.XtomConfig;
import xtom.frame.util.XtomSharedPreferencesUtil;

/**
 * Holds the system settings from init and the logged-in user.
 */
public class FyApplication extends Application {
	private static FyApplication application;
	private SysInitInfo sysInitInfo;
	private User user;

	@Override
	public void onCreate() {
		super.onCreate();
		application = this;
		// the Wi-Fi-only image setting that SettingActivity saved
		XtomConfig.IMAGELOAD_ONLYWIFI = "true".equals(XtomSharedPreferencesUtil.get(this,
				"imageload_onlywifi"));
	}

	public static FyApplication getInstance() {
		return application;
	}

	public SysInitInfo getSysInitInfo() {
		return sysInitInfo;
	}

	public void setSysInitInfo(SysInitInfo sysInitInfo) {
		this.sysInitInfo = sysInitInfo;
	}

	/**
	 * The logged-in user, read from the database when memory has none; null when logged out.
	 */
	public User getCurrentUser() {
		if (user == null)
			user = new UserDBHelper(this).getUser();
		return user;
	}

	public void setUser(User user) {
		this.user = user;
	}
}
