/*
 * Lets the user set whether an item may be downloaded and returns the choice immediately. initData
 * reads the current flag from the "pf" extra and draws the orange checkmark beside the matching
 * radio option. The first checked change in the group writes the new flag back under "pf", 1 for
 * available and 0 for disabled, sets RESULT_OK and finishes. The back button leaves without
 * setting a result.
 */
package cn.com.fenlatro.xiaoqi.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageButton;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import cn.com.fenlatro.xiaoqi.constants.modules.AC007xConst;

public class AC0072Downloadable extends SchBaseActivity implements AC007xConst {
    /** ImageButton AddOrEdit*/
    private ImageButton mibAddOrEdit;
    /** ImageButton Back*/
    private ImageButton mibBackOrMenu;
    /** TextView Title*/
    private TextView mtvTitle;

    private RadioGroup mrgDownloadable;
    private RadioButton mrbAvaiable;
    private RadioButton mrbDisable;
    @Override
    public void onIcCreate(Bundle savedInstanceState) {
        setContentView(R.layout.activity_ac0072_downloadable);
        initView(savedInstanceState);
        initData(savedInstanceState);
        setOnClickListener();
    }

    @Override
    public void onResultReceived(String retJson, String wsMethod) {

    }

    /**
     * 画面表示項目の初期化を行う
     *
     * @param savedInstanceState saveInstanceState
     */
    @Override
    public void initView(Bundle savedInstanceState) {
        mibAddOrEdit = (ImageButton) findViewById(R.id.ibAddOrEdit);
        mibBackOrMenu = (ImageButton) findViewById(R.id.ibBackOrMenu);
        mtvTitle = (TextView) findViewById(R.id.tvTitle);
        mrgDownloadable = (RadioGroup) findViewById(R.id.rgFlg);
        mrbAvaiable = (RadioButton) findViewById(R.id.rbAvaiable);
        mrbDisable = (RadioButton) findViewById(R.id.rbDisable);

        mibAddOrEdit.setVisibility(View.INVISIBLE);
        mtvTitle.setText(getString(R.string.title_activity_ac0072_downloadable));
    }

    /**
     * 画面データの処理
     *
     * @param savedInstanceState saveInstanceState
     */
    @Override
    public void initData(Bundle savedInstanceState) {
        Intent intent = getIntent();
        // A missing "pf" extra defaults to 1, so the available option gets the mark.
        int flg = intent.getIntExtra("pf", 1);
        // Values other than 0 and 1 leave both options unmarked; the mark is only a drawable, not
        // the radio's checked state.
        switch (flg){
            case 0:
                mrbDisable.setCompoundDrawablesRelativeWithIntrinsicBounds(0, 0, R.drawable
                        .common_icon_orange_checkmark, 0);
                break;
            case 1:
                mrbAvaiable.setCompoundDrawablesRelativeWithIntrinsicBounds(0, 0, R.drawable
                        .common_icon_orange_checkmark, 0);
                break;
            default:
                break;
        }
    }

    /**
     * 画面項目へイベントの設定を行う
     */
    @Override
    public void setOnClickListener() {
        mibBackOrMenu.setOnClickListener(this);
        // Because initData never checks a radio button, this listener fires only when the user
        // picks an option.
        mrgDownloadable.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                Intent intent = new Intent();
                if (checkedId == R.id.rbAvaiable) {
                    // The result reuses the input key "pf", so the caller reads the flag under the
                    // same key it sent.
                    intent.putExtra("pf", 1);
                } else {
                    intent.putExtra("pf", 0);
                }
                setResult(RESULT_OK, intent);
                finish();
            }
        });
    }

    /**
     * 画面項目のクリック処理
     *
     * @param v イベント
     */
    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.ibBackOrMenu) {
            // Closes the screen like the back key, with no result set, so the caller sees
            // RESULT_CANCELED.
            onBackPressed();
        }
    }
}
