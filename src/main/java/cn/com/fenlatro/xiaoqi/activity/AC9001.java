/*
 * Lets the user type a search term and hands it back to the screen that opened this one. onCreate
 * binds the views, makes the text field focusable and routes both buttons to onClick. Search with
 * non-empty text returns the text under the extra "FT-XIAOQI_WS" with result code 1 and closes the
 * screen, while empty text only shows a toast. The on-screen back button and the hardware back key
 * both end with RESULT_CANCELED.
 */
package cn.com.fenlatro.xiaoqi.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.Toast;

public class AC9001 extends Activity implements View.OnClickListener {

	/**
	 * 搜索框
	 */
	private EditText metSearchCon;

	/**
	 * 搜索确定按钮
	 */
	private ImageButton mibSearch;

	/**
	 * 后退按钮
	 */
	private ImageButton mibBackOrMenu;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		// Window features have to be requested before any content is set, so this runs before
		// setContentView.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_ac9001);
		initView(savedInstanceState);
		initData(savedInstanceState);
		setOnClickListener();
	}

	/**
	 * 初始化UI
	 *
	 * @param savedInstanceState
	 */
	public void initView(Bundle savedInstanceState) {
		metSearchCon = (EditText) findViewById(R.id.etSearch);
		mibSearch = (ImageButton) findViewById(R.id.ibAddOrEdit);
		mibBackOrMenu = (ImageButton) findViewById(R.id.ibBackOrMenu);
	}

	/**
	 * 初始化数据
	 *
	 * @param savedInstanceState
	 */
	public void initData(Bundle savedInstanceState) {
		// 设置焦点及光标
		metSearchCon.setFocusable(true);
		metSearchCon.setFocusableInTouchMode(true);
	}

	/**
	 * 设置单击事件
	 *
	 */
	public void setOnClickListener() {
		mibSearch.setOnClickListener(this);
		mibBackOrMenu.setOnClickListener(this);
	}

	/**
	 * 按钮单击事件
	 *
	 */
	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.ibAddOrEdit) {
			// Only the length is checked, so text made only of spaces still counts as a search
			// term.
			if (metSearchCon.getText().toString().length() > 0) {
				String searchCon = metSearchCon.getText().toString();
				Intent intent = new Intent();
				intent.putExtra("FT-XIAOQI_WS", searchCon);
				// The result code is the literal 1, not RESULT_OK (-1), so a caller has to test
				// for 1 to read the term.
				setResult(1, intent);
				finish();
			} else {
				Toast.makeText(this, "请输入要搜索的内容 ", Toast.LENGTH_SHORT).show();
			}
		} else if (v.getId() == R.id.ibBackOrMenu) {
			onBackPressed();
		}
	}

	@Override
	public void onBackPressed() {
		// The result is set before super.onBackPressed finishes the activity; set after that, it
		// would not reach the caller.
		setResult(RESULT_CANCELED);
		super.onBackPressed();
	}

}
