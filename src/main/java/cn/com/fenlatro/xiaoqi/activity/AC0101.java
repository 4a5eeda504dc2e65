/*
 * Shows the summary screen for one questionnaire. The questionnaire id and an optional
 * done-answers marker come from the launching intent. The id is sent to the "wc0100" web service's
 * "findQueInfo" method on a background pool, and the screen is filled from the first returned
 * record: title, question count, explanation and start/end dates. The start button opens AC0102
 * only after a reply with at least one record has arrived. onIcCreate calls initView, initData and
 * setOnClickListener in that order, because initData writes to views that initView looks up.
 */
package cn.com.fenlatro.xiaoqi.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.TextView;

import cn.com.fenlatro.framework.db.dto.wc0100.Wc0100QueInfoDto;
import cn.com.fenlatro.xiaoqi.constants.modules.AC010xConst;
import cn.com.fenlatro.xiaoqi.util.StringUtil;
import cn.com.fenlatro.xiaoqi.util.WebServiceTool;
import cn.com.fenlatro.xiaoqi.ws.WSHelper;

import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.List;

import org.json.JSONObject;

public class AC0101 extends SchBaseActivity implements AC010xConst {

	/**
	 * Set to this instance just before AC0102 is started; the shown code only writes it.
	 */
	public static AC0101 ac0101;
	private JSONObject param = null;
	/**
	 * Stays null until onResultReceived parses a reply; onClick checks it before navigating.
	 */
	private List<Wc0100QueInfoDto> mlistInfo = null;
	private ImageButton mibBackOrMenu;
	private TextView mibTitle;
	private ImageButton mibAddOrEdit;
	private Button mibStartAnswer;
	private TextView mtvQueryName;
	private TextView mtvQuestionCount;
	private TextView mtvQueryContent;
	private TextView mtvBegin;
	private TextView mtvEnd;
	private String queId = null;
	private String doneAns;

	@Override
	public void onIcCreate(Bundle savedInstanceState) {

		setContentView(R.layout.activity_ac0101);

		/** 初始化生成View */
		initView(savedInstanceState);
		/** 初始化数据 */
		initData(savedInstanceState);
		/** 设置点击事件 */
		setOnClickListener();
	}

	@Override
	public void initView(Bundle savedInstanceState) {
		mibBackOrMenu = (ImageButton) findViewById(R.id.ibBackOrMenu);
		mibTitle = (TextView) findViewById(R.id.tvTitle);
		mibAddOrEdit = (ImageButton) findViewById(R.id.ibAddOrEdit);
		// INVISIBLE rather than GONE, so the header keeps its layout spacing.
		mibAddOrEdit.setVisibility(View.INVISIBLE);
		mibStartAnswer = (Button) findViewById(R.id.ibStartAnswer);
		mtvQueryName = (TextView) findViewById(R.id.tvQueryName);
		mtvQuestionCount = (TextView) findViewById(R.id.tvQuestionCount);
		mtvQueryContent = (TextView) findViewById(R.id.tvQueryContent);
		mtvBegin = (TextView) findViewById(R.id.tvBegin);
		mtvEnd = (TextView) findViewById(R.id.tvEnd);
	}

	@Override
	public void initData(Bundle savedInstanceState) {
		mibTitle.setText(this.getResources().getString(R.string.title_activity_ac0101));

		// 获取参数
		queId = getIntent().getStringExtra("KEY_QUE_ID");
		doneAns = getIntent().getStringExtra("doneAns");
		// A non-empty doneAns only relabels the button to "查看答案"; the value itself is forwarded to
		// AC0102 unchanged.
		if (!StringUtil.isEmpty(doneAns)) {
			mibStartAnswer.setText("查看答案");
		}

		// 参数设置
		param = new JSONObject();
		super.setJSONObjectItem(param, "KEY_QUE_ID", this.queId);
		WebServiceTool webServiceTool = new WebServiceTool(this, param, "wc0100", "findQueInfo");
		webServiceTool.setOnResultReceivedListener(this);
		// The request runs off the UI thread, and its reply comes back through onResultReceived
		// because this activity is registered as the listener.
		asyncThreadPool.execute(webServiceTool);

	}

	@Override
	public void setOnClickListener() {
		mibBackOrMenu.setOnClickListener(this);
		mibStartAnswer.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.ibBackOrMenu) {
			onBackPressed();
		} else if (v.getId() == R.id.ibStartAnswer) {
			// Ignores taps until a reply with at least one record exists, since the extras below
			// read element 0.
			if (mlistInfo == null || mlistInfo.isEmpty()) {
				return;
			}
			ac0101 = this;
			Intent intent = new Intent(AC0101.this, AC0102.class);
			intent.putExtra("KEY_QUE_ID", queId.toString());
			// The question count from the first record is passed as the page count.
			intent.putExtra("KEY_QUE_PAGE", mlistInfo.get(0).queCount);
			intent.putExtra("doneAns", doneAns);
			startActivity(intent);
		}

	}

	/**
	 * 问卷信息设置
	 */
	private void setListData(List<Wc0100QueInfoDto> mlistInfo) {
		// Reads only element 0, so the list must hold at least one record.
		mtvQueryName.setText(mlistInfo.get(0).queTitle);
		mtvQuestionCount.setText(String.valueOf(String.valueOf(mlistInfo.get(0).queCount)) + "题");
		mtvQueryContent.setText(mlistInfo.get(0).queExplain);
		mtvBegin.setText(mlistInfo.get(0).startDt);
		mtvEnd.setText(mlistInfo.get(0).endDt);
	}

	@Override
	public void onResultReceived(String retJson, String wsMethod) {
		// A "SYSTEM_ERR" reply leaves both the screen and mlistInfo untouched; wsMethod is not
		// checked.
		if (!StringUtil.isEquals(retJson, "SYSTEM_ERR")) {

			// The anonymous TypeToken subclass keeps the generic element type, so the parser can
			// build Wc0100QueInfoDto objects rather than untyped maps.
			Type mlistType = new TypeToken<List<Wc0100QueInfoDto>>() {
			}.getType();

			mlistInfo = (List<Wc0100QueInfoDto>) WSHelper.getResData(retJson, mlistType);
			setListData(mlistInfo);

		}
	}
}
