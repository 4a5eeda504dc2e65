/*
 * Shows a paged list of resources fetched from the "wc0070"/"getResInfo" web service and lets the
 * user narrow it by search text, major, course, resource type and source, or reorder it. Search
 * and filter choices come back through onActivityResult, and order choices come from a popup. Each
 * change resets the page counters and sets mIsListInited before calling getResInfo, which runs the
 * request on asyncThreadPool. onResultReceived then replaces or appends rows in mData and in the
 * parallel id lists, and builds ResAdapter on the first result after a reset. A footer button
 * fetches the next page, and the bottom tab bar opens other screens chosen by the user's identity
 * code.
 */
package cn.com.fenlatro.xiaoqi.activity;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.CompoundButton;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.SimpleAdapter;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ToggleButton;

import cn.com.fenlatro.webservice.common.constants.StartActivityForResultConst;
import cn.com.fenlatro.common.user.dto.UserFunctionId;
import cn.com.fenlatro.framework.db.dto.wc0070.Wc0070ResInfoDto2;
import cn.com.fenlatro.framework.db.dto.wc0070.Wc0070ResInfoPagingDto;
import cn.com.fenlatro.xiaoqi.constants.modules.AC007xConst;
import cn.com.fenlatro.xiaoqi.util.StringUtil;
import cn.com.fenlatro.xiaoqi.util.WebServiceTool;
import cn.com.fenlatro.xiaoqi.ws.WSHelper;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

/**
 * 
 * function:资源列表
 * <p>
 * class AC0070
 */
public class AC0070 extends SchBaseActivity implements AC007xConst, AC007xConst.IntentKey, WebServiceTool.OnResultReceivedListener {
	// data
	private JSONObject mParam = new JSONObject();
	/**
	 * Rows bound by ResAdapter, each holding the five keys filled in onResultReceived; the adapter
	 * keeps this same list, so it is cleared and refilled rather than replaced.
	 */
	private List<Map<String, String>> mData = new ArrayList<Map<String, String>>();
	/**
	 * Resource ids kept in the same order as mData, so a list position indexes both;
	 * ResClickListener reads the id for the tapped row from here.
	 */
	private List<String> mResIdList;
	private List<String> mResTypeIdList;
	/**
	 * Cached choice lists returned by the major and course filter screens and sent back to them
	 * the next time they open.
	 */
	private List<Map<String, String>> mMajorList;
	private List<Map<String, String>> mCourseList;
	private String mMajorId;
	private String mCourseId;
	/**
	 * Filter values stay null when nothing is chosen, because onActivityResult turns empty extras
	 * into null and a new search resets them to null.
	 */
	private String mResTypeIdFilter;
	private String mResFrom;
	private String mOrderType;
	private String mSearchContent;

	// view
	private ImageView mivHomepage;
	private ImageView mivLearnCourses;
	private ImageView mivRes;
	private ImageView mivMyself;
	private TextView mtvHomepage;
	private TextView mtvLearnCourses;
	private TextView mtvResources;
	private TextView mtvMyself;
	private LinearLayout mllHomePage;
	private LinearLayout mllCourse;
	private RelativeLayout mrlMyself;
	private TextView mMyNoticeNum;
	private TextView mMyNoticeNum2;
	private ImageButton mibBackOrMenu;
	private TextView mtvNoData;
	private TextView mtvTitle;
	private ImageButton mibSearch;
	private ImageButton mibAdd;

	private ToggleButton mtbtnOrder;
	private ToggleButton mtbtnFilter;
	/**
	 * Anchor for both popups, which open just below this bar.
	 */
	private View mResBtnsBar;
	private FrameLayout mflRes;
	private ListView mlvRes;
	/**
	 * Load-more footer, added to or removed from mlvRes in onResultReceived depending on the page
	 * counters.
	 */
	private View mFooter;
	private ResAdapter mResAdapter;

	private View mPopupOrder;
	private View mPopupFilter;
	private PopupWindow mpwOrder;
	private PopupWindow mpwFilter;
	private LinearLayout mllResType;
	private LinearLayout mllResMajor;
	private LinearLayout mllResCourse;
	private LinearLayout mllResFrom;
	private TextView mtvPraise;
	private TextView mtvDiscuss;
	private TextView mtvHotest;
	private TextView mtvNewest;
	private TextView mtvResType;
	private TextView mtvResMajor;
	private TextView mtvResCourse;
	private TextView mtvResFrom;
	private TextView mtvFilterOk;

	// anchor location on screen of view
	private int[] mPopupAnchorLocation = new int[2];
	/**
	 * One-based page sent as current_page_no; the footer button increments it and every reset puts
	 * it back to 1.
	 */
	private int mCurrentPageNo = 1;// 当前页码
	/**
	 * When true, the next result replaces the list and rebuilds the adapter instead of appending;
	 * onResultReceived clears it after building.
	 */
	private boolean mIsListInited;

	/**
	 * Stays 0 until a response sets it from totalPageNo, and is sent back with every request.
	 */
	private int mTotalPages = 0; // 总页数

