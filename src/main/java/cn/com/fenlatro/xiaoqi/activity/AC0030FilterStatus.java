/*
 * Shows a four-option activity-status picker (all, open, applying, closed) and returns the chosen
 * option to the screen that started it. onIcCreate inflates the layout. initView then binds the
 * views, initData marks the option passed in under KEY_FILTER_STATUS, and setOnClickListener
 * routes every tap to onClick. Picking an option stores a code from 0 to 3 under that same key in
 * the shared mIntent, sets result code 3 and finishes. The back button leaves without setting any
 * result.
 */
package cn.com.fenlatro.xiaoqi.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import cn.com.fenlatro.xiaoqi.constants.modules.AC003xConst;
import cn.com.fenlatro.xiaoqi.util.StringUtil;

/**
 * 活动状态筛选画面
 */
public class AC0030FilterStatus extends SchBaseActivity implements AC003xConst {

    /* 全部 */
    private TextView mtvAc0030All;
    /* 开放中 */
    private TextView mtvAc0030Open;
    /* 报名中 */
    private TextView mtvAc0030Apply;
    /* 截止 */
    private TextView mtvAc0030Close;

    /* 全部选择标记 */
    private ImageView mivAc0030AllMark;
    /* 开放中选择标记 */
    private ImageView mivAc0030OpenMark;
    /* 报名中选择标记 */
    private ImageView mivAc0030ApplyMark;
    /* 截止选择标记 */
    private ImageView mivAc0030CloseMark;

    /* 页面标题 */
    private TextView mtvTitle;
    /* 添加活动(禁用) */
    private ImageButton mibAddOrEdit;
    /* 页面跳转按钮 */
    private ImageButton mibBackOrMenu;

    /* 返回前画面的结果 */
    private Intent mIntent = new Intent();

    @Override
    public void onIcCreate(Bundle savedInstanceState) {
        // The layout must be inflated first because initView looks views up with findViewById.
        // initData and setOnClickListener then dereference the fields initView fills, so
        // reordering these calls would leave them null.
        setContentView(R.layout.activity_ac0030_filter_status);

        // 初始化控件
        initView(savedInstanceState);

        // 设置初始值
        initData(savedInstanceState);

        // 设置监听
        setOnClickListener();
    }

    /**
     * 初始化控件
     * 
     * @param savedInstanceState
     */
    @Override
    public void initView(Bundle savedInstanceState) {
        /* 添加按钮 */
        mibAddOrEdit = (ImageButton) findViewById(R.id.ibAddOrEdit);
        // INVISIBLE rather than GONE keeps the button's space in the title bar, so the title and
        // back button stay in place.
        mibAddOrEdit.setVisibility(View.INVISIBLE);
        /* 后退按钮 */
        mibBackOrMenu = (ImageButton) findViewById(R.id.ibBackOrMenu);
        /* 页面标题 */
        mtvTitle = (TextView) findViewById(R.id.tvTitle);
        /* 全部 */
        mtvAc0030All = (TextView) findViewById(R.id.tvAc0030All);
        /* 开放中 */
        mtvAc0030Open = (TextView) findViewById(R.id.tvAc0030Open);
        /* 报名中 */
        mtvAc0030Apply = (TextView) findViewById(R.id.tvAc0030Apply);
        /* 截止 */
        mtvAc0030Close = (TextView) findViewById(R.id.tvAc0030Close);

        /* 全部选择标记 */
        mivAc0030AllMark = (ImageView) findViewById(R.id.ivAc0030AllMark);
        /* 开放中选择标记 */
        mivAc0030OpenMark = (ImageView) findViewById(R.id.ivAc0030OpenMark);
        /* 报名中选择标记 */
        mivAc0030ApplyMark = (ImageView) findViewById(R.id.ivAc0030ApplyMark);
        /* 截止选择标记 */
        mivAc0030CloseMark = (ImageView) findViewById(R.id.ivAc0030CloseMark);
    }

