/*
 * Shows one day's sign-in and sign-out details. The date comes from the "bundle" extra that AS0044
 * puts on its day tap. AS0045 extends AS0044 but overrides onIcCreate, initView, initData,
 * setOnClickListener, onClick and onResultReceived, so none of AS0044's calendar setup runs here.
 * initData shows the date and sends it to the "getSignInfo" web method, and the reply fills six
 * text views with the sign-in and sign-out time, place and address.
 */
package cn.com.fenlatro.xiaoqi.bis.stu;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import cn.com.fenlatro.framework.db.entity.TSchExtPrcWorkTime;
import cn.com.fenlatro.xiaoqi.constants.modules.AS004xConst;
import cn.com.fenlatro.xiaoqi.util.StringUtil;
import cn.com.fenlatro.xiaoqi.util.WebServiceTool;
import cn.com.fenlatro.xiaoqi.ws.WSHelper;

import org.json.JSONObject;

import zenlaria.stu.a.R;

public class AS0045 extends AS0044 implements AS004xConst {

    /** 返回以及功能按钮*/
    private ImageButton mibBackOrMenu;

    /** 考勤时间*/
    private TextView mtvWorkTime;

    /** 签到时间*/
    private TextView mtvBeginDate;

    /** 签到地点*/
    private TextView mtvCheckinPos;

    /** 签到地址*/
    private TextView mtvCheckinPosNm;

    /** 签退时间*/
    private TextView mtvEndDate;

    /** 签退地点*/
    private TextView mtvCheckoutPos;

    /** 签退地址*/
    private TextView mtvCheckoutPosNm;

    /** 新增、完成*/
    private ImageButton mibAddOrEdit;

    /** 标题*/
    private TextView mtvTitle;

    /** 考勤情报*/
    private TSchExtPrcWorkTime mTPrcWorkTime;

    @Override
    public void onIcCreate(Bundle savedInstanceState) {
        // The layout must be set before initView looks up the views that initData and the async
        // reply write to.
        setContentView(R.layout.activity_as0045);

        initView(savedInstanceState);
        initData(savedInstanceState);
        setOnClickListener();
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        mtvWorkTime = (TextView) findViewById(R.id.tvWorkTime);
        mtvBeginDate = (TextView) findViewById(R.id.tvBeginDate);
        mtvCheckinPos = (TextView) findViewById(R.id.tvCheckinPos);
        mtvCheckinPosNm = (TextView) findViewById(R.id.tvCheckinPosNm);
        mtvEndDate = (TextView) findViewById(R.id.tvEndDate);
        mtvCheckoutPos = (TextView) findViewById(R.id.tvCheckoutPos);
        mtvCheckoutPosNm = (TextView) findViewById(R.id.tvCheckoutPosNm);

        mibBackOrMenu = (ImageButton) findViewById(R.id.ibBackOrMenu);

        mtvTitle = (TextView) findViewById(R.id.tvTitle);
        mtvTitle.setText(getResources().getString(R.string.title_activity_as0045));
        // The title is made visible explicitly, in case the shared header layout starts it hidden.
        mtvTitle.setVisibility(View.VISIBLE);

        // 新增、完成隐藏
        mibAddOrEdit = (ImageButton) findViewById(R.id.ibAddOrEdit);
        mibAddOrEdit.setVisibility(View.INVISIBLE);

    }

    @Override
    public void initData(Bundle savedInstanceState) {
        JSONObject param = new JSONObject();

        // Year, month and day are read from the "bundle" extra under the "…Adapter" keys. The
        // month and day are already zero-padded by AS0044, so "03" is sent rather than "3".
        super.setJSONObjectItem(param, "workDateYear", getIntent().getBundleExtra("bundle").getString(
                "yearAdapter"));// 考勤年

        super.setJSONObjectItem(param, "workDateMonth", getIntent().getBundleExtra("bundle").getString(
                "monthAdapter"));// 考勤月

        super.setJSONObjectItem(param, "workDateDay", getIntent().getBundleExtra("bundle").getString(
                "dayAdapter"));// 考勤日

        // The date label is built by passing year, "-", month, "-" and day, in that order, to
        // StringUtil.getJoinString.
        mtvWorkTime.setText(StringUtil.getJoinString(getIntent().getBundleExtra("bundle").getString("yearAdapter"),
                "-"//
                , getIntent().getBundleExtra("bundle").getString("monthAdapter")//
                , "-", getIntent().getBundleExtra("bundle").getString("dayAdapter")));
        WebServiceTool webServiceTool = new WebServiceTool(this, param, "ws0040", "getSignInfo");

        webServiceTool.setOnResultReceivedListener(this);
        asyncThreadPool.execute(webServiceTool);

    }

    @Override
    public void setOnClickListener() {
        mibBackOrMenu.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
        case R.id.ibBackOrMenu:
            onBackPressed();
            break;

        default:
            break;
        }

    }

    @Override
    public void onResultReceived(String retJson, String wsMethod) {
        // A reply without a method name is ignored, because switching on a null string would
        // throw.
        if (wsMethod == null) {
            return;
        }
        switch (wsMethod) {
        case "getSignInfo":
            // On "SYSTEM_ERR" or a null record, the detail views keep their layout defaults and
            // only the date label is set.
            if (!StringUtil.isEquals(retJson, "SYSTEM_ERR")) {
                mTPrcWorkTime = WSHelper.<TSchExtPrcWorkTime> getResData(retJson, TSchExtPrcWorkTime.class);

                if (mTPrcWorkTime != null) {
                    mtvBeginDate.setText(mTPrcWorkTime.beginTime);// 签到时间
                    mtvCheckinPos.setText(mTPrcWorkTime.checkinPos);// 签到地点
                    mtvCheckinPosNm.setText(mTPrcWorkTime.checkinPosNm);// 签到地址
                    mtvEndDate.setText(mTPrcWorkTime.endTime);// 签退时间
                    mtvCheckoutPos.setText(mTPrcWorkTime.checkoutPos);// 签退地点
                    mtvCheckoutPosNm.setText(mTPrcWorkTime.checkoutPosNm);// 签退地址

                }

            }
            break;

        default:
            break;
        }

    }

}
