/*
 * Shows a list of activity type filters, marks the type currently applied and returns the chosen
 * type to the screen that started it. The current type comes in the intent extra KEY_FILTER_TYPE,
 * and the same key carries the pick back with result code 2 in the mIntent field. onIcCreate sets
 * the layout, binds the views, shows the mark for the incoming type and then sends all clicks to
 * onClick.
 */
package cn.com.fenlatro.xiaoqi.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import cn.com.fenlatro.xiaoqi.constants.modules.AC004xConst;
import cn.com.fenlatro.xiaoqi.util.StringUtil;

/**
 * 类型筛选画面.
 */
public class AC0040FilterType extends SchBaseActivity implements AC004xConst {

    // 【添加或编辑】按钮
    private ImageButton mibAddOrEdit;
    // 【回退或菜单】按钮
    private ImageButton mibBackOrMenu;
    // 标题文本
    private TextView mtvTitle;
    // 全部按钮
    private TextView mtvAc0040All;
    // 我发起的按钮
    private TextView mtvAc0040CreateAct;
    // 我参加的按钮
    private TextView mtvAc0040JoinAct;
    // 类型“3”按钮
    private TextView mtvAc0040OutAct;
    // 传递Intent
    private Intent mIntent = new Intent();
    // 全部标记
    private ImageView mivAc0040AllMark;
    // 我发起的标记
    private ImageView mivAc0040CreateMark;
    // 我参加的标记
    private ImageView mivAc0040JoinMark;
    // 类型“3”标记
    private ImageView mivAc0040OutMark;

    /**
     * Order matters here: initData and setOnClickListener read the view fields set in initView, so
     * running them earlier would dereference null fields.
     */
    @Override
    public void onIcCreate(Bundle savedInstanceState) {
        setContentView(R.layout.activity_ac0040_filter_type);
        initView(savedInstanceState);
        initData(savedInstanceState);
        setOnClickListener();
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        mibAddOrEdit = (ImageButton) findViewById(R.id.ibAddOrEdit);
        mibAddOrEdit.setVisibility(View.INVISIBLE);
        mibBackOrMenu = (ImageButton) findViewById(R.id.ibBackOrMenu);
        mtvTitle = (TextView) findViewById(R.id.tvTitle);
        mtvAc0040All = (TextView) findViewById(R.id.tvAc0040All);
        mtvAc0040CreateAct = (TextView) findViewById(R.id.tvAc0040CreateAct);
        mtvAc0040JoinAct = (TextView) findViewById(R.id.tvAc0040JoinAct);
        mtvAc0040OutAct = (TextView) findViewById(R.id.tvAc0040OutAct);
        mivAc0040AllMark = (ImageView) findViewById(R.id.ivAc0040AllMark);
        mivAc0040CreateMark = (ImageView) findViewById(R.id.ivAc0040CreateMark);
        mivAc0040JoinMark = (ImageView) findViewById(R.id.ivAc0040JoinMark);
        mivAc0040OutMark = (ImageView) findViewById(R.id.ivAc0040OutMark);
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        mtvTitle.setText(getResources().getString(R.string.title_activity_ac0040_type));
        // Type codes: "1" is created by me, "2" is joined and "3" is the third type. Any other
        // non-empty value shows All, and an empty value shows no mark. For example, "3" fails the
        // first two checks and makes only the Out mark visible.
        String strFilterType = this.getIntent().getStringExtra("KEY_FILTER_TYPE");
        // 按当前筛选类型显示对应标记
        if (!StringUtil.isEmpty(strFilterType)) {
            if (StringUtil.isEquals(strFilterType, "1")) {
                mivAc0040CreateMark.setVisibility(View.VISIBLE);
            } else if (StringUtil.isEquals(strFilterType, "2")) {
                mivAc0040JoinMark.setVisibility(View.VISIBLE);
            } else if (StringUtil.isEquals(strFilterType, "3")) {
                mivAc0040OutMark.setVisibility(View.VISIBLE);
            } else {
                mivAc0040AllMark.setVisibility(View.VISIBLE);
            }
        }
    }

    @Override
    public void setOnClickListener() {
        mibBackOrMenu.setOnClickListener(this);
        mtvAc0040All.setOnClickListener(this);
        mtvAc0040CreateAct.setOnClickListener(this);
        mtvAc0040JoinAct.setOnClickListener(this);
        mtvAc0040OutAct.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.ibBackOrMenu) {
            // Back exits without setResult, so no type extra is returned.
            this.onBackPressed();
        } else if (v.getId() == R.id.tvAc0040CreateAct){
            mIntent.putExtra("KEY_FILTER_TYPE", "1");
            // Result code 2 marks a type pick and differs from the code 4 used by
            // AC0040FilterStatus, so a screen that starts both can tell the replies apart.
            setResult(2, mIntent);
            this.finish();
        } else if (v.getId() == R.id.tvAc0040JoinAct) {
            mIntent.putExtra("KEY_FILTER_TYPE", "2");
            setResult(2, mIntent);
            this.finish();
        } else if (v.getId() == R.id.tvAc0040OutAct) {
            mIntent.putExtra("KEY_FILTER_TYPE", "3");
            setResult(2, mIntent);
            this.finish();
        } else if (v.getId() == R.id.tvAc0040All) {
            // "0" is sent for All. When this screen is reopened with it, initData falls into its
            // else branch and shows the All mark.
            mIntent.putExtra("KEY_FILTER_TYPE", "0");
            setResult(2, mIntent);
            this.finish();
        }
    }

    /**
     * Nothing on this screen sends a request, so this callback has nothing to handle.
     */
    @Override
    public void onResultReceived(String retJson, String wsMethod) {
        // do nothing
    }

}
