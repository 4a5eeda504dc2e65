/*
 * Runs the questionnaire-answering screen: all option rows of one questionnaire are fetched from
 * the wc0100 service ("findItemQue"), and one question is shown per page, keyed by pageId (from 1)
 * against each row's seqNo. A question is shown as radio buttons ("01"), checkboxes ("02") or a
 * text box ("03"). Each tap on the next button stores the current page's answer in queAnsList, and
 * on the last page the whole list is posted with "insQueReply". getListData sets queCtg, isMustFlg
 * and isReplayed for the current page, and onClick, insQueReplyD and both adapters read them. A
 * page's answer must therefore be saved before getListData moves these fields to the next page.
 */
package cn.com.fenlatro.xiaoqi.activity;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.SimpleAdapter;
import android.widget.TextView;

import cn.com.fenlatro.common.user.dto.UserBelongDto;
import cn.com.fenlatro.framework.db.dto.wc0100.Wc0100QueAnsDto;
import cn.com.fenlatro.framework.db.dto.wc0100.Wc0100QueInfoDto;
import cn.com.fenlatro.xiaoqi.constants.modules.AC010xConst;
import cn.com.fenlatro.xiaoqi.util.ListViewUtil;
import cn.com.fenlatro.xiaoqi.util.StringUtil;
import cn.com.fenlatro.xiaoqi.util.WebServiceTool;
import cn.com.fenlatro.xiaoqi.ws.WSHelper;

import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

/**
 * Activity that answers one questionnaire; the lint suppression covers the adapters, which inflate
 * item layouts with a null parent.
 */
@SuppressLint("InflateParams")
public class AC0102 extends SchBaseActivity implements AC010xConst {

    private ImageButton mibBackOrMenu;
    private TextView mibTitle, mtvQueryName, mtvQueryType, mtvQuestionAddr, mtvAnswerStatus;
    private ImageButton mibAddOrEdit;
    private EditText metQuestion;
    private Button mbtnNextQuestion;
    private ListView mlistView;
    /**
     * Every row returned by findItemQue, for all pages; each row is one option of one question,
     * its page given by seqNo, and row 0 also carries allCount and completeFlg for the whole
     * questionnaire.
     */
    private List<Wc0100QueInfoDto> mlistInfo;

    /* 答卷id */
    private String queId = null;
    /* 分页id */
    private Integer pageId = 1;
    /* 问题类型 */
    private String queCtg = null;
    /* 是否回答过 */
    private boolean isReplayed = false;
    /* 是否必须 */
    private boolean isMustFlg = false;

    /* 答案列表 */
    private List<Map<String, Object>> mListData;
    /* 每页被选中的个数 */
    private Integer[] mItem = null;
    /* 多选 */
    private List<String> mListDoubleSeq;
    /* 打包数据发送后台 */
    List<Wc0100QueAnsDto> queAnsList = new ArrayList<Wc0100QueAnsDto>();
    /* 单个数据 */
    Wc0100QueAnsDto queAns = null;
    /* 已回答标志 */
    private String doneAns;

    /* 进行存储内容的分类 */
    private List<String> mListItemContent = null;
    /**
     * Single-choice data for the page being drawn, copied from the one adapter row: option texts,
     * must-answer flags, option sequence numbers and stored answers, all indexed by option
     * position.
     */
    private List<String> mListMustAns = null;
    private List<Integer> mListItemSeqNo = null;
    /**
     * Null when the page has no stored answers, which SingleAdapter uses to decide whether the
     * radios are editable.
     */
    private List<String> mListItemAnsNo = null;

    /** 选择题是否已选择 **/
    private boolean mIsSingleChoose = false;
    /**
     * Set by a checkbox being ticked, and cleared only when a must-answer page's tick count in
     * mItem drops back to zero; changePage resets both flags for every new page.
     */
    private boolean mIsDoubleChoose = false;

