/*
 * Shows a paged list of questionnaires for the signed-in student or teacher, filtered by All, Not
 * done or Done tabs and by an optional title search. Setup builds a shared JSON request from the
 * user's department, major and class IDs, and getAllQueInfo sends it to one of three web-service
 * methods on the async pool. Replies come back through onResultReceived, which appends each page
 * to mListData and shows or hides the load-more footer. Every reset (tab tap, search return,
 * coming back from a detail screen) must clear the paging fields and the list and set
 * mIsListInited before a new request.
 */
package cn.com.fenlatro.xiaoqi.activity;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.SimpleAdapter;
import android.widget.TextView;

import cn.com.fenlatro.common.user.dto.UserBelongDto;
import cn.com.fenlatro.common.user.dto.UserClsDto;
import cn.com.fenlatro.common.user.dto.UserFunctionId;
import cn.com.fenlatro.common.user.dto.UserTaughtDto;
import cn.com.fenlatro.framework.db.dto.wc0100.Wc0100QueInfoDto;
import cn.com.fenlatro.framework.db.dto.wc0100.Wc0100QuePagingDto;
import cn.com.fenlatro.xiaoqi.constants.modules.AC010xConst;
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
 * The lint suppression covers inflating the list footer with a null parent.
 */
@SuppressLint("InflateParams")
public class AC0100 extends SchBaseActivity implements AC010xConst {

    private ListView listView;
    private View mFooter;
    private List<String> deptList;
    private List<String> majorList;
    private List<String> classList;
    private LinearLayout mllHomePage;
    private LinearLayout mllCourse;
    private LinearLayout mllRes;
    private RelativeLayout mrlMyself;
    private ImageButton mibBackOrMenu;
    private ImageButton mibAddOrEdit;
    private Button mtbAllQuestion;
    private Button mtbNotDone;
    private Button mtbDone;
    private TextView mtvNoData;
    /**
     * Holds only the rows of the latest reply, and each reply replaces it, whereas mListData keeps
     * all pages loaded so far.
     */
    private List<Wc0100QueInfoDto> mlistInfo = new ArrayList<Wc0100QueInfoDto>();
    /**
     * The adapter is built over this same list object, so clearing or appending to it and then
     * calling notifyDataSetChanged is how the screen is refreshed.
     */
    private List<Map<String, Object>> mListData = new ArrayList<Map<String, Object>>();
    /**
     * One request body reused by every call: the ID lists and KEY_TITLE stay between requests,
     * while the paging values are overwritten just before each send.
     */
    private JSONObject param = new JSONObject();
    private SimpleAdapter mAdapter;
    /**
     * Each key fills the view at the same index in resId, for example "doneAns" into tvIsAns;
     * "queId" is stored in each row map but not listed here, so it is never shown but is read on
     * item click.
     */
    private String[] from = new String[] {
            "questioncount", "queryname", "begin", "end", "doneAns"
    };// 与下面数组元素要一一对应
    private int[] resId = new int[] {
            R.id.tvQuestionCount, R.id.tvQueryName, R.id.tvBegin, R.id.tvEnd, R.id.tvIsAns
    };
    // lEVEL3功能 ui部品
    private TextView mtvHomepage;
    private TextView mtvLearnCourses;
    private TextView mtvMyself;
    private TextView mtvResources;
    private ImageView mivHomePage;
    private ImageView mivCourseSchedule;
    private ImageView mivMeSelf;
    private ImageView mivRes;

    private TextView mtvMyNoticeNum;
    private TextView mtvMyNoticeNum2;
    /**
     * When true, the next successful reply creates a fresh adapter and sets it on the list; it is
     * set again by every reset.
     */
    private boolean mIsListInited;

    private Wc0100QuePagingDto mPagingDto;

    /**
     * One-based page to request; the footer button increments it and each reset puts it back to 1.
     */
    private int mCurrentPageNo = 1;

    /**
     * Page count from the last reply, sent back with the next request; 0 means no reply yet since
     * the last reset.
     */
    private int mTotalPages = 0;

    // 标示由跳出画面返回本画面，true刷新listview，false不刷新。
    private boolean mIsFromDetail = false;

