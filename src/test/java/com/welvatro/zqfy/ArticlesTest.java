/*
 * Exercises the app's article, department, doctor and health screens end to end under Robolectric,
 * against the FyServer started by AppTestCase. Each test starts from the launcher with startApp
 * and opens screens by clicking their entry views through open. It then waits with loaded or page
 * until a list has an adapter, and reads each row's title through the adapter's getView.
 * Collecting is checked three ways: on the icons, on the dialog messages, and on the server's own
 * loves list.
 */
package com.welvatro.zqfy;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.TextView;

import com.welvatro.zqfy.activity.*;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;
import java.util.List;

import fyserver.FyServer;
import xtom.frame.view.XtomRefreshLoadmoreLayout;

public class ArticlesTest extends AppTestCase {

	@Test
	public void hospitalIntroductionListsItsArticleAndCallsTheHospital() {
		HospitalActivity intro = open(startApp(), R.id.ll_hospital_detail);
		assertEquals("演示妇幼保健院", text(intro, R.id.title));
		assertEquals(Arrays.asList("医院介绍"), titles(loaded(intro), 0));
		// The right image button opens a dialog that shows the service phone. Tapping its call
		// text must start an ACTION_CALL intent whose data is that number as a tel: URI.
		intro.findViewById(R.id.right_imgbtn).performClick();
		View dialog = ShadowDialog.getLatestDialog().getWindow().getDecorView();
		assertNotNull(find(dialog, "0531-80000001"));
		find(dialog, "拨打").performClick();
		Intent call = shadowOf(intro).getNextStartedActivity();
		assertEquals(Intent.ACTION_CALL, call.getAction());
		assertEquals("tel:0531-80000001", call.getDataString());
	}

	@Test
	public void hospitalNewsPagesUntilAnEmptyPageEndsLoadMore() {
		HospitalDynamicActivity news = open(startApp(), R.id.fl_dynamic);
		ListView list = loaded(news);
		// The first reply fills 4 rows, and one drag up at the end adds the next 2, making 6. A
		// second drag brings nothing more, which must raise the end toast, turn load-more off and
		// leave the count at 6.
		assertEquals(4, list.getAdapter().getCount());
		XtomRefreshLoadmoreLayout layout = news.findViewById(R.id.refreshLoadmoreLayout);
		dragUpAtEnd(layout, list);
		waitFor(() -> list.getAdapter().getCount() == 6);
		assertEquals("医院新闻六：学术交流", titles(list, 0).get(5));
		dragUpAtEnd(layout, list);
		waitFor(() -> "已经到最后啦".equals(ShadowToast.getTextOfLatestToast()));
		assertFalse(layout.isLoadmoreable());
		assertEquals(6, list.getAdapter().getCount());
	}

	@Test
	public void newsDetailCollectsOnlyForALoggedInUserAndShowsTheLargeImage() {
		MainActivity main = startApp();
		HospitalDynamicActivity news = open(main, R.id.fl_dynamic);
		ListView list = loaded(news);
		DynamicDetailActivity detail = openRow(news, list, 0);
		assertEquals("医院新闻一：新门诊楼启用", text(detail, R.id.name));
		ImageButton collect = collectButton(detail);
		// While logged out, a tap only shows the alert message, and the server's loves list must
		// stay empty.
		collect.performClick();
		assertEquals("未登录，暂不能收藏", message());
		assertTrue(server.loves.isEmpty());
		detail.findViewById(R.id.img).performClick();
		Dialog large = ShadowDialog.getLatestDialog();
		assertTrue(large.isShowing());
		// The large image opens in a plain Dialog rather than an AlertDialog, which tells it apart
		// from the message dialogs.
		assertFalse(large instanceof AlertDialog);

		loginSecondUser(main);
		collectThenRemove(news, list, 0, "1", "1");
	}

