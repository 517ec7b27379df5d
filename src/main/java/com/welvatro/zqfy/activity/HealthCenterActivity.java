/*
 * Shows a hospital list as swipeable pages under a scrolling row of tabs. onCreate requests the
 * list with typeList("2","0"). On success the results fill hos, and hos drives both the tab row
 * (initNav) and the pages (initViewPager). Tapping a tab changes the pager page. The pager
 * listener moves the indicator image mImageView with zero-length TranslateAnimations and changes
 * which tab is highlighted. The listener tracks the indicator's pixel offset in beginPosition and
 * endPosition, the selected tab in currentFragmentIndex, and uses isEnd to stop tracking while a
 * swipe settles.
 */
package com.welvatro.zqfy.activity;

import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.Gravity;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.HorizontalScrollView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.welvatro.hm_FrameWork.HemaNetTask;
import com.welvatro.hm_FrameWork.result.HemaBaseResult;
import com.welvatro.hm_FrameWork.result.HemaPageArrayResult;
import com.welvatro.zqfy.FyActivity;
import com.welvatro.zqfy.FyHttpInformation;
import com.welvatro.zqfy.R;
import com.welvatro.zqfy.adapter.HealthCenterAdapter;
import com.welvatro.zqfy.model.Hospital;

import java.util.ArrayList;

import xtom.frame.util.XtomWindowSize;

public class HealthCenterActivity extends FyActivity{
	private ViewPager pager;
	private  ImageButton left;
	private TextView title,right;
	private LinearLayout ll_content;
	private HealthCenterAdapter adapter;
	private ArrayList<Hospital> hos = new ArrayList<Hospital>();
	private TextView failed;
	
