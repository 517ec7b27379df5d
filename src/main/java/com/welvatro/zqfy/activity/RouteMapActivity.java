/*
 * Shows a route from the "route" intent extra on an AMap map, with a collapsible list of its steps
 * beneath the map, and can place one marker at the user's current position. onCreate wires the map
 * listeners and asks for a location fix. When the map finishes loading, onMapLoaded draws the
 * route overlay, builds the step rows and attaches a gesture detector to f1_lay. Swipes and taps
 * on that view call openStretchView or closeStretchView, which animate the scroll view's height
 * between 2 px and scroll_max. The shared flags listup and in_animation keep those animations in
 * step: listup flips, and in_animation clears, only when an animation ends.
 */
package com.welvatro.zqfy.activity;

import android.location.Location;
import android.os.Bundle;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.Transformation;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationListener;
import com.amap.api.location.LocationManagerProxy;
import com.amap.api.maps.AMap;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.MapView;
import com.amap.api.maps.model.BitmapDescriptorFactory;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.MarkerOptions;
import com.amap.api.maps.overlay.BusRouteOverlay;
import com.amap.api.maps.overlay.DrivingRouteOverlay;
import com.amap.api.maps.overlay.WalkRouteOverlay;
import com.amap.api.services.route.BusPath;
import com.amap.api.services.route.BusStep;
import com.amap.api.services.route.DrivePath;
import com.amap.api.services.route.DriveStep;
import com.amap.api.services.route.RouteBusLineItem;
import com.amap.api.services.route.RouteBusWalkItem;
import com.amap.api.services.route.WalkPath;
import com.amap.api.services.route.WalkStep;
import com.welvatro.hm_FrameWork.HemaNetTask;
import com.welvatro.hm_FrameWork.result.HemaBaseResult;
import com.welvatro.zqfy.FyActivity;
import com.welvatro.zqfy.FyUtil;
import com.welvatro.zqfy.R;
import com.welvatro.zqfy.model.Route;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import xtom.frame.util.XtomWindowSize;

