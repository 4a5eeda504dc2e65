/*
 * Shows a student's attendance screen: a map with the device's current location, the assigned
 * teacher and term from the server, and check-in and check-out buttons whose state follows the
 * server's record for today. On create and on every restart, initMyDate zooms the map, makes this
 * activity the map's location source and queues a "basicInfo" call to the ws0040 web service.
 * onResultReceived then fills the date, teacher and term fields and sets the mIsSignIn and
 * mIsSignOut flags. Each good fix from the client built in activate updates the marker and
 * mStrAddress, which setSignIn and setSignOut need before they post a request. The report tabs
 * open AS0042 or AS0044, and the bottom bar opens other screens.
 */
package cn.com.fenlatro.xiaoqi.bis.stu;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.com.fenlatro.common.user.dto.UserFunctionId;
import cn.com.fenlatro.framework.db.entity.TSchExtPrcWorkTime;
import cn.com.fenlatro.xiaoqi.activity.AC0070;
import cn.com.fenlatro.xiaoqi.activity.AC0080;
import cn.com.fenlatro.xiaoqi.activity.AC0090;
import cn.com.fenlatro.xiaoqi.activity.SchBaseActivity;
import cn.com.fenlatro.xiaoqi.constants.modules.AS004xConst;
import cn.com.fenlatro.xiaoqi.stu.dto.ws0040.Ws0040SignInfoDto;
import cn.com.fenlatro.xiaoqi.stu.dto.ws0040.Ws0040TeaInfoDto;
import cn.com.fenlatro.xiaoqi.stu.dto.ws0040.Ws0040TermWeekDto;
import cn.com.fenlatro.xiaoqi.util.DateUtil;
import cn.com.fenlatro.xiaoqi.util.NotificationApplication;
import cn.com.fenlatro.xiaoqi.util.StringUtil;
import cn.com.fenlatro.xiaoqi.util.WebServiceTool;
import cn.com.fenlatro.xiaoqi.view.TabButton;
import cn.com.fenlatro.xiaoqi.ws.WSHelper;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;
import com.amap.api.maps2d.AMap;
import com.amap.api.maps2d.CameraUpdateFactory;
import com.amap.api.maps2d.LocationSource;
import com.amap.api.maps2d.MapView;
import com.amap.api.maps2d.model.BitmapDescriptorFactory;
import com.amap.api.maps2d.model.LatLng;
import com.amap.api.maps2d.model.Marker;
import com.amap.api.maps2d.model.MarkerOptions;
import com.amap.api.maps2d.model.MyLocationStyle;

import java.io.Serializable;
import java.util.List;

import org.json.JSONObject;

import zenlaria.stu.a.R;

/**
 * Implements AMapLocationListener to receive fixes from its own location client, and
 * LocationSource so the map can start and stop locating through activate and deactivate.
 */
public class AS0040 extends SchBaseActivity implements AMapLocationListener, LocationSource, AS004xConst {
    // ウィジット
    private ImageView mivHomePage;
    private ImageView mivLearnCourses;
    private ImageView mivMeSelf;
    private ImageView mivRes;
    private TextView mtvHomepage;
    private TextView mtvLearnCourses;
    private TextView mtvMyNoticeNum;
    private TextView mtvMyNoticeNum2;
    private TextView mtvMyself;
    private TextView mtvResources;
    private TextView mtvToday;
    private MapView mMapView;
    private ImageButton mMapBackOrMenu;
    private ImageButton mibAddOrEdit;
    private TextView mtvTeaId;
    private TextView mtvTeaNm;
    private Button mbtnSignIn;
    private Button mbtnSignBack;

    private TabButton mtbDaily;
    private TabButton mtbWeekly;
    private TabButton mtbMonthly;
    private TabButton mtbAttendance;

