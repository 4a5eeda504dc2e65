/*
 * Shows the student's leave requests as a paged list and links out to creating a request, opening
 * one, and the bottom navigation tabs. initLeaveList fetches each page asynchronously from the
 * ws0020 "initLeaveInfo" service. onResultReceived appends that page's rows to mDataList, which
 * backs a SimpleAdapter built only on the first non-empty result. A footer button asks for the
 * next page. onRestart resets the paging state (mCurrentPageNo, mTotalPages, mIsListInited) so the
 * list is rebuilt from page one. The unread-notice badge is refreshed on create and restart, and
 * the tab colours are reset on resume.
 */
package cn.com.fenlatro.xiaoqi.bis.stu;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.SimpleAdapter;
import android.widget.TextView;

import cn.com.fenlatro.common.user.dto.UserFunctionId;
import cn.com.fenlatro.xiaoqi.activity.AC0070;
import cn.com.fenlatro.xiaoqi.activity.AC0090;
import cn.com.fenlatro.xiaoqi.activity.SchBaseActivity;
import cn.com.fenlatro.xiaoqi.constants.modules.AS002xConst;
import cn.com.fenlatro.xiaoqi.stu.dto.ws0020.Ws0020LeaveInfoDto;
import cn.com.fenlatro.xiaoqi.stu.dto.ws0020.Ws0020StuAskForLeavePagingDto;
import cn.com.fenlatro.xiaoqi.util.NotificationApplication;
import cn.com.fenlatro.xiaoqi.util.StringUtil;
import cn.com.fenlatro.xiaoqi.util.StuTemp;
import cn.com.fenlatro.xiaoqi.util.WebServiceTool;
import cn.com.fenlatro.xiaoqi.ws.WSHelper;

import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

import zenlaria.stu.a.R;

/**
 * [AS0020]请假起始页
 *
 */
public class AS0020 extends SchBaseActivity implements AS002xConst {

	private ListView mlvAskForLeave;
	private TextView mtvTitle;
	private ImageButton mibBackOrMenu;
	private RelativeLayout mrlMyself;
	private LinearLayout mllRes, mllHomePage, mllCourse;
	// 首页，班级圈，资源，我的标签文字
	private TextView mtvHomepage, mtvLearnCourses, mtvMyself, mtvResources,
			mtvNoData;
	// 首页，班级圈，资源，我的图片
	private ImageView mivHomePage, mivLearnCourses, mivMeSelf, mivRes;
	/**
	 * Rows of the most recent page only; the accumulated rows live in mDataList.
	 */
	private List<Ws0020LeaveInfoDto> mLeaveInfoList;
	private SimpleAdapter mMyAdapter;
	private ImageButton mibAddOrEdit;
	/**
	 * Load-more footer inflated separately from the layout; it is attached to and detached from
	 * the list as paging requires.
	 */
	private View mFooter;
	/**
	 * 1-based page number sent as current_page_no; the footer button increments it and onRestart
	 * resets it to 1.
	 */
	private int mCurrentPageNo = 1;
	/**
	 * True until a non-empty result creates the adapter; onRestart sets it again so a fresh
	 * adapter is built over the cleared list.
	 */
	private boolean mIsListInited;
	private TextView mtvMyNoticeNum;
	private TextView mtvMyNoticeNum2;

	/** 请假列表 数据 */
	private List<Map<String, String>> mDataList = new ArrayList<Map<String, String>>();
	/**
	 * Request body reused for every page request; each initLeaveList call overwrites its two
	 * paging entries.
	 */
	private JSONObject param = new JSONObject();
	/**
	 * Page count from the last result, sent back as total_pages; it is 0 before any result
	 * arrives.
	 */
	private int mTotalPages = 0;

	@Override
	public void onIcCreate(Bundle savedInstanceState) {
		setContentView(R.layout.activity_as0020);
		initView(savedInstanceState);
		initData(savedInstanceState);
		setListeners();
	}

