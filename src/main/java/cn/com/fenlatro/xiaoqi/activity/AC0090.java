/*
 * Shows a paged list of courses with a carousel of promoted courses and a popup that filters by
 * major, and routes taps to course detail, search and the other bottom tabs. onIcCreate builds the
 * views, requests the first page with flag "1", then wires the listeners. Every request goes
 * through getCoursesList, which fills the shared param object and runs a WebServiceTool whose
 * reply arrives in onResultReceived. The flag of the last request, kept in mInitFlg, decides
 * whether the reply is parsed as the initial DTO (with promoted courses and major counts, which
 * build the popup and carousel) or as a plain page. Rows accumulate across pages in one shared
 * list, next to mResFileTypeList of cover paths by position; choosing a major or returning from
 * search clears both, resets paging and sets mIsListInited so the next reply rebuilds the adapter.
 */
package cn.com.fenlatro.xiaoqi.activity;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.SimpleAdapter;
import android.widget.TextView;

import cn.com.fenlatro.common.android.phone.bean.ADInfo;
import cn.com.fenlatro.common.cycleviewpager.lib.CycleViewPager;
import cn.com.fenlatro.common.user.dto.UserFunctionId;
import cn.com.fenlatro.common.utils.ViewFactory;
import cn.com.fenlatro.framework.db.dto.wc0090.Wc0090CourseListPagingDto;
import cn.com.fenlatro.framework.db.dto.wc0090.Wc0090HomeCourseDto;
import cn.com.fenlatro.framework.db.dto.wc0090.Wc0090InitCouseListPagingDto;
import cn.com.fenlatro.framework.db.dto.wc0090.Wc0090MajorCourseListDto;
import cn.com.fenlatro.framework.db.dto.wc0090.Wc0090ProCourseDto;
import cn.com.fenlatro.xiaoqi.constants.modules.AC009xConst;
import cn.com.fenlatro.xiaoqi.util.FileUtil;
import cn.com.fenlatro.xiaoqi.util.ImageUtil;
import cn.com.fenlatro.xiaoqi.util.StringUtil;
import cn.com.fenlatro.xiaoqi.util.WebServiceTool;
import cn.com.fenlatro.xiaoqi.ws.WSHelper;

import com.google.gson.reflect.TypeToken;
import com.nostra13.universalimageloader.cache.disc.naming.Md5FileNameGenerator;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.QueueProcessingType;

import java.io.Serializable;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

/**
 * 课程一览画面
 */
@SuppressLint("InflateParams")
public class AC0090 extends SchBaseActivity implements AC009xConst {

	private ImageButton mibBackOrMenu;
	private ImageButton mibAddOrEdit;
	private ImageView mivCourseSchedule, mivHomePage, mivRes, mivMeSelf;
	private TextView mtvTitle, mtvLearnCourses, mtvHomepage, mtvMyself, mtvResources;
	private TextView mtvMyNoticeNum, mtvMyNoticeNum2;
	private ListView mListView;
	private TextView mtvNoData;
	private View mFooter;
	/**
	 * Holds only the detail items of the latest reply, while mListData refers to the rows
	 * accumulated over all loaded pages.
	 */
	private List<Wc0090HomeCourseDto> mlistInfo = null;
	private List<Wc0090ProCourseDto> mproListInfo = null;
	private List<Map<String, Object>> mListData = null;
	// 获取初始化flg
	private String mInitFlg;
	private String mMajorId = null;
	/**
	 * Paging state sent with each request; mCurrentPageNo starts at 1 and mTotalPages stays 0
	 * until a reply reports a total.
	 */
	private int mTotalPages = 0;
	private int mCurrentPageNo = 1;
	private SimpleAdapter mAdapter;
	private LinearLayout mllHomePage, mllRes;
	private RelativeLayout mrlMyself;