    /** map */
    private AMap mAMap;
    private OnLocationChangedListener mListener;
    private AMapLocationClient mlocationClient;
    private AMapLocationClientOption mLocationOption;
    private MarkerOptions mMarkerOptions;
    private Marker mMarker;
    /**
     * Latitude of the latest good fix; it stays 0.0 until onLocationChanged first succeeds.
     */
    private double mLatitude;
    private double mLongitude;
    /**
     * Province, city, district, street and number of the latest fix; it stays null until a fix
     * succeeds, and setSignIn and setSignOut send nothing while it is null.
     */
    private String mStrAddress;
    /**
     * true means the check-in action is blocked; both flags start true so neither button acts
     * until a basicInfo reply clears one of them.
     */
    private boolean mIsSignIn = true;
    private boolean mIsSignOut = true;
    /**
     * Today's work-time record from basicInfo: null means not checked in yet, and a record with an
     * empty endTime means checked in but not yet out.
     */
    private TSchExtPrcWorkTime mTPrcWorkTime;
    private LinearLayout mllHomePage;
    private LinearLayout mllCourse;
    private LinearLayout mllRes;
    private RelativeLayout mrlMyself;
    /**
     * Company id from the teacher info, sent with every sign-in request.
     */
    private String mCmpId;
    /**
     * Term dates and the term-week list stay null until basicInfo succeeds, and they are passed to
     * AS0042 as they are at that moment.
     */
    private String mTermBeginDate;
    private String mTermEndDate;
    private List<Ws0040TermWeekDto> mTermWeekDtoList;

    @Override
    public void onIcCreate(Bundle savedInstanceState) {
        // The layout must be set before initView, because findViewById finds nothing without it;
        // listeners and data setup then use the fields that initView fills.
        this.setContentView(R.layout.activity_as0040);

        // 初始化画面控件
        initView(savedInstanceState);

        // 初始化OnClickListener
        setOnClickListener();

        // 初始化数据
        initData(savedInstanceState);
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        mtvMyNoticeNum = (TextView) findViewById(R.id.tvMyNoticeNum);
        mtvMyNoticeNum2 = (TextView) findViewById(R.id.tvMyNoticeNum2);
        mivHomePage = (ImageView) findViewById(R.id.ivHomepage);
        mivLearnCourses = (ImageView) findViewById(R.id.ivLearnCourses);
        mivMeSelf = (ImageView) findViewById(R.id.ivMyself);
        mivRes = (ImageView) findViewById(R.id.ivResources);
        mtvHomepage = (TextView) findViewById(R.id.tvHomepage);
        mtvLearnCourses = (TextView) findViewById(R.id.tvLearnCourses);
        mtvMyself = (TextView) findViewById(R.id.tvMyself);
        mtvResources = (TextView) findViewById(R.id.tvResources);
        mtvToday = (TextView) findViewById(R.id.tvToday);
        mMapView = (MapView) this.findViewById(R.id.map);
        // 在activity执行onCreate时执行mMapView.onCreate(savedInstanceState)，实现地图生命周期管理
        mMapView.onCreate(savedInstanceState);
        // btback
        mMapBackOrMenu = (ImageButton) findViewById(R.id.ibBackOrMenu);
        mMapBackOrMenu.setVisibility(View.VISIBLE);
        mibAddOrEdit = (ImageButton) findViewById(R.id.ibAddOrEdit);
        // INVISIBLE rather than GONE, so the hidden button still takes up its space in the header.
        mibAddOrEdit.setVisibility(View.INVISIBLE);
        mbtnSignIn = (Button) findViewById(R.id.btnSignIn);
        mbtnSignBack = (Button) findViewById(R.id.btnSignBack);

        mtvTeaId = (TextView) findViewById(R.id.tvTeaId);
        mtvTeaNm = (TextView) findViewById(R.id.tvTeaNm);

        mtbDaily = (TabButton) findViewById(R.id.tbOneButton);
        mtbDaily.setText("日报");
        mtbWeekly = (TabButton) findViewById(R.id.tbTwoButton);
        mtbWeekly.setText("周报");
        mtbMonthly = (TabButton) findViewById(R.id.tbThreeButton);
        mtbMonthly.setText("月报");
        mtbAttendance = (TabButton) findViewById(R.id.tbFourButton);
        mtbAttendance.setText("考勤");

        // All four tabs start unselected; onClick selects only the one that was tapped.
        mtbDaily.setSelected(false);
        mtbWeekly.setSelected(false);
        mtbMonthly.setSelected(false);
        mtbAttendance.setSelected(false);

        mllHomePage = (LinearLayout) findViewById(R.id.llHomePage);
        mllCourse = (LinearLayout) findViewById(R.id.llCourse);
        mllRes = (LinearLayout) findViewById(R.id.llRes);
        mrlMyself = (RelativeLayout) findViewById(R.id.rlMyself);
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        // check for NotificationApplication.numOfNotReadNotices
        setRedPoint();
        initMyDate();
    }

