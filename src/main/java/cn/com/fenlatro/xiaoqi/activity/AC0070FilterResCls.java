/*
 * Lets the user choose a resource-type filter and returns the choice to the calling screen as an
 * activity result. The current filter arrives as the resTypeId extra and is marked with an orange
 * checkmark. Tapping an option returns RESULT_OK with the option's label and, for picture or
 * video, its type ID, and then closes the screen. Unlike the other screens, it builds itself in
 * onCreate, so onIcCreate and initData stay empty.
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
 * @ClassName: AC0070FilterResCls
 * @Description: 资源分类画面
 */
public class AC0070FilterResCls extends SchBaseActivity implements View.OnClickListener, AC007xConst {

    // 标题
    private TextView mtvTitle;

    /**
     * Back button; leaving through it sets no result, so the caller receives the default
     * RESULT_CANCELED.
     */
    private ImageButton mibBackOrMenu;

    /**
     * Uses the layout's ibAddOrEdit button, which initView hides.
     */
    private ImageButton mibOk;

    /**
     * Picture option, returned with type ID 203.
     */
    private RadioButton mrbPic;

    /**
     * Video option, returned with type ID 204.
     */
    private RadioButton mrbVideo;

    /**
     * All-types option, returned without a type ID.
     */
    private RadioButton mrbAllType;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // requestWindowFeature must run before the content view is set, so it comes before
        // super.onCreate and setContentView.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);
        
        setContentView(R.layout.activity_ac0070_filter_res_cls);
        initView(savedInstanceState);
        setOnClickListener();
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        mrbPic = (RadioButton)this.findViewById(R.id.rbPic);
        mrbVideo = (RadioButton)this.findViewById(R.id.rbVideo);
        mrbAllType = (RadioButton)this.findViewById(R.id.rbAllType);
        mibOk = (ImageButton)this.findViewById(R.id.ibAddOrEdit);
        mibBackOrMenu = (ImageButton)this.findViewById(R.id.ibBackOrMenu);

        mtvTitle = (TextView)this.findViewById(R.id.tvTitle);

        mibOk.setVisibility(View.INVISIBLE);
        mtvTitle.setText(getResources().getString(R.string.title_activity_ac0070_filter_res_cls));

        // 显示选中状态
        String resTypeId = this.getIntent().getStringExtra("resTypeId");
        // A missing extra means no filter, so "all types" is marked; this matches what onClick
        // returns for that option.
        if (resTypeId == null) {
            mrbAllType.setCompoundDrawablesRelativeWithIntrinsicBounds(0, 0, R.drawable.common_icon_orange_checkmark, 0);
        }
        else {
            // Only 203 and 204 are marked; any other ID leaves every option unmarked.
            switch (resTypeId) {
                // 图片
                case "203":
                    mrbPic.setCompoundDrawablesRelativeWithIntrinsicBounds(0, 0, R.drawable.common_icon_orange_checkmark,
                        0);
                    break;

                // 视频
                case "204":
                    mrbVideo.setCompoundDrawablesRelativeWithIntrinsicBounds(0, 0,
                        R.drawable.common_icon_orange_checkmark, 0);
                    break;
            }
        }
    }

    @Override
    public void setOnClickListener() {
        mrbPic.setOnClickListener(this);
        mrbVideo.setOnClickListener(this);
        mrbAllType.setOnClickListener(this);
        mibBackOrMenu.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // This intent only carries the result extras; setResult does not start AC0070.
        Intent resultIntent = new Intent(this, AC0070.class);
        if (v.getId() == R.id.rbPic) {
            resultIntent.putExtra("resTypeId", "203");
            resultIntent.putExtra("resType", mrbPic.getText().toString());
            setResult(RESULT_OK, resultIntent);
            finish();
        }
        else if (v.getId() == R.id.rbVideo) {
            resultIntent.putExtra("resTypeId", "204");
            resultIntent.putExtra("resType", mrbVideo.getText().toString());
            setResult(RESULT_OK, resultIntent);
            finish();
        }
        else if (v.getId() == R.id.rbAllType) {
            // 返回全部资源时主动去除资源类型Id检索条件
            resultIntent.putExtra("resType", mrbAllType.getText().toString());
            // For all types, resTypeId is left out, so reading it from the result gives null, the
            // same value initView treats as no filter.
            setResult(RESULT_OK, resultIntent);
            finish();
        }
        else if (v.getId() == R.id.ibBackOrMenu) {
            // Closes without a result, keeping the caller's current filter.
            onBackPressed();
        }
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        
    }

    @Override
    public void onIcCreate(Bundle savedInstanceState) {
       
    }
    
    /**
     * This screen holds no per-user data, so there is nothing to clear.
     */
    @Override
    public void clearUserData() {}
}