	@Test
	public void departmentShowsItsDoctorsAndArticlesAndADoctorHisArticles() {
		DepartmentsIntroduceActviity departments = open(startApp(), R.id.fl_introduce);
		ListView list = loaded(departments);
		assertEquals(3, list.getAdapter().getCount());
		list.getAdapter().getView(0, null, list).performClick();
		DepartmentsProjectActivity project = next(departments);
		assertEquals("妇产科", text(project, R.id.title));
		ListView rows = loaded(project);
		// Row 0 holds the horizontal doctor strip, so article titles are read from row 2 on. The
		// strip must hold exactly two doctors.
		assertEquals(Arrays.asList("妇产科简介", "产前检查须知"), titles(rows, 2));
		ViewGroup doctors = rows.getAdapter().getView(0, null, rows).findViewById(R.id.hScroll);
		assertEquals(2, doctors.getChildCount());
		assertNotNull(find(doctors, "李娜"));
		((View) find(doctors, "王丽").getParent()).performClick();
		assertDoctorPage(next(project));
	}

	@Test
	public void specialListsTheKeytype4Articles() {
		SpecialActivity special = open(startApp(), R.id.fl_special);
		assertEquals("特色专科", text(special, R.id.title));
		assertEquals(Arrays.asList("特色专科：产科康复", "特色专科：新生儿护理"), titles(loaded(special), 0));
		XtomRefreshLoadmoreLayout layout = special.findViewById(R.id.refreshLoadmoreLayout);
		// With only two articles returned, load-more must already be off after the first reply.
		assertFalse(layout.isLoadmoreable());
	}

	@Test
	public void healthCentreHasATabPerTypeAndCollectsAsKeytype2() {
		MainActivity main = startApp();
		loginSecondUser(main);
		HealthCenterActivity health = open(main, R.id.fl_health_center);
		ViewGroup tabs = health.findViewById(R.id.hsv_content);
		waitFor(() -> tabs.getChildCount() == 2);
		// The tab texts end in a space, and find matches the whole text exactly, so the expected
		// strings carry that space too.
		assertNotNull(find(tabs, "孕期保健 "));
		assertNotNull(find(tabs, "儿童保健 "));
		ViewPager pager = health.findViewById(R.id.viewpager);
		assertEquals(Arrays.asList("孕早期注意事项", "孕晚期运动建议"), titles(page(pager, 0), 0));
		// Tapping the second tab must bring up the pager's second page with its own article list.
		tabs.getChildAt(1).performClick();
		ListView second = page(pager, 1);
		assertEquals(Arrays.asList("婴儿辅食添加", "儿童疫苗接种"), titles(second, 0));
		collectThenRemove(health, second, 0, "17", "2");
	}