    /**
     * Widgets must be bound before initData writes to them and before listeners are attached,
     * hence this fixed order.
     */
    @Override
    public void onIcCreate(Bundle savedInstanceState) {
        /* 设置画面 */
        setContentView(R.layout.activity_ac0102);
        /* 初始化控件 */
        this.initView(savedInstanceState);
        /* 初始化数据 */
        this.initData(savedInstanceState);
        /* 设置监听事件 */
        this.setOnClickListener();
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        /* xml绑定 */
        this.mibBackOrMenu = (ImageButton) findViewById(R.id.ibBackOrMenu);
        this.mibTitle = (TextView) findViewById(R.id.tvTitle);
        this.mibAddOrEdit = (ImageButton) findViewById(R.id.ibAddOrEdit);
        this.mibAddOrEdit.setVisibility(View.INVISIBLE);
        this.mlistView = (ListView) findViewById(R.id.lvQuestion);
        this.metQuestion = (EditText) findViewById(R.id.etQuestion);
        this.mtvQueryName = (TextView) findViewById(R.id.tvQueryName);
        this.mtvQuestionAddr = (TextView) findViewById(R.id.tvQuestionAddr);
        this.mtvQueryType = (TextView) findViewById(R.id.tvQueryType);
        this.mbtnNextQuestion = (Button) findViewById(R.id.btnNextQuestion);
        this.mtvAnswerStatus = (TextView) findViewById(R.id.tvAnswerStatus);
    }

    /**
     * Reads the questionnaire id and the "doneAns" marker from the intent, sets the button label
     * and status text, then starts the asynchronous fetch of all question rows; nothing is drawn
     * until onResultReceived.
     */
    @Override
    public void initData(Bundle savedInstanceState) {
        mibTitle.setText("答问卷");
        this.queId = getIntent().getStringExtra("KEY_QUE_ID");

        this.doneAns = getIntent().getStringExtra("doneAns");
        // The label is set here only when KEY_QUE_PAGE is 1; otherwise the button keeps the text
        // from the layout until onClick changes it.
        if (getIntent().getIntExtra("KEY_QUE_PAGE", 0) == 1) {
            /**已回答,没提交变退出**/
            if (!StringUtil.isEmpty(doneAns)) {
                mbtnNextQuestion.setText(getResources().getString(R.string.exit));
            } else {
                mbtnNextQuestion.setText(getResources().getString(R.string.commit));
            }
        }

        JSONObject param = new JSONObject();
        // A non-empty doneAns means the user already answered, so the request asks for their saved
        // answers and identifies the user by identity code: "01" sends the student's department,
        // class, major and name, and "02" sends the teacher's name and department.
        if (!StringUtil.isEmpty(doneAns)) {
            /* 已回答  */
            this.mtvAnswerStatus.setText("已回答...");
            super.setJSONObjectItem(param, "KEY_DONE_ANS_FLG", "1");
            switch (super.getIdentity()) {
                case "01":
                    super.setJSONObjectItem(param, "KEY_DEPT_ID", super.getStuDto().deptId);
                    super.setJSONObjectItem(param, "KEY_CLASS_ID", super.getStuDto().classId);
                    super.setJSONObjectItem(param, "KEY_MAJOR_ID", super.getStuDto().majorId);
                    super.setJSONObjectItem(param, "KEY_OTHER_ID", "01");
                    super.setJSONObjectItem(param, "KEY_NAME", super.getStuDto().name);
                    break;
                case "02":
                    // Every belonging flagged mainFlg "1" writes the department, so the last such
                    // entry wins; with none flagged, no department or KEY_OTHER_ID is sent.
                    for (UserBelongDto userBelongDto : super.getTeaDto().teaBelongDtoList) {
                        if (userBelongDto.mainFlg.equals("1")) {
                            super.setJSONObjectItem(param, "KEY_DEPT_ID", userBelongDto.deptId);
                            super.setJSONObjectItem(param, "KEY_OTHER_ID", "02");
                        }
                    }
                    super.setJSONObjectItem(param, "KEY_NAME", super.getTeaDto().name);
                    break;
                default:
                    break;
            }
            // 否则为未回答
        } else {
            this.mtvAnswerStatus.setText("正在答题...");
            super.setJSONObjectItem(param, "KEY_DONE_ANS_FLG", "0");
        }
        super.setJSONObjectItem(param, "KEY_QUE_ID", queId);
        // The reply comes back on onResultReceived with wsMethod "findItemQue".
        WebServiceTool webServiceTool = new WebServiceTool(this, param, "wc0100", "findItemQue");
        webServiceTool.setOnResultReceivedListener(this);
        asyncThreadPool.execute(webServiceTool);
    }

