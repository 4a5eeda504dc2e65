/*
 * Shows the detail of one daily, weekly or monthly report fetched from the ws0040 web service, and
 * lets the user share it and open its pictures, videos and attached files. The report kind ("1",
 * "2" or "3") and the report id both arrive in the "bundle" intent extra. onIcCreate uses the kind
 * to pick the layout, then calls initView, initData and setOnClickListener in that order. initData
 * and the share button queue WebServiceTool requests on asyncThreadPool. Each reply comes back to
 * onResultReceived, which dispatches on the web service method name and either fills the views,
 * the picture grid (setImage) and the attachment list, or opens the share panel. The picture list
 * and attachment list fields hold the reply data that the click handlers later index by position.
 */
package cn.com.fenlatro.xiaoqi.bis.stu;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RatingBar;
import android.widget.SimpleAdapter;
import android.widget.TextView;

import cn.com.fenlatro.framework.db.entity.TSchExtPrcPicVideoFile;
import cn.com.fenlatro.framework.db.entity.TSchExtPrcRptFile;
import cn.com.fenlatro.xiaoqi.activity.BaseActivity;
import cn.com.fenlatro.xiaoqi.activity.SchBaseActivity;
import cn.com.fenlatro.xiaoqi.constants.modules.AS004xConst;
import cn.com.fenlatro.xiaoqi.intent.OpenFileIntent;
import cn.com.fenlatro.xiaoqi.photoaibum.ShowBigPicDL;
import cn.com.fenlatro.xiaoqi.stu.dto.ws0040.Ws0040DailyInfoDto;
import cn.com.fenlatro.xiaoqi.stu.dto.ws0040.Ws0040DailyPrcDetailDto;
import cn.com.fenlatro.xiaoqi.stu.dto.ws0040.Ws0040MonthInfoDto;
import cn.com.fenlatro.xiaoqi.stu.dto.ws0040.Ws0040MonthlyPrcDetailDto;
import cn.com.fenlatro.xiaoqi.stu.dto.ws0040.Ws0040WeekInfoDto;
import cn.com.fenlatro.xiaoqi.stu.dto.ws0040.Ws0040WeeklyPrcDetailDto;
import cn.com.fenlatro.xiaoqi.util.FileUtil;
import cn.com.fenlatro.xiaoqi.util.ImageUtil;
import cn.com.fenlatro.xiaoqi.util.ListViewUtil;
import cn.com.fenlatro.xiaoqi.util.ShareUtil;
import cn.com.fenlatro.xiaoqi.util.StringUtil;
import cn.com.fenlatro.xiaoqi.util.WebServiceTool;
import cn.com.fenlatro.xiaoqi.util.videoutil.DownloadUtil;
import cn.com.fenlatro.xiaoqi.ws.WSHelper;

import com.google.gson.reflect.TypeToken;

import java.text.ParsePosition;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

import zenlaria.stu.a.R;

public class AS0043 extends SchBaseActivity implements AS004xConst {
    private TextView mtvDate;
    private TextView mtvPrcComment;
    private TextView mtvCompanyRemark;
    private TextView mtvSchRemark;
    private ImageButton mibBackOrMenu;
    private ImageButton mibAddOrEdit;
    private TextView mtvTitle;
    private LinearLayout mllFile;
    private Ws0040DailyInfoDto mDailyInfoDto;
    private Ws0040WeekInfoDto mWeeklyInfoDto;
    private Ws0040MonthInfoDto mMonthlyInfoDto;
    /**
     * Backing rows for the picture grid: one map per picture with keys "fileNm", "path",
     * "thumbRelativeUrl" and "type". Created once in the constructor and appended to by setImage.
     */
    private List<Map<String, Object>> mAdapterList;
    /**
     * Pictures and videos from the last info reply. Grid click positions index straight into this
     * list, because setImage adds the rows in the same order.
     */
    private List<TSchExtPrcPicVideoFile> mFileNameList;
    private GridView gridView1;
    private TextView mtvCompanyEmp;
    private TextView mtvSchTea;
    private TextView mtvCompanyAgreeDate;
    private TextView mtvSchAgreeDate;
    /**
     * The "bundle" intent extra. It is read for "prcKbn" at creation, and for "rptId" by initData
     * and again on every share click.
     */
    private Bundle mBundle;
    /**
     * Report kind from the bundle: "1" daily, "2" weekly, "3" monthly. It selects the layout,
     * title, info method and share method.
     */
    private String mPrcKbn;
    private RatingBar mrbCompanyRemarkStar;
    private RatingBar mrbSchRemarkStar;
    private TextView mtvPrcWriteTime;
    private TextView mtvYearAndWeek;
    private TextView mtvStartEndDay;
    private TextView mtvMonth;
    private ListView mlvAS0043Attachment;
    /**
     * Attached documents from the last info reply. Attachment list positions index into it,
     * because the adapter rows are built from it in order.
     */
    private List<TSchExtPrcRptFile> mPrcFileList;
    /**
     * Folder for attachment downloads. Each attachment click sets it before calling
     * downLoadAndGoFile, which reads it both when the download starts and when it ends.
     */
    private String mDownloadFilePath;
    /**
     * Parent view handed to ShareUtil when the share panel is shown.
     */
    private LinearLayout mllShareParentView;