	private HorizontalScrollView mHorizontalScrollView;
	private ImageView mImageView;
	private ProgressBar progressbar;
	private TextView[] textViews;
	private LinearLayout mLinearLayout;
	private int beginPosition;
	private int endPosition;
	private int currentFragmentIndex;
	private int item_width;
	private boolean isEnd;
	private int mScreenWidth;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		setContentView(R.layout.activity_health_center);
		super.onCreate(savedInstanceState);
		mScreenWidth = XtomWindowSize.getWidth(mContext);
		// A quarter of the screen, rounded to the nearest pixel, so four tabs fit across. For
		// example, 1078 px gives 269.5 + 0.5 = 270.
		item_width = (int) ((mScreenWidth / 4.0) + 0.5);
		// mImageView must already have been set by findView before this line, or this throws.
		mImageView.getLayoutParams().width = item_width;
		otherTypeList();
	}
	

	private void otherTypeList() {
		getNetWorker().typeList("2","0");
	}

	@Override
	protected void callBeforeDataBack(HemaNetTask netTask) {
	}

	@Override
	protected void callAfterDataBack(HemaNetTask netTask) {
		// Runs after every response, success or failure, so the spinner never stays visible.
		progressbar.setVisibility(View.GONE);
	}

	@Override
	protected void callBackForServerSuccess(HemaNetTask netTask,
			HemaBaseResult baseResult) {
		ll_content.setVisibility(View.VISIBLE);
		FyHttpInformation information = (FyHttpInformation) netTask.getHttpInformation();
		switch (information) {
		case TYPE_LIST:
			HemaPageArrayResult<Hospital> hResult = (HemaPageArrayResult<Hospital>) baseResult;
			// Clearing first means a repeated success replaces the list instead of adding to it.
			hos.clear();
			hos.addAll(hResult.getObjects());
			initNav();
			initViewPager();
			break;

		default:
			break;
		}
	}

	private void initViewPager() {
		// Keeps up to 100 pages on each side alive, so switching tabs does not rebuild pages.
		pager.setOffscreenPageLimit(100);
		adapter = new HealthCenterAdapter(this, getParamsList());
		pager.setAdapter(adapter);
		pager.setOnPageChangeListener(new MyOnPageChangeListener());
		pager.setCurrentItem(0);
	}

	private ArrayList<HealthCenterAdapter.Params> getParamsList() {
		ArrayList<HealthCenterAdapter.Params> list = new ArrayList<HealthCenterAdapter.Params>();
		for(int i=0;i<hos.size();i++){
			list.add(new HealthCenterAdapter.Params(hos.get(i)));
		}
		return list;
	}

	private void initNav(){
		log_i(hos.size()+"....");
		textViews = new TextView[hos.size()];
		for(int i=0;i<hos.size();i++){
			RelativeLayout layout = new RelativeLayout(mContext);
			textViews[i] = new TextView(mContext);
			textViews[i].setText(hos.get(i).getName()+" ");
			LinearLayout ll = new LinearLayout(mContext);
			ll.setGravity(Gravity.CENTER);
			ll.addView(textViews[i]);
			RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
			params.addRule(RelativeLayout.CENTER_IN_PARENT);
			layout.addView(ll,params);
			// Each tab cell is a quarter of the screen wide and 50 px high. The division is done
			// in integers before the 0.5f is added.
			mLinearLayout.addView(layout,(int) ((mScreenWidth / 4)+0.5f), 50);
			layout.setOnClickListener(tabListener);
			// tabListener reads this index back to choose the page.
			layout.setTag(i);
		}
		// highlight the first tab, if the server returned any
		if (textViews.length > 0) {
			textViews[0].setTextColor(getResources().getColor(R.color.bg_title));
		}
	}
	
	
	private View.OnClickListener tabListener = new View.OnClickListener() {
		
		@Override
		public void onClick(View v) {
			// Unboxes the Integer index that initNav stored with setTag.
			int index = (Integer)v.getTag();
			pager.setCurrentItem(index);
		}
	};
	
	
	
	public class MyOnPageChangeListener implements ViewPager.OnPageChangeListener {

		@Override
		public void onPageSelected(int position) {
			// Moves the indicator from where the last drag left it (endPosition) to the selected
			// tab's slot. For example, position 2 with 270 px tabs targets 540. Duration 0 makes
			// it jump there at once.
			Animation animation = new TranslateAnimation(endPosition, item_width
					* position, 0, 0);
			beginPosition = item_width
					* position;
			// Turns the old tab back to the normal colour before highlighting the new one.
			textViews[currentFragmentIndex].setTextColor(getResources().getColor(R.color.t_n));
			textViews[position].setTextColor(getResources().getColor(R.color.bg_title));
			currentFragmentIndex = position;
			if (animation != null) {
				animation.setFillAfter(true);// True:图片停在动画结束位置
				animation.setDuration(0);
				mImageView.startAnimation(animation);
				// Scrolls the tab row so the selected tab sits one slot from the left edge.
				mHorizontalScrollView
						.smoothScrollTo(
								(currentFragmentIndex - 1) * item_width, 0);
			}
		}

		@Override
		public void onPageScrolled(int position, float positionOffset,
				int positionOffsetPixels) {
			// isEnd is true while a swipe settles. The indicator then follows only onPageSelected
			// and the snap in onPageScrollStateChanged.
			if (!isEnd) {
				// Swiping toward the next page: the offset is added. For example, current 1,
				// offset 0.25 and width 270 give 270 + 67 = 337.
				if (currentFragmentIndex == position) {
					endPosition = item_width * currentFragmentIndex
							+ (int) (item_width * positionOffset);
				}
				// Swiping back toward the previous page: position is one less than current. For
				// example, current 1, position 0 and offset 0.75 give 270 - 67 = 203.
				if (currentFragmentIndex == position + 1) {
					endPosition = item_width * currentFragmentIndex
							- (int) (item_width * (1 - positionOffset));
				}
				Animation mAnimation = new TranslateAnimation(beginPosition,
						endPosition, 0, 0);
				mAnimation.setFillAfter(true);
				mAnimation.setDuration(0);
				mImageView.startAnimation(mAnimation);
				mHorizontalScrollView.invalidate();
				// The next scroll frame animates on from here, so the indicator moves without
				// jumps.
				beginPosition = endPosition;
			}
		}

		@Override
		public void onPageScrollStateChanged(int state) {
			// A new drag turns frame-by-frame tracking back on.
			if (state == ViewPager.SCROLL_STATE_DRAGGING) {
				isEnd = false;
			} else if (state == ViewPager.SCROLL_STATE_SETTLING) {
				isEnd = true;
				beginPosition = currentFragmentIndex * item_width;
				// If the page did not change, onPageSelected will not fire, so the indicator is
				// snapped back to the current tab's slot here.
				if (pager.getCurrentItem() == currentFragmentIndex) {
					mImageView.clearAnimation();
					Animation animation = new TranslateAnimation(endPosition
							, item_width * currentFragmentIndex, 0,
							0);
					animation.setFillAfter(true);// True:图片停在动画结束位置
					animation.setDuration(1);
					mImageView.startAnimation(animation);
					mHorizontalScrollView.invalidate();
					// Resets endPosition to the current tab's slot, so the next onPageSelected
					// animation starts from there.
					endPosition = currentFragmentIndex * item_width;
				}
			}

		}
	}
	
	
	
	
	
	@Override
	protected void callBackForServerFailed(HemaNetTask netTask,
			HemaBaseResult baseResult) {
		FyHttpInformation information = (FyHttpInformation) netTask.getHttpInformation();
		switch (information) {
		case TYPE_LIST:
			// Shows the failure text for a server-reported error on the list request.
			failed.setVisibility(View.VISIBLE);
			break;

		default:
			break;
		}
	}

	@Override
	protected void callBackForGetDataFailed(HemaNetTask netTask, int failedType) {
		FyHttpInformation information = (FyHttpInformation) netTask.getHttpInformation();
		switch (information) {
		case TYPE_LIST:
			// Shows the same failure text when the list request fails to return data.
			failed.setVisibility(View.VISIBLE);
			break;

		default:
			break;
		}
	}

	@Override
	protected void findView() {
		left = (ImageButton) findViewById(R.id.left);
		title = (TextView) findViewById(R.id.title);
		right = (TextView) findViewById(R.id.right);
		mHorizontalScrollView = (HorizontalScrollView) findViewById(R.id.hsv_view);
		pager = (ViewPager) findViewById(R.id.viewpager);
		mLinearLayout = (LinearLayout) findViewById(R.id.hsv_content);
		mImageView = (ImageView) findViewById(R.id.img1);
		progressbar = (ProgressBar) findViewById(R.id.progressbar);
		ll_content = (LinearLayout) findViewById(R.id.ll_content);
		failed = (TextView) findViewById(R.id.failed);
		
	}

	@Override
	protected void getExras() {
	}

	@Override
	protected void setListener() {
		left.setOnClickListener(listener);
		// The title is fixed text, and the right-hand button is hidden on this screen.
		title.setText("健康管理中心");
		right.setVisibility(View.GONE);
	}
	
	private View.OnClickListener listener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.left:
				// The left button closes the screen.
				finish();
				break;

			default:
				break;
			}
		}
	};


}