	@Override
	public void initView(Bundle savedInstanceState) {
		mtvMyNoticeNum = (TextView) findViewById(R.id.tvMyNoticeNum);
		// 消息超出99
		mtvMyNoticeNum2 = (TextView) findViewById(R.id.tvMyNoticeNum2);

		mibAddOrEdit = (ImageButton) findViewById(R.id.ibAddOrEdit);
		mibAddOrEdit.setImageResource(R.drawable.common_new_built);

		mibBackOrMenu = (ImageButton) findViewById(R.id.ibBackOrMenu);

		mlvAskForLeave = (ListView) findViewById(R.id.lvAskForLeave);

		mtvTitle = (TextView) findViewById(R.id.tvTitle);
		mtvTitle.setText(getResources().getString(
				R.string.title_activity_as0020));
		mtvTitle.setVisibility(View.VISIBLE);

		mivHomePage = (ImageView) findViewById(R.id.ivHomepage);
		mivLearnCourses = (ImageView) findViewById(R.id.ivLearnCourses);
		mivMeSelf = (ImageView) findViewById(R.id.ivMyself);
		mivRes = (ImageView) findViewById(R.id.ivResources);

		mtvHomepage = (TextView) findViewById(R.id.tvHomepage);
		mtvLearnCourses = (TextView) findViewById(R.id.tvLearnCourses);
		mtvMyself = (TextView) findViewById(R.id.tvMyself);
		mtvResources = (TextView) findViewById(R.id.tvResources);

		mFooter = View.inflate(this, R.layout.list_footer, null);
		mtvNoData = (TextView) findViewById(R.id.tvNoData);

		mllHomePage = (LinearLayout) findViewById(R.id.llHomePage);
		mllCourse = (LinearLayout) findViewById(R.id.llCourse);
		mllRes = (LinearLayout) findViewById(R.id.llRes);
		mrlMyself = (RelativeLayout) findViewById(R.id.rlMyself);
	}

	@Override
	public void initData(Bundle savedInstanceState) {

		setRedPoint();

		// Tells the next non-empty result to create and attach the adapter.
		mIsListInited = true;
		initLeaveList();
	}

	private void setListeners() {
		setOnClickListener();
	}

