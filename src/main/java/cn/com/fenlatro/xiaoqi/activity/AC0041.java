/*
 * Shows the details of one activity and lets the user join, quit, manage or close it, depending on
 * who is viewing. onIcCreate binds the views and then sends an "activityDetailed" request that
 * carries the activity number from the intent. onResultReceived picks its action from the
 * web-service method name. For the detail result it stores the parsed list in mlistInfo and
 * renders it through setListData, which also sets creatorId and the join/quit flag mFlg. Button
 * clicks then send "joinActivity" through insertEnroll or "deleteAct" through closeAct, both built
 * on this shared state. Quitting or deleting finishes the screen with result code 5.
 */
package cn.com.fenlatro.xiaoqi.activity;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.com.fenlatro.common.user.dto.UserBelongDto;
import cn.com.fenlatro.framework.db.dto.wc0040.Wc0040WkActDto;
import cn.com.fenlatro.xiaoqi.constants.modules.AC004xConst;
import cn.com.fenlatro.xiaoqi.util.DateUtil;
import cn.com.fenlatro.xiaoqi.util.FileUtil;
import cn.com.fenlatro.xiaoqi.util.ImageUtil;
import cn.com.fenlatro.xiaoqi.util.StringUtil;
import cn.com.fenlatro.xiaoqi.util.WebServiceTool;
import cn.com.fenlatro.xiaoqi.ws.WSHelper;

import com.google.gson.reflect.TypeToken;

import java.util.List;

import org.json.JSONObject;

/**
 * 活动详情页面
 */
public class AC0041 extends SchBaseActivity implements AC004xConst {
    private ImageButton  mibBackOrMenu;                // 返回或者菜单按钮
    private TextView     mtvPeopleNum;                 // 活动参与人数
    private TextView     mtvManagerOrJoinOrExit;       // 管理编辑或者参与退出
    private TextView     mtvTitle;                     // 活动标题
    private TextView     mtvCreateDate;                // 活动发布日期
    private TextView     mtvBeginDate;                 // 活动开始日期
    private TextView     mtvBeginTime;                 // 活动开始时间
    private TextView     mtvEndDate;                   // 活动截止日期
    private TextView     mtvEndTime;                   // 活动截止时间
    private TextView     mtvEnrollDeadLineDate;        // 报名截止日期
    private TextView     mtvEnrollDeadLineTime;        // 报名截止时间
    private TextView     mtvPersonLimit;               // 人数限制
    private TextView     mtvActContent;                // 活动内容
    private TextView     mtvDeptName;                  // 活动发起人
    private TextView     mtvMobilePhone;               // 活动联系方式
    private TextView     mtvUserName;                  // 活动授课人
    private TextView     mtvAc0041Name;                // 成员姓名
    private TextView     mtvAc0041Date;                // 成员加入日期
    private TextView     mtvAc0041Dept;                // 成员院系
    private TextView     mtvAc0041Major;               // 成员专业和班级
    private ImageView    mivAc0041Thumb;               // 成员头像
    private LinearLayout mllAc0041Member;              // 成员头像显示
    /**
     * Bottom bar; setListData shows it to the creator only while delFlg is "0" and adoptFlg is
     * "1", and leaves it untouched for other users.
     */
    private LinearLayout mlyBottom;
    private ImageButton  mibAddOrEdit;                 // 图片隐藏
    private TextView     mtvClose;                     // 关闭活动
    /**
     * Container of the close button; hidden for non-creators and made visible for the creator
     * together with the bottom bar.
     */
    private RelativeLayout mrlClose;


