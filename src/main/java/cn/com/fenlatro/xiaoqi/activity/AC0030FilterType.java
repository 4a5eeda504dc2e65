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
 * 活动类型筛选画面
 */
public class AC0030FilterType extends SchBaseActivity implements AC003xConst {

    /* 全部 */
    private TextView mtvAc0030All;
    /* 我创建的活动 */
    private TextView mtvAc0030CreateAct;
    /* 我参加的活动 */
    private TextView mtvAc0030JoinAct;
    /* 我退出的活动 */
    private TextView mtvAc0030OutAct;

    /* 全部选择标记 */
    private ImageView mivAc0030AllMark;
    /* 我创建选择标记 */
    private ImageView mivAc0030CreateMark;
    /* 我参加选择标记 */
    private ImageView mivAc0030JoinMark;
    /* 我退出选择标记 */
    private ImageView mivAc0030OutMark;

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
        // Inflation has to come first because initView finds its views in this layout. initData
        // and setOnClickListener then use the fields initView has set, so they must run after it.
        setContentView(R.layout.activity_ac0030_filter_type);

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
        // INVISIBLE hides the add button but still reserves its space, so the title bar keeps its
        // arrangement.
        mibAddOrEdit.setVisibility(View.INVISIBLE);
        /* 后退按钮 */
        mibBackOrMenu = (ImageButton) findViewById(R.id.ibBackOrMenu);
        /* 页面标题 */
        mtvTitle = (TextView) findViewById(R.id.tvTitle);
        /* 全部 */
        mtvAc0030All = (TextView) findViewById(R.id.tvAc0030All);
        /* 我创建的活动 */
        mtvAc0030CreateAct = (TextView) findViewById(R.id.tvAc0030CreateAct);
        /* 我参加的活动 */
        mtvAc0030JoinAct = (TextView) findViewById(R.id.tvAc0030JoinAct);
        /* 我退出的活动 */
        mtvAc0030OutAct = (TextView) findViewById(R.id.tvAc0030OutAct);

        /* 全部选择标记 */
        mivAc0030AllMark = (ImageView) findViewById(R.id.ivAc0030AllMark);
        /* 我创建选择标记 */
        mivAc0030CreateMark = (ImageView) findViewById(R.id.ivAc0030CreateMark);
        /* 我参加选择标记 */
        mivAc0030JoinMark = (ImageView) findViewById(R.id.ivAc0030JoinMark);
        /* 我退出选择标记 */
        mivAc0030OutMark = (ImageView) findViewById(R.id.ivAc0030OutMark);
    }

    /**
     * 设置初始值
     * 
     * @param savedInstanceState
     */
    @Override
    public void initData(Bundle savedInstanceState) {
        /* 页面标题 */
        mtvTitle.setText(getResources().getString(R.string.title_activity_ac0030_type));

        // 接收前画面传递的类型参数值
        String strFilterType = this.getIntent().getStringExtra("KEY_FILTER_TYPE");
        // If StringUtil.isEmpty rejects the incoming value, no mark is changed from the layout's
        // default. Otherwise 1, 2 and 3 mark created, joined and quit, and anything else, such as
        // 0, marks All.
        if (!StringUtil.isEmpty(strFilterType)) {
            if (StringUtil.isEquals(strFilterType, "1")) {
                /* 我创建的活动 */
                mivAc0030CreateMark.setVisibility(View.VISIBLE);
            } else if (StringUtil.isEquals(strFilterType, "2")) {
                /* 我参加的活动 */
                mivAc0030JoinMark.setVisibility(View.VISIBLE);
            } else if (StringUtil.isEquals(strFilterType, "3")) {
                /* 我退出的活动 */
                mivAc0030OutMark.setVisibility(View.VISIBLE);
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
        /* 我创建的活动 */
        mtvAc0030CreateAct.setOnClickListener(this);
        /* 我参加的活动 */
        mtvAc0030JoinAct.setOnClickListener(this);
        /* 我退出的活动 */
        mtvAc0030OutAct.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Each option branch stores its code in mIntent, returns it with result code 2 and closes
        // the screen. The back button calls onBackPressed with no setResult, so the caller
        // receives Activity's default canceled result and no extras.
        if (v.getId() == R.id.ibBackOrMenu) {
            // 页面退回按钮
            this.onBackPressed();
        } else if (v.getId() == R.id.tvAc0030CreateAct) {
            /* 我创建的活动 */
            this.mivAc0030CreateMark.setVisibility(View.VISIBLE);
            this.mivAc0030JoinMark.setVisibility(View.GONE);
            this.mivAc0030OutMark.setVisibility(View.GONE);
            // The returned codes are 1 created, 2 joined, 3 quit and 0 all. These are the same
            // strings initData accepts, so sending a returned value back in highlights the same
            // option.
            this.mIntent.putExtra("KEY_FILTER_TYPE", "1");
            // Result code 2 identifies this screen's result, in contrast to the 3 used by the
            // status picker. It is not RESULT_OK.
            setResult(2, mIntent);
            finish();
        } else if (v.getId() == R.id.tvAc0030JoinAct) {
            /* 我参加的活动 */
            this.mivAc0030JoinMark.setVisibility(View.VISIBLE);
            this.mivAc0030CreateMark.setVisibility(View.GONE);
            this.mivAc0030OutMark.setVisibility(View.GONE);
            this.mIntent.putExtra("KEY_FILTER_TYPE", "2");
            setResult(2, mIntent);
            finish();
        } else if (v.getId() == R.id.tvAc0030OutAct) {
            /* 我退出的活动 */
            this.mivAc0030OutMark.setVisibility(View.VISIBLE);
            this.mivAc0030JoinMark.setVisibility(View.GONE);
            this.mivAc0030CreateMark.setVisibility(View.GONE);
            this.mIntent.putExtra("KEY_FILTER_TYPE", "3");
            setResult(2, mIntent);
            finish();
        } else if (v.getId() == R.id.tvAc0030All) {
            /* 全部 */
            this.mIntent.putExtra("KEY_FILTER_TYPE", "0");
            // All returns 0 without touching any selection mark before the screen closes.
            setResult(2, mIntent);
            finish();
        }
    }

}
