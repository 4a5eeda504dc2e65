/*
 * A search input screen. The header's add/edit image button acts as the search button: a non-blank
 * query opens AC0070 with the text under the extra "FT-XIAOQI_WS" and closes this screen, while
 * back returns result 0. The three BaseActivity hooks redirectLogin, setRequestHeader and
 * clearUserData are left empty here.
 */
package cn.com.fenlatro.xiaoqi.bis.stu;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageButton;

import cn.com.fenlatro.xiaoqi.activity.AC0070;
import cn.com.fenlatro.xiaoqi.activity.BaseActivity;
import cn.com.fenlatro.xiaoqi.util.StringUtil;

import java.net.HttpURLConnection;

import zenlaria.stu.a.R;

public class AS9002 extends BaseActivity {

    /** 搜索内容*/
    private EditText metSearchCon;

    /** 搜索按钮*/
    private ImageButton mibSearch;

    /** 返回按钮*/
    private ImageButton mibBackOrMenu;

    @Override
    public void onIcCreate(Bundle savedInstanceState) {
        setContentView(R.layout.activity_common_search);
        initView(savedInstanceState);
        initData(savedInstanceState);
        setOnClickListener();
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        metSearchCon = (EditText) findViewById(R.id.etSearch);
        metSearchCon.setHint(this.getResources().getString(R.string.as0092_search_edit_hint));

        // The header's ibAddOrEdit button is reused as the search trigger, so the onClick check
        // below tests that id, not a dedicated search id.
        mibSearch = (ImageButton) findViewById(R.id.ibAddOrEdit);
        mibBackOrMenu = (ImageButton) findViewById(R.id.ibBackOrMenu);
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        // Both flags are needed for the field to take focus when touched, not only through key
        // navigation.
        metSearchCon.setFocusable(true);
        metSearchCon.setFocusableInTouchMode(true);

    }

    @Override
    public void setOnClickListener() {
        mibSearch.setOnClickListener(this);
        mibBackOrMenu.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {

        if (v.getId() == R.id.ibAddOrEdit) {
            // A blank query does nothing and the screen stays open.
            if (!StringUtil.isBlank(metSearchCon.getText().toString())) {
                String searchCon = metSearchCon.getText().toString();
                Intent intent = new Intent(this, AC0070.class);
                intent.putExtra("FT-XIAOQI_WS", searchCon);
                startActivity(intent);
                // This screen finishes after launching AC0070, so backing out of the results does
                // not return to it.
                finish();
            }
        } else if (v.getId() == R.id.ibBackOrMenu) {
            onBackPressed();

        }

    }

    @Override
    public void onBackPressed() {
        // The result must be set before super.onBackPressed() finishes the activity, or the caller
        // would not receive it.
        this.setResult(0);
        super.onBackPressed();
    }

    @Override
    public void redirectLogin() {
    }

    @Override
    public void setRequestHeader(HttpURLConnection request) {

    }

    @Override
    public void clearUserData() {
    }
}
