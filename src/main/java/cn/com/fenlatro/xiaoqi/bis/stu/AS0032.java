/*
 * Shows a student's resume in read-only form. onIcCreate builds the views, then sends the
 * "initResumeInfo" task of the "ws0030" web service to the shared async pool. When the result
 * comes back, onResultReceived parses it into mResumeInfoDto and fills the screen. Only the first
 * work entry and the first education entry are shown inline, and each section header shows how
 * many entries there are. The click handler reads mResumeInfoDto to pass the full lists to
 * AS0032WorkExp and AS0032EduExp, and those taps do nothing until the result has arrived. The
 * photo is downloaded on a background task and scaled into the avatar view.
 */
package cn.com.fenlatro.xiaoqi.bis.stu;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.SimpleAdapter;
import android.widget.TextView;

import cn.com.fenlatro.framework.db.entity.TResumeWork;
import cn.com.fenlatro.xiaoqi.activity.SchBaseActivity;
import cn.com.fenlatro.xiaoqi.constants.modules.AS003xConst;
import cn.com.fenlatro.xiaoqi.stu.dto.ws0030.Ws0030ResumeEduDto;
import cn.com.fenlatro.xiaoqi.stu.dto.ws0030.Ws0030ResumeInfoDto;
import cn.com.fenlatro.xiaoqi.util.FileUtil;
import cn.com.fenlatro.xiaoqi.util.ImageUtil;
import cn.com.fenlatro.xiaoqi.util.StringUtil;
import cn.com.fenlatro.xiaoqi.util.WebServiceTool;
import cn.com.fenlatro.xiaoqi.ws.WSHelper;

import com.google.gson.reflect.TypeToken;

import java.io.Serializable;

import org.json.JSONObject;

import zenlaria.stu.a.R;

/**
 * 个人简历
 *
 */
public class AS0032 extends SchBaseActivity implements AS003xConst {

    /** 标题 */
    private TextView mtvTitle;

    /** 左上角按钮 */
    private ImageButton mibBackOrMenu;

    /** 右上角按钮 */
    private ImageButton mibAddOrEdit;

    /** 简历头像 */
    private ImageView mivResumeImg;

    /** 姓名 */
    private TextView mtvName;

    /** 系別 */
    private TextView mtvDeptNm;

    /** 专业 */
    private TextView mtvMajorNm;

    /** 性别 */
    private TextView mtvSexKind;

    /** 生日 */
    private TextView mtvBirthday;

    /** 籍貫 */
    private TextView mtvDomicile;

    /** 户口 */
    private TextView mtvHukou;

    /** 电话 */
    private TextView mtvTelphone;

    /** 手机 */
    private TextView mtvCelphone;

    /** 邮箱 */
    private TextView mtvEmail;

    /** 语言能力 */
    private TextView mtvLanguage;

    /** 开始工作时间 */
    private TextView mtvStartWorkTime;

    /** 希望薪资 */
    private TextView mtvHopeSalary;

    /** 工作状态 */
    private TextView mtvWorkStatus;

    /** 介绍我自己 */
    private TextView metIntroduceMyself;

    /** 项目/工作经历节点 */
    private LinearLayout mllProjectExperience;
    /** 项目/工作经历节点显示 */
    private TextView mtvProjectExperience;

    /** 教育经历节点 */
    private LinearLayout mllEduExperience;
    /** 教育经历节点显示 */
    private TextView mtvEduExperience;

    /** 简历信息 */
    private Ws0030ResumeInfoDto mResumeInfoDto;

    // --工作经验——第一条
    /** 公司 */
    private TextView mtvCompanyName;

    /** 工作时间 */
    private TextView mtvWorkTime;

    /** 职务 */
    private TextView mtvJobName;

    /** 工作详细 */
    private TextView mtvJobDetail;

    // --教育经验——第一条
    /** 学校 */
    private TextView mtvEduSchName;

    /** 教育时间 */
    private TextView mtvEduTime;

    /** 教育专业 */
    private TextView mtvEduMajorName;

    /** 专业学位 */
    private TextView mtvEduDegree;

