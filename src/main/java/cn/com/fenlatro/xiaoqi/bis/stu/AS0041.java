/*
 * Activity where a student writes one daily, weekly or monthly internship report and submits it to
 * a web service. The process kind from the intent bundle picks the title, hints and how the period
 * spinner is filled: days or months counted back from today, or from term end, to term begin, or
 * the term weeks that have started. Spinner rows and mValueList are kept in the same order, so the
 * selected position picks its value. commit builds the matching DTO from that value and the text
 * and runs the call on the thread pool; onResultReceived closes the screen on success.
 */
package cn.com.fenlatro.xiaoqi.bis.stu;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.SimpleAdapter;
import android.widget.Spinner;
import android.widget.TextView;

import cn.com.fenlatro.xiaoqi.activity.SchBaseActivity;
import cn.com.fenlatro.xiaoqi.constants.json_key.WS0040JsonKey;
import cn.com.fenlatro.xiaoqi.constants.modules.AS004xConst;
import cn.com.fenlatro.xiaoqi.constants.web_method.WS0040Method;
import cn.com.fenlatro.xiaoqi.stu.dto.ws0040.Ws0040DailyInfoDto;
import cn.com.fenlatro.xiaoqi.stu.dto.ws0040.Ws0040MonthInfoDto;
import cn.com.fenlatro.xiaoqi.stu.dto.ws0040.Ws0040TermWeekDto;
import cn.com.fenlatro.xiaoqi.stu.dto.ws0040.Ws0040WeekInfoDto;
import cn.com.fenlatro.xiaoqi.util.DateUtil;
import cn.com.fenlatro.xiaoqi.util.StringUtil;
import cn.com.fenlatro.xiaoqi.util.WebServiceTool;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

import zenlaria.stu.a.R;

/**
 * 填写实习日报、周报、月报
 * 传入：bundle(prcKbn 1:日报 2:周报 3:月报)、termBeginDate、termEndDate、termWeeks(周报)
 * 提交成功后以 resultCode 3 返回，AS0042 重新加载一览。
 */
@SuppressLint("SimpleDateFormat")
public class AS0041 extends SchBaseActivity implements AS004xConst, WS0040JsonKey, WS0040Method {

    private ImageButton mibBackOrMenu;
    private ImageButton mibAddOrEdit;
    private TextView mtvTitle;

    /** 报告日/报告周/报告月 */
    private TextView mtvDayWeekMonth;

    /** 报告日/周/月的选择 */
    private Spinner mspDayWeekMonth;

    /** 报告内容标题 */
    private TextView mtvContent;

    /** 报告内容 */
    private EditText metContents;

    /** 提交 */
    private Button mbtnAddOrEdit;

    /** 填写处理类型 */
    private String mPrcKbn;

    /** 报告内容的名称(未填写时提示用) */
    private String mContentNm;

    /** Spinner显示用数据 */
    private List<Map<String, Object>> mSpinnerList = new ArrayList<Map<String, Object>>();

    /** Spinner各项对应的值(日报:yyyyMMdd 周报:Ws0040TermWeekDto 月报:yyyyMM) */
    private List<Object> mValueList = new ArrayList<Object>();

    @Override
    public void onIcCreate(Bundle savedInstanceState) {
        setContentView(R.layout.activity_as0041);
        initView(savedInstanceState);
        initData(savedInstanceState);
        setOnClickListener();
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        mibBackOrMenu = (ImageButton) findViewById(R.id.ibBackOrMenu);
        mibAddOrEdit = (ImageButton) findViewById(R.id.ibAddOrEdit);
        // The header add/edit button is hidden; only back and the submit button get listeners.
        mibAddOrEdit.setVisibility(View.INVISIBLE);
        mtvTitle = (TextView) findViewById(R.id.tvTitle);
        mtvDayWeekMonth = (TextView) findViewById(R.id.tvDayWeekMonth);
        mspDayWeekMonth = (Spinner) findViewById(R.id.spDayWeekMonth);
        mtvContent = (TextView) findViewById(R.id.tvContent);
        metContents = (EditText) findViewById(R.id.etContents);
        mbtnAddOrEdit = (Button) findViewById(R.id.btnAddOrEdit);
    }

