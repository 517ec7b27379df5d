/*
 * Shows one feed item passed in through the intent and fills in its name, date, text and optional
 * image right away. It then asks the server for the same item again, using the user's token or "0"
 * when nobody is logged in. When that reply arrives, the star button appears, and its icon and the
 * iscollected flag follow the returned loveflag. Pressing the button sends a remove request when
 * iscollected is set and an add request otherwise. Only the success callbacks flip the flag and
 * icon, so they track the last state the server confirmed. Progress dialogs open before add and
 * remove requests and close after every request.
 */
package com.welvatro.zqfy.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.welvatro.hm_FrameWork.HemaNetTask;
import com.welvatro.hm_FrameWork.result.HemaBaseResult;
import com.welvatro.hm_FrameWork.result.HemaPageArrayResult;
import com.welvatro.hm_FrameWork.view.ShowLargeImageView;
import com.welvatro.zqfy.FyActivity;
import com.welvatro.zqfy.FyHttpInformation;
import com.welvatro.zqfy.R;
import com.welvatro.zqfy.model.Blog;
import com.welvatro.zqfy.model.User;

import java.net.MalformedURLException;
import java.net.URL;

import xtom.frame.image.load.XtomImageTask;
import xtom.frame.image.load.XtomImageWorker;

/**
 * 动态详情界面
 * 
 */
public class DynamicDetailActivity extends FyActivity
{
	private ImageButton left;// 返回按钮
	private TextView title;// 标题
	private TextView right;
	private ImageButton imgbtn;// 收藏

	private TextView name, date, content;
	private ImageView img;// 图片

	private Blog blog;// 动态项

	/**
	 * True when the current item is starred. It decides whether a press on the button removes or
	 * adds, and it is set only from server results.
	 */
	private boolean iscollected = false;

	private ShowLargeImageView mView;