    @Override
    public void setOnClickListener() {
        // all of the OnClickListener should also add here.
        List<UserFunctionId> functionIdList = super.getStuDto().functionIdList;
        // The resources tab is bound only when the student's function list has an entry with subCd
        // "03", and the course tab only for "04"; with a null or empty list, taps on both do
        // nothing.
        if (functionIdList != null && functionIdList.size() != 0) {
            for (UserFunctionId dto : functionIdList) {
                if (StringUtil.isEquals(dto.subCd, "03")) {
                    mllRes.setOnClickListener(this); // res
                } else if (StringUtil.isEquals(dto.subCd, "04")) {
                    mllCourse.setOnClickListener(this); // learnCourses
                }
            }
        }

        // Home, self, back, the sign buttons and the four report tabs are bound whatever the
        // function list holds.
        mllHomePage.setOnClickListener(this); // homepage

        mrlMyself.setOnClickListener(this); // meSelf

        mMapBackOrMenu.setOnClickListener(this); // back
        mbtnSignIn.setOnClickListener(this); // signin
        mbtnSignBack.setOnClickListener(this); // signback

        mtbDaily.setOnClickListener(this); // daily
        mtbWeekly.setOnClickListener(this); // weekly
        mtbMonthly.setOnClickListener(this); // monthly
        mtbAttendance.setOnClickListener(this); // Attendance
    }

