/*
 * Lets the user create a school-level activity: six text views filled through date and time
 * pickers, three edit texts, a back button and a commit button. Pickers write "yyyy-MM-dd" or
 * "HH:mm" text into their view, and postInfo reads that text back, converts it, and marks missing
 * fields red. It then checks the dates against each other and sends a JSON parameter object
 * through a WebServiceTool on asyncThreadPool. onResultReceived closes the screen with result code
 * 5 unless the reply is "SYSTEM_ERR". mCanCommit is shared between the confirm dialog, which
 * resets it, and postInfo, which only clears it.
 */
package cn.com.fenlatro.xiaoqi.activity;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.app.TimePickerDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;
import android.widget.TimePicker;

import cn.com.fenlatro.common.user.dto.UserBelongDto;
import cn.com.fenlatro.xiaoqi.constants.modules.AC004xConst;
import cn.com.fenlatro.xiaoqi.util.DateUtil;
import cn.com.fenlatro.xiaoqi.util.StringUtil;
import cn.com.fenlatro.xiaoqi.util.WebServiceTool;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

import org.json.JSONObject;

/**
 * <pre>
 *  処理説明：添加活动(校级)/Add(School-Level)Activity.
 * </pre>
 */
@SuppressLint("InflateParams")
public class AC0043 extends SchBaseActivity implements AC004xConst {

    /* 报名截止日 */
    private TextView mtvEnrollDeadLineDate;

    /* 报名截止时间 */
    private TextView mtvEnrollDeadLineTime;

    /* 开始日付 */
    private TextView mtvBeginDate;

    /* 开始时间 */
    private TextView mtvBeginTime;

    /* 结束日付 */
    private TextView mtvEndDate;

    /* 结束时间 */
    private TextView mtvEndTime;

    /* 人数限制 */
    private EditText metPersonLimit;

    /* 活动标题 */
    private EditText metActTitle;

    /* 活动内容 */
    private EditText metActContent;

    /* 上一页 */
    private ImageButton mibBackOrMenu;

    /* 修改或添加 */
    private ImageButton mibAddOrEdit;

    /* 标题 */
    private TextView mibTitle;

    /* 发布信息按钮 */
    private Button mbtnCommitAct;

    private String mKbn = null;

    private String mActNo = null;

    /* 校验结果 */
    private boolean mCanCommit = true;

    /**
     * The three calls must run in this order: initData and setOnClickListener use the view fields
     * that initView assigns, and would hit null fields if called first.
     */
    @Override
    public void onIcCreate(Bundle savedInstanceState) {
        setContentView(R.layout.activity_ac0043);

        initView(savedInstanceState);

        initData(savedInstanceState);

        setOnClickListener();
    }

    @Override
    public void initView(Bundle savedInstanceState) {

        // 报名截止日
        mtvEnrollDeadLineDate = (TextView) findViewById(R.id.tvEnrollDeadLineDate);
        // 报名截止时间
        mtvEnrollDeadLineTime = (TextView) findViewById(R.id.tvEnrollDeadLineTime);
        // 开始日付
        mtvBeginDate = (TextView) findViewById(R.id.tvBeginDate);
        // 开始时间
        mtvBeginTime = (TextView) findViewById(R.id.tvBeginTime);
        // 结束日付
        mtvEndDate = (TextView) findViewById(R.id.tvEndDate);
        // 结束时间
        mtvEndTime = (TextView) findViewById(R.id.tvEndTime);
        // 人数限制
        metPersonLimit = (EditText) findViewById(R.id.etPersonLimit);
        // 活动标题
        metActTitle = (EditText) findViewById(R.id.etActTitle);
        // 活动内容
        metActContent = (EditText) findViewById(R.id.etActContent);
        // 上一页
        mibBackOrMenu = (ImageButton) findViewById(R.id.ibBackOrMenu);
        // 修改或添加
        mibAddOrEdit = (ImageButton) findViewById(R.id.ibAddOrEdit);
        // INVISIBLE hides the add/edit button but keeps its layout space; setOnClickListener
        // attaches no listener to it.
        mibAddOrEdit.setVisibility(View.INVISIBLE);
        // 标题
        mibTitle = (TextView) findViewById(R.id.tvTitle);
        // 发布信息按钮
        mbtnCommitAct = (Button) findViewById(R.id.btnCommitAct);

    }

