/*
 * Lists each server request the app makes, with its id, path, description and whether the path is
 * already absolute. getUrlPath builds the full address: SYS_ROOT is used as given, INIT is
 * appended to a configurable root, and every other request is appended to the web-service root
 * held by FyApplication. Ids are not unique (several entries use 17, two use 9), so the constant
 * itself identifies a request, not its id.
 */
package com.welvatro.zqfy;

import com.welvatro.hm_FrameWork.HemaHttpInfomation;
import com.welvatro.zqfy.model.SysInitInfo;

public enum FyHttpInformation implements HemaHttpInfomation {
	CLIENT_LOGIN(-1,"client_login", "登录",false),
	SYS_ROOT(0, "http://203.0.113.10/", "后台服务接口根路径" , true),
	INIT(1, "index.php/webservice/index/init", "初始化" , false),
	CLIENT_VERIFY(3, "client_verify", "验证用户名是否合法" , false),
	CLIENT_ADD(6, "client_add", "用户注册" , false),
	FILE_UPLOAD(07, "file_upload", "上传文件（图片，音频，视频）" , false),
	CODE_GET(04, "code_get", "申请随机验证码" , false),
	NOTICE_LIST(17, "notice_list", "获取用户通知列表" , false),
	CLIENT_LOGINOUT(9, "client_loginout", "退出登录" , false),
	ADVICE_ADD(32, "advice_add", "意见反馈" , false),
	DEVICE_SAVE(19, "device_save", "硬件注册保存" , false),
	PASSWORD_SAVE(16, "password_save", "修改并保存密码" , false),
	CODE_VERIFY(5, "code_verify", "验证随机码" , false),
	HOSPITAL_GET(9, "hospital_get", "获取医院信息" , false),
	BLOG_LIST(10, "blog_list", "获取医院信息" , false),
	BLOG_GET(18, "blog_get", "获取医院信息" , false),
	TYPE_LIST(11, "type_list", "获取医院信息" , false),
	CLIENT_SAVE(15, "client_save", "保存用户资料" , false),
	DOCTOR_LIST(17, "doctor_list", "获取医院信息" , false),
	LOVE_ADD(17, "love_add", "获取医院信息" , false),
	REMOVE(17, "remove", "获取医院信息" , false),
	LOVE_LIST(17, "love_list", "获取医院信息" , false),
	ASK_ADD(17, "ask_add", "获取医院信息" , false),
	NOTICE_SAVEOPERATE(17, "notice_saveoperate", "获取医院信息" , false),
	IMG_LIST(17, "img_list", "获取医院信息" , false),
	PASSWORD_RESET(8, "password_reset", "重设密码" , false);
	
	private int id;
	private String urlPath;
	private String description;
	private boolean isRootPath;

	private FyHttpInformation(int id, String urlPath, String description,
			boolean isRootPath) {
		this.id = id;
		this.urlPath = urlPath;
		this.description = description;
		this.isRootPath = isRootPath;
	}

	@Override
	public int getId() {
		return id;
	}

	/**
	 * For any entry other than INIT, the root-based value from the first assignment is replaced,
	 * so FyApplication must already hold the SysInitInfo that INIT produced. Its
	 * getSys_web_service() is read directly, so a request built before then fails. Example:
	 * CLIENT_ADD yields getSys_web_service() + "client_add", while INIT yields the "sys_root"
	 * value + "index.php/webservice/index/init".
	 */
	@Override
	public String getUrlPath() {
		String urlPath;
		if (isRootPath) {
			urlPath = this.urlPath;
		} else {
			// the root is a setting (system property "sys_root"), the fixed address its default
			urlPath = System.getProperty("sys_root", SYS_ROOT.urlPath) + this.urlPath;
			// everything except INIT uses the service root returned by the server
			if (!this.equals(INIT)) {
				FyApplication application = FyApplication.getInstance();
				SysInitInfo info = application.getSysInitInfo();
				urlPath = info.getSys_web_service() + this.urlPath;
			}
		}
		return urlPath;
	}

	@Override
	public String getDescription() {
		return description;
	}

	@Override
	public boolean isRootPath() {
		return isRootPath;
	}
}
