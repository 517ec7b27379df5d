/*
 * Shows one hospital's name, introduction and address with an image carousel, and sends taps on
 * its tiles to other screens. onCreate starts location updates, starts push when a user is logged
 * in, and requests the hospital. The hospital callbacks then request the image list, and both
 * results fill views found in findView. Pull-to-refresh runs the same chain again through init. A
 * push receiver saves the device id to the server and toggles a notice dot, which onResume also
 * recomputes from stored read flags.
 */
package com.welvatro.zqfy.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.location.Location;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RadioButton;
import android.widget.TextView;
import android.widget.Toast;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationListener;
import com.amap.api.location.LocationManagerProxy;
import com.amap.api.services.core.LatLonPoint;
import com.baidu.android.pushservice.PushManager;
import com.welvatro.hm_FrameWork.HemaNetTask;
import com.welvatro.hm_FrameWork.dialog.HemaButtonDialog;
import com.welvatro.hm_FrameWork.result.HemaBaseResult;
import com.welvatro.hm_FrameWork.result.HemaPageArrayResult;
import com.welvatro.zqfy.FyActivity;
import com.welvatro.zqfy.FyHttpInformation;
import com.welvatro.zqfy.R;
import com.welvatro.zqfy.adapter.ImgAdapter;
import com.welvatro.zqfy.model.Blog;
import com.welvatro.zqfy.model.Hospital;
import com.welvatro.zqfy.model.User;
import com.welvatro.zqfy.push.PushUtils;
import com.welvatro.zqfy.view.ChoiceToast;

import java.util.ArrayList;

import xtom.frame.view.XtomRefreshLoadmoreLayout;

public class MainActivity extends FyActivity {

