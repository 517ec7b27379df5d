/*
 * Finds bus, driving and walking routes between two points passed in the intent, using the AMap
 * RouteSearch service, and lists them in one ListView. The three asynchronous searches run one
 * after another, each callback turning the returned paths into Route items in its own list and
 * then starting the next search. The last callback calls searchFinish. That method shows the list
 * through the adapter matching the checked radio button and re-arms a button that swaps start and
 * end and searches again. The route lists and both end points are shared by the callbacks,
 * adapters and swap handler.
 */
package com.welvatro.zqfy.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.route.BusPath;
import com.amap.api.services.route.BusRouteResult;
import com.amap.api.services.route.BusStep;
import com.amap.api.services.route.DrivePath;
import com.amap.api.services.route.DriveRouteResult;
import com.amap.api.services.route.RouteBusLineItem;
import com.amap.api.services.route.RouteSearch;
import com.amap.api.services.route.WalkPath;
import com.amap.api.services.route.WalkRouteResult;
import com.welvatro.hm_FrameWork.HemaNetTask;
import com.welvatro.hm_FrameWork.result.HemaBaseResult;
import com.welvatro.zqfy.FyActivity;
import com.welvatro.zqfy.FyHttpInformation;
import com.welvatro.zqfy.FyUtil;
import com.welvatro.zqfy.R;
import com.welvatro.zqfy.adapter.RouteListAdapter;
import com.welvatro.zqfy.model.Route;

import java.util.ArrayList;
import java.util.List;

/**
 * 路线查询
 *
 */