    /**
     * Header title text, filled from a string resource in initData.
     */
    private TextView     mibTitle;
    /**
     * Request body built in initData for the detail call, then reused and extended by
     * insertEnroll, so keys from earlier requests stay in it.
     */
    private JSONObject          param          = null;                        // 参数
    /**
     * Read from the KEY_ACT_NO intent extra; sent with the detail, join and delete requests and
     * passed on to AC0042 and AC0044.
     */
    private String       ActNo        = null;                        // 活动番号
    /**
     * Set from createId in setListData; null until the detail response arrives, so opening the
     * member list earlier passes null.
     */
    private String       creatorId      = null;                        // 活动创建者ID
    /**
     * "0" when a non-creator has not joined (button shows join), "1" when they have (button shows
     * quit); setListData never sets it for the creator.
     */
    private String       mFlg           = null;                        // 参与退出标记
    /**
     * Deadline date as converted by DateUtil.fromHyphenToYmd; joined with mDeadlineTime for the
     * deadline check in insertEnroll.
     */
    private String       mDeadlineDate  = null;                        // 截止日期
    private String       mDeadlineTime  = null;                        // 截止时间
    /**
     * Null until the detail response is parsed; onClick ignores the join/manage button while it is
     * null or empty.
     */
    private List<Wc0040WkActDto> mlistInfo = null;                        // 获取返回的实体集


    /**
     * initView must run first because initData writes to mibTitle, and listeners are attached only
     * after every view is bound.
     */
    @Override
    public void onIcCreate(Bundle savedInstanceState) {
        this.setContentView(R.layout.activity_ac0041);
        initView(savedInstanceState);// 初始化程序界面
        initData(savedInstanceState);// 初始化程序数据
        setOnClickListener();
    }

    /**
     * Looks up every widget once so the other methods can use the fields; the add/edit button
     * starts hidden.
     */
    @SuppressLint("InflateParams")
    @Override
    public void initView(Bundle savedInstanceState) {
        mlyBottom = (LinearLayout) this.findViewById(R.id.lyBottom);
        mtvTitle = (TextView) this.findViewById(R.id.tvAc0041Title);
        mtvCreateDate = (TextView) this.findViewById(R.id.tvCreateDate);
        mtvBeginDate = (TextView) this.findViewById(R.id.tvBeginDate);
        mtvBeginTime = (TextView) this.findViewById(R.id.tvBeginTime);
        mtvEndDate = (TextView) this.findViewById(R.id.tvEndDate);
        mtvEndTime = (TextView) this.findViewById(R.id.tvEndTime);
        mtvEnrollDeadLineDate = (TextView) this.findViewById(R.id.tvEnrollDeadLineDate);
        mtvEnrollDeadLineTime = (TextView) this.findViewById(R.id.tvEnrollDeadLineTime);
        mtvPersonLimit = (TextView) this.findViewById(R.id.tvPersonLimit);
        mtvActContent = (TextView) this.findViewById(R.id.tvActContent);
        mtvPeopleNum = (TextView) this.findViewById(R.id.tvPeopleNum);
        mtvDeptName = (TextView) this.findViewById(R.id.tvDeptName);
        mtvMobilePhone = (TextView) this.findViewById(R.id.tvMobilePhone);
        mtvUserName = (TextView) this.findViewById(R.id.tvUserName);
        mllAc0041Member = (LinearLayout) this.findViewById(R.id.llAc0041Member);
        mivAc0041Thumb = (ImageView) this.findViewById(R.id.ivAc0041Thumb);
        mtvAc0041Name = (TextView) this.findViewById(R.id.tvAc0041Name);
        mtvAc0041Date = (TextView) this.findViewById(R.id.tvAc0041Date);
        mtvAc0041Dept = (TextView) this.findViewById(R.id.tvAc0041Dept);
        mtvAc0041Major = (TextView) this.findViewById(R.id.tvAc0041Major);

        mrlClose = (RelativeLayout) this.findViewById(R.id.rlClose);
        mtvClose = (TextView) this.findViewById(R.id.tvClose);

        mtvManagerOrJoinOrExit = (TextView) this.findViewById(R.id.tvManagerOrJoinOrExit);
        mibAddOrEdit = (ImageButton) this.findViewById(R.id.ibAddOrEdit);
        // INVISIBLE rather than GONE, so the button still takes up its space in the header.
        mibAddOrEdit.setVisibility(View.INVISIBLE);
        mibBackOrMenu = (ImageButton) this.findViewById(R.id.ibBackOrMenu);
        mibTitle = (TextView) this.findViewById(R.id.tvTitle);
    }

