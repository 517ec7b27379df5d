/*
 * Tests the route feature. After a simulated GPS fix, the home map entry opens
 * RouteSearchActivity, whose bus, car and walk tabs each list one route between the fix and the
 * hospital. Tapping that route opens RouteMapActivity with start and end markers, a polyline, a
 * list of steps and a collapsible steps panel. openSearch feeds the fix to Robolectric's
 * LocationManager shadow and waits for the route list; openRoute waits until the steps are drawn.
 * The expected distances and times are the route results for FIX_LAT/FIX_LNG and the hospital.
 */
package com.welvatro.zqfy;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.amap.api.maps.AMap;
import com.amap.api.maps.MapView;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.Marker;
import com.welvatro.zqfy.activity.MainActivity;
import com.welvatro.zqfy.activity.RouteMapActivity;
import com.welvatro.zqfy.activity.RouteSearchActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLocationManager;

import java.time.Duration;

public class RouteTest extends AppTestCase {
	// The seed's hospital is at 36.66, 117.00; the fix lies about 4.3 km south-west of it.
	private static final double FIX_LAT = 36.63, FIX_LNG = 116.97, HOS_LAT = 36.66, HOS_LNG = 117.00;
	private static final String HOSPITAL = "演示妇幼保健院";

	@Test
	public void searchFillsTabsAndSwaps() {
		RouteSearchActivity search = openSearch(FIX_LAT, FIX_LNG);
		assertEquals("我的位置", text(search, R.id.temp_t1));
		assertEquals(HOSPITAL, text(search, R.id.temp_t2));
		// The bus tab is shown first. The car and walk rows put both the total distance and the
		// time in the route name.
		assertRow(search, "12路转K5路", "预计33分钟", "总计5.6公里");
		search.findViewById(R.id.car_btn).performClick();
		assertRow(search, "总计5.6公里,预计10分钟", "预计10分钟", "总计5.6公里");
		search.findViewById(R.id.walk_btn).performClick();
		assertRow(search, "总计5.1公里,预计1小时12分钟", "预计1小时12分钟", "总计5.1公里");
		search.findViewById(R.id.bus_btn).performClick();

		// Swapping reverses start and end at once, shows the progress bar and starts a new search.
		search.findViewById(R.id.turnbtn).performClick();
		search.findViewById(R.id.turnbtn).performClick(); // ignored while the new search runs
		assertEquals(View.VISIBLE, search.findViewById(R.id.progressbar).getVisibility());
		assertEquals(HOSPITAL, text(search, R.id.temp_t1));
		assertEquals("我的位置", text(search, R.id.temp_t2));
		waitFor(() -> search.findViewById(R.id.route_list).getVisibility() == View.VISIBLE);
		assertRow(search, "12路转K5路", "预计33分钟", "总计5.6公里");
		RouteMapActivity map = openRoute(search);
		// After the swap, the start marker is at the hospital and the end marker is at the fix.
		assertMarker(map, 0, "起点", HOS_LAT, HOS_LNG);
		assertMarker(map, 1, "终点", FIX_LAT, FIX_LNG);
	}

	@Test
	public void mapDrawsRouteStepsPanelAndLocation() {
		RouteMapActivity map = openRoute(openSearch(FIX_LAT, FIX_LNG));
		assertEquals("总计5.6公里", text(map, R.id.route_1));
		assertEquals("预计33分钟", text(map, R.id.route_2));
		AMap aMap = mapOf(map);
		assertEquals(2, aMap.getMarkers().size());
		assertMarker(map, 0, "起点", FIX_LAT, FIX_LNG);
		assertMarker(map, 1, "终点", HOS_LAT, HOS_LNG);
		assertEquals(1, aMap.getPolylines().size());
		LinearLayout steps = map.findViewById(R.id.liner_lay);
		String[] expected = {"步行297米,到达和平路站", "乘坐12路经过4站,到达泉城广场站下车",
				"乘坐K5路经过3站,到达文化西路站下车", "步行297米,到达目的地"};
		assertEquals(expected.length, steps.getChildCount());
		for (int i = 0; i < expected.length; i++)
			assertEquals(expected[i], ((TextView) steps.getChildAt(i).findViewById(R.id.route_bus_txt)).getText().toString());

		View scroll = map.findViewById(R.id.scrollview);
		// The panel starts collapsed at 2 pixels. A tap expands it to the steps' height capped at
		// 30% of the screen, so on an 800-pixel screen the cap is 240. A second tap collapses it
		// again.
		assertEquals(2, scroll.getHeight());
		tap(map.findViewById(R.id.f1_lay));
		int cap = (int) (map.getResources().getDisplayMetrics().heightPixels * 0.3);
		assertEquals(Math.min(steps.getHeight(), cap), scroll.getHeight());
		tap(map.findViewById(R.id.f1_lay));
		assertEquals(2, scroll.getHeight());

		// The locate button adds a third marker, with no title, at the current fix.
		map.findViewById(R.id.location).performClick();
		waitFor(() -> aMap.getMarkers().size() == 3);
		assertMarker(map, 2, null, FIX_LAT, FIX_LNG);
	}