public class RouteMapActivity extends FyActivity implements
		AMap.OnMarkerClickListener, AMap.OnMapLoadedListener,
		AMap.OnInfoWindowClickListener {
	private MapView mapView;
	private AMap aMap;
	private ImageButton back_btn;
	private Route routeExra;
	private LinearLayout f1_lay;
	private GestureDetector mGestureDetector;
	private TextView route_1;
	private TextView route_2;
	private ScrollView scrollview;
	private LinearLayout liner_lay;
	private ImageButton loc;
	/**
	 * Plain-text copy of every step string built by initSteps, appended in the same order as
	 * stepRows.
	 */
	private ArrayList<String> steps = new ArrayList<String>();
	/**
	 * Rows rendered by setitemview; "type" picks the icon and "str" is the displayed text.
	 */
	private ArrayList<Map<String, Object>> stepRows = new ArrayList<Map<String, Object>>();
	/**
	 * Marker for the latest location fix; the listener removes the old one before adding a new
	 * one.
	 */
	private Marker marker;
	/**
	 * Boxed coordinates of the last fix; they stay null until the first non-null AMapLocation
	 * arrives.
	 */
	private Double lat;
	private Double lng;
	/**
	 * Expanded height of the step list in px, set by showStepRows().
	 */
	private int scroll_max = 0;
	/**
	 * True while the step panel is expanded; it is toggled only in
	 * animationListener.onAnimationEnd.
	 */
	private boolean listup = false;
	/**
	 * Set when an open or close is posted and cleared when its animation ends; fling and scroll
	 * gestures are ignored while it is true.
	 */
	private boolean in_animation = false;
	/**
	 * Duration in milliseconds of both the open and close height animations.
	 */
	private int mAnimationDuration = 300;
	/**
	 * Null before the first request and again after stopLocation, so every request site checks it
	 * and creates a new proxy.
	 */
	private LocationManagerProxy mAMapLocationManager = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		setContentView(R.layout.activity_routemap);
		// mapView is dereferenced right after this call, so findView must have bound it by this
		// point.
		super.onCreate(savedInstanceState);
		// The MapView must receive each lifecycle call; the onResume, onPause, onSaveInstanceState
		// and onDestroy overrides forward the rest.
		mapView.onCreate(savedInstanceState);
		aMap = mapView.getMap();
		aMap.setOnMarkerClickListener(this);// 对amap添加监听
		aMap.setOnMapLoadedListener(this);
		aMap.setOnInfoWindowClickListener(this);
		if (mAMapLocationManager == null)
			mAMapLocationManager = LocationManagerProxy.getInstance(mContext);
		// Requests updates from the "lbs" provider with a 5000 ms minimum interval and a 10 m
		// minimum distance.
		mAMapLocationManager.requestLocationUpdates(
				"lbs", 5000, 10, amapListener);
	}

	/**
	 * Only the AMapLocation overload does work; the plain Location callbacks are empty.
	 */
	private AMapLocationListener amapListener = new AMapLocationListener() {
		@Override
		public void onLocationChanged(Location location) {
		}

		@Override
		public void onProviderDisabled(String provider) {
		}

		@Override
		public void onProviderEnabled(String provider) {
		}

		@Override
		public void onStatusChanged(String provider, int status, Bundle extras) {
		}

		@Override
		public void onLocationChanged(AMapLocation location) {
			log_d("定位....");
			if (location != null) {
				lat = location.getLatitude();
				lng = location.getLongitude();
				log_i("lat:----" + String.valueOf(lat));
				log_i("lng:----" + String.valueOf(lng));
				if (marker != null)
					marker.remove();
				marker = aMap.addMarker(new MarkerOptions()
						.icon(BitmapDescriptorFactory.defaultMarker())
						.position(
								new LatLng(lat, lng)));
				showSize(new LatLng(lat, lng));
				// Stopping here makes each request yield a single fix; pressing the location
				// button starts a new request.
				stopLocation();
			}
		}
	};

	/**
	 * Bus, drive and walk paths are checked in that order, and each one present clears the map
	 * first. If several are set, only the last one drawn stays, for example the walk overlay over
	 * a drive overlay. The clear also removes any location marker.
	 */
	private void initMap() {
		if (aMap != null) {
			aMap.getUiSettings().setZoomControlsEnabled(false);
			BusPath busPath = routeExra.getBusPath();
			if (busPath != null) {
				aMap.clear();// 清理地图上的所有覆盖物
				BusRouteOverlay routeOverlay = new BusRouteOverlay(this, aMap,
						busPath, routeExra.getFromPoint(),
						routeExra.getToPoint());
				routeOverlay.removeFromMap();
				routeOverlay.addToMap();
				// Moves the camera so the whole drawn route fits on screen.
				routeOverlay.zoomToSpan();
			}
			DrivePath drivePath = routeExra.getDrivePath();
			if (drivePath != null) {
				aMap.clear();// 清理地图上的所有覆盖物
				DrivingRouteOverlay drivingRouteOverlay = new DrivingRouteOverlay(
						this, aMap, drivePath, routeExra.getFromPoint(),
						routeExra.getToPoint());
				drivingRouteOverlay.removeFromMap();
				drivingRouteOverlay.addToMap();
				drivingRouteOverlay.zoomToSpan();
			}
			WalkPath walkPath = routeExra.getWalkPath();
			if (walkPath != null) {
				aMap.clear();// 清理地图上的所有覆盖物
				WalkRouteOverlay walkRouteOverlay = new WalkRouteOverlay(this,
						aMap, walkPath, routeExra.getFromPoint(),
						routeExra.getToPoint());
				walkRouteOverlay.removeFromMap();
				walkRouteOverlay.addToMap();
				walkRouteOverlay.zoomToSpan();
			}
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		mapView.onResume();
	}

	@Override
	protected void onPause() {
		super.onPause();
		mapView.onPause();
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		mapView.onSaveInstanceState(outState);
	}

	@Override
	protected void onDestroy() {
		// The listener is removed before super.onDestroy, so no location callback reaches a
		// destroyed activity.
		stopLocation();
		super.onDestroy();
		mapView.onDestroy();
	}

	@Override
	protected void findView() {
		back_btn = (ImageButton) findViewById(R.id.back_btn);
		mapView = (MapView) findViewById(R.id.bmapView);
		f1_lay = (LinearLayout) findViewById(R.id.f1_lay);
		route_1 = (TextView) findViewById(R.id.route_1);
		route_2 = (TextView) findViewById(R.id.route_2);
		scrollview = (ScrollView) findViewById(R.id.scrollview);
		liner_lay = (LinearLayout) findViewById(R.id.liner_lay);
		loc = (ImageButton) findViewById(R.id.location);

	}

	@Override
	protected void getExras() {
		// routeExra is used without null checks in setListener, initMap and initSteps, so the
		// extra must be present.
		routeExra = mIntent.getParcelableExtra("route");
	}

	@Override
	protected void setListener() {
		loc.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// A proxy dropped by stopLocation after an earlier fix is recreated here.
				if (mAMapLocationManager == null)
					mAMapLocationManager = LocationManagerProxy.getInstance(mContext);
				mAMapLocationManager.requestLocationUpdates(
						"lbs", 5000, 10,
						amapListener);

			}
		});
		route_1.setText(routeExra.getDistance());
		route_2.setText(routeExra.getTime());
		back_btn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}

	/**
	 * Turns the route into display rows in stepRows, each a map with "type" ("walk", "bus" or "car")
	 * and "str". After each path type it rebuilds the list.
	 */
	private void initSteps() {
		// Only stepRows is reset here, and the rows of every path type present accumulate after
		// it.
		stepRows.clear();
		BusPath busPath = routeExra.getBusPath();
		if (busPath != null) {
			List<BusStep> steps = busPath.getSteps();
			// Each bus step yields a walk row, a bus row or both; a step with no bus line is the
			// final walk to the destination.
			for (BusStep step : steps) {
				RouteBusLineItem item = step.getBusLine();
				RouteBusWalkItem walkItem = step.getWalk();
				if (item != null) {
					String departure = item.getDepartureBusStation().getBusStationName();
					// walkItem is read without a null check whenever a bus line is present.
					float walkDistance = walkItem.getDistance();
					// Walks of 10 m or less get no row; an 8 m transfer produces only the bus row.
					if (walkDistance > 10) {
						String distance = FyUtil.transDistance(walkDistance);
						String walk = "步行" + distance + ",到达" + departure + "站";
						this.steps.add(walk);
						Map<String, Object> mapW = new HashMap<String, Object>();
						mapW.put("type", "walk");
						mapW.put("str", walk);
						stepRows.add(mapW);
						log_i("walk==" + walk);
					}

					String arrival = item.getArrivalBusStation().getBusStationName();
					// Adds one so the arrival stop is counted: a line passing 3 stations reads
					// "经过4站".
					int num = item.getPassStationNum() + 1;
					String busName = item.getBusLineName();
					// Keeps the text before the first "路" and re-appends it: "12路(东站--西站)" becomes
					// "12路". A name without "路" gets one appended.
					busName = busName.split("路")[0] + "路";
					String bus = "乘坐" + busName + "经过" + num + "站,到达" + arrival
							+ "站下车";
					this.steps.add(bus);
					Map<String, Object> mapB = new HashMap<String, Object>();
					mapB.put("type", "bus");
					mapB.put("str", bus);
					stepRows.add(mapB);
					log_i("bus=" + bus);
				} else {
					float walkDistance = walkItem.getDistance();
					String distance = FyUtil.transDistance(walkDistance);
					String walk = "步行" + distance + ",到达目的地";
					this.steps.add(walk);
					Map<String, Object> mapW = new HashMap<String, Object>();
					mapW.put("type", "walk");
					mapW.put("str", walk);
					stepRows.add(mapW);
					log_i("walk==" + walk);
				}
			}
			// Rebuilding after each path type means the last call shows the rows of every type
			// seen so far.
			showStepRows();
		}
		DrivePath drivePath = routeExra.getDrivePath();
		if (drivePath != null) {
			List<DriveStep> steps = drivePath.getSteps();
			for (DriveStep driveStep : steps) {
				String action = driveStep.getAction();
				String instruction = driveStep.getInstruction();
				String drive;
				// When an action is present it is placed before the instruction, separated by a
				// comma; otherwise the instruction stands alone.
				if (!isNull(action)) {
					drive = action + "," + instruction;
				} else
					drive = instruction;
				this.steps.add(drive);
				log_i("drive=" + drive);
				Map<String, Object> mapW = new HashMap<String, Object>();
				mapW.put("type", "car");
				mapW.put("str", drive);
				stepRows.add(mapW);
			}
			showStepRows();
		}
		WalkPath walkPath = routeExra.getWalkPath();
		if (walkPath != null) {
			List<WalkStep> steps = walkPath.getSteps();
			for (WalkStep walkStep : steps) {
				String action = walkStep.getAction();
				String instruction = walkStep.getInstruction();
				String walk;
				if (!isNull(action)) {
					walk = action + "," + instruction;
				} else
					walk = instruction;
				this.steps.add(walk);
				Map<String, Object> mapW = new HashMap<String, Object>();
				mapW.put("type", "walk");
				mapW.put("str", walk);
				stepRows.add(mapW);
				log_i("walk=" + walk);
			}
			showStepRows();
		}
	}

	/**
	 * Inflates one row per stepRows entry and sets the panel's expanded height to the rows' total
	 * height, capped at 30% of the screen. On a 1280 px screen the cap is 384 px.
	 */
	private void showStepRows() {
		// Clears the old rows first, so repeated calls replace the list instead of duplicating it.
		liner_lay.removeAllViews();
		int screen_h = XtomWindowSize.getHeight(this);
		int max_h = (int) (screen_h * 0.3);
		int total_h = 0;
		for (Map<String, Object> map : stepRows) {
			View itemview = getLayoutInflater().inflate(
					R.layout.listitem_route_2, null);
			setitemview(itemview, map);
			liner_lay.addView(itemview);
			// Passing 0 for both specs measures the row as UNSPECIFIED, which gives its natural
			// height before layout.
			itemview.measure(0, 0);
			int h = itemview.getMeasuredHeight();
			total_h += h;
		}
		// Five 60 px rows total 300 px, under the 384 px cap, so scroll_max is 300; ten such rows
		// are capped at 384.
		if (total_h < max_h)
			scroll_max = total_h;
		else
			scroll_max = max_h;
	}

	/**
	 * Any type other than "walk" or "bus" gets the car icon.
	 */
	private void setitemview(View itemview, Map<String, Object> map) {
		TextView txt = (TextView) itemview.findViewById(R.id.route_bus_txt);
		ImageView img = (ImageView) itemview.findViewById(R.id.trans_type);
		txt.setText((CharSequence) map.get("str"));
		String type = (String) map.get("type");
		if ("walk".equals(type))
			img.setImageDrawable(getResources().getDrawable(R.drawable.r_walk));
		else if ("bus".equals(type))
			img.setImageDrawable(getResources().getDrawable(R.drawable.r_bus));
		else
			img.setImageDrawable(getResources().getDrawable(R.drawable.r_car));
	}

	@Override
	public boolean onMarkerClick(Marker marker) {
		log_i("shown----------" + marker.isInfoWindowShown());
		// Toggles the info window; returning false leaves the event unconsumed for the map.
		if (marker.isInfoWindowShown()) {
			marker.hideInfoWindow();
		} else {
			marker.showInfoWindow();
		}
		return false;
	}

	@Override
	public void onMapLoaded() {
		// Overlay and steps are built only once the map has loaded, and the panel gestures are
		// attached only after that.
		initMap();
		initSteps();
		mGestureDetector = new GestureDetector(this, new MyOnGestureListener());
		f1_lay.setOnTouchListener(new View.OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				mGestureDetector.onTouchEvent(event);
				// Returning true keeps f1_lay receiving the rest of each touch sequence, which the
				// detector needs to recognise scrolls, flings and taps.
				return true;
			}
		});
	}

	/**
	 * Maps vertical gestures on f1_lay to opening or closing the step panel.
	 */
	class MyOnGestureListener extends GestureDetector.SimpleOnGestureListener {

		@Override
		public boolean onDown(MotionEvent e) {
			return false;
		}

		@Override
		public boolean onFling(MotionEvent e1, MotionEvent e2,
				float velocityX, float velocityY) {
			if (!in_animation) {
				// Negative deltay means an upward swipe. A move of -35 px with the panel closed
				// opens it, a move of +35 px with it open closes it, and moves within 20 px do
				// nothing.
				float deltay = e2.getY() - e1.getY();
				if (deltay < -20 && !listup) {
					openStretchView();
				} else if (deltay > 20 && listup) {
					closeStretchView();
				}
			}
			return false;
		}

		@Override
		public void onLongPress(MotionEvent e) {
		}

		/**
		 * Applies the same test as onFling, so a slow drag toggles the panel; in_animation stops
		 * the repeated scroll events from firing it again.
		 */
		@Override
		public boolean onScroll(MotionEvent e1, MotionEvent e2,
				float distanceX, float distanceY) {
			if (!in_animation) {
				float deltay = e2.getY() - e1.getY();
				if (deltay < -20 && !listup) {
					openStretchView();
				} else if (deltay > 20 && listup) {
					closeStretchView();
				}
			}

			return false;
		}

		@Override
		public void onShowPress(MotionEvent e) {
		}

		@Override
		public boolean onSingleTapUp(MotionEvent e) {
			// Taps toggle the panel without checking in_animation.
			if (listup)
				closeStretchView();
			else
				openStretchView();
			return false;
		}

		@Override
		public boolean onDoubleTap(MotionEvent e) {
			return false;
		}

		@Override
		public boolean onDoubleTapEvent(MotionEvent e) {
			return false;
		}

		@Override
		public boolean onSingleTapConfirmed(MotionEvent e) {
			return false;
		}
	}

	/**
	 * Grows the step list from 2 px to scroll_max. in_animation is set at once, before the posted
	 * animation starts, so gestures in between are ignored.
	 */
	public void openStretchView() {
		// The animation runs on the next pass of the UI queue, but the flag below is set at once.
		scrollview.post(new Runnable() {
			@Override
			public void run() {
				StretchAnimation animation = new StretchAnimation(2,
						scroll_max);
				animation.setDuration(mAnimationDuration);
				animation.setAnimationListener(animationListener);
				scrollview.startAnimation(animation);
				scrollview.invalidate();
			}
		});
		in_animation = true;
	}

	/**
	 * Shrinks the step list from scroll_max back to 2 px.
	 */
	public void closeStretchView() {
		scrollview.post(new Runnable() {
			@Override
			public void run() {
				StretchAnimation animation = new StretchAnimation(scroll_max, 2);
				animation.setDuration(mAnimationDuration);
				animation.setAnimationListener(animationListener);
				scrollview.startAnimation(animation);
				scrollview.invalidate();
			}
		});
		in_animation = true;
	}

	/**
	 * Interpolates the scroll view's layout height linearly. For 2 to 384 px, an interpolatedTime
	 * of 0.5 gives 2 + 382 × 0.5 = 193 px.
	 */
	private class StretchAnimation extends Animation {

		private int deltaHeight;
		private int startHeight;

		public StretchAnimation(int startH, int endH) {
			startHeight = startH;
			deltaHeight = endH - startH;
		}

		@Override
		protected void applyTransformation(float interpolatedTime, Transformation t) {
			if (scrollview != null) {
				// The cast requires scrollview's parent to be a LinearLayout.
				LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) scrollview
						.getLayoutParams();
				params.height = (int) (startHeight + deltaHeight
						* interpolatedTime);
				scrollview.setLayoutParams(params);
			}

		}
	}

	private Animation.AnimationListener animationListener = new Animation.AnimationListener() {

		@Override
		public void onAnimationEnd(Animation animation) {
			// Flipping listup only at the end keeps it matched to the height actually reached.
			listup = !listup;
			in_animation = false;
		}

		@Override
		public void onAnimationRepeat(Animation animation) {

		}

		@Override
		public void onAnimationStart(Animation animation) {

		}
	};

	/**
	 * These network callbacks are empty because this screen issues no requests.
	 */
	@Override
	protected void callBeforeDataBack(HemaNetTask netTask) {
	}

	@Override
	protected void callAfterDataBack(HemaNetTask netTask) {
	}

	@Override
	protected void callBackForServerSuccess(HemaNetTask netTask,
			HemaBaseResult baseResult) {
	}

	@Override
	protected void callBackForServerFailed(HemaNetTask netTask,
			HemaBaseResult baseResult) {
	}

	@Override
	protected void callBackForGetDataFailed(HemaNetTask netTask, int failedType) {
	}

	/**
	 * 将地图镜头移到指定位置
	 */
	private void showSize(LatLng latlng) {
		// Zoom level 13 is used for every screen width.
		int w = getWindowManager().getDefaultDisplay().getWidth();
		if (w >= 480)
			aMap.moveCamera(CameraUpdateFactory.newLatLngZoom(latlng, 13));
		else
			aMap.moveCamera(CameraUpdateFactory.newLatLngZoom(latlng, 13));
	}

	/**
	 * 信息窗口点击回调
	 */
	@Override
	public void onInfoWindowClick(Marker marker) {
		log_i("ssssssssssssss");
		// A click on an info window hides it.
		marker.hideInfoWindow();
	}

	/**
	 * Removes the listener before tearing down the proxy, which is then dropped: locating again
	 * takes a new one.
	 */
	private void stopLocation() {
		if (mAMapLocationManager != null) {
			mAMapLocationManager.removeUpdates(amapListener);
			mAMapLocationManager.destory();
			mAMapLocationManager = null;
		}
	}
}