	/**
	 * 功能：获取资源
	 * */
	private void getResInfo() {
		// Rebuilds the request from the current fields on every call, so the page counters, order,
		// search text and all four filters travel together; the answer comes back to
		// onResultReceived because this activity is the listener.
		mParam = new JSONObject();
		super.setJSONObjectItem(mParam, "total_pages", String.valueOf(mTotalPages));
		super.setJSONObjectItem(mParam, "current_page_no", String.valueOf(mCurrentPageNo));
		super.setJSONObjectItem(mParam, "majorId", mMajorId); // 资源专业id
		super.setJSONObjectItem(mParam, "courseId", mCourseId); // 课程id
		super.setJSONObjectItem(mParam, "resTypeId", mResTypeIdFilter); // 资源类型
		super.setJSONObjectItem(mParam, "resFrom", mResFrom); // 资源来源
		super.setJSONObjectItem(mParam, "orderBy", mOrderType); // 排序类型
		super.setJSONObjectItem(mParam, "searchContent", mSearchContent); // 搜索内容
		WebServiceTool wst = new WebServiceTool(this, mParam, "wc0070", "getResInfo");
		wst.setOnResultReceivedListener(this);
		asyncThreadPool.execute(wst);
	}

	@Override
	public void initData(Bundle savedInstanceState) {
		// Uses the badge views found in initView, so this method must run after initView, as
		// onIcCreate orders it.
		setRedPoint(); // 设置消息提醒
		// 判断是否初始化列表
		mIsListInited = true;
		// 声明资源类型列表
		mResTypeIdList = new ArrayList<String>();
		mResIdList = new ArrayList<String>();
		// 用传入的Intent作为搜索结果，初始化条件并获取资源
		Intent intent = getIntent();
		// Sends the launching intent through the search branch (result code 1), so the first load
		// starts at page 1 with no filters and uses that intent's "FT-XIAOQI_WS" extra as the
		// search text; this needs the popup labels from initView to exist already.
		onActivityResult(StartActivityForResultConst.REQUEST_SEARCH, 1, intent);
	}

	/**
	 * The popup layouts are inflated with a null root because a PopupWindow has no parent view to
	 * attach them to.
	 */
	@SuppressLint("InflateParams")
	private void initPopupWindowView() {
		// 获取LayoutInflater实例
		LayoutInflater layoutInflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		// 根据布局文件popup_ac0070_order.xml生成View对象
		mPopupOrder = layoutInflater.inflate(R.layout.popup_ac0070_order, null);
		mPopupFilter = layoutInflater.inflate(R.layout.popup_ac0070_filter, null);
		// 生成PopupWindow实例，宽填充父容器，高包裹内容
		mpwOrder = new PopupWindow(mPopupOrder, LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT, true);
		mpwFilter = new PopupWindow(mPopupFilter, LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT, true);
		// 设置属性
		setPopupWindowProperty(mpwOrder, mPopupOrder);
		setPopupWindowProperty(mpwFilter, mPopupFilter);
		// 点赞
		mtvPraise = ((TextView) mPopupOrder.findViewById(R.id.tvAgree));
		// 讨论
		mtvDiscuss = ((TextView) mPopupOrder.findViewById(R.id.tvDiscuss));
		// 最热
		mtvHotest = ((TextView) mPopupOrder.findViewById(R.id.tvHotest));
		// 最新
		mtvNewest = ((TextView) mPopupOrder.findViewById(R.id.tvNewest));

		mllResFrom = (LinearLayout) mPopupFilter.findViewById(R.id.llResFrom);
		mtvResFrom = (TextView) mPopupFilter.findViewById(R.id.tvResFrom);
		mllResMajor = (LinearLayout) mPopupFilter.findViewById(R.id.llResMajor);
		mtvResMajor = (TextView) mPopupFilter.findViewById(R.id.tvResMajor);
		mllResCourse = (LinearLayout) mPopupFilter.findViewById(R.id.llResCourse);
		mtvResCourse = (TextView) mPopupFilter.findViewById(R.id.etResCourse);
		mllResType = (LinearLayout) mPopupFilter.findViewById(R.id.llResType);
		mtvResType = (TextView) mPopupFilter.findViewById(R.id.tvResType);
		mtvFilterOk = (TextView) mPopupFilter.findViewById(R.id.tvFilterOk);
	}

