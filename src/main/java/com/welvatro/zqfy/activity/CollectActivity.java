/*
 * Pairs a ViewPager with a RadioGroup of two tabs and keeps both on the same page. A swipe checks
 * the matching RadioButton, and checking a RadioButton moves the pager and recolours the tabs.
 * CollectVPAdapter supplies the pages, given one Params per page in tab order. The screen sends no
 * request of its own, so its network callbacks are empty.
 */
package com.welvatro.zqfy.activity;

import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageButton;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.welvatro.hm_FrameWork.HemaNetTask;
import com.welvatro.hm_FrameWork.result.HemaBaseResult;
import com.welvatro.zqfy.FyActivity;
import com.welvatro.zqfy.R;
import com.welvatro.zqfy.adapter.CollectVPAdapter;
import com.welvatro.zqfy.adapter.CollectVPAdapter.Params;

import java.util.ArrayList;

/**
 * 我的收藏: collected news and health articles, one tab each, as NoticeActivity shows its notices.
 */
public class CollectActivity extends FyActivity {
	private TextView title, right;
	private ImageButton left;
	private RadioGroup rg;
	private RadioButton rbtn_dynamic, rbtn_health;
	private ViewPager vp;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// vp is used right after super.onCreate, and only findView assigns it. So the views must
		// already be found by then, and the layout has to be set first.
		setContentView(R.layout.activity_collect);
		super.onCreate(savedInstanceState);
		ArrayList<Params> paramsList = new ArrayList<Params>();
		// List order is page order: index 0 belongs to rbtn_dynamic and index 1 to rbtn_health, as
		// both listeners below map them.
		paramsList.add(new Params("11", "1"));
		paramsList.add(new Params("22", "1"));
		vp.setAdapter(new CollectVPAdapter(mContext, paramsList));
		// Colours the tabs once for the initial state, since the group listener runs only when the
		// checked button changes.
		setTextColor();
	}

	/** The checked tab in white, the other in black. */
	private void setTextColor() {
		for (RadioButton rbtn : new RadioButton[] { rbtn_dynamic, rbtn_health })
			rbtn.setTextColor(getResources().getColor(rbtn.isChecked() ? R.color.white : R.color.black));
	}

	@Override
	protected void callBeforeDataBack(HemaNetTask netTask) {
	}

	@Override
	protected void callAfterDataBack(HemaNetTask netTask) {
	}

	@Override
	protected void callBackForServerSuccess(HemaNetTask netTask, HemaBaseResult baseResult) {
	}

	@Override
	protected void callBackForServerFailed(HemaNetTask netTask, HemaBaseResult baseResult) {
	}

	@Override
	protected void callBackForGetDataFailed(HemaNetTask netTask, int failedType) {
	}

	@Override
	protected void findView() {
		left = (ImageButton) findViewById(R.id.left);
		title = (TextView) findViewById(R.id.title);
		right = (TextView) findViewById(R.id.right);
		rg = (RadioGroup) findViewById(R.id.rg);
		rbtn_dynamic = (RadioButton) findViewById(R.id.dynamic);
		rbtn_health = (RadioButton) findViewById(R.id.health);
		vp = (ViewPager) findViewById(R.id.viewpager);
	}

	@Override
	protected void getExras() {
	}

	@Override
	protected void setListener() {
		title.setText("我的收藏");
		right.setVisibility(View.GONE);
		left.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		// A swipe checks the matching tab, which fires the RadioGroup listener. Its setCurrentItem
		// then names the page already shown, so the pager does not move again.
		vp.setOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
			@Override
			public void onPageSelected(int position) {
				(position == 0 ? rbtn_dynamic : rbtn_health).setChecked(true);
			}
		});
		rg.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(RadioGroup group, int checkedId) {
				setTextColor();
				// Any checked id other than R.id.dynamic selects page 1.
				vp.setCurrentItem(checkedId == R.id.dynamic ? 0 : 1);
			}
		});
	}
}