	@Test
	public void noFixRefusesAndSamePlaceFindsNoRoute() {
		MainActivity main = startApp();
		// No fix has been simulated in this test, so the map entry shows an alert and starts
		// nothing.
		main.findViewById(R.id.ll_map).performClick();
		waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertTrue(dialog.isShowing());
		assertEquals("定位失败，暂不能查看路线", shadowOf(dialog).getMessage().toString());
		assertNull(shadowOf(main).getNextStartedActivity());

		// A fix at the hospital's own position yields a single plain text row with the no-route
		// message.
		RouteSearchActivity search = openSearch(main, HOS_LAT, HOS_LNG);
		ListView list = search.findViewById(R.id.route_list);
		assertEquals("抱歉\n没有查到公交线路", ((TextView) list.getAdapter().getView(0, null, list)).getText().toString());
	}

	@Test
	public void mapLeftBeforeAnyFixStopsAskingForOne() {
		RouteSearchActivity search = openSearch(FIX_LAT, FIX_LNG);
		ShadowLocationManager location = shadowOf(search.getSystemService(LocationManager.class));
		// With no last known location, the map screen registers a location listener on start.
		// Destroying the screen must remove it, bringing the count back to before.
		location.setLastKnownLocation(LocationManager.GPS_PROVIDER, null);
		int before = location.getLocationUpdateListeners().size();
		ListView list = search.findViewById(R.id.route_list);
		list.getAdapter().getView(0, null, list).performClick();
		ActivityController<RouteMapActivity> map = Robolectric.buildActivity(RouteMapActivity.class,
				shadowOf(search).getNextStartedActivity()).setup();
		assertEquals(before + 1, location.getLocationUpdateListeners().size());
		map.pause().stop().destroy();
		assertEquals(before, location.getLocationUpdateListeners().size());
	}

	private static RouteSearchActivity openSearch(double lat, double lng) {
		return openSearch(startApp(), lat, lng);
	}

	private static RouteSearchActivity openSearch(MainActivity main, double lat, double lng) {
		Location fix = new Location(LocationManager.GPS_PROVIDER);
		fix.setLatitude(lat);
		fix.setLongitude(lng);
		// The fix carries the current wall-clock and elapsed time so it reads as fresh. Idling the
		// main looper delivers it to listeners before the map entry is clicked.
		fix.setTime(System.currentTimeMillis());
		fix.setElapsedRealtimeNanos(SystemClock.elapsedRealtimeNanos());
		shadowOf(main.getSystemService(LocationManager.class)).simulateLocation(fix);
		shadowOf(Looper.getMainLooper()).idle();
		main.findViewById(R.id.ll_map).performClick();
		RouteSearchActivity search = next(main);
		waitFor(() -> ((ListView) search.findViewById(R.id.route_list)).getAdapter() != null);
		return search;
	}

	private static void assertRow(RouteSearchActivity search, String name, String time, String distance) {
		ListView list = search.findViewById(R.id.route_list);
		// Each tab must list exactly one route.
		assertEquals(1, list.getAdapter().getCount());
		View row = list.getAdapter().getView(0, null, list);
		assertEquals(name, ((TextView) row.findViewById(R.id.name)).getText().toString());
		assertEquals(time, ((TextView) row.findViewById(R.id.time)).getText().toString());
		assertEquals(distance, ((TextView) row.findViewById(R.id.distance)).getText().toString());
	}

	/** Taps the first route and returns its map once the overlays and steps are drawn. */
	private static RouteMapActivity openRoute(RouteSearchActivity search) {
		ListView list = search.findViewById(R.id.route_list);
		list.getAdapter().getView(0, null, list).performClick();
		RouteMapActivity map = next(search);
		waitFor(() -> ((LinearLayout) map.findViewById(R.id.liner_lay)).getChildCount() > 0);
		return map;
	}

	private static AMap mapOf(RouteMapActivity map) {
		return ((MapView) map.findViewById(R.id.bmapView)).getMap();
	}

	private static void assertMarker(RouteMapActivity map, int i, String title, double lat, double lng) {
		Marker marker = mapOf(map).getMarkers().get(i);
		LatLng p = marker.getPosition();
		assertEquals(title, marker.getTitle());
		// A tolerance of 1e-9 degrees means markers must sit exactly on the given coordinates.
		assertEquals(lat, p.latitude, 1e-9);
		assertEquals(lng, p.longitude, 1e-9);
	}

	/** A tap (down, up) on the view, then time for the panel's animation. */
	private static void tap(View view) {
		long now = SystemClock.uptimeMillis();
		// Down and up land at the same point 50 ms apart, so the view treats them as a tap rather
		// than a drag or a long press.
		view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 10, 10, 0));
		view.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, 10, 10, 0));
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
	}
}
