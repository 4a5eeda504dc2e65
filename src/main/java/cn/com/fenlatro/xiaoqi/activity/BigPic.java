/*
 * Full-screen viewer for one picture whose path arrives in the "picPath" extra.
 * BaseActivity.onCreate calls onIcCreate, which inflates the layout, binds the views and wires the
 * clicks. The image is loaded again on every resume. Tapping either the back button or the picture
 * closes the viewer, and the other required hooks are left empty.
 */
package cn.com.fenlatro.xiaoqi.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;

import cn.com.fenlatro.xiaoqi.util.ImageUtil;

import java.net.HttpURLConnection;

public class BigPic extends BaseActivity {

	/**
	 * 后退按钮
	 */
	private ImageButton mibBack;

	/**
	 * 图片背景
	 */
	private ImageView mivBigPic;

	@Override
	public void initData(Bundle savedInstanceState) {}

	@Override
	public void initView(Bundle savedInstanceState) {
		mibBack = (ImageButton) findViewById(R.id.ibBackOrMenu);
		mivBigPic = (ImageView) findViewById(R.id.ivBigPic);
	}

	@Override
	protected void onResume() {
		super.onResume();

		// Read from the launching intent on each resume, so the image is reloaded whenever the
		// screen returns to the front.
		String photoPath = getIntent().getStringExtra("picPath");
		ImageUtil.setImg(mivBigPic, photoPath);
	}

	@Override
	public void setOnClickListener() {
		mibBack.setOnClickListener(this);
		mivBigPic.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		// Both views finish the screen, so a tap anywhere on the picture acts like back.
		if (v.getId() == R.id.ibBackOrMenu) {
			finish();
		} else if (v.getId() == R.id.ivBigPic) {
			finish();
		}
	}

	@Override
	public void clearUserData() {}

	@Override
	public void onIcCreate(Bundle savedInstanceState) {
		setContentView(R.layout.activity_big_pic);
		initView(savedInstanceState);
		initData(savedInstanceState);
		setOnClickListener();
	}

	@Override
	public void redirectLogin() {}

	@Override
	public void setRequestHeader(HttpURLConnection request) {}
}
