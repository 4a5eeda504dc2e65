/*
 * Shows a paged list of one student's practice reports, either daily, weekly or monthly, chosen by
 * the "prcKbn" extra ("1", "2" or "3"), and opens detail, add and filter screens from it. Each
 * fetch writes paging, sort and filter keys into the shared JSON object param and sends it to one
 * "ws0040" web-service method on the background pool. The reply comes back through
 * onResultReceived, which appends the page to the matching mFinal*List and drives the footer, the
 * empty-data text and the adapter. The order popup, the filter popup's OK button and a result code
 * of 3 all follow one reset sequence: clear the lists, go back to page 1, set mIsListInited, then
 * fetch again.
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
import android.widget.BaseAdapter;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.com.fenlatro.xiaoqi.activity.SchBaseActivity;
import cn.com.fenlatro.xiaoqi.constants.json_key.WS0040JsonKey;
import cn.com.fenlatro.xiaoqi.constants.modules.AS004xConst;
import cn.com.fenlatro.xiaoqi.stu.dto.ws0040.Ws0040DailyInfoDto;
import cn.com.fenlatro.xiaoqi.stu.dto.ws0040.Ws0040DailyPagingDto;
import cn.com.fenlatro.xiaoqi.stu.dto.ws0040.Ws0040MonthInfoDto;
import cn.com.fenlatro.xiaoqi.stu.dto.ws0040.Ws0040MonthPagingDto;
import cn.com.fenlatro.xiaoqi.stu.dto.ws0040.Ws0040TermWeekDto;
import cn.com.fenlatro.xiaoqi.stu.dto.ws0040.Ws0040WeekInfoDto;
import cn.com.fenlatro.xiaoqi.stu.dto.ws0040.Ws0040WeekPagingDto;
import cn.com.fenlatro.xiaoqi.util.DateUtil;
import cn.com.fenlatro.xiaoqi.util.StringUtil;
import cn.com.fenlatro.xiaoqi.util.WebServiceTool;
import cn.com.fenlatro.xiaoqi.ws.WSHelper;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

import zenlaria.stu.a.R;

/**
 * Acts as its own click and web-service result listener. Only one of the three adapters and
 * accumulated lists is in use for a given prcKbn, but the reset paths clear all three.
 */
@SuppressLint("InflateParams")
public class AS0042 extends SchBaseActivity implements AS004xConst, WS0040JsonKey {
    private RelativeLayout mrlOrder;
    private RelativeLayout mrlFilter;
    private TextView mtvTitle;
    private ImageButton mibBackOrMenu;
    private ImageButton mibAddOrEdit;
    private ListView mlvMyReport;
    private View mFooter;
    private TextView mtvNoData;
    private TextView mtvOrder;
    private TextView mtvFilter;
    private PopupWindow mPopupOrder;
    private PopupWindow mPopupFilter;
    /**
     * When true, the next successful reply builds a new adapter and attaches it to the list. It is
     * set to true at start-up and on every reset, and set back to false once the adapter exists.
     */
    private boolean mIsListInited;
    /**
     * Read once in initData and never changed afterwards. Each branch in the class compares it
     * against "1", "2" and "3", and any other value matches no branch, so no fetch happens.
     */
    private String mPrcKbn;
    private String mTermBeginDate;
    private String mTermEndDate;
    /**
     * Forwarded unchanged to the add screen in weekly mode only.
     */
    private List<Ws0040TermWeekDto> mTermWeekDtoList;

    private TextView mtvOrderAs0042PrcDate;
    private TextView mtvCmpEvaluateNewest;
    private TextView mtvSchEvaluateNewest;
    private LinearLayout mllAs0042EvaluateStatus;
    private LinearLayout mllAs0042PrcDate;
    private TextView mtvAs0042PrcDateTitle;
    private TextView mtvAs0042EvaluateStatus;
    private TextView mtvAs0042PrcDate;
    private TextView mtvAs0042Ok;
    private Ws0040DailyPagingDto ws0040DailyPagingDto;
    private List<Ws0040DailyInfoDto> mDailyInfoList;
    private DailyListViewAdapter mDailyListViewAdapter;
    private Ws0040WeekPagingDto ws0040WeeklyPagingDto;
    private List<Ws0040WeekInfoDto> mWeekInfoList;
    private Ws0040MonthPagingDto ws0040MonthlyPagingDto;
    private List<Ws0040MonthInfoDto> mMonthInfoList;
    private WeeklyListViewAdapter mWeeklyListViewAdapter;
    private MonthlyListViewAdapter mMonthlyListViewAdapter;
    /**
     * One-based index of the last page requested. The footer button increments it, and each reset
     * returns it to 1.
     */
    private int mCurrentPageNo = 1;
    /**
     * Holds every page received so far in daily mode. It is cleared in place rather than replaced
     * because the adapter and the item-click listener read this same instance through AS0042.this.
     */
    private List<Ws0040DailyInfoDto> mFinalDailyList = new ArrayList<Ws0040DailyInfoDto>();
    private List<Ws0040MonthInfoDto> mFinalMonthlyList = new ArrayList<Ws0040MonthInfoDto>();
    private List<Ws0040WeekInfoDto> mFinalWeeklyList = new ArrayList<Ws0040WeekInfoDto>();

    /**
     * Null means no status filter. It takes the value returned by the status filter screen and is
     * passed back to that screen so the current choice is preselected.
     */
    private String mFilterStatus = null;
    private String mFilterFile = null;
    /**
     * Total page count from the latest reply. It is sent back as "total_pages" on the next request
     * and reset to 0 on every reset.
     */
    private int mTotalPages = 0;
    /**
     * Request body shared by every fetch. Keys written here stay in place between calls, so a sort
     * order or filter chosen earlier applies to every later page and reload until it is
     * overwritten.
     */
    private JSONObject param = new JSONObject();

    /**
     * Raw filter bounds returned by the date filter screens: dates in daily and monthly mode, week
     * numbers in weekly mode. They are sent as "KEY_FILTER_BEGIN" and "KEY_FILTER_END" and passed
     * back to the filter screens.
     */
    private String mEndDate = null;
    private String mBeginDate = null;

    /**
     * The order matters. initView must find every view first because initData starts the first
     * fetch and writes popup labels. Listeners are attached last, once all of those views exist.
     */
    @Override
    public void onIcCreate(Bundle savedInstanceState) {
        setContentView(R.layout.activity_as0042);
        initView(savedInstanceState);
        initData(savedInstanceState);
        setListeners();
    }

