/*
 * Edits a work-location filter made of a province and a city, each held as a code and a display
 * text. initData loads all four values from the launching intent. Tapping the province or city
 * field opens AS0030FilterJobAddList in "pro" or "city" mode, and onActivityResult takes the
 * picked values back. Picking a new province resets the city to the common_all text with an empty
 * code. The OK button returns the four values with result code 3, while back leaves without
 * setting a result here.
 */
package cn.com.fenlatro.xiaoqi.bis.stu;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import cn.com.fenlatro.xiaoqi.activity.SchBaseActivity;
import cn.com.fenlatro.xiaoqi.constants.modules.AS003xConst;
import cn.com.fenlatro.xiaoqi.util.StringUtil;

import zenlaria.stu.a.R;

/**
 * 工作地点 筛选 页面
 */
public class AS0030FilterJobAdd extends SchBaseActivity implements AS003xConst {

    /* title */
    private TextView mtvTitle;
    /* back */
    private ImageButton mibBackOrMenu;
    /* add or edit (hidden) */
    private ImageButton mibAddOrEdit;
    /* view */
    private TextView mtvJobProvince;
    private TextView mtvJobCity;
    private TextView mtvAs0030Ok;

    /**
     * These are starting codes. initData replaces them with the intent extras, which are null when
     * absent.
     */
    private String mProvinceNo = "100000";

    private String mCityNo = "100000";

    private String mProvince = null;

    private String mCity = null;

    @Override
    public void onIcCreate(Bundle savedInstanceState) {
        setContentView(R.layout.filter_as0030_job_add);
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
        mtvJobProvince = (TextView) findViewById(R.id.tvJobProvince);
        mtvJobCity = (TextView) findViewById(R.id.tvJobCity);
        mtvAs0030Ok = (TextView) findViewById(R.id.tvAs0030Ok);
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        mtvTitle.setText(getResources().getString(R.string.title_activity_as0030_filter_job_add));
        // OK writes the same four keys, so the values read here come back unchanged if the user
        // only presses OK.
        mProvinceNo = this.getIntent().getStringExtra("jobProIntentKey");
        mCityNo = this.getIntent().getStringExtra("jobCityIntentKey");
        mProvince = this.getIntent().getStringExtra("jobProTextIntentKey");
        mCity = this.getIntent().getStringExtra("jobCityTextIntentKey");
        // Field text is only replaced when a name was passed; otherwise the text from the layout
        // stays.
        if (!StringUtil.isEmpty(mProvince)) {
            mtvJobProvince.setText(mProvince);
        }
        if (!StringUtil.isEmpty(mCity)) {
            mtvJobCity.setText(mCity);
        }
    }

    @Override
    public void setOnClickListener() {
        mibBackOrMenu.setOnClickListener(this);
        mtvJobProvince.setOnClickListener(this);
        mtvJobCity.setOnClickListener(this);
        mtvAs0030Ok.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Only the OK branch uses this intent.
        Intent intent = new Intent();

        if (v.getId() == R.id.ibBackOrMenu) {
            onBackPressed();
        }
        // 工作地点ok
        else if (v.getId() == R.id.tvAs0030Ok) {
            intent.putExtra("jobProIntentKey", mProvinceNo);
            intent.putExtra("jobCityIntentKey", mCityNo);
            intent.putExtra("jobProTextIntentKey", mProvince);
            intent.putExtra("jobCityTextIntentKey", mCity);
            setResult(3, intent);
            finish();
        }
        // 工作地点-->省
        else if (v.getId() == R.id.tvJobProvince) {
            Intent intentJobAddPro = new Intent(this, AS0030FilterJobAddList.class);
            intentJobAddPro.putExtra("jobProIntentKey", mProvinceNo);
            intentJobAddPro.putExtra("jobAddressKey", "pro");
            // The request code is 1, but onActivityResult recognises the answer by the child's
            // result code, not by this request code.
            startActivityForResult(intentJobAddPro, 1);
        }

        // 工作地点-->市
        else if (v.getId() == R.id.tvJobCity) {
            // The city list needs a province code, so tapping the city field does nothing until a
            // province has one.
            if (StringUtil.isEmpty(mProvinceNo)) {
                return;
            }
            Intent intentJobAddCity = new Intent(this, AS0030FilterJobAddList.class);
            intentJobAddCity.putExtra("jobCityIntentKey", mCityNo);
            intentJobAddCity.putExtra("jobProIntentKey", mProvinceNo);
            intentJobAddCity.putExtra("jobAddressKey", "city");
            startActivityForResult(intentJobAddCity, 2);
        }

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // The branch is chosen by the child's result code: 1 means a province was picked and 2
        // means a city was picked. Any other code, such as RESULT_CANCELED after back, changes
        // nothing and leaves data unread.
        if (resultCode == 1) {
            mProvinceNo = data.getStringExtra("jobProIntentKey");
            mProvince = data.getStringExtra("jobProTextIntentKey");
            mtvJobProvince.setText(mProvince);
            // A new province makes the old city invalid, so the city becomes the common_all text
            // with an empty code. The city field stays tappable because only the province code is
            // checked.
            mtvJobCity.setText(getResources().getString(R.string.common_all));
            mCityNo = "";
            mCity = getResources().getString(R.string.common_all);

        } else if (resultCode == 2) {
            mCityNo = data.getStringExtra("jobCityIntentKey");
            mCity = data.getStringExtra("jobCityTextIntentKey");
            mtvJobCity.setText(mCity);
        }
    }

    /**
     * This screen starts no web-service call, so there is nothing to handle here.
     */
    @Override
    public void onResultReceived(String strResult, String strCommand) {

    }
}
