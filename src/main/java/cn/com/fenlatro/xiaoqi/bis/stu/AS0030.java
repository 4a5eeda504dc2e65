/*
 * Shows a paged list of job postings from the "ws0030"/"getJobInfo" web service, with sort and
 * filter popups, a search screen and bottom tab navigation. initJobList writes the sort flag and
 * paging numbers into the shared mParam and runs the request on the thread pool. onResultReceived
 * hands the JSON to setJobInfo, which appends rows to mList, adds or removes the load-more footer,
 * and builds the adapter after a reset. Filter pickers and search write their conditions into
 * mParam through onActivityResult. Changing the order, confirming filters, searching or returning
 * from the detail page clears the paging state and reloads from page 1.
 */
package cn.com.fenlatro.xiaoqi.bis.stu;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.SimpleAdapter;
import android.widget.TextView;

import cn.com.fenlatro.common.user.dto.UserFunctionId;
import cn.com.fenlatro.xiaoqi.activity.AC0070;
import cn.com.fenlatro.xiaoqi.activity.AC0080;
import cn.com.fenlatro.xiaoqi.activity.AC0090;
import cn.com.fenlatro.xiaoqi.activity.CommonSearch;
import cn.com.fenlatro.xiaoqi.activity.SchBaseActivity;
import cn.com.fenlatro.xiaoqi.constants.modules.AS003xConst;
import cn.com.fenlatro.xiaoqi.stu.dto.ws0030.Ws0030JobInfoDto;
import cn.com.fenlatro.xiaoqi.stu.dto.ws0030.Ws0030JobPagingDto;
import cn.com.fenlatro.xiaoqi.util.NotificationApplication;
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

/**
 * AS0030 - 职位一览
 */
@SuppressLint("InflateParams")
public class AS0030 extends SchBaseActivity implements AdapterView.OnItemClickListener, AS003xConst {

    /**
     * Member variable declaration area.
     */
    private TextView mtvMyNoticeNum;
    private TextView mtvMyNoticeNum2;
    /**
     * Single request body reused for every call, so filter keys written by onActivityResult stay
     * in it until overwritten; reloads and later pages are sent with the same conditions.
     */
    private JSONObject mParam;
    /**
     * Last parsed response; set to null by every reset of the list.
     */
    private Ws0030JobPagingDto mPagingDto;
    /**
     * Raw JSON of the latest response, stored by onResultReceived and read by setJobInfo.
     */
    private String mRetJson;
    private ImageButton mibBackOrMenu;
    private ImageButton mibAddOrEdit;
    private EditText metSearch;
    /**
     * Load-more row, inflated once and attached to or detached from mlvJob as paging requires.
     */
    private View mFooter;
    private ListView mlvJob;
    private myAdapter mSimpleAdapter;
    private ImageView mivHomePage;
    private ImageView mivLearnCourses;
    private ImageView mivRes;
    private ImageView mivMeSelf;
    private TextView mtvHomepage;
    private TextView mtvLearnCourses;
    private TextView mtvMyself;
    private TextView mtvResources;
    private List<Ws0030JobInfoDto> mJobInfoList;
    /**
     * Shown in place of the list when a response carries no rows, with the message from the
     * response.
     */
    private TextView mtvNoData;

    // 排序、刷选
    private RelativeLayout mrlOrder;
    private RelativeLayout mrlFilter;
    private TextView mtvOrder;
    private TextView mtvFilter;
    private PopupWindow mPopupOrder;
    private PopupWindow mPopupFilter;
    private TextView mtvNewest;
    private TextView mtvHotest;
    private LinearLayout mllAs0030JobType;
    private LinearLayout mllAs0030JobAddress;
    private LinearLayout mllAs0030JobCls2;
    private TextView mtvAs0030JobType;
    private TextView mtvAs0030JobAddress;
    private TextView mtvAs0030JobCls2;
    private TextView mtvAs0030Ok;