	@Override
	public void initView(Bundle savedInstanceState) {
		// tab bar
		// 消息通知数
		mMyNoticeNum = (TextView) findViewById(R.id.tvMyNoticeNum);
		mMyNoticeNum2 = (TextView) findViewById(R.id.tvMyNoticeNum2);

		// 定义<返回>按钮
		mibBackOrMenu = (ImageButton) findViewById(R.id.ibBackOrMenu);
		// 搜索按钮
		mibSearch = (ImageButton) findViewById(R.id.ibSearch);
		// 标题
		mtvTitle = (TextView) findViewById(R.id.tvTitle);
		// 定义<发表>按钮
		mibAdd = (ImageButton) findViewById(R.id.ibAdd);

		// 资源列表中的按钮栏
		mResBtnsBar = findViewById(R.id.resBtnsBar);
		// 排序按钮
		mtbtnOrder = (ToggleButton) findViewById(R.id.tbtnOrder);
		// 筛选按钮
		mtbtnFilter = (ToggleButton) findViewById(R.id.tbtnFilter);
		// 初始化排序和筛选窗口
		initPopupWindowView();
		// 资源列表
		mflRes = (FrameLayout) findViewById(R.id.flRes);
		mlvRes = (ListView) findViewById(R.id.lvRes);
		// 功能：没有查询记录时显示文字
		mtvNoData = (TextView) findViewById(R.id.tvNoData);
		// To present that it is the bottom of the list when the list is
		// loading message
		mFooter = View.inflate(this, R.layout.list_footer, null);
		// 首页
		mivHomepage = (ImageView) findViewById(R.id.ivHomepage);
		mivLearnCourses = (ImageView) findViewById(R.id.ivLearnCourses);
		mivMyself = (ImageView) findViewById(R.id.ivMyself);
		mivRes = (ImageView) findViewById(R.id.ivResources);
		// 设置：资源被选中
		mivRes.setImageResource(R.drawable.common_tabbar_button_resource_selected);
		// 首页文字
		mtvHomepage = (TextView) findViewById(R.id.tvHomepage);
		mtvLearnCourses = (TextView) findViewById(R.id.tvLearnCourses);
		mtvMyself = (TextView) findViewById(R.id.tvMyself);
		mtvResources = (TextView) findViewById(R.id.tvResources);
		// 设置：文字颜色被选中
		mtvResources.setTextColor(getResources().getColor(R.color.orange_text));
		// 标题栏文字
		mtvTitle.setText(getResources().getText(R.string.title_activity_ac0070));
		// 设置：标题栏文字颜色
		mtvTitle.setTextColor(getResources().getColor(R.color.orange_text));

		// lyt
		// 首页
		mllHomePage = (LinearLayout) findViewById(R.id.llHomePage);
		// 课程
		mllCourse = (LinearLayout) findViewById(R.id.llCourse);
		// 我
		mrlMyself = (RelativeLayout) findViewById(R.id.rlMyself);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (resultCode == RESULT_OK) {
			// With RESULT_OK, the four filter cases only store the chosen value and update its
			// label; no request is sent until the filter OK button is pressed.
			switch (requestCode) {
				// 资源类型
				case StartActivityForResultConst.REQUEST_FILTER_RES_CLS:
					// 资源类型作为筛选条件
					mResTypeIdFilter = (StringUtil.isEmpty(data.getStringExtra("resTypeId"))) ? null : data.getStringExtra("resTypeId");// 资源类型Id
					mtvResType.setText(data.getStringExtra("resType"));// 资源类型
					break;

				// 课程
				case StartActivityForResultConst.REQUEST_FILTER_RES_COURSE:
					// 获取列表数据
					mCourseId = (StringUtil.isEmpty(data.getStringExtra("courseId"))) ? null : data.getStringExtra("courseId");// 课程Id
					mtvResCourse.setText(data.getStringExtra("courseNm"));// 课程名称
					// Kept so that reopening the course filter can pass the same list back in its
					// "course" extra.
					mCourseList = (List<Map<String, String>>) data.getSerializableExtra("course");
					break;

				// 资源来源
				case StartActivityForResultConst.REQUEST_FILTER_RES_FROM:
					// The label defaults to the "all" text; "fromCmp" and "fromSch" pick their own
					// strings, and any other value keeps the "all" label even though mResFrom
					// holds it.
					mResFrom = (StringUtil.isEmpty(data.getStringExtra("resFrom"))) ? null : data.getStringExtra("resFrom");// 资源来源
					// 取得资源来源
					String resFrom = getResources().getString(R.string.common_all);
					if (mResFrom != null) {
						// 判定资源来源
						switch (mResFrom) {
							case "fromCmp":
								// 企业
								resFrom = getResources().getString(R.string.cmp);
								break;
							case "fromSch":
								// 学校
								resFrom = getResources().getString(R.string.sch);
								break;
							default:
								break;
						}
					}
					mtvResFrom.setText(resFrom); // 资源来源
					break;
				// 专业
				case StartActivityForResultConst.REQUEST_FILTER_RES_MAJOR:
					mMajorId = (StringUtil.isEmpty(data.getStringExtra("majorId"))) ? null : data.getStringExtra("majorId"); // 专业Id
					mtvResMajor.setText(data.getStringExtra("majorNm"));// 专业名称
					mMajorList = (List<Map<String, String>>) data.getSerializableExtra("major");
					break;
				// 上传资源
				case 3824:
					// 判断是否初始化列表
					mIsListInited = true;
					// This request code matches the one onClick uses to open AC0072; on RESULT_OK
					// the list is marked for replacement and fetched again with the current page
					// counters and filters.
					if (mResAdapter != null) {
						mResAdapter.notifyDataSetChanged();
					}

					getResInfo();
					break;
				default:
					break;
			}
		}

		// 返回码是1的时候 (搜索)
		if (resultCode == 1) {
			// Result code 1 marks a search, which is also the path initData uses for the first
			// load; it resets paging, order and all four filters with their labels, so a search
			// always starts unfiltered from page 1.
			switch (requestCode) {
				case StartActivityForResultConst.REQUEST_SEARCH:
					mSearchContent = data.getStringExtra("FT-XIAOQI_WS");
					// 判断是否初始化列表
					mIsListInited = true;
					// 清空列表
					if (mData != null) {
						// The rows are emptied at once, and the notify below shows the empty list
						// while the new request is running.
						mData.clear();
					}
					mCurrentPageNo = 1;
					mTotalPages = 0;

					// 设置：排序
					mtbtnOrder.setText(getResources().getString(R.string.common_order));
					// 初始化：排序类型
					mOrderType = null;
					// 重设Major
					mMajorId = (null);
					mtvResMajor.setText(getResources().getString(R.string.common_all));
					// 重设ResCls
					mResTypeIdFilter = (null);
					mtvResType.setText(getResources().getString(R.string.common_all)); // 设置：资源类型
					// 重设Course
					mCourseId = (null);
					mtvResCourse.setText(getResources().getString(R.string.common_all));
					// 重设ResFrom
					mResFrom = (null);
					mtvResFrom.setText(getResources().getString(R.string.common_all));

					if (mResAdapter != null) {
						mResAdapter.notifyDataSetChanged();
					}

					getResInfo();
					break;
				default:
					break;
			}
		}
	}