	@Override
	public void setOnClickListener() {
		// The resources and course tabs get a listener only if the user's function list holds
		// subCd "03" or "04" respectively; otherwise tapping them does nothing.
		List<UserFunctionId> functionIdList = super.getStuDto().functionIdList;
		if (functionIdList != null && functionIdList.size() != 0) {
			for (UserFunctionId dto : functionIdList) {
				if (StringUtil.isEquals(dto.subCd, "03")) {
					mllRes.setOnClickListener(this);
				} else if (StringUtil.isEquals(dto.subCd, "04")) {
					mllCourse.setOnClickListener(this);
				}
			}
		}

		mllHomePage.setOnClickListener(this);
		mrlMyself.setOnClickListener(this);

		mibAddOrEdit.setOnClickListener(this);
		mibBackOrMenu.setOnClickListener(this);

		// Load more asks for the next page and detaches the footer straight away. The footer stays
		// off until onResultReceived sees that pages remain and attaches it again.
		mFooter.findViewById(R.id.btnLoadData).setOnClickListener(
				new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						mCurrentPageNo++;
						initLeaveList();
						mlvAskForLeave.removeFooterView(mFooter);
					}
				});
	}

	@Override
	public void onClick(View v) {
		Intent intent = new Intent();
		switch (v.getId()) {
		case R.id.ibBackOrMenu:
			onBackPressed();
			break;
		case R.id.ibAddOrEdit:
			intent.setClass(this, AS0021.class);
			startActivity(intent);
			break;
		// Each tab is drawn as selected before leaving; onResume greys all tabs again when the
		// user comes back.
		case R.id.llHomePage:
			mivHomePage
					.setImageResource(R.drawable.common_tabbar_button_home_selected);
			mtvHomepage.setTextColor(getResources().getColor(
					R.color.orange_text));

			intent.setClass(this, AS0010.class);
			startActivity(intent);
			break;
		case R.id.llRes:

			mivRes.setImageResource(R.drawable.sch_tabbar_button_lesson_selected);
			mtvResources.setTextColor(getResources().getColor(
					R.color.orange_text));

			intent.setClass(this, AC0070.class);
			// The static unread count is read at click time and passed along as notificationNum.
			intent.putExtra("notificationNum",
					NotificationApplication.numOfNotReadNotices);
			startActivity(intent);
			break;
		case R.id.llCourse:

			mivLearnCourses
					.setImageResource(R.drawable.sch_tabbar_button_lesson_selected);
			mtvLearnCourses.setTextColor(getResources().getColor(
					R.color.orange_text));

			intent.setClass(this, AC0090.class);
			intent.putExtra("notificationNum",
					NotificationApplication.numOfNotReadNotices);
			startActivity(intent);
			break;
		case R.id.rlMyself:

			mivMeSelf
					.setImageResource(R.drawable.common_tabbar_button_me_selected);
			mtvMyself.setTextColor(getResources().getColor(R.color.orange_text));

			intent.setClass(this, StuTemp.class);
			intent.putExtra("notification", 2);
			startActivity(intent);
			break;
		default:
			break;
		}
	}

	/**
	 * Only sends the current paging state; the reply arrives later in onResultReceived with
	 * wsMethod "initLeaveInfo", so the list is not touched here.
	 */
	private void initLeaveList() {
		super.setJSONObjectItem(param, "total_pages",
				String.valueOf(mTotalPages));
		super.setJSONObjectItem(param, "current_page_no",
				String.valueOf(mCurrentPageNo));

		WebServiceTool webServiceTool = new WebServiceTool(this, param,
				"ws0020", "initLeaveInfo");
		webServiceTool.setOnResultReceivedListener(this);
		asyncThreadPool.execute(webServiceTool);
	}

	@Override
	protected void onRestart() {
		super.onRestart();

		setRedPoint();

		// Reloads from page one: paging state is reset, the old rows are cleared and the adapter
		// is notified so they vanish before the new first page arrives. Without the clear, page
		// one would be appended after the old rows.
		mTotalPages = 0;
		mCurrentPageNo = 1;
		mIsListInited = true;
		if (mDataList != null) {
			mDataList.clear();
		}

		if (mMyAdapter != null) {
			mMyAdapter.notifyDataSetChanged();
		}

		initLeaveList();
	}

	@Override
	public void onResultReceived(String retJson, String wsMethod) {
		if (!StringUtil.isEmpty(wsMethod)) {
			switch (wsMethod) {
			case "initLeaveInfo":

				// Keys in full_from fill the row views in full_resId by position: asktime to
				// tvAskTime, status to tvStatus, leavetitle to tvLeaveTitle.
				String[] full_from = { "asktime", "status", "leavetitle" };
				int[] full_resId = { R.id.tvAskTime, R.id.tvStatus,
						R.id.tvLeaveTitle };
				// A SYSTEM_ERR reply leaves the list, footer and paging state unchanged.
				if (StringUtil.isEquals(retJson, "SYSTEM_ERR")) {
					break;
				}

				Ws0020StuAskForLeavePagingDto pagingDto = (Ws0020StuAskForLeavePagingDto) WSHelper
						.getResData(retJson,
								new TypeToken<Ws0020StuAskForLeavePagingDto>() {
								}.getType());

				mTotalPages = pagingDto.totalPageNo;

				mLeaveInfoList = pagingDto.detailDtoList;

				// A page with no rows hides the list and shows the server's noData text in its
				// place.
				if (mLeaveInfoList == null || mLeaveInfoList.size() == 0) {
					mtvNoData.setVisibility(View.VISIBLE);
					mtvNoData.setText(pagingDto.noData);
					mlvAskForLeave.setVisibility(View.GONE);
				} else {
					mtvNoData.setVisibility(View.GONE);
					mlvAskForLeave.setVisibility(View.VISIBLE);

					for (Ws0020LeaveInfoDto leaveInfoDto : mLeaveInfoList) {
						Map<String, String> map = new HashMap<String, String>();
						// 请假条标题
						map.put("leavetitle", leaveInfoDto.wfTitle);
						// 请假时间
						map.put("asktime", leaveInfoDto.applyDt);
						// 请假状态
						map.put("status", leaveInfoDto.wfStatus);
						// 请假状态CODE
						map.put("statusno", leaveInfoDto.wfStatusId);
						// 请假条编号
						map.put("wfno", leaveInfoDto.wfNo);

						// statusno, wfno and the two flags are not shown in the row; they ride in
						// the map only for the item click below.
						map.put("canReApplyFlg", leaveInfoDto.canReApplyFlg);
						map.put("canCancleFlg", leaveInfoDto.canCancelFlg);

						mDataList.add(map);
					}

					// 还有下一页时显示加载更多，已到最后一页时移除
					if (mlvAskForLeave.getFooterViewsCount() == 0) {
						// With no footer attached, it is added unless this is the last page or the
						// server reported zero pages on page one. For example, page 1 of 3 adds it
						// and page 3 of 3 does not. It is added as non-selectable, so it never
						// reaches the item click.
						if (mCurrentPageNo != mTotalPages
								&& !(mCurrentPageNo == 1 && mTotalPages == 0)) {
							mlvAskForLeave.addFooterView(mFooter, null, false);
						}
					} else {
						// Reached only while a footer is attached; it is removed once the current
						// page equals the total.
						if (mCurrentPageNo == mTotalPages) {
							mlvAskForLeave.removeFooterView(mFooter);
						}
					}

					// 仅首次加载时创建适配器
					if (mIsListInited) {
						// The adapter holds mDataList itself, so later pages need only the notify
						// below rather than a new adapter.
						mIsListInited = false;
						mMyAdapter = new SimpleAdapter(this, mDataList,
								R.layout.item_as0020, full_from, full_resId);
						mlvAskForLeave.setAdapter(mMyAdapter);
					}

					// The listener is replaced on every result. Position indexes mDataList
					// directly, which lines up because only a footer is ever added to the list.
					mlvAskForLeave.setOnItemClickListener(new AdapterView.OnItemClickListener() {
						@Override
						public void onItemClick(AdapterView<?> parent, View view,
								int position, long id) {

							Intent intent = new Intent(AS0020.this,
									AS0022.class);
							intent.putExtra("wfno", mDataList.get(position).get(
									"wfno"));
							// Square brackets are stripped from the status text before it is
							// passed on.
							intent.putExtra("status", mDataList.get(position).get(
									"status").replace("[", "").replace("]", ""));
							intent.putExtra("statusno", mDataList.get(position).get(
									"statusno"));

							intent.putExtra("canCancleFlg",
									mDataList.get(position).get("canCancleFlg"));
							intent.putExtra("canReApplyFlg",
									mDataList.get(position).get("canReApplyFlg"));
							AS0020.this.startActivity(intent);
						}
					});

					// Redraws the list with the rows appended from this page.
					mMyAdapter.notifyDataSetChanged();
				}
				break;
			default:
				break;
			}
		}
	}

	private void setRedPoint() {
		// Two badge views are used. Counts above 99 show "99+" in the second view (150 gives
		// "99+"), counts from 1 to 99 show the number in the first (5 gives "5"), and zero or less
		// hides both.
		if (NotificationApplication.numOfNotReadNotices > 0) {
			if (NotificationApplication.numOfNotReadNotices > 99) {
				mtvMyNoticeNum2.setVisibility(View.VISIBLE);
				mtvMyNoticeNum.setVisibility(View.GONE);
				mtvMyNoticeNum2.setText("99+");
			} else {
				mtvMyNoticeNum2.setVisibility(View.GONE);
				mtvMyNoticeNum.setVisibility(View.VISIBLE);
				mtvMyNoticeNum.setText(String
						.valueOf(NotificationApplication.numOfNotReadNotices));
			}
		} else {
			mtvMyNoticeNum.setVisibility(View.GONE);
			mtvMyNoticeNum2.setVisibility(View.GONE);
		}
	}

	@Override
	protected void onResume() {
		// Tabs are reset to their unselected look before the base resume runs, undoing the
		// highlight onClick applied when leaving for another tab.
		restoreBottomNavigationButtons();
		super.onResume();
	}

	private void restoreBottomNavigationButtons() {
		mivHomePage.setImageResource(R.drawable.common_tabbar_button_home_unselected);
		mtvHomepage.setTextColor(getResources().getColor(R.color.gray));

		mivLearnCourses.setImageResource(R.drawable.sch_tabbar_button_lesson_unselected);
		mtvLearnCourses.setTextColor(getResources().getColor(R.color.gray));

		mivRes.setImageResource(R.drawable.common_tabbar_button_resource_unselected);
		mtvResources.setTextColor(getResources().getColor(R.color.gray));

		mivMeSelf.setImageResource(R.drawable.common_tabbar_button_me_unselected);
		mtvMyself.setTextColor(getResources().getColor(R.color.gray));
	}
}
