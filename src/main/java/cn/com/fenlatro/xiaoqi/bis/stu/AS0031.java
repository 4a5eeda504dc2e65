/*
 * Shows the details of one job to a student and lets them send a resume, collect the job, share
 * it, open the company's page or open its homepage in a browser. On creation it reads the
 * "jobBundle" extra from the launching intent and hides the bottom action bar for overdue jobs. It
 * then requests "getJobDetails" from the ws0030 service, and asks again in onRestart. Each action
 * builds a JSON parameter object and runs a WebServiceTool on asyncThreadPool with this activity
 * as the result listener. onResultReceived then switches on the service method name to fill the
 * views or recolor the action buttons. The job name, release date and company name come from the
 * bundle; every other detail comes from the service response.
 */
package cn.com.fenlatro.xiaoqi.bis.stu;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.com.fenlatro.xiaoqi.activity.SchBaseActivity;
import cn.com.fenlatro.xiaoqi.constants.modules.AS003xConst;
import cn.com.fenlatro.xiaoqi.stu.dto.ws0030.Ws0030GetJobInfoDetailDto;
import cn.com.fenlatro.xiaoqi.util.ShareUtil;
import cn.com.fenlatro.xiaoqi.util.StringUtil;
import cn.com.fenlatro.xiaoqi.util.WebServiceTool;
import cn.com.fenlatro.xiaoqi.ws.WSHelper;

import com.google.gson.reflect.TypeToken;

import org.json.JSONObject;

import zenlaria.stu.a.R;

/**
 * AS0031.java : 职位详情页
 */
public class AS0031 extends SchBaseActivity implements AS003xConst {
    // 显示内容
    private TextView mtvJobNm;
    private TextView mtvBrowseTimes;
    private TextView mtvSendCount;
    private TextView mtvReleaseDate;
    private TextView mtvCmpNm;
    private TextView mtvCmpKind;
    private TextView mtvCmpScale;
    private TextView mtvHomePage;
    private TextView mtvJobType;
    private TextView mtvValidTime;
    private TextView mtvJobProCity;
    private TextView mtvWorkPlace;
    private TextView mtvRecruitCnt;
    private TextView mtvSalary;
    private TextView mtvEdu;
    private TextView mtvLanguage;
    private TextView mtvJobDescribe;
    // 标题栏
    private ImageButton mibBackOrMenu;
    private TextView mtvTitle;
    private TextView mtvComment;
    private TextView mtvShare;
    private TextView mtvManager;
    private ImageButton mibAddOrEdit;
    // 分享
    private LinearLayout mllShareParentView;
    // 点击公司名称时传参数使用
    private String mCmpId;
    /**
     * Together with mCmpId, this is read from jobBundle in initData and sent as a parameter by the
     * detail, resume, share and collect requests. It is null if the bundle lacks the key, because
     * Bundle.getString returns null for a missing key.
     */
    private String mJobId;
    /**
     * Kept as a field because onResultReceived later reads jobNm, releaseDate and cmpNm from it
     * instead of from the service response.
     */
    private Bundle jobBundle;