    @Override
    public void onClick(View v) {
        // 全ボタンをstatus=unselectedにする
        mtbDaily.setSelected(false);
        mtbWeekly.setSelected(false);
        mtbMonthly.setSelected(false);
        mtbAttendance.setSelected(false);

        if (v.getId() == R.id.ibBackOrMenu) {
            // 「戻る」ボタンを押下
            onBackPressed();
        } else if (v.getId() == R.id.tbFourButton) {
            // 考勤ボタン
            mtbAttendance.setSelected(true);

            // 跳转到AS0044
            Intent intent = new Intent(this, AS0044.class);
            startActivity(intent);
        } else if (v.getId() == R.id.tbOneButton) {
            // 日报ボタン
            mtbDaily.setSelected(true);

            // 跳转到AS0042
            Intent intent = new Intent(this, AS0042.class);
            // prcKbn tells AS0042 which report to show: "1" from the daily tab, "2" from weekly
            // and "3" from monthly.
            Bundle bundle = new Bundle();
            bundle.putString("prcKbn", "1");
            intent.putExtra("bundle", bundle);
            intent.putExtra("termBeginDate", mTermBeginDate);
            intent.putExtra("termEndDate", mTermEndDate);
            startActivity(intent);
        } else if (v.getId() == R.id.tbTwoButton) {
            // 周报ボタン
            mtbWeekly.setSelected(true);

            // 跳转到AS0042
            Intent intent = new Intent(this, AS0042.class);
            Bundle bundle = new Bundle();
            bundle.putString("prcKbn", "2");
            intent.putExtra("bundle", bundle);
            intent.putExtra("termBeginDate", mTermBeginDate);
            intent.putExtra("termEndDate", mTermEndDate);
            // Only the weekly tab also sends the term-week list, cast so that it uses the
            // Serializable putExtra overload; it is null if basicInfo has not returned yet.
            intent.putExtra("termWeeks", (Serializable) mTermWeekDtoList);
            startActivity(intent);
        } else if (v.getId() == R.id.tbThreeButton) {
            // 月报ボタン
            mtbMonthly.setSelected(true);

            // 跳转到AS0042
            Intent intent = new Intent(this, AS0042.class);
            Bundle bundle = new Bundle();
            bundle.putString("prcKbn", "3");
            intent.putExtra("bundle", bundle);
            intent.putExtra("termBeginDate", mTermBeginDate);
            intent.putExtra("termEndDate", mTermEndDate);
            startActivity(intent);
        } else if (v.getId() == R.id.btnSignIn) {
            // 出勤ボタン
            if (!mIsSignIn) {
                setSignIn();
            }
        } else if (v.getId() == R.id.btnSignBack) {
            // 退勤ボタン
            if (!mIsSignOut) {
                setSignOut();
            }
        } else if (v.getId() == R.id.llHomePage) {
            // The highlight lasts only while the next screen is open; onResume clears it through
            // restoreBottomNavigationButtons when the user returns.
            mivHomePage.setImageResource(R.drawable.common_tabbar_button_home_selected);
            mtvHomepage.setTextColor(getResources().getColor(R.color.orange_text));
            Intent intent = new Intent(this, AS0010.class);
            startActivity(intent);
        } else if (v.getId() == R.id.llCourse) {
            mivLearnCourses.setImageResource(R.drawable.sch_tabbar_button_lesson_selected);
            mtvLearnCourses.setTextColor(getResources().getColor(R.color.orange_text));
            Intent intent = new Intent(this, AC0090.class);
            // Passes the current unread-notice count on to the next screen.
            intent.putExtra("notificationNum", NotificationApplication.numOfNotReadNotices);
            startActivity(intent);
        } else if (v.getId() == R.id.llRes) {
            mivRes.setImageResource(R.drawable.sch_tabbar_button_lesson_selected);
            mtvResources.setTextColor(getResources().getColor(R.color.orange_text));
            Intent intent = new Intent(this, AC0070.class);
            intent.putExtra("notificationNum", NotificationApplication.numOfNotReadNotices);
            startActivity(intent);
        } else if (v.getId() == R.id.rlMyself) {
            mivMeSelf.setImageResource(R.drawable.common_tabbar_button_me_selected);
            mtvMyself.setTextColor(getResources().getColor(R.color.orange_text));
            Intent intent = new Intent(this, AC0080.class);
            startActivity(intent);
        }
    }

    /**
     * activeメソッド
     */
    @Override
    public void activate(OnLocationChangedListener listener) {
        mListener = listener;
        if (mlocationClient == null) {
            mlocationClient = new AMapLocationClient(this);
            mLocationOption = new AMapLocationClientOption();
            // 设置定位监听
            mlocationClient.setLocationListener(this);
            // 设置为高精度定位模式
            mLocationOption.setLocationMode(AMapLocationClientOption.AMapLocationMode.Hight_Accuracy);

            // 设置定位间隔,单位毫秒
            mLocationOption.setInterval(30000);

            // 设置定位参数
            mlocationClient.setLocationOption(mLocationOption);
            // Starts only after the option is applied, so the first request already uses
            // high-accuracy mode and the interval.
            mlocationClient.startLocation();
        }
    }

    /**
     * deactiveメソッド
     */
    @Override
    public void deactivate() {
        mListener = null;
        if (mlocationClient != null) {
            mlocationClient.stopLocation();
            mlocationClient.onDestroy();
        }
        mlocationClient = null;
    }