	@Override
	public void onClick(View v) {
		// start other activity
		Intent intent = new Intent();
		// One handler serves every view given this listener in setOnClickListener, and it
		// dispatches on the view id; the same Intent is filled differently in each branch.
		int viewId = v.getId();
		// 返回按钮
		if (viewId == R.id.ibBackOrMenu) {
			onBackPressed();
		// 搜索按钮
		} else if (viewId == R.id.ibSearch) {
			intent.setClass(AC0070.this, CommonSearch.class);
			intent.putExtra("1", "资源、上传者");
			this.startActivityForResult(intent, StartActivityForResultConst.REQUEST_SEARCH);
		// 发表按钮
		} else if (viewId == R.id.ibAdd) {
			// 跳转到共享资源页面
			intent.setClass(this, AC0072.class);
			// The request code must stay equal to the case in onActivityResult that reloads the
			// list after this screen returns.
			startActivityForResult(intent, 3824);
		} else if (viewId == R.id.llHomePage) {
			// 设置：首页被选中
			mivHomepage.setImageResource(R.drawable.common_tabbar_button_home_selected);
			// 设置：文字颜色被选中
			mtvHomepage.setTextColor(getResources().getColor(R.color.orange_text));
			// 设置：资源不被选中
			setResUnselected();
			// 跳转到首页
			switch (super.getIdentity()) {
				// Code "01" opens AS0010, while "02" and "03" open AT0010. Any other code starts
				// nothing, but the home tab has already been highlighted, and onResume resets it.
				case "01":
					// 如果是学生
					intent.setClassName(this, "cn.com.fenlatro.xiaoqi.bis.stu.AS0010");
					startActivity(intent);
					break;
				case "02":
				case "03":
					// 如果是教师/校长
					intent.setClassName(this, "cn.com.fenlatro.xiaoqi.bis.tea.AT0010");
					// 跳转到老师首页
					startActivity(intent);
					break;
				default:
					break;
			}
		} else if (viewId == R.id.llCourse) {
			// 设置：课程被选中
			mivLearnCourses.setImageResource(R.drawable.sch_tabbar_button_lesson_selected);
			// 设置：文字颜色被选中
			mtvLearnCourses.setTextColor(getResources().getColor(R.color.orange_text));
			// 设置：资源不被选中
			setResUnselected();
			intent.setClass(AC0070.this, AC0090.class);
			// Forwards the badge count from the launching intent, or -1 when that intent has none.
			intent.putExtra("notificationNum", getIntent().getIntExtra("notificationNum", -1));
			startActivity(intent);
		} else if (viewId == R.id.rlMyself) {
			// 设置：我被选中
			mivMyself.setImageResource(R.drawable.common_tabbar_button_me_selected);
			// 设置：文字颜色被选中
			mtvMyself.setTextColor(getResources().getColor(R.color.orange_text));
			// 设置：资源不被选中
			setResUnselected();
			// 跳转到个人首页
			if (StringUtil.isEmpty(super.getIdentity())) {
				// With no identity, the personal page is AC0080.
				intent.setClass(AC0070.this, AC0080.class);
				startActivity(intent);
			} else {
				// The target class is loaded by name: "01" gives StuTemp and "02" gives TeaTemp.
				// Other codes, or a failed lookup that shows a toast, leave it null, so nothing
				// starts.
				Class<?> objclass = null;
				// 跳转至个人中心,并传递消息数值
				switch (super.getIdentity()) {
					case "01":
						try {
							objclass = Class.forName("cn.com.fenlatro.xiaoqi.util.StuTemp");
						} catch (ClassNotFoundException e) {
							Toast.makeText(this, "SYSTEM_ERR", 0).show();
						}
						break;
					case "02":
						try {
							objclass = Class.forName("cn.com.fenlatro.xiaoqi.util.TeaTemp");
						} catch (ClassNotFoundException e) {
							Toast.makeText(this, "SYSTEM_ERR", 0).show();
						}
						break;
					default:
						break;
				}
				if (objclass != null) {
					intent.setClass(AC0070.this, objclass);
					intent.putExtra("notification", 2);
					// finish() runs before startActivity, so this screen closes and the personal
					// page does not lead back to it.
					finish();
					startActivity(intent);
				}
			}
		// 打开专业选择页面
		} else if (viewId == R.id.llResMajor) {
			intent.setClass(AC0070.this, AC0070FilterResMajor.class);
			// Passes the current selection and the cached list, so the filter screen can show what
			// is already chosen.
			intent.putExtra("majorId", mMajorId);
			intent.putExtra("major", (Serializable) mMajorList);
			startActivityForResult(intent, StartActivityForResultConst.REQUEST_FILTER_RES_MAJOR);
		// 打开类型选择页面
		} else if (viewId == R.id.llResType) {
			intent.setClass(AC0070.this, AC0070FilterResCls.class);
			intent.putExtra("resTypeId", mResTypeIdFilter);
			startActivityForResult(intent, StartActivityForResultConst.REQUEST_FILTER_RES_CLS);
		// 打开课程选择页面
		} else if (viewId == R.id.llResCourse) {
			intent.setClass(AC0070.this, AC0070FilterResCourse.class);
			intent.putExtra("courseId", mCourseId);
			intent.putExtra("course", (Serializable) mCourseList);
			startActivityForResult(intent, StartActivityForResultConst.REQUEST_FILTER_RES_COURSE);
		// 打开资源来源选择页面
		} else if (viewId == R.id.llResFrom) {
			intent.setClass(AC0070.this, AC0070FilterResFrom.class);
			intent.putExtra("resFrom", mResFrom);
			startActivityForResult(intent, StartActivityForResultConst.REQUEST_FILTER_RES_FROM);
		// 筛选确定
		} else if (viewId == R.id.tvFilterOk) {
			// Applies the filters stored by onActivityResult: page 1, totals 0 and list
			// replacement, then the fetch. Dismissing the popup fires its dismiss listener, which
			// unchecks the filter toggle.
			mParam = new JSONObject();
			mIsListInited = true;
			mCurrentPageNo = 1;
			mTotalPages = 0;
			getResInfo();
			// 跳转后关闭筛选页面
			mpwFilter.dismiss();
		// 排序确定
		} else if (viewId == R.id.tvAgree) {
			// 文字颜色变化
			mtvPraise.setTextColor(getBaseContext().getResources().getColorStateList(R.color.orange_text));
			mtvDiscuss.setTextColor(getBaseContext().getResources().getColorStateList(R.color.black));
			mtvHotest.setTextColor(getBaseContext().getResources().getColorStateList(R.color.black));
			mtvNewest.setTextColor(getBaseContext().getResources().getColorStateList(R.color.black));
			// 赞
			mOrderType = "praiseTimes";
			orderBy();
		// 排序确定
		} else if (viewId == R.id.tvDiscuss) {
			// 文字颜色变化
			mtvPraise.setTextColor(getBaseContext().getResources().getColorStateList(R.color.black));
			mtvDiscuss.setTextColor(getBaseContext().getResources().getColorStateList(R.color.orange_text));
			mtvHotest.setTextColor(getBaseContext().getResources().getColorStateList(R.color.black));
			mtvNewest.setTextColor(getBaseContext().getResources().getColorStateList(R.color.black));
			// 讨论
			mOrderType = "discussCount";
			orderBy();
		// 排序确定
		} else if (viewId == R.id.tvHotest) {
			// 文字颜色变化
			mtvPraise.setTextColor(getBaseContext().getResources().getColorStateList(R.color.black));
			mtvDiscuss.setTextColor(getBaseContext().getResources().getColorStateList(R.color.black));
			mtvHotest.setTextColor(getBaseContext().getResources().getColorStateList(R.color.orange_text));
			mtvNewest.setTextColor(getBaseContext().getResources().getColorStateList(R.color.black));
			// 最热
			mOrderType = "viewTimes";
			orderBy();
		// 排序确定
		} else if (viewId == R.id.tvNewest) {
			// 文字颜色变化
			mtvPraise.setTextColor(getBaseContext().getResources().getColorStateList(R.color.black));
			mtvDiscuss.setTextColor(getBaseContext().getResources().getColorStateList(R.color.black));
			mtvHotest.setTextColor(getBaseContext().getResources().getColorStateList(R.color.black));
			mtvNewest.setTextColor(getBaseContext().getResources().getColorStateList(R.color.orange_text));
			// 最新
			mOrderType = "createDt";
			orderBy();
		}

	}