    @Override
    public void setOnClickListener() {
        /* 控件监听 */
        this.mibBackOrMenu.setOnClickListener(this);
        mbtnNextQuestion.setOnClickListener(this);

        // The watcher's callbacks are empty; the typed answer is read straight from metQuestion
        // when the button is tapped.
        metQuestion.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.ibBackOrMenu) {
            onBackPressed();
        } else if (v.getId() == R.id.btnNextQuestion) {
            // Required pages are checked only while answering (doneAns empty); each type has its
            // own test, and any other type passes through.
            if (isMustFlg && StringUtil.isEmpty(doneAns)) {
                if (StringUtil.isEquals(queCtg, "01")) {
                    if (!mIsSingleChoose) {
                        showErrorMsg(getMessage("_0014"));
                        return;
                    }
                } else if (StringUtil.isEquals(queCtg, "02")) {
                    if (!mIsDoubleChoose) {
                        showErrorMsg(getMessage("_0014"));
                        return;
                    }
                } else if (StringUtil.isEquals(queCtg, "03")) {
                    if (StringUtil.isEmpty(metQuestion.getText().toString())) {
                        showErrorMsg(getMessage("_0014"));
                        return;
                    }
                }
            }
            // On the last page the answers are posted; otherwise the code moves one page forward.
            if (pageId == mlistInfo.get(0).allCount) {
                if (StringUtil.isEmpty(doneAns)) {
                    if (!isReplayed) {
                        // insQueReplyD labels answers with pageId - 1, so pageId is raised first.
                        // With allCount 3 on page 3, pageId becomes 4, the answer is saved with
                        // seqNo "3", the list is posted, and pageId returns to 3.
                        int ansCount = queAnsList.size();
                        pageId += 1;
                        insQueReplyD();
                        commitQue();
                        pageId -= 1;
                        // commitQue has already turned the list into JSON, so the entries added by
                        // this tap are removed again; if the post fails and the user taps once
                        // more, the last answer is added only once.
                        queAnsList.subList(ansCount, queAnsList.size()).clear();
                    }
                } else {
                    // For an answered questionnaire the button exits; the open AC0101, reached
                    // through its static field, is closed as well.
                    AC0101 ac0101 = AC0101.ac0101;
                    if (ac0101 != null) {
                        ac0101.finish();
                    }
                    super.onBackPressed();
                }
            } else {
                // The increment comes before insQueReplyD so that pageId - 1 names the page just
                // left. queCtg still describes that page because getListData runs only later, in
                // changePage.
                pageId += 1;
                // The label for the new page is chosen here: "commit" or "exit" on the last page
                // (exit when already answered), "next question" otherwise; no answer is stored for
                // already answered questionnaires.
                if (pageId == mlistInfo.get(0).allCount) {
                    if (!isReplayed) {
                        mbtnNextQuestion.setText(getResources().getString(R.string.commit));
                        insQueReplyD();
                    } else {
                        mbtnNextQuestion.setText(getResources().getString(R.string.exit));
                    }
                } else {
                    mbtnNextQuestion.setText(getResources().getString(R.string.nextquestion));
                    if (!isReplayed) {
                        insQueReplyD();
                    }
                }
                changePage();
            }
        }
    }

    /**
     * 进入下一页
     */
    private void changePage() {
        // Rebuilds the page data for the new pageId, which also updates queCtg, isMustFlg and
        // isReplayed. The selection flags are reset so that a choice made on the previous page
        // does not pass the required check here.
        mListData = getListData(mlistInfo);
        mIsSingleChoose = false;
        mIsDoubleChoose = false;
        if (StringUtil.isEquals(queCtg, "01")) {/* 单选 */
            this.metQuestion.setVisibility(View.GONE);
            this.mlistView.setVisibility(View.VISIBLE);
            // Single choice uses one adapter row holding every option, so all radios share one
            // RadioGroup.
            SimpleAdapter mAdapter = new SingleAdapter(this, mListData, R.layout.item_ac0102_single, new String[] { "question" }, new int[] { R.id.rgQueRadioGroup });
            mlistView.setAdapter(mAdapter);
            ListViewUtil.setListViewInsideScrollViewHeightBasedOnChildren(mlistView);
        } else if (StringUtil.isEquals(queCtg, "02")) {/* 多选 */
            this.metQuestion.setVisibility(View.GONE);
            this.mlistView.setVisibility(View.VISIBLE);
            SimpleAdapter mAdapter = new DoubleAdapter(this, mListData, R.layout.item_ac0102_double, new String[] { "question" }, new int[] { R.id.chkQueCheckBox });
            mlistView.setAdapter(mAdapter);
            ListViewUtil.setListViewHeightBasedOnChildren(mlistView);
        } else if (StringUtil.isEquals(queCtg, "03")) {/* 填空 */
            this.metQuestion.setVisibility(View.VISIBLE);
            this.mlistView.setVisibility(View.GONE);
            // For fill-in pages no adapter draws the must-answer marker, so it is set here from
            // isMustFlg.
            if (isMustFlg) {
                mtvQueryType.setVisibility(View.VISIBLE);
            } else {
                mtvQueryType.setVisibility(View.INVISIBLE);
            }
            // An answered fill-in shows the first row of this page, read-only and without the edit
            // background; otherwise the box is cleared for new input.
            if (isReplayed) {
                for (int i = 0; i < mlistInfo.size(); i++) {
                    Wc0100QueInfoDto queInfo = mlistInfo.get(i);
                    if (queInfo.seqNo == pageId) {
                        metQuestion.setText(queInfo.itemAnsNo);
                        metQuestion.setEnabled(false);
                        metQuestion.setBackgroundResource(0);
                        return;
                    }
                }
            } else {
                metQuestion.setText(null);
            }
        }
    }

    /**
     * 插入数据
     */
    private void insQueReplyD() {
        // Turns the answer of the page in queCtg into a Wc0100QueAnsDto in queAnsList; pageId is
        // expected to be one past that page.
        if (StringUtil.isEquals(queCtg, "02")) {/* 多选 */
            queAns = new Wc0100QueAnsDto();
            String ans = "";
            // Each ticked option's sequence number is appended with a comma, and the final comma
            // is cut below, e.g. ticks on options 2 and 4 give "2,4"; no ticks give an empty
            // answer.
            for (String itemSeq : mListDoubleSeq) {
                ans = StringUtil.getJoinString(ans, itemSeq, ",");
            }
            /* 去掉末尾的逗号 */
            if (!ans.isEmpty()) {
                ans = ans.substring(0, ans.length() - 1);
            }
            queAns.queAns = ans;
            queAns.queCtg = "02";
            queAns.seqNo = String.valueOf(pageId - 1);
            queAnsList.add(queAns);
        } else if (StringUtil.isEquals(queCtg, "03")) {/* 填空 */
            queAns = new Wc0100QueAnsDto();
            queAns.queAns = metQuestion.getText().toString();
            queAns.queCtg = "03";
            queAns.seqNo = String.valueOf(pageId - 1);
            queAnsList.add(queAns);
        } else if (StringUtil.isEquals(queCtg, "01")) {/* 单选 */
            // The single-choice DTO was built by the radio listener with seqNo set to the page
            // number at that time, the same value as pageId - 1 here; nothing is stored when no
            // radio was picked.
            if (mIsSingleChoose) {
                queAnsList.add(queAns);
            }
        }
    }

    /**
     * 提交
     */
    private void commitQue() {
        // Posts every collected answer as one JSON string under KEY_ITEM_SEQ_NO, with the
        // questionnaire id and the same user fields as the fetch in initData.
        JSONObject param = new JSONObject();
        setJSONObjectItem(param, "KEY_ITEM_SEQ_NO", super.changeToJsonStr(queAnsList));
        setJSONObjectItem(param, "KEY_QUE_ID", queId);
        switch (super.getIdentity()) {
            case "01":
                super.setJSONObjectItem(param, "KEY_DEPT_ID", super.getStuDto().deptId);
                super.setJSONObjectItem(param, "KEY_CLASS_ID", super.getStuDto().classId);
                super.setJSONObjectItem(param, "KEY_MAJOR_ID", super.getStuDto().majorId);
                super.setJSONObjectItem(param, "KEY_OTHER_ID", "01");
                super.setJSONObjectItem(param, "KEY_NAME", super.getStuDto().name);
                break;
            case "02":
                for (UserBelongDto userBelongDto : super.getTeaDto().teaBelongDtoList) {
                    if (userBelongDto.mainFlg.equals("1")) {
                        super.setJSONObjectItem(param, "KEY_DEPT_ID", userBelongDto.deptId);
                        super.setJSONObjectItem(param, "KEY_OTHER_ID", "02");
                    }
                }
                super.setJSONObjectItem(param, "KEY_NAME", super.getTeaDto().name);
                break;
            default:
                break;
        }
        // On success onResultReceived ("insQueReply") closes both screens; on "SYSTEM_ERR" the
        // user stays on the last page.
        WebServiceTool wst = new WebServiceTool(this, param, "wc0100", "insQueReply");
        wst.setOnResultReceivedListener(this);
        asyncThreadPool.execute(wst);
    }

    /**
     * Builds the adapter rows for pageId from the rows whose seqNo matches, and sets the page's
     * shared state as a side effect. mlistInfo must hold at least one row.
     */
    private List<Map<String, Object>> getListData(List<Wc0100QueInfoDto> mlistInfo) {
        List<Map<String, Object>> list = new ArrayList<Map<String, Object>>();
        List<String> aMustAns = new ArrayList<String>();
        List<String> aItemContent = new ArrayList<String>();
        List<Integer> aItemSeqNo = new ArrayList<Integer>();
        List<String> aItemAnsNo = new ArrayList<String>();
        // An empty completeFlg on row 0 means the questionnaire is not answered yet.
        if (StringUtil.isEmpty(mlistInfo.get(0).completeFlg)) {
            isReplayed = false;
        } else {
            isReplayed = true;
        }
        for (Wc0100QueInfoDto queInfo : mlistInfo) {
            // Every matching row repeats its question's type and must-answer flag, so the last
            // match decides them.
            if (queInfo.seqNo == pageId) {
                queCtg = queInfo.queCtg;
                if (queInfo.mustAnswerFlg.equals("1")) {
                    isMustFlg = true;
                } else {
                    isMustFlg = false;
                }
                // Single-choice options go into parallel lists that become one row after the loop.
                // Stored answers are skipped when empty, so the list lines up with the options
                // only when every option row carries one.
                if (StringUtil.isEquals(queCtg, "01")) {/* 单选,一个grid全放进去 */
                    aItemContent.add(queInfo.itemContent);
                    aMustAns.add(queInfo.mustAnswerFlg);
                    aItemSeqNo.add(queInfo.itemSeqNo);
                    if (!StringUtil.isEmpty(queInfo.itemAnsNo)) {
                        aItemAnsNo.add(queInfo.itemAnsNo);
                    }
                } else if (StringUtil.isEquals(queCtg, "02")) {/* 多选 */
                    // The selection list is recreated for each matching row, so a multiple-choice
                    // page always starts with no ticked sequence numbers.
                    mListDoubleSeq = new ArrayList<String>();
                    Map<String, Object> map = new HashMap<String, Object>();
                    map.put("question", queInfo.itemContent);
                    map.put("mustAnsFlg", queInfo.mustAnswerFlg);
                    map.put("itemSeqNo", queInfo.itemSeqNo);
                    if (!"".equals(queInfo.itemAnsNo) && queInfo.itemAnsNo != null) {
                        map.put("itemAnsNo", queInfo.itemAnsNo);
                    }
                    list.add(map);
                }
                // The heading is the page number and the question text, e.g. "2." followed by the
                // question for page 2.
                mtvQueryName.setText(StringUtil.getJoinString(pageId.toString(), ".", queInfo.question));
                mtvQuestionAddr.setText(StringUtil.getJoinString(queInfo.pageNumber, "题"));
            }
        }
        // The collected single-choice lists are added as the page's one row; fill-in questions add
        // no rows and are handled by the callers.
        if (queCtg.equals("01")) {/* 单选 */
            Map<String, Object> map = new HashMap<String, Object>();
            map.put("question", aItemContent);
            map.put("mustAnsFlg", aMustAns);
            map.put("itemSeqNo", aItemSeqNo);
            if (aItemAnsNo.size() > 0) {
                map.put("itemAnsNo", aItemAnsNo);
            }
            list.add(map);
        }
        return list;
    }

    //多选
    private class DoubleAdapter extends SimpleAdapter {
        /**
         * Draws one checkbox per option row and keeps the page's ticked sequence numbers in
         * mListDoubleSeq and the tick count in mItem.
         */
        private List<? extends Map<String, ?>> listData = null;
        private LayoutInflater inflater;
        /**
         * Views are recorded by position as they are drawn.
         */
        private Map<String, View> positionMap = new HashMap<String, View>();

        public DoubleAdapter(Context context, List<? extends Map<String, ?>> data, int resource, String[] from, int[] to) {
            super(context, data, resource, from, to);
            this.listData = data;
            this.inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        }

        /**
         * Reuses the checkbox through the ViewCache tag, shows the option text, marks stored
         * answers and updates the tick state on each click.
         */
        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            final String pos = String.valueOf(position);
            ViewCache cache = null;
            if (convertView == null) {
                convertView = inflater.inflate(R.layout.item_ac0102_double, null);
                cache = new ViewCache();
                cache.chkQueCheckBox = (CheckBox) convertView.findViewById(R.id.chkQueCheckBox);
                // Checkboxes stay editable only while the questionnaire is unanswered.
                cache.chkQueCheckBox.setEnabled(!isReplayed);
                convertView.setTag(cache);
            } else {
                cache = (ViewCache) convertView.getTag();
            }
            final Map<String, Object> map = (Map<String, Object>) listData.get(position);
            cache.chkQueCheckBox.setText(map.get("question").toString());
            // Stored answers are a comma list of 1-based option positions; e.g. "1,3" ticks the
            // rows at positions 0 and 2.
            if (!"".equals(map.get("itemAnsNo")) && map.get("itemAnsNo") != null) {
                String[] ansRep = map.get("itemAnsNo").toString().split(",");
                for (int i = 0; i < ansRep.length; i++) {
                    if (Integer.parseInt(ansRep[i]) == position + 1) {
                        cache.chkQueCheckBox.setChecked(true);
                    }
                }
            }
            // Each row writes the shared must-answer marker, so the last row drawn decides it.
            if (map.get("mustAnsFlg").equals("1")) {
                mtvQueryType.setVisibility(View.VISIBLE);
            } else {
                mtvQueryType.setVisibility(View.INVISIBLE);
            }
            final ViewCache finalCache = cache;
            cache.chkQueCheckBox.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (finalCache.chkQueCheckBox.isChecked()) {/* 用户点击选中 */
                        // mItem holds one tick count per page at index pageId - 1, so page 1 uses
                        // index 0.
                        mItem[pageId - 1] += 1;// 选中之后将这个加一
                        mIsDoubleChoose = true;
                        mListDoubleSeq.add(map.get("itemSeqNo").toString());
                    } else {/* 用户点击取消 */
                        mItem[pageId - 1] -= 1; // 不选中之后将这个减一
                        // The choice flag is cleared only on a must-answer page whose count has
                        // fallen back to zero.
                        if (map.get("mustAnsFlg").equals("1") && mItem[pageId - 1] == 0) {
                            mIsDoubleChoose = false;
                        }
                        // Removes the unticked option's sequence number from the page's selection
                        // list.
                        for (int checkIndex = 0; checkIndex < mListDoubleSeq.size(); checkIndex++) {
                            if (StringUtil.isEquals(mListDoubleSeq.get(checkIndex), map.get("itemSeqNo").toString())) {
                                mListDoubleSeq.remove(checkIndex);
                            }
                        }
                    }
                }
            });
            positionMap.put(pos, convertView);
            return convertView;
        }

        public final class ViewCache {
            public CheckBox chkQueCheckBox;
        }
    }

    private class SingleAdapter extends SimpleAdapter {
        /**
         * Draws the single row that holds every option of a single-choice page inside one
         * RadioGroup.
         */
        private List<? extends Map<String, ?>> listData = null;
        private LayoutInflater inflater;

        public SingleAdapter(Context context, List<? extends Map<String, ?>> data, int resource, String[] from, int[] to) {
            super(context, data, resource, from, to);
            this.listData = data;
            this.inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            ViewCache cache = null;
            if (convertView == null) {
                convertView = inflater.inflate(R.layout.item_ac0102_single, null);
                cache = new ViewCache();
                cache.rgQueRadioGroup = (RadioGroup) convertView.findViewById(R.id.rgQueRadioGroup);
                convertView.setTag(cache);
            } else {
                cache = (ViewCache) convertView.getTag();
            }
            // The row's lists are copied to activity fields so the radio listener below can read
            // mListItemSeqNo.
            Map<String, Object> map = (Map<String, Object>) listData.get(position);

            mListItemContent = new ArrayList<String>();
            mListMustAns = new ArrayList<String>();
            mListItemSeqNo = new ArrayList<Integer>();
            mListItemAnsNo = new ArrayList<String>();

            mListItemContent = (List<String>) map.get("question");
            mListMustAns = (List<String>) map.get("mustAnsFlg");
            mListItemSeqNo = (List<Integer>) map.get("itemSeqNo");
            mListItemAnsNo = (List<String>) map.get("itemAnsNo");

            // The group is emptied before the radios are added, because a reused view still holds
            // the radios of the last draw.
            cache.rgQueRadioGroup.removeAllViews();
            for (int i = 0; i < mListItemContent.size(); i++) {
                RadioButton radio = new RadioButton(AC0102.this);
                radio.setText(mListItemContent.get(i));
                // Each radio's id is its option index, so checkedId in the listener is used
                // directly as an index into mListItemSeqNo.
                radio.setId(i);
                radio.setTextColor(getResources().getColor(R.color.gray));
                radio.setPaddingRelative(0, getResources().getDimensionPixelSize(R.dimen.margin), 0,
                        getResources().getDimensionPixelSize(R.dimen.margin));
                // With stored answers the radio whose 1-based position equals its stored value is
                // checked, and every radio is disabled.
                if (mListItemAnsNo != null) {
                    if (Integer.parseInt(mListItemAnsNo.get(i)) == i + 1) {
                        radio.setChecked(true);
                    }
                    radio.setEnabled(false);
                }
                cache.rgQueRadioGroup.addView(radio);

            }
            // The first option's flag stands for the whole question.
            if (mListMustAns.get(0).equals("1")) {
                mtvQueryType.setVisibility(View.VISIBLE);
            } else {
                mtvQueryType.setVisibility(View.INVISIBLE);
            }
            // Each pick replaces queAns with the chosen option's sequence number, e.g. picking
            // index 1 stores mListItemSeqNo.get(1); insQueReplyD adds it to the list only when the
            // page is left.
            cache.rgQueRadioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(RadioGroup group, int checkedId) {
                    mIsSingleChoose = true;
                    queAns = new Wc0100QueAnsDto();
                    queAns.queAns = String.valueOf(mListItemSeqNo.get(checkedId));
                    queAns.queCtg = "01";
                    queAns.seqNo = String.valueOf(pageId);
                }
            });
            return convertView;
        }

        public final class ViewCache {
            public RadioGroup rgQueRadioGroup;
        }
    }

    @Override
    public void onResultReceived(String retJson, String wsMethod) {
        // Focus moves to the status text when any reply arrives.
        mtvAnswerStatus.requestFocus();
        switch (wsMethod) {
            case "findItemQue":
                // On "SYSTEM_ERR" no rows are loaded and queCtg stays unset, so none of the
                // branches below draw anything.
                if (!StringUtil.isEquals(retJson, "SYSTEM_ERR")) {
                    mlistInfo = (List<Wc0100QueInfoDto>) WSHelper.getResData(retJson, new TypeToken<List<Wc0100QueInfoDto>>() {
                    }.getType());
                    // One zeroed tick counter per page, indexed pageId - 1; allCount from row 0
                    // gives the page count.
                    mItem = new Integer[mlistInfo.get(0).allCount];// 动态申请内存大小
                    Arrays.fill(mItem, 0);// 将其动态数组元素都赋值为0
                    mListData = getListData(mlistInfo);
                }
                // Draws the first page as changePage does, except that for fill-in the must-answer
                // marker is not set and the text box is not cleared.
                if (StringUtil.isEquals(queCtg, "01")) {/* 单选 */
                    this.metQuestion.setVisibility(View.GONE);
                    this.mlistView.setVisibility(View.VISIBLE);
                    SimpleAdapter mAdapter = new SingleAdapter(this, mListData, R.layout.item_ac0102_single, new String[] { "question" }, new int[] { R.id.rgQueRadioGroup });
                    mlistView.setAdapter(mAdapter);
                    ListViewUtil.setListViewInsideScrollViewHeightBasedOnChildren(mlistView);
                } else if (StringUtil.isEquals(queCtg, "02")) {/* 多选 */
                    this.metQuestion.setVisibility(View.GONE);
                    this.mlistView.setVisibility(View.VISIBLE);
                    SimpleAdapter mAdapter = new DoubleAdapter(this, mListData, R.layout.item_ac0102_double, new String[] { "question" }, new int[] { R.id.chkQueCheckBox });
                    mlistView.setAdapter(mAdapter);
                    ListViewUtil.setListViewHeightBasedOnChildren(mlistView);
                } else if (StringUtil.isEquals(queCtg, "03")) {/* 填空 */
                    this.metQuestion.setVisibility(View.VISIBLE);
                    this.mlistView.setVisibility(View.GONE);
                    for (int i = 0; i < mlistInfo.size(); i++) {
                        Wc0100QueInfoDto queInfo = mlistInfo.get(i);
                        if (queInfo.seqNo == pageId && isReplayed) {
                            metQuestion.setText(queInfo.itemAnsNo);
                            metQuestion.setEnabled(false);
                            metQuestion.setBackgroundResource(0);
                            break;
                        }
                    }
                }
                break;
            case "insQueReply":
                // A successful post closes the questionnaire list (AC0101) when it is open, then
                // this screen.
                if (!StringUtil.isEquals(retJson, "SYSTEM_ERR")) {
                    AC0101 ac0101 = AC0101.ac0101;
                    if (ac0101 != null) {
                        ac0101.finish();
                    }
                    finish();
                }
                break;
            default:
                break;
        }
    }
}
