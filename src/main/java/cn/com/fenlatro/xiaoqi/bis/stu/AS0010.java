package cn.com.fenlatro.xiaoqi.bis.stu;

import android.content.Intent;
import android.content.SharedPreferences;
import android.hardware.Camera;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.com.fenlatro.common.user.dto.UserFunctionId;
import cn.com.fenlatro.common.user.dto.UserRoleDto;
import cn.com.fenlatro.common.user.dto.UserStuDto;
import cn.com.fenlatro.framework.db.entity.MThirdServiceKeyInfo;
import cn.com.fenlatro.xiaoqi.activity.AC0010;
import cn.com.fenlatro.xiaoqi.activity.AC0030;
import cn.com.fenlatro.xiaoqi.activity.AC0040;
import cn.com.fenlatro.xiaoqi.activity.AC0060;
import cn.com.fenlatro.xiaoqi.activity.AC0070;
import cn.com.fenlatro.xiaoqi.activity.AC0090;
import cn.com.fenlatro.xiaoqi.activity.AC0100;
import cn.com.fenlatro.xiaoqi.activity.CommonScan;
import cn.com.fenlatro.xiaoqi.activity.SchBaseActivity;
import cn.com.fenlatro.xiaoqi.constants.modules.AS001xConst;
import cn.com.fenlatro.xiaoqi.stu.constants.ZjyAuthority;
import cn.com.fenlatro.xiaoqi.util.DoubleClickBack;
import cn.com.fenlatro.xiaoqi.util.NotificationApplication;
import cn.com.fenlatro.xiaoqi.util.StringUtil;
import cn.com.fenlatro.xiaoqi.util.StuTemp;
import cn.com.fenlatro.xiaoqi.util.WebServiceTool;
import cn.com.fenlatro.xiaoqi.ws.WSHelper;
import cn.jpush.android.api.JPushInterface;

import java.util.List;

import org.json.JSONObject;

import zenlaria.stu.a.R;

/**
 * @ClassName: AS0010
 * @Description: 主页（无课)
 */
public class AS0010 extends SchBaseActivity implements AS001xConst {
    // 意向
    private Intent mIntent;

    // 退出控件
    private Toast mToast;

    // 我的通知数
    private TextView mtvMyNoticeNum, mtvMyNoticeNum2;

    // 请假
    private LinearLayout mllAskForLeave;
    // 课程计划表
    private LinearLayout mllLessonSchedule;
    // 资源
    private LinearLayout mllResource;
    // 学习
    private LinearLayout mllStudy;
    // 实习
    private LinearLayout mllInternship;
    // 招聘
    private LinearLayout mllEmploy;

    // 问答
    private LinearLayout mllQuestion;

    // 圈子
    private LinearLayout mllCommunity;

    // 活动
    private LinearLayout mllActivity;

    // 课程
    private LinearLayout mllCourse;

    // 资源
    private LinearLayout mllRes;

    // 请假
    private ImageView mimgAskForLeave;
    // 课程计划表
    private ImageView mimgLessonSchedule;
    // 资源
    private ImageView mimgResource;
    // 学习
    private ImageView mimgStudy;
    // 实习
    private ImageView mimgInternship;
    // 招聘
    private ImageView mimgEmploy;

    // 问答
    private ImageView mimgQuestion;

    // 圈子
    private ImageView mimgCommunity;

    // 活动
    private ImageView mimgActivity;

    // 首页
    private ImageView mivHomePage;

    // 学习课程
    private ImageView mivLearnCourses;

    // 资源
    private ImageView mivRes;

    // 我的
    private ImageView mivMeSelf;

    // 首页
    private TextView mtvHomepage;

    // 学习课程
    private TextView mtvLearnCourses;

    // 我的
    private TextView mtvMyself;

    // 资源
    private TextView mtvResources;

    // 我的
    private RelativeLayout mrlMyself;
    // 二维码
    private ImageButton mibScan;