    public AS0043() {
        // The grid row list is made here, once per activity, so setImage only has to add to it.
        mAdapterList = new ArrayList<Map<String, Object>>();
    }

    /**
     * 功能概述:
     * 当该Activity第一次被创建时调用该方法。
     */
    @Override
    public void onIcCreate(Bundle savedInstanceState) {

        // The caller must put a bundle under "bundle"; if it is absent, the getString call below
        // throws a NullPointerException.
        mBundle = getIntent().getBundleExtra("bundle");
        mPrcKbn = mBundle.getString("prcKbn");

        // Each kind has its own layout, but all of them are bound through the same view ids in
        // initView.
        if (StringUtil.isEquals(mPrcKbn, "1")) {
            setContentView(R.layout.activity_as0043_daily);
        } else if (StringUtil.isEquals(mPrcKbn, "2")) {
            setContentView(R.layout.activity_as0043_weekly);
        } else if (StringUtil.isEquals(mPrcKbn, "3")) {
            setContentView(R.layout.activity_as0043_monthly);

        }
        // The order matters: views can only be looked up after setContentView, initData writes the
        // title into a view bound by initView, and the listeners need the bound buttons.
        initView(savedInstanceState);
        initData(savedInstanceState);
        setOnClickListener();
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        mllFile = (LinearLayout) super.findViewById(R.id.llFile);
        mtvDate = (TextView) findViewById(R.id.tvDate);
        mtvPrcComment = (TextView) findViewById(R.id.tvPrcComment);
        mtvCompanyRemark = (TextView) findViewById(R.id.tvCompanyRemark);
        mtvCompanyEmp = (TextView) findViewById(R.id.tvCompanyEmp);
        mtvCompanyAgreeDate = (TextView) findViewById(R.id.tvCompanyAgreeDate);
        mtvSchRemark = (TextView) findViewById(R.id.tvSchRemark);
        mtvSchTea = (TextView) findViewById(R.id.tvSchTea);
        mtvSchAgreeDate = (TextView) findViewById(R.id.tvSchAgreeDate);
        mrbCompanyRemarkStar = (RatingBar) findViewById(R.id.rbCompanyRemarkStar);
        mrbSchRemarkStar = (RatingBar) findViewById(R.id.rbSchRemarkStar);
        mtvPrcWriteTime = (TextView) findViewById(R.id.tvPrcWriteTime);
        mtvYearAndWeek = (TextView) findViewById(R.id.tvYearAndWeek);
        mtvStartEndDay = (TextView) findViewById(R.id.tvStartEndDay);
        mtvMonth = (TextView) findViewById(R.id.tvMonth);
        mtvTitle = (TextView) findViewById(R.id.tvTitle);
        mibBackOrMenu = (ImageButton) findViewById(R.id.ibBackOrMenu);
        mibAddOrEdit = (ImageButton) findViewById(R.id.ibAddOrEdit);
        // The top-right button shows a share icon, and onClick treats a press on it as a share
        // request.
        mibAddOrEdit.setImageResource(R.drawable.common_share_orange);
        gridView1 = (GridView) findViewById(R.id.gridView1);
        mlvAS0043Attachment = (ListView) findViewById(R.id.lvAS0043Attachment);
        mllShareParentView = (LinearLayout) findViewById(R.id.llShareParentView);
    }