    /**
     * Undoes what the tvOrder click does: the dimmed, gray backdrop goes back to full opacity with
     * no background, and the order label's arrow and text colour return to their closed state. It
     * runs however the popup closes, whether by an outside touch or by a call to dismiss.
     */
    private class OrderDismissListener implements PopupWindow.OnDismissListener {

        @Override
        public void onDismiss() {
            findViewById(R.id.llPrc).setBackgroundResource(0);
            backgroundAlpha(1.0f);
            Drawable drawable = getResources().getDrawable(R.drawable.common_filter_down);
            drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
            mtvOrder.setCompoundDrawables(null, null, drawable, null);
            mtvOrder.setTextColor(getResources().getColor(R.color.gray));
        }

    }

    /**
     * Same restoration as OrderDismissListener, applied to the filter label instead of the order
     * label.
     */
    private class FilterDismissListener implements PopupWindow.OnDismissListener {

        @Override
        public void onDismiss() {
            findViewById(R.id.llPrc).setBackgroundResource(0);
            backgroundAlpha(1.0f);
            Drawable drawable = getResources().getDrawable(R.drawable.common_filter_down);
            drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
            mtvFilter.setCompoundDrawables(null, null, drawable, null);
            mtvFilter.setTextColor(getResources().getColor(R.color.gray));
        }

    }

    /**
     * Only looks up and configures views. It starts no fetch and attaches no listeners.
     */
    @Override
    public void initView(Bundle savedInstanceState) {
        this.mrlOrder = (RelativeLayout) findViewById(R.id.rlOrder);
        this.mrlFilter = (RelativeLayout) findViewById(R.id.rlFilter);

        this.mtvTitle = (TextView) findViewById(R.id.tvTitle);
        this.mibBackOrMenu = (ImageButton) findViewById(R.id.ibBackOrMenu);
        this.mibAddOrEdit = (ImageButton) findViewById(R.id.ibAddOrEdit);
        this.mibAddOrEdit.setImageResource(R.drawable.common_new_built);

        this.mlvMyReport = (ListView) findViewById(R.id.lvMyReport);

        // Inflated here but not yet added to the list. onResultReceived adds or removes it
        // depending on how many pages remain.
        this.mFooter = View.inflate(this, R.layout.list_footer, null);
        this.mtvNoData = (TextView) findViewById(R.id.tvNoData);
        this.mtvOrder = (TextView) findViewById(R.id.tvOrder);
        this.mtvFilter = (TextView) findViewById(R.id.tvFilter);

        // Init popupWindow
        View popupOrderView = getLayoutInflater().inflate(R.layout.popup_as0042_order, null);
        // The final true makes the popup focusable, so it takes touches and the back key while it
        // is shown.
        this.mPopupOrder = new PopupWindow(popupOrderView, ViewGroup.LayoutParams.MATCH_PARENT,
            ViewGroup.LayoutParams.WRAP_CONTENT, true);
        // A non-null background, here fully transparent, is what lets the outside-touch setting
        // below dismiss the popup.
        this.mPopupOrder.setBackgroundDrawable(new ColorDrawable(0));
        this.mPopupOrder.setAnimationStyle(R.style.popwindow_drop_down_style);
        this.mPopupOrder.setTouchable(true);
        this.mPopupOrder.setOutsideTouchable(true);
        mPopupOrder.setOnDismissListener(new OrderDismissListener());

        View popupFilterView = getLayoutInflater().inflate(R.layout.popup_as0042_filter, null);
        this.mPopupFilter = new PopupWindow(popupFilterView, ViewGroup.LayoutParams.MATCH_PARENT,
            ViewGroup.LayoutParams.WRAP_CONTENT, true);
        this.mPopupFilter.setAnimationStyle(R.style.popwindow_drop_down_style);
        this.mPopupFilter.setBackgroundDrawable(new ColorDrawable(0));
        this.mPopupFilter.setTouchable(true);
        this.mPopupFilter.setOutsideTouchable(true);
        mPopupFilter.setOnDismissListener(new FilterDismissListener());

        // These views live inside the popup layouts, so they must be found on the inflated popup
        // views; findViewById on the activity would not find them.
        this.mtvOrderAs0042PrcDate = (TextView) popupOrderView.findViewById(R.id.tvAs0042OrderPrcDate);
        this.mtvCmpEvaluateNewest = (TextView) popupOrderView.findViewById(R.id.tvCmpEvaluateNewest);
        this.mtvSchEvaluateNewest = (TextView) popupOrderView.findViewById(R.id.tvSchEvaluateNewest);

        this.mllAs0042EvaluateStatus = (LinearLayout) popupFilterView
            .findViewById(R.id.llAs0042EvaluateStatus);
        this.mllAs0042PrcDate = (LinearLayout) popupFilterView.findViewById(R.id.llAs0042PrcDate);
        this.mtvAs0042PrcDateTitle = (TextView) popupFilterView.findViewById(R.id.tvAs0042PrcDateTitle);
        this.mtvAs0042EvaluateStatus = (TextView) popupFilterView
            .findViewById(R.id.tvAs0042EvaluateStatus);
        this.mtvAs0042PrcDate = (TextView) popupFilterView.findViewById(R.id.tvAs0042PrcDate);
        this.mtvAs0042Ok = (TextView) popupFilterView.findViewById(R.id.tvAs0042Ok);
    }

    /**
     * The calls assume the launching intent carries a "bundle" extra; getBundleExtra returns null
     * without it, and the chained getString would then fail. The term dates and term weeks are
     * only stored here and forwarded later to the add and filter screens.
     */
    @Override
    public void initData(Bundle savedInstanceState) {
        Intent intent = getIntent();
        this.mPrcKbn = intent.getBundleExtra("bundle").getString("prcKbn");
        this.mTermBeginDate = intent.getStringExtra("termBeginDate");
        this.mTermEndDate = intent.getStringExtra("termEndDate");
        // Unchecked cast of the serialized extra. It stays null if the sender did not include
        // "termWeeks".
        this.mTermWeekDtoList = (List<Ws0040TermWeekDto>) intent.getSerializableExtra("termWeeks");

        // Must be set before initPrcInfo so that the first reply creates and attaches the adapter.
        mIsListInited = true;

        initPrcInfo();
        // 设置标题 日实践、周实践、月实践
        if (StringUtil.isEquals(mPrcKbn, "1")) {
            this.mtvAs0042PrcDateTitle.setText(getResources().getString(R.string.as0042_prc_day));
            this.mtvOrderAs0042PrcDate.setText(getResources().getString(R.string.as0042_prc_day));
        } else if (StringUtil.isEquals(mPrcKbn, "2")) {
            this.mtvAs0042PrcDateTitle.setText(getResources().getString(R.string.as0042_prc_week));
            this.mtvOrderAs0042PrcDate.setText(getResources().getString(R.string.as0042_prc_week));
        } else if (StringUtil.isEquals(mPrcKbn, "3")) {
            this.mtvAs0042PrcDateTitle.setText(getResources().getString(R.string.as0042_prc_month));
            this.mtvOrderAs0042PrcDate.setText(getResources().getString(R.string.as0042_prc_month));
        }
    }