    /**
     * Order matters: the layout must be inflated before initView looks up views, and initView must
     * run before initData because setRedPoint and the listeners use those view fields.
     */
    @Override
    public void onIcCreate(Bundle savedInstanceState) {
        setContentView(R.layout.activity_as0010);
        initView(savedInstanceState);
        initData(savedInstanceState);
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        // 我的通知数
        mtvMyNoticeNum = (TextView) findViewById(R.id.tvMyNoticeNum);
        mtvMyNoticeNum2 = (TextView) findViewById(R.id.tvMyNoticeNum2);
        // 请假
        mimgAskForLeave = (ImageView) findViewById(R.id.imgAskForLeave);
        // 学习
        mimgStudy = (ImageView) findViewById(R.id.imgStudy);
        // 圈子
        mimgCommunity = (ImageView) findViewById(R.id.imgCommunity);
        // 活动
        mimgActivity = (ImageView) findViewById(R.id.imgActivity);
        // 招聘
        mimgEmploy = (ImageView) findViewById(R.id.imgEmploy);
        // 实习
        mimgInternship = (ImageView) findViewById(R.id.imgInternship);
        // 问答
        mimgQuestion = (ImageView) findViewById(R.id.imgQuestion);
        // 课程计划表
        mimgLessonSchedule = (ImageView) findViewById(R.id.imgLessonSchedule);
        // 资源
        mimgResource = (ImageView) findViewById(R.id.imgResource);
        // 首页
        mivHomePage = (ImageView) findViewById(R.id.ivHomepage);
        // The home tab starts selected; the other tabs keep their layout defaults until
        // restoreBottomNavigationButtons runs in onResume.
        mivHomePage.setImageResource(R.drawable.common_tabbar_button_home_selected);
        mtvHomepage = (TextView) findViewById(R.id.tvHomepage);
        mtvHomepage.setTextColor(getResources().getColor(R.color.orange_text));
        // 学习课程
        mivLearnCourses = (ImageView) findViewById(R.id.ivLearnCourses);
        mtvLearnCourses = (TextView) findViewById(R.id.tvLearnCourses);
        // 我的
        mivMeSelf = (ImageView) findViewById(R.id.ivMyself);
        mtvMyself = (TextView) findViewById(R.id.tvMyself);
        // 资源
        mivRes = (ImageView) findViewById(R.id.ivResources);
        mtvResources = (TextView) findViewById(R.id.tvResources);
        // 二维码
        mibScan = (ImageButton) findViewById(R.id.ibScan);
        // 请假
        mllAskForLeave = (LinearLayout) findViewById(R.id.llAskForLeave);
        // 课程计划表
        mllLessonSchedule = (LinearLayout) findViewById(R.id.llLessonSchedule);
        // 资源
        mllResource = (LinearLayout) findViewById(R.id.llResource);
        // 学习
        mllStudy = (LinearLayout) findViewById(R.id.llStudy);
        // 实习
        mllInternship = (LinearLayout) findViewById(R.id.llInternship);
        // 招聘
        mllEmploy = (LinearLayout) findViewById(R.id.llEmploy);
        // 问答
        mllQuestion = (LinearLayout) findViewById(R.id.llQuestion);
        // 圈子
        mllCommunity = (LinearLayout) findViewById(R.id.llCommunity);
        // 活动
        mllActivity = (LinearLayout) findViewById(R.id.llActivity);
        // 课程
        mllCourse = (LinearLayout) findViewById(R.id.llCourse);
        // 资源
        mllRes = (LinearLayout) findViewById(R.id.llRes);
        // 我的
        mrlMyself = (RelativeLayout) findViewById(R.id.rlMyself);
    }

    /**
     * Extras "1" and "2" are read into isManualLogin and fromLogin, and both default to false.
     * Only an automatic (not manual) arrival from login fetches the student data again. In that
     * case listeners are bound later in onResultReceived, so the menu stays unclickable until the
     * response arrives. Every other case binds them straight away.
     */
    @Override
    public void initData(Bundle savedInstanceState) {
        this.setRedPoint();
        Intent intent = getIntent();
        boolean isManualLogin = intent.getBooleanExtra("1", false);
        boolean fromLogin = intent.getBooleanExtra("2", false);
        if (fromLogin) {
            if (!isManualLogin) {
                this.getStuData();
            } else {
                this.setOnClickListener();
            }
        } else {
            this.setOnClickListener();
        }
    }