    /**
     * One-based page to request; the load-more button increments it and every reset sets it back
     * to 1.
     */
    private int mCurrentPageNo = 1;
    /**
     * When true, the next successful response builds a new adapter over mList instead of only
     * notifying the existing one; each reset sets it and setJobInfo clears it.
     */
    private boolean mIsListInited;
    /**
     * Job type code from the picker, or null when every type is wanted.
     */
    private String mFilterStatus = null;
    /**
     * Row maps shown by the list; the adapter keeps this same list object, so clearing or
     * appending here changes the rows after notifyDataSetChanged.
     */
    private List<Map<String, Object>> mList = new ArrayList<Map<String, Object>>();
    /**
     * Sort flag sent as newHotFlg: "0" from initData and the tvNewest button, "1" from tvHotest.
     */
    private String mNewHotFlg = null;
    /**
     * Page count from the last response, sent back as total_pages; 0 before the first response
     * after a reset.
     */
    private int mTotalPages = 0;
    /**
     * Province and city codes go into mParam; the matching labels are kept so the address picker
     * and label can show them again.
     */
    private String mProvinceNo = null;
    private String mCityNo = null;
    private String mProvince = null;
    private String mCity = null;
    private String mFilterJobCls2 = null;

    private LinearLayout mllHomePage;
    private LinearLayout mllCourse;
    private LinearLayout mllRes;
    private RelativeLayout mrlMyself;

    /**
     * Set when a row opens the detail page, so onRestart reloads the list once on return.
     */
    private boolean mIsBackFromDetailPage = false;

    /**
     * initView must run first, because setRedPoint, initJobList and setListeners all use the views
     * it looks up.
     */
    @Override
    public void onIcCreate(Bundle savedInstanceState) {
        // 设置画面
        setContentView(R.layout.activity_as0030);
        // 初始化画面
        initView(savedInstanceState);
        // 初始化数据
        initData(savedInstanceState);
        // 设置监听
        setListeners();
    }

    @Override
    @SuppressLint("InflateParams")
    public void initView(Bundle savedInstanceState) {
        mtvMyNoticeNum = (TextView) findViewById(R.id.tvMyNoticeNum);
        mtvMyNoticeNum2 = (TextView) findViewById(R.id.tvMyNoticeNum2);

        mibBackOrMenu = (ImageButton) findViewById(R.id.ibBackOrMenu);
        mibAddOrEdit = (ImageButton) findViewById(R.id.ibAddOrEdit);
        // The right header button is reused to open the resume screen AS0032.
        mibAddOrEdit.setImageResource(R.drawable.common_check_resume_button);
        metSearch = (EditText) findViewById(R.id.etSearch);
        metSearch.setHint("职位名、公司名");
        mFooter = View.inflate(this, R.layout.list_footer, null);
        mlvJob = (ListView) findViewById(R.id.lvJob);

        mivHomePage = (ImageView) findViewById(R.id.ivHomepage);
        mivLearnCourses = (ImageView) findViewById(R.id.ivLearnCourses);
        mivMeSelf = (ImageView) findViewById(R.id.ivMyself);
        mivRes = (ImageView) findViewById(R.id.ivResources);

        mtvHomepage = (TextView) findViewById(R.id.tvHomepage);
        mtvLearnCourses = (TextView) findViewById(R.id.tvLearnCourses);
        mtvMyself = (TextView) findViewById(R.id.tvMyself);
        mtvResources = (TextView) findViewById(R.id.tvResources);
        mtvNoData = (TextView) findViewById(R.id.tvNoData);

        // 排序、刷选
        mrlOrder = (RelativeLayout) findViewById(R.id.rlOrder);
        mrlFilter = (RelativeLayout) findViewById(R.id.rlFilter);
        mtvOrder = (TextView) findViewById(R.id.tvOrder);
        mtvFilter = (TextView) findViewById(R.id.tvFilter);
        View popupOrderView = getLayoutInflater().inflate(R.layout.popup_as0030_order, null);
        // Passing true makes the popup focusable, so it takes input while shown.
        mPopupOrder = new PopupWindow(popupOrderView, ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, true);
        mPopupOrder.setTouchable(true);
        mPopupOrder.setOutsideTouchable(true);

        // A transparent background drawable is set so the popup has a background while the
        // outside-touch dismissal is enabled.
        mPopupOrder.setBackgroundDrawable(new ColorDrawable(0x00000000));
        mPopupOrder.setOnDismissListener(new OrderDismissListener());

        View popupFilterView = getLayoutInflater().inflate(R.layout.popup_as0030_filter, null);
        mPopupFilter = new PopupWindow(popupFilterView, ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, true);
        mPopupFilter.setTouchable(true);
        mPopupFilter.setOutsideTouchable(true);
        mPopupFilter.setBackgroundDrawable(new ColorDrawable(0x00000000));
        mPopupFilter.setOnDismissListener(new FilterDismissListener());

        // These views belong to the popup layouts, so they are looked up in the inflated popup
        // views, not in the activity layout.
        mtvNewest = (TextView) popupOrderView.findViewById(R.id.tvNewest);
        mtvHotest = (TextView) popupOrderView.findViewById(R.id.tvHotest);
        mllAs0030JobType = (LinearLayout) popupFilterView.findViewById(R.id.llAs0030JobType);
        mllAs0030JobAddress = (LinearLayout) popupFilterView.findViewById(R.id.llAs0030JobAddress);
        mllAs0030JobCls2 = (LinearLayout) popupFilterView.findViewById(R.id.llAs0030JobCls2);
        mtvAs0030JobType = (TextView) popupFilterView.findViewById(R.id.tvAs0030JobType);
        mtvAs0030JobAddress = (TextView) popupFilterView.findViewById(R.id.tvAs0030JobAddress);
        mtvAs0030JobCls2 = (TextView) popupFilterView.findViewById(R.id.tvAs0030JobCls2);
        mtvAs0030Ok = (TextView) popupFilterView.findViewById(R.id.tvAs0030Ok);

        mllHomePage = (LinearLayout) findViewById(R.id.llHomePage);
        mllCourse = (LinearLayout) findViewById(R.id.llCourse);
        mllRes = (LinearLayout) findViewById(R.id.llRes);
        mrlMyself = (RelativeLayout) findViewById(R.id.rlMyself);

    }

