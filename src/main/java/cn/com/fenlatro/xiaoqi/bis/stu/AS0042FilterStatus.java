/*
 * Lets the user choose one review-status filter and returns it to the caller. initData marks the
 * current choice from the statusIntentKey extra. Each row click shows only its own marker, puts
 * its code into the shared mIntent, sets result code 1 and finishes. The codes are empty for all,
 * "1" for SchEvaluateYes, "2" for SchEvaluateNo, "3" for CmpEvaluateYes and "4" for CmpEvaluateNo.
 */
package cn.com.fenlatro.xiaoqi.bis.stu;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.com.fenlatro.xiaoqi.activity.SchBaseActivity;
import cn.com.fenlatro.xiaoqi.constants.modules.AS004xConst;
import cn.com.fenlatro.xiaoqi.util.StringUtil;

import zenlaria.stu.a.R;

/**
* Description 状态筛选页面
* 
*/
public class AS0042FilterStatus extends SchBaseActivity implements AS004xConst {

    /** 全部点击标签 */
    private LinearLayout mllAll;

    /** 学校评批状态未评点击Position标识 */
    private LinearLayout mllSchEvaluateNo;

    /** 学校评批状态已评点击Position标识 */
    private LinearLayout mllSchEvaluateYes;

    /** 社会评批状态未评点击Position标识 */
    private LinearLayout mllCmpEvaluateNo;

    /** 社会评批状态已评点击Position标识 */
    private LinearLayout mllCmpEvaluateYes;

    /** 全部选中标签 */
    private ImageView mivAs0042All;

    /** 学校评批状态未评选中标签 */
    private ImageView mivAs0042SchEvaluateNo;

    /** 学校评批状态已评选中标签 */
    private ImageView mivAs0042SchEvaluateYes;

    /** 社会评批状态未评选中标签 */
    private ImageView mivAs0042CmpEvaluateNo;

    /** 社会评批状态已评选中标签 */
    private ImageView mivAs0042CmpEvaluateYes;

    /** 共通头文件ImageButton--右边 */
    private ImageButton mibAddOrEdit;

    /** 共通头文件ImageButton--左边 */
    private ImageButton mibBackOrMenu;

    /** 共通头文件TITLE */
    private TextView mtvTitle;

    /** 返回信息 */
    private Intent mIntent = new Intent();

    /**
     * 功能描述：画面初始化
     *
     * @param savedInstanceState
     *            Bundle
     */
    @Override
    public void onIcCreate(Bundle savedInstanceState) {

        setContentView(R.layout.filter_as0042_evaluate);
        initView(savedInstanceState);
        initData(savedInstanceState);
        setOnClickListener();

    }

    /**
     * 功能描述：初始化控件
     *
     * @param savedInstanceState
     *            Bundle
     */
    @Override
    public void initView(Bundle savedInstanceState) {

        mibAddOrEdit = (ImageButton) findViewById(R.id.ibAddOrEdit);
        // The right header button has no role here. INVISIBLE hides it but keeps its space in the
        // header.
        mibAddOrEdit.setVisibility(View.INVISIBLE);
        mibBackOrMenu = (ImageButton) findViewById(R.id.ibBackOrMenu);
        mtvTitle = (TextView) findViewById(R.id.tvTitle);
        mtvTitle.setText("批阅状态");

        mllAll = (LinearLayout) findViewById(R.id.llAll);
        mllSchEvaluateNo = (LinearLayout) findViewById(R.id.llSchEvaluateNo);
        mllSchEvaluateYes = (LinearLayout) findViewById(R.id.llSchEvaluateYes);
        mllCmpEvaluateNo = (LinearLayout) findViewById(R.id.llCmpEvaluateNo);
        mllCmpEvaluateYes = (LinearLayout) findViewById(R.id.llCmpEvaluateYes);

        mivAs0042All = (ImageView) findViewById(R.id.ivAs0042All);
        mivAs0042SchEvaluateNo = (ImageView) findViewById(R.id.ivAs0042SchEvaluateNo);
        mivAs0042SchEvaluateYes = (ImageView) findViewById(R.id.ivAs0042SchEvaluateYes);
        mivAs0042CmpEvaluateNo = (ImageView) findViewById(R.id.ivAs0042CmpEvaluateNo);
        mivAs0042CmpEvaluateYes = (ImageView) findViewById(R.id.ivAs0042CmpEvaluateYes);

    }