    // 问卷调查类型：0 全部，1 已参加，2未参加。
    private int mQuestionaireTypeFlg;

    /**
     * Views must be looked up before initData, because it sets the badge and starts the first
     * request; listeners are attached last.
     */
    @Override
    public void onIcCreate(Bundle savedInstanceState) {
        setContentView(R.layout.activity_ac0100);
        initView(savedInstanceState);
        initData(savedInstanceState);
        setListeners();
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        this.mtvMyNoticeNum = (TextView) findViewById(R.id.tvMyNoticeNum);
        this.mtvMyNoticeNum2 = (TextView) findViewById(R.id.tvMyNoticeNum2);
        this.mibBackOrMenu = (ImageButton) findViewById(R.id.ibBackOrMenu);
        this.mibAddOrEdit = (ImageButton) findViewById(R.id.ibAddOrEdit);
        this.mibAddOrEdit.setImageResource(R.drawable.sch_search_bar_magnifier_orange);
        this.mtbAllQuestion = (Button) findViewById(R.id.tbLeftButton);
        this.mtbAllQuestion.setText(R.string.all_query);
        this.mtbNotDone = (Button) findViewById(R.id.tbMiddleButton);
        this.mtbNotDone.setText(R.string.not_done_query);
        this.mtbDone = (Button) findViewById(R.id.tbRightButton);
        this.mtbDone.setText(R.string.done_query);

        this.listView = (ListView) findViewById(R.id.lvQuery);

        // Level 3
        mivHomePage = (ImageView) findViewById(R.id.ivHomepage);
        mivCourseSchedule = (ImageView) findViewById(R.id.ivLearnCourses);
        mivMeSelf = (ImageView) findViewById(R.id.ivMyself);
        mivRes = (ImageView) findViewById(R.id.ivResources);
        mtvHomepage = (TextView) findViewById(R.id.tvHomepage);
        mtvLearnCourses = (TextView) findViewById(R.id.tvLearnCourses);
        mtvMyself = (TextView) findViewById(R.id.tvMyself);
        mtvResources = (TextView) findViewById(R.id.tvResources);
        // The All tab starts selected to match the first request in initData, which goes to
        // allQueInfo with the type flag still at its default of 0.
        this.mtbAllQuestion.setSelected(true);
        this.mtbNotDone.setSelected(false);
        this.mtbDone.setSelected(false);
        // Created once and reused; onResultReceived and the load-more handler add it to and remove
        // it from the list as paging requires.
        mFooter = View.inflate(this, R.layout.list_footer, null);
        this.mtvNoData = (TextView) findViewById(R.id.tvNoData);
        this.mllHomePage = (LinearLayout) findViewById(R.id.llHomePage);
        this.mllCourse = (LinearLayout) findViewById(R.id.llCourse);
        this.mllRes = (LinearLayout) findViewById(R.id.llRes);
        this.mrlMyself = (RelativeLayout) findViewById(R.id.rlMyself);
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        setRedPoint();
        mIsListInited = true;
        param = new JSONObject();
        deptList = new ArrayList<String>();
        majorList = new ArrayList<String>();
        classList = new ArrayList<String>();

        // A student ("01") sends one ID of each kind from their own record. A teacher ("02")
        // collects department IDs from each affiliation, then all three IDs from each taught class
        // and from each of their own classes, so the lists can repeat values and deptList can be
        // longer than the other two. Any other identity sends three empty lists.
        switch (super.getIdentity()) {
            case "01":
                deptList.add(getStuDto().deptId);
                majorList.add(getStuDto().majorId);
                classList.add(getStuDto().classId);
                break;
            case "02":
                deptList = new ArrayList<String>();
                for (UserBelongDto userBelongDto : getTeaDto().teaBelongDtoList) {
                    deptList.add(userBelongDto.deptId);
                }
                for (UserTaughtDto userTaughtDto : getTeaDto().taughtDtoList) {
                    for (UserClsDto userClsDto : userTaughtDto.clsDtoList) {
                        deptList.add(userClsDto.deptId);
                        majorList.add(userClsDto.majorId);
                        classList.add(userClsDto.classId);
                    }
                }
                for (UserClsDto userClsDto : getTeaDto().clsDtoList) {
                    deptList.add(userClsDto.deptId);
                    majorList.add(userClsDto.majorId);
                    classList.add(userClsDto.classId);
                }
                break;
            default:
                break;
        }
        // KEY_TITLE is set to null here and on every tab reset; only a search result puts a title
        // into it.
        setJSONObjectItem(param, "KEY_DEPT_ID", deptList);
        setJSONObjectItem(param, "KEY_MAJOR_ID", majorList);
        setJSONObjectItem(param, "KEY_CLASS_ID", classList);
        setJSONObjectItem(param, "KEY_TITLE", null);
        getAllQueInfo(R.id.tbLeftButton);

    }

