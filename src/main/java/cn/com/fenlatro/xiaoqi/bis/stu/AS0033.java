/*
 * Shows one company's details and its first job. onIcCreate binds the views, then initData sends a
 * "getCmpInfo" request (service "ws0030") on asyncThreadPool, with the intent's "cmpId" and
 * limitFlg "1". The reply comes back through onResultReceived, which parses it into mCmpDto and
 * fills the company fields, the job count, the logo (loaded asynchronously) and a bottom row from
 * the first job. Tapping the home page opens it in a viewer app, and tapping the job list area
 * opens AS0034 with the same cmpId.
 */
package cn.com.fenlatro.xiaoqi.bis.stu;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.SimpleAdapter;
import android.widget.TextView;

import cn.com.fenlatro.xiaoqi.activity.SchBaseActivity;
import cn.com.fenlatro.xiaoqi.constants.modules.AS003xConst;
import cn.com.fenlatro.xiaoqi.stu.dto.ws0030.Ws0030CmpDto;
import cn.com.fenlatro.xiaoqi.stu.dto.ws0030.Ws0030CmpInfoDto;
import cn.com.fenlatro.xiaoqi.stu.dto.ws0030.Ws0030JobInfoOfCmpDto;
import cn.com.fenlatro.xiaoqi.util.FileUtil;
import cn.com.fenlatro.xiaoqi.util.ImageUtil;
import cn.com.fenlatro.xiaoqi.util.StringUtil;
import cn.com.fenlatro.xiaoqi.util.WebServiceTool;
import cn.com.fenlatro.xiaoqi.ws.WSHelper;

import com.google.gson.reflect.TypeToken;

import java.io.File;
import java.util.List;

import org.json.JSONObject;

import zenlaria.stu.a.R;

/**
 * 查看企业详细Activity
 *
 */
public class AS0033 extends SchBaseActivity implements AS003xConst {
    /**
     * Title bar controls. Both the back button and the title are forced visible in initView.
     */
    private ImageButton mibBackOrMenu;
    private TextView mtvTitle;
    // ImageButton
    private ImageButton mibAddOrEdit;

    /**
     * Bottom job row, filled only from the first entry of ws0030JobInfoOfCmpDtoList.
     */
    private TextView mtvCmpId;
    private TextView mtvJobId;
    private TextView mtvJobNm;
    private TextView mtvReleaseDate;
    private TextView mtvAs0030SendNum;
    private TextView mtvAs0030BrowseNum;
    private TextView mtvOverDue;
    private TextView mtvAs0030Overdue;

    /**
     * Company detail fields. Note that mtvCmpNm is bound to tvCmpNmS, while mtvCmpNmBottom is
     * bound to tvCmpNm.
     */
    private TextView mtvCmpNmBottom;
    private TextView mtvCmpKind;
    private TextView mtvCmpScale;
    private TextView mtvIndustry;
    private TextView mtvLocation;
    private TextView mtvAddress;
    private TextView mtvZipCode;
    private TextView mtvPhoneNo;
    private TextView mtvFaxNo;
    private TextView mtvEmail;
    private TextView mtvProfile;
    private TextView mtvCmpNm;
    private TextView mtvHomePage;
    private TextView mtvJobList;
    private ImageView mivCmpLogo;
    private LinearLayout mllJobList;


    /**
     * mCmpDto is replaced by each parsed "getCmpInfo" reply. mCmpId is read from the intent in
     * getCmpInfo and is reused for the bottom row.
     */
    private Ws0030CmpDto mCmpDto;
    private String mCmpId;

