/*
 * Lets the user pick a leave type and returns the choice to the activity that started it. initData
 * reads the current selection from the leaveTypeIntentKey extra and requests the type list from
 * the ws0020 "getLeaveTypeInfo" service. onResultReceived stores the list and attaches
 * StayAdapter, which marks the row whose code equals the current selection. Tapping a row sends
 * back its code and label with result code 3 and finishes.
 */
package cn.com.fenlatro.xiaoqi.bis.stu;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import cn.com.fenlatro.xiaoqi.activity.SchBaseActivity;
import cn.com.fenlatro.xiaoqi.constants.modules.AS002xConst;
import cn.com.fenlatro.xiaoqi.stu.dto.ws0030.Ws0030MCodeSpinnerDto;
import cn.com.fenlatro.xiaoqi.util.StringUtil;
import cn.com.fenlatro.xiaoqi.util.WebServiceTool;
import cn.com.fenlatro.xiaoqi.ws.WSHelper;

import com.google.gson.reflect.TypeToken;

import java.util.List;

import org.json.JSONObject;

import zenlaria.stu.a.R;

// [AS0021LeaveType]请假类型选择页面

public class AS0021LeaveType extends SchBaseActivity implements AS002xConst,
		AdapterView.OnItemClickListener {

	private ListView mlvLeaveType;
	private TextView mtvTitle;
	private ImageButton mibAddOrEdit, mibBackOrMenu;
	private List<Ws0030MCodeSpinnerDto> mLeaveTypeList;
	private StayAdapter mAdpter;
	/**
	 * Result intent that carries the chosen code and label back to the caller.
	 */
	private Intent mIntent = new Intent();
	/**
	 * Code of the selected type. It starts as the caller's extra and may be null, in which case no
	 * row is marked.
	 */
	private String mStrFilterType = null;

	@Override
	public void onIcCreate(Bundle savedInstanceState) {
		setContentView(R.layout.activity_as0021_leave_type);
		initView(savedInstanceState);
		initData(savedInstanceState);
		setOnClickListener();
	}

	@Override
	public void initView(Bundle savedInstanceState) {

		mibAddOrEdit = (ImageButton) findViewById(R.id.ibAddOrEdit);
		mibAddOrEdit.setVisibility(View.INVISIBLE);

		mibBackOrMenu = (ImageButton) findViewById(R.id.ibBackOrMenu);

		mtvTitle = (TextView) findViewById(R.id.tvTitle);
		mtvTitle.setText(getResources().getString(
				R.string.title_activity_as0021_leave_type));

		mlvLeaveType = (ListView) findViewById(R.id.lvLeaveType);

	}

	@Override
	public void initData(Bundle savedInstanceState) {

		mStrFilterType = getIntent().getStringExtra("leaveTypeIntentKey");

		JSONObject param = new JSONObject();
		WebServiceTool webServiceTool = new WebServiceTool(this, param,
				"ws0020", "getLeaveTypeInfo");
		webServiceTool.setOnResultReceivedListener(this);
		asyncThreadPool.execute(webServiceTool);

	}

	@Override
	public void setOnClickListener() {
		mibBackOrMenu.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.ibBackOrMenu:
			onBackPressed();
			break;
		default:
			break;
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

		ImageView viewMark = (ImageView) view
				.findViewById(R.id.ivAs0021LeaveType);
		viewMark.setVisibility(View.VISIBLE);
		TextView leaveTypeNo = (TextView) view
				.findViewById(R.id.tvAs0021LeaveTypeNo);
		TextView leaveType = (TextView) view
				.findViewById(R.id.tvAs0021LeaveType);

		// The code is read back from the row's text view, which StayAdapter filled from subCd,
		// rather than looked up in the list by position.
		mStrFilterType = leaveTypeNo.getText().toString();

		mAdpter.notifyDataSetChanged();
		mIntent.putExtra("leaveTypeIntentKey", mStrFilterType);
		mIntent.putExtra("leaveTypeTextIntentKey", leaveType.getText()
				.toString());

		// The caller receives result code 3 with the extras leaveTypeIntentKey and
		// leaveTypeTextIntentKey.
		setResult(3, mIntent);
		finish();
	}

	@Override
	public void onResultReceived(String retJson, String wsMethod) {
		switch (wsMethod) {
		case "getLeaveTypeInfo":

			// On SYSTEM_ERR no adapter is set, so the list stays empty and the click listener
			// below has no rows to act on.
			if (!StringUtil.isEquals(retJson, "SYSTEM_ERR")) {
				mLeaveTypeList = (List<Ws0030MCodeSpinnerDto>) WSHelper
						.getResData(
								retJson,
								new TypeToken<List<Ws0030MCodeSpinnerDto>>() {
								}.getType());

				mAdpter = new StayAdapter();
				mlvLeaveType.setAdapter(mAdpter);
			}

			mlvLeaveType.setOnItemClickListener(this);
			break;
		default:
			break;
		}
	}

	/**
	 * Adapter over mLeaveTypeList; it is only created after that field is assigned from the
	 * service result.
	 */
	private class StayAdapter extends BaseAdapter {

		@Override
		public int getCount() {
			return mLeaveTypeList.size();
		}

		@Override
		public Object getItem(int position) {
			return mLeaveTypeList.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@SuppressLint("ViewHolder")
		@Override
		public View getView(int position, View convertView, ViewGroup parent) {

			// A new row view is inflated for every position instead of reusing convertView, which
			// is why the ViewHolder lint warning is suppressed.
			View view = View.inflate(AS0021LeaveType.this,
					R.layout.item_as0021_leave_type, null);

			TextView leaveType = (TextView) view
					.findViewById(R.id.tvAs0021LeaveType);
			TextView leaveTypeNo = (TextView) view
					.findViewById(R.id.tvAs0021LeaveTypeNo);
			ImageView leaveTypeMark = (ImageView) view
					.findViewById(R.id.ivAs0021LeaveType);

			leaveType.setText(mLeaveTypeList.get(position).subNm);
			leaveTypeNo.setText(mLeaveTypeList.get(position).subCd);

			// Only the row whose subCd equals mStrFilterType shows the mark; all other rows hide
			// it, so at most one distinct code is marked.
			if (StringUtil.isEquals(mStrFilterType,
					mLeaveTypeList.get(position).subCd)) {
				leaveTypeMark.setVisibility(View.VISIBLE);
			} else {
				leaveTypeMark.setVisibility(View.GONE);
			}

			return view;
		}
	}
}
