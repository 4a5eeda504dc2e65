/*
 * Shows the job types returned by "getJobTypeInfo" of "ws0030" and marks the one the caller passed
 * as "jobTypeIntentKey". When a row is tapped, the tapped type's code and name are returned with
 * result code 2. initData starts the request. onResultReceived stores the list, creates the
 * adapter and only then registers the item-click listener, so no tap is handled before a non-empty
 * reply arrives. The adapter reads mPositionTypeList and mStrFilterType, both of which belong to
 * the activity.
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
import cn.com.fenlatro.xiaoqi.constants.modules.AS003xConst;
import cn.com.fenlatro.xiaoqi.stu.dto.ws0030.Ws0030MCodeSpinnerDto;
import cn.com.fenlatro.xiaoqi.util.StringUtil;
import cn.com.fenlatro.xiaoqi.util.WebServiceTool;
import cn.com.fenlatro.xiaoqi.ws.WSHelper;

import com.google.gson.reflect.TypeToken;

import java.util.List;

import org.json.JSONObject;

import zenlaria.stu.a.R;

/**
 * 岗位检索  工作岗位检索画面
 *
 */
public class AS0030FilterJobType extends SchBaseActivity implements AS003xConst, AdapterView.OnItemClickListener {

	private TextView    	mtvTitle;
	private ImageButton 	mibAddOrEdit;
	private ImageButton 	mibBackOrMenu;
	private ListView    	mlvJobType;
	
	private JobTypeAdapter  mAdpter;
	
	/**
	 * The result intent, filled only when a row is tapped.
	 */
	Intent 					mIntent = new Intent();
	
	/**
	 * The selected type code: first the caller's value, then the tapped row's code.
	 */
	private String      mStrFilterType = null;
	
	private List<Ws0030MCodeSpinnerDto>  mPositionTypeList;
	
	@Override
	public void onIcCreate(Bundle savedInstanceState) {
		setContentView(R.layout.filter_as0030_job_type);
		
		initView(savedInstanceState);
		initData(savedInstanceState);
		setOnClickListener();
	}
	
	/**
	 * 初始化界面内容
	 */
	@Override
	public void initView(Bundle savedInstanceState) {
		mibAddOrEdit		= (ImageButton)this.findViewById(R.id.ibAddOrEdit);
		mibAddOrEdit.setVisibility(View.INVISIBLE);
		mibBackOrMenu		= (ImageButton)this.findViewById(R.id.ibBackOrMenu);
		mtvTitle			= (TextView)this.findViewById(R.id.tvTitle);
		mlvJobType			= (ListView)this.findViewById(R.id.lvJobType);
	}
	
	/**
	 * 初始化数据
	 */
	@Override
	public void initData(Bundle savedInstanceState) {
		mtvTitle.setText(getResources().getString(R.string.title_activity_as0030_filter_job_type));
		mStrFilterType = getIntent().getStringExtra("jobTypeIntentKey");	
		
		// The job-type request sends no parameters.
		JSONObject param = new JSONObject();
		WebServiceTool webServiceTool = new WebServiceTool(this, param, "ws0030", "getJobTypeInfo");
		webServiceTool.setOnResultReceivedListener(this);
		asyncThreadPool.execute(webServiceTool);
	}
	
	/**
	 * 监听控件的点击事件
	 */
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

	/*
	 * 工作岗位检索
	 * (non-Javadoc)
	 * @see android.widget.AdapterView.OnItemClickListener#onItemClick(android.widget.AdapterView, android.view.View, int, long)
	 */
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		((ImageView)view.findViewById(R.id.ivAs0030JobType)).setVisibility(View.VISIBLE);
		TextView tvAs0030JobTypeNo = (TextView)view.findViewById(R.id.tvAs0030JobTypeNo);
		TextView tvAs0030JobType = (TextView)view.findViewById(R.id.tvAs0030JobType);
		// The code is read from the row's tvAs0030JobTypeNo, which getView filled with the row's
		// subCd.
		mStrFilterType = tvAs0030JobTypeNo.getText().toString();
		// Redraws the rows so the mark follows the new selection before the screen finishes.
		mAdpter.notifyDataSetChanged();
		mIntent.putExtra("jobTypeIntentKey", mStrFilterType);
		mIntent.putExtra("jobTypeTextIntentKey", tvAs0030JobType.getText().toString());
		setResult(2, mIntent);
		finish();
	}
	
	@Override
	public void onResultReceived(String retJson, String wsMethod) {
		if (wsMethod != null) {
		switch (wsMethod) {
		// 获取岗位类型信息
		case "getJobTypeInfo":
			if(!StringUtil.isEquals(retJson, "SYSTEM_ERR")) {
				mPositionTypeList = WSHelper.getResData(retJson, new TypeToken<List<Ws0030MCodeSpinnerDto>>() {}.getType());
				
				// The adapter is created only for a non-empty list, because getCount dereferences
				// mPositionTypeList.
				if(mPositionTypeList != null && mPositionTypeList.size() !=0) {
					mAdpter = new JobTypeAdapter();
					mlvJobType.setAdapter(mAdpter);
					// Rows become clickable only once they are backed by data.
					mlvJobType.setOnItemClickListener(this);
				}
			}
			break;
		default:
			break;
		}
		}
	}
	
	private class JobTypeAdapter extends BaseAdapter {

		@Override
		public int getCount() {
			// The list is non-null here, because the adapter exists only after the guard in
			// onResultReceived has passed.
			return mPositionTypeList.size();
		}

		@Override
		public Object getItem(int position) {
			return mPositionTypeList.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@SuppressLint("ViewHolder")
		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// A fresh row is inflated on every call and convertView is ignored, so no row carries
			// state from another position.
			View layout = View.inflate(AS0030FilterJobType.this, R.layout.filter_as0030_job_type_item, null);
			
			TextView tvJobType = (TextView)layout.findViewById(R.id.tvAs0030JobType);
			TextView tvJobTypeNo = (TextView)layout.findViewById(R.id.tvAs0030JobTypeNo);
			ImageView ivJobTypeMark = (ImageView)layout.findViewById(R.id.ivAs0030JobType) ;
			
			tvJobType.setText(mPositionTypeList.get(position).subNm);
			tvJobTypeNo.setText(mPositionTypeList.get(position).subCd);
			//判断默认选中图标状态
			if(StringUtil.isEquals(mStrFilterType, mPositionTypeList.get(position).subCd)) {
				// Example: a selection of "A" and a row subCd of "A" show the mark on that row.
				ivJobTypeMark.setVisibility(View.VISIBLE);
			} else {
				// When nothing is selected, the row whose code is empty is marked instead.
				if(StringUtil.isEmpty(mPositionTypeList.get(position).subCd) && StringUtil.isEmpty(mStrFilterType)) {
					ivJobTypeMark.setVisibility(View.VISIBLE);
				} else {
					// GONE, unlike INVISIBLE, also frees the space the mark would take up.
					ivJobTypeMark.setVisibility(View.GONE);
				}
			}
			return layout;
		}
		
	}
}