    /**
     * Runs on create and on each restart. getMap is read once and reused, zoom 18 is applied every
     * time, and the basicInfo request goes out with an empty JSON body; its reply reaches
     * onResultReceived with method "basicInfo".
     */
    private void initMyDate() {
        // 初始化地图控制器对象
        if (mAMap == null) {
            mAMap = mMapView.getMap();
        }

        mAMap.moveCamera(CameraUpdateFactory.zoomTo(18));

        // 设置感应
        setUpMap();

        // ws0040获取服务器参数
        JSONObject param = new JSONObject();
        WebServiceTool webServiceTool = new WebServiceTool(this, param, "ws0040", "basicInfo");
        webServiceTool.setOnResultReceivedListener(this);
        asyncThreadPool.execute(webServiceTool);
    }

    /**
     * 设置一些amap的属性
     */
    private void setUpMap() {
        // 自定义系统定位蓝点
        MyLocationStyle myLocationStyle = new MyLocationStyle();
        // 自定义定位蓝点图标
        myLocationStyle.myLocationIcon(BitmapDescriptorFactory.fromResource(R.drawable.icon_point_pre));
        // 自定义精度范围的圆形边框颜色
        myLocationStyle.strokeColor(Color.BLACK);
        // 设置圆形的填充颜色
        myLocationStyle.radiusFillColor(Color.argb(100, 0, 0, 180));
        // 自定义精度范围的圆形边框宽度
        myLocationStyle.strokeWidth(1);
        // 将自定义的 myLocationStyle 对象添加到地图上
        mAMap.setMyLocationStyle(myLocationStyle);
        // 设置定位监听
        mAMap.setLocationSource(this);
        // 设置默认定位按钮是否显示
        mAMap.getUiSettings().setMyLocationButtonEnabled(true);
        // 设置为true表示显示定位层并可触发定位
        mAMap.setMyLocationEnabled(true);
        // 显示指南针控件
        mAMap.getUiSettings().setCompassEnabled(true);
        // 显示比例尺控件
        mAMap.getUiSettings().setScaleControlsEnabled(true);

        // One MarkerOptions is reused for every fix; it must exist before the first
        // onLocationChanged, which writes position, title and snippet into it.
        mMarkerOptions = new MarkerOptions();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        mMapView.onDestroy();
    }

