/*
 * Collects a feedback message and a contact text, checks that both are filled, and sends them to
 * the "feedback" method of the "wc0080" web service on the shared thread pool. The reply comes
 * back through onResultReceived, which closes the screen unless the reply is "SYSTEM_ERR". On that
 * reply the screen stays open, so the text can be sent again.
 */
package cn.com.fenlatro.xiaoqi.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;

import cn.com.fenlatro.xiaoqi.constants.modules.AC008xConst;
import cn.com.fenlatro.xiaoqi.util.StringUtil;
import cn.com.fenlatro.xiaoqi.util.WebServiceTool;

import org.json.JSONObject;

public class AC0081 extends SchBaseActivity implements AC008xConst {

	private EditText metFeedbackWords;
	private EditText metContract;
	private Button mbtnAddOrEdit;

	private ImageButton mibBackOrMenu;

	private ImageButton mibAddOrEdit;

	private TextView mtvTitle;

	/**
	 * 是否可以提交（输入框都填写内容就为true，否则为false）
	 */
	private boolean mCanCommit = true;

	@Override
	public void onIcCreate(Bundle savedInstanceState) {
		setContentView(R.layout.activity_ac0081);
		initView(savedInstanceState);
		initData(savedInstanceState);
		setOnClickListener();
	}
	@Override
	public void initView(Bundle savedInstanceState) {
		mibBackOrMenu = (ImageButton) findViewById(R.id.ibBackOrMenu);
		mibAddOrEdit = (ImageButton) findViewById(R.id.ibAddOrEdit);
		mibAddOrEdit.setVisibility(View.INVISIBLE);

		mtvTitle = (TextView) findViewById(R.id.tvTitle);
		mtvTitle.setText(getString(R.string.title_activity_ac0081));
		metFeedbackWords = (EditText) findViewById(R.id.etFeedbackWords);
		mbtnAddOrEdit = (Button) findViewById(R.id.btnAddOrEdit);
		metContract = (EditText) findViewById(R.id.etContract);

	}

	@Override
	public void initData(Bundle savedInstanceState) {

	}

	@Override
	public void setOnClickListener() {
		mibBackOrMenu.setOnClickListener(this);
		mbtnAddOrEdit.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.btnAddOrEdit) {
			// 提交
			mCanCommit = true;
			JSONObject param = new JSONObject();
			// Both fields are checked even when the first is empty, so every blank field gets a
			// red prompt hint in one pass. mCanCommit is reset to true before the checks, so an
			// earlier failed attempt does not block this one.
			if (StringUtil.isEmpty(metFeedbackWords.getText().toString())) {
				mCanCommit = false;
				metFeedbackWords.setHint(getMessage("_0001", getResources().getString(R.string.v10024)));
				metFeedbackWords.setHintTextColor(getResources().getColor(R.color.red));
			}
			if (StringUtil.isEmpty(metContract.getText().toString())) {
				mCanCommit = false;
				metContract.setHint(getMessage("_0001", getResources().getString(R.string.v10137)));
				metContract.setHintTextColor(getResources().getColor(R.color.red));
			}
			// The request runs asynchronously, and this activity receives the reply as the result
			// listener.
			if (mCanCommit) {
				// 提交反馈信息
				super.setJSONObjectItem(param, "feedbackWords", metFeedbackWords.getText().toString());
				super.setJSONObjectItem(param, "contract", metContract.getText().toString());
				WebServiceTool wst = new WebServiceTool(this, param, "wc0080", "feedback");
				wst.setOnResultReceivedListener(this);
				asyncThreadPool.execute(wst);
			}
		} else if (v.getId() == R.id.ibBackOrMenu) {
			onBackPressed();
		}

	}
	@Override
	public void onResultReceived(String retJson, String wsMethod) {
		switch (wsMethod) {

		case "feedback":
			// Any reply other than "SYSTEM_ERR" counts as success and finishes the activity.
			if (!StringUtil.isEquals(retJson, "SYSTEM_ERR")) {
				finish();
			}
			break;
		
		default:
			break;
		}

	}

}