	/**
	 * 功能：设置：资源不被选中
	 * */
	private void setResUnselected() {
		// 设置：资源不被选中
		mivRes.setImageResource(R.drawable.common_tabbar_button_resource_unselected);
		// Only the resources tab is reset here; the tapped tab sets its own highlight before
		// calling this.
		mtvResources.setTextColor(getResources().getColor(R.color.gray));
	}

	@Override
	public void onIcCreate(Bundle savedInstanceState) {
		// The order matters: initView finds the views, initData uses them and sends the first
		// request, and setListeners then wires the views and popups.
		setContentView(R.layout.activity_ac0070);
		initView(savedInstanceState);
		initData(savedInstanceState);
		setListeners();
	}

	@Override
	public void onResultReceived(String result, String method) {
		// 若有网络连接且返回结果不为空
		if (!StringUtil.isEquals(result, "SYSTEM_ERR") && !StringUtil.isEmpty(result)) {
			// Results equal to "SYSTEM_ERR" and empty results leave the list untouched; otherwise,
			// after a reset, the old rows are dropped before the new page is added.
			if (mIsListInited) {
				if (mData != null) {
					mData.clear();
				}
			}

			// A non-null noData carries a message from the server, and that text is shown in place
			// of the list.
			Wc0070ResInfoPagingDto moreResInfo = WSHelper.getResData(result, Wc0070ResInfoPagingDto.class);
			String noDataMsg = moreResInfo.noData;
			if(noDataMsg == null) {
				// 功能：将空白数据界面隐藏
				mtvNoData.setVisibility(View.GONE);
				mflRes.setVisibility(View.VISIBLE);
				// 总页数
				mTotalPages = moreResInfo.totalPageNo;
				// 资源列表
				List<Wc0070ResInfoDto2> moreResInfoList = moreResInfo.detailDtoList;
				// The id lists are cleared only after a reset, so loading more pages appends to
				// them in step with mData.
				if (mIsListInited) {
					if (mResTypeIdList != null) {
						mResTypeIdList.clear();
					}
					if (mResIdList != null) {
						mResIdList.clear();
					}
				}
				// Each record adds one id, one type id and one row map, all at the same index; the
				// map keys match the from array used to build the adapter.
				for (Wc0070ResInfoDto2 resInfoDto : moreResInfoList) {
					mResIdList.add(resInfoDto.resId);
					mResTypeIdList.add(resInfoDto.resFileTypeId);
					Map<String, String> map = new HashMap<String, String>();
					map.put("DiscussTimes", resInfoDto.discussTimes);
					map.put("praiseTimes", resInfoDto.praiseTimes);
					map.put("ResTitle", resInfoDto.resTitle);
					map.put("ViewTimes", resInfoDto.viewTimes);
					map.put("resSize", resInfoDto.resSize);
					mData.add(map);
				}
				// Example with 3 pages: at page 1 the footer is added; its button removes it and
				// loads page 2, where it is added again; at page 3 it is not added, since 3 equals
				// 3. Page 1 with a total of 0 never shows it, and a footer still attached is
				// removed once the last page is reached.
				if (mlvRes.getFooterViewsCount() == 0) {
					// 当前页不等于总页数时显示脚标
					if ((mCurrentPageNo != mTotalPages) && !((mCurrentPageNo == 1) && (mTotalPages == 0))) {
						mlvRes.addFooterView(mFooter, null, false);
					}
				} else {
					if (mCurrentPageNo == mTotalPages) {
						mlvRes.removeFooterView(mFooter);
					}
				}
				// 初始化之后不需要再创建
				if (mIsListInited) {
					// The adapter is built once per reset; for later pages the notify below is
					// enough, because the adapter holds the same mData and type-id lists.
					mIsListInited = false;
					String[] from = { "DiscussTimes", "praiseTimes", "ResTitle", "ViewTimes", "resSize" };
					int[] to = { R.id.tvDiscussTimes, R.id.tvPraiseTimes, R.id.tvResTitle, R.id.tvViewTimes, R.id.tvResSize };
					mResAdapter = new ResAdapter(mResTypeIdList, this, mData, R.layout.item_ac007x_res, from, to);
					mlvRes.setAdapter(mResAdapter);
				}
				mResAdapter.notifyDataSetChanged();
				// 功能：无数据界面显示，列表界面隐藏
			} else {
				// A no-data answer hides the list frame and shows the server's message, and
				// mTotalPages keeps its previous value.
				mflRes.setVisibility(View.GONE);
				mtvNoData.setVisibility(View.VISIBLE);
				mtvNoData.setText(noDataMsg);
			}
		}
	}