    /**
     * The order matters. The layout must be set before initView looks views up by id. initData
     * starts the request whose callback writes to those cached views. Listeners come last, and
     * clicks that arrive before the result are ignored because mResumeInfoDto is still null.
     */
    @Override
    public void onIcCreate(Bundle savedInstanceState) {

        // 加载布局
        setContentView(R.layout.activity_as0032);

        // 初始化处理
        // 初始化画面
        this.initView(savedInstanceState);
        // 初始化数据
        this.initData(savedInstanceState);
        // 初始化监听器
        this.setOnClickListener();
    }

    /**
     * Caches every view reference once so that onResultReceived can fill them later without
     * further lookups.
     */
    @Override
    public void initView(Bundle savedInstanceState) {

        // 获取标题
        mtvTitle = (TextView) this.findViewById(R.id.tvTitle);
        // 左上角按钮
        mibBackOrMenu = (ImageButton) this.findViewById(R.id.ibBackOrMenu);
        // 右上角按钮
        mibAddOrEdit = (ImageButton) this.findViewById(R.id.ibAddOrEdit);
        // The top-right button is hidden but keeps its space in the layout, and it gets no
        // listener, so only the back button in the header acts.
        mibAddOrEdit.setVisibility(View.INVISIBLE);
        // 简历头像
        mivResumeImg = (ImageView) this.findViewById(R.id.ivResumeImg);
        // 姓名
        mtvName = (TextView) this.findViewById(R.id.tvName);
        // 系別
        mtvDeptNm = (TextView) this.findViewById(R.id.tvDeptNm);
        // 专业
        mtvMajorNm = (TextView) this.findViewById(R.id.tvMajorNm);
        // 性别
        mtvSexKind = (TextView) this.findViewById(R.id.tvSexKind);
        // 生日
        mtvBirthday = (TextView) this.findViewById(R.id.tvBirthday);
        // 籍貫
        mtvDomicile = (TextView) this.findViewById(R.id.tvDomicile);
        // 户口
        mtvHukou = (TextView) this.findViewById(R.id.tvHukou);
        // 电话
        mtvTelphone = (TextView) this.findViewById(R.id.tvTelphone);
        // 手机
        mtvCelphone = (TextView) this.findViewById(R.id.tvCelphone);
        // 邮箱
        mtvEmail = (TextView) this.findViewById(R.id.tvEmail);
        // 语言能力
        mtvLanguage = (TextView) this.findViewById(R.id.tvLanguage);
        // 开始工作时间
        mtvStartWorkTime = (TextView) this.findViewById(R.id.tvStartWorkTime);
        // 希望薪资
        mtvHopeSalary = (TextView) this.findViewById(R.id.tvHopeSalary);
        // 工作状态
        mtvWorkStatus = (TextView) this.findViewById(R.id.tvWorkStatus);
        // 介绍我自己
        metIntroduceMyself = (TextView) this.findViewById(R.id.etIntroduceMyself);

        // 设置标题
        mtvTitle.setText(this.getResources().getString(R.string.title_activity_as0032));
        // The header text views show the entry counts, while the LinearLayout containers receive
        // the click listeners that open the detail screens.
        mtvProjectExperience = (TextView) this.findViewById(R.id.tvProjectExperience);
        mtvEduExperience = (TextView) this.findViewById(R.id.tvEduExperience);
        mllProjectExperience = (LinearLayout) this.findViewById(R.id.llProjectExperience);
        mllEduExperience = (LinearLayout) this.findViewById(R.id.llEduExperience);
        // 公司
        mtvCompanyName = (TextView) this.findViewById(R.id.tvCompanyName);
        // 工作时间
        mtvWorkTime = (TextView) this.findViewById(R.id.tvWorkTime);
        // 职务
        mtvJobName = (TextView) this.findViewById(R.id.tvJobName);
        // 工作详细
        mtvJobDetail = (TextView) this.findViewById(R.id.tvJobDetail);
        // 学校
        mtvEduSchName = (TextView) this.findViewById(R.id.tvEduSchName);
        // 教育时间
        mtvEduTime = (TextView) this.findViewById(R.id.tvEduTime);
        // 教育专业
        mtvEduMajorName = (TextView) this.findViewById(R.id.tvEduMajorName);
        // 专业学位
        mtvEduDegree = (TextView) this.findViewById(R.id.tvEduDegree);
    }

    /**
     * savedInstanceState is not used, so the resume is fetched from the server again every time
     * the screen is created.
     */
    @Override
    public void initData(Bundle savedInstanceState) {

        // 初始化简历信息
        this.iniResumeInfo();
    }

