/*
 * About-us screen: it fills the title bar, shows the service phone and web-service address from
 * the app's SysInitInfo as underlined links, and loads the about page into a WebView. Tapping the
 * phone opens a confirm dialog that places the call, tapping the address opens it in a browser,
 * and the back button closes the screen. It sends no requests of its own, so the network callbacks
 * are empty.
 */
package com.welvatro.zqfy.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageButton;
import android.widget.TextView;

import com.welvatro.hm_FrameWork.HemaNetTask;
import com.welvatro.hm_FrameWork.dialog.HemaButtonDialog;
import com.welvatro.hm_FrameWork.result.HemaBaseResult;
import com.welvatro.zqfy.FyActivity;
import com.welvatro.zqfy.R;

public class AboutusActivity extends FyActivity{
	private ImageButton left;
	private TextView title;
	private TextView right;
	private WebView webview;
	private TextView phone,website;
	HemaButtonDialog dialog;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// The layout is set before super.onCreate. No code in this class calls findView or
		// setListener itself.
		setContentView(R.layout.activity_aboutus);
		super.onCreate(savedInstanceState);
	}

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

	@Override
	protected void findView() {
		left = (ImageButton) findViewById(R.id.left);
		title = (TextView) findViewById(R.id.title);
		right = (TextView) findViewById(R.id.right);
		webview = (WebView) findViewById(R.id.webview);
		phone = (TextView) findViewById(R.id.phone);
		website = (TextView) findViewById(R.id.website);
	}

	@Override
	protected void getExras() {

	}

	@Override
	protected void setListener() {

		title.setText("关于我们");
		right.setVisibility(View.GONE);
		left.setOnClickListener(listener);
		// Html.fromHtml with <u> draws the text underlined, to mark it as tappable. The same
		// SysInitInfo values are read again on every tap rather than cached.
		phone.setText(Html.fromHtml("<u>全国服务电话:"+getApplicationContext().getSysInitInfo().getSys_service_phone()+"</u>"));
		website.setText(Html.fromHtml("<u>"+getApplicationContext().getSysInitInfo().getSys_web_service()+"</u>"));
	    phone.setOnClickListener(listener);
	    website.setOnClickListener(listener);
		// The page address is the web-service root with "webview/param/aboutus" appended directly,
		// so it is only well formed when that root ends with a slash.
		String path=getApplicationContext().getSysInitInfo().getSys_web_service();
		path+="webview/param/aboutus";
		webview.loadUrl(path);
		
		
	}

	private View.OnClickListener listener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.left:
				finish();
				break;
			case R.id.phone:
				 // A new dialog is built on each tap and kept in the dialog field. The number
				 // shown is the one dialled by onRightButtonClick.
				 dialog=new HemaButtonDialog(mContext);
				 dialog.setButtonListener(buttonListener);
				 dialog.setLeftButtonText("取消");
				 dialog.setRightButtonText("拨打");
				 dialog.setText(getApplicationContext().getSysInitInfo().getSys_service_phone());
				 break;
			case R.id.website:
				startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(getApplicationContext().getSysInitInfo().getSys_web_service())));
				break;
			}
		}
	};
	private HemaButtonDialog.OnButtonListener buttonListener = new HemaButtonDialog.OnButtonListener() {
         
		@Override
		public void onRightButtonClick(HemaButtonDialog dialog) {
			// ACTION_CALL dials at once rather than opening the dialer, which Android allows only
			// with the CALL_PHONE permission. The dialog is cancelled after the call is started.
			Intent intent = new Intent(Intent.ACTION_CALL, Uri.parse("tel:"
					+ getApplicationContext().getSysInitInfo().getSys_service_phone()));
			startActivity(intent);
			dialog.cancel();
		}

		@Override
		public void onLeftButtonClick(HemaButtonDialog dialog) {
			dialog.cancel();
		}
	};
  
	
	
}
