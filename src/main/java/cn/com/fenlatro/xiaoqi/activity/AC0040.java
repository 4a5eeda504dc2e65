/*
 * Shows a paged list of community activities loaded from the wc0040 web service, with sort and
 * filter popups, a title search screen, a bottom tab bar and a per-row delete action.
 * findAllActivity sends the shared param JSON (order, title, filters and paging) asynchronously.
 * onResultReceived turns each returned page into row maps, adds them to the adapter's list and
 * adds or removes the load-more footer. Sorting, confirming filters, searching and deleting all
 * reset the paging fields and set mIsListInited before requesting again, so the next response
 * rebuilds the adapter from page 1. Filter sub-screens return their choice through
 * onActivityResult, which only updates param and the popup labels; the request goes out when the
 * filter popup's confirm view is tapped.
 */
package cn.com.fenlatro.xiaoqi.activity;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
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
import cn.com.fenlatro.framework.db.dto.wc0040.Wc0040WkActDto;
import cn.com.fenlatro.framework.db.dto.wc0040.Wc0040WkActPagingDto;
import cn.com.fenlatro.xiaoqi.constants.modules.AC004xConst;
import cn.com.fenlatro.xiaoqi.util.DateUtil;
import cn.com.fenlatro.xiaoqi.util.StringUtil;
import cn.com.fenlatro.xiaoqi.util.WebServiceTool;
import cn.com.fenlatro.xiaoqi.ws.WSHelper;

import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

/**
 * 社群活动
 * 
 */
@SuppressLint("InflateParams")
public class AC0040 extends SchBaseActivity implements AC004xConst {

    /**
     * Load-more row. It is added below the list only while more pages remain, and its button
     * requests the next page.
     */
    private View                               mFooter;
    // 活动列表
    private ListView                           mListView;

    /**
     * Drop-down for newest/hottest ordering; its dismiss listener undoes the dimming done by
     * backgroundAlpha.
     */
    private PopupWindow                        mPopupOrder;
    /**
     * Drop-down holding the type, date and sign-up status filters, plus a confirm view that sends
     * the filtered request.
     */
    private PopupWindow                        mPopupFilter;
    // 新增活动
    private ImageButton                        mibAddOrEdit;

    /**
     * Tapping it calls onBackPressed.
     */
    private ImageButton                        mibBackOrMenu;

    /**
     * Shown in place of the list, with the response's noData text, when a response page has no
     * rows.
     */
    private TextView                           mtvNoData;

    // 活动名称搜索框
    private EditText                           metSearch;

    private TextView                           mtvOrder;
    private TextView                           mtvFilter;

    /**
     * Order choices: the selected one is colored orange and the other black.
     */
    private TextView                           mtvAc0040New;
    private TextView                           mtvAc0040Hot;

    /**
     * Labels in the filter popup show the current choice; the surrounding layouts open the
     * matching filter screens.
     */
    private TextView                           mtvAc0040Type;
    private LinearLayout                       mllAc0040Type;

    private TextView                           mtvAc0040Date;
    private LinearLayout                       mllAc0040Date;

    private TextView                           mtvAc0040Status;
    private LinearLayout                       mllAc0040Status;

    /**
     * Confirm view that resets paging and sends the request with the chosen filters.
     */
    private TextView                           mtvAc0040Ok;

    // 通知人数显示
    private TextView                           mtvMyNoticeNum;
    /**
     * Second badge, used only for counts above 99, where it shows "99+"; see setRedPoint.
     */
    private TextView                           mtvMyNoticeNum2;

    /**
     * Anchors under which the order and filter popups drop down.
     */
    private RelativeLayout                     mrlOrder;
    private RelativeLayout                     mrlFilter;

    // 首页 学习课程 我 资源
    private ImageView                          mivHomePage;
    private ImageView                          mivCourseSchedule;
    private ImageView                          mivMeSelf;
    private ImageView                          mivRes;

    // 底边4个布局
    private LinearLayout                       mllHomePage;

    private LinearLayout                       mllCourse;
    private LinearLayout                       mllRes;

    private RelativeLayout                     mrlMyself;
    // 底边4个图标的TextView
    private TextView                           mtvHomepage;
    private TextView                           mtvLearnCourses;
    private TextView                           mtvMyself;
    private TextView                           mtvResources;

    // 请求参数
    private JSONObject                         param          = new JSONObject();

    // 0：初始化 1：搜索 2：筛选或排序
    private int                                mFlgFrom       = 0;

    // 社群活动DTO
    private List<Wc0040WkActDto>               mlistInfo      = new ArrayList<Wc0040WkActDto>();
    // 用于设置给ListView的activity信息
    private List<Map<String, Object>>          mListData      = null;

    /**
     * Page count from the last response and the page being requested. Both are sent with every
     * request, and setting them back to 0 and 1 starts the list over. Example: with 3 pages, each
     * footer tap raises mCurrentPageNo to 2, then 3.
     */
    private int                                mTotalPages    = 0;
    private int                                mCurrentPageNo = 1;

    /**
     * Last choices returned by the filter screens, passed back to them so they open on the current
     * choice; a title search sets all three to null.
     */
    private String                             mFilterType    = null;
    private String                             mBeginDate     = null;
    private String                             mEndDate       = null;

    // 活动报名状态
    private String                             mFilterStatus  = "1";

    /**
     * Collects the row maps of every page loaded. getListData returns this same list, so after the
     * first response mListData, the adapter's data and this field are one object, and clearing
     * mListData empties it.
     */
    private List<Map<String, Object>>          list           = new ArrayList<Map<String, Object>>();