    @Override
    public void setOnClickListener() {
        // The menu is built from the stored student dto. A null or empty function list wires only
        // search, 我的 and scan. The menu tiles then keep their layout images and ignore taps.
        List<UserFunctionId> functionIdList = super.getStuDto().functionIdList;
        // 搜索
        findViewById(R.id.etSearch).setOnClickListener(this);
        if (functionIdList == null || functionIdList.size() == 0) {
            // 我的
            mrlMyself.setOnClickListener(this);
            // 二维码
            mibScan.setOnClickListener(this);

        } else {
            // Each recognised subCd enables one tile by attaching this listener and swapping in
            // the enabled drawable. Unknown codes are ignored, and a repeated code just binds the
            // same listener again.
            for (UserFunctionId dto : functionIdList) {
                if (StringUtil.isEquals(dto.subCd, "01")) {
                    // 请假
                    mllAskForLeave.setOnClickListener(this);
                    mimgAskForLeave.setImageResource(R.drawable.student_menu_button_leave);
                } else if (StringUtil.isEquals(dto.subCd, "02")) {
                    // 课程计划表
                    mllLessonSchedule.setOnClickListener(this);
                    mimgLessonSchedule.setImageResource(R.drawable.sch_menu_button_schedule);
                } else if (StringUtil.isEquals(dto.subCd, "03")) {
                    // 资源
                    mllResource.setOnClickListener(this);
                    // Code "03" also enables the bottom 资源 tab (llRes). Without it that tab never
                    // responds.
                    mimgResource.setImageResource(R.drawable.common_menu_button_resource);
                    mllRes.setOnClickListener(this);
                } else if (StringUtil.isEquals(dto.subCd, "04")) {
                    // 学习
                    mllStudy.setOnClickListener(this);
                    mimgStudy.setImageResource(R.drawable.sch_menu_button_course);
                    // Code "04" also enables the bottom 课程 tab (llCourse). Without it that tab
                    // never responds.
                    mllCourse.setOnClickListener(this);
                } else if (StringUtil.isEquals(dto.subCd, "05")) {
                    // Internship needs both function "05" and a role whose roleId equals
                    // ZjyAuthority.XSSX. The function code alone leaves it disabled.
                    List<UserRoleDto> roleList = super.getStuDto().userRoleDtoList;
                    for (UserRoleDto roleDto : roleList) {
                        if (StringUtil.isEquals(ZjyAuthority.XSSX.toString(), roleDto.roleId)) {
                            // 实习
                            mllInternship.setOnClickListener(this);
                            mimgInternship.setImageResource(R.drawable.student_menu_button_internship);
                        }
                    }
                } else if (StringUtil.isEquals(dto.subCd, "06")) {
                    // 招聘
                    mllEmploy.setOnClickListener(this);
                    mimgEmploy.setImageResource(R.drawable.student_menu_button_job);
                } else if (StringUtil.isEquals(dto.subCd, "07")) {
                    // 问答
                    mllQuestion.setOnClickListener(this);
                    mimgQuestion.setImageResource(R.drawable.sch_menu_button_question);
                } else if (StringUtil.isEquals(dto.subCd, "08")) {
                    // 圈子
                    mllCommunity.setOnClickListener(this);
                    mimgCommunity.setImageResource(R.drawable.sch_menu_button_join_circle);
                } else if (StringUtil.isEquals(dto.subCd, "09")) {
                    // 活动
                    mllActivity.setOnClickListener(this);
                    mimgActivity.setImageResource(R.drawable.sch_menu_button_activity);
                }
            }
            // 我的
            mrlMyself.setOnClickListener(this);
            // 二维码
            mibScan.setOnClickListener(this);

        }

    }