	@Test
	public void expertClinicShowsOnlyTheExpertDoctorsOfADepartment() {
		ClinicActviity clinic = open(startApp(), R.id.fl_clinic);
		ListView list = loaded(clinic);
		assertEquals(3, list.getAdapter().getCount());
		list.getAdapter().getView(0, null, list).performClick();
		ClinicDoctorActivity experts = next(clinic);
		ListView doctors = loaded(experts);
		assertEquals(1, doctors.getAdapter().getCount());
		View layout = experts.findViewById(R.id.refreshLoadmoreLayout);
		layout.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 10, 100, 0));
		// A pull-down from y 100 to y 300 must not show the refreshing text, so refresh is off on
		// the expert list.
		layout.dispatchTouchEvent(MotionEvent.obtain(0, 10, MotionEvent.ACTION_MOVE, 10, 300, 0));
		assertEquals(View.GONE, find(layout, "正在刷新").getVisibility());
		View row = doctors.getAdapter().getView(0, null, doctors);
		assertEquals("王丽", ((TextView) row.findViewById(R.id.name)).getText().toString());
		assertEquals("妇产科", ((TextView) row.findViewById(R.id.brief)).getText().toString());
		row.performClick();
		assertDoctorPage(next(experts));
	}

	@Test
	public void emptyListsSayTheyAreEmpty() {
		MainActivity main = startApp();
		ClinicActviity clinic = open(main, R.id.fl_clinic);
		ListView list = loaded(clinic);
		// Row 2 is used because the screens it leads to have nothing to list.
		list.getAdapter().getView(2, null, list).performClick();
		ListView doctors = loaded(next(clinic));
		assertNotNull(find(doctors.getAdapter().getView(0, null, doctors), "暂无数据"));

		DepartmentsIntroduceActviity departments = open(main, R.id.fl_introduce);
		list = loaded(departments);
		list.getAdapter().getView(2, null, list).performClick();
		DepartmentsProjectActivity project = next(departments);
		ListView rows = loaded(project);
		// Here the list keeps just 2 rows: the head with the doctor strip, and one row whose empty
		// view is visible.
		assertEquals(2, rows.getAdapter().getCount());
		assertEquals(View.VISIBLE, rows.getAdapter().getView(1, null, rows).findViewById(R.id.fl_empty).getVisibility());
		ViewGroup strip = rows.getAdapter().getView(0, null, rows).findViewById(R.id.hScroll);
		((View) find(strip, "赵敏").getParent()).performClick();
		ListView doctorRows = loaded(next(project));
		// A doctor with no articles keeps only the head row, and that row's own empty view is then
		// visible.
		assertEquals(1, doctorRows.getAdapter().getCount());
		assertEquals(View.VISIBLE,
				doctorRows.getAdapter().getView(0, null, doctorRows).findViewById(R.id.fl_empty).getVisibility());
	}

	@Test
	public void aLoadMoreThatFailsIsAskedForAgain() throws Exception {
		// The edited seed sets the page size to 1 and adds a second hospital article, so every
		// list here needs a load-more to show its last row. titlesAfterAFailure first lets one
		// load-more fail while the server is down, then checks that the retry brings the missing
		// row.
		withSeed(seed -> seed.replace("sys_pagesize=4", "sys_pagesize=1")
				+ "blog id=20|keytype=6|keyid=1|name=医院荣誉|content=多次获评先进单位。|img=intro2\n", () -> {
			MainActivity main = startApp();
			HospitalActivity intro = open(main, R.id.ll_hospital_detail);
			assertEquals(Arrays.asList("医院介绍", "医院荣誉"), titlesAfterAFailure(loaded(intro), 0));
			DepartmentsIntroduceActviity departments = open(main, R.id.fl_introduce);
			ListView list = loaded(departments);
			list.getAdapter().getView(0, null, list).performClick();
			DepartmentsProjectActivity project = next(departments);
			ListView rows = loaded(project);
			assertEquals(Arrays.asList("妇产科简介", "产前检查须知"), titlesAfterAFailure(rows, 2));
			ViewGroup doctors = rows.getAdapter().getView(0, null, rows).findViewById(R.id.hScroll);
			((View) find(doctors, "王丽").getParent()).performClick();
			DoctorFirstpageActivity doctor = next(project);
			assertEquals(Arrays.asList("王丽医生谈孕期营养", "王丽医生谈产后恢复"), titlesAfterAFailure(loaded(doctor), 1));
			HealthCenterActivity health = open(main, R.id.fl_health_center);
			ViewPager pager = health.findViewById(R.id.viewpager);
			assertEquals(Arrays.asList("孕早期注意事项", "孕晚期运动建议"), titlesAfterAFailure(page(pager, 0), 0));
		});
	}

	/** The R.id.title texts of the rows from `first` on, once a load-more has failed and been asked for again. */
	private static List<String> titlesAfterAFailure(ListView list, int first) {
		loadMoreAfterAFailure(list);
		return titles(list, first);
	}

	private void assertDoctorPage(DoctorFirstpageActivity doctor) {
		ListView rows = loaded(doctor);
		// Row 0 is the doctor's head row; its empty view stays hidden because this doctor has
		// articles, which follow from row 1.
		View head = rows.getAdapter().getView(0, null, rows);
		assertEquals("王丽", ((TextView) head.findViewById(R.id.name)).getText().toString());
		assertEquals(View.GONE, head.findViewById(R.id.fl_empty).getVisibility());
		assertEquals(Arrays.asList("王丽医生谈孕期营养", "王丽医生谈产后恢复"), titles(rows, 1));
	}

	/** Collects row `row` in its detail, reopens it (shown as collected), then taps to remove it. */
	private void collectThenRemove(Activity from, ListView list, int row, String blogId, String keytype) {
		ImageButton collect = collectButton(openRow(from, list, row));
		assertIcon(collect, R.drawable.collect_no);
		collect.performClick();
		waitFor(() -> "收藏成功".equals(message()));
		assertIcon(collect, R.drawable.collect);
		// The server must now hold a love for this user and blog, filed under the keytype of the
		// screen the row came from.
		FyServer.Love love = love(blogId);
		assertNotNull(love);
		assertEquals(keytype, love.keytype);
		// A new detail screen for the same row must open already showing the collected icon, and
		// one tap then removes the love.
		ImageButton reopened = collectButton(openRow(from, list, row));
		assertIcon(reopened, R.drawable.collect);
		reopened.performClick();
		waitFor(() -> "取消收藏".equals(message()));
		assertIcon(reopened, R.drawable.collect_no);
		assertNull(love(blogId));
	}

	/**
	 * Finds the love of user 13800000002, the one loginSecondUser logs in, for the given blog, or
	 * returns null when there is none.
	 */
	private static FyServer.Love love(String blogId) {
		String user = server.users.get("13800000002").id;
		for (FyServer.Love l : server.loves)
			if (l.userId.equals(user) && l.blogId.equals(blogId))
				return l;
		return null;
	}

	private static void assertIcon(ImageButton button, int drawable) {
		// Drawables loaded from the same resource are distinct objects but share one
		// ConstantState, so comparing the states checks which icon is set.
		assertSame(button.getResources().getDrawable(drawable, null).getConstantState(),
				button.getDrawable().getConstantState());
	}

	private static ImageButton collectButton(DynamicDetailActivity detail) {
		ImageButton collect = detail.findViewById(R.id.right_imgbtn);
		// Waits up to waitFor's ten seconds for the button to become visible before returning it.
		waitFor(() -> collect.getVisibility() == View.VISIBLE);
		return collect;
	}

	private static void loginSecondUser(MainActivity main) {
		PersonalActivity personal = open(main, R.id.fl_personal_center);
		login(personal, personal.findViewById(R.id.ll_personal), "13800000002", "654321");
		assertNotNull(personal.getApplicationContext().getCurrentUser());
	}

	private static String message() {
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		// Returns null when there is no alert dialog or the latest one has closed, so waitFor can
		// poll until the expected message shows.
		return dialog == null || !dialog.isShowing() ? null : String.valueOf(shadowOf(dialog).getMessage());
	}

	private static <T extends Activity> T open(Activity from, int entry) {
		from.findViewById(entry).performClick();
		return next(from);
	}

	private static DynamicDetailActivity openRow(Activity from, ListView list, int row) {
		list.getAdapter().getView(row, null, list).performClick();
		return next(from);
	}

	/** The screen's list once its first reply has filled it. */
	private static ListView loaded(Activity activity) {
		ListView list = activity.findViewById(R.id.listview);
		waitFor(() -> list.getAdapter() != null);
		return list;
	}

	/** The list of page `index` of the pager once that page has loaded. */
	private static ListView page(ViewPager pager, int index) {
		// The page's view may not exist yet, so the pager's child count is awaited first, and then
		// the page's own list adapter.
		waitFor(() -> pager.getChildCount() > index);
		ListView list = pager.getChildAt(index).findViewById(R.id.listview);
		waitFor(() -> list.getAdapter() != null);
		return list;
	}

	/** The R.id.title texts of the rows from `first` on. */
	private static List<String> titles(ListView list, int first) {
		// The size is the row count minus first: with 4 rows and first 2, rows 2 and 3 are read.
		String[] out = new String[list.getAdapter().getCount() - first];
		for (int i = 0; i < out.length; i++)
			out[i] = ((TextView) list.getAdapter().getView(first + i, null, list).findViewById(R.id.title))
					.getText().toString();
		return Arrays.asList(out);
	}
}