    // Adapter
    private SimpleAdapter                      mAdapter       = null;

    /**
     * When true, the next list response creates a new adapter instead of notifying the old one. It
     * is set before every restart from page 1 and cleared once the adapter is built.
     */
    private boolean                            mIsListInited;

    /**
     * Order matters: views must be found before initData starts the first request and before
     * listeners are attached to them.
     */
    @Override
    public void onIcCreate(Bundle savedInstanceState) {

        setContentView(R.layout.activity_ac0040);

        // 初始化元素
        initView(savedInstanceState);
        // 初始化相关数据
        initData(savedInstanceState);
        // 设定监听器
        setOnClickListener();
    }

    /**
     * 画面布局
     */
    @Override
    public void initView(Bundle savedInstanceState) {
        // 消息条数
        mtvMyNoticeNum = (TextView) findViewById(R.id.tvMyNoticeNum);
        mtvMyNoticeNum2 = (TextView) findViewById(R.id.tvMyNoticeNum2);
        mtvNoData = (TextView) findViewById(R.id.tvNoData);
        // 活动列表
        mListView = (ListView) findViewById(R.id.lvActivity);
        // 排序和筛选按钮
        mrlOrder = (RelativeLayout) findViewById(R.id.rlOrder);
        mrlFilter = (RelativeLayout) findViewById(R.id.rlFilter);

        // popup
        View popupOrderView = getLayoutInflater().inflate(R.layout.popup_ac0040_order, null);

        // The fourth argument makes the popup focusable. The transparent background, together with
        // outside-touchable, lets a tap outside the popup dismiss it, which runs the dismiss
        // listener.
        mPopupOrder = new PopupWindow(popupOrderView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        mPopupOrder.setTouchable(true);
        mPopupOrder.setOutsideTouchable(true);
        mPopupOrder.setBackgroundDrawable(new ColorDrawable(0));
        // 关闭时恢复背景
        mPopupOrder.setOnDismissListener(new OrderDismissListener());

        // Built the same way as the order popup, with its own dismiss listener.
        View popupFilterView = getLayoutInflater().inflate(R.layout.popup_ac0040_filter, null);
        mPopupFilter = new PopupWindow(popupFilterView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        mPopupFilter.setTouchable(true);
        mPopupFilter.setOutsideTouchable(true);
        mPopupFilter.setBackgroundDrawable(new ColorDrawable(0));
        // 关闭时恢复背景
        mPopupFilter.setOnDismissListener(new FilterDismissListener());

        mibAddOrEdit = (ImageButton) findViewById(R.id.ibAddOrEdit);
        mibAddOrEdit.setImageResource(R.drawable.sch_head_button_create);

        mibBackOrMenu = (ImageButton) findViewById(R.id.ibBackOrMenu);

        // 搜索框
        metSearch = (EditText) findViewById(R.id.etSearch);
        metSearch.setHint("活动标题");

        // 排序和筛选
        mtvOrder = (TextView) findViewById(R.id.tvOrder);
        mtvFilter = (TextView) findViewById(R.id.tvFilter);

        // 最新最热
        mtvAc0040New = (TextView) popupOrderView.findViewById(R.id.tvAc0040New);
        // Newest is highlighted from the start because initData requests order type 1.
        mtvAc0040New.setTextColor(getBaseContext().getResources().getColorStateList(R.color.text_rgb_orange));
        // Popup children are looked up in the inflated popup views, not in the activity layout,
        // which does not contain them.
        mtvAc0040Hot = (TextView) popupOrderView.findViewById(R.id.tvAc0040Hot);

        // 筛选
        mtvAc0040Type = (TextView) popupFilterView.findViewById(R.id.tvAc0040Type);
        mllAc0040Type = (LinearLayout) popupFilterView.findViewById(R.id.llAc0040Type);
        mtvAc0040Date = (TextView) popupFilterView.findViewById(R.id.tvAc0040Date);
        mllAc0040Date = (LinearLayout) popupFilterView.findViewById(R.id.llAc0040Date);
        mtvAc0040Status = (TextView) popupFilterView.findViewById(R.id.tvAc0040Status);
        mllAc0040Status = (LinearLayout) popupFilterView.findViewById(R.id.llAc0040Status);
        mtvAc0040Ok = (TextView) popupFilterView.findViewById(R.id.tvAc0040Ok);

        // 底部导航四个图标
        mivHomePage = (ImageView) findViewById(R.id.ivHomepage);
        mivCourseSchedule = (ImageView) findViewById(R.id.ivLearnCourses);
        mivMeSelf = (ImageView) findViewById(R.id.ivMyself);
        mivRes = (ImageView) findViewById(R.id.ivResources);

        // 底部导航4个图标下的TextView
        mtvHomepage = (TextView) findViewById(R.id.tvHomepage);
        mtvLearnCourses = (TextView) findViewById(R.id.tvLearnCourses);
        mtvMyself = (TextView) findViewById(R.id.tvMyself);
        mtvResources = (TextView) findViewById(R.id.tvResources);

        // ListView底脚：正在加载更多
        mFooter = View.inflate(this, R.layout.list_footer, null);

        // 首页
        mllHomePage = (LinearLayout) findViewById(R.id.llHomePage);

        // 学习课程
        mllCourse = (LinearLayout) findViewById(R.id.llCourse);

        // 资源
        mllRes = (LinearLayout) findViewById(R.id.llRes);

        // 我
        mrlMyself = (RelativeLayout) findViewById(R.id.rlMyself);
    }

    /**
     * 初始化数据
     */
    @Override
    public void initData(Bundle savedInstanceState) {
        // Shows the notification badge from the launch intent before any data arrives.
        setRedPoint();

        // Placeholder until the first response, when it is replaced by the collected list that
        // getListData returns.
        mListData = new ArrayList<Map<String, Object>>();

        // 默认按最新排序
        super.setJSONObjectItem(param, "KEY_ORDER_TYPE", "1");

        // The first response must build the adapter. mFlgFrom is still 0, so the findAllActivity
        // service method is called.
        mIsListInited = true;
        findAllActivity();

        // 报名状态结束只是筛选条件 并不是默认条件
        mFilterStatus = null;
    }

    /**
     * Attaches the same listeners as setOnClickListener.
     */
    public void setListeners() {
        setOnClickListener();
    }

    /**
     * 设定监听器
     */
    @Override
    public void setOnClickListener() {

        // 设定监听器
        // 资源
        List<UserFunctionId> functionIdList;
        // Identity "01" takes the function list from the student data; every other identity uses
        // the teacher data.
        switch (this.getIdentity()) {
            case "01":
                functionIdList = super.getStuDto().functionIdList;
                break;
            default:
                functionIdList = super.getTeaDto().functionIdList;
                break;
        }

        // Only functions with subCd "03" and "04" make the resources and course tabs clickable.
        // Without them, or with a null or empty list, those tabs ignore taps.
        if (functionIdList != null && functionIdList.size() != 0) {
            for (UserFunctionId dto : functionIdList) {
                if (StringUtil.isEquals(dto.subCd, "03")) {
                    mllRes.setOnClickListener(this);
                } else if (StringUtil.isEquals(dto.subCd, "04")) {
                    mllCourse.setOnClickListener(this);
                }
            }
        }
        // These targets all go to onClick below, which branches on the view id.
        mllHomePage.setOnClickListener(this);
        mrlMyself.setOnClickListener(this);

        mibBackOrMenu.setOnClickListener(this);
        mibAddOrEdit.setOnClickListener(this);
        metSearch.setOnClickListener(this);

        mtvOrder.setOnClickListener(this);
        mtvFilter.setOnClickListener(this);

        mtvAc0040New.setOnClickListener(this);
        mtvAc0040Hot.setOnClickListener(this);
        mllAc0040Type.setOnClickListener(this);
        mllAc0040Date.setOnClickListener(this);
        mllAc0040Status.setOnClickListener(this);
        mtvAc0040Ok.setOnClickListener(this);

        // ListView
        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            // A position equal to the row count is the footer row, so it is ignored. Rows whose
            // wfEndFlg is "0" open AC0043 with KEY_FLG "0". Any other value opens AC0041 with
            // request code 1, whose result comes back through onActivityResult.
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // 跳转活动详情时携带活动编号

                if (position >= mListData.size()) {
                    return;
                }
                String actNo = (String) mListData.get(position).get("actNo");
                String endFlg = (String) mListData.get(position).get("wfEndFlg");

                if (StringUtil.isEquals("0", endFlg)) {
                    Intent intent = new Intent(AC0040.this, AC0043.class);
                    intent.putExtra("KEY_ACT_NO", actNo.toString());
                    intent.putExtra("KEY_FLG", "0");
                    startActivity(intent);
                } else {
                    Intent intent = new Intent(AC0040.this, AC0041.class);
                    intent.putExtra("KEY_ACT_NO", actNo.toString());
                    startActivityForResult(intent, 1);
                }
            }
        });