	private String which = "";// "1" 时收藏类型为 1，否则为 2

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		// init reads the view fields and blog that findView and getExras assign, so those must
		// already be filled when init runs.
		setContentView(R.layout.activity_dynamic_detail);
		super.onCreate(savedInstanceState);
		init();
	}

	private void init()
	{
		User user = getApplicationContext().getCurrentUser();
		name.setText(blog.getName());
		date.setText(blog.getRegdate());
		// An item without an image URL hides the picture. A badly formed URL is only logged, and
		// the image view stays as it is.
		if (isNull(blog.getImgurl()))
		{
			img.setVisibility(View.GONE);
		} else
		{
			try
			{
				new XtomImageWorker(mContext).loadImage(new XtomImageTask(img,
						new URL(blog.getImgurl()), mContext));
			} catch (MalformedURLException e)
			{
				e.printStackTrace();
			}
		}
		content.setText(blog.getContent());
		// A guest fetch passes the token "0" so the detail, including its loveflag, can still be
		// read.
		if (user == null)
		{
			getNetWorker().blogGet("0", blog.getId());
		} else
		{
			getNetWorker().blogGet(user.getToken(), blog.getId());
		}
	}

	@Override
	protected void callBeforeDataBack(HemaNetTask netTask)
	{
		FyHttpInformation info = (FyHttpInformation) netTask
				.getHttpInformation();
		switch (info)
		{
		case LOVE_ADD:// 收藏
			showProgressDialog("正在收藏");
			break;
		case REMOVE:// 取消收藏
			showProgressDialog("正在取消收藏");
			break;
		}
	}

	@Override
	protected void callAfterDataBack(HemaNetTask netTask)
	{
		// Runs for every request, not only add and remove, and closes any progress dialog.
		cancelProgressDialog();
	}

	@Override
	protected void callBackForServerSuccess(HemaNetTask netTask,
			HemaBaseResult baseResult)
	{
		FyHttpInformation info = (FyHttpInformation) netTask
				.getHttpInformation();
		switch (info)
		{
		case BLOG_GET:// 获取详情
			imgbtn.setVisibility(View.VISIBLE);
			// The detail reply is a paged list. Its first element replaces the item from the
			// intent, so later presses and the large-image view use the server's copy.
			HemaPageArrayResult<Blog> bResult = (HemaPageArrayResult<Blog>) baseResult;
			blog = bResult.getObjects().get(0);
			setData();
			break;
		case LOVE_ADD:// 收藏
			showTextDialog("收藏成功");
			iscollected = true;
			imgbtn.setImageDrawable(getResources().getDrawable(
					R.drawable.collect));
			break;
		case REMOVE: // 取消收藏
			showTextDialog("取消收藏");
			iscollected = false;
			imgbtn.setImageDrawable(getResources().getDrawable(
					R.drawable.collect_no));
			break;
		}
	}

	private void setData()
	{
		// Only the exact string "1" counts as starred. Null or any other value shows the empty
		// star.
		if ("1".equals(blog.getLoveflag()))
		{
			imgbtn.setImageDrawable(getResources()
					.getDrawable(R.drawable.collect));
			iscollected = true;
		} else
		{
			imgbtn.setImageDrawable(getResources().getDrawable(
					R.drawable.collect_no));
			iscollected = false;
		}
	}

	@Override
	protected void callBackForServerFailed(HemaNetTask netTask,
			HemaBaseResult baseResult)
	{
		// Shows the server's own message whichever request was refused.
		showTextDialog(baseResult.getMsg());
	}

	@Override
	protected void callBackForGetDataFailed(HemaNetTask netTask, int failedType)
	{
		FyHttpInformation info = (FyHttpInformation) netTask
				.getHttpInformation();
		switch (info)
		{
		case BLOG_GET:// 获取详情
			showTextDialog("获取详情失败");
			break;

		case LOVE_ADD:// 收藏
			showTextDialog("收藏失败");
			break;
		case REMOVE: // 取消收藏
			showTextDialog("取消失败");
			break;
		}
	}

	@Override
	protected void findView()
	{
		left = (ImageButton) findViewById(R.id.left);
		title = (TextView) findViewById(R.id.title);
		right = (TextView) findViewById(R.id.right);
		imgbtn = (ImageButton) findViewById(R.id.right_imgbtn);

		name = (TextView) findViewById(R.id.name);
		date = (TextView) findViewById(R.id.date);
		img = (ImageView) findViewById(R.id.img);
		content = (TextView) findViewById(R.id.content);
	}

	@Override
	protected void getExras()
	{
		blog = (Blog) getIntent().getSerializableExtra("dynamic");

		which = getIntent().getExtras().getString("which");
	}

	@Override
	protected void setListener()
	{
		title.setText("动态详情");

		right.setVisibility(View.GONE);
		imgbtn.setVisibility(View.GONE);// 刚开始让它消失，等到请求着收藏状态再显示出来
		imgbtn.setImageDrawable(getResources()
				.getDrawable(R.drawable.collect_no));
		left.setOnClickListener(listener);
		img.setOnClickListener(listener);
		imgbtn.setOnClickListener(listener);
	}

	private View.OnClickListener listener = new View.OnClickListener()
	{
		@Override
		public void onClick(View v)
		{
			// keytype becomes "1" when the screen was opened with which equal to "1", and "2"
			// otherwise. For example, a null which gives "2".
			String keytype = "1";
			switch (v.getId())
			{
			case R.id.left:// 返回
				finish();
				break;
			case R.id.right_imgbtn:// 收藏
				if ("1".equals(which))
					keytype = "1";
				else
					keytype = "2";
				if (getApplicationContext().getCurrentUser() == null)
				{
					showTextDialog("未登录，暂不能收藏");
					return;
				}
				User user = getApplicationContext().getCurrentUser();
				// The current flag picks the request, but the flag changes only in the success
				// callback, so a failed request leaves it as it was.
				if (iscollected)
				{
					getNetWorker().remove(user.getToken(), keytype,
							blog.getId(), "");
				} else
				{
					getNetWorker().loveAdd(user.getToken(), keytype,
							blog.getId());
				}
				break;
			case R.id.img:// 查看大图
				// A new viewer is built on each tap, anchored to the back button, and it loads the
				// big image URL rather than the one shown inline.
				mView = new ShowLargeImageView(mContext, left);
				mView.show();
				mView.setImageURL(blog.getImgurlbig());
				break;
			default:
				break;
			}
		}
	};

}