    /**
     * Sets the title and sends the detail request whose answer drives the rest of the screen.
     */
    @Override
    public void initData(Bundle savedInstanceState) {
        mibTitle.setText(this.getResources().getString(R.string.title_activity_ac0041));
        // 获取前一个画面点击Item的活动编号
        Intent intent = getIntent();
        ActNo = intent.getStringExtra("KEY_ACT_NO");
        param = new JSONObject();
        super.setJSONObjectItem(param, "KEY_ACT_NO", this.ActNo);
        // insertEnroll treats identity "01" as a student, so students send platform "01" and
        // everyone else sends "02".
        if (super.getIdentity().equals("01")) {
            super.setJSONObjectItem(param, "KEY_PLAT_FORM", "01");
        } else {
            super.setJSONObjectItem(param, "KEY_PLAT_FORM", "02");
        }
        // Runs on asyncThreadPool; the answer comes back to onResultReceived with wsMethod
        // "activityDetailed".
        WebServiceTool webServiceTool = new WebServiceTool(AC0041.this, param, "wc0040", "activityDetailed");
        webServiceTool.setOnResultReceivedListener(this);
        asyncThreadPool.execute(webServiceTool);
    }

    @Override
    public void setOnClickListener() {
        // All four listeners point to this activity's onClick, which tells them apart by view id.
        mibBackOrMenu.setOnClickListener(this);
        mtvPeopleNum.setOnClickListener(this);
        mtvManagerOrJoinOrExit.setOnClickListener(this);
        mtvClose.setOnClickListener(this);
    }

