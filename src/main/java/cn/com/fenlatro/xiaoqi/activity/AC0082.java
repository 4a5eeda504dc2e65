/*
 * Shows either the about-us text or the service agreement, selected by the intent extra "AboutFlg"
 * and fetched from the "aboutUs" method of the "wc0080" web service. initData sets the title and
 * starts the request on the thread pool. onResultReceived parses the reply into an MAboutUs and
 * shows its description, or shows a not-found message centered on the screen.
 */
package cn.com.fenlatro.xiaoqi.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.com.fenlatro.framework.db.entity.MAboutUs;
import cn.com.fenlatro.xiaoqi.constants.modules.AC008xConst;
import cn.com.fenlatro.xiaoqi.util.StringUtil;
import cn.com.fenlatro.xiaoqi.util.WebServiceTool;
import cn.com.fenlatro.xiaoqi.ws.WSHelper;

import org.json.JSONObject;

public class AC0082 extends SchBaseActivity implements AC008xConst {

	private ImageView mibBackOrMenu;

	private ImageView mibAddOrEdit;

	private TextView mtvTitle;

	// 关于我们内容
	private TextView mtvAboutUs;

	private JSONObject param;

	private String mAboutFlg;

	@Override
	public void onIcCreate(Bundle savedInstanceState) {
		setContentView(R.layout.activity_ac0082);
		initView(savedInstanceState);
		initData(savedInstanceState);
		setOnClickListener();
	}
	@Override
	public void initView(Bundle savedInstanceState) {
		mibBackOrMenu = (ImageView) findViewById(R.id.ibBackOrMenu);

		mibAddOrEdit = (ImageView) findViewById(R.id.ibAddOrEdit);
		mibAddOrEdit.setVisibility(View.INVISIBLE);

		mtvTitle = (TextView) findViewById(R.id.tvTitle);
		mtvTitle.setText(getResources().getString(R.string.title_activity_ac0082));

		mtvAboutUs = (TextView) findViewById(R.id.tvAboutUs);
	}

	@Override
	public void initData(Bundle savedInstanceState) {
		Intent intent = getIntent();
		// Expects the launching intent to carry extras; AC0080 passes "1". The flag is kept so it
		// can also choose the not-found message.
		mAboutFlg = intent.getExtras().getString("AboutFlg");

		// Only "2" gives the service agreement title; any other value, including null, gives the
		// about-us title.
		if (StringUtil.isEquals("2", mAboutFlg)) {
			mtvTitle.setText("服务协议");
		} else {
			mtvTitle.setText("关于我们");
		}
		param = new JSONObject();
		// 关于我们
		super.setJSONObjectItem(param, "aboutFlg", mAboutFlg);

		WebServiceTool wst = new WebServiceTool(this, param, "wc0080", "aboutUs");
		wst.setOnResultReceivedListener(this);
		asyncThreadPool.execute(wst);
	}

	@Override
	public void setOnClickListener() {
		mibBackOrMenu.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.ibBackOrMenu) {
			onBackPressed();
		}
	}
	@Override
	public void onResultReceived(String retJson, String wsMethod) {
		switch (wsMethod) {
		case "aboutUs":
			// On "SYSTEM_ERR" nothing is shown.
			if (!StringUtil.isEquals(retJson, "SYSTEM_ERR")) {
				MAboutUs mAboutUs = WSHelper.getResData(retJson, MAboutUs.class);
				// A null result means no record was found for this flag.
				if (mAboutUs != null) {
					mtvAboutUs.setText(mAboutUs.aboutDesc);
				} else {

					// 未查到数据处理
					if (StringUtil.isEquals("1", mAboutFlg)) {
						// Here only "1" selects the about-us message; every other flag, including
						// "2", gets the v10142 message.
						mtvAboutUs.setText(getMessage("_0013", getResources().getString(R.string.v10025)));
					} else {
						mtvAboutUs.setText(getMessage("_0013", getResources().getString(R.string.v10142)));
					}

					// 未查到数据的文档内容显示未查到并居中显示
					mtvAboutUs.setGravity(Gravity.CENTER);

					LinearLayout layoutTop = (LinearLayout) findViewById(R.id.llActivity);

					// Built from the existing params, so width and height are kept and only
					// gravity changes; this assumes llActivity sits in a FrameLayout.
					android.widget.FrameLayout.LayoutParams params = new android.widget.FrameLayout.LayoutParams(layoutTop.getLayoutParams());
					params.gravity = Gravity.CENTER;
					layoutTop.setLayoutParams(params);
				}
			}
			break;

		default:
			break;
		}

	}

}