    @Override
    public void onClick(View v) {
        // Only views given a listener in setOnClickListener reach this switch. Most targets
        // receive the current unread notice count as "notificationNum".
        switch (v.getId()) {
        // 招聘
        case R.id.llEmploy:
            mIntent = new Intent(this, AS0030.class);
            this.startActivity(mIntent);
            break;
        // 请假
        case R.id.llAskForLeave:
            mIntent = new Intent(this, AS0020.class);
            this.startActivity(mIntent);
            break;
        // 活动
        case R.id.llActivity:
            mIntent = new Intent(this, AC0040.class);
            mIntent.putExtra("notificationNum", NotificationApplication.numOfNotReadNotices);
            this.startActivity(mIntent);
            break;
        // 课程
        case R.id.llCourse:
            // Bottom-tab cases highlight their own tab and dim home before leaving. onResume puts
            // home back to selected when this screen returns.
            mivLearnCourses.setImageResource(R.drawable.sch_tabbar_button_lesson_selected);
            mtvLearnCourses.setTextColor(getResources().getColor(R.color.orange_text));
            setHomeUnselected();
            mIntent = new Intent(this, AC0090.class);
            mIntent.putExtra("notificationNum", NotificationApplication.numOfNotReadNotices);
            this.startActivity(mIntent);
            break;
        // 圈子
        case R.id.llCommunity:
            mIntent = new Intent(this, AC0030.class);
            mIntent.putExtra("notificationNum", NotificationApplication.numOfNotReadNotices);
            this.startActivity(mIntent);
            break;
        // 资源
        case R.id.llRes:
            mivRes.setImageResource(R.drawable.common_tabbar_button_resource_selected);
            mtvResources.setTextColor(getResources().getColor(R.color.orange_text));
            setHomeUnselected();
            mIntent = new Intent(this, AC0070.class);
            mIntent.putExtra("notificationNum", NotificationApplication.numOfNotReadNotices);
            this.startActivity(mIntent);
            break;
        // 我的
        case R.id.rlMyself:
            mivMeSelf.setImageResource(R.drawable.common_tabbar_button_me_selected);
            mtvMyself.setTextColor(getResources().getColor(R.color.orange_text));
            setHomeUnselected();
            mIntent = new Intent(this, StuTemp.class);
            mIntent.putExtra("notification", 2);
            this.startActivity(mIntent);
            break;
        // 课程计划表
        case R.id.llLessonSchedule:
            mIntent = new Intent(this, AC0060.class);
            mIntent.putExtra("notificationNum", NotificationApplication.numOfNotReadNotices);
            this.startActivity(mIntent);
            break;
        // 资源
        case R.id.llResource:
            mIntent = new Intent(this, AC0070.class);
            mIntent.putExtra("notificationNum", NotificationApplication.numOfNotReadNotices);
            this.startActivity(mIntent);
            break;
        // 学习
        case R.id.llStudy:
            mIntent = new Intent(this, AC0090.class);
            mIntent.putExtra("notificationNum", NotificationApplication.numOfNotReadNotices);
            this.startActivity(mIntent);
            break;
        // 实习
        case R.id.llInternship:
            mIntent = new Intent(this, AS0040.class);
            this.startActivity(mIntent);
            break;
        // 问答
        case R.id.llQuestion:
            mIntent = new Intent(this, AC0100.class);
            mIntent.putExtra("notificationNum", NotificationApplication.numOfNotReadNotices);
            this.startActivity(mIntent);
            break;
        // 二维码
        case R.id.ibScan:
            // Scanning opens only when the device reports at least one camera. Otherwise the tap
            // does nothing and shows no message.
            if (Camera.getNumberOfCameras() != 0) {
                mIntent = new Intent(this, CommonScan.class);
                this.startActivity(mIntent);
            }
            break;

        // 搜索
        case R.id.etSearch:
            mIntent = new Intent(this, AS9002.class);
            this.startActivity(mIntent);
            break;

        default:
            break;
        }
    }

    /**
     * 把首页的控件设置成unselected
     */
    private void setHomeUnselected() {
        mivHomePage.setImageResource(R.drawable.common_tabbar_button_home_unselected);
        mtvHomepage.setTextColor(getResources().getColor(R.color.gray));
    }

    /**
     * @Description: 退出程序
     * @return void
     */
    @Override
    public void onBackPressed() {

        // DoubleClickBack.isBack decides whether this press confirms the exit. The first press
        // shows a centred long toast. The second press cancels that toast and opens AC0010 with
        // exitFlg set to true, rather than finishing this activity.
        if (DoubleClickBack.isBack()) {
            if (mToast != null) {
                mToast.cancel();
            }
            // 跳转到登录画面
            Intent intent = new Intent(this, AC0010.class);
            intent.putExtra("exitFlg", true);
            this.startActivity(intent);
        } else {
            // The toast is kept in mToast so the confirming press can cancel it before navigating.
            mToast = Toast.makeText(this, "\u518d\u6b21\u70b9\u51fb\u9000\u51fa\u7a0b\u5e8f", Toast.LENGTH_LONG);
            mToast.setGravity(Gravity.CENTER, 0, 0);
            mToast.show();
        }
    }