    @Override
    @SuppressWarnings("unchecked")
    public void initData(Bundle savedInstanceState) {
        mPrcKbn = getIntent().getBundleExtra(WS0040_INTENT_KEY).getString(WS0040_BUNDLE_KEY);
        // Term dates are reduced to digits, so separated and plain forms both work; a missing date
        // becomes empty.
        String termBeginDate = digits(getIntent().getStringExtra(IntentKey.TERM_BEGIN_DATE));
        String termEndDate = digits(getIntent().getStringExtra(IntentKey.TERM_END_DATE));

        // Any kind other than week or month falls through to the daily report.
        if (StringUtil.isEquals(mPrcKbn, PRC_KBN_WEEK)) {
            mtvTitle.setText(getResources().getString(R.string.title_activity_as0041_weekly));
            mtvDayWeekMonth.setText(WEEK);
            mContentNm = WEEK_CONTENT;
            metContents.setHint(WRITE_WEEKLY_HINT);
            // Week choices come from the term week list in the intent, not from the term dates.
            initWeekList((List<Ws0040TermWeekDto>) getIntent().getSerializableExtra(IntentKey.TERM_WEEKS));
        } else if (StringUtil.isEquals(mPrcKbn, PRC_KBN_MONTH)) {
            mtvTitle.setText(getResources().getString(R.string.title_activity_as0041_monthly));
            mtvDayWeekMonth.setText(MONTH);
            mContentNm = MONTH_CONTENT;
            metContents.setHint(WRITE_MONTHLY_HINT);
            // Month values are yyyyMM, so only the first six digits of the term dates take part in
            // comparisons.
            initDateList(termBeginDate, termEndDate, Calendar.MONTH, "yyyyMM", YM_DATE_FOMAT);
        } else {
            mtvTitle.setText(getResources().getString(R.string.title_activity_as0041_daily));
            mtvDayWeekMonth.setText(DAY_DATE);
            mContentNm = DAY_CONTENT;
            metContents.setHint(WRITE_DAILY_HINT);
            initDateList(termBeginDate, termEndDate, Calendar.DAY_OF_MONTH, DateUtil.STR_DATE_FORMAT_YYYYMMDD,
                    DATE_FOMAT);
        }
        mtvContent.setText(mContentNm);

        // The adapter reads mSpinnerList, which the init call above has already filled.
        SimpleAdapter adapter = new SimpleAdapter(this, mSpinnerList, R.layout.item_as0041_spinner,
                new String[] { SPINNER_NM }, new int[] { R.id.tvSpinnerNm });
        adapter.setDropDownViewResource(R.layout.item_as0041_spinner);
        mspDayWeekMonth.setAdapter(adapter);
    }