	/**
	 * Request parameters reused for every call, so any key set once, such as KEY_COURSE_NM after a
	 * search, stays in later requests.
	 */
	private JSONObject param = new JSONObject();
	// 课程列表数据
	private List<Map<String, Object>> list = new ArrayList<Map<String, Object>>();
	private CycleViewPager cycleViewPager;
	private List<ImageView> views = new ArrayList<ImageView>();
	private List<ADInfo> infos = new ArrayList<ADInfo>();
	/**
	 * Cover image paths kept by row position, with "" for a course without a cover;
	 * CourseListAdapter reads it by position.
	 */
	private List<String> mResFileTypeList = new ArrayList<String>();
	/** 选择专业课PopupWindow */
	private PopupWindow mPopupTitle;
	/** 选择的专业课ListView */
	private ListView mMajorListView;
	/** 判断专业课的PopupWindow是否要初始化的flg */
	private boolean mTypeInitFlg = true;
	/** 专业课一览 */
	private List<Wc0090MajorCourseListDto> mMajorlistInfo = null;
	/** 区分页面是否已经初始化的flg */
	private boolean mIsListInited;
	/** 专业课列表数据 */
	private List<Map<String, Object>> mMajorListData = null;

	/** ScrollView广告轮播监听事件 **/
	private CycleViewPager.ImageCycleViewListener mAdCycleViewListener = new CycleViewPager.ImageCycleViewListener() {

		@Override
		public void onImageClick(ADInfo info, int position, View imageView) {
			// Clicks are handled only while the pager is in cycle mode.
			if (cycleViewPager.isCycle()) {
                String coursesId = "";
                // The position is reduced by one before indexing mproListInfo; initialize puts a
                // copy of the last image ahead of the real ones.
                position = position - 1;
				coursesId = "" + mproListInfo.get(position).courseId;
				Intent AClassAActivity = new Intent(AC0090.this, AC0091.class);
				AClassAActivity.putExtra("KEY_CLASS_LIST", (Serializable) mproListInfo.get(position).tSchCourseClassList);
				AClassAActivity.putExtra("KEY_COURSE_ID", coursesId);
				startActivity(AClassAActivity);
			}
		}

	};

	@Override
	public void onIcCreate(Bundle savedInstanceState) {
		setContentView(R.layout.activity_ac0090);
		// Views must be found before initData starts a request and before setOnClickListener
		// attaches listeners to them.
		initView(savedInstanceState);
		initData(savedInstanceState);
		setOnClickListener();
	}

	@Override
	public void initView(Bundle savedInstanceState) {
		mtvMyNoticeNum = (TextView) this.findViewById(R.id.tvMyNoticeNum);
		mtvMyNoticeNum2 = (TextView) this.findViewById(R.id.tvMyNoticeNum2);
		mListView = (ListView) findViewById(R.id.lvAc0091CourList);
		mtvNoData = (TextView) findViewById(R.id.tvNoData);
		mibBackOrMenu = (ImageButton) findViewById(R.id.ibBackOrMenu);
		mibAddOrEdit = (ImageButton) findViewById(R.id.ibAddOrEdit);
		mibAddOrEdit.setImageResource(R.drawable.common_search_magnifier_orange);
		mtvTitle = (TextView) findViewById(R.id.tvTitle);
		mtvTitle.setText(getResources().getString(R.string.title_activity_ac009b));
		// 设置标题右侧的下拉图标
		Drawable nav_up = getResources().getDrawable(R.drawable.common_filter_down_orange);
		// setCompoundDrawables draws with the drawable's own bounds, so the bounds are set to its
		// minimum size first.
		nav_up.setBounds(0, 0, nav_up.getMinimumWidth(), nav_up.getMinimumHeight());
		mtvTitle.setCompoundDrawables(null, null, nav_up, null);
		// 指定下拉列表的显示数据
		View popupTitleView = getLayoutInflater().inflate(R.layout.popup_ac0090_major, null);
		// 初始化选择专业课的ListView
		mMajorListView = (ListView) popupTitleView.findViewById(R.id.lvListMajorCourses);
		// The popup fills the screen and is focusable, so it takes touches and the back key while
		// open.
		mPopupTitle = new PopupWindow(popupTitleView, ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.FILL_PARENT, true);
		mPopupTitle.setTouchable(true);
		mPopupTitle.setAnimationStyle(R.style.popwindow_drop_down_style);
		// 设置好参数之后再show
		mPopupTitle.setOutsideTouchable(true);
		mPopupTitle.setFocusable(true);
		// 背景默认是透明的，所以先设置一下背景颜色
		mPopupTitle.setBackgroundDrawable(new ColorDrawable(0));
		// On any dismissal OrderDismissListener restores the down arrow and the search button that
		// onClick hides.
		mPopupTitle.setOnDismissListener(new OrderDismissListener());
		// Sets up the shared ImageLoader singleton before any image is displayed.
		configImageLoader();

		mivHomePage = (ImageView) this.findViewById(R.id.ivHomepage);
		mivCourseSchedule = (ImageView) this.findViewById(R.id.ivLearnCourses);
		mivMeSelf = (ImageView) this.findViewById(R.id.ivMyself);
		mivRes = (ImageView) this.findViewById(R.id.ivResources);
		mivCourseSchedule.setImageResource(R.drawable.common_tabbar_button_home_selected);
		mtvHomepage = (TextView) this.findViewById(R.id.tvHomepage);
		mtvLearnCourses = (TextView) this.findViewById(R.id.tvLearnCourses);
		mtvMyself = (TextView) this.findViewById(R.id.tvMyself);
		mtvResources = (TextView) this.findViewById(R.id.tvResources);
		mtvLearnCourses.setTextColor(getResources().getColor(R.color.orange_text));
		// The footer is inflated once and reused; onResultReceived adds or removes it and its
		// button removes it while loading.
		mFooter = View.inflate(this, R.layout.list_footer, null);
		mllHomePage = (LinearLayout) this.findViewById(R.id.llHomePage);
		mllRes = (LinearLayout) this.findViewById(R.id.llRes);
		mrlMyself = (RelativeLayout) this.findViewById(R.id.rlMyself);
	}