    /**
     * 功能概述:
     * 初始化Activity数据。
     */
    @Override
    public void initData(Bundle savedInstanceState) {
        // Each branch sets the title and sends one request for the report. The reply reaches
        // onResultReceived tagged "getDailyInfo", "getWeeklyInfo" or "getMonthlyInfo".
        if (StringUtil.isEquals(mPrcKbn, "1")) {
            mtvTitle.setText(getResources().getString(R.string.title_activity_as0043_daily));
            String rptId = mBundle.getString("rptId");
            JSONObject param = new JSONObject();
            setJSONObjectItem(param, "rptId", rptId);
            WebServiceTool webServiceTool = new WebServiceTool(this, param, "ws0040", "getDailyInfo");
            webServiceTool.setOnResultReceivedListener(this);
            asyncThreadPool.execute(webServiceTool);
        } else if (StringUtil.isEquals(mPrcKbn, "2")) {
            mtvTitle.setText(getResources().getString(R.string.title_activity_as0043_weekly));
            String rptId = mBundle.getString("rptId");
            JSONObject param = new JSONObject();
            setJSONObjectItem(param, "rptId", rptId);
            // Only the weekly request also sends the school year and term, both taken from the
            // current student DTO.
            setJSONObjectItem(param, "schYearId", super.getStuDto().schYear);
            setJSONObjectItem(param, "termId", super.getStuDto().termId);
            WebServiceTool webServiceTool = new WebServiceTool(this, param, "ws0040",
                    "getWeeklyInfo");
            webServiceTool.setOnResultReceivedListener(this);
            asyncThreadPool.execute(webServiceTool);

        } else if (StringUtil.isEquals(mPrcKbn, "3")) {
            mtvTitle.setText(getResources().getString(R.string.title_activity_as0043_monthly));
            String rptId = mBundle.getString("rptId");
            JSONObject param = new JSONObject();
            setJSONObjectItem(param, "rptId", rptId);
            WebServiceTool webServiceTool = new WebServiceTool(this, param, "ws0040", "getMonthlyInfo");
            webServiceTool.setOnResultReceivedListener(this);
            asyncThreadPool.execute(webServiceTool);

        }

    }

    /**
     * 功能概述:
     * 给相关View添加监听器。
     */
    @Override
    public void setOnClickListener() {
        mibBackOrMenu.setOnClickListener(this);
        mibAddOrEdit.setOnClickListener(this);
    }

    /**
     * 功能概述:
     * 处理各种View点击事件。
     */
    @Override
    public void onClick(View v) {
        // Both buttons route here, because setOnClickListener registers this activity as their
        // listener.
        switch (v.getId()) {
        // 后退
        case R.id.ibBackOrMenu:
            onBackPressed();
            break;
        // Sharing first asks the server for the report's share data through a kind-specific
        // method, then shows the panel in onResultReceived.
        case R.id.ibAddOrEdit:
            JSONObject param = new JSONObject();
            String rptId = mBundle.getString("rptId");
            super.setJSONObjectItem(param, "rptId", rptId);
            String shareUrlMethod = null;
            if (StringUtil.isEquals(mPrcKbn, "1")) {
                shareUrlMethod = "getShareDailyRptUrl";
            } else if (StringUtil.isEquals(mPrcKbn, "2")) {
                shareUrlMethod = "getShareWeekRptUrl";
            } else if (StringUtil.isEquals(mPrcKbn, "3")) {
                shareUrlMethod = "getShareMonthRptUrl";
            }
            // For a kind other than "1", "2" or "3" the method stays null and no request is sent.
            if (!StringUtil.isBlank(shareUrlMethod)) {
                WebServiceTool wst = new WebServiceTool(getActivity(), param, "ws0040", shareUrlMethod);
                wst.setOnResultReceivedListener(this);
                asyncThreadPool.execute(wst);
            }
            break;

        }
    }

    @SuppressLint("SimpleDateFormat")
    private static String getWeek(String sdate) {
        // 再转换为时间
        Date date = AS0043.strToDate(sdate);
        Calendar c = Calendar.getInstance();
        c.setTime(date);
        SimpleDateFormat dateFm = new SimpleDateFormat("EEEE");
        String strDate = dateFm.format(c.getTime());
        String week;
        if (StringUtil.isEquals("Monday", strDate))
            week = "星期一";
        else if (StringUtil.isEquals("Tuesday", strDate))
            week = "星期二";
        else if (StringUtil.isEquals("Wednesday", strDate))
            week = "星期三";
        else if (StringUtil.isEquals("Thursday", strDate))
            week = "星期四";
        else if (StringUtil.isEquals("Friday", strDate))
            week = "星期五";
        else if (StringUtil.isEquals("Saturday", strDate))
            week = "星期六";
        else
            week = "星期日";
        return week;
    }