    /**
     * 设置初始值
     * 
     * @param savedInstanceState
     */
    @Override
    public void initData(Bundle savedInstanceState) {
        /* 页面标题 */
        mtvTitle.setText("状态");

        // 接收前画面传递的状态参数值
        String mFilterStatus = this.getIntent().getStringExtra("KEY_FILTER_STATUS");
        // A value that StringUtil.isEmpty rejects skips the block and leaves every mark at its
        // layout visibility. Any other value not equal to 1, 2 or 3 falls to the else branch and
        // marks All; for example, the 0 sent back by the All option does this.
        if (!StringUtil.isEmpty(mFilterStatus)) {
            if (StringUtil.isEquals(mFilterStatus, "1")) {
                /* 开放中 */
                mivAc0030OpenMark.setVisibility(View.VISIBLE);
            } else if (StringUtil.isEquals(mFilterStatus, "2")) {
                /* 报名中 */
                mivAc0030ApplyMark.setVisibility(View.VISIBLE);
            } else if (StringUtil.isEquals(mFilterStatus, "3")) {
                /* 截止 */
                mivAc0030CloseMark.setVisibility(View.VISIBLE);
            } else {
                /* 全部 */
                mivAc0030AllMark.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * 设置监听
     */
    @Override
    public void setOnClickListener() {
        /* 页面跳转按钮 */
        mibBackOrMenu.setOnClickListener(this);
        /* 全部 */
        mtvAc0030All.setOnClickListener(this);
        /* 开放中 */
        mtvAc0030Open.setOnClickListener(this);
        /* 报名中 */
        mtvAc0030Apply.setOnClickListener(this);
        /* 截止 */
        mtvAc0030Close.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Each option branch writes its code into mIntent, returns it with result code 3 and
        // finishes. The back button goes through onBackPressed without calling setResult, so the
        // caller gets Activity's default canceled result with no data.
        if (v.getId() == R.id.ibBackOrMenu) {
            // 页面退回按钮
            this.onBackPressed();
        } else if (v.getId() == R.id.tvAc0030Open) {
            // 开放中
            this.mivAc0030OpenMark.setVisibility(View.VISIBLE);
            this.mivAc0030ApplyMark.setVisibility(View.GONE);
            this.mivAc0030CloseMark.setVisibility(View.GONE);
            // The codes sent back are 1 open, 2 applying, 3 closed and 0 all. initData reads these
            // same strings on entry, so passing a returned value back in reselects that option.
            this.mIntent.putExtra("KEY_FILTER_STATUS", "1");
            // Result code 3 is fixed for this screen, while the type picker returns 2. The caller
            // therefore receives 3, not RESULT_OK.
            setResult(3, mIntent);
            finish();
        } else if (v.getId() == R.id.tvAc0030Apply) {
            // 报名中
            this.mivAc0030ApplyMark.setVisibility(View.VISIBLE);
            this.mivAc0030OpenMark.setVisibility(View.GONE);
            this.mivAc0030CloseMark.setVisibility(View.GONE);
            this.mIntent.putExtra("KEY_FILTER_STATUS", "2");
            setResult(3, mIntent);
            finish();
        } else if (v.getId() == R.id.tvAc0030Close) {
            // 截止
            this.mivAc0030CloseMark.setVisibility(View.VISIBLE);
            this.mivAc0030ApplyMark.setVisibility(View.GONE);
            this.mivAc0030OpenMark.setVisibility(View.GONE);
            this.mIntent.putExtra("KEY_FILTER_STATUS", "3");
            setResult(3, mIntent);
            finish();
        } else if (v.getId() == R.id.tvAc0030All) {
            // 全部
            this.mIntent.putExtra("KEY_FILTER_STATUS", "0");
            // All sends 0 and, unlike the other options, changes no mark before finishing.
            setResult(3, mIntent);
            finish();
        }
    }

}