    @Override
    public void initData(Bundle savedInstanceState) {
        // 小红点
        setRedPoint();

        // 设置调用Web Service的参数
        mParam = new JSONObject();
        // Start with sort "0" and a pending adapter build so the first response creates the list.
        mNewHotFlg = "0";
        mIsListInited = true;

        // 查询职位信息
        initJobList();
    }

    private void setListeners() {
        setOnClickListener();
    }

    @Override
    public void setOnClickListener() {
        // 底部页面切换按钮
        // 学习内容
        List<UserFunctionId> functionIdList = super.getStuDto().functionIdList;
        // The resources and course tabs get a listener only when the user's function list has
        // subCd "03" or "04"; a user with only "03" can tap resources but the course tab does
        // nothing.
        if (functionIdList != null && functionIdList.size() != 0) {
            for (UserFunctionId dto : functionIdList) {
                // 开通资源功能时
                if (StringUtil.isEquals(dto.subCd, "03")) {
                    mllRes.setOnClickListener(this);
                }
                // 开通教材功能时
                else if (StringUtil.isEquals(dto.subCd, "04")) {
                    mllCourse.setOnClickListener(this);
                }
            }
        }
        // 首页
        mllHomePage.setOnClickListener(this);
        // 我的
        mrlMyself.setOnClickListener(this);

        // 返回
        mibBackOrMenu.setOnClickListener(this);
        // 查看简历
        mibAddOrEdit.setOnClickListener(this);
        // 搜索
        metSearch.setOnClickListener(this);
        // 排序
        mtvOrder.setOnClickListener(this);
        // 刷选
        mtvFilter.setOnClickListener(this);
        // 最新
        mtvNewest.setOnClickListener(this);
        // 最热
        mtvHotest.setOnClickListener(this);
        // 工作性质
        mllAs0030JobType.setOnClickListener(this);
        // 工作地点
        mllAs0030JobAddress.setOnClickListener(this);
        // 岗位分类
        mllAs0030JobCls2.setOnClickListener(this);
        // 确认
        mtvAs0030Ok.setOnClickListener(this);

        // 加载更多
        mFooter.findViewById(R.id.btnLoadData).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Asks for the next page; the response appends to mList rather than replacing it.
                mCurrentPageNo++;
                initJobList();
                // The footer is removed at once; setJobInfo adds it back when the new page is not
                // the last.
                mlvJob.removeFooterView(mFooter);
            }
        });
    }

    @Override
    public void onClick(View v) {
        // One intent shared by the cases that start an activity; the other cases leave it unused.
        Intent intent = new Intent();
        switch (v.getId()) {
        case R.id.ibBackOrMenu: // 返回
            onBackPressed();
            break;
        case R.id.ibAddOrEdit: // 查看简历
            intent.setClass(this, AS0032.class);
            startActivity(intent);
            break;

        case R.id.llHomePage: // 底部首页
            // The tab shows as selected before navigating; onResume restores all tabs to
            // unselected on return.
            mivHomePage.setImageResource(R.drawable.common_tabbar_button_home_selected);
            mtvHomepage.setTextColor(getResources().getColor(R.color.orange_text));
            intent.setClass(this, AS0010.class);
            startActivity(intent);
            break;
        case R.id.llCourse: // 底部学习内容
            mivLearnCourses.setImageResource(R.drawable.sch_tabbar_button_lesson_selected);
            mtvLearnCourses.setTextColor(getResources().getColor(R.color.orange_text));
            intent.setClass(this, AC0090.class);
            // The unread notice count is forwarded so the next screen can show it.
            intent.putExtra("notificationNum", NotificationApplication.numOfNotReadNotices);
            startActivity(intent);
            break;
        case R.id.llRes: // 底部资源
            mivRes.setImageResource(R.drawable.sch_tabbar_button_lesson_selected);
            mtvResources.setTextColor(getResources().getColor(R.color.orange_text));
            intent.setClass(this, AC0070.class);
            intent.putExtra("notificationNum", NotificationApplication.numOfNotReadNotices);
            startActivity(intent);
            break;
        case R.id.rlMyself: // 底部我的
            mivMeSelf.setImageResource(R.drawable.common_tabbar_button_me_selected);
            mtvMyself.setTextColor(getResources().getColor(R.color.orange_text));
            intent.setClass(this, AC0080.class);
            startActivity(intent);
            break;
            // ========================排序
        case R.id.tvOrder: // 排序
            mtvOrder.setTextColor(getResources().getColor(R.color.orange_text));
            // Bounds are set explicitly because setCompoundDrawables draws with the drawable's own
            // bounds.
            Drawable drawableOrder = getResources().getDrawable(R.drawable.common_filter_up);
            drawableOrder.setBounds(0, 0, drawableOrder.getMinimumWidth(), drawableOrder.getMinimumHeight());
            mtvOrder.setCompoundDrawables(null, null, drawableOrder, null);
            // Opens the sort popup below the sort bar and dims the list; OrderDismissListener
            // restores both.
            mPopupOrder.showAsDropDown(mrlOrder);
            backgroundAlpha((float) 0.5);
            break;
            // =====================刷选
        case R.id.tvFilter: // 刷选
            mtvFilter.setTextColor(getResources().getColor(R.color.orange_text));
            Drawable drawableFilter = getResources().getDrawable(R.drawable.common_filter_up);
            drawableFilter.setBounds(0, 0, drawableFilter.getMinimumWidth(), drawableFilter.getMinimumHeight());
            mtvFilter.setCompoundDrawables(null, null, drawableFilter, null);
            mPopupFilter.showAsDropDown(mrlFilter);
            backgroundAlpha((float) 0.5);
            break;
            // ===================确认
        case R.id.tvAs0030Ok: // 确认
            // Confirming filters resets paging and reloads; the filter keys were already written
            // into mParam when each picker returned.
            mList.clear();
            mPagingDto = null;
            mTotalPages = 0;
            mCurrentPageNo = 1;
            mIsListInited = true;
            initJobList();
            mPopupFilter.dismiss();
            break;
            // 搜索
        case R.id.etSearch:
            intent.setClass(this, CommonSearch.class);
            // The hint text is passed under the key "1"; the search screen answers with result
            // code 1.
            intent.putExtra("1", "职位名、公司名");
            startActivityForResult(intent, 1);
            break;
            // ====最新
        case R.id.tvNewest:
            mtvNewest.setTextColor(getBaseContext().getResources().getColorStateList(R.color.orange_text));
            mtvHotest.setTextColor(getBaseContext().getResources().getColorStateList(R.color.black));

            mPopupOrder.dismiss();
            // Picking a sort order resets paging and the rows, then reloads page 1 with the new
            // flag.
            mNewHotFlg = "0";
            mTotalPages = 0;
            mCurrentPageNo = 1;
            mIsListInited = true;
            mList.clear();
            mPagingDto = null;
            initJobList();
            break;
            // =====最热
        case R.id.tvHotest:
            mtvHotest.setTextColor(getBaseContext().getResources().getColorStateList(R.color.orange_text));
            mtvNewest.setTextColor(getBaseContext().getResources().getColorStateList(R.color.black));
            mPopupOrder.dismiss();
            mNewHotFlg = "1";
            mTotalPages = 0;
            mCurrentPageNo = 1;
            mIsListInited = true;
            mList.clear();
            mPagingDto = null;
            initJobList();
            break;
            // 岗位分类
        case R.id.llAs0030JobCls2:
            // Each filter picker gets the current selection and answers with its own result code
            // (4, 2, 3), handled in onActivityResult.
            Intent intentSalaryFilter = new Intent(this, AS0030FilterCls2.class);
            intentSalaryFilter.putExtra("jobCls2IntentKey", mFilterJobCls2);
            startActivityForResult(intentSalaryFilter, 4);
            break;
            // ==========工作性质
        case R.id.llAs0030JobType:
            Intent intentJobTypeFilter = new Intent(this, AS0030FilterJobType.class);
            intentJobTypeFilter.putExtra("jobTypeIntentKey", mFilterStatus);
            startActivityForResult(intentJobTypeFilter, 2);
            break;
            // ===========工作地点
        case R.id.llAs0030JobAddress:
            Intent intentJobAddFilter = new Intent(this, AS0030FilterJobAdd.class);
            intentJobAddFilter.putExtra("jobProIntentKey", mProvinceNo);
            intentJobAddFilter.putExtra("jobCityIntentKey", mCityNo);
            intentJobAddFilter.putExtra("jobProTextIntentKey", mProvince);
            intentJobAddFilter.putExtra("jobCityTextIntentKey", mCity);
            startActivityForResult(intentJobAddFilter, 3);
            break;
        default:
            break;
        }
    }

    // 让整个界面都变暗
    public void backgroundAlpha(float bgAlpha) {
        // Only the llJob layout is faded, not the whole window; 0.5 while a popup is open, 1 after
        // it closes.
        View layout = findViewById(R.id.llJob);
        layout.setAlpha(bgAlpha);
    }

    // PopupWindow显示和关闭
    // 排序PopupWindow消失
    private class OrderDismissListener implements PopupWindow.OnDismissListener {
        @Override
        public void onDismiss() {
            // Runs on any dismissal, whether from a choice, the confirm button or an outside tap,
            // so the arrow, colour and alpha always return to normal.
            backgroundAlpha(1f);
            Drawable drawable = getResources().getDrawable(R.drawable.common_filter_down);
            // 这一步必须要做,否则不会显示.
            drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
            mtvOrder.setCompoundDrawables(null, null, drawable, null);
            mtvOrder.setTextColor(getResources().getColor(R.color.gray));
        }
    }

    // 刷选PopupWindow消失
    private class FilterDismissListener implements PopupWindow.OnDismissListener {
        @Override
        public void onDismiss() {
            backgroundAlpha(1f);
            Drawable drawable = getResources().getDrawable(R.drawable.common_filter_down);
            // 这一步必须要做,否则不会显示.
            drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
            mtvFilter.setCompoundDrawables(null, null, drawable, null);
            mtvFilter.setTextColor(getResources().getColor(R.color.gray));
        }
    }

    /**
     * Sends the current sort flag and paging numbers with whatever filters mParam already holds;
     * the answer arrives later in onResultReceived as "getJobInfo".
     */
    private void initJobList() {
        // 设置查询区间
        super.setJSONObjectItem(mParam, "newHotFlg", mNewHotFlg);
        super.setJSONObjectItem(mParam, "total_pages", String.valueOf(mTotalPages));
        super.setJSONObjectItem(mParam, "current_page_no", String.valueOf(mCurrentPageNo));

        // 查询职位信息
        WebServiceTool webServiceTool =
                new WebServiceTool(this, mParam, "ws0030", "getJobInfo");
        webServiceTool.setOnResultReceivedListener(this);
        asyncThreadPool.execute(webServiceTool);
        // Setting the row click listener again on each request has no extra effect beyond the
        // first.
        mlvJob.setOnItemClickListener(this);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // 搜索条件
        super.onActivityResult(requestCode, resultCode, data);
        // Branches on resultCode, not requestCode: 1 is search, 2 job type, 3 address, 4 job
        // category.
        if (resultCode == 1) {
            String jobNmLike = data.getStringExtra("FT-XIAOQI_WS");
            super.setJSONObjectItem(mParam, "jobNm", jobNmLike);
            // A new search clears the address, category and job type keys from mParam, so only the
            // keyword is applied.
            super.setJSONObjectItem(mParam, "provinceId", null);
            super.setJSONObjectItem(mParam, "cityId", null);
            super.setJSONObjectItem(mParam, "cls2Id", null);
            super.setJSONObjectItem(mParam, "jobType", null);
            mIsListInited = true;// 标识主动刷新列表
            mPagingDto = null;
            mList.clear();
            mTotalPages = 0;
            mCurrentPageNo = 1;
            // Notifying now empties the visible list before the new response arrives.
            if (mSimpleAdapter != null) {
                mSimpleAdapter.notifyDataSetChanged();
            }
            initJobList();
        } else if (resultCode == 2) {
            // 工作性质传的值
            mFilterStatus = data.getExtras().getString("jobTypeIntentKey");
            // An empty code means no filter: it becomes null and the label shows the common "all"
            // text; otherwise the label shows the returned text.
            if (StringUtil.isEmpty(mFilterStatus)) {
                mFilterStatus = null;
                mtvAs0030JobType.setText(getResources().getString(R.string.common_all));
            } else {
                mtvAs0030JobType.setText(data.getExtras().getString("jobTypeTextIntentKey"));
            }
            super.setJSONObjectItem(mParam, "jobType", mFilterStatus);
        } else if (resultCode == 3) {
            // 工作地点传的值
            mProvinceNo = data.getExtras().getString("jobProIntentKey");
            mCityNo = data.getExtras().getString("jobCityIntentKey");
            mProvince = data.getExtras().getString("jobProTextIntentKey");
            mCity = data.getExtras().getString("jobCityTextIntentKey");
            // Label rule: no province shows "all"; a province without city shows only the
            // province; both are joined, so province plus city shows the two names together.
            if (StringUtil.isEmpty(mProvinceNo)) {
                mProvinceNo = null;
                mtvAs0030JobAddress.setText(getResources().getString(R.string.common_all));
            } else {
                if (StringUtil.isEmpty(mCityNo)) {
                    mtvAs0030JobAddress.setText(mProvince);
                } else {
                    mtvAs0030JobAddress.setText(StringUtil.getJoinString(mProvince, mCity));
                }
            }
            super.setJSONObjectItem(mParam, "provinceId", mProvinceNo);
            super.setJSONObjectItem(mParam, "cityId", mCityNo);
        } else if (resultCode == 4) {
            // 岗位分类传的值
            mFilterJobCls2 = data.getExtras().getString("jobCls2IntentKey");
            if (StringUtil.isEmpty(mFilterJobCls2)) {
                mFilterJobCls2 = null;
                mtvAs0030JobCls2.setText(getResources().getString(R.string.common_all));
            } else {
                mtvAs0030JobCls2.setText(data.getExtras().getString("salaryTextIntentKey"));
            }
            // Only mParam and the label change here; the list reloads when the confirm button is
            // pressed.
            super.setJSONObjectItem(mParam, "cls2Id", mFilterJobCls2);
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // 转到职位详细页面
        toDetailInfo(this, view);
    }

    private void setJobInfo() {
        // The anonymous TypeToken subclass carries the generic type that WSHelper uses to parse
        // the JSON.
        mPagingDto =
                (Ws0030JobPagingDto) WSHelper.getResData(mRetJson, new TypeToken<Ws0030JobPagingDto>() {
                }.getType());
        // 取总页数
        mTotalPages = mPagingDto.totalPageNo;
        mJobInfoList = mPagingDto.detailDtoList;
        // A null or empty detail list on any page hides the whole list and shows the response's
        // noData message.
        if (mJobInfoList != null && mJobInfoList.size() != 0) {
            mtvNoData.setVisibility(View.GONE);
            mlvJob.setVisibility(View.VISIBLE);
            for (Ws0030JobInfoDto jobInfoDto : mJobInfoList) {
                Map<String, Object> map = new HashMap<String, Object>();
                map.put("cmpId", jobInfoDto.cmpId);
                map.put("jobId", jobInfoDto.jobId);
                map.put("cmpNm", jobInfoDto.cmpNm);
                map.put("jobNm", jobInfoDto.jobNm);
                map.put("releaseDate",
                        StringUtil.getJoinString(getResources().getString(R.string.as0030_release),
                                jobInfoDto.releaseDate));

                StringBuilder senNumDto = new StringBuilder(getResources().getString(R.string.send_resume_num));
                senNumDto.append(jobInfoDto.scount);
                map.put("sendNum", senNumDto.toString());
                StringBuilder viewTimesNum = new StringBuilder(getString(R.string.as0030_view_times));
                viewTimesNum.append(jobInfoDto.browseTimes);
                map.put("viewTimes", viewTimesNum.toString());
                // as0030Overdue
                map.put("overDue", jobInfoDto.endDate);
                mList.add(map);
            }
            if (mlvJob.getFooterViewsCount() == 0) {
                // 不是最后一页
                if (mCurrentPageNo != mTotalPages && (mCurrentPageNo != 1 || mTotalPages != 0)) {
                    mlvJob.addFooterView(mFooter, null, false);
                }
            } else {
                // A footer left over from an earlier response is removed once the last page is
                // shown.
                if (mCurrentPageNo == mTotalPages) {
                    mlvJob.removeFooterView(mFooter);
                }
            }
            // 初始化列表
            if (mIsListInited) {
                mIsListInited = false;
                String[] from = new String[] { "cmpId", "jobId", "cmpNm", "jobNm", "releaseDate", "sendNum", "viewTimes" };
                mSimpleAdapter =
                        new myAdapter(getApplicationContext(), mList, R.layout.item_as0030_job_info, from, new int[] {
                                R.id.tvCmpId, R.id.tvJobId, R.id.tvCmpNm, R.id.tvJobNm, R.id.tvReleaseDate,
                                R.id.tvAs0030SendNum, R.id.tvViewTimes });
                mlvJob.setAdapter(mSimpleAdapter);
            }
            // 通知数据已更新
            mSimpleAdapter.notifyDataSetChanged();
            // 无数据
        } else {
            mtvNoData.setVisibility(View.VISIBLE);
            mtvNoData.setText(mPagingDto.noData);
            mlvJob.setVisibility(View.GONE);
        }
    }

    /**
     * getView does its own inflation and binding with a cached holder, reading rows from the list
     * passed to the constructor.
     */
    private class myAdapter extends SimpleAdapter {

        /**
         * Holds one row's TextViews and is stored as the row's tag, so recycled rows skip the
         * findViewById lookups.
         */
        public final class ViewCache {
            public TextView as0030Overdue;
            public TextView cmpId;
            public TextView jobId;
            public TextView cmpNm;
            public TextView jobNm;
            public TextView releaseDate;
            public TextView as0030SendNum;
            public TextView overDue;
            public TextView tvViewTimes;
        }

        private LayoutInflater inflater;

        /**
         * The same list object as mList, read by position in getView.
         */
        private List<? extends Map<String, ?>> listData = null;

        public myAdapter(Context context, List<? extends Map<String, ?>> listData, int resource, String[] from,
                int[] to) {
            super(context, listData, resource, from, to);
            this.listData = listData;
            // 装填容器
            inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        }

        @Override
        @SuppressLint("ViewHolder")
        public View getView(int position, View convertView, ViewGroup parent) {

            // 声名数据控件实例
            ViewCache vCache;

            // convertView为Null时生成数据控件的实例
            if (convertView == null) {
                // Inflated without a parent; the list attaches the row itself.
                convertView = inflater.inflate(R.layout.item_as0030_job_info, null);
                vCache = new ViewCache();

                vCache.as0030Overdue = (TextView) convertView.findViewById(R.id.tvAs0030Overdue);
                vCache.cmpId = (TextView) convertView.findViewById(R.id.tvCmpId);
                vCache.jobId = (TextView) convertView.findViewById(R.id.tvJobId);
                vCache.cmpNm = (TextView) convertView.findViewById(R.id.tvCmpNm);
                vCache.jobNm = (TextView) convertView.findViewById(R.id.tvJobNm);
                vCache.releaseDate = (TextView) convertView.findViewById(R.id.tvReleaseDate);
                vCache.as0030SendNum = (TextView) convertView.findViewById(R.id.tvAs0030SendNum);
                vCache.overDue = (TextView) convertView.findViewById(R.id.tvOverDue);
                vCache.tvViewTimes = (TextView) convertView.findViewById(R.id.tvViewTimes);
                convertView.setTag(vCache);
            } else {
                // 不为空时直接取出控件进行重新设置
                vCache = (ViewCache) convertView.getTag();
            }
            // ItemView的数据基线
            Map<String, Object> temp = (Map<String, Object>) this.listData.get(position);

            // 为数据控件添加数据
            vCache.cmpId.setText((String) temp.get("cmpId"));
            vCache.jobId.setText((String) temp.get("jobId"));
            vCache.cmpNm.setText((String) temp.get("cmpNm"));
            vCache.jobNm.setText((String) temp.get("jobNm"));
            vCache.releaseDate.setText((String) temp.get("releaseDate"));
            vCache.as0030SendNum.setText((String) temp.get("sendNum"));
            vCache.overDue.setText((String) temp.get("overDue"));
            vCache.tvViewTimes.setText((String) temp.get("viewTimes"));
            // 根据过期标志切换过期标识的显示
            if (StringUtil.isEquals((String) temp.get("overDue"), "0")) {
                vCache.as0030Overdue.setVisibility(View.GONE);
            } else {
                vCache.as0030Overdue.setVisibility(View.VISIBLE);
            }
            // 返回实例化View(ItemView)
            return convertView;
        }
    }

    // 根据选择的条目跳转到详细信息页面
    public void toDetailInfo(Context context, View view) {
        // Marks that the detail page was opened, so onRestart reloads the list on return.
        mIsBackFromDetailPage = true;
        Intent intent = new Intent(context, AS0031.class);
        Bundle jobBundle = new Bundle();

        // Values are read back from the tapped row's TextViews, not from mList.
        TextView tvCmpId = (TextView) view.findViewById(R.id.tvCmpId);
        String cmpId = tvCmpId.getText().toString();
        jobBundle.putString("cmpId", cmpId);

        TextView tvJobId = (TextView) view.findViewById(R.id.tvJobId);
        String jobId = tvJobId.getText().toString();
        jobBundle.putString("jobId", jobId);

        TextView tvCmpNm = (TextView) view.findViewById(R.id.tvCmpNm);
        String cmpNm = tvCmpNm.getText().toString();
        jobBundle.putString("cmpNm", cmpNm);

        TextView tvJobNm = (TextView) view.findViewById(R.id.tvJobNm);
        String jobNm = tvJobNm.getText().toString();
        jobBundle.putString("jobNm", jobNm);

        TextView tvReleaseDate = (TextView) view.findViewById(R.id.tvReleaseDate);
        // The first three characters are cut to strip the text that setJobInfo joins in front of
        // the date; this offset and that prefix must stay in step.
        String releaseDate = tvReleaseDate.getText().toString().substring(3);
        jobBundle.putString("releaseDate", releaseDate);

        TextView tvOverDue = (TextView) view.findViewById(R.id.tvOverDue);
        String overDue = tvOverDue.getText().toString();
        jobBundle.putString("overDue", overDue);

        intent.putExtra("jobBundle", jobBundle);
        startActivity(intent);
    }

    @Override
    protected void onResume() {
        // Tabs are reset before super.onResume so a highlight set on leaving does not remain when
        // the screen returns.
        restoreBottomNavigationButtons();
        super.onResume();
    }

    /**
     * 切换回当前画面的时候把底部导航按钮变回未选择状态
     */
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

    @Override
    public void onResultReceived(String retJson, String wsMethod) {
        // Stores the JSON for setJobInfo; a "SYSTEM_ERR" reply is ignored and the current list
        // stays as it is.
        if (wsMethod != null) {
            mRetJson = retJson;
            switch (wsMethod) {
            // 职位一览
            case "getJobInfo":
                if (!StringUtil.isEquals(mRetJson, "SYSTEM_ERR")) {
                    setJobInfo();
                }
                break;
            default:
                break;
            }
        }
    }

    @Override
    protected void onRestart() {
        // Each return to this screen refreshes the unread badge; only a return from the detail
        // page also reloads the list from page 1.
        super.onRestart();

        // 刷新小红点
        setRedPoint();

        // 从职位详细页面返回的场合需要重新加载列表
        if (mIsBackFromDetailPage) {
            mIsBackFromDetailPage = false;
            mTotalPages = 0;
            mCurrentPageNo = 1;
            mIsListInited = true;// 标识主动刷新列表
            mList.clear();
            mPagingDto = null;
            if (mSimpleAdapter != null) {
                mSimpleAdapter.notifyDataSetChanged();
            }
            initJobList();
        }
    }

    private void setRedPoint() {
        // Badge rule: 150 unread shows "99+" in the second view, 42 shows "42" in the first, 0 or
        // less hides both.
        if (NotificationApplication.numOfNotReadNotices > 0) {
            if (NotificationApplication.numOfNotReadNotices > 99) { // 超过99件
                mtvMyNoticeNum2.setVisibility(View.VISIBLE);
                mtvMyNoticeNum.setVisibility(View.GONE);
                mtvMyNoticeNum2.setText("99+");
            } else {
                mtvMyNoticeNum2.setVisibility(View.GONE);
                mtvMyNoticeNum.setVisibility(View.VISIBLE);
                mtvMyNoticeNum.setText(String.valueOf(NotificationApplication.numOfNotReadNotices));
            }
        } else {
            mtvMyNoticeNum.setVisibility(View.GONE);
            mtvMyNoticeNum2.setVisibility(View.GONE);
        }
    }
}