    /**
     * Chooses the action from the clicked view id; ids with no matching branch are ignored.
     */
    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.tvManagerOrJoinOrExit) {
            // Protects get(0) below from running before the detail data has arrived.
            if (mlistInfo == null || mlistInfo.isEmpty()) {
                return;
            }
            // 编辑与取消事件添加
            if (mlistInfo.get(0).createId.equals(super.getInSchId())) {
                // The creator (the first entry's createId equals the logged-in in-school id) goes
                // to AC0044 to manage the activity; any other user gets the join/quit
                // confirmation.
                Intent intent = new Intent(AC0041.this, AC0044.class);
                intent.putExtra("KEY_ACT_NO", this.ActNo.toString());
                intent.putExtra("KEY_IN_SCH_ID", creatorId);
                startActivity(intent);
            } else {
                insertEnroll();
            }
        } else if (v.getId() == R.id.ibBackOrMenu) {
            // 顶部返回键
            onBackPressed();
        } else if (v.getId() == R.id.tvPeopleNum) {
            // 成员列表
            Intent intent = new Intent(AC0041.this, AC0042.class);
            // The member list gets the activity number and the creator id so it can show who
            // created the activity.
            intent.putExtra("KEY_ACT_NO", this.ActNo);
            intent.putExtra("KEY_IN_SCH_ID", creatorId);
            startActivity(intent);
        } else if (v.getId() == R.id.tvClose) {
            closeAct();
        }
    }

    /**
     * 关闭活动
     */
    private void closeAct() {
        // Only the positive button sends deleteAct; the reply is handled in onResultReceived,
        // which then closes this screen.
        new AlertDialog.Builder(this).setMessage(getMessage("_0009", this.getResources().getString(R.string.v10017))).setPositiveButton("确认", new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {
                // A local object that hides the shared field, so the delete request carries only
                // the activity number and leaves the shared request as it was.
                JSONObject param = new JSONObject();
                setJSONObjectItem(param, "KEY_ACT_NO", ActNo);
                WebServiceTool wst = new WebServiceTool(AC0041.this, param, "wc0040", "deleteAct");
                wst.setOnResultReceivedListener(AC0041.this);
                asyncThreadPool.execute(wst);
            }
        }).setNegativeButton("取消", new DialogInterface.OnClickListener() {

            // Empty on purpose; AlertDialog buttons dismiss the dialog by themselves.
            @Override
            public void onClick(DialogInterface dialog, int which) {
            }
        }).show();
    }

    /**
     * Every entry writes to the same views, so the last entry's values stay on screen, while the
     * member-block and button decisions read entry 0.
     */
    private void setListData(List<Wc0040WkActDto> params) {
        for (Wc0040WkActDto wkActDto : params) {
            mtvTitle.setText(wkActDto.actTitle); // 活动主题
            mtvUserName.setText(wkActDto.userNm);// 姓名
            mtvCreateDate.setText(wkActDto.createDate); // 创建时间
            mtvBeginDate.setText(wkActDto.beginDate); // 开始日期
            mtvBeginTime.setText(wkActDto.beginTime);
            mtvEndDate.setText(wkActDto.endDate);
            mtvEndTime.setText(wkActDto.endTime);
            mDeadlineDate = DateUtil.fromHyphenToYmd(wkActDto.enrollDeadlineDate);
            // Takes hours and minutes from an "HH:mm" value, e.g. "18:30" gives "18" and "30",
            // joined as "1830"; the value needs at least 5 characters or substring throws.
            mDeadlineTime = StringUtil.getJoinString(wkActDto.enrollDeadlineTime.substring(0, 2), wkActDto.enrollDeadlineTime.substring(3, 5));
            mtvEnrollDeadLineDate.setText(wkActDto.enrollDeadlineDate);
            mtvEnrollDeadLineTime.setText(wkActDto.enrollDeadlineTime);
            mtvPersonLimit.setText(String.valueOf(wkActDto.personLimit) + "人");
            mtvActContent.setText(wkActDto.actContent);
            // Puts the participant count inside the brackets, e.g. cont 12 gives "(12)".
            mtvPeopleNum.setText("( )".replace(" ", String.valueOf(wkActDto.cont)));
            mtvDeptName.setText(StringUtil.getJoinString("活动发起人:", wkActDto.deptNm));
            mtvMobilePhone.setText(wkActDto.mobileNo);
            if (!StringUtil.isEmpty(wkActDto.photoPathS)) {
                // The cache file name is the part after the last slash, e.g. "a/b/c.png" gives
                // "c.png"; the default head picture serves as the fallback.
                ImageUtil.setImgFromDbPath(getActivity(), wkActDto.photoPathS, FileUtil.getTempImagePath("wc0040"), wkActDto.photoPathS.substring(wkActDto.photoPathS.lastIndexOf("/") + 1), mivAc0041Thumb, R.drawable.common_default_head_pic);
            } else {
                mivAc0041Thumb.setImageResource(R.drawable.common_default_head_pic);
            }
            creatorId = wkActDto.createId;
            // Marks the member row as the creator when its in-school id matches the activity
            // creator.
            if (StringUtil.isEquals(wkActDto.createId, wkActDto.inSchId)) {
                mtvAc0041Name.setText(wkActDto.name + "(创建者)");
            } else {
                mtvAc0041Name.setText(wkActDto.name);
            }
            mtvAc0041Date.setText(String.valueOf(wkActDto.enrollDate));
            // Without a class name the row shows the organisation and an empty major line;
            // otherwise it shows major and class.
            if (StringUtil.isEmpty(wkActDto.classNm)) {
                mtvAc0041Dept.setText(wkActDto.orgNm);
                mtvAc0041Major.setText("");
            } else {
                mtvAc0041Dept.setText(wkActDto.majorNm);
                mtvAc0041Major.setText(wkActDto.classNm);
            }
            // The member block is hidden when the first entry has no member name.
            if (StringUtil.isEmpty(mlistInfo.get(0).name)) {
                mllAc0041Member.setVisibility(View.GONE);

            } else {
                mllAc0041Member.setVisibility(View.VISIBLE);
            }
            // Non-creators never see the close button; whether joinedInSchId is blank decides
            // between join and quit.
            if (!StringUtil.isEquals(mlistInfo.get(0).createId, super.getInSchId())) {
            	mrlClose.setVisibility(View.GONE);
                if (StringUtil.isBlank(wkActDto.joinedInSchId)) {
                    mtvManagerOrJoinOrExit.setText(this.getResources().getString(R.string.common_bottom_join));
                    Drawable drawable = this.getResources().getDrawable(R.drawable.common_bottom_icon_join);
                    // setCompoundDrawables draws using the drawable's own bounds, so they must be
                    // set first or the icon does not appear.
                    drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                    mtvManagerOrJoinOrExit.setCompoundDrawables(drawable, null, null, null);
                    mFlg = "0";
                } else {
                    mtvManagerOrJoinOrExit.setText(this.getResources().getString(R.string.common_bottom_quit));
                    Drawable drawable = this.getResources().getDrawable(R.drawable.common_bottom_icon_quit);
                    drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                    mtvManagerOrJoinOrExit.setCompoundDrawables(drawable, null, null, null);
                    mFlg = "1";
                }
            } else {
            	// The creator gets the bottom bar and the close button only while the activity has
            	// delFlg "0" and adoptFlg "1".
            	if(StringUtil.isEquals(mlistInfo.get(0).delFlg, "0") && StringUtil.isEquals(mlistInfo.get(0).adoptFlg, "1")) {
            		mlyBottom.setVisibility(View.VISIBLE);
            		//创建者可见关闭活动按钮
            		mrlClose.setVisibility(View.VISIBLE);
            	} else {
            		mlyBottom.setVisibility(View.GONE);
            	}
            }

        }
    }

    /**
     * On popup dismiss, puts back the white background of the llAc0041 root.
     */
    private class ShareDismissListener implements PopupWindow.OnDismissListener {
        @Override
        public void onDismiss() {
            // backgroundAlpha turns the root gray, so the next line must come after it to leave
            // the screen white.
            backgroundAlpha(1f);
            findViewById(R.id.llAc0041).setBackgroundResource(R.color.white);
        }
    }

    /**
     * Sets the llAc0041 root background to gray; bgAlpha does not change the result.
     */
    private void backgroundAlpha(float bgAlpha) {
        findViewById(R.id.llAc0041).setBackgroundResource(R.color.gray);
    }

    /**
     * A "SYSTEM_ERR" reply is dropped silently, leaving the screen as it was.
     */
    @Override
    public void onResultReceived(String retJson, String wsMethod) {
    	switch (wsMethod) {
            case "joinActivity":
                if (StringUtil.isEquals(retJson, "SYSTEM_ERR")) {
                    return;
                } else {
                    // Only a successful quit closes the screen with result code 5; after a join
                    // the screen stays open without reloading.
                    if (mFlg.equals("1")) {
                        Intent intent = new Intent();
                        setResult(5, intent);
                        finish();
                    }
                }
            break;
            case "activityDetailed":
				if (StringUtil.isEquals(retJson, "SYSTEM_ERR")) {
                    return;
                } else {
                    TypeToken<List<Wc0040WkActDto>> ack = new TypeToken<List<Wc0040WkActDto>>() {
                    };
                    // The TypeToken keeps the generic List element type so WSHelper can parse the
                    // JSON into Wc0040WkActDto objects.
                    mlistInfo = (List<Wc0040WkActDto>) WSHelper.getResData(retJson, ack.getType());
                    setListData(mlistInfo);
                }
            break;
            case "deleteAct":
            	// deleteAct finishes with result code 5 whatever retJson holds.
            	Intent intent = new Intent();
                setResult(5, intent);
                finish();
            break;
            default:
            break;
        }

    }

    /**
     * Asks for confirmation, then fills the shared param with the flag and the caller's
     * department, major and class data and sends joinActivity.
     */
    private void insertEnroll() {
        AlertDialog.Builder builder = new AlertDialog.Builder(AC0041.this);
        // Any flag other than "0" shows the quit message v10018; "0" shows the join message
        // v10019.
        if (!StringUtil.isEquals(mFlg, "0")) {
            builder.setMessage(getMessage("_0009", this.getResources().getString(R.string.v10018)));
        } else {
            builder.setMessage(getMessage("_0009", this.getResources().getString(R.string.v10019)));
        }
        builder.setPositiveButton("确认", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                switch (mFlg) {
                    case "0":
                        // 判断报名人数是否已满
                        if (java.util.Objects.equals(mlistInfo.get(0).personLimit, mlistInfo.get(0).cont)) {
                            showErrorMsg(getMessage("_0046"));
                            return;
                        }
                        // 判断是否超过报名期限
                        String now = DateUtil.getSysDateSecond().substring(0, 12);
                        // A true result from compareToDateString is taken to mean the enrolment
                        // deadline has passed, and the request is not sent.
                        if (DateUtil.compareToDateString(now, StringUtil.getJoinString(mDeadlineDate, mDeadlineTime))) {
                            showErrorMsg(getMessage("_0047"));
                            return;
                        } else {
                            // KEY_FLG tells the server to join ("0") or quit ("1").
                            setJSONObjectItem(param, "KEY_FLG", "0");
                        }
                    break;
                    case "1":
                        setJSONObjectItem(param, "KEY_FLG", "1");
                    break;
                }
                // Set again here even though initData already put it in param.
                setJSONObjectItem(param, "KEY_ACT_NO", ActNo);

                // The non-student branch takes the department from the first belong entry with
                // mainFlg "1"; if none matches, the department id and name are sent as null.
                if (!getIdentity().equals("01")) {
                    // 老师
                    String mainDeptId = null;
                    String mainDeptNm = null;
                    for (UserBelongDto userBelongDto : getTeaDto().teaBelongDtoList) {
                        if (userBelongDto.mainFlg.equals("1")) {
                            mainDeptId = userBelongDto.deptId;
                            mainDeptNm = userBelongDto.deptNm;
                            break;
                        }

                    }
                    setJSONObjectItem(param, "KEY_PLAT_FORM", "02");
                    setJSONObjectItem(param, "KEY_DEPT_ID", mainDeptId);
                    setJSONObjectItem(param, "KEY_DEPT_NM", mainDeptNm);
                    setJSONObjectItem(param, "KEY_USER_NAME", getTeaDto().name);
                } else {
                    // 学生
                    setJSONObjectItem(param, "KEY_DEPT_ID", getStuDto().deptId);
                    setJSONObjectItem(param, "KEY_DEPT_NM", getStuDto().deptNm);
                    setJSONObjectItem(param, "KEY_MAJOR_ID", getStuDto().majorId);
                    setJSONObjectItem(param, "KEY_MAJOR_NM", getStuDto().majorNm);
                    setJSONObjectItem(param, "KEY_CLASS_ID", getStuDto().classId);
                    setJSONObjectItem(param, "KEY_CLASS_NM", getStuDto().classNm);
                    setJSONObjectItem(param, "KEY_PLAT_FORM", "01");
                    setJSONObjectItem(param, "KEY_USER_NAME", getStuDto().name);
                }

                // The reply reaches onResultReceived under "joinActivity".
                WebServiceTool webServiceTool = new WebServiceTool(AC0041.this, param, "wc0040", "joinActivity");
                webServiceTool.setOnResultReceivedListener(AC0041.this);
                asyncThreadPool.execute(webServiceTool);

            }
        });
        builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        builder.create().show();
    }
}