    @Override
    public void onResultReceived(String retJson, String wsMethod) {
        // Only the exact string "SYSTEM_ERR" counts as failure. That path clears the cached user
        // data and returns to login. Any other response is parsed as a UserStuDto.
        if (!StringUtil.isEquals(retJson, "SYSTEM_ERR")) {
            // JPush is initialised only after a successful automatic login.
            JPushInterface.init(getApplicationContext());
            SharedPreferences mySharedPreferences = super.getSharedPreferences(this);
            SharedPreferences.Editor editor = mySharedPreferences.edit();

            UserStuDto stuDto = WSHelper.getResData(retJson, UserStuDto.class);
            // 将tokenKey_updateDt放到缓存中
            editor.putString("XQ_TOKEN", stuDto.appTokenKey);
            editor.putString("XQ_TIMESTAMP", stuDto.updateDt);
            // 将UserStuDto放到缓存中
            editor.putString(UserStuDto.class.getSimpleName(), WSHelper.toJsonStr(stuDto));
            // 设置头像uri
            editor.putString("XQ_HEAD_PHOTO", stuDto.photoPathS);
            // 将头像的路径设置为空
            editor.putString("XQ_LOCAL_HEAD_PHOTO", "");
            // commit writes synchronously. The listeners and third-party keys below are set up
            // only after the new values are stored.
            editor.commit();
            this.setOnClickListener();
            this.setkeys(stuDto.mThirdServiceKeyInfo);
        } else {
            // 清空缓存的用户信息
            super.clearUserData();
            // 返回至登录页面
            super.redirectLogin();
        }
    }

