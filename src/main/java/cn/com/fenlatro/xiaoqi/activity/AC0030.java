/*
 * Screen that lists interest circles page by page, with sorting, filtering, title search, deleting
 * the user's own circles and a bottom tab bar. Every list load goes through findCircleChat. It
 * writes the paging state into the shared request JSON `param` and submits a WebServiceTool to
 * asyncThreadPool. The reply comes back through onResultReceived, which converts the DTO page into
 * row maps, appends them, manages the "load more" footer, and either builds the adapter or
 * notifies it. Each action that starts a fresh list first clears the rows, sets the page to 1 and
 * total to 0, and sets mIsListInited so the next non-empty reply builds a new adapter.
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
import cn.com.fenlatro.framework.db.dto.wc0030.Wc0030CircleChatDto;
import cn.com.fenlatro.framework.db.dto.wc0030.Wc0030CircleChatPagingDto;
import cn.com.fenlatro.xiaoqi.constants.modules.AC003xConst;
import cn.com.fenlatro.xiaoqi.util.StringUtil;
import cn.com.fenlatro.xiaoqi.util.WebServiceTool;
import cn.com.fenlatro.xiaoqi.ws.WSHelper;

import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

/**-
 *
 * @description 兴趣圈列表.
 */
@SuppressLint("InflateParams")
public class AC0030 extends SchBaseActivity implements AC003xConst, AC003xConst.IntentKey {
    //底部按钮
    private ImageView mivHomePage;
    private TextView mtvHomepage;
    private LinearLayout mllHomePage;
    private ImageView mivCourseSchedule;
    private TextView mtvLearnCourses;
    private LinearLayout mllCourse;
    private ImageView mivMeSelf;
    private TextView mtvMyself;
    private RelativeLayout mrlMyself;
    private ImageView mivRes;
    private TextView mtvResources;
    private LinearLayout mllRes;
    private TextView mtvMyNoticeNum;
    private TextView mtvMyNoticeNum2;
    private TextView mtvNoData;

    private PopupWindow mPopupOrder;
    private PopupWindow mPopupFilter;
    private TextView mtvOrder;
    private TextView mtvFilter;
    private RelativeLayout mrlOrder;
    private RelativeLayout mrlFilter;

    private TextView mtvAc0030New;
    private TextView mtvAc0030Hot;
    private LinearLayout mllAc0030Type;
    private LinearLayout mllAc0030Status;
    private TextView mtvAc0030Ok;

    //内容
    private TextView mtvAc0030Type;
    private TextView mtvAc0030Status;
    private ListView mListView;
    private ImageButton mibAddOrEdit;
    private ImageButton mibBackOrMenu;
    private EditText metSearch;
    /**
     * When true, the next non-empty list reply creates a new CircleListAdapter instead of calling
     * notifyDataSetChanged; it is set on first load and on every list reset, and cleared once the
     * adapter is built.
     */
    private boolean mIsListInited;

    /**
     * DTOs of the most recently received page only; it is replaced by each reply, not accumulated.
     */
    private List<Wc0030CircleChatDto> mlistInfo = new ArrayList<Wc0030CircleChatDto>();
    /**
     * Rows shown by the list; after the first non-empty reply this is the same object as `list`,
     * so clearing it also clears the accumulated rows.
     */
    private List<Map<String, Object>> mListData = new ArrayList<Map<String, Object>>();

    // 自定义Adapter
    private SimpleAdapter mAdapter;

    // 请求类型
    private int mFlgFrom = 0;

    /**
     * Total page count from the last reply, sent back as total_pages on the next request; 0 means
     * unknown or reset.
     */
    private int mTotalPages = 0;
    /**
     * 1-based page to request next; the load-more button increments it and every reset puts it
     * back to 1.
     */
    private int mCurrentPageNo = 1;
    /**
     * "Load more" footer, attached to the list only while pages remain; its button triggers the
     * next page request.
     */
    private View mFooter;

    /**
     * Accumulates row maps across pages: getListData appends to it and returns it, so page 2 rows
     * follow page 1 rows in the same list.
     */
    private List<Map<String, Object>> list = new ArrayList<Map<String, Object>>();
    /**
     * Request body shared by every list request, so the sort order, title and filter keys set
     * earlier stay in force until overwritten or set to null; the paging keys are rewritten per
     * request.
     */
    private JSONObject param = new JSONObject();

    /**
     * Filter values chosen in the picker screens; null or empty for both means the unfiltered
     * findCircleChat method is used when filtering is confirmed.
     */
    private String mFilterType = null;
    private String mFilterStatus = null;
    private String mSearchTitle = null;

    /**
     * Layout must be set before initView looks up views, and views must exist before initData
     * fills the badge and fetches page 1 and before listeners are attached.
     */
    @Override
    public void onIcCreate(Bundle savedInstanceState) {
        setContentView(R.layout.activity_ac0030);

        initView(savedInstanceState);

        initData(savedInstanceState);

        setListeners();
    }

