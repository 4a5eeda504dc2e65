/*
 * Shows the plain text of a scanned code that was not a web link. onCreate sets the window
 * background, inflates the layout, binds the views, puts the INTENT_KEY_CONTENT extra into the
 * content view and wires the back button, which closes the screen.
 */
package cn.com.fenlatro.xiaoqi.activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.ImageButton;
import android.widget.TextView;

/**
 * @description: 扫描二维码内容页面
 *
 */
public class CommonScanContent extends Activity implements View.OnClickListener {

	/**
	 * 后退按钮
	 */
	private ImageButton mibBackOrMenu;
	/**
	 * 标题
	 */
	private TextView mtvTitle;
	/**
	 * 二维码内容
	 */
	private TextView mtvContent;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);
		getWindow().setBackgroundDrawableResource(R.color.global_bg_color);
		setContentView(R.layout.activity_common_scan_content);
		initView();
		initData();
		setOnClickListener();
	}

	private void setOnClickListener() {
		mibBackOrMenu.setOnClickListener(this);
	}

	private void initData() {
		// If the extra is absent the value is null, and the TextView then shows nothing.
		String content = getIntent().getStringExtra(CommonScan.INTENT_KEY_CONTENT);
		mtvContent.setText(content);
	}

	private void initView() {
		mibBackOrMenu = (ImageButton) findViewById(R.id.ibBackOrMenu);
		mtvTitle = (TextView) findViewById(R.id.tvTitle);
		mtvContent = (TextView) findViewById(R.id.tvContent);
		mtvTitle.setText("二维码");
	}

	@Override
	public void onClick(View v) {
		// Only the back button is registered with this listener, so every click here means close.
		finish();
	}
}
