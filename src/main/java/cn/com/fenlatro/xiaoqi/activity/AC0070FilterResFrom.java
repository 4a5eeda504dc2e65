/*
 * Lets the user choose where resources come from: all sources, school or company. The screen
 * returns that choice as the activity result. The incoming "resFrom" extra decides which radio
 * button shows the checkmark, and a null value means all sources. Clicking an option finishes the
 * screen with RESULT_OK. The school and company options put "fromSch" or "fromCmp" in "resFrom",
 * and "all" puts no extra at all. This screen overrides onCreate directly and leaves onIcCreate
 * and initData empty.
 */
package cn.com.fenlatro.xiaoqi.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.ImageButton;
import android.widget.RadioButton;
import android.widget.TextView;

import cn.com.fenlatro.xiaoqi.constants.modules.AC007xConst;

/**
 * 
 * 资源来源选择
 * 
 */
public class AC0070FilterResFrom extends SchBaseActivity implements
        View.OnClickListener, AC007xConst {

    // ソースリソース
    private RadioButton mrbFromAll;
    private RadioButton mrbSch;
    private RadioButton mrbCmp;
    private ImageButton mibAddOrEdit;
    private ImageButton mibBackOrMenu;
    private TextView mtvTitle;

    @Override
    public void onIcCreate(Bundle savedInstanceState) {

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // requestWindowFeature has to run before any content is added, so it comes ahead of
        // setContentView.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ac0070_filter_res_from);
        initView(savedInstanceState);
        setOnClickListener();

    }

    @Override
    public void initView(Bundle savedInstanceState) {
        mrbFromAll = (RadioButton) findViewById(R.id.rbFromAll);
        mrbSch = (RadioButton) findViewById(R.id.rbSch);
        mrbCmp = (RadioButton) findViewById(R.id.rbCmp);
        mibAddOrEdit = (ImageButton) findViewById(R.id.ibAddOrEdit);
        mibBackOrMenu = (ImageButton) findViewById(R.id.ibBackOrMenu);
        mtvTitle = (TextView) findViewById(R.id.tvTitle);

        mibAddOrEdit.setVisibility(View.INVISIBLE);
        mtvTitle.setText(getResources().getString(
                R.string.title_activity_ac0070_filter_res_from));
        Intent intent = getIntent();
        String resFrom = intent.getStringExtra("resFrom");
        // A missing extra means the "all" option is the current choice.
        if (resFrom == null) {
            mrbFromAll.setCompoundDrawablesRelativeWithIntrinsicBounds(
                    0, 0,
                    R.drawable.common_icon_orange_checkmark,
                    0);
        } else {
            switch (resFrom) {
            case "fromSch":
                mrbSch.setCompoundDrawablesRelativeWithIntrinsicBounds(
                        0, 0,
                        R.drawable.common_icon_orange_checkmark, 0);
                break;
            case "fromCmp":
                mrbCmp.setCompoundDrawablesRelativeWithIntrinsicBounds(
                        0, 0,
                        R.drawable.common_icon_orange_checkmark, 0);
                break;

            // An unrecognised value marks no option at all.
            default:
                break;
            }
        }
    }

    @Override
    public void initData(Bundle savedInstanceState) {

    }

    @Override
    public void setOnClickListener() {
        mrbFromAll.setOnClickListener(this);
        mrbSch.setOnClickListener(this);
        mrbCmp.setOnClickListener(this);
        mibBackOrMenu.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        Intent resultIntent = new Intent();
        if (v.getId() == R.id.rbSch) {
            resultIntent.putExtra("resFrom", "fromSch");
            setResult(RESULT_OK, resultIntent);
            finish();
        } else if (v.getId() == R.id.rbCmp) {
            resultIntent.putExtra("resFrom", "fromCmp");
            setResult(RESULT_OK, resultIntent);
            finish();
        } else if (v.getId() == R.id.rbFromAll) {
            // Returning no "resFrom" extra mirrors initView, where a null value marks the "all"
            // option.
            setResult(RESULT_OK, resultIntent);
            finish();
        } else if (v.getId() == R.id.ibBackOrMenu) {
            onBackPressed();
        }
    }
}