    /**
     * Sets the screen title for the current mode, sends the first request for the current
     * mCurrentPageNo, and attaches the item-click listener. Reset paths call it again, so the
     * title and listener are set once more and one new request goes out each time.
     */
    public void initPrcInfo() {

        if (StringUtil.isEquals(mPrcKbn, "1")) {
            this.mtvTitle.setText(getResources().getString(R.string.title_activity_as0042_daily));
            initDailyInfo();
            mlvMyReport.setOnItemClickListener(new AdapterView.OnItemClickListener() {

                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    // The load-more footer is part of the list, so tapping it reports a position
                    // equal to the list size; this guard stops that tap from opening a detail
                    // screen.
                    if (position >= AS0042.this.mFinalDailyList.size()) {
                        return;
                    }
                    // Opens the detail screen for the tapped report, passing the mode and that
                    // report's rptId in a nested "bundle" extra, the same layout initData reads.
                    Intent dailyIntent = new Intent(AS0042.this, AS0043.class);
                    Bundle bundle = new Bundle();
                    bundle.putString("prcKbn", "1");
                    bundle.putString("rptId", AS0042.this.mFinalDailyList.get(position).rptId);
                    dailyIntent.putExtra("bundle", bundle);
                    AS0042.this.startActivity(dailyIntent);
                }

            });
        } else if (StringUtil.isEquals(mPrcKbn, "2")) {
            this.mtvTitle.setText(getResources().getString(R.string.title_activity_as0042_weekly));
            initWeeklyInfo();
            mlvMyReport.setOnItemClickListener(new AdapterView.OnItemClickListener() {

                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    if (position >= AS0042.this.mFinalWeeklyList.size()) {
                        return;
                    }
                    Intent weeklyIntent = new Intent(AS0042.this, AS0043.class);
                    Bundle bundle = new Bundle();
                    bundle.putString("prcKbn", "2");
                    bundle.putString("rptId", AS0042.this.mFinalWeeklyList.get(position).rptId);
                    weeklyIntent.putExtra("bundle", bundle);
                    AS0042.this.startActivity(weeklyIntent);
                }

            });
        } else if (StringUtil.isEquals(mPrcKbn, "3")) {
            this.mtvTitle.setText(getResources().getString(R.string.title_activity_as0042_monthly));
            initMonthlyInfo();
            mlvMyReport.setOnItemClickListener(new AdapterView.OnItemClickListener() {

                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    if (position >= AS0042.this.mFinalMonthlyList.size()) {
                        return;
                    }
                    Intent monthlyIntent = new Intent(AS0042.this, AS0043.class);
                    Bundle bundle = new Bundle();
                    bundle.putString("prcKbn", "3");
                    bundle.putString("rptId", AS0042.this.mFinalMonthlyList.get(position).rptId);
                    monthlyIntent.putExtra("bundle", bundle);
                    AS0042.this.startActivity(monthlyIntent);
                }

            });
        }
    }

    private void setListeners() {
        setOnClickListener();
    }

    /**
     * The activity handles every button and popup item in onClick, except the footer button, which
     * has its own listener.
     */
    @Override
    public void setOnClickListener() {

        this.mibBackOrMenu.setOnClickListener(this);
        this.mibAddOrEdit.setOnClickListener(this);
        this.mtvOrder.setOnClickListener(this);
        this.mtvFilter.setOnClickListener(this);

        this.mtvOrderAs0042PrcDate.setOnClickListener(this);
        this.mtvCmpEvaluateNewest.setOnClickListener(this);
        this.mtvSchEvaluateNewest.setOnClickListener(this);
        this.mllAs0042EvaluateStatus.setOnClickListener(this);
        this.mllAs0042PrcDate.setOnClickListener(this);
        this.mtvAs0042Ok.setOnClickListener(this);

        // Load-more: asks for the next page in the current mode. The reply appends that page to
        // the existing list instead of replacing it.
        this.mFooter.findViewById(R.id.btnLoadData).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Incremented before the fetch because the request builders read mCurrentPageNo.
                // For example, with page 1 of 3 showing, a tap sends "current_page_no" 2 and
                // "total_pages" 3.
                mCurrentPageNo += 1;
                if (StringUtil.isEquals(mPrcKbn, "1")) {
                    initDailyInfo();
                } else if (StringUtil.isEquals(mPrcKbn, "2")) {
                    initWeeklyInfo();
                } else if (StringUtil.isEquals(mPrcKbn, "3")) {
                    initMonthlyInfo();
                }
                // The footer is taken off straight away, so it cannot be tapped again while the
                // request is pending. onResultReceived adds it back if pages remain.
                mlvMyReport.removeFooterView(mFooter);
            }
        });

    }

    /**
     * Handles clicks on the title bar, the two popup triggers and the popup items. Sort and OK
     * clicks reset the list and refetch, while the filter rows only open filter screens whose
     * results arrive in onActivityResult.
     */
    @Override
    public void onClick(View v) {
        Intent intent = new Intent();
        switch (v.getId()) {
            case R.id.ibBackOrMenu:
                onBackPressed();
                break;
            // Every mode launches the same add screen with request code 3. onActivityResult looks
            // only at the result code, so the request code plays no part in what happens next.
            case R.id.ibAddOrEdit:// 添加实践
                intent.putExtra("termBeginDate", this.mTermBeginDate);
                intent.putExtra("termEndDate", this.mTermEndDate);
                if (StringUtil.isEquals(mPrcKbn, "1")) {
                    intent.setClass(this, AS0041.class);
                    Bundle bundle = new Bundle();
                    bundle.putString("prcKbn", "1");
                    intent.putExtra("bundle", bundle);
                    startActivityForResult(intent, 3);
                } else if (StringUtil.isEquals(mPrcKbn, "2")) {
                    intent.setClass(this, AS0041.class);
                    Bundle bundle = new Bundle();
                    bundle.putString("prcKbn", "2");
                    intent.putExtra("bundle", bundle);
                    // Only weekly mode forwards the term week list, cast to Serializable so it can
                    // go into the intent.
                    intent.putExtra("termWeeks", (Serializable) this.mTermWeekDtoList);
                    startActivityForResult(intent, 3);
                } else if (StringUtil.isEquals(mPrcKbn, "3")) {
                    intent.setClass(this, AS0041.class);
                    Bundle bundle = new Bundle();
                    bundle.putString("prcKbn", "3");
                    intent.putExtra("bundle", bundle);
                    startActivityForResult(intent, 3);
                }
                break;
            // Highlights the order label, flips its arrow up, shows the popup under the order bar
            // and dims the content. OrderDismissListener reverses all of this.
            case R.id.tvOrder:
                mtvOrder.setTextColor(getResources().getColor(R.color.orange_text));
                Drawable drawableOrder = getResources().getDrawable(R.drawable.common_filter_up);
                drawableOrder.setBounds(0, 0, drawableOrder.getMinimumWidth(),
                    drawableOrder.getMinimumHeight());
                mtvOrder.setCompoundDrawables(null, null, drawableOrder, null);
                mPopupOrder.showAsDropDown(mrlOrder);
                findViewById(R.id.llPrc).setBackgroundResource(R.color.gray);
                backgroundAlpha(0.5f);
                break;
            case R.id.tvFilter:
                mtvFilter.setTextColor(getResources().getColor(R.color.orange_text));
                Drawable drawableFilter = getResources().getDrawable(R.drawable.common_filter_up);
                drawableFilter.setBounds(0, 0, drawableFilter.getMinimumWidth(),
                    drawableFilter.getMinimumHeight());
                mtvFilter.setCompoundDrawables(null, null, drawableFilter, null);
                mPopupFilter.showAsDropDown(mrlFilter);
                findViewById(R.id.llPrc).setBackgroundResource(R.color.gray);
                backgroundAlpha(0.5f);
                break;
            // Opens the status filter screen with the current status. The returned value only
            // takes effect when OK in the filter popup is pressed.
            case R.id.llAs0042EvaluateStatus: // 修改状态过滤
                intent.setClass(this, AS0042FilterStatus.class);
                intent.putExtra("statusIntentKey", mFilterStatus);
                startActivityForResult(intent, 1);
                break;
            // Each mode has its own date filter screen. The weekly screen gets the week-number
            // bounds and mFilterFile, while the daily and monthly screens also get the term date
            // range.
            case R.id.llAs0042PrcDate: // 修改时间过滤
                if (StringUtil.isEquals(mPrcKbn, "1")) {
                    intent.setClass(this, AS0042FilterDaily.class);
                    intent.putExtra("beginTime", mBeginDate);
                    intent.putExtra("endTime", mEndDate);
                    intent.putExtra("termBeginDate", mTermBeginDate);
                    intent.putExtra("termEndDate", mTermEndDate);
                    startActivityForResult(intent, 2);
                } else if (StringUtil.isEquals(mPrcKbn, "2")) {
                    intent.setClass(this, AS0042FilterWeekly.class);
                    intent.putExtra("dateIntentKey", mFilterFile);
                    intent.putExtra("beginTime", mBeginDate);
                    intent.putExtra("endTime", mEndDate);
                    startActivityForResult(intent, 2);
                } else if (StringUtil.isEquals(mPrcKbn, "3")) {
                    intent.setClass(this, AS0042FilterMonthly.class);
                    intent.putExtra("beginTime", mBeginDate);
                    intent.putExtra("endTime", mEndDate);
                    intent.putExtra("termBeginDate", mTermBeginDate);
                    intent.putExtra("termEndDate", mTermEndDate);
                    startActivityForResult(intent, 2);
                }

                break;
            // Applies the filter values already written into param by onActivityResult. The paging
            // DTOs and lists are dropped, paging starts again from 1, and the list is refetched.
            case R.id.tvAs0042Ok:
                // clear list data
                ws0040DailyPagingDto = null;
                ws0040WeeklyPagingDto = null;
                ws0040MonthlyPagingDto = null;
                this.mFinalDailyList.clear();
                this.mFinalMonthlyList.clear();
                this.mFinalWeeklyList.clear();

                mTotalPages = 0;
                mCurrentPageNo = 1;
                mIsListInited = true;

                // Tells the adapters the lists are now empty before the new request goes out, so
                // the list view stops showing rows for items that were just cleared.
                notifyListAdapters();
                initPrcInfo();
                mPopupFilter.dismiss();
                break;
            // The three sort items share one pattern: highlight the chosen item, gray out the
            // other two, close the popup, reset the list, set "orderType" and refetch. This item
            // sends "1".
            case R.id.tvAs0042OrderPrcDate: // 按实践时间排序
                mtvOrderAs0042PrcDate.setTextColor(getBaseContext().getResources()
                    .getColorStateList(R.color.orange_text));
                mtvCmpEvaluateNewest.setTextColor(getBaseContext().getResources()
                    .getColorStateList(R.color.gray));
                mtvSchEvaluateNewest.setTextColor(getBaseContext().getResources()
                    .getColorStateList(R.color.gray));
                mPopupOrder.dismiss();

                // clear list data
                ws0040DailyPagingDto = null;
                ws0040WeeklyPagingDto = null;
                ws0040MonthlyPagingDto = null;
                this.mFinalDailyList.clear();
                this.mFinalMonthlyList.clear();
                this.mFinalWeeklyList.clear();
                mTotalPages = 0;
                mCurrentPageNo = 1;
                mIsListInited = true;

                notifyListAdapters();
                // Written after the reset and before initPrcInfo so the first-page request already
                // carries the new order. The value stays in param for every later page.
                super.setJSONObjectItem(param, "orderType", "1");
                initPrcInfo();
                break;
            // Same reset-and-refetch steps as the item above, with "orderType" "3".
            case R.id.tvSchEvaluateNewest: // 学校评价最新
                mtvSchEvaluateNewest.setTextColor(getBaseContext().getResources()
                    .getColorStateList(R.color.orange_text));
                mtvOrderAs0042PrcDate.setTextColor(getBaseContext().getResources()
                    .getColorStateList(R.color.gray));
                mtvCmpEvaluateNewest.setTextColor(getBaseContext().getResources()
                    .getColorStateList(R.color.gray));

                mPopupOrder.dismiss();

                // clear list data
                ws0040DailyPagingDto = null;
                ws0040WeeklyPagingDto = null;
                ws0040MonthlyPagingDto = null;
                this.mFinalDailyList.clear();
                this.mFinalMonthlyList.clear();
                this.mFinalWeeklyList.clear();

                mTotalPages = 0;
                mCurrentPageNo = 1;
                mIsListInited = true;
                notifyListAdapters();
                super.setJSONObjectItem(param, "orderType", "3");
                initPrcInfo();// 初始化
                break;
            // Same reset-and-refetch steps, with "orderType" "2".
            case R.id.tvCmpEvaluateNewest: // 企业评价最新
                mtvCmpEvaluateNewest.setTextColor(getBaseContext().getResources()
                    .getColorStateList(R.color.orange_text));
                mtvOrderAs0042PrcDate.setTextColor(getBaseContext().getResources()
                    .getColorStateList(R.color.gray));
                mtvSchEvaluateNewest.setTextColor(getBaseContext().getResources()
                    .getColorStateList(R.color.gray));
                mPopupOrder.dismiss();
                // clear list data
                ws0040DailyPagingDto = null;
                ws0040WeeklyPagingDto = null;
                ws0040MonthlyPagingDto = null;
                this.mFinalDailyList.clear();
                this.mFinalMonthlyList.clear();
                this.mFinalWeeklyList.clear();

                mTotalPages = 0;
                mCurrentPageNo = 1;
                mIsListInited = true;
                notifyListAdapters();
                super.setJSONObjectItem(param, "orderType", "2");
                initPrcInfo();
                break;
            default:
                break;
        }
    }

    /**
     * Dims the content behind a popup window.
     */
    public void backgroundAlpha(float bgAlpha) {
        findViewById(R.id.llPrc).setAlpha(bgAlpha);
    }

    /**
     * Skips adapters that were never created, which covers the two modes not in use.
     */
    private void notifyListAdapters() {
        if (mDailyListViewAdapter != null) {
            mDailyListViewAdapter.notifyDataSetChanged();
        }
        if (mWeeklyListViewAdapter != null) {
            mWeeklyListViewAdapter.notifyDataSetChanged();
        }
        if (mMonthlyListViewAdapter != null) {
            mMonthlyListViewAdapter.notifyDataSetChanged();
        }
    }

    /** ---------------------------------日实践------------------------------------------------- */
    private void initDailyInfo() {
        // Page 1 of a fresh load sends "total_pages" 0, because every reset sets mTotalPages to 0.
        // The request runs on the base class's pool, and its reply is delivered to
        // onResultReceived under the method name "getDailyInfo".
        super.setJSONObjectItem(param, "total_pages", String.valueOf(mTotalPages));
        super.setJSONObjectItem(param, "current_page_no", String.valueOf(mCurrentPageNo));

        WebServiceTool webServiceTool = new WebServiceTool(this, param, "ws0040",
            "getDailyInfo");
        webServiceTool.setOnResultReceivedListener(this);
        asyncThreadPool.execute(webServiceTool);
    }

    /** ---------------------------------月实践------------------------------------------------- */
    private void initMonthlyInfo() {
        // Same as the daily request, but the reply comes back under "getMonthlyInfo".
        super.setJSONObjectItem(param, "total_pages", String.valueOf(mTotalPages));
        super.setJSONObjectItem(param, "current_page_no", String.valueOf(mCurrentPageNo));

        WebServiceTool webServiceTool = new WebServiceTool(this, param, "ws0040",
            "getMonthlyInfo");
        webServiceTool.setOnResultReceivedListener(this);
        asyncThreadPool.execute(webServiceTool);
    }

    /** ---------------------------------周实践------------------------------------------------- */
    private void initWeeklyInfo() {
        // Only the weekly request also sends the student's school year and term ids, taken from
        // the base class's student DTO on each call.
        super.setJSONObjectItem(param, "total_pages", String.valueOf(mTotalPages));
        super.setJSONObjectItem(param, "current_page_no", String.valueOf(mCurrentPageNo));
        super.setJSONObjectItem(param, "schYearId", super.getStuDto().schYear);
        super.setJSONObjectItem(param, "termId", super.getStuDto().termId);

        WebServiceTool webServiceTool = new WebServiceTool(this, param, "ws0040",
            "getWeeklyInfo");
        webServiceTool.setOnResultReceivedListener(this);
        asyncThreadPool.execute(webServiceTool);
    }

    /**
     * Branches on resultCode, not requestCode. 1 means a status filter came back, 2 means a date
     * filter came back, and 3 triggers a full reset and reload. These values differ from RESULT_OK
     * (-1) and RESULT_CANCELED (0), so a plain OK or cancel result falls through every branch.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == 1) { // popuwindow -- 过滤 Status
            // Reads the extras from data without checking them, so this branch expects the filter
            // screen to always return an intent.
            mFilterStatus = data.getExtras().getString("statusIntentKey"); // 获取
            // An empty choice is stored as null and labelled with the common "all" text. Values
            // "1" to "4" pick the school or company evaluated and not-evaluated labels, and any
            // other value leaves the label unchanged.
            if (StringUtil.isEmpty(mFilterStatus)) {
                mFilterStatus = null;
                mtvAs0042EvaluateStatus.setText(getResources().getString(R.string.common_all));
            } else if (StringUtil.isEquals(mFilterStatus, "1")) {
                mtvAs0042EvaluateStatus
                    .setText(getResources().getString(R.string.as0042_sch_evaluate_yes));
            } else if (StringUtil.isEquals(mFilterStatus, "2")) {
                mtvAs0042EvaluateStatus
                    .setText(getResources().getString(R.string.as0042_sch_evaluate_no));
            } else if (StringUtil.isEquals(mFilterStatus, "3")) {
                mtvAs0042EvaluateStatus
                    .setText(getResources().getString(R.string.as0042_cmp_evaluate_yes));
            } else if (StringUtil.isEquals(mFilterStatus, "4")) {
                mtvAs0042EvaluateStatus
                    .setText(getResources().getString(R.string.as0042_cmp_evaluate_no));
            }
            // Only updates the request body. The list is refetched when OK in the filter popup is
            // pressed.
            super.setJSONObjectItem(param, "evaluateFlg", mFilterStatus);

        } else if (resultCode == 2) { // popuwindow -- 过滤 Time

            // In daily and monthly mode the raw dates are kept for the request and converted with
            // DateUtil.changeDisplayDate only for the label.
            if (StringUtil.isEquals(mPrcKbn, "1")) {
                mBeginDate = data.getExtras().getString("beginTime"); // 获取
                String beginDate = DateUtil.changeDisplayDate(this.mBeginDate, "-");
                mEndDate = data.getExtras().getString("endTime"); // 获取
                String endDate = DateUtil.changeDisplayDate(this.mEndDate, "-");

                // The label depends on which bounds are set: neither gives "all", only the begin
                // gives begin plus "以后", only the end gives end plus "以前", and both give "begin ~
                // end".
                if (StringUtil.isEmpty(beginDate) && StringUtil.isEmpty(endDate)) { // 显示
                    mtvAs0042PrcDate.setText(getResources().getText(R.string.common_all));
                } else if (StringUtil.isEmpty(endDate)) {
                    mtvAs0042PrcDate.setText(new StringBuilder(beginDate).append("以后").toString());
                } else if (StringUtil.isEmpty(beginDate)) {
                    mtvAs0042PrcDate.setText(new StringBuilder(endDate).append("以前").toString());
                } else {
                    mtvAs0042PrcDate
                        .setText(StringUtil.getJoinString(beginDate, " ", "~", " ", endDate));
                }
                super.setJSONObjectItem(param, "KEY_FILTER_BEGIN", this.mBeginDate);
                super.setJSONObjectItem(param, "KEY_FILTER_END", this.mEndDate);
            } else if (StringUtil.isEquals(mPrcKbn, "2")) { // 周实践时间控制
                mBeginDate = data.getExtras().getString("beginTime");
                mEndDate = data.getExtras().getString("endTime");

                if (StringUtil.isEmpty(mBeginDate) && StringUtil.isEmpty(mEndDate)) {
                    mtvAs0042PrcDate.setText(getResources().getText(R.string.common_all));
                } else {
                    String beginDate = "";
                    String endDate = "";

                    if (!StringUtil.isEmpty(this.mBeginDate)) {
                        beginDate = StringUtil.getJoinString(super.getStuDto().termNm, "第",
                            this.mBeginDate, "周");
                    }
                    if (!StringUtil.isEmpty(this.mEndDate)) {
                        endDate = StringUtil.getJoinString(super.getStuDto().termNm, "第",
                            this.mEndDate, "周");
                    }
                    // Reaching this point means at least one bound is set, so an empty endDate
                    // means only the begin bound was chosen.
                    if (StringUtil.isEmpty(endDate)) {
                        mtvAs0042PrcDate.setText(new StringBuilder(beginDate).append("以后").toString());
                    } else if (StringUtil.isEmpty(beginDate)) {
                        mtvAs0042PrcDate.setText(new StringBuilder(endDate).append("以前").toString());
                    } else {
                        mtvAs0042PrcDate
                            .setText(StringUtil.getJoinString(beginDate, " ", "~", " ", endDate));
                    }
                }
                // The raw week numbers are sent, not the display strings built above.
                super.setJSONObjectItem(param, "KEY_FILTER_BEGIN", this.mBeginDate);
                super.setJSONObjectItem(param, "KEY_FILTER_END", this.mEndDate);
            } else if (StringUtil.isEquals(mPrcKbn, "3")) { // 月实践时间控制
                mBeginDate = data.getExtras().getString("beginTime"); // 获取
                String beginDate = DateUtil.changeDisplayDate(this.mBeginDate, "-");
                mEndDate = data.getExtras().getString("endTime"); // 获取
                String endDate = DateUtil.changeDisplayDate(this.mEndDate, "-");

                if (StringUtil.isEmpty(beginDate) && StringUtil.isEmpty(endDate)) { // 显示
                    mtvAs0042PrcDate.setText(getResources().getText(R.string.common_all));
                } else if (StringUtil.isEmpty(endDate)) {
                    mtvAs0042PrcDate.setText(new StringBuilder(beginDate).append("以后").toString());
                } else if (StringUtil.isEmpty(beginDate)) {
                    mtvAs0042PrcDate.setText(new StringBuilder(endDate).append("以前").toString());
                } else {
                    mtvAs0042PrcDate
                        .setText(StringUtil.getJoinString(beginDate, " ", "~", " ", endDate));
                }
                super.setJSONObjectItem(param, "KEY_FILTER_BEGIN", this.mBeginDate);
                super.setJSONObjectItem(param, "KEY_FILTER_END", this.mEndDate);
            }
        } else if (resultCode == 3) {// 回到本页面，清空list数据，并加载数据
            // Same reset as the OK and sort actions, but no popup is open here and no filter or
            // order key in param is changed.
            ws0040DailyPagingDto = null;
            ws0040WeeklyPagingDto = null;
            ws0040MonthlyPagingDto = null;
            this.mFinalDailyList.clear();
            this.mFinalMonthlyList.clear();
            this.mFinalWeeklyList.clear();
            notifyListAdapters();
            mTotalPages = 0;
            mCurrentPageNo = 1;
            mIsListInited = true;
            initPrcInfo();
        }
    }

    /**
     * Takes replies from all three page requests, keyed by method name. A reply of "SYSTEM_ERR" is
     * ignored and leaves both the list and the paging state as they were.
     */
    @Override
    public void onResultReceived(String retJson, String wsMethod) {
        if (wsMethod != null) {
            switch (wsMethod) {
                case "getDailyInfo":
                    if (!StringUtil.isEquals(retJson, "SYSTEM_ERR")) {
                        ws0040DailyPagingDto = WSHelper.getResData(retJson,
                            Ws0040DailyPagingDto.class);
                        // The reply's total page count replaces the local one, and the next
                        // request sends it back.
                        mTotalPages = ws0040DailyPagingDto.totalPageNo;
                        mDailyInfoList = ws0040DailyPagingDto.detailDtoList;
                        // An empty noData marks a reply with rows. Otherwise noData holds text
                        // that is shown in place of the list.
                        if (StringUtil.isEmpty(ws0040DailyPagingDto.noData)) {// 有数据
                            mtvNoData.setVisibility(View.GONE);
                            mlvMyReport.setVisibility(View.VISIBLE);

                            // Appends rather than replaces, so earlier pages stay visible above
                            // the new one.
                            for (Ws0040DailyInfoDto current : mDailyInfoList) {
                                this.mFinalDailyList.add(current);
                            }
                            // 显示列表的完整、下一页
                            if (mlvMyReport.getFooterViewsCount() == 0) {
                                // With no footer attached, it is added only while more pages
                                // remain. For example, total 3: page 1 adds it, page 2 adds it
                                // again after the button removed it, and page 3 leaves it off.
                                // Page 1 with a total of 0 also leaves it off.
                                if (!(mCurrentPageNo == mTotalPages || (mCurrentPageNo == 1 && mTotalPages == 0))) {// 总页数

                                    mlvMyReport.addFooterView(mFooter);
                                }
                            } else {
                                // Reached when a footer is still attached, for example after a
                                // reset, which does not remove it. It is dropped once the current
                                // page is the last one.
                                if (mCurrentPageNo == mTotalPages) {
                                    mlvMyReport.removeFooterView(mFooter);
                                }
                            }
                            // The footer decision above runs before the adapter is attached on the
                            // first successful reply of each load.
                            if (mIsListInited) {
                                mIsListInited = false;
                                // 构建Adapter并绑定到数据集
                                mDailyListViewAdapter = new DailyListViewAdapter();
                                mlvMyReport.setAdapter(mDailyListViewAdapter);
                            }
                            // Also covers the first reply, where the adapter has just been
                            // created.
                            mDailyListViewAdapter.notifyDataSetChanged();
                        } else {// 无数据
                            // Hides the whole list, so any footer goes with it, and shows the
                            // server's text.
                            mtvNoData.setVisibility(View.VISIBLE);
                            mtvNoData.setText(ws0040DailyPagingDto.noData);
                            mlvMyReport.setVisibility(View.GONE);
                        }
                    }
                    break;
                case "getMonthlyInfo":
                    // Same handling as the daily reply, applied to the monthly list and adapter.
                    if (!StringUtil.isEquals(retJson, "SYSTEM_ERR")) {
                        ws0040MonthlyPagingDto = WSHelper.getResData(retJson,
                            Ws0040MonthPagingDto.class);
                        mTotalPages = ws0040MonthlyPagingDto.totalPageNo;
                        mMonthInfoList = ws0040MonthlyPagingDto.detailDtoList;
                        if (StringUtil.isEmpty(ws0040MonthlyPagingDto.noData)) {
                            mtvNoData.setVisibility(View.GONE);
                            mlvMyReport.setVisibility(View.VISIBLE);
                            for (Ws0040MonthInfoDto current : mMonthInfoList) {
                                this.mFinalMonthlyList.add(current);
                            }

                            if (mlvMyReport.getFooterViewsCount() == 0) {
                                if (!(mCurrentPageNo == mTotalPages || (mCurrentPageNo == 1 && mTotalPages == 0))) {
                                    mlvMyReport.addFooterView(mFooter);
                                }
                            } else {
                                if (mCurrentPageNo == mTotalPages) {
                                    mlvMyReport.removeFooterView(mFooter);
                                }
                            }
                            if (mIsListInited) {
                                mIsListInited = false;
                                mMonthlyListViewAdapter = new MonthlyListViewAdapter();
                                mlvMyReport.setAdapter(mMonthlyListViewAdapter);
                            }
                            mMonthlyListViewAdapter.notifyDataSetChanged();
                        } else {
                            mtvNoData.setVisibility(View.VISIBLE);
                            mtvNoData.setText(ws0040MonthlyPagingDto.noData);
                            mlvMyReport.setVisibility(View.GONE);
                        }
                    }
                    break;
                case "getWeeklyInfo":
                    // Same handling as the daily reply, applied to the weekly list and adapter.
                    if (!StringUtil.isEquals(retJson, "SYSTEM_ERR")) {
                        ws0040WeeklyPagingDto = WSHelper.getResData(retJson,
                            Ws0040WeekPagingDto.class);
                        mTotalPages = ws0040WeeklyPagingDto.totalPageNo;
                        mWeekInfoList = ws0040WeeklyPagingDto.detailDtoList;
                        if (StringUtil.isEmpty(ws0040WeeklyPagingDto.noData)) {
                            mtvNoData.setVisibility(View.GONE);
                            mlvMyReport.setVisibility(View.VISIBLE);
                            for (Ws0040WeekInfoDto current : mWeekInfoList) {
                                this.mFinalWeeklyList.add(current);
                            }

                            if (mlvMyReport.getFooterViewsCount() == 0) {
                                if (!(mCurrentPageNo == mTotalPages || (mCurrentPageNo == 1 && mTotalPages == 0))) {
                                    mlvMyReport.addFooterView(mFooter);
                                }
                            } else {
                                if (mCurrentPageNo == mTotalPages) {
                                    mlvMyReport.removeFooterView(mFooter);
                                }
                            }
                            if (mIsListInited) {
                                mIsListInited = false;
                                mWeeklyListViewAdapter = new WeeklyListViewAdapter();
                                mlvMyReport.setAdapter(mWeeklyListViewAdapter);
                            }
                            mWeeklyListViewAdapter.notifyDataSetChanged();
                        } else {
                            mtvNoData.setVisibility(View.VISIBLE);
                            mtvNoData.setText(ws0040WeeklyPagingDto.noData);
                            mlvMyReport.setVisibility(View.GONE);
                        }
                    }
                    break;
                default:
                    break;
            }
        }
    }

    /***********************************************************************************************
     * -----------------------------------日实践栏目------------------------------------------------
     **********************************************************************************************/
    private class DailyListViewAdapter extends BaseAdapter {
        /**
         * Holds the row's child views, stored as the row tag, so a recycled row does not have to
         * look them up again.
         */
        public final class ViewCache {
            public TextView date;
            public TextView dayOfWeek;
            public TextView prcComment;
            public TextView companyRemark;
            public TextView schRemark;
            public ImageView file;
        }

        @Override
        public int getCount() {
            return AS0042.this.mFinalDailyList.size();
        }

        @Override
        public Object getItem(int position) {
            return AS0042.this.mFinalDailyList.get(position);
        }

        /**
         * Uses the list position as the id, so ids are not stable when the list is cleared and
         * reloaded.
         */
        @Override
        public long getItemId(int position) {
            return position;
        }

        /**
         * Reuses the recycled row when one is given, otherwise inflates the daily row layout and
         * caches its views, then fills the row from mFinalDailyList.
         */
        @SuppressLint("ViewHolder")
        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewCache viewCache;
            if (convertView == null) {
                // 加载列表项布局文件
                convertView = ((LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE))
                    .inflate(R.layout.as0042_daily_item, null);

                viewCache = new ViewCache();

                viewCache.date = (TextView) convertView.findViewById(R.id.tvDate);
                viewCache.dayOfWeek = (TextView) convertView.findViewById(R.id.tvDayOfWeek);
                viewCache.prcComment = (TextView) convertView.findViewById(R.id.tvPrcComment);
                viewCache.companyRemark = (TextView) convertView.findViewById(R.id.tvCompanyRemark);
                viewCache.schRemark = (TextView) convertView.findViewById(R.id.tvSchRemark);
                viewCache.file = (ImageView) convertView.findViewById(R.id.ivFile);

                // 通过setTag()将各种对象映射到convertView中，便于重复获取
                convertView.setTag(viewCache);
            } else {
                viewCache = (ViewCache) convertView.getTag();
            }
            // A position past the end of the list leaves the row as it is rather than failing.
            if (position < AS0042.this.mFinalDailyList.size()) {
                viewCache.date.setText(AS0042.this.mFinalDailyList.get(position).rptDate);

                // The weekday label comes from the report date itself through DateUtil.getWeek, so
                // the server does not send it.
                String week = DateUtil
                    .getWeek(AS0042.this.mFinalDailyList.get(position).rptDate);

                viewCache.dayOfWeek.setText(week);

                viewCache.prcComment.setText(AS0042.this.mFinalDailyList.get(position).rptContent);
                viewCache.companyRemark
                    .setText(AS0042.this.mFinalDailyList.get(position).empRemark);
                viewCache.schRemark.setText(AS0042.this.mFinalDailyList.get(position).teaRemark);

                // The attachment icon is shown only when the report has a file name; it is set
                // both ways because recycled rows may still carry the previous row's state.
                if (!StringUtil.isEmpty(AS0042.this.mFinalDailyList.get(position).rptFileNm)) {
                    viewCache.file.setVisibility(View.VISIBLE);
                } else {
                    viewCache.file.setVisibility(View.GONE);
                }
            }

            return convertView;
        }

    }

    /***********************************************************************************************
     * -----------------------------------月实践栏目------------------------------------------------
     **********************************************************************************************/

    private class MonthlyListViewAdapter extends BaseAdapter {
        /**
         * Same caching as the daily row, without the weekday view.
         */
        public final class ViewCache {
            public TextView month;
            public TextView prcComment;
            public TextView companyRemark;
            public TextView schRemark;
            public ImageView file;
        }

        @Override
        public int getCount() {
            return AS0042.this.mFinalMonthlyList.size();
        }

        @Override
        public Object getItem(int position) {
            return AS0042.this.mFinalMonthlyList.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @SuppressLint("ViewHolder")
        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewCache viewCache;
            if (convertView == null) {
                // 加载列表项布局文件
                convertView = ((LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE))
                    .inflate(R.layout.as0042_monthly_item, null);

                viewCache = new ViewCache();

                viewCache.month = (TextView) convertView.findViewById(R.id.tvMonth);
                viewCache.prcComment = (TextView) convertView.findViewById(R.id.tvPrcComment);
                viewCache.companyRemark = (TextView) convertView.findViewById(R.id.tvCompanyRemark);
                viewCache.schRemark = (TextView) convertView.findViewById(R.id.tvSchRemark);
                viewCache.file = (ImageView) convertView.findViewById(R.id.ivFile);

                // 通过setTag()将各种对象映射到convertView中，便于重复获取viewCache
                convertView.setTag(viewCache);
            } else {
                viewCache = (ViewCache) convertView.getTag();
            }
            // Shows the month text exactly as received, with no formatting.
            if (position < AS0042.this.mFinalMonthlyList.size()) {
                viewCache.month.setText(AS0042.this.mFinalMonthlyList.get(position).prcMonth);
                viewCache.prcComment
                    .setText(AS0042.this.mFinalMonthlyList.get(position).rptContent);
                viewCache.companyRemark.setText(
                    AS0042.this.mFinalMonthlyList.get(position).empRemark);
                viewCache.schRemark.setText(AS0042.this.mFinalMonthlyList.get(position).teaRemark);
                if (!StringUtil.isEmpty(AS0042.this.mFinalMonthlyList.get(position).rptFileNm)) {
                    viewCache.file.setVisibility(View.VISIBLE);
                } else {
                    viewCache.file.setVisibility(View.GONE);
                }
            }
            return convertView;
        }

    }

    /***********************************************************************************************
     * -----------------------------------周实践栏目------------------------------------------------
     **********************************************************************************************/
    private class WeeklyListViewAdapter extends BaseAdapter {
        /**
         * Same caching as the daily row, with extra year, week-number and date-range views.
         */
        public final class ViewCache {
            @Deprecated
            public TextView year;
            public TextView dayOfWeek;
            public TextView startEndDay;
            public TextView prcComment;
            public TextView companyRemark;
            public TextView schRemark;

            public ImageView file;
        }

        @Override
        public int getCount() {
            return AS0042.this.mFinalWeeklyList.size();
        }

        @Override
        public Object getItem(int position) {
            return AS0042.this.mFinalWeeklyList.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @SuppressLint("ViewHolder")
        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewCache viewCache;
            if (convertView == null) {
                // 加载列表项布局文件
                convertView = ((LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE))
                    .inflate(R.layout.as0042_weekly_item, null);

                viewCache = new ViewCache();

                // The deprecated year field is still looked up and filled below.
                viewCache.year = (TextView) convertView.findViewById(R.id.tvYear);
                // The field is named dayOfWeek but points at tvWeekOfYear and shows the week
                // number.
                viewCache.dayOfWeek = (TextView) convertView.findViewById(R.id.tvWeekOfYear);
                viewCache.startEndDay = (TextView) convertView.findViewById(R.id.tvStartEndDay);
                viewCache.prcComment = (TextView) convertView.findViewById(R.id.tvPrcComment);
                viewCache.companyRemark = (TextView) convertView.findViewById(R.id.tvCompanyRemark);
                viewCache.schRemark = (TextView) convertView.findViewById(R.id.tvSchRemark);

                viewCache.file = (ImageView) convertView.findViewById(R.id.ivFile);

                // 通过setTag()将各种对象映射到convertView中，便于重复获取
                convertView.setTag(viewCache);
            } else {
                viewCache = (ViewCache) convertView.getTag();
            }
            if (position < AS0042.this.mFinalWeeklyList.size()) {
                viewCache.year.setText(AS0042.this.mFinalWeeklyList.get(position).prcYear);
                // Builds the week label from prcWeek. For example, prcWeek 5 gives "第5周".
                viewCache.dayOfWeek.setText(StringUtil.getJoinString("第",
                    String.valueOf(AS0042.this.mFinalWeeklyList.get(position).prcWeek), "周"));
                // Shows the week's date range in parentheses. For example, a begin of A and an end
                // of B give "(A ~ B)".
                viewCache.startEndDay.setText(
                    StringUtil.getJoinString("(", AS0042.this.mFinalWeeklyList.get(position).beginDate, " ",
                        "~", " ", AS0042.this.mFinalWeeklyList.get(position).endDate, ")"));

                viewCache.prcComment
                    .setText(AS0042.this.mFinalWeeklyList.get(position).rptContent);
                viewCache.companyRemark
                    .setText(AS0042.this.mFinalWeeklyList.get(position).empRemark);
                viewCache.schRemark.setText(AS0042.this.mFinalWeeklyList.get(position).teaRemark);

                if (!StringUtil.isEmpty(AS0042.this.mFinalWeeklyList.get(position).rptFileNm)) {
                    viewCache.file.setVisibility(View.VISIBLE);
                } else {
                    viewCache.file.setVisibility(View.GONE);
                }

            }
            return convertView;
        }

    }

}