	private LinearLayout ll_first;
	// 各个入口
	private ImageView call, location;
	private FrameLayout fl_dynamic, fl_introduce, fl_special, fl_health_center,
			fl_personal_center, fl_register, fl_msg, fl_clinic;
	private LinearLayout ll_hospital_detail, ll_map;
	// 定位
	private Double lat, lng;
	// 调起电话
	HemaButtonDialog dialog;
	/**
	 * Created lazily in onCreate and set back to null by stopLocation, so null here means no
	 * updates are pending.
	 */
	private LocationManagerProxy mAMapLocationManager = null;
	private ViewPager viewpager;
	private FrameLayout fl_failed, fl_progressbar;
	private ProgressBar progressbar;
	// 医院信息
	private TextView hospital_name, hospital_introduce, address;
	/**
	 * Null until the first HOSPITAL_GET success; the click handlers and the call dialog read it.
	 */
	private Hospital hospital;
	// 轮播图片实体
	private ArrayList<Blog> imgs = new ArrayList<Blog>();
	/**
	 * Built on the first image result; later results reuse it.
	 */
	private ImgAdapter adapter;
	// 刷新布局
	private XtomRefreshLoadmoreLayout layout;
	// 推送消息
	private PushReceiver pushReceiver;// 监听推送的接收器
	/**
	 * Notice dot for unread push messages, toggled by showNoticePoint and hideNoticePoint.
	 */
	private ImageView st_image;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// The content view is set ahead of super.onCreate; findView relies on this layout being in
		// place whenever it runs.
		setContentView(R.layout.activity_firstpage);
		super.onCreate(savedInstanceState);
		//开始定位
		if (mAMapLocationManager == null) {
			mAMapLocationManager = LocationManagerProxy.getInstance(mContext);
		}
		// Asks for fixes at most every 5000 ms or every 10 m moved; the listener stops updates
		// after its first non-null fix.
		mAMapLocationManager.requestLocationUpdates(
				"lbs", 5000, 10, amapListener);
		//启动推送
		startPush();
		init();
	}
	
	
	@Override
	protected void onDestroy() {
		// Location is released and the push receiver unregistered before the base teardown.
		stopLocation();
		unregisterPushReceiver();
		super.onDestroy();
	}


	/**
	 * 停止定位
	 */
	private void stopLocation() {
		if (mAMapLocationManager != null) {
			mAMapLocationManager.removeUpdates(amapListener);
			mAMapLocationManager.destory();
			// Clearing the field turns a later call into a no-op, for example the one from
			// onDestroy after a fix has already stopped updates.
			mAMapLocationManager = null;
		}
	}

	private AMapLocationListener amapListener = new AMapLocationListener() {

		@Override
		public void onStatusChanged(String provider, int status, Bundle extras) {

		}

		@Override
		public void onProviderEnabled(String provider) {

		}

		@Override
		public void onProviderDisabled(String provider) {

		}

		// Only the AMapLocation overload below records coordinates; this platform overload ignores
		// its fix.
		@Override
		public void onLocationChanged(Location location) {

		}

		@Override
		public void onLocationChanged(AMapLocation location) {
			log_d("定位....");
			// A null fix leaves lat and lng unchanged and keeps updates running.
			if (location != null) {
				lat = location.getLatitude();
				lng = location.getLongitude();
				log_i("lat:----" + String.valueOf(lat));
				log_i("lng:----" + String.valueOf(lng));
				// One fix is enough: updates stop here, so lat and lng keep the first position for
				// the rest of the screen's life.
				stopLocation();
			}
		}
	};

	/**
	 * Used for both the first load and pull-to-refresh. Only the hospital is requested here,
	 * because its success and failure callbacks each go on to request the image list.
	 */
	private void init() {
		getNetWorker().hospitalGet();

	}

	@Override
	protected void callBeforeDataBack(HemaNetTask netTask) {

	}

	@Override
	protected void callAfterDataBack(HemaNetTask netTask) {
		// Runs after every request, whether or not it succeeded, so the spinner is hidden and the
		// refresh layout shown even when loading fails.
		fl_progressbar.setVisibility(View.GONE);
		layout.setVisibility(View.VISIBLE);
	}

	@Override
	protected void callBackForServerSuccess(HemaNetTask netTask,
			HemaBaseResult baseResult) {
		FyHttpInformation info = (FyHttpInformation) netTask
				.getHttpInformation();
		switch (info) {
		case HOSPITAL_GET:
			@SuppressWarnings("unchecked")
			HemaPageArrayResult<Hospital> hosResult = (HemaPageArrayResult<Hospital>) baseResult;
			// Only the first hospital in the page result is used.
			hospital = hosResult.getObjects().get(0);
			log_i(hospital.toString());
			// 设置数据
			setData();
			// The image request is chained here, so the carousel loads after the hospital and each
			// refresh reloads both.
			getNetWorker().imgList();
			fl_failed.setVisibility(View.GONE);
			ll_first.setVisibility(View.VISIBLE);
			layout.refreshSuccess();
			break;
		case IMG_LIST:
			@SuppressWarnings("unchecked")
			HemaPageArrayResult<Blog> imgResult = (HemaPageArrayResult<Blog>) baseResult;
			// The list is cleared and refilled in place rather than replaced, because the adapter
			// was built around this same list object.
			imgs.clear();
			imgs.addAll(imgResult.getObjects());
			// The adapter, its page listener and the reset to page 0 are set up once; later lists
			// only notify the adapter.
			if (adapter == null) {
				adapter = new ImgAdapter(mContext, imgs,
						findViewById(R.id.allitem));
				viewpager.setAdapter(adapter);
				viewpager.setCurrentItem(0);
				viewpager.setOnPageChangeListener(new PageChangeListener(
						adapter));
			} else {
				adapter.notifyDataSetChanged();
			}
			break;
		}
	}

	/**
	 * Called only after hospital is assigned in the HOSPITAL_GET success branch.
	 */
	private void setData() {
		hospital_name.setText(hospital.getName());
		hospital_introduce.setText(hospital.getContent());
		address.setText(hospital.getAddress());

	}

	/**
	 * Only the hospital request has failure handling; a failed image request leaves the screen as
	 * it is.
	 */
	@Override
	protected void callBackForServerFailed(HemaNetTask netTask,
			HemaBaseResult baseResult) {
		FyHttpInformation info = (FyHttpInformation) netTask
				.getHttpInformation();
		switch (info) {
		case HOSPITAL_GET:
			// The image list is still requested after the hospital fails, so the carousel can fill
			// even while the failure panel shows.
			getNetWorker().imgList();
			fl_failed.setVisibility(View.VISIBLE);
			ll_first.setVisibility(View.GONE);
			layout.refreshFailed();
			break;
		}
	}

	/**
	 * Ends the same way as a server-side failure: failure panel shown, content hidden, refresh
	 * ended as failed.
	 */
	@Override
	protected void callBackForGetDataFailed(HemaNetTask netTask, int failedType) {
		FyHttpInformation info = (FyHttpInformation) netTask
				.getHttpInformation();
		switch (info) {
		case HOSPITAL_GET:
			getNetWorker().imgList();
			ll_first.setVisibility(View.GONE);
			fl_failed.setVisibility(View.VISIBLE);
			layout.refreshFailed();
			break;
		}
	}

	@Override
	protected void findView() {
		ll_first = (LinearLayout) findViewById(R.id.llfirst);
		fl_progressbar = (FrameLayout) findViewById(R.id.fl_progressbar);
		progressbar = (ProgressBar) findViewById(R.id.progressbar);
		// 显示信息
		hospital_name = (TextView) findViewById(R.id.hospital_name);
		hospital_introduce = (TextView) findViewById(R.id.hospital_introduce);
		location = (ImageView) findViewById(R.id.location);
		address = (TextView) findViewById(R.id.address);
		// 各按钮
		call = (ImageView) findViewById(R.id.call);
		fl_dynamic = (FrameLayout) findViewById(R.id.fl_dynamic);
		fl_introduce = (FrameLayout) findViewById(R.id.fl_introduce);
		fl_special = (FrameLayout) findViewById(R.id.fl_special);
		fl_health_center = (FrameLayout) findViewById(R.id.fl_health_center);
		fl_register = (FrameLayout) findViewById(R.id.fl_register);
		fl_msg = (FrameLayout) findViewById(R.id.fl_msg);
		fl_clinic = (FrameLayout) findViewById(R.id.fl_clinic);
		fl_personal_center = (FrameLayout) findViewById(R.id.fl_personal_center);
		// 详情入口以及导航入口
		ll_hospital_detail = (LinearLayout) findViewById(R.id.ll_hospital_detail);
		ll_map = (LinearLayout) findViewById(R.id.ll_map);
		// 轮播图片
		viewpager = (ViewPager) findViewById(R.id.viewpager);
		// 请求失败提示
		fl_failed = (FrameLayout) findViewById(R.id.fl_failed);
		// 刷新控件
		layout = (XtomRefreshLoadmoreLayout) findViewById(R.id.refreshloadmorelayout);
		st_image = (ImageView) findViewById(R.id.st_img);

	}

	@Override
	protected void getExras() {

	}

	@Override
	protected void setListener() {
		// 各个控件添加监听
		call.setOnClickListener(listener);
		ll_hospital_detail.setOnClickListener(listener);
		fl_dynamic.setOnClickListener(listener);
		fl_introduce.setOnClickListener(listener);
		fl_personal_center.setOnClickListener(listener);
		fl_clinic.setOnClickListener(listener);
		fl_special.setOnClickListener(listener);
		fl_register.setOnClickListener(listener);
		fl_health_center.setOnClickListener(listener);
		ll_map.setOnClickListener(listener);
		fl_msg.setOnClickListener(listener);
		// Pull-down runs init again; load-more is switched off on the next line.
		layout.setOnStartListener(onStartListener);
		layout.setLoadmoreable(false);
	}

	private XtomRefreshLoadmoreLayout.OnStartListener onStartListener = new XtomRefreshLoadmoreLayout.OnStartListener() {

		@Override
		public void onStartRefresh(XtomRefreshLoadmoreLayout v) {
			init();
		}

		@Override
		public void onStartLoadmore(XtomRefreshLoadmoreLayout v) {

		}
	};

	private View.OnClickListener listener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			// The dialog only shows the hospital's phone number; dialing happens only through
			// buttonListener's right button.
			case R.id.call:

				dialog = new HemaButtonDialog(mContext);
				dialog.setButtonListener(buttonListener);
				dialog.setLeftButtonText("取消");
				dialog.setRightButtonText("拨打");
				dialog.setText(hospital.getPhone());
				break;
			case R.id.ll_hospital_detail:
				Intent intent = new Intent(mContext, HospitalActivity.class);
				intent.putExtra("name", hospital.getName());
				intent.putExtra("num", hospital.getPhone());
				startActivity(intent);
				break;
			case R.id.ll_map:
				// Needs both a device fix and hospital coordinates. With a fix but without
				// hospital coordinates, the tap does nothing.
				if (lat != null && lng != null) {
					if (hospital.getLat() != null && hospital.getLng() != null) {
						Intent itRoute = new Intent(mContext,
								RouteSearchActivity.class);
						// Hospital coordinates go through Double.valueOf, while the device fix is
						// passed as stored.
						itRoute.putExtra(
								"toPoint",
								new LatLonPoint(Double.valueOf(
										hospital.getLat()).doubleValue(),
										Double.valueOf(hospital.getLng())
												.doubleValue()));
						itRoute.putExtra(
								"fromPoint",
								new LatLonPoint(lat, lng));
						itRoute.putExtra("toName", hospital.getName());
						startActivity(itRoute);
					}
				} else {
					// Shown while no fix has arrived, for example before the first
					// onLocationChanged or when every fix was null.
					showTextDialog("定位失败，暂不能查看路线");
				}
				break;
			case R.id.fl_dynamic:
				Intent itDynamic = new Intent(mContext,
						HospitalDynamicActivity.class);
				startActivity(itDynamic);
				break;
			case R.id.fl_introduce:
				Intent itIntro = new Intent(mContext,
						DepartmentsIntroduceActviity.class);
				startActivity(itIntro);
				break;
			case R.id.fl_special:
				Intent itSpecial = new Intent(mContext, SpecialActivity.class);
				startActivity(itSpecial);
				break;
			case R.id.fl_health_center:
				Intent itHealth = new Intent(mContext, HealthCenterActivity.class);
				startActivity(itHealth);
				break;
			case R.id.fl_register:
				// This tile only shows a 1000 ms toast.
				ChoiceToast.showToast(mContext, "暂未开通", 1000);
				break;
			case R.id.fl_msg:
				Intent itMsg = new Intent(mContext,MsgActivity.class);
				startActivity(itMsg);
				break;
			case R.id.fl_clinic:
				Intent itClinic =new Intent(mContext,ClinicActviity.class);
				startActivity(itClinic);
				break;
			case R.id.fl_personal_center:
				Intent itPersonal = new Intent(mContext,PersonalActivity.class);
				startActivity(itPersonal);
				break;
			default:
				break;
			}
		}
	};

	private HemaButtonDialog.OnButtonListener buttonListener = new HemaButtonDialog.OnButtonListener() {

		@Override
		public void onRightButtonClick(HemaButtonDialog dialog) {
			// ACTION_CALL dials at once without the dialer's confirmation, and on Android it needs
			// the CALL_PHONE permission.
			Intent intent = new Intent(Intent.ACTION_CALL,
					Uri.parse("tel:" + hospital.getPhone()));
			startActivity(intent);
			dialog.cancel();
		}

		@Override
		public void onLeftButtonClick(HemaButtonDialog dialog) {
			dialog.cancel();
		}
	};

	/**
	 * Keeps the adapter's indicator in step with the carousel by checking the radio button whose
	 * index matches the selected page.
	 */
	private class PageChangeListener implements ViewPager.OnPageChangeListener {
		ImgAdapter mAdapter;

		public PageChangeListener(ImgAdapter mAdapter) {
			this.mAdapter = mAdapter;
		}

		@Override
		public void onPageScrollStateChanged(int position) {

		}

		@Override
		public void onPageScrolled(int position, float positionOffset,
				int positionOffsetPixels) {
		}

		@Override
		public void onPageSelected(int position) {
			if (mAdapter != null) {
				ViewGroup indicator = mAdapter.getIndicator();
				if (indicator != null) {
					// Each indicator child is cast to RadioButton at the page's index; a missing
					// child is skipped.
					RadioButton rbt = (RadioButton) indicator
							.getChildAt(position);
					if (rbt != null) {
						rbt.setChecked(true);
					}
				}
			}
		}
	}

	/**
	 * 已登录时启动推送服务
	 */
	private void startPush() {
		// Push starts only if a user is logged in when the screen is created; a later login does
		// not start it from this screen.
		User user = getApplicationContext().getCurrentUser();
		if (user == null) {
			log_i("未登录，无需启动推动服务");
		} else {
			log_i("启动推送服务-----");
			PushManager.startWork(getApplicationContext(), 0,
					PushUtils.getMetaValue(this, "api_key"));
			// The receiver is registered only on this branch, which is why saveDevice can expect a
			// current user.
			registerPushReceiver();
		}
	}

	private class PushReceiver extends BroadcastReceiver {

		@Override
		public void onReceive(Context context, Intent intent) {
			handleEvent(intent);
		}

		private void handleEvent(Intent intent) {
			String action = intent.getAction();
			// A userId broadcast carries the push user id, which is sent to the server as the
			// device id.
			if ("com.welvatro.push.userId".equals(action)) {
				String userid = intent.getStringExtra("userId");
				saveDevice(userid);
			} else if ("com.welvatro.push.msg".equals(action)) {
				// For message broadcasts only flag 1 decides the dot, whereas hideNoticePoint also
				// checks flag 2.
				boolean unread = PushUtils.getmsgreadflag(
						getApplicationContext(), "1");
				if (unread) {
					showNoticePoint();
					log_i("有未读推送");
				} else {
					log_i("无未读推送");
					hideNoticePoint();
				}
			}
		}
	}

	private void registerPushReceiver() {
		// The guard keeps a second call from registering a second receiver.
		if (pushReceiver == null) {
			pushReceiver = new PushReceiver();
			IntentFilter mFilter = new IntentFilter("com.welvatro.push.userId");
			mFilter.addAction("com.welvatro.push.msg");
			registerReceiver(pushReceiver, mFilter);
		}
	}

	/**
	 * Does nothing when push was never started, so onDestroy can call it for users who are logged
	 * out.
	 */
	private void unregisterPushReceiver() {
		if (pushReceiver != null) {
			unregisterReceiver(pushReceiver);
		}
	}

	@Override
	protected void onResume() {
		hideNoticePoint();
		super.onResume();
	}

	/**
	 * Despite its name, this shows the dot when flag 1 or flag 2 is set, and hides it only when
	 * both are clear.
	 */
	private void hideNoticePoint() {
		log_i(PushUtils.getmsgreadflag(getApplicationContext(), "2") + "-------------------------2");
		log_i(PushUtils.getmsgreadflag(getApplicationContext(), "1") + "-------------------------1");
		if (PushUtils.getmsgreadflag(getApplicationContext(), "1")
				|| PushUtils.getmsgreadflag(getApplicationContext(), "2")) {
			st_image.setVisibility(View.VISIBLE);
		} else {
			st_image.setVisibility(View.GONE);

		}
	}

	private void showNoticePoint() {
		st_image.setVisibility(View.VISIBLE);
	}

	/**
	 * Sends the user's token, the device id, the fixed value 2 and the push api key. It relies on
	 * a current user, which holds when PushReceiver calls it after startPush.
	 */
	public void saveDevice(String deviceid) {
		User user = getApplicationContext().getCurrentUser();
		getNetWorker().deviceSave(user.getToken(), deviceid, "2",
				PushUtils.getMetaValue(this, "api_key"));
	}

	@Override
	protected boolean onKeyBack() {
		moveTaskToBack(true);
		return true;
	}
	/**
	 * Time of the last back press that showed the toast. Starting at 0 means the first press
	 * always falls outside the window.
	 */
	private long exitTime = 0;  
	@Override  
	public boolean onKeyDown(int keyCode, KeyEvent event) {  
	    if (keyCode == KeyEvent.KEYCODE_BACK  
	            && event.getAction() == KeyEvent.ACTION_DOWN) {  
	        // Example: a press at 10000 ms gives a gap over 2000, so it shows the toast and sets
	        // exitTime to 10000. A press at 11500 ms gives 1500 and exits. A press at 12500 ms
	        // would give 2500 and only show the toast again.
	        if ((System.currentTimeMillis() - exitTime) > 2000) {  
	            Toast.makeText(getApplicationContext(), "再按一次退出程序",  
	                    Toast.LENGTH_SHORT).show();  
	            exitTime = System.currentTimeMillis();  
	        } else {  
	            // finish followed by System.exit(0) ends the whole process, not just this
	            // activity.
	            this.finish();  
	            System.exit(0);  
	        }  
	        return true;  
	    }
	    // Other keys, and back-key events that are not ACTION_DOWN, go to the base handling.
	    return super.onKeyDown(keyCode, event);  
	} 
	

}