    @Override
    public void initData(Bundle savedInstanceState) {
        mibTitle.setText(R.string.title_activity_ac0043);
    }

    /**
     * All six date and time views, the back button and the commit button go to this activity's
     * onClick; the title, content and person-limit edit texts get no click listener.
     */
    @Override
    @SuppressLint("InflateParams")
    public void setOnClickListener() {
        // 报名截止日
        mtvEnrollDeadLineDate.setOnClickListener(this);

        // 报名截止时间
        mtvEnrollDeadLineTime.setOnClickListener(this);
        // 开始日付
        mtvBeginDate.setOnClickListener(this);
        // 开始时间
        mtvBeginTime.setOnClickListener(this);
        // 结束日付
        mtvEndDate.setOnClickListener(this);
        // 结束时间
        mtvEndTime.setOnClickListener(this);
        // 上一页
        mibBackOrMenu.setOnClickListener(this);
        // 发布信息按钮
        mbtnCommitAct.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Dispatches on view id: date views open selectDate, time views open selectTime, and the
        // commit button only opens a confirmation dialog.
        if (v.getId() == R.id.tvEnrollDeadLineDate) {
            selectDate(mtvEnrollDeadLineDate);
        } else if (v.getId() == R.id.tvEnrollDeadLineTime) {
            selectTime(mtvEnrollDeadLineTime, getString(R.string.enrollDeadlineTime));
        } else if (v.getId() == R.id.tvBeginDate) {
            selectDate(mtvBeginDate);
        } else if (v.getId() == R.id.tvBeginTime) {
            selectTime(mtvBeginTime, getString(R.string.beginTime));
        } else if (v.getId() == R.id.tvEndDate) {
            selectDate(mtvEndDate);
        } else if (v.getId() == R.id.tvEndTime) {
            selectTime(mtvEndTime, getString(R.string.endTime));
        } else if (v.getId() == R.id.btnCommitAct) {
            // Nothing is validated or sent until the user confirms; the negative button has a null
            // listener, so cancelling just dismisses the dialog.
            AlertDialog.Builder dialog = new AlertDialog.Builder(getActivity());
            dialog.setMessage(getMessage("_0009", getString(R.string.v10145)));

            dialog.setNegativeButton(R.string.cancel, null);
            dialog.setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    // postInfo only ever sets mCanCommit to false, so it is reset before each
                    // attempt; without this, one failed attempt would leave it false and block
                    // every later commit.
                    mCanCommit = true;
                    postInfo();
                }
            });
            dialog.create().show();
        } else if (v.getId() == R.id.ibBackOrMenu) {
            onBackPressed();
        }
    }

    /**
     * <pre>
     * 追加信息
     * 之前 ：获取各控件的值；
     * 处理中 ： 传递至后台；
     * 后置处理 ：返回上一个画面。
     * </pre>
     */
    private void postInfo() {
        // 报名截止日期
        String sEnrollDeadLineDate = DateUtil.fromHyphenToYmd(mtvEnrollDeadLineDate.getText().toString());
        // 报名截止时间
        String sEnrollDeadLineTime = subTime(mtvEnrollDeadLineTime.getText().toString());

        // 开始日付
        String sBeginDate = DateUtil.fromHyphenToYmd(mtvBeginDate.getText().toString());
        // 开始时间
        String sBeginTime = subTime(mtvBeginTime.getText().toString());
        // 结束日付
        String sEndDate = DateUtil.fromHyphenToYmd(mtvEndDate.getText().toString());
        // 结束时间
        String sEndTime = subTime(mtvEndTime.getText().toString());
        // 人数限制
        String sPersonLimit = metPersonLimit.getText().toString();
        // 活动标题
        String sActTitle = metActTitle.getText().toString();
        // 活动内容
        String sActContent = metActContent.getText().toString();

        // 校验
        // 报名截止日期 必须
        if (StringUtil.isEmpty(sEnrollDeadLineDate) || mtvEnrollDeadLineDate.getTextColors().getDefaultColor() == getResources().getColor(R.color.red)) {
            // A field counts as missing when its converted value is empty or when its text is
            // still red, so a view still showing an earlier error message is flagged again. The
            // error message replaces the view's text.
            mCanCommit = false;
            mtvEnrollDeadLineDate.setText(getMessage("_0001", getResources().getString(R.string.v10130)));
            mtvEnrollDeadLineDate.setTextColor(getResources().getColor(R.color.red));
        }
        // 报名截止时间 必须
        if (StringUtil.isEmpty(sEnrollDeadLineTime) || mtvEnrollDeadLineTime.getTextColors().getDefaultColor() == getResources().getColor(R.color.red)) {
            mCanCommit = false;
            mtvEnrollDeadLineTime.setText(getMessage("_0001", getResources().getString(R.string.v10132)));
            mtvEnrollDeadLineTime.setTextColor(getResources().getColor(R.color.red));
        }
        // Only the begin and end dates are required here; begin and end times may stay empty, in
        // which case subTime has returned null for them.
        if (StringUtil.isEmpty(sBeginDate) || mtvBeginDate.getTextColors().getDefaultColor() == getResources().getColor(R.color.red)) {
            mCanCommit = false;
            mtvBeginDate.setText(getMessage("_0001", getResources().getString(R.string.v10133)));
            mtvBeginDate.setTextColor(getResources().getColor(R.color.red));
        }
        if (StringUtil.isEmpty(sEndDate) || mtvEndDate.getTextColors().getDefaultColor() == getResources().getColor(R.color.red)) {
            mCanCommit = false;
            mtvEndDate.setText(getMessage("_0001", getResources().getString(R.string.v10134)));
            mtvEndDate.setTextColor(getResources().getColor(R.color.red));
        }
        // Title and content are edit texts, so the error goes into the red hint rather than the
        // text; the person limit has no check and is sent as typed, possibly empty.
        if (StringUtil.isEmpty(sActTitle)) {
            mCanCommit = false;
            metActTitle.setHint(getMessage("_0001", getResources().getString(R.string.v10131)));
            metActTitle.setHintTextColor(getResources().getColor(R.color.red));
        }
        if (StringUtil.isEmpty(sActContent)) {
            mCanCommit = false;
            metActContent.setHint(getMessage("_0001", getResources().getString(R.string.v10135)));
            metActContent.setHintTextColor(getResources().getColor(R.color.red));
        }

        // 时间关联校验
        // 开始日期 必须<=结束日期
        if (mCanCommit) {
            // The four relational checks form an else-if chain: only the first one that fires
            // shows a message, and the request is built only in the final else, when none fires.
            if (DateUtil.compareToDateString(sBeginDate, sEndDate)) {
                showErrorMsg(getMessage("_0034", getResources().getString(R.string.v10133), getResources().getString(R.string.v10134)));
            }
            // 开始日期等于结束日期 开始时间 必须<结束时间
            else if (0 == sBeginDate.compareTo(sEndDate) && !StringUtil.isEmpty(sBeginTime) && !StringUtil.isEmpty(sEndTime)
                    && DateUtil.compareToDateString(sBeginTime, sEndTime)) {
                // The same-day time check runs only when both times are present; day equality is
                // tested with String.compareTo on the converted date strings, and times are
                // compared in subTime's "HHmm" form.
                showErrorMsg(getMessage("_0034", getResources().getString(R.string.v10147), getResources().getString(R.string.v10146)));
            }
            // 报名截止日期 必须<=结束日期
            else if (DateUtil.compareToDateString(sEnrollDeadLineDate, sEndDate)) {
                showErrorMsg(getMessage("_0034", getResources().getString(R.string.v10130), getResources().getString(R.string.v10134)));
            }
            // 报名截止日期等于结束日期 报名截止时间 必须 < 结束时间
            else if (0 == sEnrollDeadLineDate.compareTo(sEndDate) && !StringUtil.isEmpty(sEnrollDeadLineTime) && !StringUtil.isEmpty(sEndTime)
                    && DateUtil.compareToDateString(sEnrollDeadLineTime, sEndTime)) {
                mCanCommit = false;
                showErrorMsg(getMessage("_0034", getResources().getString(R.string.v10132), getResources().getString(R.string.v10146)));
            } else {

                // Reached only when every required field passed and no relational check fired.
                JSONObject param = new JSONObject();

                // Identity "02" or "03" sends the teacher's name and department; "01" sends the
                // student's name, department, major and class; any other identity adds no user or
                // department keys.
                String identity = super.getIdentity();
                // 按登录身份设置用户及所属信息
                switch (identity) {
                    case "02":
                    case "03":
                        super.setJSONObjectItem(param, "KEY_USER_NAME", super.getTeaDto().name);
                        String teaDeptId = "";
                        String teaDeptNm = "";
                        // Takes the first belong entry whose mainFlg is "1" and stops; if no entry
                        // has it, department id and name go out as empty strings.
                        for (int i = 0; i < super.getTeaDto().teaBelongDtoList.size(); i++) {
                            UserBelongDto belongDto = super.getTeaDto().teaBelongDtoList.get(i);
                            if ("1".equals(belongDto.mainFlg)) {
                                teaDeptId = belongDto.deptId;
                                teaDeptNm = belongDto.deptNm;
                                break;
                            }
                        }
                        super.setJSONObjectItem(param, "KEY_DEPT_ID", teaDeptId);
                        super.setJSONObjectItem(param, "KEY_DEPT_NM", teaDeptNm);
                        break;
                    case "01":
                        super.setJSONObjectItem(param, "KEY_USER_NAME", super.getStuDto().name);
                        super.setJSONObjectItem(param, "KEY_DEPT_ID", super.getStuDto().deptId);
                        super.setJSONObjectItem(param, "KEY_DEPT_NM", getStuDto().deptNm);
                        super.setJSONObjectItem(param, "KEY_MAJOR_ID", super.getStuDto().majorId);
                        super.setJSONObjectItem(param, "KEY_MAJOR_NM", super.getStuDto().majorNm);
                        super.setJSONObjectItem(param, "KEY_CLASS_ID", super.getStuDto().classId);
                        super.setJSONObjectItem(param, "KEY_CLASS_NM", super.getStuDto().classNm);
                        break;
                    default:
                        break;
                }

                // The time values are subTime results, so an empty time view passes null to
                // setJSONObjectItem.
                super.setJSONObjectItem(param, "KEY_ENROLL_DEADLINE_DATE", sEnrollDeadLineDate);
                super.setJSONObjectItem(param, "KEY_ENROLL_DEADLINE_TIME", sEnrollDeadLineTime);

                super.setJSONObjectItem(param, "KEY_BEGIN_DATE", sBeginDate);
                super.setJSONObjectItem(param, "KEY_BEGIN_TIME", sBeginTime);
                super.setJSONObjectItem(param, "KEY_START_DATE", sEndDate);
                super.setJSONObjectItem(param, "KEY_END_DATE", sEndTime);

                super.setJSONObjectItem(param, "KEY_PERSON_LIMIT", sPersonLimit);
                super.setJSONObjectItem(param, "KEY_ACT_TITLE", sActTitle);
                super.setJSONObjectItem(param, "KEY_ACT_CONTENT", sActContent);

                // The call runs on asyncThreadPool, so postInfo returns before any reply. The
                // reply comes back through onResultReceived because this activity is registered as
                // the listener, and "createActivity" is the method name it switches on.
                WebServiceTool webServiceTool = new WebServiceTool(this, param, "wc0040", "createActivity");
                webServiceTool.setOnResultReceivedListener(this);
                asyncThreadPool.execute(webServiceTool);
            }
        }

    }

    /**
     * <pre>
     * 截取SubTime
     * </pre>
     *
     * @param params　截取的参数
     */
    private String subTime(String params) {
        // Expects the "HH:mm" layout that selectTime writes and cuts fixed positions, e.g. "09:30"
        // gives "09" + "30" = "0930". Empty input returns null, and text shorter than five
        // characters would throw StringIndexOutOfBoundsException.
        String time = null;
        if (!StringUtil.isEmpty(params)) {
            String strHour = params.substring(0, 2);// 时
            String strMinute = params.substring(3, 5);// 分

            time = strHour + strMinute;
        }
        return time;
    }

    /**
     * <pre>
     * 选择日期
     * </pre>
     *
     * @param tv TextView控件
     */
    private void selectDate(final TextView tv) {
        // 创建对象
        final Calendar localCalendar = Calendar.getInstance();
        // 设置其date
        localCalendar.setTime(strToDate("yyyy-MM-dd", tv.getText().toString()));
        // The picker opens at the date currently shown; when the text isn't "yyyy-MM-dd" (empty or
        // an error message), strToDate falls back to the current time, so the picker opens at
        // today.
        DayPickerDialog dpd = new DayPickerDialog(AC0043.this, new DatePickerDialog.OnDateSetListener() {

            @Override
            @SuppressLint("SimpleDateFormat")
            public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
                localCalendar.set(Calendar.YEAR, year);
                localCalendar.set(Calendar.MONTH, monthOfYear);
                localCalendar.set(Calendar.DAY_OF_MONTH, dayOfMonth);

                // 格式化月份的值
                String month;
                // monthOfYear is zero-based, so March arrives as 2 and becomes 3. Values 1 to 9
                // divide by 10 to 0 and get a leading zero ("03"); 10 to 12 stay as they are.
                if ((monthOfYear + 1) / 10 == 0) {
                    month = "0" + (monthOfYear + 1);
                } else {
                    month = String.valueOf((monthOfYear + 1));
                }
                // 格式化日期的值
                String day;
                // Same padding for the day, e.g. 7 becomes "07" while 15 stays "15", so the text
                // always has the fixed "yyyy-MM-dd" width.
                if (dayOfMonth / 10 == 0) {
                    day = "0" + dayOfMonth;
                } else {
                    day = String.valueOf(dayOfMonth);
                }

                // Both the chosen day and today are parsed with this one pattern, so both land at
                // midnight and comparing getTime compares whole days only.
                SimpleDateFormat df = new SimpleDateFormat("yyyyMMdd");
                // 选择的时间
                Date chooseDay = null;
                try {
                    chooseDay = df.parse(year + month + day);
                } catch (ParseException e) {
                    e.printStackTrace();
                }
                // 当前时间
                Date nowDay = null;
                try {
                    nowDay = df.parse(DateUtil.getNowYYYYMMDD());
                } catch (ParseException e) {
                }
                // A day before today is replaced with today's date, e.g. picking yesterday shows
                // today. Only the else branch resets the colour to gray, so a view that was red
                // keeps its red colour after a clamped pick.
                if (chooseDay.getTime() < nowDay.getTime()) {
                    // 如果选择日期比当前日期小，则设置为当前时间
                    tv.setText(DateUtil.changeDisplayDate(DateUtil.getNowYYYYMMDD(), "-"));
                } else {
                    // 设置其内容
                    tv.setText(year + "-" + month + "-" + day);
                    // 设置字体颜色
                    tv.setTextColor(getResources().getColor(R.color.gray));
                }
                // Moves focus to the view the user just filled, so it is focused once the dialog
                // closes.
                tv.setFocusable(true);
                tv.setFocusableInTouchMode(true);
                tv.requestFocus();
            }
        }, localCalendar.get(Calendar.YEAR), localCalendar.get(Calendar.MONTH), localCalendar.get(Calendar.DAY_OF_MONTH));
        dpd.show();
    }

    /**
     * <pre>
     * 选择时间
     * </pre>
     *
     * @param tv    TextView控件
     * @param title 标题
     */
    private void selectTime(final TextView tv, String title) {
        // 创建对象
        final Calendar localCalendar = Calendar.getInstance();
        // With an empty view the picker starts at the system time, taking characters 8 to 11 of
        // the timestamp (hour and minute after an eight-character date) and formatting them as
        // "HH:mm". Otherwise it parses the current text, falling back to now on failure.
        if (StringUtil.isEquals("", tv.getText().toString())) {
            // 取系统时间的时分，格式化为 HH:mm
            String nowTime = DateUtil.getSysDateSecond().substring(8, 12);
            nowTime = DateUtil.changeDisplayTime(nowTime, ":");
            localCalendar.setTime(strToDate("HH:mm", nowTime));
        } else {
            // 设置其date
            localCalendar.setTime(strToDate("HH:mm", tv.getText().toString()));
        }
        // The last argument true makes the picker use a 24-hour clock, which matches the
        // zero-padded "HH:mm" text written below.
        TimePickerDialog tpd = new TimePickerDialog(AC0043.this, new TimePickerDialog.OnTimeSetListener() {

            @Override
            public void onTimeSet(TimePicker view, int hourOfDay, int minute) {
                String hour;
                // Pads the hour and minute to two digits, e.g. 9:05 becomes "09:05", so subTime
                // can later cut fixed positions 0-2 and 3-5.
                if (hourOfDay / 10 == 0) {
                    hour = "0" + hourOfDay;
                } else {
                    hour = String.valueOf(hourOfDay);

                }
                String minutes;
                if (minute / 10 == 0) {
                    minutes = "0" + minute;
                } else {
                    minutes = String.valueOf(minute);

                }
                // 设置其内容
                tv.setText(new StringBuilder().append(hour).append(":").append(minutes).toString());
                // 设置字体颜色
                tv.setTextColor(getResources().getColor(R.color.gray));
                localCalendar.set(Calendar.HOUR_OF_DAY, hourOfDay);
                localCalendar.set(Calendar.MINUTE, minute);
                tv.setFocusable(true);
                tv.setFocusableInTouchMode(true);
                tv.requestFocus();
            }
        }, localCalendar.get(Calendar.HOUR_OF_DAY), localCalendar.get(Calendar.MINUTE), true);
        tpd.show();
    }

    /**
     * 将字符串按指定格式转换为时间，转换失败时返回当前时间
     *
     * @param style 时间格式
     * @param date  内容
     */
    @SuppressLint("SimpleDateFormat")
    private static Date strToDate(String style, String date) {
        // A new formatter is made on each call. Any exception, such as parsing empty text, returns
        // the current time instead of null. With a pattern like "HH:mm" the result keeps only the
        // hour and minute that the callers read.
        SimpleDateFormat formatter = new SimpleDateFormat(style);
        Date date1;
        try {
            date1 = formatter.parse(date);
        } catch (Exception e) {
            e.printStackTrace();
            date1 = new Date();
        }
        return date1;
    }

    /**
     * Inner DatePickerDialog whose title shows the selected day as year年month月day日. It converts
     * the zero-based month, so index 0 shows as 1月.
     */
    public class DayPickerDialog extends DatePickerDialog {

        /**
         * Sets the title once from the starting date; without this the dialog would open with the
         * default title until the first change.
         */
        public DayPickerDialog(Context ctxt, OnDateSetListener callBack, int year, int monthOfYear, int dayOfMonth) {
            super(ctxt, callBack, year, monthOfYear, dayOfMonth);
            setTitle(year + "年" + (monthOfYear + 1) + "月" + dayOfMonth + "日");
        }

        /**
         * Calls super first so the dialog's own date handling runs, then rebuilds the title on
         * every wheel change, keeping it in step with the selection.
         */
        @Override
        public void onDateChanged(DatePicker view, int year, int month, int day) {
            super.onDateChanged(view, year, month, day);
            setTitle(year + "年" + (month + 1) + "月" + day + "日");
        }
    }

    /**
     * Any reply other than the exact string "SYSTEM_ERR" counts as success: it sets result code 5
     * with an empty intent and finishes. On "SYSTEM_ERR" the screen stays open with the entered
     * data, and replies for other method names are ignored.
     */
    @Override
    public void onResultReceived(String retJson, String wsMethod) {
        switch (wsMethod) {
            case "createActivity":
                if (!StringUtil.isEquals(retJson, "SYSTEM_ERR")) {
                    Intent intent = new Intent();
                    setResult(5, intent);
                    finish();
                }
                break;
            default:
                break;
        }
    }

}