    @Override
    public void onIcCreate(Bundle savedInstanceState) {
        setContentView(R.layout.activity_as0031);
        // Views must be found before initData, because initData starts the detail request whose
        // result writes into them. setOnClickListener comes last because it needs the same view
        // references.
        initView(savedInstanceState);
        initData(savedInstanceState);
        setOnClickListener();
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        // 显示内容
        mtvJobNm = (TextView) findViewById(R.id.tvJobNm);
        mtvBrowseTimes = (TextView) findViewById(R.id.tvBrowseTimes);
        mtvSendCount = (TextView) findViewById(R.id.tvSendCount);
        mtvReleaseDate = (TextView) findViewById(R.id.tvReleaseDate);
        mtvCmpNm = (TextView) findViewById(R.id.tvCmpNm);
        mtvCmpKind = (TextView) findViewById(R.id.tvCmpKind);
        mtvCmpScale = (TextView) findViewById(R.id.tvCmpScale);
        mtvHomePage = (TextView) findViewById(R.id.tvHomePage);
        mtvJobType = (TextView) findViewById(R.id.tvJobType);
        mtvValidTime = (TextView) findViewById(R.id.tvValidTime);
        mtvJobProCity = (TextView) findViewById(R.id.tvJobProCity);
        mtvWorkPlace = (TextView) findViewById(R.id.tvWorkPlace);
        mtvRecruitCnt = (TextView) findViewById(R.id.tvRecruitCnt);
        mtvSalary = (TextView) findViewById(R.id.tvSalary);
        mtvEdu = (TextView) findViewById(R.id.tvEdu);
        mtvLanguage = (TextView) findViewById(R.id.tvLanguage);
        mtvJobDescribe = (TextView) findViewById(R.id.tvJobDescribe);
        // 增加或者编辑
        mibAddOrEdit = (ImageButton) findViewById(R.id.ibAddOrEdit);
        // INVISIBLE rather than GONE keeps the button's space in the title bar, so the title
        // layout does not shift.
        mibAddOrEdit.setVisibility(View.INVISIBLE);
        // 标题栏
        mtvTitle = (TextView) findViewById(R.id.tvTitle);
        mtvTitle.setText(getResources().getString(R.string.title_activity_as0031));
        mtvTitle.setVisibility(View.VISIBLE);
        mibBackOrMenu = (ImageButton) findViewById(R.id.ibBackOrMenu);
        mibBackOrMenu.setVisibility(View.VISIBLE);
        // 投简历
        mtvComment = (TextView) findViewById(R.id.tvComment);
        mtvComment.setText(getResources().getString(R.string.as0030_send_resume));
        Drawable drawable = getResources().getDrawable(R.drawable.stu_send_resume_gray);
        // setCompoundDrawables draws the drawable at its own bounds, so the bounds must be set
        // first or the icon would have zero size. The same pattern is repeated for every icon swap
        // below.
        drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
        mtvComment.setCompoundDrawables(drawable, null, null, null);
        // 分享
        mtvShare = (TextView) findViewById(R.id.tvShare);
        // 收藏
        mtvManager = (TextView) findViewById(R.id.tvManager);
        mtvManager.setText(getResources().getString(R.string.as0031_collect));
        Drawable drawableC = getResources().getDrawable(R.drawable.common_favorite);
        drawableC.setBounds(0, 0, drawableC.getMinimumWidth(), drawableC.getMinimumHeight());
        mtvManager.setCompoundDrawables(drawableC, null, null, null);
        // 分享用的父View
        mllShareParentView = (LinearLayout) findViewById(R.id.llShareParentView);
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        // 取得Bundle
        jobBundle = getIntent().getBundleExtra("jobBundle");
        // 取得过期的Flg
        if (StringUtil.isEquals(jobBundle.getString("overDue"), "1")) {
            // An overDue value of exactly "1" hides the bar holding the resume, share and collect
            // actions; GONE also removes its space. Any other value, including null, shows it. The
            // launching intent must carry a jobBundle extra, since the bundle is dereferenced
            // without a check.
            findViewById(R.id.lvCommonBottom).setVisibility(View.GONE);
        } else {
            findViewById(R.id.lvCommonBottom).setVisibility(View.VISIBLE);
        }
        // 取得cmpId和jobId
        mCmpId = jobBundle.getString("cmpId");
        // Both ids must be set before initJob, which sends them as request parameters.
        mJobId = jobBundle.getString("jobId");
        // 初始化数据
        initJob();
    }

    @Override
    public void setOnClickListener() {
        // This activity is the single listener; onClick dispatches on the clicked view's id.
        mtvCmpNm.setOnClickListener(this);
        mtvHomePage.setOnClickListener(this);
        mtvComment.setOnClickListener(this);
        mtvShare.setOnClickListener(this);
        mibBackOrMenu.setOnClickListener(this);
        mtvManager.setOnClickListener(this);
    }