    private void setListeners() {
        this.setOnClickListener();
    }

    @Override
    public void setOnClickListener() {

        // "01" reads the student record; every other identity, "03" included, reads the teacher
        // record.
        List<UserFunctionId> functionIdList = null;
        switch (super.getIdentity()) {
            case "01":
                functionIdList = getStuDto().functionIdList;
                break;
            default:
                functionIdList = getTeaDto().functionIdList;
                break;
        }
        // The Resources and Course tabs get a click listener only when the user's functions
        // include subCd "03" or "04"; otherwise tapping them does nothing, while Home and Myself
        // are always wired.
        if ((functionIdList != null) && (functionIdList.size() != 0)) {
            for (UserFunctionId dto : functionIdList) {
                if (StringUtil.isEquals(dto.subCd, "03")) {
                    mllRes.setOnClickListener(this);
                }
                else if (StringUtil.isEquals(dto.subCd, "04")) {
                    mllCourse.setOnClickListener(this);
                }
            }
        }
        mllHomePage.setOnClickListener(this);
        mrlMyself.setOnClickListener(this);
        this.mibBackOrMenu.setOnClickListener(this);
        this.mibAddOrEdit.setOnClickListener(this);
        this.mtbAllQuestion.setOnClickListener(this);
        this.mtbNotDone.setOnClickListener(this);
        this.mtbDone.setOnClickListener(this);
        // Setting mIsFromDetail makes onRestart reload the current tab when the user comes back.
        // The position indexes mListData directly, which holds because no header views are added,
        // and the detail screen receives the row's queId and its "[已答]" or empty done text.
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                mIsFromDetail = true;
                String queId = (String) mListData.get(position).get("queId");
                Intent intent = new Intent(AC0100.this, AC0101.class);
                intent.putExtra("KEY_QUE_ID", queId.toString());
                intent.putExtra("doneAns", mListData.get(position).get("doneAns").toString());
                startActivity(intent);
            }

        });
        // Load more: advances the page, requests it from the endpoint of the selected tab (All if
        // none is selected), and removes the footer at once; onResultReceived adds it back if
        // pages remain.
        mFooter.findViewById(R.id.btnLoadData).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                mCurrentPageNo++;
                if (mtbAllQuestion.isSelected()) {
                    getAllQueInfo(R.id.tbLeftButton);
                }
                else if (mtbDone.isSelected()) {
                    getAllQueInfo(R.id.tbRightButton);
                }
                else if (mtbNotDone.isSelected()) {
                    getAllQueInfo(R.id.tbMiddleButton);
                }
                else {
                    getAllQueInfo(R.id.tbLeftButton);
                }
                listView.removeFooterView(mFooter);
            }
        });

    }

    @Override
    public void onClick(View v) {
        // All three tabs are deselected first, so only the tapped one ends up selected below.
        if ((v.getId() == R.id.tbLeftButton) || (v.getId() == R.id.tbMiddleButton)
                || (v.getId() == R.id.tbRightButton)) {
            mtbAllQuestion.setSelected(false);
            mtbNotDone.setSelected(false);
            mtbDone.setSelected(false);
        }
        Intent intent = new Intent();
        switch (v.getId()) {
            case R.id.ibBackOrMenu:
                onBackPressed();
                break;

            case R.id.ibAddOrEdit:
                intent.setClass(this, CommonSearch.class);
                // Request code 1. onActivityResult does not check the code, so any return from the
                // search screen reloads the list.
                startActivityForResult(intent, 1);
                break;
            // Each tab runs the same reset: rebuild the adapter on the next reply, empty the rows,
            // restart at page 1 with total 0, record the type flag, and clear the title. For
            // example, Not done stores flag 2 and calls notJoinedQueInfo with current_page_no "1"
            // and total_pages "0".
            case R.id.tbLeftButton:
                mtbAllQuestion.setSelected(true);
                mIsListInited = true;
                mPagingDto = null;
                mListData.clear();
                mTotalPages = 0;
                mCurrentPageNo = 1;
                // Flag values 0 All, 2 Not done and 1 Done are what onRestart uses to pick the
                // endpoint again.
                mQuestionaireTypeFlg = 0;
                if (null != mAdapter) {
                    mAdapter.notifyDataSetChanged();
                }
                setJSONObjectItem(param, "KEY_TITLE", null);
                getAllQueInfo(R.id.tbLeftButton);
                break;
            case R.id.tbMiddleButton:
                mIsListInited = true;
                mPagingDto = null;
                mListData.clear();
                mTotalPages = 0;
                mCurrentPageNo = 1;
                mQuestionaireTypeFlg = 2;
                if (null != mAdapter) {
                    mAdapter.notifyDataSetChanged();
                }
                setJSONObjectItem(param, "KEY_TITLE", null);
                mtbNotDone.setSelected(true);
                getAllQueInfo(R.id.tbMiddleButton);
                break;
            case R.id.tbRightButton:
                mIsListInited = true;
                mPagingDto = null;
                mListData.clear();
                mTotalPages = 0;
                mCurrentPageNo = 1;
                mtbDone.setSelected(true);
                mQuestionaireTypeFlg = 1;
                if (null != mAdapter) {
                    mAdapter.notifyDataSetChanged();
                }
                setJSONObjectItem(param, "KEY_TITLE", null);
                getAllQueInfo(R.id.tbRightButton);
                break;
            // The tab icon and label are highlighted before leaving; onResume sets them back to
            // gray. Identities "02" and "03" both open the same teacher home screen, and any other
            // identity stays on this screen with the tab still highlighted.
            case R.id.llHomePage:
                mivHomePage.setImageResource(R.drawable.common_tabbar_button_home_selected);
                mtvHomepage.setTextColor(getResources().getColor(R.color.orange_text));
                switch (getIdentity()) {
                    case "01":
                        intent.setClassName(this, "cn.com.fenlatro.xiaoqi.bis.stu.AS0010");
                        startActivity(intent);
                        break;
                    case "02":
                        intent.setClassName(this, "cn.com.fenlatro.xiaoqi.bis.tea.AT0010");
                        startActivity(intent);
                        break;
                    case "03":
                        intent.setClassName(this, "cn.com.fenlatro.xiaoqi.bis.tea.AT0010");
                        startActivity(intent);
                        break;
                    default:
                        break;
                }

                break;
            case R.id.llCourse:
                mivCourseSchedule.setImageResource(R.drawable.sch_tabbar_button_lesson_selected);
                mtvLearnCourses.setTextColor(getResources().getColor(R.color.orange_text));
                intent.setClass(this, AC0090.class);
                // Passes on this screen's own badge count, or -1 when the extra is missing.
                intent.putExtra("notificationNum", getIntent().getIntExtra("notificationNum", -1));
                startActivity(intent);
                break;
            case R.id.llRes:
                mivRes.setImageResource(R.drawable.sch_tabbar_button_lesson_selected);
                mtvResources.setTextColor(getResources().getColor(R.color.orange_text));
                intent.setClass(this, AC0070.class);
                intent.putExtra("notificationNum", getIntent().getIntExtra("notificationNum", -1));
                startActivity(intent);
                break;
            case R.id.rlMyself:
                mivMeSelf.setImageResource(R.drawable.common_tabbar_button_me_selected);
                mtvMyself.setTextColor(getResources().getColor(R.color.orange_text));
                intent.setClass(this, AC0080.class);
                startActivity(intent);
                break;
        }
    }

    /**
     * Turns one page of DTOs into adapter rows. The question count gets the suffix 题 appended, so
     * a count of 5 shows as 5 followed by 题. completeFlg "1" gives "[已答]" and any other value
     * gives an empty string, which the adapter hides.
     */
    private List<Map<String, Object>> getListData(List<Wc0100QueInfoDto> mlistInfo) {
        List<Map<String, Object>> list = new ArrayList<Map<String, Object>>();
        String sNull = "";
        for (Wc0100QueInfoDto queInfo : mlistInfo) {
            Map<String, Object> map = new HashMap<String, Object>();
            map.put("queryname", queInfo.queTitle);
            map.put("questioncount", StringUtil.getJoinString(String.valueOf(queInfo.queCount), "题"));
            map.put("begin", queInfo.startDt);
            map.put("end", queInfo.endDt);
            map.put("queId", queInfo.queId);
            if (StringUtil.isEquals(queInfo.completeFlg, "1")) {
                map.put("doneAns", "[已答]");
            }
            else {
                map.put("doneAns", sNull);
            }
            list.add(map);
        }
        return list;
    }

    /**
     * Writes the current paging values into the shared param, then sends it to the method that
     * matches the tab ID. Any other ID sends nothing. The reply is matched back in
     * onResultReceived by the method name.
     */
    private void getAllQueInfo(int ButtonId) {
        setJSONObjectItem(param, "total_pages", String.valueOf(mTotalPages));
        setJSONObjectItem(param, "current_page_no", String.valueOf(mCurrentPageNo));
        if (ButtonId == R.id.tbLeftButton) {
            WebServiceTool wst = new WebServiceTool(this, param, "wc0100", "allQueInfo");
            wst.setOnResultReceivedListener(this);
            asyncThreadPool.execute(wst);
        }
        else if (ButtonId == R.id.tbRightButton) {
            WebServiceTool wst = new WebServiceTool(this, param, "wc0100", "joinedQueInfo");
            wst.setOnResultReceivedListener(this);
            asyncThreadPool.execute(wst);
        }
        else if (ButtonId == R.id.tbMiddleButton) {
            WebServiceTool wst = new WebServiceTool(this, param, "wc0100", "notJoinedQueInfo");
            wst.setOnResultReceivedListener(this);
            asyncThreadPool.execute(wst);
        }
    }

    /**
     * A result code of 1 carries a search title under "FT-XIAOQI_WS", which becomes KEY_TITLE.
     * With any other result code the earlier KEY_TITLE stays as it was, but the list is still
     * reset and reloaded.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == 1) {
            Bundle b = data.getExtras();
            String title = b.getString("FT-XIAOQI_WS");
            setJSONObjectItem(param, "KEY_TITLE", title);
        }
            mIsListInited = true;
            mPagingDto = null;
            mListData.clear();
            if (null != mAdapter) {
                mAdapter.notifyDataSetChanged();
            }
            mTotalPages = 0;
            mCurrentPageNo = 1;
            mQuestionaireTypeFlg = 0;
        // After a search, the list always goes back to the All tab, whichever tab was selected
        // before.
        getAllQueInfo(R.id.tbLeftButton);
        mtbAllQuestion.setSelected(true);
        mtbDone.setSelected(false);
        mtbNotDone.setSelected(false);
    }

    @Override
    public void onResultReceived(String retJson, String wsMethod) {

        switch (wsMethod) {
            case "allQueInfo":
            case "joinedQueInfo":
            case "notJoinedQueInfo":
                if (!StringUtil.isEquals(retJson, "SYSTEM_ERR")) {
                    mPagingDto = (Wc0100QuePagingDto)
                            WSHelper.getResData(retJson, new TypeToken<Wc0100QuePagingDto>() {}.getType());
                    mTotalPages = mPagingDto.totalPageNo;
                    mlistInfo = mPagingDto.detailDtoList;
                    if ((mlistInfo == null) || (mlistInfo.size() == 0)) {
                        mtvNoData.setVisibility(View.VISIBLE);
                        mtvNoData.setText(mPagingDto.noData);
                        listView.setVisibility(View.GONE);
                    }
                    else {
                        mtvNoData.setVisibility(View.GONE);
                        listView.setVisibility(View.VISIBLE);
                        mListData.addAll(getListData(mlistInfo));
                        // With no footer present, one is added unless this was the last page or
                        // the first page with a total of 0. Example: with a total of 3, page 1
                        // adds it; the load-more click removes it, page 2 adds it again, and page
                        // 3 equals the total, so none is added. If a footer is already present and
                        // the last page arrives, it is removed.
                        if (listView.getFooterViewsCount() == 0) {
                            if (!((mCurrentPageNo == mTotalPages)
                                    || ((mCurrentPageNo == 1) && (mTotalPages == 0)))) {
                                listView.addFooterView(mFooter, null, false);
                            }
                        }
                        else if (mCurrentPageNo == mTotalPages) {
                            listView.removeFooterView(mFooter);
                        }
                        // Only the first reply after a reset creates and sets an adapter; later
                        // pages only notify the existing one over the grown mListData.
                        if (mIsListInited) {
                            mIsListInited = false;
                            mAdapter = new QuestionaireAdapter(this, mListData, R.layout.item_ac0100, from, resId);
                            listView.setAdapter(mAdapter);
                        }
                        mAdapter.notifyDataSetChanged();
                    }
                }
                break;
            default:
                break;
        }
    }

    /**
     * Badge count comes from the launching intent. 1 to 99 shows the number in the first badge;
     * more than 99 shows "99+" in the second badge; 0 or a missing extra (-1) hides both.
     */
    private void setRedPoint() {
        int notificationNum = getIntent().getIntExtra("notificationNum", -1);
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
        }
        else {
            mtvMyNoticeNum.setVisibility(View.GONE);
            mtvMyNoticeNum2.setVisibility(View.GONE);
        }
    }

    /**
     * Rows for the list, which collapse the done marker when its text is empty.
     */
    private class QuestionaireAdapter extends SimpleAdapter {
        public QuestionaireAdapter(Context context, List<? extends Map<String, ?>> data, int resource, String[] from,
                int[] to) {
            super(context, data, resource, from, to);
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // SimpleAdapter has already bound this row's text, so the check sees this row's value.
            // Both branches set visibility because recycled views may keep the previous row's
            // state.
            View v = super.getView(position, convertView, parent);
            TextView tvIsAns = (TextView) v.findViewById(R.id.tvIsAns);
            if (StringUtil.isEmpty(tvIsAns.getText().toString())) {
                tvIsAns.setVisibility(View.GONE);
            }
            else {
                tvIsAns.setVisibility(View.VISIBLE);
            }
            return v;
        }
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        setRedPoint();
        if (mIsFromDetail) {
            mIsFromDetail = false;
            mIsListInited = true;
            mPagingDto = null;
            mListData.clear();
            if (null != mAdapter) {
                mAdapter.notifyDataSetChanged();
            }
            mTotalPages = 0;
            mCurrentPageNo = 1;
            switch (mQuestionaireTypeFlg) {
                case 0:
                    getAllQueInfo(R.id.tbLeftButton);
                    break;
                case 1:
                    getAllQueInfo(R.id.tbRightButton);
                    break;
                case 2:
                    getAllQueInfo(R.id.tbMiddleButton);
                    break;
                default:
                    getAllQueInfo(R.id.tbLeftButton);
                    break;
            }
        }
    }

    @Override
    protected void onResume() {
        // Resets all four bottom-bar icons and labels to their unselected gray look, which undoes
        // the highlight set when navigating away.
        restoreBottomNavigationButtons();
        super.onResume();
    }

    private void restoreBottomNavigationButtons() {
        this.mivHomePage.setImageResource(R.drawable.common_tabbar_button_home_unselected);
        mtvHomepage.setTextColor(getResources().getColor(R.color.gray));
        this.mivCourseSchedule.setImageResource(R.drawable.sch_tabbar_button_lesson_unselected);
        mtvLearnCourses.setTextColor(getResources().getColor(R.color.gray));
        this.mivRes.setImageResource(R.drawable.common_tabbar_button_resource_unselected);
        mtvResources.setTextColor(getResources().getColor(R.color.gray));
        this.mivMeSelf.setImageResource(R.drawable.common_tabbar_button_me_unselected);
        mtvMyself.setTextColor(getResources().getColor(R.color.gray));

    }
}
