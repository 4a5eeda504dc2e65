/*
 * Lets the user choose whether an item is public and returns that choice to the activity that
 * started this screen. The caller passes the current flag as the int extra "pf", where 1 means
 * public and 0 means not public, and initData puts a checkmark on the matching option. Tapping
 * either radio button sets RESULT_OK with "pf" in the result intent and closes the screen at once.
 */
package cn.com.fenlatro.xiaoqi.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageButton;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import cn.com.fenlatro.xiaoqi.R;
import cn.com.fenlatro.xiaoqi.constants.modules.AC007xConst;

/**
 * Function : 设置公开状态
 */

public class AC0072PublicAvailable extends SchBaseActivity implements AC007xConst{

    private ImageButton mibAddOrEdit, mibBackOrMenu;
    private TextView mtvTitle;
    private RadioGroup mrgPublicFlg;
    private RadioButton mrbDisable, mrbAvaiable;

    /**
     * The layout must be set before initView looks up views, and initData and the listeners both
     * use the views that initView stores in fields.
     */
    @Override
    public void onIcCreate(Bundle savedInstanceState) {
        setContentView(R.layout.activity_ac0072_public_available);
        initView(savedInstanceState);
        initData(savedInstanceState);
        setOnClickListener();
    }

    @Override
    public void onResultReceived(String retJson, String wsMethod) {

    }

    @Override
    public void initView(Bundle savedInstanceState) {
        mibAddOrEdit = (ImageButton)findViewById(R.id.ibAddOrEdit);
        mibBackOrMenu = (ImageButton)findViewById(R.id.ibBackOrMenu);
        mtvTitle = (TextView)findViewById(R.id.tvTitle);
        mrgPublicFlg = (RadioGroup) findViewById(R.id.rgFlg);
        mrbAvaiable = (RadioButton) findViewById(R.id.rbAvaiable);
        mrbDisable = (RadioButton) findViewById(R.id.rbDisable);

        // INVISIBLE hides the button but keeps its space, so the title bar layout does not shift.
        mibAddOrEdit.setVisibility(View.INVISIBLE);
        mtvTitle.setText(getString(R.string.title_activity_ac0072_public_available));
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        Intent intent = getIntent();
        // With no "pf" extra the default of 1 marks "public". Any value other than 0 or 1 leaves
        // both options unmarked.
        int flg = intent.getIntExtra("pf", 1);
        // 1: public, 0: not public
        switch (flg) {
            case 1:
                // Only a checkmark drawable is placed at the end of the button; check() is never
                // called, so the group's checked state comes from the layout alone.
                mrbAvaiable.setCompoundDrawablesRelativeWithIntrinsicBounds(0,0,R.drawable.common_icon_orange_checkmark,0);
                break;
            case 0:
                mrbDisable.setCompoundDrawablesRelativeWithIntrinsicBounds(0,0,R.drawable.common_icon_orange_checkmark,0);
                break;
        }
    }

    @Override
    public void setOnClickListener() {
        mibBackOrMenu.setOnClickListener(this);

        mrgPublicFlg.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {

            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                Intent intent=new Intent();
                // Any checked id other than rbAvaiable is reported as 0, so tapping rbDisable
                // returns pf=0.
                if(checkedId==R.id.rbAvaiable){
                    intent.putExtra("pf", 1);
                }else{
                    intent.putExtra("pf", 0);
                }
                // There is no confirm step: the first change of selection sends the result and
                // ends the screen.
                setResult(RESULT_OK,intent);
                finish();
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            // Only the back button is registered with this listener.
            case R.id.ibBackOrMenu:
                onBackPressed();
                break;
        }
    }
}