    /**
     * Looks up the screen, popup and tab views and configures the two popups; the popup views are
     * inflated here, so their child views are found through those roots rather than through the
     * activity.
     */
    @Override
    public void initView(Bundle savedInstanceState) {
        mtvMyNoticeNum = (TextView)findViewById(R.id.tvMyNoticeNum);
        mtvMyNoticeNum2 = (TextView)findViewById(R.id.tvMyNoticeNum2);
        mtvNoData = (TextView)findViewById(R.id.tvNoData);
        mListView = (ListView)findViewById(R.id.lvCommunity);
        mrlOrder = (RelativeLayout)findViewById(R.id.rlOrder);
        mrlFilter = (RelativeLayout)findViewById(R.id.rlFilter);
        View popupOrderView = getLayoutInflater().inflate(R.layout.popup_ac0030_order, null);
        // The last argument makes the popup focusable, so it takes key and touch focus while
        // shown.
        mPopupOrder = new PopupWindow(popupOrderView, ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, true);
        mPopupOrder.setTouchable(true);
        mPopupOrder.setOutsideTouchable(true);

        // A transparent background drawable combined with outside touch lets a tap outside the
        // popup close it, which fires the dismiss listener that restores the screen.
        mPopupOrder.setBackgroundDrawable(new ColorDrawable(0));
        mPopupOrder.setOnDismissListener(new orderDismissListener());
        View popupFilterView = getLayoutInflater().inflate(R.layout.popup_ac0030_filter, null);
        mPopupFilter = new PopupWindow(popupFilterView, ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, true);
        mPopupFilter.setTouchable(true);
        mPopupFilter.setOutsideTouchable(true);

        mPopupFilter.setBackgroundDrawable(new ColorDrawable(0));
        mPopupFilter.setOnDismissListener(new filterDismissListener());
        mtvOrder = (TextView)findViewById(R.id.tvOrder);
        mtvFilter = (TextView)findViewById(R.id.tvFilter);
        mtvAc0030New = (TextView)popupOrderView.findViewById(R.id.tvAc0030New);
        // "Newest" starts highlighted, matching the order used when no KEY_ORDER_TYPE has been
        // set.
        mtvAc0030New.setTextColor(this.getBaseContext().getResources().getColorStateList(R.color.text_rgb_orange));
        mtvAc0030Hot = (TextView)popupOrderView.findViewById(R.id.tvAc0030Hot);
        mtvAc0030Type = (TextView)popupFilterView.findViewById(R.id.tvAc0030Type);
        mllAc0030Type = (LinearLayout)popupFilterView.findViewById(R.id.llAc0030Type);
        mtvAc0030Status = (TextView)popupFilterView.findViewById(R.id.tvAc0030Status);
        mllAc0030Status = (LinearLayout)popupFilterView.findViewById(R.id.llAc0030Status);
        mtvAc0030Ok = (TextView)popupFilterView.findViewById(R.id.tvAc0030Ok);
        mivHomePage = (ImageView)findViewById(R.id.ivHomepage);
        mivCourseSchedule = (ImageView)findViewById(R.id.ivLearnCourses);
        mivMeSelf = (ImageView)findViewById(R.id.ivMyself);
        mivRes = (ImageView)findViewById(R.id.ivResources);
        mtvHomepage = (TextView)findViewById(R.id.tvHomepage);
        mtvLearnCourses = (TextView)findViewById(R.id.tvLearnCourses);
        mtvMyself = (TextView)findViewById(R.id.tvMyself);
        mtvResources = (TextView)findViewById(R.id.tvResources);

        mibAddOrEdit = (ImageButton)findViewById(R.id.ibAddOrEdit);
        mibAddOrEdit.setImageResource(R.drawable.sch_head_button_create);
        mibBackOrMenu = (ImageButton)findViewById(R.id.ibBackOrMenu);
        metSearch = (EditText)findViewById(R.id.etSearch);
        metSearch.setHint("圈子名");

        // listview加载页脚
        mFooter = View.inflate(this, R.layout.list_footer, null);

        mllHomePage = (LinearLayout)findViewById(R.id.llHomePage);
        mllCourse = (LinearLayout)findViewById(R.id.llCourse);
        mllRes = (LinearLayout)findViewById(R.id.llRes);
        mrlMyself = (RelativeLayout)findViewById(R.id.rlMyself);
    }

    /**
     * The badge is read from the launching intent's notificationNum extra before the first list
     * request is sent.
     */
    @Override
    public void initData(Bundle savedInstanceState) {

        this.setRedPoint();

        mIsListInited = true;
        // 获取兴趣圈列表
        this.findCircleChat();
    }

    /**
     * Only the click wiring is needed here; it lives in setOnClickListener so that method can
     * consult the user's function list.
     */
    public void setListeners() {
        setOnClickListener();
    }