	/**
	 * Same reset as the filter OK button but leaves the filters as they are; it closes the order
	 * popup after sending the request.
	 */
	private void orderBy() {
		// 排序参数
		mIsListInited = true;
		mCurrentPageNo = 1;
		mTotalPages = 0;
		getResInfo();
		// 功能：完成之后，窗口关闭
		mpwOrder.dismiss();
	}

	/**
	 * 
	 * function:设置监听器
	 * <p>
	 * void setListeners()
	 */
	private void setListeners() {
		// 设置单击事件
		setOnClickListener();
		// 设置选中事件监听器,当mPopupOrder消失的时候需要进行处理
		mtbtnOrder.setOnCheckedChangeListener(new OnOrderCheckedChangeListener());
		mtbtnFilter.setOnCheckedChangeListener(new OnFilterCheckedChangeListener());
		// Unchecking the toggle on dismiss keeps it in step with the popup even when an outside
		// touch closes it, and this runs the toggle's unchecked branch, which restores the list's
		// opacity and the button color.
		mpwOrder.setOnDismissListener(new PopupWindow.OnDismissListener() {
			@Override
			public void onDismiss() {
				mtbtnOrder.setChecked(false);
			}
		});
		mpwFilter.setOnDismissListener(new PopupWindow.OnDismissListener() {
			@Override
			public void onDismiss() {
				mtbtnFilter.setChecked(false);
			}
		});

		// Footer rows were added as not selectable, so item clicks come only from resource rows.
		mlvRes.setOnItemClickListener(new ResClickListener());

	}