    @SuppressWarnings("deprecation")
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
        // 投简历
        case R.id.tvComment:
            // Sending a resume needs confirmation. Only the positive button sends the request,
            // with jobId, cmpId and the job name currently shown in mtvJobNm. The reply is handled
            // under "sendResume".
            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            builder.setMessage(getMessage("_0009", getResources().getString(R.string.v10061)));
            builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    // 投简历
                    JSONObject param = new JSONObject();
                    setJSONObjectItem(param, "jobId", mJobId);
                    setJSONObjectItem(param, "cmpId", mCmpId);
                    // 职位名称
                    setJSONObjectItem(param, "jobNm", mtvJobNm.getText().toString());
                    WebServiceTool webServiceTool = new WebServiceTool(AS0031.this, param, "ws0030", "sendResume");
                    webServiceTool.setOnResultReceivedListener(AS0031.this);
                    asyncThreadPool.execute(webServiceTool);
                }
            });
            // Cancelling only closes the dialog; no request is made.
            builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                }
            });
            builder.create().show();
            break;
        // 分享
        case R.id.tvShare:
            // 获取分享URL
            JSONObject paramShare = new JSONObject();
            // 参数1：jobId
            super.setJSONObjectItem(paramShare, "jobId", mJobId);
            // webservice
            WebServiceTool wst = new WebServiceTool(this, paramShare, "ws0030", "getShareJobUrl");
            // The share sheet is not opened here. Only the share URL is requested, and ShareUtil
            // is called once the "getShareJobUrl" result arrives.
            wst.setOnResultReceivedListener(this);
            asyncThreadPool.execute(wst);
            break;
        // 收藏
        case R.id.tvManager:
            JSONObject param = new JSONObject();
            // 参数1：jobId
            super.setJSONObjectItem(param, "jobId", mJobId);
            // The request carries only jobId, not the current collected state. The resulting state
            // comes back in the "doJobCollect" response and decides which icon is shown.
            WebServiceTool webServiceTool = new WebServiceTool(this, param, "ws0030", "doJobCollect");
            webServiceTool.setOnResultReceivedListener(this);
            asyncThreadPool.execute(webServiceTool);
            break;
        // 返回
        case R.id.ibBackOrMenu:
            onBackPressed();
            break;
        // 公司名称
        case R.id.tvCmpNm:
            // Opens AS0033 with the company id taken from jobBundle.
            Intent intent = new Intent(this, AS0033.class);
            intent.putExtra("cmpId", mCmpId);
            startActivity(intent);
            break;
        // 公司网址
        case R.id.tvHomePage:
            // 弹出浏览器
            Intent intentUrl = new Intent();
            intentUrl.setAction("android.intent.action.VIEW");
            String uriStr = mtvHomePage.getText().toString();
            Uri content_url;
            if (!uriStr.startsWith("http://") && !uriStr.startsWith("https://")) {
                content_url = Uri.parse("http://" + uriStr);
            } else {
                content_url = Uri.parse(uriStr);
            }
            intentUrl.setData(content_url);
            startActivity(intentUrl);
            break;
        default:
            break;
        }
    }

    /**
     * 加载
     */
    private void initJob() {
        // Called from initData and from onRestart. The reply fills the detail views and sets the
        // resume and collect button states.
        JSONObject param = new JSONObject();
        // 参数1：cmpId
        super.setJSONObjectItem(param, "cmpId", mCmpId);
        // 参数2：jobId
        super.setJSONObjectItem(param, "jobId", mJobId);
        WebServiceTool webServiceTool = new WebServiceTool(this, param, "ws0030", "getJobDetails");
        webServiceTool.setOnResultReceivedListener(this);
        asyncThreadPool.execute(webServiceTool);
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        // Reloading on return from another screen, such as the company page, refreshes the counts
        // and the sent and collected flags.
        initJob();
    }

    @Override
    public void onResultReceived(String retJson, String wsMethod) {
        // A null method name or a "SYSTEM_ERR" reply stops processing for every request, so no
        // view changes on failure.
        if (wsMethod == null || StringUtil.isEquals(retJson, "SYSTEM_ERR")) {
            return;
        }
        switch (wsMethod) {
        // 初始化数据
        case "getJobDetails":
            if (StringUtil.isEquals(retJson, "SYSTEM_ERR")) {
                break;
            }
            // The parsed response supplies everything except the job name, release date and
            // company name, which are taken from jobBundle. The valid-time line joins releaseDate,
            // " ~ " and endDate, and the recruit count gets "人" appended.
            Ws0030GetJobInfoDetailDto jobDetails = (Ws0030GetJobInfoDetailDto) WSHelper.getResData(
                    retJson, Ws0030GetJobInfoDetailDto.class);
            // 职位名称
            mtvJobNm.setText(jobBundle.getString("jobNm"));
            // 发布时间
            mtvReleaseDate.setText(StringUtil.getJoinString("发布于", jobBundle.getString("releaseDate")));
            // 公司名称
            mtvCmpNm.setText(jobBundle.getString("cmpNm"));
            // 企业类型
            mtvCmpKind.setText(jobDetails.cmpType);
            // 企业规模
            mtvCmpScale.setText(jobDetails.cmpScale);
            // 官网地址
            mtvHomePage.setText(jobDetails.homepage);
            // 任职方式
            mtvJobType.setText(jobDetails.jobType);
            // 有效期
            mtvValidTime.setText(StringUtil.getJoinString(jobDetails.releaseDate, " ", "~", " ",
                    jobDetails.endDate));
            // 工作地点
            mtvJobProCity.setText(StringUtil.getJoinString(jobDetails.province, jobDetails.city));
            // 详细地址
            mtvWorkPlace.setText(jobDetails.address);
            // 招聘人数
            mtvRecruitCnt.setText(StringUtil.getJoinString(String.valueOf(jobDetails.recruitCnt),
                    "人"));
            // 薪酬
            mtvSalary.setText(jobDetails.salary);
            // 学历要求
            mtvEdu.setText(jobDetails.edu);
            // 语言要求
            mtvLanguage.setText(jobDetails.languageType);
            // 职位描述
            mtvJobDescribe.setText(jobDetails.jobDescribe);
            // 浏览次数
            mtvBrowseTimes.setText(String.valueOf(jobDetails.browseTimes));
            // 投递数
            mtvSendCount.setText(jobDetails.scount + "");
            // 设置投简历
            if (StringUtil.isEquals(jobDetails.sendedFlg, "1")) {
                // A sendedFlg of "1" means a resume was already sent. The icon turns orange and
                // the text becomes unclickable, so the confirmation dialog cannot open again.
                Drawable drawable = getResources().getDrawable(R.drawable.stu_send_resume_orange);
                drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                mtvComment.setCompoundDrawables(drawable, null, null, null);
                // 改变颜色
                mtvComment.setClickable(false);
                mtvComment.setTextColor(getResources().getColor(R.color.orange_text));
            }
            // 收藏
            if (!StringUtil.isEmpty(jobDetails.collectFlg)) {
                // Any non-empty collectFlg is shown as collected. The "doJobCollect" reply, by
                // contrast, requires exactly "1".
                Drawable drawable = getResources().getDrawable(R.drawable.stu_collect_solid_orange);
                drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                mtvManager.setCompoundDrawables(drawable, null, null, null);
                // 改变颜色
                mtvManager.setTextColor(getResources().getColor(R.color.orange_text));
            }
            break;
        // 获得分享url
        case "getShareJobUrl":
            // The reply is used as the URL directly, without WSHelper parsing. The title and
            // description are read back from the views, so they hold whatever getJobDetails last
            // displayed.
            String shareUrl = retJson;
            ShareUtil.showShare(this.getActivity(), shareUrl, mtvJobNm.getText().toString(),
                    mllShareParentView, mtvJobDescribe.getText().toString());
            break;
        // 投简历
        case "sendResume":
            if (StringUtil.isEquals(retJson, "SYSTEM_ERR")) {
                break;
            }
            // A successful send gives the same orange, unclickable state that sendedFlg "1" sets
            // when the details load.
            Drawable drawable = getResources().getDrawable(R.drawable.stu_send_resume_orange);
            drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
            mtvComment.setCompoundDrawables(drawable, null, null, null);
            // 改变颜色
            mtvComment.setClickable(false);
            mtvComment.setTextColor(getResources().getColor(R.color.orange_text));
            break;
        // 收藏
        case "doJobCollect":
            if (StringUtil.isEquals(retJson, "SYSTEM_ERR")) {
                break;
            }
            // The response payload is parsed as a plain String holding the new collected flag.
            String collFlg = (String) WSHelper.getResData(retJson, new TypeToken<String>() {
            }.getType());
            if (StringUtil.isEquals("1", collFlg)) { // 1：收藏
                Drawable drawableStar = getResources().getDrawable(
                        R.drawable.stu_collect_solid_orange);
                drawableStar.setBounds(0, 0, drawableStar.getMinimumWidth(),
                        drawableStar.getMinimumHeight());
                mtvManager.setCompoundDrawables(drawableStar, null, null, null);
                // 改变颜色
                mtvManager.setTextColor(getResources().getColor(R.color.orange_text));
            } else { // 未收藏
                // Any value other than "1" restores the default favorite icon and the gray
                // text_rgb_128 color, undoing the orange collected look.
                Drawable drawableStar = getResources().getDrawable(R.drawable.common_favorite);
                drawableStar.setBounds(0, 0, drawableStar.getMinimumWidth(),
                        drawableStar.getMinimumHeight());
                mtvManager.setCompoundDrawables(drawableStar, null, null, null);
                // 恢复颜色
                mtvManager.setTextColor(getResources().getColor(R.color.text_rgb_128));
            }
            break;
        default:
            break;
        }
    }
}