public class RouteSearchActivity extends FyActivity implements
		RouteSearch.OnRouteSearchListener {
	private TextView titleText;
	private ImageButton titleLeft;
	private TextView titleRight;
	private TextView temp_t1, temp_t2;
	private ImageButton turnbtn;
	private RadioGroup radioGroup;
	private ListView route_list;
	private RouteSearch routeSearch;
	private RouteListAdapter busAdapter, carAdapter, walkAdapter;
	/**
	 * Not fixed after getExras: the swap button exchanges these two, so each later search and each
	 * new Route uses the swapped order.
	 */
	private LatLonPoint toPointExra, fromPointExra;
	private String toNameExra;

	/**
	 * Each list is handed to its adapter once in onCreate and then cleared and refilled in place,
	 * never replaced, so the adapters keep showing the current results.
	 */
	private ArrayList<Route> busRoutes = new ArrayList<Route>();
	private ArrayList<Route> carRoutes = new ArrayList<Route>();
	private ArrayList<Route> walkRoutes = new ArrayList<Route>();
	private ProgressBar progressbar;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// The layout is set before super.onCreate, and startSearch at the end of this method uses
		// the views that findView looks up, so they must be bound by the time it runs.
		setContentView(R.layout.activity_routesearch);
		super.onCreate(savedInstanceState);
		// This activity is the listener, so the three on…RouteSearched callbacks below receive the
		// results and drive the search chain.
		routeSearch = new RouteSearch(this);
		routeSearch.setRouteSearchListener(this);
		busAdapter = new RouteListAdapter(this, busRoutes);
		busAdapter.setEmptyString("抱歉\n没有查到公交线路");
		carAdapter = new RouteListAdapter(this, carRoutes);
		carAdapter.setEmptyString("抱歉\n没有查到驾车线路");
		walkAdapter = new RouteListAdapter(this, walkRoutes);
		walkAdapter.setEmptyString("抱歉\n没有查到步行线路");
		startSearch();
	}

	private void startSearch() {
		// Hidden until searchFinish makes the list visible again and removes the progress bar.
		route_list.setVisibility(View.INVISIBLE);
		progressbar.setVisibility(View.VISIBLE);
		// The swap button is re-armed only in searchFinish, so a second chain cannot start while
		// the lists are being refilled.
		turnbtn.setOnClickListener(null);
		// Without clearing, a search after a swap would append its routes to the ones found in the
		// old direction.
		busRoutes.clear();
		carRoutes.clear();
		walkRoutes.clear();
		// Starts the chain bus (1) → drive (2) → walk (3) → searchFinish. Each callback starts the
		// next search whether or not its own search succeeded, so the list appears only after all
		// three have answered.
		searchRouteResult(1);
	}

	@Override
	protected void findView() {
		titleText = (TextView) this.findViewById(R.id.title);
		titleLeft = (ImageButton) this.findViewById(R.id.left);
		titleRight = (TextView) this.findViewById(R.id.right);
		temp_t1 = (TextView) this.findViewById(R.id.temp_t1);
		temp_t2 = (TextView) this.findViewById(R.id.temp_t2);
		turnbtn = (ImageButton) this.findViewById(R.id.turnbtn);
		radioGroup = (RadioGroup) this.findViewById(R.id.radiogroup);
		route_list = (ListView) this.findViewById(R.id.route_list);
		progressbar = (ProgressBar) this.findViewById(R.id.progressbar);
	}

	@Override
	protected void getExras() {
		// Both points arrive as parcelable LatLonPoint extras, while the destination name is used
		// only as a label.
		toPointExra = mIntent.getParcelableExtra("toPoint");
		fromPointExra = mIntent.getParcelableExtra("fromPoint");
		toNameExra = mIntent.getStringExtra("toName");
	}

	@Override
	protected void setListener() {
		// ////////////////////////titlebar///////////////////
		titleText.setText("查看线路");
		titleLeft.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});
		titleRight.setVisibility(View.GONE);
		// ////////////////////////titlebar///////////////////
		temp_t1.setText("我的位置");
		// The start label is fixed text and the destination label is the name extra; the swap
		// handler exchanges the two texts.
		temp_t2.setText(toNameExra);
		radioGroup.setOnCheckedChangeListener(new CheckedChangeListener());
	}

	/**
	 * Only 1 (bus), 2 (drive) and 3 (walk) start a search; any other value starts nothing, so no
	 * callback fires and searchFinish never runs.
	 */
	public void searchRouteResult(int routeType) {
		RouteSearch.FromAndTo fromAndTo = new RouteSearch.FromAndTo(
				fromPointExra, // 起点  经纬度
				toPointExra);// 终点  经纬度

		if (routeType == 1) {
			// Bus query with fixed mode, city and night-flag arguments; the result comes back in
			// onBusRouteSearched.
			RouteSearch.BusRouteQuery query = new RouteSearch.BusRouteQuery(
					fromAndTo, 0,
					"0531", 0); // 公交查询条件
			routeSearch.calculateBusRouteAsyn(query);
		} else if (routeType == 2) {
			// Drive query with mode 0, no waypoints, no areas to avoid and an empty road name to
			// avoid.
			RouteSearch.DriveRouteQuery query = new RouteSearch.DriveRouteQuery(
					fromAndTo, 0, null, null, ""); // 驾车查询条件
			routeSearch.calculateDriveRouteAsyn(query);
		} else if (routeType == 3) {
			RouteSearch.WalkRouteQuery query = new RouteSearch.WalkRouteQuery(
					fromAndTo, 0); // 步行查询条件
			routeSearch.calculateWalkRouteAsyn(query);
		}

	}

	@Override
	public void onBusRouteSearched(BusRouteResult result, int errorCode) {
		// The error code is only logged; success is judged solely by a non-empty path list.
		log_i(errorCode + "-----------");
		if (result != null && result.getPaths() != null
				&& result.getPaths().size() > 0) {
			List<BusPath> paths = result.getPaths();
			for (BusPath busPath : paths) {
				long duration = busPath.getDuration();// 预计时间
				String time = "预计" + FyUtil.transDuration(duration);

				float dist = busPath.getDistance();// 总计
				String distance = "总计" + FyUtil.transDistance(dist);

				List<BusStep> steps = busPath.getSteps();
				String name = "";
				for (BusStep busStep : steps) {
					// Steps without a bus line, such as walking legs, are skipped, so the name
					// lists bus lines only.
					RouteBusLineItem item = busStep.getBusLine();
					if (item != null) {
						String n = item.getBusLineName();
						// Keeps the text before the first "路": lines "K51路" and "3路(环线)" give
						// "K51路转3路转", and the trim below makes that "K51路转3路". A name without "路"
						// is kept whole.
						String[] l = n.split("路");
						name += l[0] + "路转";
					}
				}
				// 去掉末尾多余的“转”
				if (name.length() > 0) {
					name = name.substring(0, name.length() - 1);
				}
				// The bus path fills the bus slot and the drive and walk slots stay null; the
				// other callbacks fill theirs the same way.
				busRoutes
						.add(new Route(name, time, distance, busPath, null,
								null, fromPointExra, toPointExra));
			}

		} else {
			log_i("公交路线查询失败");
		}
		searchRouteResult(2);
	}

	@Override
	public void onDriveRouteSearched(DriveRouteResult result, int errorCode) {
		if (result != null && result.getPaths() != null
				&& result.getPaths().size() > 0) {
			List<DrivePath> paths = result.getPaths();
			for (DrivePath drivePath : paths) {
				long duration = drivePath.getDuration();// 预计时间
				String time = "预计" + FyUtil.transDuration(duration);

				float dist = drivePath.getDistance();// 总计
				String distance = "总计" + FyUtil.transDistance(dist);
				// Driving and walking routes have no line names, so the title is the distance and
				// time text joined by a comma.
				String name = distance + "," + time;
				carRoutes.add(new Route(name, time, distance, null, drivePath,
						null, fromPointExra, toPointExra));
			}
		} else {
			log_i("驾车路线查询失败");
		}
		searchRouteResult(3);
	}

	@Override
	public void onWalkRouteSearched(WalkRouteResult result, int errorCode) {
		if (result != null && result.getPaths() != null
				&& result.getPaths().size() > 0) {
			List<WalkPath> paths = result.getPaths();
			for (WalkPath walkPath : paths) {
				long duration = walkPath.getDuration();// 预计时间
				String time = "预计" + FyUtil.transDuration(duration);

				float dist = walkPath.getDistance();// 总计
				String distance = "总计" + FyUtil.transDistance(dist);
				String name = distance + "," + time;
				walkRoutes.add(new Route(name, time, distance, null, null,
						walkPath, fromPointExra, toPointExra));
			}
		} else {
			log_i("步行路线查询失败");
		}
		// Last link of the chain, so the list is shown only after all three result sets are in.
		searchFinish();
	}

	private void searchFinish() {
		route_list.setVisibility(View.VISIBLE);
		progressbar.setVisibility(View.GONE);
		// If no radio button is checked, the default case sets no adapter and the list keeps
		// whatever it had.
		int checkedId = radioGroup.getCheckedRadioButtonId();
		switch (checkedId) {
		case R.id.bus_btn:
			route_list.setAdapter(busAdapter);
			break;
		case R.id.car_btn:
			route_list.setAdapter(carAdapter);
			break;
		case R.id.walk_btn:
			route_list.setAdapter(walkAdapter);
			break;

		default:
			break;
		}

		// Swapping exchanges the two points and the two labels before searching, so the new search
		// and its Route items use the reversed direction.
		turnbtn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				LatLonPoint temPoint = toPointExra;
				toPointExra = fromPointExra;
				fromPointExra = temPoint;
				String m = temp_t1.getText().toString();
				String t = temp_t2.getText().toString();
				temp_t2.setText(m);
				temp_t1.setText(t);
				startSearch();
			}
		});

	}

	/**
	 * Of the network hooks, only this one acts, showing a progress dialog for ADVICE_ADD; every
	 * other case and the hooks below do nothing.
	 */
	@Override
	protected void callBeforeDataBack(HemaNetTask netTask) {
		FyHttpInformation information = (FyHttpInformation) netTask
				.getHttpInformation();
		switch (information) {
		case ADVICE_ADD:
			showProgressDialog("正在提交您的宝贵意见");
			break;
		default:
			break;
		}
	}

	@Override
	protected void callAfterDataBack(HemaNetTask netTask) {
		FyHttpInformation information = (FyHttpInformation) netTask
				.getHttpInformation();
		switch (information) {
		default:
			break;
		}
	}

	@Override
	protected void callBackForServerSuccess(HemaNetTask netTask,
			HemaBaseResult baseResult) {
		FyHttpInformation information = (FyHttpInformation) netTask
				.getHttpInformation();
		switch (information) {
		default:
			break;
		}
	}

	@Override
	protected void callBackForServerFailed(HemaNetTask netTask,
			HemaBaseResult baseResult) {
		FyHttpInformation information = (FyHttpInformation) netTask
				.getHttpInformation();
		switch (information) {
		default:
			break;
		}
	}

	@Override
	protected void callBackForGetDataFailed(HemaNetTask netTask, int failedType) {
		FyHttpInformation information = (FyHttpInformation) netTask
				.getHttpInformation();
		switch (information) {
		default:
			break;
		}
	}

	/**
	 * Only switches which of the three filled adapters the list shows; nothing is searched again,
	 * and during a search the list stays hidden behind the progress bar.
	 */
	private class CheckedChangeListener implements RadioGroup.OnCheckedChangeListener {

		@Override
		public void onCheckedChanged(RadioGroup group, int checkedId) {
			switch (checkedId) {
			case R.id.bus_btn:
				route_list.setAdapter(busAdapter);
				break;
			case R.id.car_btn:
				route_list.setAdapter(carAdapter);
				break;
			case R.id.walk_btn:
				route_list.setAdapter(walkAdapter);
				break;

			default:
				break;
			}
		}

	}

}