    // 将短时间格式字符串转换为时间 yyyy-MM-dd
    @SuppressLint("SimpleDateFormat")
    private static Date strToDate(String strDate) {
        SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd");
        ParsePosition pos = new ParsePosition(0);
        Date strtodate = formatter.parse(strDate, pos);
        return strtodate;
    }

    /**
     * Fills the picture grid from mFileNameList; each entry's video flag decides its placeholder
     * image and its click action. The callers only invoke this when the list is non-empty.
     */
    private void setImage() {

        for (TSchExtPrcPicVideoFile filePath : mFileNameList) {
            Map<String, Object> map = new HashMap<String, Object>();
            map.put("fileNm", filePath.fileName);
            map.put("path", filePath.savePath);
            map.put("thumbRelativeUrl", filePath.thumbPath);
            // With a null ImageView, getImg registers no listener, so this only queues a
            // background fetch of the thumbnail into the ws0040 thumb folder.
            getImg(filePath.thumbPath, null, null);
            map.put("type", filePath.videoFlg);
            mAdapterList.add(map);
        }

        GridViewAdapter simpleAdapter = new GridViewAdapter(this, mAdapterList, R.layout.item_as0043_grid_item,
                new String[] { "itemImage" }, new int[] { R.id.imageView1 });
        gridView1.setAdapter(simpleAdapter);
        // Lets ListViewUtil set the grid's height from its children, passing 3.
        ListViewUtil.setGridViewHeightBasedOnChildren(gridView1, 3);
        gridView1.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // A videoFlg of "1" opens the server file (serverUrl + savePath) with an external
                // viewer. Anything else opens the picture viewer, passing the same full URL as
                // "path".
                if (StringUtil.isEquals("1", mFileNameList.get(position).videoFlg)) {
                    Intent it;

                    it = OpenFileIntent.getOpenFileIntent(AS0043.this.getActivity(),
                            StringUtil.getJoinString(BaseActivity.serverUrl, mFileNameList.get(position).savePath));
                    startActivity(it);
                } else {
                    Intent intent = new Intent(AS0043.this, ShowBigPicDL.class);
                    String imgUrlStr = new StringBuilder(BaseActivity.serverUrl).append(mFileNameList.get(position).savePath)
                            .toString();
                    intent.putExtra("path", imgUrlStr);
                    intent.putExtra("prgId", "ws0040");

                    startActivity(intent);
                }

            }
        });

    }

    /**
     * Grid adapter whose getView inflates and binds each cell itself. It shows a placeholder when
     * a picture has no thumbnail, and otherwise loads the thumbnail asynchronously.
     */
    private class GridViewAdapter extends SimpleAdapter {
        private List<? extends Map<String, ?>> listData = null;

        /**
         * Keeps the view most recently returned for each position, keyed by the position as a
         * string. Each getView call overwrites the previous entry.
         */
        private Map<String, View> positionMap = new HashMap<String, View>();
        private LayoutInflater inflater;

        public GridViewAdapter(Context context, List<? extends Map<String, ?>> data, int resource, String[] from, int[] to) {
            super(context, data, resource, from, to);
            this.listData = data;
            inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        }

        @SuppressLint("InflateParams")
        @SuppressWarnings("unchecked")
        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // 重用convertView
            String pos = String.valueOf(position);
            ViewCache cache;
            // A new cell is inflated once and its ImageView is cached in the tag. Recycled cells
            // reuse the ViewCache instead of calling findViewById again.
            if (convertView == null) {
                convertView = inflater.inflate(R.layout.item_as0043_grid_item, null);
                cache = new ViewCache();
                cache.imageView1 = (ImageView) convertView.findViewById(R.id.imageView1);
                convertView.setTag(cache);
            } else {

                cache = (ViewCache) convertView.getTag();

            }

            Map<String, Object> map = (Map<String, Object>) listData.get(position);
            String thumbImg = (String) map.get("thumbRelativeUrl");
            String videoFlg = (String) map.get("type");
            // A blank thumbnail path gets a placeholder picked by type: "1" uses the no-video
            // image, any other value the no-picture image.
            if (StringUtil.isBlank(thumbImg)) {
                if (StringUtil.isEquals("1", videoFlg)) {
                    cache.imageView1.setImageResource(R.drawable.common_no_video_1);
                } else {
                    cache.imageView1.setImageResource(R.drawable.common_no_pic_1);
                }
            } else {

                getImg(thumbImg, cache.imageView1, videoFlg);
            }

            positionMap.put(pos, convertView);

            return convertView;
        }

        /**
         * Holder that is stored as each cell's tag so its ImageView can be reused.
         */
        public final class ViewCache {

            public ImageView imageView1;

        }

    }

    /**
     * Loads a thumbnail in the background and, when iv is given, shows it there. A blank filePath
     * does nothing.
     */
    private void getImg(String filePath, ImageView iv, String videoFlg) {
        if (!StringUtil.isBlank(filePath)) {
            // The anonymous listener below can only capture final locals, so the flag and the view
            // are copied into final variables.
            final String videoFlgVal = videoFlg;
            // The cache file name is the part after the last "/": "a/b/c.jpg" gives "c.jpg". With
            // no "/" at all, lastIndexOf returns -1, +1 gives 0, and the whole path is used.
            ImageUtil.AsyncBitMap abm = new ImageUtil.AsyncBitMap(this, filePath, FileUtil.getTempImageThumb("ws0040"),
                    filePath.substring(filePath.lastIndexOf("/") + 1));
            final ImageView imgV = iv;
            if (imgV != null) {
                abm.setOnBmpGotListener(new ImageUtil.AsyncBitMap.OnBmpGotListener() {

                    @Override
                    public void onBmpGot(Bitmap bmp) {

                        // Scales the bitmap to the view's current width and height at the moment
                        // the bitmap arrives.
                        ImageUtil.setScaledImg(imgV, bmp, imgV.getWidth(), imgV.getHeight());

                    }

                    @Override
                    public void onLoadBmpFailed() {
                        // A failed load falls back to the same type-based placeholders that
                        // getView uses for blank paths, and logs an error.
                        if (StringUtil.isEquals("1", videoFlgVal)) {
                            imgV.setImageResource(R.drawable.common_no_video_1);
                        } else {
                            imgV.setImageResource(R.drawable.common_no_pic_1);
                        }
                        Log.e("as0043", "图片url不正确");
                    }
                });
            }

            // The fetch is queued even when no view was given, so the image is still fetched
            // without being displayed.
            asyncThreadPool.execute(abm);
        }
    }

    @Override
    public void onResultReceived(String retJson, String wsMethod) {
        // A null method name or the "SYSTEM_ERR" reply ends handling here, leaving the screen as
        // it was laid out.
        if (wsMethod == null || StringUtil.isEquals(retJson, "SYSTEM_ERR")) {

            return;
        }
        switch (wsMethod) {
        case "getShareDailyRptUrl": {
            // The share title is the report label plus the date text already on screen. A share
            // before the info reply has arrived therefore gets an empty suffix.
            String dailyShareTitle = new StringBuilder(getString(R.string.common_daily_report))
                    .append(mtvDate.getText()).toString();
            // The raw reply string goes straight to ShareUtil without WSHelper parsing, together
            // with the report text currently shown.
            ShareUtil.showShare(getActivity(), retJson, dailyShareTitle, mllShareParentView, mtvPrcComment.getText()
                    .toString());
        }
            break;

        case "getShareWeekRptUrl": {
            // The weekly title uses the shown week label, for example the label plus "第5周".
            String weeklyShareTitle = new StringBuilder(getString(R.string.common_weekly_report))
                    .append(mtvYearAndWeek.getText()).toString();
            ShareUtil.showShare(getActivity(), retJson, weeklyShareTitle, mllShareParentView, mtvPrcComment.getText()
                    .toString());
        }
            break;


        case "getShareMonthRptUrl": {
            // The monthly title uses the shown month text.
            String monthlyShareTitle = new StringBuilder(getString(R.string.common_monthly_report))
                    .append(mtvMonth.getText()).toString();
            ShareUtil.showShare(getActivity(), retJson, monthlyShareTitle, mllShareParentView, mtvPrcComment.getText()
                    .toString());
        }
            break;


        case "getDailyInfo":
            if (!StringUtil.isEquals(retJson, "SYSTEM_ERR")) {
                // WSHelper.getResData deserializes the reply into the type captured by the
                // anonymous TypeToken subclass, which keeps the generic type at runtime.
                Ws0040DailyPrcDetailDto dailyDetailDto = (Ws0040DailyPrcDetailDto) WSHelper.getResData(retJson,
                        new TypeToken<Ws0040DailyPrcDetailDto>() {
                        }.getType());
                mDailyInfoDto = dailyDetailDto.ws0040DailyInfoDto;
                mtvDate.setText(mDailyInfoDto.rptDate);
                mtvPrcComment.setText(mDailyInfoDto.rptContent);
                mtvCompanyRemark.setText(mDailyInfoDto.empRemark);
                mtvSchRemark.setText(mDailyInfoDto.teaRemark);
                mtvPrcWriteTime.setText(mDailyInfoDto.createDt);
                // A null star count leaves that rating bar as it is. Otherwise the count is
                // converted with intValue, so the bar shows a whole number of stars.
                if (mDailyInfoDto.empJudgeStarCnt != null) {
                    mrbCompanyRemarkStar.setRating(mDailyInfoDto.empJudgeStarCnt.intValue());
                }
                if (mDailyInfoDto.teaJudgeStarCnt != null) {
                    mrbSchRemarkStar.setRating(mDailyInfoDto.teaJudgeStarCnt.intValue());
                }
                mtvCompanyAgreeDate.setText(mDailyInfoDto.empConfirmDt);
                // A confirm flag of "0" blanks the confirmer's name. Any other value, including
                // null, shows the name.
                if (StringUtil.isEquals(mDailyInfoDto.teaConfirmFlg, "0")) {
                    mtvSchTea.setText("");
                } else {
                    mtvSchTea.setText(mDailyInfoDto.teaNm);
                }
                if (StringUtil.isEquals(mDailyInfoDto.empConfirmFlg, "0")) {
                    mtvCompanyEmp.setText("");
                } else {
                    mtvCompanyEmp.setText(mDailyInfoDto.empNm);
                }
                mtvSchAgreeDate.setText(mDailyInfoDto.teaConfirmDt);
                mFileNameList = dailyDetailDto.picList;
                // The grid is only filled when there is at least one picture. Otherwise it keeps
                // no adapter.
                if (mFileNameList != null && mFileNameList.size() != 0) {
                    setImage();
                }

                mPrcFileList = dailyDetailDto.fileList;

                if (mPrcFileList != null && mPrcFileList.size() != 0) {
                    // Each row map keeps the name and the path, but only "fileNm" is bound, to
                    // tvAS0043FileNm.
                    List<Map<String, Object>> filelt = new ArrayList<Map<String, Object>>();
                    for (TSchExtPrcRptFile file : mPrcFileList) {
                        String fileNm = file.rptFileNm;
                        Map<String, Object> map = new HashMap<String, Object>();
                        map.put("fileNm", fileNm);
                        map.put("path", file.rptFilePath);
                        filelt.add(map);
                    }

                    String[] from = new String[] { "fileNm" };
                    int[] to = new int[] { R.id.tvAS0043FileNm };
                    SimpleAdapter mSimpleAdapter = new SimpleAdapter(getApplicationContext(), filelt,
                            R.layout.item_as0043_file_list, from, to);
                    mlvAS0043Attachment.setAdapter(mSimpleAdapter);
                    // Lets ListViewUtil set the list's height from its child rows.
                    ListViewUtil.setListViewHeightBasedOnChildren(mlvAS0043Attachment);
                    mlvAS0043Attachment.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                        @Override
                        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                            // The download folder is set on every click, before downLoadAndGoFile
                            // reads it.
                            mDownloadFilePath = FileUtil.getTempDocPath("ws0040");
                            downLoadAndGoFile(position);

                        }
                    });
                } else {
                    // With no attachments, the whole file section is hidden.
                    mllFile.setVisibility(View.GONE);
                }
            }
            break;
        case "getWeeklyInfo":

            if (!StringUtil.isEquals(retJson, "SYSTEM_ERR")) {
                Ws0040WeeklyPrcDetailDto weeklyDetailDto = (Ws0040WeeklyPrcDetailDto) WSHelper.getResData(retJson,
                        new TypeToken<Ws0040WeeklyPrcDetailDto>() {
                        }.getType());
                mWeeklyInfoDto = weeklyDetailDto.ws0040WeekInfoDto;
                // Builds the week label; for example, prcWeek 5 gives "第5周".
                mtvYearAndWeek.setText(StringUtil.getJoinString("第", String.valueOf(mWeeklyInfoDto.prcWeek), "周"));
                // Shows the week's range as "（begin~end）" using full-width parentheses.
                mtvStartEndDay.setText(StringUtil.getJoinString("（", mWeeklyInfoDto.beginDate, "~", mWeeklyInfoDto.endDate, "）"));
                mtvPrcComment.setText(mWeeklyInfoDto.rptContent);
                mtvCompanyRemark.setText(mWeeklyInfoDto.empRemark);
                mtvSchRemark.setText(mWeeklyInfoDto.teaRemark);
                mtvPrcWriteTime.setText(mWeeklyInfoDto.createDt);
                // Same null handling as in the daily branch: a null star count leaves the bar
                // unchanged.
                if (mWeeklyInfoDto.empJudgeStarCnt != null) {
                    mrbCompanyRemarkStar.setRating(mWeeklyInfoDto.empJudgeStarCnt.intValue());
                }
                if (mWeeklyInfoDto.teaJudgeStarCnt != null) {
                    mrbSchRemarkStar.setRating(mWeeklyInfoDto.teaJudgeStarCnt.intValue());
                }
                mtvCompanyAgreeDate.setText(mWeeklyInfoDto.empConfirmDt);
                mtvSchAgreeDate.setText(mWeeklyInfoDto.teaConfirmDt);

                // A confirm flag of "0" blanks the name, exactly as in the daily branch.
                if (StringUtil.isEquals(mWeeklyInfoDto.teaConfirmFlg, "0")) {
                    mtvSchTea.setText("");
                } else {

                    mtvSchTea.setText(mWeeklyInfoDto.teaNm);
                }

                if (StringUtil.isEquals(mWeeklyInfoDto.empConfirmFlg, "0")) {
                    mtvCompanyEmp.setText("");
                } else {
                    mtvCompanyEmp.setText(mWeeklyInfoDto.empNm);
                }

                // Pictures and attachments are handled the same way as in the daily branch.
                mFileNameList = weeklyDetailDto.picList;

                if (mFileNameList != null && mFileNameList.size() != 0) {
                    setImage();
                }
                mPrcFileList = weeklyDetailDto.fileList;

                if (mPrcFileList != null && mPrcFileList.size() != 0) {
                    List<Map<String, Object>> filelt = new ArrayList<Map<String, Object>>();
                    for (TSchExtPrcRptFile file : mPrcFileList) {
                        String fileNm = file.rptFileNm;
                        Map<String, Object> map = new HashMap<String, Object>();
                        map.put("fileNm", fileNm);
                        map.put("path", file.rptFilePath);
                        filelt.add(map);
                    }

                    String[] from = new String[] { "fileNm" };
                    int[] to = new int[] { R.id.tvAS0043FileNm };

                    SimpleAdapter mSimpleAdapter = new SimpleAdapter(getApplicationContext(), filelt,
                            R.layout.item_as0043_file_list, from, to);
                    mlvAS0043Attachment.setAdapter(mSimpleAdapter);
                    ListViewUtil.setListViewHeightBasedOnChildren(mlvAS0043Attachment);
                    mlvAS0043Attachment.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                        @Override
                        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                            mDownloadFilePath = FileUtil.getTempDocPath("ws0040");
                            downLoadAndGoFile(position);

                        }
                    });
                } else {
                    // With no attachments, the file section is hidden.
                    mllFile.setVisibility(View.GONE);
                }

            }
            break;

        case "getMonthlyInfo":
            if (!StringUtil.isEquals(retJson, "SYSTEM_ERR")) {
                Ws0040MonthlyPrcDetailDto monthlyDetailDto = (Ws0040MonthlyPrcDetailDto) WSHelper.getResData(retJson,
                        new TypeToken<Ws0040MonthlyPrcDetailDto>() {
                        }.getType());
                mMonthlyInfoDto = monthlyDetailDto.ws0040MonthInfoDto;
                // The month is shown exactly as the server sent it.
                mtvMonth.setText(mMonthlyInfoDto.prcMonth);
                mtvPrcComment.setText(mMonthlyInfoDto.rptContent);
                mtvCompanyRemark.setText(mMonthlyInfoDto.empRemark);
                mtvSchRemark.setText(mMonthlyInfoDto.teaRemark);
                mtvPrcWriteTime.setText(mMonthlyInfoDto.createDt);
                // Ratings, confirm dates and confirmer names follow the same rules as the daily
                // and weekly branches.
                if (mMonthlyInfoDto.empJudgeStarCnt != null) {
                    mrbCompanyRemarkStar.setRating(mMonthlyInfoDto.empJudgeStarCnt.intValue());
                }
                if (mMonthlyInfoDto.teaJudgeStarCnt != null) {
                    mrbSchRemarkStar.setRating(mMonthlyInfoDto.teaJudgeStarCnt.intValue());
                }
                mtvCompanyAgreeDate.setText(mMonthlyInfoDto.empConfirmDt);
                mtvSchAgreeDate.setText(mMonthlyInfoDto.teaConfirmDt);
                if (StringUtil.isEquals(mMonthlyInfoDto.teaConfirmFlg, "0")) {
                    mtvSchTea.setText("");
                } else {
                    mtvSchTea.setText(mMonthlyInfoDto.teaNm);
                }
                if (StringUtil.isEquals(mMonthlyInfoDto.empConfirmFlg, "0")) {
                    mtvCompanyEmp.setText("");
                } else {
                    mtvCompanyEmp.setText(mMonthlyInfoDto.empNm);
                }

                // Same picture and attachment handling as in the other two branches.
                mFileNameList = monthlyDetailDto.picList;
                if (mFileNameList != null && mFileNameList.size() != 0) {
                    setImage();
                }
                mPrcFileList = monthlyDetailDto.fileList;
                if (mPrcFileList != null && mPrcFileList.size() != 0) {
                    List<Map<String, Object>> filelt = new ArrayList<Map<String, Object>>();
                    for (TSchExtPrcRptFile file : mPrcFileList) {
                        String fileNm = file.rptFileNm;
                        Map<String, Object> map = new HashMap<String, Object>();
                        map.put("fileNm", fileNm);
                        map.put("path", file.rptFilePath);
                        filelt.add(map);
                    }

                    String[] from = new String[] { "fileNm" };
                    int[] to = new int[] { R.id.tvAS0043FileNm };

                    SimpleAdapter mSimpleAdapter = new SimpleAdapter(getApplicationContext(), filelt,
                            R.layout.item_as0043_file_list, from, to);
                    mlvAS0043Attachment.setAdapter(mSimpleAdapter);
                    ListViewUtil.setListViewHeightBasedOnChildren(mlvAS0043Attachment);
                    mlvAS0043Attachment.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                        @Override
                        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                            mDownloadFilePath = FileUtil.getTempDocPath("ws0040");
                            downLoadAndGoFile(position);

                        }
                    });
                } else {
                    // With no attachments, the file section is hidden.
                    mllFile.setVisibility(View.GONE);
                }
            }
            break;
        }

    }

    /**
     * Downloads the attachment at position from serverUrl + rptFilePath into mDownloadFilePath
     * under its rptFileNm, then opens it with an external viewer.
     */
    private void downLoadAndGoFile(int position) {
        DownloadUtil dlFile = new DownloadUtil(mDownloadFilePath, mPrcFileList.get(position).rptFileNm,
                StringUtil.getJoinString(BaseActivity.serverUrl, mPrcFileList.get(position).rptFilePath), this);
        dlFile.setOnDownloadListener(new DownloadUtil.OnDownloadListener() {
            @Override
            public void downloadStart(int fileSize) {

            }
            @Override
            public void downloadProgress(int downloadedSize) {

            }
            @Override
            public void downloadEnd() {
                // The local path is the folder string joined directly to the file name, so it is
                // the same location the download was given.
                Intent it = OpenFileIntent.getOpenFileIntent(AS0043.this, StringUtil.getJoinString(mDownloadFilePath,
                        mPrcFileList.get(position).rptFileNm));
                startActivity(it);
            }
        });
        // Start and progress callbacks are empty, so the only visible result is the viewer opening
        // once the download ends.
        dlFile.start();

    }

}
