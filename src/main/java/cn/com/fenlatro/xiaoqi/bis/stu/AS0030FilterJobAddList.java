/*
 * Lets the user pick a province or a city from a list fetched from the "ws0030" web service, and
 * hands the choice back to the calling screen. The intent extra "jobAddressKey" chooses the mode,
 * "pro" or "city". initData starts the matching request, and onResultReceived turns the reply into
 * row maps and installs the adapter. A row tap returns the chosen id and name. The id passed in by
 * the caller is kept so the adapter can mark the currently selected row.
 */
package cn.com.fenlatro.xiaoqi.bis.stu;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.SimpleAdapter;
import android.widget.TextView;

import cn.com.fenlatro.xiaoqi.activity.SchBaseActivity;
import cn.com.fenlatro.xiaoqi.constants.modules.AS003xConst;
import cn.com.fenlatro.xiaoqi.stu.dto.ws0030.Ws0030CityListDto;
import cn.com.fenlatro.xiaoqi.stu.dto.ws0030.Ws0030ProvinceListDto;
import cn.com.fenlatro.xiaoqi.util.StringUtil;
import cn.com.fenlatro.xiaoqi.util.WebServiceTool;
import cn.com.fenlatro.xiaoqi.ws.WSHelper;

import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

import zenlaria.stu.a.R;

public class AS0030FilterJobAddList extends SchBaseActivity implements AS003xConst {

	private ImageButton mibAddOrEdit;
	private ImageButton mibBackOrMenu;
	private TextView    mtvTitle;
	private ListView    mlvAddress;
	
	/**
	 * Mode read from the intent. Only "pro" and "city" start a request, so any other value leaves
	 * the screen without a list.
	 */
	private String      mJobAddressKey;
	
	/**
	 * Preselected province id from the caller. In province mode it decides which row is marked; in
	 * city mode it is sent as the request parameter.
	 */
	private String      mProvinceNo = null;
	private String      mCityNo = null;
	
	/**
	 * Filled from the service reply. The row-click handler indexes it by row position, so its
	 * order must match the rows built in onResultReceived.
	 */
	private List<Ws0030ProvinceListDto> mProvinceList;
	private List<Ws0030CityListDto>     mCityList;
	
	@Override
	public void onIcCreate(Bundle savedInstanceState) {
		setContentView(R.layout.filter_as0030_job_add_list);
		
		// initView must run before initData, because initData writes to mtvTitle and reads no
		// views that initView has not yet looked up.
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
		mlvAddress			= (ListView) this.findViewById(R.id.lvAddress);
	}
	
	/**
	 * 初始化数据
	 */
	@Override
	public void initData(Bundle savedInstanceState) {
		mJobAddressKey = getIntent().getStringExtra("jobAddressKey");
		
        // Province mode sends this object empty; city mode adds "provinceId" before sending it.
        JSONObject param = new JSONObject();
		if(StringUtil.isEquals(mJobAddressKey, "pro")) {
			mtvTitle.setText(R.string.title_activity_as0030_filter_job_add_province);
			mProvinceNo = getIntent().getStringExtra("jobProIntentKey");
			
			WebServiceTool webServiceTool = new WebServiceTool(this, param, "ws0030", "getProvinceInfo");
			webServiceTool.setOnResultReceivedListener(this);
			// The request runs on the pool, and its reply arrives through onResultReceived because
			// this activity is registered as the listener.
			asyncThreadPool.execute(webServiceTool);
		} else if (StringUtil.isEquals(mJobAddressKey, "city")) {
			mtvTitle.setText(R.string.title_activity_as0030_filter_job_add_city);
			mProvinceNo = getIntent().getStringExtra("jobProIntentKey");
			mCityNo = getIntent().getStringExtra("jobCityIntentKey");
			// Scopes the city list to the province the caller passed in, so the request depends on
			// "jobProIntentKey" being supplied.
			super.setJSONObjectItem(param, "provinceId", mProvinceNo);

			WebServiceTool webServiceTool = new WebServiceTool(this, param, "ws0030", "getCityInfo");
			webServiceTool.setOnResultReceivedListener(this);
			asyncThreadPool.execute(webServiceTool);
		}
	}
	