    /**
     * 设置红点
     */
    private void setRedPoint() {
        // Badge rules: a count of 1 to 99 is shown in mtvMyNoticeNum, for example 42 shows "42".
        // Anything above 99 shows "99+" in mtvMyNoticeNum2, for example 100 shows "99+". Zero or a
        // negative count hides both.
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

    @Override
    protected void onRestart() {
        super.onRestart();
        // The badge is refreshed whenever the activity comes back from the stopped state. The
        // first display is handled by initData.
        this.setRedPoint();
    }

    @Override
    protected void onResume() {
        // 恢复底部的导航栏按钮
        this.restoreBottomNavigationButtons();
        super.onResume();
    }

    /**
     * 把底部的导航按钮恢复成首页选中的状态
     */
    private void restoreBottomNavigationButtons() {
        // 首页的控件设置成selected
        mivHomePage.setImageResource(R.drawable.common_tabbar_button_home_selected);
        mtvHomepage.setTextColor(getResources().getColor(R.color.orange_text));
        // 学习课程的控件设置成unselected
        mivLearnCourses.setImageResource(R.drawable.sch_tabbar_button_lesson_unselected);
        mtvLearnCourses.setTextColor(getResources().getColor(R.color.gray));
        // 资源的控件设置成unselected
        mivRes.setImageResource(R.drawable.common_tabbar_button_resource_unselected);
        mtvResources.setTextColor(getResources().getColor(R.color.gray));
        // 我的的控件设置成unselected
        mivMeSelf.setImageResource(R.drawable.common_tabbar_button_me_unselected);
        mtvMyself.setTextColor(getResources().getColor(R.color.gray));
    }

    /**
     * @Description: 获取学生数据
     * @return void
     */
    private void getStuData() {
        // The automatic login request reuses the stored school, in-school id and password. The
        // password comes from preference key "pwd" and is null when absent.
        JSONObject param = new JSONObject();
        SharedPreferences spf = super.getSharedPreferences(this);
        super.setJSONObjectItem(param, "schId", super.getSchId());
        super.setJSONObjectItem(param, "schNm", super.getTeaDto().schNm);
        super.setJSONObjectItem(param, "inSchId", super.getInSchId());
        super.setJSONObjectItem(param, "password", spf.getString("pwd", null));
        // The device is identified by ANDROID_ID and the OS by Build.VERSION.RELEASE.
        String loginDeviceNo = Settings.Secure.getString(getContentResolver(), Settings.Secure.ANDROID_ID);
        super.setJSONObjectItem(param, "loginDeviceNo", loginDeviceNo);
        String loginOs = Build.VERSION.RELEASE;
        super.setJSONObjectItem(param, "loginOs", loginOs);
        // 登录设备类型
        super.setJSONObjectItem(param, "loginDeviceType", "02");
        // 自动登录
        super.setJSONObjectItem(param, "autoLoginFlg", "1");

        // The request runs on asyncThreadPool. Its result comes back through onResultReceived,
        // because this activity is registered as the listener.
        WebServiceTool wst = new WebServiceTool(this, param, "wc0010", "loginBySchStu");
        wst.setOnResultReceivedListener(this);
        super.asyncThreadPool.execute(wst);

    }

    /**
     * KEY値を設定。ZJYからの返信内容に従う。
     * 
     * @param mThirdServiceKeyInfo
     *            登録したAPIキーが一件もない場合、メンバ変数は全部NULLです
     */
    private void setkeys(MThirdServiceKeyInfo mThirdServiceKeyInfo) {
        // A null key info sets nothing. Otherwise each of the 15 slots pairs attrNmN with valueN,
        // and they are applied in order from 1 to 15. A slot with a blank name is skipped even
        // when its value is set.
        if (mThirdServiceKeyInfo != null) {
            if (!StringUtil.isBlank(mThirdServiceKeyInfo.attrNm1)) {
                super.setMetaData(mThirdServiceKeyInfo.attrNm1, mThirdServiceKeyInfo.value1);
            }
            if (!StringUtil.isBlank(mThirdServiceKeyInfo.attrNm2)) {
                super.setMetaData(mThirdServiceKeyInfo.attrNm2, mThirdServiceKeyInfo.value2);
            }
            if (!StringUtil.isBlank(mThirdServiceKeyInfo.attrNm3)) {
                super.setMetaData(mThirdServiceKeyInfo.attrNm3, mThirdServiceKeyInfo.value3);
            }
            if (!StringUtil.isBlank(mThirdServiceKeyInfo.attrNm4)) {
                super.setMetaData(mThirdServiceKeyInfo.attrNm4, mThirdServiceKeyInfo.value4);
            }
            if (!StringUtil.isBlank(mThirdServiceKeyInfo.attrNm5)) {
                super.setMetaData(mThirdServiceKeyInfo.attrNm5, mThirdServiceKeyInfo.value5);
            }
            if (!StringUtil.isBlank(mThirdServiceKeyInfo.attrNm6)) {
                super.setMetaData(mThirdServiceKeyInfo.attrNm6, mThirdServiceKeyInfo.value6);
            }
            if (!StringUtil.isBlank(mThirdServiceKeyInfo.attrNm7)) {
                super.setMetaData(mThirdServiceKeyInfo.attrNm7, mThirdServiceKeyInfo.value7);
            }
            if (!StringUtil.isBlank(mThirdServiceKeyInfo.attrNm8)) {
                super.setMetaData(mThirdServiceKeyInfo.attrNm8, mThirdServiceKeyInfo.value8);
            }
            if (!StringUtil.isBlank(mThirdServiceKeyInfo.attrNm9)) {
                super.setMetaData(mThirdServiceKeyInfo.attrNm9, mThirdServiceKeyInfo.value9);
            }
            if (!StringUtil.isBlank(mThirdServiceKeyInfo.attrNm10)) {
                super.setMetaData(mThirdServiceKeyInfo.attrNm10, mThirdServiceKeyInfo.value10);
            }
            if (!StringUtil.isBlank(mThirdServiceKeyInfo.attrNm11)) {
                super.setMetaData(mThirdServiceKeyInfo.attrNm11, mThirdServiceKeyInfo.value11);
            }
            if (!StringUtil.isBlank(mThirdServiceKeyInfo.attrNm12)) {
                super.setMetaData(mThirdServiceKeyInfo.attrNm12, mThirdServiceKeyInfo.value12);
            }
            if (!StringUtil.isBlank(mThirdServiceKeyInfo.attrNm13)) {
                super.setMetaData(mThirdServiceKeyInfo.attrNm13, mThirdServiceKeyInfo.value13);
            }
            if (!StringUtil.isBlank(mThirdServiceKeyInfo.attrNm14)) {
                super.setMetaData(mThirdServiceKeyInfo.attrNm14, mThirdServiceKeyInfo.value14);
            }
            if (!StringUtil.isBlank(mThirdServiceKeyInfo.attrNm15)) {
                super.setMetaData(mThirdServiceKeyInfo.attrNm15, mThirdServiceKeyInfo.value15);
            }
        }
    }
}