    /**
     * 定位成功后回调函数
     */
    @Override
    public void onLocationChanged(AMapLocation amapLocation) {
        if (mListener != null && amapLocation != null) {
            if (amapLocation != null && amapLocation.getErrorCode() == 0) {
                mListener.onLocationChanged(amapLocation);// 显示系统小蓝点
                // 取得纬度
                mLatitude = amapLocation.getLatitude();
                mLongitude = amapLocation.getLongitude();
                LatLng latLng = new LatLng(mLatitude, mLongitude);
                mMarkerOptions.position(latLng);
                // 取得位置
                mStrAddress = amapLocation.getProvince() + amapLocation.getCity() + amapLocation.getDistrict();
                mMarkerOptions.title(mStrAddress);
                String address = amapLocation.getStreet() + amapLocation.getStreetNum();
                mMarkerOptions.snippet(address);
                mStrAddress += address;

                // clear removes everything drawn so far, so only the newest marker shows, with its
                // info window open.
                mAMap.clear();
                mMarker = mAMap.addMarker(mMarkerOptions);
                mMarker.showInfoWindow();
            }
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        mMapView.onSaveInstanceState(outState);
    }

    /**
     * Posts a check-in with the position as "lat,lng", for example 31.2 and 121.5 give
     * "31.2,121.5", plus the teacher id and name read back from the text views that basicInfo
     * filled. The reply is handled by the "setSignIn" case of onResultReceived.
     */
    private void setSignIn() {
        // 定位未成功时不出勤
        if (mStrAddress == null) {
            return;
        }
        // ws0040 出勤
        JSONObject param = new JSONObject();
        super.setJSONObjectItem(param, "checkinPos",
                String.valueOf(mLatitude) + "," + String.valueOf(mLongitude));
        super.setJSONObjectItem(param, "checkinPosNm", mStrAddress);
        super.setJSONObjectItem(param, "cmpCoachTeaId", mtvTeaId.getText().toString());
        super.setJSONObjectItem(param, "cmpCoachTeaNm", mtvTeaNm.getText().toString());
        super.setJSONObjectItem(param, "stuNm", super.getStuDto().name);
        super.setJSONObjectItem(param, "cmpId", mCmpId);

        WebServiceTool webServiceTool = new WebServiceTool(this, param, "ws0040", "setSignIn");
        webServiceTool.setOnResultReceivedListener(this);
        asyncThreadPool.execute(webServiceTool);
    }

    /**
     * Posts a check-out with only the position and address; the reply is handled by the
     * "setSignOut" case.
     */
    private void setSignOut() {
        // 定位未成功时不退勤
        if (mStrAddress == null) {
            return;
        }
        // ws0040 退勤
        JSONObject param = new JSONObject();
        super.setJSONObjectItem(param, "checkOutPos",
                String.valueOf(mLatitude) + "," + String.valueOf(mLongitude));
        super.setJSONObjectItem(param, "checkOutPosNm", mStrAddress);

        WebServiceTool webServiceTool = new WebServiceTool(this, param, "ws0040", "setSignOut");
        webServiceTool.setOnResultReceivedListener(this);
        asyncThreadPool.execute(webServiceTool);
    }

    @Override
    protected void onResume() {
        restoreBottomNavigationButtons();
        super.onResume();
        mMapView.onResume();
    }

    /**
     * Sets all four bottom-bar items to their unselected icons and gray text.
     */
    private void restoreBottomNavigationButtons() {
        mivHomePage.setImageResource(R.drawable.common_tabbar_button_home_unselected);
        mtvHomepage.setTextColor(getResources().getColor(R.color.gray));
        mivLearnCourses.setImageResource(R.drawable.sch_tabbar_button_lesson_unselected);
        mtvLearnCourses.setTextColor(getResources().getColor(R.color.gray));
        mivRes.setImageResource(R.drawable.common_tabbar_button_resource_unselected);
        mtvResources.setTextColor(getResources().getColor(R.color.gray));
        mivMeSelf.setImageResource(R.drawable.common_tabbar_button_me_unselected);
        mtvMyself.setTextColor(getResources().getColor(R.color.gray));
    }

    @Override
    protected void onPause() {
        super.onPause();
        mMapView.onPause();
    }

    /**
     * onRestart
     */
    @Override
    protected void onRestart() {
        super.onRestart();

        // check for NotificationApplication.numOfNotReadNotices
        setRedPoint();

        mtbDaily.setSelected(false);
        mtbWeekly.setSelected(false);
        mtbMonthly.setSelected(false);
        mtbAttendance.setSelected(false);

        initMyDate();
    }

    @Override
    public void onResultReceived(String result, String method) {
        if (method == null) {
            return;
        }
        switch (method) {
        case "basicInfo":
            if (!StringUtil.isEquals(result, "SYSTEM_ERR")) {
                // Parses the reply body into the sign-info DTO that holds the term, the server
                // time, the teacher and today's work-time record.
                Ws0040SignInfoDto ws0040SignInfoDto = WSHelper.getResData(result, Ws0040SignInfoDto.class);
                // 获取学期期间
                mTermBeginDate = ws0040SignInfoDto.beginDate;
                mTermEndDate = ws0040SignInfoDto.endDate;
                mTermWeekDtoList = ws0040SignInfoDto.termWeekDtoList;

                // 获取服务器时间
                String currentTime = ws0040SignInfoDto.serviceTime;
                // The date text joins the server time, shown with "-" as separator, the weekday
                // taken from that same time, and a label saying it is server time.
                mtvToday.setText(StringUtil.getJoinString(DateUtil.changeDisplayDate(currentTime, "-"), " ",
                        DateUtil.getWeek(DateUtil.changeStringToDate(currentTime)), "（服务器时间）"));

                // 获取教师信息
                Ws0040TeaInfoDto mPlmMenu = ws0040SignInfoDto.teaInfoList;

                // With no teacher info, both buttons turn gray and cannot be clicked, and the
                // flags keep their previous values.
                if (mPlmMenu == null) {
                    // 出勤,退勤按钮灰
                    mbtnSignIn.setClickable(false);
                    mbtnSignIn.setBackgroundColor(getResources().getColor(R.color.gray));
                    mbtnSignBack.setClickable(false);
                    mbtnSignBack.setBackgroundColor(getResources().getColor(R.color.gray));
                } else {
                    mtvTeaId.setText(mPlmMenu.schTeaId);
                    mtvTeaNm.setText(mPlmMenu.schTeaNm);
                    mCmpId = mPlmMenu.cmpId;
                    mTPrcWorkTime = ws0040SignInfoDto.tPrcWorkTime;
                    // There are three states: no record leaves only check-in active, a record with
                    // an empty endTime leaves only check-out active, and a record with an endTime
                    // disables both.
                    if (mTPrcWorkTime == null) {
                        // 出勤按钮active，退勤按钮灰
                        mIsSignIn = false;
                        mbtnSignIn.setClickable(true);
                        mbtnSignIn.setBackgroundColor(getResources().getColor(R.color.orange_text));

                        mIsSignOut = true;
                        mbtnSignBack.setClickable(false);
                        mbtnSignBack.setBackgroundColor(getResources().getColor(R.color.gray));
                    } else {
                        // 出勤按钮灰
                        mIsSignIn = true;
                        mbtnSignIn.setClickable(false);
                        mbtnSignIn.setBackgroundColor(getResources().getColor(R.color.gray));
                        if (StringUtil.isEmpty(mTPrcWorkTime.endTime)) {
                            // 退勤按钮active
                            mIsSignOut = false;
                            mbtnSignBack.setClickable(true);
                            mbtnSignBack.setBackgroundColor(getResources().getColor(R.color.orange_text));
                        } else {
                            // 退勤按钮灰
                            mIsSignOut = true;
                            mbtnSignBack.setClickable(false);
                            mbtnSignBack.setBackgroundColor(getResources().getColor(R.color.gray));
                        }
                    }
                }
            }
            break;
        case "setSignIn":
            if (!StringUtil.isEquals(result, "SYSTEM_ERR")) {
                // 出勤按钮灰，退勤按钮active
                mIsSignIn = true;
                mbtnSignIn.setClickable(false);
                mbtnSignIn.setBackgroundColor(getResources().getColor(R.color.gray));
                mIsSignOut = false;
                mbtnSignBack.setClickable(true);
                mbtnSignBack.setBackgroundColor(getResources().getColor(R.color.orange_text));
            }
            break;
        case "setSignOut":
            if (!StringUtil.isEquals(result, "SYSTEM_ERR")) {
                // 出勤按钮灰，退勤按钮灰
                mIsSignOut = true;
                mbtnSignBack.setClickable(false);
                mbtnSignBack.setBackgroundColor(getResources().getColor(R.color.gray));
            }
            break;
        default:
            break;
        }
    }

    /**
     * Shows the unread count from NotificationApplication: above 99, the second view shows "99+"
     * (150 gives "99+"); from 1 to 99, the first view shows the number (7 gives "7"); at 0 or
     * below, both views are hidden.
     */
    private void setRedPoint() {
        if (NotificationApplication.numOfNotReadNotices > 0) {
            if (NotificationApplication.numOfNotReadNotices > 99) {
                mtvMyNoticeNum2.setVisibility(View.VISIBLE);
                mtvMyNoticeNum.setVisibility(View.GONE);
                mtvMyNoticeNum2.setText("99+");
            } else {
                mtvMyNoticeNum2.setVisibility(View.GONE);
                mtvMyNoticeNum.setVisibility(View.VISIBLE);
                mtvMyNoticeNum.setText(String.valueOf(NotificationApplication.numOfNotReadNotices));
            }
        } else {
            mtvMyNoticeNum.setVisibility(View.GONE);
            mtvMyNoticeNum2.setVisibility(View.GONE);
        }
    }
}