    /**
     * The order matters. initView must run before setOnClickListener, or the listener calls hit
     * null fields. The request's reply also writes into those same views.
     */
    @Override
    public void onIcCreate(Bundle savedInstanceState) {
        // Set content view
        setContentView(R.layout.activity_as0033);

        // Init view
        initView(savedInstanceState);

        // Init data
        initData(savedInstanceState);

        // Set on click listener
        setOnClickListener();
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        mibBackOrMenu = (ImageButton) findViewById(R.id.ibBackOrMenu);
        mtvTitle = (TextView) findViewById(R.id.tvTitle);

        // Set ImageView
        mibBackOrMenu.setVisibility(View.VISIBLE);

        // Set TextView
        mtvTitle.setText(getResources().getString(R.string.title_activity_as0034));
        mtvTitle.setVisibility(View.VISIBLE);

        // Set ImageView
        mibAddOrEdit = (ImageButton) findViewById(R.id.ibAddOrEdit);
        // INVISIBLE hides the button but keeps its space in the title bar, which GONE would
        // collapse.
        mibAddOrEdit.setVisibility(View.INVISIBLE);

        mtvCmpNm = (TextView) findViewById(R.id.tvCmpNmS);
        mtvHomePage = (TextView) findViewById(R.id.tvHomePage);
        mtvCmpKind = (TextView) findViewById(R.id.tvCmpKind);
        mtvCmpScale = (TextView) findViewById(R.id.tvCmpScale);
        mtvIndustry = (TextView) findViewById(R.id.tvIndustry);
        mtvLocation = (TextView) findViewById(R.id.tvLocation);
        mtvAddress = (TextView) findViewById(R.id.tvAddress);
        mtvZipCode = (TextView) findViewById(R.id.tvZipCode);
        mtvPhoneNo = (TextView) findViewById(R.id.tvPhoneNo);
        mtvFaxNo = (TextView) findViewById(R.id.tvFaxNo);
        mtvEmail = (TextView) findViewById(R.id.tvEmail);
        mtvProfile = (TextView) findViewById(R.id.tvProfile);
        mtvJobList = (TextView) findViewById(R.id.tvJobList);
        mtvCmpId =  (TextView) findViewById(R.id.tvCmpId);
        mtvJobId =  (TextView) findViewById(R.id.tvJobId);
        mtvCmpNmBottom =  (TextView) findViewById(R.id.tvCmpNm);
        mtvJobNm =  (TextView) findViewById(R.id.tvJobNm);
        mtvReleaseDate =  (TextView) findViewById(R.id.tvReleaseDate);
        mtvAs0030SendNum =  (TextView) findViewById(R.id.tvAs0030SendNum);
        mtvAs0030BrowseNum =  (TextView) findViewById(R.id.tvAs0030BrowseNum);
        mtvAs0030Overdue =  (TextView) findViewById(R.id.tvAs0030Overdue);
        mtvOverDue =  (TextView) findViewById(R.id.tvOverDue);
        mivCmpLogo = (ImageView) findViewById(R.id.ivCmpLogo);
        mllJobList =  (LinearLayout) findViewById(R.id.llJobList);

    }

    @Override
    public void initData(Bundle savedInstanceState) {
        // Only starts the request. Views are filled later, when onResultReceived gets the reply.
        getCmpInfo();
    }