	@Override
	public void initData(Bundle savedInstanceState) {
		setRedPoint();
		// Marking the list as fresh lets the first reply create the adapter and show the no-data
		// text if needed.
		mIsListInited = true;
		getCoursesList("1");

	}

	public void setListeners() {
		setOnClickListener();
	}

	@Override
	public void setOnClickListener() {
		// 设置底部导航栏各按钮的监听事件
		String identity = super.getIdentity();
	    List<UserFunctionId> functionIdList;
	    // Identity "01" reads the student profile; any other identity reads the teacher profile.
	    switch (identity) {
	    case "01":
	        functionIdList = super.getStuDto().functionIdList;
			break;
	    default:
	    	functionIdList = super.getTeaDto().functionIdList;
			break;
	    }
	    // The resources tab gets a listener only when some function has subCd "03"; otherwise
	    // tapping it does nothing.
	    if (null != functionIdList && 0 != functionIdList.size()) {
    		  for (UserFunctionId dto : functionIdList) {
    			if (StringUtil.isEquals(dto.subCd, "03")) {
    				mllRes.setOnClickListener(this);
    				break;
    			}
    		}
	    }
		mllHomePage.setOnClickListener(this);
		mrlMyself.setOnClickListener(this);
		mibBackOrMenu.setOnClickListener(this);
		mibAddOrEdit.setOnClickListener(this);
		mtvTitle.setOnClickListener(this);
		// The icons are made non-clickable so taps fall through to the enclosing tab layouts that
		// hold the listeners.
		mivHomePage.setClickable(false);
		mivCourseSchedule.setClickable(false);
		mivMeSelf.setClickable(false);
		mivRes.setClickable(false);

		mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// 获取course_id
				String coursesId = String.valueOf(mListData.get(position).get("courseId"));
				Intent AClassAActivity = new Intent(AC0090.this, AC0091.class);
				AClassAActivity.putExtra("KEY_CLASS_LIST",
						(Serializable) (List<?>) mListData.get(position).get("classList"));
				AClassAActivity.putExtra("KEY_COURSE_ID", coursesId);
				startActivity(AClassAActivity);
			}

		});
		mFooter.findViewById(R.id.btnLoadData).setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// 页数加+
				mCurrentPageNo++;
				// 调用接口获取数据。
				getCoursesList("0");
				mListView.removeFooterView(mFooter);
			}

		});
	}

	@Override
	public void onClick(View v) {
		Intent intent = new Intent();
		if (v.getId() == R.id.ibBackOrMenu) {
			onBackPressed();
		} else if (v.getId() == R.id.ibAddOrEdit) {
			// 进行跳转到搜索画面
			intent.setClass(this, CommonSearch.class);
			// Passes the search hint under key "1"; onActivityResult treats result code 1 as a
			// search result.
			intent.putExtra("1", "课程名、老师名");
			this.startActivityForResult(intent, 1);
		} else if (v.getId() == R.id.tvTitle) {
			if (mPopupTitle.isShowing()) {
				mPopupTitle.dismiss();
			} else {
				if (mTypeInitFlg) {
					mTypeInitFlg = false;
				}
				Drawable up = getResources().getDrawable(R.drawable.common_filter_up);
				up.setBounds(0, 0, up.getMinimumWidth(), up.getMinimumHeight());
				mtvTitle.setCompoundDrawables(null, null, up, null);
				// Opening the popup flips the arrow up and hides the search button; the dismiss
				// listener undoes both.
				mPopupTitle.showAsDropDown(v);
				mibAddOrEdit.setVisibility(View.INVISIBLE);
			}
		} else if (v.getId() == R.id.llHomePage) {
			// Each tab tap highlights the target tab and greys the course tab before launching;
			// onResume resets the bar when this screen returns.
			mivHomePage.setImageResource(R.drawable.common_tabbar_button_home_selected);
			mtvHomepage.setTextColor(getResources().getColor(R.color.orange_text));
			this.setCourseUnselected();
			// Identity "01" opens the student home and "02" or "03" the teacher home; any other
			// identity launches nothing although the tab was already highlighted.
			switch (getIdentity()) {
			case "01":
				intent.setClassName(this, "cn.com.fenlatro.xiaoqi.bis.stu.AS0010");
				startActivity(intent);
				break;
			case "02":
			case "03":
				intent.setClassName(this, "cn.com.fenlatro.xiaoqi.bis.tea.AT0010");
				startActivity(intent);
				break;
			default:
				break;
			}
		} else if (v.getId() == R.id.llRes) {
			mivRes.setImageResource(R.drawable.common_tabbar_button_resource_selected);
			mtvResources.setTextColor(getResources().getColor(R.color.orange_text));
			this.setCourseUnselected();
			intent.setClass(this, AC0070.class);
			// Forwards the notification count from the launching intent, -1 when it was absent.
			intent.putExtra("notificationNum", getIntent().getIntExtra("notificationNum", -1));
			startActivity(intent);
		} else if (v.getId() == R.id.rlMyself) {
			mivMeSelf.setImageResource(R.drawable.common_tabbar_button_me_selected);
			mtvMyself.setTextColor(getResources().getColor(R.color.orange_text));
			this.setCourseUnselected();
			intent.setClass(this, AC0080.class);
			startActivity(intent);
		}

	}

	/** 设置课程按钮为未选中状态 */
	private void setCourseUnselected() {
		mivCourseSchedule.setImageResource(R.drawable.sch_tabbar_button_lesson_unselected);
		mtvLearnCourses.setTextColor(getResources().getColor(R.color.gray));
	}

	@Override
	public void onResultReceived(String retJson, String wsMethod) {
		// A "SYSTEM_ERR" reply is ignored, leaving the list and paging unchanged.
		if (!StringUtil.isEquals(retJson, "SYSTEM_ERR")) {
			switch (wsMethod) {
			case "getCoursesList":
				// mInitFlg is the flag of the latest request, so the reply is parsed as the
				// initial DTO only when that request used "1".
				if (StringUtil.isEquals(mInitFlg, "1")) {
					Type listType = new TypeToken<Wc0090InitCouseListPagingDto>() {
					}.getType();
					// Json字符串转为Java对象
					Wc0090InitCouseListPagingDto pagingDto = (Wc0090InitCouseListPagingDto) WSHelper
							.getResData(retJson, listType);
					mTotalPages = pagingDto.totalPageNo;
					mlistInfo = pagingDto.detailDtoList;
					mproListInfo = pagingDto.promoteDtoList;
					// The no-data text replaces the list only for a fresh list, so an empty later
					// page does not hide rows already loaded.
					if (!StringUtil.isEmpty(pagingDto.noData) && mIsListInited) {
						mtvNoData.setVisibility(View.VISIBLE);
						mListView.setVisibility(View.GONE);
						mtvNoData.setText(pagingDto.noData);
					}
					mMajorlistInfo = pagingDto.majorCourseCountsLis;
					// The major rows, their adapter and the item listener are rebuilt on each
					// initial reply.
					mMajorListData = getMajorListData(mMajorlistInfo);
					/** initializePopupWindow */
					MajorListAdapter mMajorAdapter = new MajorListAdapter(this, mMajorListData,
							R.layout.item_ac0090_popup_major, new String[] { "majorName", "courseCount" },
							new int[] { R.id.tvMajorCourses, R.id.tvCoursesCount });
					mMajorListView.setAdapter(mMajorAdapter);
					mMajorListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
						@Override
						public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
							// The mark appears at once on the tapped row; MajorListAdapter also
							// marks by mMajorId whenever rows redraw.
							ImageView mark = (ImageView) view.findViewById(R.id.ivAc0091mark);
							mark.setVisibility(View.VISIBLE);
							Wc0090MajorCourseListDto coursesInfo = mMajorlistInfo.get(position);

							mMajorId = String.valueOf(coursesInfo.majorId);
							mPopupTitle.dismiss();
							// 清空所有变量后重新调用WebService
							if (mListData != null) {
								mListData.clear();
							}
							if (mlistInfo != null) {
								mlistInfo.clear();
							}
							mResFileTypeList.clear();
							mTotalPages = 0;
							mCurrentPageNo = 1;
							mIsListInited = true;
							// Flag "0" fetches only the list, so the popup and carousel stay as
							// they are; KEY_MAJOR_ID carries the chosen major.
							getCoursesList("0");
						}
					});
				} else {
					Type listType = new TypeToken<Wc0090CourseListPagingDto>() {
					}.getType();
					// Json字符串转为Java对象
					Wc0090CourseListPagingDto pagingDto = (Wc0090CourseListPagingDto) WSHelper.getResData(retJson,
							listType);
					mTotalPages = pagingDto.totalPageNo;
					mlistInfo = pagingDto.detailDtoList;
					if (!StringUtil.isEmpty(pagingDto.noData) && mIsListInited) {
						mtvNoData.setVisibility(View.VISIBLE);
						mListView.setVisibility(View.GONE);
						mtvNoData.setText(pagingDto.noData);
					}
				}
				// The list is shown only when the reply has detail items; an empty page leaves the
				// views as set above.
				if (mlistInfo != null && mlistInfo.size() > 0) {
					mtvNoData.setVisibility(View.GONE);
					mListView.setVisibility(View.VISIBLE);
					mListData = getListData(mlistInfo);
					// With no footer, one is added unless this is the last page or page 1 reports
					// zero pages, e.g. page 1 of 4 adds it and page 4 of 4 does not; an existing
					// footer is removed on the last page.
					if (mListView.getFooterViewsCount() == 0) {
						if (!(mCurrentPageNo == mTotalPages || (mCurrentPageNo == 1 && mTotalPages == 0))) {
							mListView.addFooterView(mFooter, null, false);
						}
					} else if (mCurrentPageNo == mTotalPages) {
						mListView.removeFooterView(mFooter);
					}
					// The adapter is created once per fresh list over mListData and
					// mResFileTypeList; later pages only notify because both lists grow in place.
					if (mIsListInited) {
						mIsListInited = false;
						mAdapter = new CourseListAdapter(mResFileTypeList, this, mListData, R.layout.item_ac0090,
								new String[] { "courseName", "name", "praiseTimes", "ViewTimes", "resSize" },
								new int[] { R.id.tvAc0091CourName, R.id.tvAc0091TeaName,
										R.id.tvPraiseTimes, R.id.tvViewTimes, R.id.tvResSize });

						// 给ListView绑定适配器
						mListView.setAdapter(mAdapter);
					}
					mAdapter.notifyDataSetChanged();
				}
				// The carousel is built only from an initial reply, which carries the promoted
				// courses.
				if (StringUtil.isEquals(mInitFlg, "1")) {
					// 获取成功后对主页的每个图片元素赋值url
					initialize();
				}
				break;
			default:
				break;
			}
		}
	}

	/** 从服务器获取课程一览 */
	private void getCoursesList(String initFlg) {
		// 获取初始化flg
		mInitFlg = initFlg;
		// 获取输入参数
		super.setJSONObjectItem(param, "INIT_FLG", initFlg);
		// Every call rewrites these four keys, while keys set elsewhere stay in param.
		super.setJSONObjectItem(param, "KEY_MAJOR_ID", mMajorId);
		super.setJSONObjectItem(param, "total_pages", String.valueOf(mTotalPages));
		super.setJSONObjectItem(param, "current_page_no", String.valueOf(mCurrentPageNo));
		WebServiceTool webServiceTool = new WebServiceTool(this, param, "wc0090",
				"getCoursesList");
		webServiceTool.setOnResultReceivedListener(this);
		// Runs on the shared pool; the reply comes back through onResultReceived because this
		// activity is the listener.
		asyncThreadPool.execute(webServiceTool);
	}

	/** 设置ListView数据 */
	private List<Map<String, Object>> getListData(List<Wc0090HomeCourseDto> mlistInfo) {
		// For each course appends a cover path, or "" when blank, to mResFileTypeList and a row
		// map to the field list, so both grow one entry per row across pages and the same list
		// object is returned on every call.
		for (Wc0090HomeCourseDto courseInfo : mlistInfo) {
			if (!StringUtil.isBlank(courseInfo.coverImgPath)) {
                ImageUtil.AsyncBitMap abm = new ImageUtil.AsyncBitMap(getActivity(),
                        courseInfo.coverImgPath, FileUtil.getTempImagePath("wc0090"),
                        courseInfo.coverImgPath.substring(courseInfo.coverImgPath.lastIndexOf("/") + 1));
                asyncThreadPool.equals(abm);
				mResFileTypeList.add(courseInfo.coverImgPath);
			} else {
				mResFileTypeList.add("");
			}

			// These keys match the from array of CourseListAdapter; courseId and classList are
			// read only by the item click.
			Map<String, Object> map = new HashMap<String, Object>();
			map.put("courseName", courseInfo.courseNm);
			map.put("name", courseInfo.teaNm);
			map.put("praiseTimes", courseInfo.praiseTimes);
			map.put("ViewTimes", courseInfo.viewTimes);
			map.put("resSize", courseInfo.courseTotalTime);
			map.put("courseId", courseInfo.courseId);
			map.put("classList", courseInfo.tSchCourseClassList);
			list.add(map);
		}
		return list;
	}

	/**
	 *
	 * @param mlistInfo
	 * @return 专业课数组
	 */
	private List<Map<String, Object>> getMajorListData(List<Wc0090MajorCourseListDto> mlistInfo) {
		// Builds a fresh list on each call, one row per major in the order the server sent them.
		List<Map<String, Object>> list = new ArrayList<Map<String, Object>>();
		for (Wc0090MajorCourseListDto companyInfo : mlistInfo) {
			Map<String, Object> map = new HashMap<String, Object>();
			map.put("majorName", companyInfo.majorNm);
			map.put("courseCount", companyInfo.courseCount);
			list.add(map);
		}
		return list;
	}

	/**
	 * 初始化推荐课程轮播图
	 */
	@SuppressLint("NewApi")
	private void initialize() {
		cycleViewPager = (CycleViewPager) getSupportFragmentManager().findFragmentById(R.id.fragment_cycle_viewpager_content);
		List<String> imgpath = new ArrayList<String>();
		// With no promoted courses the carousel is left without data.
		if (null == mproListInfo || 0 == mproListInfo.size()) {
			return;
		}
		for (Wc0090ProCourseDto dto : mproListInfo) {
			// Cover paths are relative, so the server base URL is prefixed.
			imgpath.add(BaseActivity.serverUrl + dto.coverImgPath);
		}
		String[] imageUrls = imgpath.toArray(new String[mproListInfo.size()]);
		for (int i = 0; i < imageUrls.length; i++) {
			ADInfo info = new ADInfo();
			info.setUrl(imageUrls[i]);
			info.setContent("图片-->" + i);
			infos.add(info);
		}
		cycleViewPager.setTitle(mproListInfo);
		// views wraps the real images with a copy of the last before and the first after; for
		// images A, B, C the views are C, A, B, C, A.
		views.add(ViewFactory.getImageView(this, infos.get(infos.size() - 1).getUrl()));
		for (int i = 0; i < infos.size(); i++) {
			views.add(ViewFactory.getImageView(this, infos.get(i).getUrl()));
		}
		views.add(ViewFactory.getImageView(this, infos.get(0).getUrl()));
		cycleViewPager.setCycle(true);

		cycleViewPager.setData(views, infos, mAdCycleViewListener);

		cycleViewPager.setWheel(true);
		cycleViewPager.setTime(2000);
		cycleViewPager.setIndicatorCenter();

	}

	/**
	 * 初始化图片加载及相关配置
	 */
	private void configImageLoader() {
		// 显示图片的配置
		DisplayImageOptions options = new DisplayImageOptions.Builder().showStubImage(R.drawable.common_no_pic_2)
				.showImageForEmptyUri(R.drawable.common_no_pic_1).showImageOnFail(R.drawable.common_no_pic_2)
				.cacheInMemory(true).cacheOnDisc(true).build();
		// Global loader setup: lower thread priority, one cached size per image in memory,
		// MD5-named disc files, and LIFO so the most recently requested images load first.
		ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(getApplicationContext())
				.defaultDisplayImageOptions(options).threadPriority(Thread.NORM_PRIORITY - 2)
				.denyCacheImageMultipleSizesInMemory().discCacheFileNameGenerator(new Md5FileNameGenerator())
				.tasksProcessingOrder(QueueProcessingType.LIFO).build();

		ImageLoader.getInstance().init(config);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only a result with data and result code 1 counts as a search; the request code is not
		// checked.
		if (null != data) {
			// 判断是否为查询结果
			if (resultCode == 1) {
				String courseNm = data.getExtras().getString("FT-XIAOQI_WS");
				// 输入课程名称后进行查询
				super.setJSONObjectItem(param, "KEY_COURSE_NM", courseNm);
				if (mListData != null) {
					mListData.clear();
				}
				if (mlistInfo != null) {
					mlistInfo.clear();
				}
				if (mResFileTypeList != null) {
					mResFileTypeList.clear();
				}
				mTotalPages = 0;
				mCurrentPageNo = 1;
				mIsListInited = true;
				if (mAdapter != null) {
					// Redraws the now empty list before the new reply arrives.
					mAdapter.notifyDataSetChanged();
				}
				getCoursesList("0");
			}
		}
	}

	@Override
	protected void onRestart() {
		super.onRestart();
		// 设置红点
		setRedPoint();
	}

	/** 设置红点 */
	private void setRedPoint() {
		// The count comes from the launching intent: e.g. 150 shows "99+" in the second badge, 7
		// shows "7" in the first, and 0 or a missing extra (-1) hides both.
		int notificationNum = getIntent().getIntExtra("notificationNum", -1);
		if (notificationNum > 0) {
			if (notificationNum > 99) {
				mtvMyNoticeNum2.setVisibility(View.VISIBLE);
				mtvMyNoticeNum.setVisibility(View.GONE);
				mtvMyNoticeNum2.setText("99+");
			} else {
				mtvMyNoticeNum2.setVisibility(View.GONE);
				mtvMyNoticeNum.setVisibility(View.VISIBLE);
				mtvMyNoticeNum.setText(String.valueOf(notificationNum));
			}
		} else {
			mtvMyNoticeNum.setVisibility(View.GONE);
			mtvMyNoticeNum2.setVisibility(View.GONE);
		}
	}

	/** 课程列表adapter */
	private class CourseListAdapter extends SimpleAdapter {
		List<String> coverImgPathList;

		/**
		 * coverImgPathList is the activity's mResFileTypeList, indexed the same way as the rows.
		 */
		public CourseListAdapter(List<String> coverImgPathList, Context contex, List<? extends Map<String, ?>> data, int resource,
				String[] from, int[] to) {
			super(contex, data, resource, from, to);
			this.coverImgPathList = coverImgPathList;
		}

		@Override
		public View getView(final int position, View convertView, ViewGroup parent) {
			View v = super.getView(position, convertView, parent);
			final ImageView iv = (ImageView) v.findViewById(R.id.ivAc0091Image);
			// Positions without a path entry keep whatever image the row view already has.
			if (position < coverImgPathList.size()) {
				if (!StringUtil.isBlank(coverImgPathList.get(position))) {
					// 图片存在则读取本地缓存
                    ImageUtil.AsyncBitMap abm = new ImageUtil.AsyncBitMap(getActivity(),
                            coverImgPathList.get(position), FileUtil.getTempImagePath("wc0090"),
                            coverImgPathList.get(position).substring(coverImgPathList.get(position).lastIndexOf("/") + 1));
                    abm.setOnBmpGotListener(new ImageUtil.AsyncBitMap.OnBmpGotListener() {
                        @Override
                        public void onBmpGot(Bitmap bmp) {
                            // The bitmap is scaled to the image view's current size and the view
                            // is redrawn.
                            ImageUtil.setScaledImg(iv, bmp, iv.getWidth(), iv.getHeight());
                            iv.invalidate();
                        }

                        @Override
                        public void onLoadBmpFailed() {
                            iv.setImageResource(R.drawable.common_no_video_2);
                        }
                    });
                    asyncThreadPool.execute(abm);

				} else {
					// 不存在则显示默认图片
					iv.setImageResource(R.drawable.common_no_video_2);
				}
			}
			return v;
		}

	}

	/** 专业课列表 */
	private class MajorListAdapter extends SimpleAdapter {
		public MajorListAdapter(Context context, List<? extends Map<String, ?>> data, int resource, String[] from, int[] to) {
			super(context, data, resource, from, to);
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// 使用普通的SimpleAdapter的效果
			View v = super.getView(position, convertView, parent);
			// 获取选项上图标
			ImageView iv = (ImageView) v.findViewById(R.id.ivAc0091mark);
			// 当前选中的专业显示图标
			if (StringUtil.isEquals(mMajorId, mMajorlistInfo.get(position).majorId)) {
				iv.setVisibility(View.VISIBLE);
			} else if (StringUtil.isEmpty(mMajorlistInfo.get(position).majorId) && StringUtil.isEmpty(mMajorId)) {
				// 未选择专业时标记全部专业
				iv.setVisibility(View.VISIBLE);
			} else {
				iv.setVisibility(View.INVISIBLE);
			}

			return v;

		}
	}

	/** 控制下落监听器(选择专业课页面) */
	private class OrderDismissListener implements PopupWindow.OnDismissListener {

		@Override
		public void onDismiss() {
			/** 改变专业课显示按钮为向下的向量图 */
			Drawable up = getResources().getDrawable(R.drawable.common_filter_down_orange);
			up.setBounds(0, 0, up.getMinimumWidth(), up.getMinimumHeight());
			mtvTitle.setCompoundDrawables(null, null, up, null);
			mibAddOrEdit.setVisibility(View.VISIBLE);
		}

	}

	@Override
	public void onBackPressed() {
		// Back goes to the base class's backToHome instead of the default back handling.
		super.backToHome();
	}


    @Override
    protected void onResume() {
        // The tab bar is reset before super.onResume, so on return from any tab only the course
        // tab looks selected.
        restoreBottomNavigationButtons();
        super.onResume();
    }

    /** 重置底部导航栏状态 */
    private void restoreBottomNavigationButtons() {
        mivHomePage.setImageResource(R.drawable.common_tabbar_button_home_unselected);
        mtvHomepage.setTextColor(getResources().getColor(R.color.gray));
        mivCourseSchedule.setImageResource(R.drawable.sch_tabbar_button_lesson_selected);
        mtvLearnCourses.setTextColor(getResources().getColor(R.color.orange_text));
        mivRes.setImageResource(R.drawable.common_tabbar_button_resource_unselected);
        mtvResources.setTextColor(getResources().getColor(R.color.gray));
        mivMeSelf.setImageResource(R.drawable.common_tabbar_button_me_unselected);
        mtvMyself.setTextColor(getResources().getColor(R.color.gray));
    }
}