	@Override
	public void setOnClickListener() {
		// 根据ID设置OnClickListener
		List<UserFunctionId> functionIdList;
		// Code "01" reads its function list from the student data; "02", "03" and every other code
		// read it from the teacher data.
		switch (super.getIdentity()) {
			case "01":
				functionIdList = super.getStuDto().functionIdList;
				break;
			case "02":
			case "03":
				functionIdList = super.getTeaDto().functionIdList;
				break;
			default:
				functionIdList = super.getTeaDto().functionIdList;
				break;
		}

		// 权限管控
		if (functionIdList == null || functionIdList.size() == 0) {
		} else {
			// The course tab gets a listener only when a function with subCd "04" is present;
			// otherwise tapping it does nothing.
			for (UserFunctionId dto : functionIdList) {
				// 判断是否是"学习资源管理"
				if (StringUtil.isEquals(dto.subCd, "04")) {
					// "学习资源管理"
					mllCourse.setOnClickListener(this);
					break;
				}
			}
		}
		// 首页
		mllHomePage.setOnClickListener(this);
		// 个人中心
		mrlMyself.setOnClickListener(this);
		mibBackOrMenu.setOnClickListener(this);
		mibSearch.setOnClickListener(this);
		mibAdd.setOnClickListener(this);
		mllResMajor.setOnClickListener(this);
		mllResType.setOnClickListener(this);
		mllResCourse.setOnClickListener(this);
		mllResFrom.setOnClickListener(this);
		mtvFilterOk.setOnClickListener(this);
		mtvPraise.setOnClickListener(this);
		mtvDiscuss.setOnClickListener(this);
		mtvHotest.setOnClickListener(this);
		mtvNewest.setOnClickListener(this);
		// 上拉加载
		mFooter.findViewById(R.id.btnLoadData).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Advances one page and fetches it; mIsListInited is false here, so the result is
				// appended. The footer comes off now and onResultReceived adds it back while pages
				// remain.
				mCurrentPageNo += 1;
				getResInfo();
				mlvRes.removeFooterView(mFooter);
			}
		});
	}

	/**
	 * 
	 * function:设置PopupWindow的属性
	 * <p>
	 * void setPopupWindowProperty(PopupWindow, View)
	 * 
	 * @param popup
	 *            a PopupWindow
	 * @param popView
	 *            a View filled on PopupWindow
	 */
	private void setPopupWindowProperty(PopupWindow popup, View popView) {
		// 设置PopupWindow外部区域是否可触摸
		popup.setOutsideTouchable(true);
		// 设置PopupWindow的背景
		popup.setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
		// 背景颜色
		popView.setBackgroundColor(getResources().getColor(R.color.white));// 设置弹窗整体背景色
		// 设置弹出窗口的动画
		popup.setAnimationStyle(R.style.popwindow_drop_down_style);
	}

	// 设置右上角消息提醒
	private void setRedPoint() {
		// The count comes from the launching intent, -1 if absent. Values 1 to 99 show in the
		// first badge, anything above shows "99+" in the second (150 gives "99+"), and 0 or less
		// hides both.
		int notificationNum = getIntent().getIntExtra("notificationNum", -1);
		if (notificationNum > 0) {
			if (notificationNum > 99) {
				mMyNoticeNum2.setVisibility(View.VISIBLE);
				mMyNoticeNum.setVisibility(View.GONE);
				mMyNoticeNum2.setText("99+");
			} else {
				mMyNoticeNum2.setVisibility(View.GONE);
				mMyNoticeNum.setVisibility(View.VISIBLE);
				mMyNoticeNum.setText(String.valueOf(notificationNum));
			}
		} else {
			mMyNoticeNum.setVisibility(View.GONE);
			mMyNoticeNum2.setVisibility(View.GONE);
		}
	}

	/**
	 * 从此页面跳到个人中心，回来的时候设置红点
	 */
	@Override
	protected void onRestart() {
		super.onRestart();
		// Recomputes the badge when the screen comes back into view after another activity.
		setRedPoint();
	}
	
	/**
	 * 页面恢复的时候恢复四个按钮状态
	 */
	@Override
	protected void onResume() {
		// Tab clicks highlight the tapped tab before leaving, so the bar is reset to "resources
		// selected" each time this screen resumes.
		restoreBottomNavigationButtons();
		super.onResume();
	}
	
	/**
	 * 恢复页面底部导航栏四个按钮的初始状态
	 */
	private void restoreBottomNavigationButtons() {
			// 设置：首页不被选中
			mivHomepage.setImageResource(R.drawable.common_tabbar_button_home_unselected);
			// 设置：文字颜色不被选中
			mtvHomepage.setTextColor(getResources().getColor(R.color.gray));
			// 设置：课程不被选中
			mivLearnCourses.setImageResource(R.drawable.sch_tabbar_button_lesson_unselected);
			// 设置：文字颜色不被选中
			mtvLearnCourses.setTextColor(getResources().getColor(R.color.gray));
			// 设置：资源被选中
			mivRes.setImageResource(R.drawable.common_tabbar_button_resource_selected);
			// 设置：文字颜色被选中
			mtvResources.setTextColor(getResources().getColor(R.color.orange_text));
			// 设置：我不被选中
			mivMyself.setImageResource(R.drawable.common_tabbar_button_me_unselected);
			// 设置：文字颜色不被选中
			mtvMyself.setTextColor(getResources().getColor(R.color.gray));
	}

	/**
	 * 
	 * function:资源筛选框显示的关闭监听 Class OnFilterCheckedChangeListener
	 * <p>
	 */
	private class OnFilterCheckedChangeListener implements CompoundButton.OnCheckedChangeListener {
		@Override
		public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
			// 资源视图相对窗口的位置
			mResBtnsBar.getLocationOnScreen(mPopupAnchorLocation);
			int dropDownHeight = mResBtnsBar.getHeight();
			if (!isChecked) {
				mlvRes.setAlpha(1);
				mpwFilter.dismiss();
				mtbtnFilter.setTextColor(getResources().getColor(R.color.gray));
			} else {
				mlvRes.setAlpha(0.5f);
				mpwFilter.showAtLocation(mResBtnsBar, Gravity.NO_GRAVITY, mPopupAnchorLocation[0], mPopupAnchorLocation[1] + dropDownHeight);
				mtbtnFilter.setTextColor(getResources().getColor(R.color.orange_text));
			}

		}
	}

	/**
	 * 
	 * function:资源排序框显示的关闭监听 Class OnOrderCheckedChangeListener
	 * <p>
	 */
	private class OnOrderCheckedChangeListener implements CompoundButton.OnCheckedChangeListener {
		@Override
		public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
			// buttonView是：mtbtnOrder
			// 资源视图相对窗口的位置
			mResBtnsBar.getLocationOnScreen(mPopupAnchorLocation);
			int dropDownHeight = mResBtnsBar.getHeight();
			if (!isChecked) {
				mlvRes.setAlpha(1);
				mpwOrder.dismiss();
				mtbtnOrder.setTextColor(getResources().getColor(R.color.gray));
			} else {
				mlvRes.setAlpha(0.5f);
				mpwOrder.showAtLocation(mResBtnsBar, Gravity.NO_GRAVITY, mPopupAnchorLocation[0], mPopupAnchorLocation[1] + dropDownHeight);
				mtbtnOrder.setTextColor(getResources().getColor(R.color.orange_text));
			}

		}
	}

	/**
	 * 
	 * function:资源适配器 Class ResAdapter
	 * <p>
	 */
	protected class ResAdapter extends SimpleAdapter {
		/**
		 * Type ids "203" and "204" pick the picture or video icon next to the title; other ids
		 * leave the title's drawables as they are.
		 */
		final String RES_TYPE_PIC = "203";
		final String RES_TYPE_VIDEO = "204";
		List<String> resFileTypeIdList;

		public ResAdapter(List<String> resFileTypeIdList, Context context, List<? extends Map<String, ?>> data, int resource, String[] from, int[] to) {
			super(context, data, resource, from, to);
			this.resFileTypeIdList = resFileTypeIdList;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			View v = super.getView(position, convertView, parent);

			// 资源标题
			TextView tvResTitle = (TextView) v.findViewById(R.id.tvResTitle);
			// Guards against a position beyond the type-id list, which holds one entry per row
			// filled in onResultReceived.
			if (position < resFileTypeIdList.size()) {
				// 资源类型确认
				switch (resFileTypeIdList.get(position)) {
					case RES_TYPE_PIC:
						// 图片
						tvResTitle.setCompoundDrawablesRelativeWithIntrinsicBounds(getResources().getDrawable(R.drawable.common_res_type_pic), null, null, null);
						break;
					case RES_TYPE_VIDEO:
						// 视频
						tvResTitle.setCompoundDrawablesRelativeWithIntrinsicBounds(getResources().getDrawable(R.drawable.common_res_type_video), null, null, null);
						break;
					default:
						break;
				}
			}
			return v;
		}
	}

	// 资源列表单击事件
	protected class ResClickListener implements AdapterView.OnItemClickListener {

		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
			// The position indexes the parallel id lists filled in the same order as mData.
			String resId = mResIdList.get(position);
			String resTypeId = mResTypeIdList.get(position);

			Intent intent = new Intent(AC0070.this, AC0071.class);
			intent.putExtra("resId", resId);
			intent.putExtra("resTypeId", resTypeId);
			startActivity(intent);
		}

	}

	/**
	 * Back goes to the base class's backToHome instead of the default finish.
	 */
	@Override
	public void onBackPressed() {
		// 返回首页
		super.backToHome();
	}
}