    /**
     * The activity itself is the listener for all three views, and onClick tells them apart by
     * view id.
     */
    @Override
    public void setOnClickListener() {
        mibBackOrMenu.setOnClickListener(this);
        mllProjectExperience.setOnClickListener(this);
        mllEduExperience.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {

        // Dispatches on the id of the clicked view. Ids that are not listed fall through to
        // default and do nothing.
        switch (v.getId()) {
        case R.id.ibBackOrMenu:
            onBackPressed();
            break;
        // Opens the work-experience list. The null check stops the tap from doing anything before
        // the server result has been parsed.
        case R.id.llProjectExperience:
            // 项目经验详细画面
            if (mResumeInfoDto == null) {
                break;
            }
            // The list is cast to Serializable so it can go into the extra. AS0032WorkExp reads it
            // back under the same key, "workExpIntentKey", so the two keys must match. A null or
            // empty list is still passed, and the detail screen then shows its no-data message.
            Intent workIntent = new Intent(AS0032.this, AS0032WorkExp.class);
            // 赋值
            workIntent.putExtra("workExpIntentKey", (Serializable) mResumeInfoDto.tResumeWorkList);

            startActivity(workIntent);
            break;
        case R.id.llEduExperience:
            // 教育经验详细画面
            if (mResumeInfoDto == null) {
                break;
            }
            // Works the same way as the work case. The list travels under "eduExpIntentKey", which
            // AS0032EduExp reads, so both sides must use the same key.
            Intent eduIntent = new Intent(AS0032.this, AS0032EduExp.class);
            // 赋值
            eduIntent.putExtra("eduExpIntentKey", (Serializable) mResumeInfoDto.tResumeEduList);

            startActivity(eduIntent);
            break;
        default:
            break;
        }
    }

    /**
     * 初始化简历信息
     */
    private void iniResumeInfo() {
        // 传递参数
        JSONObject params = new JSONObject();

        // No parameters are sent. The task name "initResumeInfo" is the value onResultReceived
        // switches on, and this activity is registered as the callback before the tool runs on the
        // pool.
        WebServiceTool webServiceTool = new WebServiceTool(this, params, "ws0030", "initResumeInfo");

        // 注册监听器
        webServiceTool.setOnResultReceivedListener(this);
        // 启动线程
        asyncThreadPool.execute(webServiceTool);
    }

    /**
     * 根据子项设置ListView的高度
     * 
     * @param listView ListView
     */
    private static void setListViewHeightBasedOnChildren(ListView listView) {
        SimpleAdapter listViewAdapter = (SimpleAdapter) listView.getAdapter();
        if (listViewAdapter == null) {
            // pre-condition
            return;
        }
        int totalHeight = 0;
        for (int i = 0; i < listViewAdapter.getCount(); i++) {
            View listItem = listViewAdapter.getView(i, null, listView);
            listItem.measure(0, 0);
            totalHeight += listItem.getMeasuredHeight();
        }
        ViewGroup.LayoutParams params = listView.getLayoutParams();
        params.height = totalHeight + (listView.getDividerHeight() * (listViewAdapter.getCount() - 1));
        listView.setLayoutParams(params);
    }

    /**
     * 处理返回的json字符串
     *
     * @param wsResultJson 返回json
     * @param strTaskName 任务名
     */
    @Override
    public void onResultReceived(String wsResultJson, String strTaskName) {

        // Runs when a web-service task finishes. A null task name is ignored, and so is any task
        // other than "initResumeInfo".
        if (strTaskName != null) {
            switch (strTaskName) {
            case "initResumeInfo":
                // When the result equals "SYSTEM_ERR", nothing is done, so the screen stays open
                // with its fields empty.
                if (!StringUtil.isEquals(wsResultJson, "SYSTEM_ERR")) {
                    // A non-null result is parsed into mResumeInfoDto. If resumeDto is absent,
                    // only the photo step runs and the text fields stay empty. Sex is taken from
                    // the logged-in student's DTO through getStuDto, not from the resume.
                    // Birthplace and hukou are the province name and city name joined with no
                    // separator.
                    if (wsResultJson != null) {
                        // 转换简历信息
                        mResumeInfoDto = (Ws0030ResumeInfoDto) WSHelper.getResData(wsResultJson, new TypeToken<Ws0030ResumeInfoDto>() {
                        }.getType());

                        // 设置照片
                        String picRelativeUrlStr = mResumeInfoDto.resumeDto != null ? mResumeInfoDto.resumeDto.photoPathS : null;
                        // A blank photo path shows the bundled default head picture instead of
                        // starting a download.
                        if (!StringUtil.isBlank(picRelativeUrlStr)) {
                            // 本地图片路径
                            String path = FileUtil.getTempImagePath("ws0030");
                            // The local file name is the text after the last '/'. For example,
                            // "x/y/p.jpg" gives "p.jpg". If there is no '/', lastIndexOf returns
                            // -1, so the whole string is kept.
                            String fileNm = picRelativeUrlStr.substring(picRelativeUrlStr.lastIndexOf("/") + 1);

                            // 异步加载图片
                            ImageUtil.AsyncBitMap asyncBitMap = new ImageUtil.AsyncBitMap(this.getActivity(), picRelativeUrlStr, path, fileNm);
                            // The bitmap is scaled to the avatar's width and height at the moment
                            // it arrives, so the view must already be laid out by then for the
                            // size to be meaningful.
                            asyncBitMap.setOnBmpGotListener(new ImageUtil.AsyncBitMap.OnBmpGotListener() {
                                @Override
                                public void onBmpGot(Bitmap bmp) {
                                    // 设置图片
                                    ImageUtil.setScaledImg(mivResumeImg, bmp, mivResumeImg.getWidth(),
                                            mivResumeImg.getHeight());
                                }

                                // If loading fails, the avatar is left as it is, without the
                                // default picture.
                                @Override
                                public void onLoadBmpFailed() {
                                }
                            });
                            // Runs on the same pool as the web-service call, so the download
                            // happens in the background.
                            asyncThreadPool.execute(asyncBitMap);
                        } else {
                            mivResumeImg.setImageResource(R.drawable.common_default_head_pic);
                        }

                        // 设置简历信息
                        if (mResumeInfoDto.resumeDto != null) {
                            // 姓名
                            mtvName.setText(mResumeInfoDto.resumeDto.name);
                            // 系別
                            mtvDeptNm.setText(mResumeInfoDto.resumeDto.deptNm);
                            // 专业
                            mtvMajorNm.setText(mResumeInfoDto.resumeDto.majorNm);
                            // 性别
                            mtvSexKind.setText(super.getStuDto().sexKindNm);
                            // 生日
                            mtvBirthday.setText(mResumeInfoDto.resumeDto.birthday);
                            // 籍貫
                            mtvDomicile
                                    .setText(mResumeInfoDto.resumeDto.domicileProvinceNm + mResumeInfoDto.resumeDto.domicileCityNm);
                            // 户口
                            mtvHukou.setText(mResumeInfoDto.resumeDto.hukouProvinceNm + mResumeInfoDto.resumeDto.hukouCityNm);
                            // 电话
                            mtvTelphone.setText(mResumeInfoDto.resumeDto.phoneNo);
                            // 手机
                            mtvCelphone.setText(mResumeInfoDto.resumeDto.mobileNo);
                            // 邮箱
                            mtvEmail.setText(mResumeInfoDto.resumeDto.eMail);
                            // 开始工作时间
                            mtvStartWorkTime.setText(mResumeInfoDto.resumeDto.workStart);
                            // 希望薪资
                            mtvHopeSalary.setText(mResumeInfoDto.resumeDto.hopeSalary);
                            // 工作状态
                            mtvWorkStatus.setText(mResumeInfoDto.resumeDto.jobWanted);
                            StringUtil.isEquals(mResumeInfoDto.resumeDto.showPrcFlg, "1");

                            // 介绍我自己
                            metIntroduceMyself.setText(mResumeInfoDto.resumeDto.evaluation);
                            // 语言信息
                            StringBuilder language = new StringBuilder();
                            // Builds one line per language from its name, mastery, reading/writing
                            // and listening/speaking levels. A newline is appended after every
                            // entry except the last, so two languages give two lines with no
                            // trailing newline. An empty list leaves the field blank.
                            for (int i = 0; i < mResumeInfoDto.resumeLanguageDtoList.size(); i++) {
                                if (i == mResumeInfoDto.resumeLanguageDtoList.size() - 1) {
                                    language.append(StringUtil.getJoinString(mResumeInfoDto.resumeLanguageDtoList.get(i).lang,
                                            "掌握程度", mResumeInfoDto.resumeLanguageDtoList.get(i).mstDegree,
                                            "，读写能力", mResumeInfoDto.resumeLanguageDtoList.get(i).rwAbility, "，听说能力",
                                            mResumeInfoDto.resumeLanguageDtoList.get(i).lsAbility));
                                } else {
                                    language.append(StringUtil.getJoinString(mResumeInfoDto.resumeLanguageDtoList.get(i).lang,
                                            "掌握程度", mResumeInfoDto.resumeLanguageDtoList.get(i).mstDegree,
                                            "，读写能力", mResumeInfoDto.resumeLanguageDtoList.get(i).rwAbility, "，听说能力",
                                            mResumeInfoDto.resumeLanguageDtoList.get(i).lsAbility, "\n"));
                                }
                            }
                            // Sets all the language lines at once, after the loop has finished.
                            mtvLanguage.setText(language);

                            // ---------------------------------------
                            // 工作/项目经验
                            if (mResumeInfoDto.tResumeWorkList != null && mResumeInfoDto.tResumeWorkList.size() != 0) {
                                // 标题
                                mtvProjectExperience.setText(StringUtil.getJoinString(getResources().getString(R.string.as0032_left),
                                        String.valueOf(mResumeInfoDto.tResumeWorkList.size()),
                                        getResources().getString(R.string.as0032_right)));

                                // 数据
                                TResumeWork workDto = mResumeInfoDto.tResumeWorkList.get(0);

                                // 公司
                                mtvCompanyName.setText(workDto.workCmpNm);
                                // 工作时间
                                mtvWorkTime.setText(StringUtil.getJoinString(workDto.startYm, " ", "~", " ", workDto.endYm));
                                // 职务
                                mtvJobName.setText(workDto.jobNm);
                                // 工作详细
                                mtvJobDetail.setText(workDto.workDepict);
                            } else {
                                // With no work entries, the header shows the count "0". The
                                // container keeps its click listener, so tapping it still opens
                                // the detail screen, which then shows its no-data text.
                                mtvProjectExperience.setText(StringUtil.getJoinString(getResources().getString(R.string.as0032_left), "0",
                                        getResources().getString(R.string.as0032_right)));
                                // 设置不可点击
                                mtvProjectExperience.setOnClickListener(null);
                            }

                            // ------------------------------
                            // 教育经验
                            if (mResumeInfoDto.tResumeEduList != null && mResumeInfoDto.tResumeEduList.size() != 0) {
                                // 标题
                                mtvEduExperience.setText(StringUtil.getJoinString(getResources().getString(R.string.as0032_left),
                                        String.valueOf(mResumeInfoDto.tResumeEduList.size()),
                                        getResources().getString(R.string.as0032_right)));

                                // 数据
                                Ws0030ResumeEduDto eduDto = mResumeInfoDto.tResumeEduList.get(0);

                                // 学校
                                mtvEduSchName.setText(eduDto.schNm);
                                // 教育时间
                                mtvEduTime.setText(StringUtil.getJoinString(eduDto.startYm, " ", "~", " ", eduDto.endYm));
                                // 教育专业
                                mtvEduMajorName.setText(eduDto.majorNm);
                                // 专业学位
                                mtvEduDegree.setText(eduDto.subNm);
                            } else {
                                // With no education entries, the header shows "0". Tapping the
                                // container still opens AS0032EduExp with the null or empty list.
                                mtvEduExperience.setText(StringUtil.getJoinString(getResources().getString(R.string.as0032_left), "0",
                                        getResources().getString(R.string.as0032_right)));
                                // 设置不可点击
                                mtvEduExperience.setOnClickListener(null);
                            }
                            // 头像获取焦点
                            mivResumeImg.setFocusable(true);
                            // Making the avatar focusable in touch mode and requesting focus moves
                            // the initial focus onto it, rather than onto the self-introduction
                            // view or any other view.
                            mivResumeImg.setFocusableInTouchMode(true);
                            mivResumeImg.requestFocus();
                        }
                    } else {
                        // A null result closes the screen.
                        finish();
                    }
                }
                // Every path through the "initResumeInfo" case ends here, whether the result was
                // filled in, ignored as "SYSTEM_ERR" or closed the screen.
                break;
            default:
                break;
            }
        }
    }
}