	/**
	 * 监听控件的点击事件
	 */
	@Override
	public void setOnClickListener() {
		mibBackOrMenu.setOnClickListener(this);
		mlvAddress.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				Intent intent = new Intent();
				if(StringUtil.isEquals(mJobAddressKey, "pro")) {
					// Position maps straight to a list index, because onResultReceived adds
					// exactly one map per DTO, in list order. Rows exist only after the list has
					// been filled.
					intent.putExtra("jobProIntentKey", mProvinceList.get(position).provinceId);
					intent.putExtra("jobProTextIntentKey", mProvinceList.get(position).province);
					// Result code 1 marks a province pick and 2 a city pick, so the caller can
					// tell which extras to read.
					setResult(1, intent);
					finish();				
				} else if (StringUtil.isEquals(mJobAddressKey, "city")) {
					intent.putExtra("jobCityIntentKey", mCityList.get(position).cityId);
					intent.putExtra("jobCityTextIntentKey", mCityList.get(position).city);
					setResult(2, intent);
					finish();
				}
			}
			
		});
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
	public void onResultReceived(String retJson, String wsMethod) {
		// Starts empty, so a "SYSTEM_ERR" reply, an empty reply, a reply for the other mode or an
		// unknown method still installs an adapter, with zero rows.
		List<Map<String, Object>> mList = new ArrayList<Map<String, Object>>();
		
		if (wsMethod != null) {
		switch (wsMethod) {
        // 获取所有岗位工作地点(省份)信息
        case "getProvinceInfo":
            // The mode check keeps a reply from filling the list when this screen was opened for
            // the other address level.
            if(!StringUtil.isEquals(retJson, "SYSTEM_ERR") && StringUtil.isEquals(mJobAddressKey, "pro")) {
            	mProvinceList = WSHelper.getResData(retJson, new TypeToken<List<Ws0030ProvinceListDto>>() {}.getType());
            	
            	if(mProvinceList != null && mProvinceList.size() != 0) {
            		Map<String, Object> map = null;	
            		for(Ws0030ProvinceListDto proInfoDto : mProvinceList) {
            			map = new HashMap<String, Object>();
						// The key "addreeeId" must match the name in the `from` array below and
						// the lookups in the adapter's getView.
						map.put("addreeeId", proInfoDto.provinceId);
            			map.put("addressName", proInfoDto.province);
						mList.add(map);
            		}
            	}
            }
			break;
		// 获取所有岗位工作地点(城市)信息
        case "getCityInfo":
            if(!StringUtil.isEquals(retJson, "SYSTEM_ERR") && StringUtil.isEquals(mJobAddressKey, "city")) {
            	mCityList = WSHelper.getResData(retJson, new TypeToken<List<Ws0030CityListDto>>() {}.getType());
            	
            	if(mCityList != null && mCityList.size() != 0) {
            		Map<String, Object> map = null;	
            		for(Ws0030CityListDto cityInfoDto : mCityList) {
            			map = new HashMap<String, Object>();
						map.put("addreeeId", cityInfoDto.cityId);
            			map.put("addressName", cityInfoDto.city);
						mList.add(map);
            		}
            	}
            }
			break;
		
		default:
			break;
		}
		}
		
		
		// The adapter's own getView binds each row itself and sets only the name and the mark, not
		// the id view listed here.
		String[] from = {"addreeeId", "addressName"};
		SimpleAdapter mSimpleAdapter = new addressListAdapter(getApplicationContext(),
															mList,
															R.layout.filter_as0030_job_add_item,
															from,
															new int[]{
																		R.id.tvAs0030AddressId,
																		R.id.tvAs0030Address
																	});
		mlvAddress.setAdapter(mSimpleAdapter);
	}

	/*
	 * 
	 * 适配器
	 */
	class addressListAdapter extends SimpleAdapter {
		
		/** 数据源 */
		private List<? extends Map<String, ?>> listData = null;
		private LayoutInflater inflater; 
		
		private Map<String, View> positionMap = new HashMap<String, View>();
		
		
		/**
		 * Keeps the list so getView can read each row's map by position.
		 */
		public addressListAdapter(Context context, List<? extends Map<String, ?>> data, int resource, String[] from, int[] to) {
			super(context, data, resource, from, to);
			this.listData = data;
			inflater=(LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	    }

		@Override
		@SuppressLint("InflateParams")
		public View getView(int position, View convertView, ViewGroup parent) {
			String pos = String.valueOf(position);
			ViewCache viewCache; 
			// A recycled row reuses the ViewCache stored in its tag, so findViewById runs only
			// once per inflated row.
			if (convertView == null) {
				convertView=inflater.inflate(R.layout.filter_as0030_job_add_item,null);
				viewCache=new ViewCache();
				
				viewCache.tvAs0030Address 		 = (TextView) convertView.findViewById(R.id.tvAs0030Address);
				viewCache.ivAs0030AddressMark 	 = (ImageView) convertView.findViewById(R.id.ivAs0030AddressMark);
				
				convertView.setTag(viewCache);  
			} else {
				viewCache=(ViewCache)convertView.getTag();  
			}
			
			@SuppressWarnings("unchecked")
			Map<String,Object> map = (Map<String, Object>) listData.get(position);
			viewCache.tvAs0030Address.setText(map.get("addressName").toString());
			// The mark is hidden first because a recycled row may still show the mark it had at
			// another position.
			viewCache.ivAs0030AddressMark.setVisibility(View.INVISIBLE);
			if(StringUtil.isEquals(mJobAddressKey, "pro")) {
				// Example: if the caller passed province id "11" and this row's "addreeeId" is
				// "11", the mark is shown only on this row.
				if(StringUtil.isEquals(mProvinceNo, map.get("addreeeId").toString())) {
					viewCache.ivAs0030AddressMark.setVisibility(View.VISIBLE);
				}
			} else if (StringUtil.isEquals(mJobAddressKey, "city")) {
				if(StringUtil.isEquals(mCityNo, map.get("addreeeId").toString())) {
					viewCache.ivAs0030AddressMark.setVisibility(View.VISIBLE);
				}
			}
			
			positionMap.put(pos, convertView);      
			return convertView;  
		}
	  
		/**
		 * Holds one row's views, stored as the row's tag.
		 */
		public final class ViewCache{
			public TextView  	tvAs0030Address;
			public ImageView   	ivAs0030AddressMark;
		}
	}
}