    @Override
    public void setOnClickListener() {
        // All three listeners route to this activity's onClick, which tells them apart by view id.
        mibBackOrMenu.setOnClickListener(this);
        mtvHomePage.setOnClickListener(this);
        mllJobList.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
        // Click back button
            case R.id.ibBackOrMenu:
                onBackPressed();
                break;

            case R.id.tvHomePage:
                // 打开网页
                Intent intentUrl = new Intent();
                intentUrl.setAction(Intent.ACTION_VIEW);
                Uri content_url;
                String uriStr = mtvHomePage.getText().toString();
                if (uriStr.startsWith("http://") || uriStr.startsWith("https://")) {
                    content_url = Uri.parse(uriStr);
                } else {
                    content_url = Uri.parse("http://" + uriStr);
                }
                intentUrl.setData(content_url);
                startActivity(intentUrl);
                break;

            case R.id.llJobList:
                // 开启AS0034
                String cmpId = getIntent().getStringExtra("cmpId");
                Intent as0035Intent = new Intent(this, AS0034.class);
                as0035Intent.putExtra("cmpId", cmpId);
                startActivity(as0035Intent);
                break;

            default:
                break;
        }
    }




    /**
     * Builds the request JSON from the intent's cmpId plus a fixed limitFlg of "1". AS0034 sends
     * "0" for the same key.
     */
    private void getCmpInfo() {
        mCmpId = getIntent().getStringExtra("cmpId");

        JSONObject param = new JSONObject();

        // 企业Id
        super.setJSONObjectItem(param, "cmpId", mCmpId);

        // 查询范围标志
        super.setJSONObjectItem(param, "limitFlg", "1");

        // The method name "getCmpInfo" passed here is the wsMethod that onResultReceived switches
        // on. Registering this activity as listener is what routes the reply back.
        WebServiceTool webServiceTool = new WebServiceTool(this, param, "ws0030", "getCmpInfo");
        webServiceTool.setOnResultReceivedListener(this);
        asyncThreadPool.execute(webServiceTool);
    }

    /**
     * 动态设置ListView高度
     *
     * @param listView
     */
    public static void setListViewHeightBasedOnChildren(ListView listView) {
        // The list's adapter must be a SimpleAdapter or null, or this cast throws
        // ClassCastException. A null adapter leaves the height unchanged. The height is the sum of
        // item heights plus dividers between items, for example 3 items of 40px with a 2px divider
        // give 120 + 2*2 = 124.
        SimpleAdapter simpleAdapter = (SimpleAdapter) listView.getAdapter();
        if (simpleAdapter != null) {
            int totalHeight = 0;
            for (int i = 0; i < simpleAdapter.getCount(); i++) {
                View listItem = simpleAdapter.getView(i, null, listView);
                // measure(0, 0) passes MeasureSpec UNSPECIFIED with size 0 for both axes, so each
                // item reports its natural height.
                listItem.measure(0, 0);
                totalHeight += listItem.getMeasuredHeight();
            }

            ViewGroup.LayoutParams params = listView.getLayoutParams();
            params.height = totalHeight + (listView.getDividerHeight() * (simpleAdapter.getCount() - 1));
            listView.setLayoutParams(params);
        }
    }

    @Override
    public void onResultReceived(String retJson, String wsMethod) {
        // A null method name is ignored, and so is any method other than "getCmpInfo".
        if (wsMethod != null) {
            switch (wsMethod) {
                case "getCmpInfo":
                    // The reply "SYSTEM_ERR" skips all updates, so the views keep their current
                    // content.
                    if (!StringUtil.isEquals(retJson, "SYSTEM_ERR")) {
                        // WSHelper.getResData converts the reply JSON into the DTO type given by
                        // the Gson TypeToken.
                        mCmpDto = (Ws0030CmpDto) WSHelper.getResData(retJson, new TypeToken<Ws0030CmpDto>() {
                        }.getType());

                        List<Ws0030CmpInfoDto> cmpInfoList = mCmpDto.ws0030CmpInfoDtoList;

                        // The count is shown in parentheses, for example jobListCount 5 gives "
                        // (5)".
                        String jobListCount = new StringBuilder(String.valueOf(mCmpDto.jobListCount)).toString();
                        mtvJobList.setText(" (" + jobListCount + ")");

                        // Each entry overwrites the same views, so with several entries the last
                        // one is shown. An empty list leaves the company fields untouched.
                        for (Ws0030CmpInfoDto cmpInfoDto : cmpInfoList) {
                            mtvCmpNm.setText(cmpInfoDto.cmpNm);
                            mtvHomePage.setText(cmpInfoDto.homepage);
                            mtvCmpKind.setText(cmpInfoDto.cmpKind);
                            mtvCmpScale.setText(cmpInfoDto.cmpScale);
                            mtvIndustry.setText((cmpInfoDto.industryType));

                            // String.valueOf and StringBuilder.append turn a null name into
                            // "null". Province "A" with city "B" gives "AB", with no separator.
                            StringBuilder loStringBuilder = new StringBuilder(String.valueOf(cmpInfoDto.provinceNm)).append(cmpInfoDto.cityNm);
                            mtvLocation.setText(loStringBuilder.toString());
                            mtvAddress.setText(cmpInfoDto.address);
                            mtvZipCode.setText(cmpInfoDto.zipCode);
                            mtvPhoneNo.setText(cmpInfoDto.phoneNo);
                            mtvFaxNo.setText(cmpInfoDto.faxNo);
                            mtvEmail.setText(cmpInfoDto.EMail);
                            mtvProfile.setText(cmpInfoDto.profile);

                            // 设置企业LOGO图片
                            String picRelativeUrlStr = cmpInfoDto.logoImgPath;
                            if (!StringUtil.isBlank(picRelativeUrlStr)) {
                                String path = FileUtil.getTempImagePath("ws0030");
                                // Takes the part after the last separator as the cached file name,
                                // for example "img/logo/a.png" gives "a.png". File.separator is
                                // "/" on Android.
                                String fileNm = picRelativeUrlStr.substring(picRelativeUrlStr.lastIndexOf(File.separator) + 1);
                                // The loader gets the relative URL, the "ws0030" temp image
                                // directory and the file name. It runs on asyncThreadPool and
                                // reports through the listener below.
                                ImageUtil.AsyncBitMap asyncBitMap = new ImageUtil.AsyncBitMap(getActivity(), picRelativeUrlStr, path, fileNm);
                                asyncBitMap.setOnBmpGotListener(new ImageUtil.AsyncBitMap.OnBmpGotListener() {
                                    @Override
                                    public void onBmpGot(Bitmap bmp) {
                                        // Scales the bitmap to the ImageView's current width and
                                        // height.
                                        ImageUtil.setScaledImg(mivCmpLogo, bmp, mivCmpLogo.getWidth(), mivCmpLogo.getHeight());
                                    }

                                    @Override
                                    public void onLoadBmpFailed() {
                                        // When the load fails, the same default logo is shown as
                                        // when no logo path is given.
                                        mivCmpLogo.setImageResource(R.drawable.common_default_ent_logo);
                                    }
                                });
                                asyncThreadPool.execute(asyncBitMap);
                            } else {
                                mivCmpLogo.setImageResource(R.drawable.common_default_ent_logo);
                            }
                        }

                        // Only the first job is shown in the bottom row. With an empty list, that
                        // row keeps its layout defaults.
                        if (!mCmpDto.ws0030JobInfoOfCmpDtoList.isEmpty()) {
                            Ws0030JobInfoOfCmpDto jobInfoOfCmpDto = mCmpDto.ws0030JobInfoOfCmpDtoList.get(0);
                            mtvCmpId.setText(mCmpId);
                            mtvCmpNmBottom.setText(jobInfoOfCmpDto.cmpNm);
                            mtvJobId.setText(jobInfoOfCmpDto.jobId);
                            mtvJobNm.setText(jobInfoOfCmpDto.jobNm);
                            // The release label resource is joined to the release date, and the
                            // resume counts below are joined to their labels the same way.
                            mtvReleaseDate.setText(StringUtil.getJoinString(getResources().getString(R.string.as0030_release), jobInfoOfCmpDto.releaseDate));
                            mtvAs0030SendNum.setText(StringUtil.getJoinString(getResources().getString(R.string.send_resume_num), String.valueOf(jobInfoOfCmpDto.scount)));
                            mtvAs0030BrowseNum.setText(StringUtil.getJoinString(getResources().getString(R.string.browse_resume_num), String.valueOf(jobInfoOfCmpDto.browseTimes)));
                            mtvOverDue.setText(jobInfoOfCmpDto.endDate);
                            // An endDate of "0" hides the overdue marker, and any other value
                            // shows it. mtvOverDue displays endDate in both cases.
                            if(StringUtil.isEquals(jobInfoOfCmpDto.endDate, "0")){
                                mtvAs0030Overdue.setVisibility(View.GONE);
                            }else{
                                mtvAs0030Overdue.setVisibility(View.VISIBLE);
                            }
                        }



                        // After filling the views, focus moves to the company name. In touch mode,
                        // requestFocus only succeeds if the view is focusable in touch mode, so
                        // both flags are set first.
                        mtvCmpNm.setFocusable(true);
                        mtvCmpNm.setFocusableInTouchMode(true);
                        mtvCmpNm.requestFocus();
                    }
                    break;
                default:
                    break;
            }
        }
    }
}
