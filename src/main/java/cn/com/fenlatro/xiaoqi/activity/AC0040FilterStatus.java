/*
 * Shows a list of sign-up status filters, marks the one currently applied and hands the chosen
 * status back to the screen that started it. The current status arrives in the intent extra
 * KEY_SIGN_UP_STATUS, and the same key carries the answer back with result code 4. onIcCreate sets
 * the layout, finds the views, shows the mark and then routes clicks to onClick.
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
 * 状态筛选画面.
 */
public class AC0040FilterStatus extends SchBaseActivity implements AC004xConst {

    // 【添加或编辑】按钮
    private ImageButton mibAddOrEdit;
    // 【回退或菜单】按钮
    private ImageButton mibBackOrMenu;
    // 【活动状态】文本
    private TextView mtvTitle;
    // 全部按钮
    private TextView mtvAc0040All;
    // 未完成按钮
    private TextView mtvAc0040NotOverTime;
    // 已完成按钮
    private TextView mtvAc0040OverTime;
    // 全部标记
    private ImageView mivAc0040AllMark;
    // 未完成标记
    private ImageView mivAc0040NotOverTimeMark;
    // 已完成标记
    private ImageView mivAc0040OverTimeMark;

    /**
     * Order matters here: initData and setOnClickListener use the view fields that initView
     * assigns, so calling either one first would hit null fields.
     */
    @Override
    public void onIcCreate(Bundle savedInstanceState) {
        setContentView(R.layout.activity_ac0040_filter_status);
        initView(savedInstanceState);
        initData(savedInstanceState);
        setOnClickListener();
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        mibAddOrEdit = (ImageButton) findViewById(R.id.ibAddOrEdit);
        // INVISIBLE, unlike GONE, keeps the button's space in the header layout.
        mibAddOrEdit.setVisibility(View.INVISIBLE);
        mibBackOrMenu = (ImageButton) findViewById(R.id.ibBackOrMenu);
        mtvTitle = (TextView) findViewById(R.id.tvTitle);
        mtvAc0040All = (TextView) findViewById(R.id.tvAc0040All);
        mtvAc0040NotOverTime = (TextView) findViewById(R.id.tvAc0040NotOverTime);
        mtvAc0040OverTime = (TextView) findViewById(R.id.tvAc0040OverTime);
        mivAc0040AllMark = (ImageView) findViewById(R.id.ivAc0040AllMark);
        mivAc0040NotOverTimeMark = (ImageView) findViewById(R.id.ivAc0040OpeningMark);
        mivAc0040OverTimeMark = (ImageView) findViewById(R.id.ivAc0040ApplyingMark);
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        mtvTitle.setText(getResources().getString(R.string.title_activity_ac0040_status));
        // Status codes: "1" is not finished and "2" is finished. Any other non-empty value, such
        // as "0", shows the All mark, and an empty value shows no mark at all.
        String strFilterStatus = this.getIntent().getStringExtra("KEY_SIGN_UP_STATUS");
        // 按当前筛选状态显示对应标记
        if (!StringUtil.isEmpty(strFilterStatus)) {
            if (StringUtil.isEquals(strFilterStatus, "1")){
                mivAc0040NotOverTimeMark.setVisibility(View.VISIBLE);
            } else if (StringUtil.isEquals(strFilterStatus, "2")) {
                mivAc0040OverTimeMark.setVisibility(View.VISIBLE);
            } else {
                mivAc0040AllMark.setVisibility(View.VISIBLE);
            }
        }
    }

    @Override
    public void setOnClickListener() {
        mibBackOrMenu.setOnClickListener(this);
        mtvAc0040All.setOnClickListener(this);
        mtvAc0040NotOverTime.setOnClickListener(this);
        mtvAc0040OverTime.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        Intent mIntent = new Intent();
        if (v.getId() == R.id.ibBackOrMenu) {
            // Back leaves without calling setResult, so no status extra is returned.
            this.onBackPressed();
        } else if (v.getId() == R.id.tvAc0040NotOverTime){
            mIntent.putExtra("KEY_SIGN_UP_STATUS", "1");
            // Result code 4 together with the extra tells the starting screen that a status was
            // picked, and finish then returns to it.
            setResult(4, mIntent);
            this.finish();
        } else if (v.getId() == R.id.tvAc0040OverTime) {
            mIntent.putExtra("KEY_SIGN_UP_STATUS", "2");
            setResult(4, mIntent);
            this.finish();
        } else if (v.getId() == R.id.tvAc0040All) {
            // "0" is sent for All. When this screen is opened again with it, initData falls into
            // its else branch and shows the All mark.
            mIntent.putExtra("KEY_SIGN_UP_STATUS", "0");
            setResult(4, mIntent);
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