        // 加载更多
        mFooter.findViewById(R.id.btnLoadData).setOnClickListener(new View.OnClickListener() {
            // Moves to the next page and removes the footer at once so it cannot be tapped again
            // before the response arrives; onResultReceived adds it back if pages remain. mFlgFrom
            // is unchanged, so the page is fetched with the same service method and param as the
            // current list.
            @Override
            public void onClick(View v) {
                // 加载下一页信息
                mCurrentPageNo++;
                findAllActivity();
                mListView.removeFooterView(mFooter);
            }
        });
    }

    @Override
    public void onClick(View v) {
        // One intent object is reused; each branch sets its target before starting it.
        Intent intent = new Intent();
        // 新增活动
        if (v.getId() == R.id.ibAddOrEdit) {
            intent.setClass(AC0040.this, AC0043.class);
            // Request code 1 is shared with the detail and filter screens; for these,
            // onActivityResult branches on resultCode, not on the request code.
            startActivityForResult(intent, 1);
            // 返回或菜单键
        } else if (v.getId() == R.id.ibBackOrMenu) {
            onBackPressed();
            // 活动标题搜索
        } else if (v.getId() == R.id.etSearch) {
            intent.setClass(AC0040.this, CommonSearch.class);
            intent.putExtra("1", "活动标题");
            // Paging is reset before the search screen opens, so whatever it returns, the next
            // request starts at page 1 and rebuilds the adapter.
            mListData.clear();
            mlistInfo.clear();
            mTotalPages = 0;
            mCurrentPageNo = 1;
            mIsListInited = true;
            // Request code 2 marks the search screen in onActivityResult.
            startActivityForResult(intent, 2);
            // HomePage
        } else if (v.getId() == R.id.llHomePage) {
            // The tab is highlighted before leaving; onResume sets all tabs back to unselected
            // when this screen returns.
            mivHomePage.setImageResource(R.drawable.common_tabbar_button_home_selected);
            mtvHomepage.setTextColor(getResources().getColor(R.color.orange_text));
            // Identity "01" goes to the student home, and "02" and "03" go to the teacher home.
            // Any other identity returns without navigating, which leaves the tab highlighted.
            switch (getIdentity()) {
                case "01":
                    intent.setClassName(this, "cn.com.fenlatro.xiaoqi.bis.stu.AS0010");
                    break;
                case "02":
                case "03":
                    intent.setClassName(this, "cn.com.fenlatro.xiaoqi.bis.tea.AT0010");
                    break;
                default:
                    return;
            }
            startActivity(intent);

            // 学习课程
        } else if (v.getId() == R.id.llCourse) {
            mivCourseSchedule.setImageResource(R.drawable.sch_tabbar_button_lesson_selected);
            mtvLearnCourses.setTextColor(getResources().getColor(R.color.orange_text));
            intent.setClass(AC0040.this, AC0090.class);
            // Passes on the badge count this screen was started with, or -1 when it had none.
            intent.putExtra("notificationNum", this.getIntent().getIntExtra("notificationNum", -1));
            startActivity(intent);

            // 资源
        } else if (v.getId() == R.id.llRes) {
            mivRes.setImageResource(R.drawable.common_tabbar_button_resource_selected);
            mtvResources.setTextColor(getResources().getColor(R.color.orange_text));
            intent.setClass(AC0040.this, AC0070.class);
            intent.putExtra("notificationNum", this.getIntent().getIntExtra("notificationNum", -1));
            startActivity(intent);

            // 我
        } else if (v.getId() == R.id.rlMyself) {

            mivMeSelf.setImageResource(R.drawable.common_tabbar_button_me_selected);
            mtvMyself.setTextColor(getResources().getColor(R.color.orange_text));
            intent.setClass(AC0040.this, AC0080.class);
            startActivity(intent);

            // 排序
        } else if (v.getId() == R.id.tvOrder) {

            // While the popup is open, the tab text turns orange and its arrow points up;
            // OrderDismissListener reverts both.
            Drawable drawable1 = getResources().getDrawable(R.drawable.common_filter_up);
            mtvOrder.setTextColor(getResources().getColor(R.color.orange_text));
            drawable1.setBounds(0, 0, drawable1.getMinimumWidth(), drawable1.getMinimumHeight());
            mtvOrder.setCompoundDrawables(null, null, drawable1, null);

            mPopupOrder.showAsDropDown(mrlOrder);
            // Dims the list behind the open popup.
            backgroundAlpha(0.5f);

            // 筛选
        } else if (v.getId() == R.id.tvFilter) {

            Drawable drawable1 = getResources().getDrawable(R.drawable.common_filter_up);
            mtvFilter.setTextColor(getResources().getColor(R.color.orange_text));
            drawable1.setBounds(0, 0, drawable1.getMinimumWidth(), drawable1.getMinimumHeight());
            mtvFilter.setCompoundDrawables(null, null, drawable1, null);
            mPopupFilter.showAsDropDown(mrlFilter);
            backgroundAlpha(0.5f);

            // 筛选条件——活动分类
        } else if (v.getId() == R.id.llAc0040Type) {
            // onActivityResult reads the type choice under result code 2, dates under 3 and
            // sign-up status under 4.
            intent.setClass(AC0040.this, AC0040FilterType.class);
            intent.putExtra("KEY_FILTER_TYPE", mFilterType);
            startActivityForResult(intent, 1);
            // 筛选条件——举办时间
        } else if (v.getId() == R.id.llAc0040Date) {
            intent.setClass(AC0040.this, AC0040FilterDate.class);
            intent.putExtra("KEY_FILTER_BEGIN", mBeginDate);
            intent.putExtra("KEY_FILTER_END", mEndDate);
            startActivityForResult(intent, 1);
            // 筛选条件——报名状态
        } else if (v.getId() == R.id.llAc0040Status) {
            intent.setClass(AC0040.this, AC0040FilterStatus.class);
            intent.putExtra("KEY_SIGN_UP_STATUS", mFilterStatus);
            startActivityForResult(intent, 1);
            // 筛选条件 确定ok
        } else if (v.getId() == R.id.tvAc0040Ok) {
            // 筛选按钮
            mPopupFilter.dismiss();
            // The filter choices are already in param from onActivityResult. This resets paging
            // and sends them through the screen service method.
            mListData.clear();
            mlistInfo.clear();
            mTotalPages = 0;
            mCurrentPageNo = 1;
            mIsListInited = true;
            // Switches later requests, including load-more, to the screen method.
            mFlgFrom = 2;
            findAllActivity();

        } else if (v.getId() == R.id.tvAc0040New) {
            // 排序new
            mtvAc0040New.setTextColor(getBaseContext().getResources().getColorStateList(R.color.orange_text));
            mtvAc0040Hot.setTextColor(getBaseContext().getResources().getColorStateList(R.color.black));
            mPopupOrder.dismiss();
            mListData.clear();
            mlistInfo.clear();
            mTotalPages = 0;
            mCurrentPageNo = 1;
            mIsListInited = true;
            mFlgFrom = 2;
            // Order type 1 is newest and 2 is hottest; the value stays in param for every later
            // request.
            super.setJSONObjectItem(param, "KEY_ORDER_TYPE", "1");

            findAllActivity();

        } else if (v.getId() == R.id.tvAc0040Hot) {
            mtvAc0040Hot.setTextColor(getBaseContext().getResources().getColorStateList(R.color.orange_text));
            mtvAc0040New.setTextColor(getBaseContext().getResources().getColorStateList(R.color.black));
            mPopupOrder.dismiss();
            mListData.clear();
            mlistInfo.clear();
            mTotalPages = 0;
            mCurrentPageNo = 1;
            mIsListInited = true;
            mFlgFrom = 2;
            super.setJSONObjectItem(param, "KEY_ORDER_TYPE", "2");
            findAllActivity();

        }
    }

    /**
     * Webご機能呼び出した後データ処理。 <br/>
     * 
     * @param retJson 検索結果
     */
    @Override
    public void onResultReceived(String retJson, String wsMethod) {

        // 系统错误时不处理
        if (StringUtil.isEquals(retJson, "SYSTEM_ERR")) {
            // A SYSTEM_ERR result leaves the list, paging and footer as they were.
            return;
        }

        // Both list service methods return the same paging DTO, so they share one branch.
        switch (wsMethod) {
            case "findAllActivity":
            case "screen":

                // 主題リストを作成
                Wc0040WkActPagingDto pagingDto = (Wc0040WkActPagingDto) WSHelper.getResData(retJson, new TypeToken<Wc0040WkActPagingDto>() {}.getType());
                // 分页处理信息
                mTotalPages = pagingDto.totalPageNo;
                // 复制给用于生成mListData的原始数据
                mlistInfo = pagingDto.detailDtoList;

                // 检测详细信息
                if (mlistInfo.size() > 0) {
                    mtvNoData.setVisibility(View.GONE);
                    mListView.setVisibility(View.VISIBLE);
                    // mlistInfo holds only this page. getListData adds its rows to the shared
                    // collected list and returns that list, so earlier pages stay visible.
                    mListData = getListData(mlistInfo);
                    // 刷新底脚
                    if (mListView.getFooterViewsCount() == 0) {
                        // Adds the footer when the requested page is not the last. Example: page 1
                        // of 3 adds it, while page 1 with 0 pages reported does not. The load-more
                        // button removes the footer before each request, so this branch runs after
                        // every load-more response.
                        if (mCurrentPageNo != mTotalPages && !(mCurrentPageNo == 1 && mTotalPages == 0)) {
                            mListView.addFooterView(mFooter);
                        }
                    } else {
                        // The footer is still present, for example after a sort or filter reset
                        // that left it in place; it is removed once the current page equals the
                        // total.
                        if (mCurrentPageNo == mTotalPages) {
                            mListView.removeFooterView(mFooter);
                        }
                    }
                    // input information display
                    if (mIsListInited) {
                        // A new adapter is bound to the list object returned above. Later pages
                        // only need notifyDataSetChanged because they add to that same object.
                        mIsListInited = false;
                        mAdapter = new ActListAdapter(AC0040.this, mListData, R.layout.item_ac0040, new String[] { "actTitle", "userNm", "createDate", "cont", "adoptFlg" },
                            new int[] { R.id.tvActTitle, R.id.tvUserNm, R.id.tvCreateDate, R.id.tvNum, R.id.tvAdoptFlg });
                        mListView.setAdapter(mAdapter);
                    } else {
                        mAdapter.notifyDataSetChanged();
                    }
                } else {
                    // An empty page hides the list and shows the response's message instead.
                    mtvNoData.setVisibility(View.VISIBLE);
                    mtvNoData.setText(pagingDto.noData);
                    mListView.setVisibility(View.GONE);
                }
                break;
            case "deleteAct":
                // 再查找
                mIsListInited = true;
                mListData.clear();
                mlistInfo.clear();
                mTotalPages = 0;
                mCurrentPageNo = 1;
                findAllActivity();
                break;
            default:
                break;
        }
    }

    /**
     * 设定背景颜色
     * 
     * @param bgAlpha
     */
    private void backgroundAlpha(float bgAlpha) {

        // An alpha below 1 dims the list over a gray backdrop. The dismiss listeners call this
        // with 1 and then clear the backdrop, because this method always sets gray.
        findViewById(R.id.llActivity).setBackgroundResource(R.color.gray);
        mListView.setAlpha(bgAlpha);
    }

    /**
     * 获取活动信息
     */
    private void findAllActivity() {

        // Paging values go into the shared param as strings on every call, overwriting the
        // previous ones. Example: loading the second of 3 pages sends total_pages "3" and
        // current_page_no "2".
        super.setJSONObjectItem(param, "total_pages", String.valueOf(mTotalPages));
        super.setJSONObjectItem(param, "current_page_no", String.valueOf(mCurrentPageNo));

        // 进入的初始化 生成一个WebServiceTool
        WebServiceTool webServiceTool = null;
        // mFlgFrom 0 (first load) and 1 (title search) call findAllActivity, and 2 (sort or
        // filter) calls screen. The same param object, with all its keys, goes to either method.
        switch (mFlgFrom) {
            case 0:
            case 1:
                webServiceTool = new WebServiceTool(AC0040.this, param, "wc0040", "findAllActivity");
                break;
            // 从这里筛选了以后操作
            case 2:
                webServiceTool = new WebServiceTool(AC0040.this, param, "wc0040", "screen");
                break;
            default:
                break;
        }
        webServiceTool.setOnResultReceivedListener(this);
        // The request runs on asyncThreadPool. This activity is the listener, so the response
        // arrives in onResultReceived.
        asyncThreadPool.execute(webServiceTool);
    }

    /**
     * Map整理
     * 
     * @param mlistInfo
     * @return
     */
    private List<Map<String, Object>> getListData(List<Wc0040WkActDto> mlistInfo) {

        // Each DTO becomes one row map, keyed by the names the adapter reads.
        for (Wc0040WkActDto wkActDto : mlistInfo) {
            Map<String, Object> map = new HashMap<String, Object>();
            map.put("actNo", wkActDto.actNo);
            map.put("actTitle", wkActDto.actTitle);
            map.put("userNm", wkActDto.crInSchNm);
            map.put("createDate", wkActDto.createDate);
            map.put("XQ_IN_SCH_ID", wkActDto.createId);
            // delFlg is stored as text because getView compares it with "0".
            map.put("delFlg", wkActDto.delFlg.toString());
            map.put("adoptFlg", wkActDto.adoptFlg);
            map.put("wfEndFlg", wkActDto.wfEndFlg);
            // String.valueOf gives the count as text; a null count becomes "null".
            String actCont = String.valueOf(wkActDto.actCont);
            map.put("cont", actCont);

            // status is added only when wfStatus is non-null and non-empty, so some rows lack that
            // key.
            if (!"".equals(wkActDto.wfStatus) && wkActDto.wfStatus != null) {
                map.put("status", wkActDto.wfStatus.toString());
            }
            // Rows go into the list field, not a new list, so each call adds to what earlier pages
            // loaded.
            list.add(map);
        }
        return list;
    }

    /**
     * Refreshes the badge when the screen comes back from the background, reading the count again
     * from this activity's intent.
     */
    @Override
    protected void onRestart() {
        super.onRestart();
        setRedPoint();
    }

    /**
     * Search results come back with request code 2. The detail, add and filter screens use request
     * code 1 and are told apart by resultCode. Filter results only update param and labels; the
     * request is sent later from the confirm view.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 搜索未选择标题返回时重新获取列表
        if (requestCode == 2 && (data == null || resultCode != 1)) {
            // Search closed without a title: the list, already cleared when the search opened,
            // reloads from page 1 with the previous title and service method still in param.
            if (mAdapter != null) {
                mAdapter.notifyDataSetChanged();
            }
            findAllActivity();
            return;
        }
        if (data != null) {
            // 活动标题
            if (resultCode == 1) {
                // Title search: the chosen title goes into param, mFlgFrom becomes 1, and every
                // filter is reset in both the fields and param, so the search runs without
                // filters.
                String title = data.getExtras().getString("FT-XIAOQI_WS");
                super.setJSONObjectItem(param, "KEY_TITLE", title);
                // 1：来自搜索
                mFlgFrom = resultCode;

                mBeginDate = null;
                mEndDate = null;
                mFilterStatus = null;
                mFilterType = null;
                mtvAc0040Type.setText(getResources().getText(R.string.common_all));
                mtvAc0040Status.setText(getResources().getText(R.string.common_all));
                mtvAc0040Date.setText(getResources().getText(R.string.common_all));
                super.setJSONObjectItem(param, "KEY_SIGN_UP_STATUS", null);
                super.setJSONObjectItem(param, "KEY_FILTER_TYPE", null);
                super.setJSONObjectItem(param, "KEY_FILTER_BEGIN", null);
                super.setJSONObjectItem(param, "KEY_FILTER_END", null);
                // Paging was already reset when the search view was tapped, so only the rows are
                // cleared here.
                if (mListData != null) {
                    mListData.clear();
                }
                if (mAdapter != null) {
                    mAdapter.notifyDataSetChanged();
                }
                findAllActivity();

                // 活动类型
            } else if (resultCode == 2) {
                // Types "1", "2" and "3" set their own labels; anything else, including "0" or
                // null, shows the all label.
                mFilterType = data.getExtras().getString("KEY_FILTER_TYPE");

                // 我发起的
                if (StringUtil.isEquals(mFilterType, "1")) {
                    mtvAc0040Type.setText(getResources().getText(R.string.ac0045_i_created));
                    // 我参与的
                } else if (StringUtil.isEquals(mFilterType, "2")) {
                    mtvAc0040Type.setText(getResources().getText(R.string.ac0045_mine));
                    // 未参与的
                } else if (StringUtil.isEquals(mFilterType, "3")) {
                    mtvAc0040Type.setText(getResources().getText(R.string.ac0045_not_in));
                } else {
                    mtvAc0040Type.setText(getResources().getText(R.string.common_all));
                }

                // Type "0" is sent as null. Any other value, including null, goes into param as it
                // is.
                if (StringUtil.isEquals(mFilterType, "0")) {
                    super.setJSONObjectItem(param, "KEY_FILTER_TYPE", null);
                } else {
                    super.setJSONObjectItem(param, "KEY_FILTER_TYPE", mFilterType);
                }

                // 发起时间
            } else if (resultCode == 3) {
                mBeginDate = data.getExtras().getString("KEY_FILTER_BEGIN");
                // The display form is used only for the label; the raw dates go into param.
                String beginDate = DateUtil.changeDisplayDate(mBeginDate, "-");
                mEndDate = data.getExtras().getString("KEY_FILTER_END");
                String endDate = DateUtil.changeDisplayDate(mEndDate, "-");

                // Label cases: with no dates it shows all; with only an end date it shows that
                // date plus 以前结束; with only a begin date it shows that date plus 以后开始; with both
                // it shows a begin~end range.
                if (StringUtil.isEmpty(beginDate) && StringUtil.isEmpty(endDate)) {
                    mtvAc0040Date.setText(getResources().getText(R.string.common_all));
                } else if (StringUtil.isEmpty(beginDate) && !StringUtil.isEmpty(endDate)) {
                    mtvAc0040Date.setText(StringUtil.getJoinString(endDate, "以前结束"));
                } else if (!StringUtil.isEmpty(beginDate) && StringUtil.isEmpty(endDate)) {
                    mtvAc0040Date.setText(StringUtil.getJoinString(beginDate, "以后开始"));
                } else {
                    mtvAc0040Date.setText(StringUtil.getJoinString(beginDate, "~", endDate));
                }

                super.setJSONObjectItem(param, "KEY_FILTER_BEGIN", mBeginDate);
                super.setJSONObjectItem(param, "KEY_FILTER_END", mEndDate);

                // 筛选条件 报名状态
            } else if (resultCode == 4) {
                mFilterStatus = data.getExtras().getString("KEY_SIGN_UP_STATUS");
                // Statuses "1" and "2" have their own labels and any other value shows all; only
                // "0" is sent as null.
                if (StringUtil.isEquals(mFilterStatus, "1")) {
                    mtvAc0040Status.setText(getResources().getText(R.string.not_over_time));

                } else if (StringUtil.isEquals(mFilterStatus, "2")) {
                    mtvAc0040Status.setText(getResources().getText(R.string.over_time));
                } else {
                    mtvAc0040Status.setText(getResources().getText(R.string.common_all));
                }

                if (StringUtil.isEquals(mFilterStatus, "0")) {
                    super.setJSONObjectItem(param, "KEY_SIGN_UP_STATUS", null);
                } else {
                    super.setJSONObjectItem(param, "KEY_SIGN_UP_STATUS", mFilterStatus);
                }

                // 删除的跳转
            } else if (resultCode == 5) {
                // Result code 5 restarts the list from page 1 with a new adapter.
                mListData.clear();
                mlistInfo.clear();
                mTotalPages = 0;
                mCurrentPageNo = 1;
                mIsListInited = true;
                findAllActivity();
            }
        }
    }

    @Override
    protected void onResume() {
        // Sets every tab icon and label back to unselected before the screen shows again, undoing
        // the highlight set when a tab was tapped.
        restoreBottomNavigationButtons();
        super.onResume();
    }

    private void restoreBottomNavigationButtons() {
        mivHomePage.setImageResource(R.drawable.common_tabbar_button_home_unselected);
        mtvHomepage.setTextColor(getResources().getColor(R.color.gray));

        mivCourseSchedule.setImageResource(R.drawable.sch_tabbar_button_lesson_unselected);
        mtvLearnCourses.setTextColor(getResources().getColor(R.color.gray));

        mivRes.setImageResource(R.drawable.common_tabbar_button_resource_unselected);
        mtvResources.setTextColor(getResources().getColor(R.color.gray));

        mivMeSelf.setImageResource(R.drawable.common_tabbar_button_me_unselected);
        mtvMyself.setTextColor(getResources().getColor(R.color.gray));
    }

    private void setRedPoint() {
        // 接受消息条数
        int getNum = this.getIntent().getIntExtra("notificationNum", -1);
        // Counts above 99 show "99+" in the second badge, and 1 to 99 show the number in the
        // first. Zero, or the missing-extra default of -1, hides both. Example: 150 shows "99+",
        // and 7 shows "7".
        if (getNum > 0) {
            if (getNum > 99) {
                mtvMyNoticeNum2.setVisibility(View.VISIBLE);
                mtvMyNoticeNum.setVisibility(View.GONE);
                mtvMyNoticeNum2.setText("99+");
            } else {
                mtvMyNoticeNum2.setVisibility(View.GONE);
                mtvMyNoticeNum.setVisibility(View.VISIBLE);
                mtvMyNoticeNum.setText(String.valueOf(getNum));
            }
        } else {
            mtvMyNoticeNum.setVisibility(View.GONE);
            mtvMyNoticeNum2.setVisibility(View.GONE);
        }
    }

    /**
     * Renders rows itself from the row maps it was given, reusing row views through a ViewCache
     * tag, and wires each row's delete icon.
     */
    private class ActListAdapter extends SimpleAdapter {
        /**
         * This is the same list object as mListData when the adapter is built, so added pages show
         * after notifyDataSetChanged.
         */
        private List<? extends Map<String, ?>> listData    = null;
        private Map<String, View>              positionMap = new HashMap<String, View>();
        private LayoutInflater                 inflater;

        public ActListAdapter(Context context, List<? extends Map<String, ?>> data, int resource, String[] from, int[] to) {
            super(context, data, resource, from, to);
            listData = data;
            inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        }

        /**
         * A row view is inflated and its children cached in the tag only when no recycled view is
         * given. Every field is rebound each time, because recycled views still hold the previous
         * row's values.
         */
        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            final String pos = String.valueOf(position);
            // 初始化Cache
            final ViewCache cache;

            // 初始化列表 Icon EVENT_TITLE CREATE_DATE CREATOR
            if (convertView == null) {
                convertView = inflater.inflate(R.layout.item_ac0030, null);
                // Cache类 复制给Cache
                cache = new ViewCache();
                // 复制给Cache对象 设定ListViewItem every row 里控件的坐标位置
                cache.tvActTitle = (TextView) convertView.findViewById(R.id.tvAc0030Title);
                cache.tvNum = (TextView) convertView.findViewById(R.id.tvTimes);
                cache.tvUserNm = (TextView) convertView.findViewById(R.id.tvPromoter);
                // 删除红色叉
                cache.ivAc0040Delete = (ImageView) convertView.findViewById(R.id.ivAc0030Delete);
                // 状态
                cache.tvAdoptFlg = (TextView) convertView.findViewById(R.id.tvAdoptFlg);
                // Cache 绑定复制给converView对象
                convertView.setTag(cache);
            } else {
                // 获取cache对象
                cache = (ViewCache) convertView.getTag();
            }

            // Reads the row by position from the shared list. toString is called on each key used
            // below, so all of them must be present and non-null.
            final Map<String, Object> map = (Map<String, Object>) listData.get(position);
            // 标题 发起人 人数
            cache.tvActTitle.setText(map.get("actTitle").toString());
            cache.tvUserNm.setText(StringUtil.getJoinString(map.get("userNm").toString(), "发起于", map.get("createDate").toString()));
            // 人数字符串的长度
            int numPeople = map.get("cont").toString().length();
            cache.tvNum.setText(StringUtil.getJoinString("共", map.get("cont").toString(), "人加入"));
            // 设置人数用色
            SpannableString span = new SpannableString(cache.tvNum.getText());
            span.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.gray)), 0, 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            span.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.text_rgb_orange)), 1, numPeople + 2, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            span.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.gray)), numPeople + 2, numPeople + 4, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            cache.tvNum.setText(span);

            // 当前用户是活动发起人时 根据删除标志显示删除图标
            positionMap.put(pos, convertView);
            // The delete icon shows only when the creator id equals getInSchId() and delFlg is
            // "0". In every other case it is set to GONE, which also resets recycled views.
            if (map.get("XQ_IN_SCH_ID").toString().equals(getInSchId())) {
                // get删除代码
                if (StringUtil.isEquals(map.get("delFlg").toString(), "0")) {
                    cache.ivAc0040Delete.setVisibility(View.VISIBLE);
                } else {
                    cache.ivAc0040Delete.setVisibility(View.GONE);
                }
            } else {
                cache.ivAc0040Delete.setVisibility(View.GONE);
            }
            // adoptFlg is shown as text and read back from this view when the delete icon is
            // tapped.
            cache.tvAdoptFlg.setText(map.get("adoptFlg").toString());
            // 删除
            final ViewCache cache1 = cache;
            // Picks one of two confirmation messages depending on whether the shown adoptFlg is
            // "1". Confirming sends deleteAct for this row's actNo with its own param object,
            // leaving the list request's param untouched; the response reloads the list in
            // onResultReceived.
            cache.ivAc0040Delete.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    AlertDialog.Builder builder = new AlertDialog.Builder(AC0040.this);
                    if (StringUtil.isEquals(cache1.tvAdoptFlg.getText().toString(), "1")) {
                        builder.setMessage(getMessage("_0009", getResources().getString(R.string.v10017)));
                    } else {
                        builder.setMessage(getMessage("_0009", getResources().getString(R.string.v10016)));
                    }
                    builder.setPositiveButton("确认", new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {
                            // 删除
                            String actNo = map.get("actNo").toString();
                            JSONObject param = new JSONObject();
                            setJSONObjectItem(param, "KEY_ACT_NO", actNo);
                            WebServiceTool wst = new WebServiceTool(AC0040.this, param, "wc0040", "deleteAct");
                            wst.setOnResultReceivedListener(AC0040.this);
                            asyncThreadPool.execute(wst);
                        }
                    }).setNegativeButton("取消", new DialogInterface.OnClickListener() {
                        // Cancel only closes the dialog.
                        public void onClick(DialogInterface dialog, int which) {
                        }
                    }).show();
                }
            });
            positionMap.put(pos, convertView);
            return convertView;
        }

        /**
         * Holds the row's child views so they are looked up once per inflated row.
         */
        public final class ViewCache {
            public TextView  tvActTitle;
            public TextView  tvNum;
            public TextView  tvUserNm;
            public TextView  tvAdoptFlg;
            public ImageView ivAc0040Delete;
        }
    }

    /**
     * 筛选遮罩
     * 
     *
     */
    private class FilterDismissListener implements PopupWindow.OnDismissListener {

        /**
         * Restores full opacity, clears the gray backdrop, and turns the filter tab's arrow down
         * and its text gray.
         */
        @Override
        public void onDismiss() {

            backgroundAlpha(1f);
            findViewById(R.id.llActivity).setBackground(new ColorDrawable(0));
            Drawable drawable1 = getResources().getDrawable(R.drawable.common_filter_down);
            drawable1.setBounds(0, 0, drawable1.getMinimumWidth(), drawable1.getMinimumHeight());
            mtvFilter.setCompoundDrawables(null, null, drawable1, null);
            mtvFilter.setTextColor(getResources().getColor(R.color.gray));
        }
    }

    /**
     * 排序遮罩
     * 
     *
     */
    private class OrderDismissListener implements PopupWindow.OnDismissListener {

        /**
         * Does the same restoration as the filter popup's listener, applied to the order tab.
         */
        @Override
        public void onDismiss() {

            backgroundAlpha(1f);
            findViewById(R.id.llActivity).setBackground(new ColorDrawable(0));
            Drawable drawable1 = getResources().getDrawable(R.drawable.common_filter_down);
            drawable1.setBounds(0, 0, drawable1.getMinimumWidth(), drawable1.getMinimumHeight());
            mtvOrder.setCompoundDrawables(null, null, drawable1, null);
            mtvOrder.setTextColor(getResources().getColor(R.color.gray));

        }
    }

}