    /**
     * 功能描述：加载画面数据
     *
     * @param savedInstanceState
     *            Bundle
     */
    @Override
    public void initData(Bundle savedInstanceState) {

        // 根据传入的筛选状态显示对应的选中标签
        String strFilterStatus = getIntent().getStringExtra("statusIntentKey");
        // An empty or missing code marks the all row, and "1" to "4" mark the matching row. Any
        // other non-empty value marks nothing, so every marker stays as the layout defines it.
        if (!StringUtil.isEmpty(strFilterStatus)) {
            if (StringUtil.isEquals(strFilterStatus, "1")) {
                mivAs0042SchEvaluateYes.setVisibility(View.VISIBLE);
            } else if (StringUtil.isEquals(strFilterStatus, "2")) {
                mivAs0042SchEvaluateNo.setVisibility(View.VISIBLE);
            } else if (StringUtil.isEquals(strFilterStatus, "3")) {
                mivAs0042CmpEvaluateYes.setVisibility(View.VISIBLE);
            } else if (StringUtil.isEquals(strFilterStatus, "4")) {
                mivAs0042CmpEvaluateNo.setVisibility(View.VISIBLE);
            }

        } else {
            mivAs0042All.setVisibility(View.VISIBLE);
        }

    }

    /**
     * 功能描述：注册监听器
     *
     */
    @Override
    public void setOnClickListener() {

        mibBackOrMenu.setOnClickListener(this);
        mllAll.setOnClickListener(this);
        mllSchEvaluateNo.setOnClickListener(this);
        mllSchEvaluateYes.setOnClickListener(this);
        mllCmpEvaluateNo.setOnClickListener(this);
        mllCmpEvaluateYes.setOnClickListener(this);

    }

    /**
     * 功能描述：点击事件
     *
     * @param v
     *            View
     */
    @Override
    public void onClick(View v) {

        if (v.getId() == R.id.ibBackOrMenu) {
            // The back branch leaves without calling setResult, so no code is put into mIntent.
            onBackPressed();
        } else if (v.getId() == R.id.llAll) {
            // Every row branch sets all five markers so that only the chosen one shows, before
            // finish closes the screen.
            mivAs0042All.setVisibility(View.VISIBLE);
            mivAs0042SchEvaluateNo.setVisibility(View.GONE);
            mivAs0042SchEvaluateYes.setVisibility(View.GONE);
            mivAs0042CmpEvaluateNo.setVisibility(View.GONE);
            mivAs0042CmpEvaluateYes.setVisibility(View.GONE);
            // An empty string, rather than an absent extra, stands for all, which matches how
            // initData treats an empty value.
            mIntent.putExtra("statusIntentKey", "");
            // This screen returns result code 1 and reuses statusIntentKey as the result extra,
            // the same key it reads on entry.
            this.setResult(1, mIntent);
            finish();
        } else if (v.getId() == R.id.llSchEvaluateYes) {
            mivAs0042All.setVisibility(View.GONE);
            mivAs0042SchEvaluateYes.setVisibility(View.VISIBLE);
            mivAs0042SchEvaluateNo.setVisibility(View.GONE);
            mivAs0042CmpEvaluateYes.setVisibility(View.GONE);
            mivAs0042CmpEvaluateNo.setVisibility(View.GONE);
            // Code "1" stands for the SchEvaluateYes row, the code initData maps back to that
            // row's marker.
            mIntent.putExtra("statusIntentKey", "1");
            this.setResult(1, mIntent);
            finish();
        } else if (v.getId() == R.id.llSchEvaluateNo) {
            mivAs0042All.setVisibility(View.GONE);
            mivAs0042SchEvaluateNo.setVisibility(View.VISIBLE);
            mivAs0042SchEvaluateYes.setVisibility(View.GONE);
            mivAs0042CmpEvaluateYes.setVisibility(View.GONE);
            mivAs0042CmpEvaluateNo.setVisibility(View.GONE);
            // Code "2" stands for the SchEvaluateNo row.
            mIntent.putExtra("statusIntentKey", "2");
            this.setResult(1, mIntent);
            finish();
        } else if (v.getId() == R.id.llCmpEvaluateYes) {
            mivAs0042All.setVisibility(View.GONE);
            mivAs0042CmpEvaluateYes.setVisibility(View.VISIBLE);
            mivAs0042CmpEvaluateNo.setVisibility(View.GONE);
            mivAs0042SchEvaluateNo.setVisibility(View.GONE);
            mivAs0042SchEvaluateYes.setVisibility(View.GONE);
            // Code "3" stands for the CmpEvaluateYes row.
            mIntent.putExtra("statusIntentKey", "3");
            this.setResult(1, mIntent);
            finish();
        } else if (v.getId() == R.id.llCmpEvaluateNo) {
            mivAs0042All.setVisibility(View.GONE);
            mivAs0042CmpEvaluateNo.setVisibility(View.VISIBLE);
            mivAs0042CmpEvaluateYes.setVisibility(View.GONE);
            mivAs0042SchEvaluateNo.setVisibility(View.GONE);
            mivAs0042SchEvaluateYes.setVisibility(View.GONE);
            // Code "4" stands for the CmpEvaluateNo row and is the last of the four status codes
            // initData recognizes.
            mIntent.putExtra("statusIntentKey", "4");
            this.setResult(1, mIntent);
            finish();
        }
    }

    /**
     * 功能描述：在请求完成HTTP通信后描画画面
     *
     * @param strJsonBean
     *            String
     * @param strMsgId
     *            String
     */
    @Override
    public void onResultReceived(String strJsonBean, String strMsgId) {
    }
}