    @Override
    public void setOnClickListener() {
        mibBackOrMenu.setOnClickListener(this);
        mbtnAddOrEdit.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.ibBackOrMenu) {
            onBackPressed();
        } else if (v.getId() == R.id.btnAddOrEdit) {
            commit();
        }
    }

    /**
     * 日报、月报的选择项：从今天(学期结束后为学期末)往前到学期开始
     * @param field      日历单位(日/月)
     * @param valueFmt   值的格式
     * @param displayFmt 显示的格式
     */
    private void initDateList(String termBeginDate, String termEndDate, int field, String valueFmt,
            String displayFmt) {
        SimpleDateFormat valueFormat = new SimpleDateFormat(valueFmt);
        SimpleDateFormat displayFormat = new SimpleDateFormat(displayFmt);
        // len is the value pattern length, e.g. 6 for yyyyMM; fixed-width digit values of one
        // pattern compare correctly as strings.
        int len = valueFmt.length();

        Calendar cal = Calendar.getInstance();
        String today = valueFormat.format(cal.getTime());
        // Starts from today unless the term's end period is already past, in which case it starts
        // from the term end date.
        if (termEndDate.length() >= len && termEndDate.substring(0, len).compareTo(today) < 0) {
            // toCalendar gives null for an unparsable end date, which skips the loop and leaves
            // only the fallback entry.
            cal = toCalendar(termEndDate);
        }
        // Without a usable begin date the lower bound is today's period.
        String first = termBeginDate.length() >= len ? termBeginDate.substring(0, len) : today;

        // Steps back one day or month at a time, so the newest period comes first, and stops after
        // the period equal to first.
        while (cal != null && valueFormat.format(cal.getTime()).compareTo(first) >= 0) {
            String display = displayFormat.format(cal.getTime());
            if (field == Calendar.DAY_OF_MONTH) {
                // Daily rows append the weekday after the date.
                display = StringUtil.getJoinString(display, " ", DateUtil.getWeek(cal.getTime()));
            }
            addItem(display, valueFormat.format(cal.getTime()));
            cal.add(field, -1);
        }
        // Guarantees one choice, today, e.g. when the term begins in the future and the loop adds
        // nothing.
        if (mValueList.isEmpty()) {
            addItem(displayFormat.format(Calendar.getInstance().getTime()), today);
        }
    }

    /**
     * 周报的选择项：学期中已开始的周(新的在前)
     */
    private void initWeekList(List<Ws0040TermWeekDto> termWeeks) {
        // Without a week list the spinner stays empty and commit reports that no period is chosen.
        if (termWeeks == null) {
            return;
        }
        String today = DateUtil.getNowYYYYMMDD();
        for (Ws0040TermWeekDto week : termWeeks) {
            String beginDate = digits(week.beginDate);
            // Weeks beginning after today are skipped; both sides are compared as digit strings.
            if (beginDate.compareTo(today) > 0) {
                continue;
            }
            String display = StringUtil.getJoinString("第", week.weekNo, "周（",
                    DateUtil.changeDisplayDate(beginDate, "-"), TO,
                    DateUtil.changeDisplayDate(digits(week.endDate), "-"), "）");
            Map<String, Object> map = new HashMap<String, Object>();
            map.put(SPINNER_NM, display);
            // Inserting at the front reverses the order, so a list given oldest first shows the
            // latest week first; both lists are inserted the same way to stay aligned.
            mSpinnerList.add(0, map);
            mValueList.add(0, week);
        }
    }

    /**
     * Appends to both lists together so spinner position i maps to mValueList entry i.
     */
    private void addItem(String display, Object value) {
        Map<String, Object> map = new HashMap<String, Object>();
        map.put(SPINNER_NM, display);
        mSpinnerList.add(map);
        mValueList.add(value);
    }

    /** 提交报告 */
    private void commit() {
        String content = metContents.getText().toString();
        // Whitespace-only text counts as empty: the box is cleared and its hint becomes a red
        // required-field message naming the report content.
        if (StringUtil.isEmpty(content.trim())) {
            metContents.setText("");
            metContents.setHint(getMessage("_0001", mContentNm));
            metContents.setHintTextColor(getResources().getColor(R.color.red));
            return;
        }
        int position = mspDayWeekMonth.getSelectedItemPosition();
        // Covers an empty spinner, whose selected position is -1.
        if (position < 0 || position >= mValueList.size()) {
            showErrorMsg(getMessage("_0001", mtvDayWeekMonth.getText().toString()));
            return;
        }
        Object value = mValueList.get(position);
        String stuNm = getStuDto().name;

        JSONObject param = new JSONObject();
        String method;
        if (StringUtil.isEquals(mPrcKbn, PRC_KBN_WEEK)) {
            Ws0040TermWeekDto week = (Ws0040TermWeekDto) value;
            Ws0040WeekInfoDto dto = new Ws0040WeekInfoDto();
            // The report year comes from the week's begin date.
            dto.prcYear = DateUtil.getYear(digits(week.beginDate));
            // A missing or non-numeric week number is sent as null instead of stopping the submit.
            try {
                dto.prcWeek = Integer.valueOf(week.weekNo.trim());
            } catch (RuntimeException e) {
                dto.prcWeek = null;
            }
            dto.beginDate = week.beginDate;
            dto.endDate = week.endDate;
            dto.rptContent = content;
            dto.stuNm = stuNm;
            super.setJSONObjectItem(param, WEEKLY_INFO_DTO, changeToJsonStr(dto));
            // Only the weekly call also sends the school year and term ids.
            super.setJSONObjectItem(param, SCH_YEAR_ID, getStuDto().schYear);
            super.setJSONObjectItem(param, TERM_ID, getStuDto().termId);
            method = WRITE_WeekLY;
        } else if (StringUtil.isEquals(mPrcKbn, PRC_KBN_MONTH)) {
            Ws0040MonthInfoDto dto = new Ws0040MonthInfoDto();
            // The value is the yyyyMM string built in initDateList.
            dto.prcMonth = (String) value;
            dto.rptContent = content;
            dto.stuNm = stuNm;
            super.setJSONObjectItem(param, MONTHLY_INFO_DTO, changeToJsonStr(dto));
            method = WRITE_MonthLY;
        } else {
            Ws0040DailyInfoDto dto = new Ws0040DailyInfoDto();
            // The daily value is passed through DateUtil.changeDisplayDate with a '-' separator
            // before sending.
            dto.rptDate = DateUtil.changeDisplayDate((String) value, "-");
            dto.rptContent = content;
            dto.stuNm = stuNm;
            super.setJSONObjectItem(param, DAILY_INFO_DTO, changeToJsonStr(dto));
            method = WRITE_DAILY;
        }

        // 防止重复提交
        mbtnAddOrEdit.setEnabled(false);
        // The call runs on asyncThreadPool and reports back through onResultReceived with the
        // method name.
        WebServiceTool webServiceTool = new WebServiceTool(this, param, PRG_ID, method);
        webServiceTool.setOnResultReceivedListener(this);
        asyncThreadPool.execute(webServiceTool);
    }

    @Override
    public void onResultReceived(String retJson, String wsMethod) {
        if (wsMethod == null) {
            return;
        }
        switch (wsMethod) {
        case WRITE_DAILY:
        case WRITE_WeekLY:
        case WRITE_MonthLY:
            // On the error marker the button is enabled again for a retry; any other reply counts
            // as success and returns WRITE_REQ_CODE as the result code.
            if (StringUtil.isEquals(retJson, "SYSTEM_ERR")) {
                mbtnAddOrEdit.setEnabled(true);
            } else {
                showInfoMsg(SUCCESS_OK);
                setResult(StartActivityForResult.WRITE_REQ_CODE);
                finish();
            }
            break;
        default:
            break;
        }
    }

    /** 只保留数字(yyyy-MM-dd → yyyyMMdd) */
    private static String digits(String date) {
        // Strips every non-digit; null gives an empty string, which callers treat as no date.
        return date == null ? "" : date.replaceAll("\\D", "");
    }

    /** yyyyMMdd → Calendar */
    private static Calendar toCalendar(String yyyyMMdd) {
        try {
            Calendar cal = Calendar.getInstance();
            // Only the first eight digits are parsed; shorter input or an unparsable date yields
            // null instead of an exception.
            cal.setTime(new SimpleDateFormat(DateUtil.STR_DATE_FORMAT_YYYYMMDD).parse(yyyyMMdd.substring(0, 8)));
            return cal;
        } catch (ParseException e) {
            return null;
        } catch (IndexOutOfBoundsException e) {
            return null;
        }
    }
}