    /**
     * Attaches listeners; the Resources and Courses tabs respond only if the user's function list
     * holds an entry with subCd "03" or "04", otherwise tapping them does nothing.
     */
    @Override
    public void setOnClickListener() {
        // Identity "01" takes the student DTO's function list; every other value, including "02",
        // "03" and unknown ones, takes the teacher DTO's.
        String identity = super.getIdentity();
        List<UserFunctionId> functionIdList;
        switch (identity) {
            case "01":
                functionIdList = super.getStuDto().functionIdList;
                break;
            case "02":
            case "03":
            default:
                functionIdList = super.getTeaDto().functionIdList;
        }
        // A null or empty function list leaves both gated tabs without a listener.
        if (functionIdList != null && functionIdList.size() != 0) {
            for (UserFunctionId dto : functionIdList) {
                if (StringUtil.isEquals(dto.subCd, "03")) {
                    mllRes.setOnClickListener(this);
                } else if (StringUtil.isEquals(dto.subCd, "04")) {
                    mllCourse.setOnClickListener(this);
                }
            }
        }
        // 底部文字内容
        mllHomePage.setOnClickListener(this);
        mrlMyself.setOnClickListener(this);
        // 点后退
        mibBackOrMenu.setOnClickListener(this);
        // 点“新增/编辑”
        mibAddOrEdit.setOnClickListener(this);
        // 点搜索输入框
        metSearch.setOnClickListener(this);
        // 点“排序”
        mtvOrder.setOnClickListener(this);
        // 点“筛选”
        mtvFilter.setOnClickListener(this);

        //最新
        mtvAc0030New.setOnClickListener(this);
        //最热
        mtvAc0030Hot.setOnClickListener(this);
        //选择兴趣圈类型
        mllAc0030Type.setOnClickListener(this);
        //选择兴趣圈状态
        mllAc0030Status.setOnClickListener(this);

        //筛选
        mtvAc0030Ok.setOnClickListener(this);
        // 点兴趣圈项目
        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            // The footer is added as not selectable and there is no header, so position indexes
            // mListData directly; the detail screen is started for a result so its resultCode can
            // drive a reload in onActivityResult.
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                // 兴趣圈ID
                String circleId = (String)mListData.get(position).get("circleId");
                // 跳到兴趣圈详细
                Intent intent = new Intent(AC0030.this, AC0031.class);

                // circleId is stored as a string by getListData, so the cast and toString both
                // yield that string.
                intent.putExtra("KEY_CIRCLE_ID", circleId.toString());
                AC0030.this.startActivityForResult(intent, 1);
            }
        });

        // Loading more: the page counter moves first so findCircleChat sends the next page number
        // with the existing sort, filter and title keys.
        mFooter.findViewById(R.id.btnLoadData).setOnClickListener(new View.OnClickListener() {
            @Override
            // 点加载更多按钮
            public void onClick(View v) {
                // For example, with mCurrentPageNo 1 and mTotalPages 3 this requests page 2; the
                // reply appends to `list`.
                mCurrentPageNo++;
                findCircleChat();

                // 加载完后解除与列表的绑定
                mListView.removeFooterView(mFooter);
            }
        });
    }

    /**
     * Single click handler for the tab bar, header buttons, search box and both popups; views are
     * told apart by id.
     */
    @Override
    public void onClick(View v) {
        Intent intent = new Intent();
        // AC0032 is started with request code 1; its result, like the other request-code-1
        // screens, is handled by resultCode in onActivityResult.
        if (v.getId() == R.id.ibAddOrEdit) {
            intent.setClass(AC0030.this, AC0032.class);
            this.startActivityForResult(intent, 1);
        }
        else if (v.getId() == R.id.ibBackOrMenu) {
            onBackPressed();
        }
        else if (v.getId() == R.id.etSearch) {
            // Search runs in a separate screen started with request code 2; the list is reset
            // before it opens, so both a chosen title and a plain return reload from page 1.
            intent.setClass(AC0030.this, CommonSearch.class);
            intent.putExtra("1", "圈子名");
            // 清除列表数据
            mListData.clear();
            // mListData was cleared on the previous line; the DTO list and paging are reset here
            // too so the reload starts from an empty first page.
            mlistInfo.clear();
            mTotalPages = 0;
            mCurrentPageNo = 1;
            mIsListInited = true;
            this.startActivityForResult(intent, 2);
        }
        else if (v.getId() == R.id.llHomePage) {
            // The tab is highlighted before navigating; onResume resets all tabs to unselected
            // when this screen comes back.
            mivHomePage.setImageResource(R.drawable.common_tabbar_button_home_selected);
            mtvHomepage.setTextColor(this.getResources().getColor(R.color.orange_text));
            // 点首页
            switch (this.getIdentity()) {
            // 学生
            case "01":
                // The home screen is picked by identity: "01" opens the student home, "02" and
                // "03" open the teacher home, and any other value stays here without navigating.
                intent.setClassName(this, "cn.com.fenlatro.xiaoqi.bis.stu.AS0010");
                this.startActivity(intent);
                break;
            // 老师
            case "02":
                // 校长
            case "03":
                intent.setClassName(this, "cn.com.fenlatro.xiaoqi.bis.tea.AT0010");
                this.startActivity(intent);
                break;
            default:
                break;
            }
        }
        else if (v.getId() == R.id.llCourse) {
            mivCourseSchedule.setImageResource(R.drawable.sch_tabbar_button_lesson_selected);
            mtvLearnCourses.setTextColor(this.getResources().getColor(R.color.orange_text));
            // The notification count received by this screen is passed on, with -1 when it was
            // absent.
            intent.setClass(this, AC0090.class);
            // 带着通知数目信息去项目
            intent.putExtra("notificationNum", this.getIntent().getIntExtra("notificationNum", -1));
            this.startActivity(intent);
        }
        else if (v.getId() == R.id.llRes) {
            mivRes.setImageResource(R.drawable.common_tabbar_button_resource_selected);
            mtvResources.setTextColor(this.getResources().getColor(R.color.orange_text));
            intent.setClass(this, AC0070.class);
            // 带着通知数目信息去项目
            intent.putExtra("notificationNum", this.getIntent().getIntExtra("notificationNum", -1));
            this.startActivity(intent);
        }
        else if (v.getId() == R.id.rlMyself) {
            mivMeSelf.setImageResource(R.drawable.common_tabbar_button_me_selected);
            mtvMyself.setTextColor(this.getResources().getColor(R.color.orange_text));
            intent.setClass(this, AC0080.class);
            this.startActivity(intent);
        }
        else if (v.getId() == R.id.tvOrder) {
            // 向上箭头
            Drawable drawable = getResources().getDrawable(R.drawable.common_filter_up);
            // While the sort popup is open, its label turns orange with an up arrow;
            // orderDismissListener puts back gray and a down arrow.
            mtvOrder.setTextColor(this.getResources().getColor(R.color.orange_text));
            drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
            mtvOrder.setCompoundDrawables(null, null, drawable, null);
            // popupWindow填满整个宽度
            mPopupOrder.showAsDropDown(mrlOrder);
            // Dims the list and greys the activity background while the popup is shown.
            this.backgroundAlpha(0.5f);
        }
        else if (v.getId() == R.id.tvFilter) {
            // 向上箭头
            Drawable drawable = getResources().getDrawable(R.drawable.common_filter_up);
            mtvFilter.setTextColor(this.getResources().getColor(R.color.orange_text));
            drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
            mtvFilter.setCompoundDrawables(null, null, drawable, null);
            // popupWindow填满整个宽度
            mPopupFilter.showAsDropDown(mrlFilter);
            this.backgroundAlpha(0.5f);
        }
        else if (v.getId() == R.id.llAc0030Type) {

            // The current type is passed so the picker can show it; the picker replies with
            // resultCode 2, which only updates the label and param, without fetching.
            intent.setClass(this, AC0030FilterType.class);
            intent.putExtra("KEY_FILTER_TYPE", mFilterType);

            this.startActivityForResult(intent, 1);
        }
        else if (v.getId() == R.id.llAc0030Status) {
            // The status picker replies with resultCode 3, handled like the type picker: label and
            // param only, no fetch.
            intent.setClass(this, AC0030FilterStatus.class);
            intent.putExtra("KEY_FILTER_STATUS", mFilterStatus);

            this.startActivityForResult(intent, 1);
        }
        else if (v.getId() == R.id.tvAc0030Ok) {
            // Confirming the filter is the step that applies choices made in the pickers, by
            // resetting the list and fetching page 1.
            mPopupFilter.dismiss();

            // 清除列表数据
            mListData.clear();
            mlistInfo.clear();
            mTotalPages = 0;
            mCurrentPageNo = 1;

            mIsListInited = true;

            // Both filters empty selects the plain list method (mFlgFrom 1); any filter selects
            // screeningCircle (mFlgFrom 2).
            if (StringUtil.isEmpty(mFilterStatus) && StringUtil.isEmpty(mFilterType)) {
                mFlgFrom = 1;
            }
            else {
                mFlgFrom = 2;
            }

            // 搜索框的值
            super.setJSONObjectItem(param, "KEY_TITLE", this.mSearchTitle);

            // param already holds the filter keys written in onActivityResult, and KEY_TITLE is
            // rewritten just before this call, so the search title and filters combine in one
            // request.
            this.findCircleChat();

        }
        else if (v.getId() == R.id.tvAc0030New) {

            // Sorting by newest: the label colours swap, the list resets, and KEY_ORDER_TYPE "1"
            // is kept in param for later pages and later filter or search requests.
            mtvAc0030New.setTextColor(this.getBaseContext().getResources()
                    .getColorStateList(R.color.text_rgb_orange));
            mtvAc0030Hot.setTextColor(this.getBaseContext().getResources()
                    .getColorStateList(R.color.black));

            mPopupOrder.dismiss();
            // 清除列表数据
            mListData.clear();
            mlistInfo.clear();
            mTotalPages = 0;
            mCurrentPageNo = 1;

            mIsListInited = true;

            if (StringUtil.isEmpty(mFilterStatus) && StringUtil.isEmpty(mFilterType)) {
                mFlgFrom = 1;
            }
            else {
                mFlgFrom = 2;
            }

            // 排序
            super.setJSONObjectItem(param, "KEY_ORDER_TYPE", "1");

            // The request method is chosen from the filters, as in the filter confirm branch, so
            // sorting keeps any active filter.
            this.findCircleChat();
        }
        else if (v.getId() == R.id.tvAc0030Hot) {

            mtvAc0030Hot.setTextColor(this.getBaseContext().getResources()
                    .getColorStateList(R.color.text_rgb_orange));
            mtvAc0030New.setTextColor(this.getBaseContext().getResources()
                    .getColorStateList(R.color.black));

            mPopupOrder.dismiss();
            // 清除列表数据
            mListData.clear();
            mlistInfo.clear();
            mTotalPages = 0;
            mCurrentPageNo = 1;

            mIsListInited = true;

            if (StringUtil.isEmpty(mFilterStatus) && StringUtil.isEmpty(mFilterType)) {
                mFlgFrom = 1;
            }
            else {
                mFlgFrom = 2;
            }

            // 排序
            super.setJSONObjectItem(param, "KEY_ORDER_TYPE", "2");

            // KEY_ORDER_TYPE "2" sorts by the "hot" option; otherwise this matches the newest
            // branch.
            this.findCircleChat();
        }
    }

    // 获取兴趣圈列表
    private void findCircleChat() {

        // Paging values are sent as strings; total_pages is whatever the last reply reported, or 0
        // after a reset.
        super.setJSONObjectItem(param, "total_pages", String.valueOf(this.mTotalPages));
        super.setJSONObjectItem(param, "current_page_no", String.valueOf(this.mCurrentPageNo));

        WebServiceTool webServiceTool = null;
        // mFlgFrom 0 (initial load) and 1 (no filter, or after a search) use findCircleChat; 2
        // uses screeningCircle. Both replies are handled by the same case in onResultReceived.
        if (mFlgFrom == 0 || mFlgFrom == 1) {
            webServiceTool = new WebServiceTool(AC0030.this, param, "wc0030",
                    "findCircleChat");
        }
        else if (mFlgFrom == 2) {
            webServiceTool = new WebServiceTool(AC0030.this, param, "wc0030",
                    "screeningCircle");
        }

        if (webServiceTool != null) {
            webServiceTool.setOnResultReceivedListener(this);
        }

        // Runs the request off the UI thread; this activity, registered as listener above,
        // receives the JSON in onResultReceived.
        asyncThreadPool.execute(webServiceTool);
    }

    // 获取兴趣圈列表数据
    private List<Map<String, Object>> getListData(List<Wc0030CircleChatDto> mlistInfo) {

        // Appends one row map per DTO to the field `list` and returns that same list, so
        // successive pages accumulate. Each of circleId, title, createName, createDate, createId
        // and delFlg must be non-null, because toString is called on each.
        for (Wc0030CircleChatDto circleChat : mlistInfo) {
            // 列表数据
            Map<String ,Object> map = new HashMap<String, Object>();

            // 兴趣圈ID
            map.put("circleId", circleChat.circleId.toString());
            // 标题
            map.put("title", circleChat.title.toString());
            // 发起人
            map.put("promoter", circleChat.createName.toString());
            // 发起日期
            map.put("launchDate", circleChat.createDate.toString());
            // 参加人数
            map.put("times", circleChat.enrollPersonCnt);
            // 参加状态
            map.put("adoptFlg", circleChat.adoptFlg);
            // 发起人ID
            map.put("XQ_IN_SCH_ID", circleChat.createId.toString());
            // 是否删除
            map.put("delFlg", circleChat.delFlg.toString());

            // The map keys are what CircleListAdapter reads: XQ_IN_SCH_ID and delFlg decide the
            // delete button, and times feeds the count text.
            list.add(map);
        }

        return list;
    }

    // 自定义Adapter
    private class CircleListAdapter extends SimpleAdapter {
        /**
         * Adapter that binds row views itself and adds a delete button with confirmation; it keeps
         * a reference to the row list it was given, so rows appended to that list later appear
         * after notifyDataSetChanged.
         */
        private LayoutInflater inflater;
        private List<? extends Map<String, ?>> listData = null;
        /**
         * Row views keyed by position as a string; getView stores each returned view here.
         */
        private Map<String , View> positionMap = new HashMap<String, View>();
        /**
         * The from/to arrays are passed on to SimpleAdapter, but getView below does all binding
         * itself.
         */
        public CircleListAdapter(Context context, List<? extends Map<String, ?>> data, int resource, String[] from, int[] to) {
            super(context, data, resource, from, to);
            listData = data;
            // 获取LayoutInflater
            inflater = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        }

        /**
         * Reuses convertView when the list recycles one, keeping its child views in a ViewCache
         * tag so findViewById runs only on inflation.
         */
        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            String pos = String.valueOf(position);
            ViewCache cache = null;
            // 如果是第一次加载，没有缓存
            if (convertView == null) {
                // The inflated row is not attached to the parent; the ListView attaches it.
                convertView = inflater.inflate(R.layout.item_ac0030, null);

                cache = new ViewCache();
                // 获取标题
                cache.tvAc003Title = (TextView)convertView.findViewById(R.id.tvAc0030Title);
                // 获取参加人数
                cache.tvTimes = (TextView)convertView.findViewById(R.id.tvTimes);
                // 获取发起人和发起日期
                cache.tvPromoter = (TextView)convertView.findViewById(R.id.tvPromoter);
                // 删除按钮
                cache.ivAc0030Delete = (ImageView)convertView.findViewById(R.id.ivAc0030Delete);
                // 状态
                cache.tvAdoptFlg = (TextView)convertView.findViewById(R.id.tvAdoptFlg);
                // The tag is the cache the else branch reads back when this view is recycled.
                convertView.setTag(cache);
            } else {
                cache = (ViewCache)convertView.getTag();
            }

            // Each row map has title, adoptFlg, promoter, launchDate and times; a missing key
            // throws on toString below.
            Map<String, Object> map = (Map<String, Object>)listData.get(position);

            // 绑定标题
            cache.tvAc003Title.setText(map.get("title").toString());
            // 绑定状态
            cache.tvAdoptFlg.setText(map.get("adoptFlg").toString());
            // 绑定发起人和发起日期
            cache.tvPromoter.setText(StringUtil.getJoinString(map.get("promoter").toString(),"发起于", map.get("launchDate").toString()));
            // 绑定参加人数
            int numPeople = map.get("times").toString().length();
            // numPeople is the digit count of the participant number; the spans below use it as
            // offsets into the joined text.
            cache.tvTimes.setText(StringUtil.getJoinString("共",map.get("times").toString(),"人加入"));
            // The text is copied into a SpannableString so parts of it can be coloured
            // independently.
            SpannableString span = new SpannableString(cache.tvTimes.getText());

            // Index 0 is gray. With times 12 numPeople is 2, so the orange span is [1,4) and the
            // last gray span [4,6); for the text 共12人加入 that colours 12人 orange and 加入 gray.
            span.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.gray)), 0, 1,
                    Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

            span.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.text_rgb_orange)), 1,
                    numPeople + 2, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

            span.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.gray)), numPeople + 2,
                    numPeople + 4, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

            cache.tvTimes.setText(span);

            positionMap.put(pos,convertView);

            // The delete button shows only when the row's creator id matches this user's in-school
            // id, ignoring case, and delFlg is "0"; because views are recycled, every path sets
            // the visibility explicitly.
            if (StringUtil.isEqualsIgnoreCase((String)map.get("XQ_IN_SCH_ID"),
                    AC0030.this.getInSchId())) {
                // 如果是兴趣圈发起人就显示删除按钮
                if (StringUtil.isEquals(map.get("delFlg").toString(), "0")) {
                    cache.ivAc0030Delete.setVisibility(View.VISIBLE);
                }
                else {
                    cache.ivAc0030Delete.setVisibility(View.GONE);
                }
            }
            else {
                cache.ivAc0030Delete.setVisibility(View.GONE);
            }

            // A final copy of the cache so the click listener can read this row's status text when
            // tapped.
            final ViewCache cacheRef = cache;
            // 删除兴趣圈
            cache.ivAc0030Delete.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    AlertDialog.Builder builder = new AlertDialog.Builder(AC0030.this);
                    // The confirmation text is picked from the status shown in the row: "1" uses
                    // one message resource and every other value the other, both built through
                    // getMessage("_0009", ...).
                    if(StringUtil.isEquals(cacheRef.tvAdoptFlg.getText().toString(), "1")){
                        builder.setMessage(AC0030.this.getMessage("_0009", AC0030.this.getResources().getString(R.string.v10008)));
                    }
                    else {
                        builder.setMessage(AC0030.this.getMessage("_0009", AC0030.this.getResources().getString(R.string.v10007)));
                    }

                    builder.setPositiveButton("确认", new android.content.DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            // 删除圈子
                            String circleId=(String)map.get("circleId");
                            // A new JSONObject is used so the shared list request `param` is not
                            // disturbed; the deleteCircle reply resets and reloads the list.
                            JSONObject param = new JSONObject();
                            AC0030.this.setJSONObjectItem(param,"KEY_CIRCLE_ID",circleId);
                            WebServiceTool wst = new WebServiceTool(AC0030.this, param, "wc0030",
                                    "deleteCircle");
                            wst.setOnResultReceivedListener(AC0030.this);
                            asyncThreadPool.execute(wst);
                        }
                    });

                    builder.setNegativeButton("取消", new android.content.DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                        }
                    });
                    builder.show();
                }
            });

            positionMap.put(pos,convertView);

            return convertView;
        }

        /**
         * Holds a row's child views so a recycled row can be rebound without looking them up
         * again.
         */
        public final class ViewCache {

            // 标题
            public TextView tvAc003Title;
            // 参加人数
            public TextView tvTimes;
            // 发起人
            public TextView tvPromoter;
            // 删除按钮
            public ImageView ivAc0030Delete;
            // 状态
            public TextView tvAdoptFlg;
        }
    }

    // popupWindow消失事件
    private class filterDismissListener implements PopupWindow.OnDismissListener {
        /**
         * Restores the screen when the filter popup closes however it was closed, whether by Ok, a
         * tap outside or back.
         */
        @Override
        public void onDismiss() {
            // backgroundAlpha sets the gray background even for 1f, so the next line must run
            // after it to clear that background.
            backgroundAlpha(1f);
            findViewById(R.id.llActivity).setBackgroundResource(0);
            // 向下箭头
            Drawable drawable = getResources().getDrawable(R.drawable.common_filter_down);
            drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
            mtvFilter.setCompoundDrawables(null,null, drawable,null);
            mtvFilter.setTextColor(getResources().getColor(R.color.gray));
        }
    }

    private class orderDismissListener implements PopupWindow.OnDismissListener {
        @Override
        public void onDismiss() {
            // 向下箭头
            backgroundAlpha(1f);
            // Same order as in filterDismissListener: restore alpha, then clear the gray
            // background that backgroundAlpha just set.
            findViewById(R.id.llActivity).setBackgroundResource(0);
            Drawable drawable = getResources().getDrawable(R.drawable.common_filter_down);
            drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
            mtvOrder.setCompoundDrawables(null,null, drawable,null);
            mtvOrder.setTextColor(getResources().getColor(R.color.gray));
        }
    }

    // 设置Alpha
    private void backgroundAlpha(final float bgAlpha) {
        // Always sets the gray background whatever the alpha, so callers that restore full opacity
        // clear the background themselves afterwards.
        findViewById(R.id.llActivity).setBackgroundResource(R.color.gray);
        mListView.setAlpha(bgAlpha);
    }

    /**
     * Handles every web service reply; a reply equal to "SYSTEM_ERR" is ignored entirely, so the
     * list and paging stay as they were.
     */
    @Override
    public void onResultReceived(String retJson, String wsMethod) {
        if (!StringUtil.isEquals(retJson, "SYSTEM_ERR")) {// 如果请求没有系统错误
            switch (wsMethod) {
            // 兴趣圈列表
            case "findCircleChat":
            // Both list methods return the same paging DTO, so they share one handler.
            case "screeningCircle":
                // 分页信息
                Wc0030CircleChatPagingDto pagingDto = (Wc0030CircleChatPagingDto) WSHelper.getResData(retJson,
                        new TypeToken<Wc0030CircleChatPagingDto>() {
                        }.getType());

                // 总页数
                mTotalPages = pagingDto.totalPageNo;

                // This reference is replaced by the reply's list, so the mlistInfo.clear() calls
                // during resets act on the last received page.
                mlistInfo = pagingDto.detailDtoList;

                // A page with no entries hides the list and shows the server's noData text
                // instead; rows already held are left in `list`.
                if (mlistInfo.size() > 0) {
                    mtvNoData.setVisibility(View.GONE);
                    mListView.setVisibility(View.VISIBLE);

                    // mListData now refers to the accumulated `list`.
                    mListData = getListData(mlistInfo);

                    // 第一頁： 上側はFootAdapteの有無を判断して、とりあえず追加しない。（続くページがあることを想定して、新しいFoot Adapterを追加する。
                    // addFooterViewの場合、当method呼び出す前にすでに追加終わったからこの場合はAdapterを追加できるようにFootAdapterが必要）。
                    // 下側は現在のページ数字とtotal pagesと一致かどうかチェック、違うなら追加する。
                    //
                    // 第2ページ目以降: 上側Adapterを判断ーーーー 最終checkでtotal pageかどうか。同じなら、Footerを削除する。
                    // 下側始終チェック。同じなら、既にあるfooterAdapterでlistviewを描画する。
                    if (mListView.getFooterViewsCount() == 0) {
                        // Adds the footer only when more pages are expected: with total 3, page 1
                        // or 2 adds it, page 3 does not, and page 1 with total 0 does not. The
                        // load-more click removes the footer, so after it this branch decides
                        // again.
                        if (mCurrentPageNo != mTotalPages
                                && !(mCurrentPageNo == 1 && mTotalPages == 0)) {
                            // The footer is added as not selectable, so it does not count as a
                            // selectable item.
                            mListView.addFooterView(mFooter, null, false);
                        }
                    }
                    else {
                        // The footer is still attached only if the list was reset without a
                        // load-more click; it is removed once the current page is the last.
                        if (mCurrentPageNo == mTotalPages) {
                            mListView.removeFooterView(mFooter);
                        }
                    }

                    // A new adapter is built after a reset; for later pages the existing adapter
                    // already holds `list`, so a notify shows the appended rows.
                    if (mIsListInited) {
                        mIsListInited = false;
                        // Constructed with mListData, which is the accumulated `list` at this
                        // point.
                        mAdapter = new CircleListAdapter(
                                this, mListData,
                                R.layout.item_ac0030,
                                new String[]{"title", "promoter", "times",
                                        "adoptFlg"},
                                new int[]{R.id.tvAc0030Title,
                                        R.id.tvPromoter,
                                        R.id.tvTimes,
                                        R.id.tvAdoptFlg});
                        mListView.setAdapter(mAdapter);
                    }
                    else {
                        mAdapter.notifyDataSetChanged();
                    }
                }
                else {// 没有兴趣圈信息
                    // The no-data text comes from the reply rather than a local string.
                    mtvNoData.setVisibility(View.VISIBLE);
                    mtvNoData.setText(pagingDto.noData);
                    mListView.setVisibility(View.GONE);
                }

                break;
            // 删除兴趣圈
            case "deleteCircle":

                // After a delete, the list is rebuilt from page 1 with the current sort, filter
                // and title in param.
                mIsListInited = true;
                // 清除列表数据
                mListData.clear();
                mlistInfo.clear();
                mTotalPages = 0;
                mCurrentPageNo = 1;
                // 刷新兴趣圈列表
                this.findCircleChat();

                break;
            }
        }
    }

    /**
     * Refreshes the badge when returning to this screen; it reads this activity's own intent extra
     * each time.
     */
    @Override
    protected void onRestart() {
        super.onRestart();
        this.setRedPoint();
    }

    /**
     * Replies are told apart mainly by resultCode, since most screens are started with request
     * code 1: 1 is a chosen search title, 2 a type filter, 3 a status filter, 4 a reload request.
     * Request code 2 with any other result is a search screen closed without choosing.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 搜索未选择标题返回时重新获取列表
        if (requestCode == 2 && resultCode != 1) {
            // The list was cleared when the search box was tapped, so the notify empties the
            // display before page 1 is fetched again with the unchanged param.
            if (mAdapter != null) {
                mAdapter.notifyDataSetChanged();
            }
            // mFlgFrom is left as it was, so the same list method is used as before the search
            // screen opened.
            findCircleChat();
            return;
        }
        // A chosen title comes in the extra "FT-XIAOQI_WS"; data must be non-null with extras
        // here. Paging was already reset when the search box was tapped.
        if (resultCode == 1){

            mSearchTitle = data.getExtras().getString("FT-XIAOQI_WS");
            metSearch.setText(mSearchTitle);
            // 搜索框值
            super.setJSONObjectItem(param, "KEY_TITLE", mSearchTitle);
            // 搜索的时候清除筛选
            this.mFilterStatus = null;
            // Searching clears both filters, in the fields, in the popup labels and in param, so
            // the search runs against the unfiltered list.
            this.mFilterType = null;
            this.mtvAc0030Type.setText(this.getResources().getText(R.string.common_all));
            this.mtvAc0030Status.setText(this.getResources().getText(R.string.common_all));
            // 搜索的时候清除筛选
            super.setJSONObjectItem(param, "KEY_FILTER_STATUS", null);
            super.setJSONObjectItem(param, "KEY_FILTER_TYPE", null);

            // resultCode is 1 in this branch, so this selects the plain findCircleChat method.
            this.mFlgFrom = resultCode;// 赋值为搜索请求

            // The title and cleared filters are already in param; this fetch starts from page 1.
            this.findCircleChat();
        }
        else if(resultCode == 2){// 如果返回的是筛选请求

            // 调用类型筛选画面带回来的筛选值

            this.mFilterType = data.getExtras().getString(
                    "KEY_FILTER_TYPE");
            // 设置筛选类型文本控件的值
            if (StringUtil.isEquals(this.mFilterType, "1")) {
                // Filter type "1", "2" and "3" have their own labels; any other value, including
                // "0" and null, shows "all".
                this.mtvAc0030Type.setText(this.getResources()
                        .getText(R.string.ac0030_i_create));
            }
            else if (StringUtil.isEquals(this.mFilterType, "2")) {
                this.mtvAc0030Type.setText(this.getResources()
                        .getText(R.string.ac0030_i_joined));
            }
            else if (StringUtil.isEquals(this.mFilterType, "3")) {
                this.mtvAc0030Type.setText(this.getResources()
                        .getText(R.string.ac0030_not_in));
            }
            else { // “全部”时
                this.mtvAc0030Type.setText(this.getResources()
                        .getText(R.string.common_all));
            }
            // 筛选类型等于0时，清除请求中的筛选类型值
            if (StringUtil.isEquals(this.mFilterType, "0")) {
                // Type "0" means all types and removes the key from the request; any other value
                // is sent as is. No fetch happens until Ok is tapped in the filter popup.
                super.setJSONObjectItem(param, "KEY_FILTER_TYPE", null);
            }
            else {
                super.setJSONObjectItem(param,
                        "KEY_FILTER_TYPE",
                        this.mFilterType);
            }
        }
        else if(resultCode == 3){// 如果返回的是筛选请求

            // 调用状态筛选画面带回来的筛选值
            this.mFilterStatus = data.getExtras().getString(
                    "KEY_FILTER_STATUS");

            // 设置筛选状态文本控件的值
            if (StringUtil.isEquals(this.mFilterStatus, "1")) {
                // Status "1", "2" and "3" map to open, applying and closed labels; anything else
                // shows "all".
                this.mtvAc0030Status.setText("开放中");
            }
            else if (StringUtil.isEquals(this.mFilterStatus, "2")) {
                this.mtvAc0030Status.setText("申请中");
            }
            else if (StringUtil.isEquals(this.mFilterStatus, "3")){
                this.mtvAc0030Status.setText("已关闭");
            }
            else{
                this.mtvAc0030Status.setText(this.getResources()
                        .getText(R.string.common_all));
            }
            // 筛选状态等于0时，清除请求中的筛选状态值
            if (StringUtil.isEquals(this.mFilterStatus, "0")) {
                // Status "0" removes the key from param, as with type "0"; the fetch again waits
                // for the Ok tap.
                super.setJSONObjectItem(param, "KEY_FILTER_STATUS", null);
            }
            else {
                super.setJSONObjectItem(param,
                        "KEY_FILTER_STATUS",
                        this.mFilterStatus);
            }
        }else if(resultCode == 4){

            // 清除列表数据
            mListData.clear();
            // resultCode 4 resets the list and reloads page 1 with the current param.
            mlistInfo.clear();
            mTotalPages = 0;
            mCurrentPageNo = 1;
            mIsListInited = true;
            findCircleChat();
        }
    }

    /**
     * All tab icons and labels go back to unselected each time the screen resumes, clearing the
     * highlight set when a tab was tapped before navigating.
     */
    @Override
    protected void onResume() {
        this.restoreBottomNavigationButtons();
        super.onResume();
    }

    /**
     * Sets all four tabs to the unselected icon and gray text.
     */
    private void restoreBottomNavigationButtons(){
        mivHomePage.setImageResource(R.drawable.common_tabbar_button_home_unselected);
        mtvHomepage.setTextColor(this.getResources().getColor(R.color.gray));
        mivCourseSchedule.setImageResource(R.drawable.sch_tabbar_button_lesson_unselected);
        mtvLearnCourses.setTextColor(this.getResources().getColor(R.color.gray));
        mivRes.setImageResource(R.drawable.common_tabbar_button_resource_unselected);
        mtvResources.setTextColor(this.getResources().getColor(R.color.gray));
        mivMeSelf.setImageResource(R.drawable.common_tabbar_button_me_unselected);
        mtvMyself.setTextColor(this.getResources().getColor(R.color.gray));
    }

    /**
     * Shows the notification badge from the intent's notificationNum extra, where -1 means absent.
     */
    private void setRedPoint() {
        // For example, 150 shows "99+" in the second badge view, 7 shows "7" in the first, and 0
        // or -1 hides both.
        int notificationNum = this.getIntent().getIntExtra("notificationNum",  -1);
        // 显示通知数
        if (notificationNum > 0) {
            if (notificationNum > 99) {
                mtvMyNoticeNum2.setVisibility(View.VISIBLE);
                mtvMyNoticeNum.setVisibility(View.GONE);
                mtvMyNoticeNum2.setText("99+");
            }
            else {
                mtvMyNoticeNum2.setVisibility(View.GONE);
                mtvMyNoticeNum.setVisibility(View.VISIBLE);
                mtvMyNoticeNum.setText(String.valueOf(notificationNum));
            }
        }else {
            // Zero, negative or missing counts hide both badges.
            mtvMyNoticeNum.setVisibility(View.GONE);
            mtvMyNoticeNum2.setVisibility(View.GONE);
        }
    }
}
