/*
 * Shows the signed-in student's profile. On creation it starts loading the head thumbnail and asks
 * the wc0020 service's getStuInfo method for contact details. onResultReceived writes those
 * details into the views, together with the name, department, major, year and class held by the
 * base activity. The loaded record is kept in mStuInfo and is the only gate for the edit button,
 * which copies it into a Wc0020UserInfoDto and opens AC0021 with request code 1. When that screen
 * returns, onActivityResult copies the five editable fields back and reloads the head photo from
 * the local path the base activity stores.
 */
package cn.com.fenlatro.xiaoqi.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import cn.com.fenlatro.framework.db.dto.wc0020.Wc0020StuInfoDto;
import cn.com.fenlatro.framework.db.dto.wc0020.Wc0020UserInfoDto;
import cn.com.fenlatro.xiaoqi.constants.modules.AC002xConst;
import cn.com.fenlatro.xiaoqi.util.FileUtil;
import cn.com.fenlatro.xiaoqi.util.ImageUtil;
import cn.com.fenlatro.xiaoqi.util.StringUtil;
import cn.com.fenlatro.xiaoqi.util.WebServiceTool;
import cn.com.fenlatro.xiaoqi.ws.WSHelper;

import org.json.JSONObject;

/**
 *
 * AC0020
 * 个人信息--学生
 */
public class AC0020 extends SchBaseActivity implements AC002xConst, AC002xConst.IntentKey {
    private ImageButton mibBackOrMenu;
    private ImageButton mibAddOrEdit;
    private TextView mtvTitle;

    private ImageView mcivThumb;
    private TextView mtvName;
    private TextView mtvStuId;
    private TextView mtvDept;
    private TextView mtvMajor;
    private TextView mtvSchYear;
    private TextView mtvClass;
    private TextView mtvMobileNo;
    private TextView mtvQQ;
    private TextView mtvWeChat;
    private TextView mtvCurrentAddr;
    private TextView mtvProfile;
    /**
     * Null until a getStuInfo reply other than SYSTEM_ERR is parsed; while it is null the edit
     * button does nothing.
     */
    private Wc0020StuInfoDto mStuInfo;

    @Override
    public void onIcCreate(Bundle savedInstanceState) {
        super.setContentView(R.layout.activity_ac0020);
        initView(savedInstanceState);
        initData(savedInstanceState);
        setOnClickListener();
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        // 顶部栏
        mibBackOrMenu = (ImageButton) super.findViewById(R.id.ibBackOrMenu);
        mibAddOrEdit = (ImageButton) super.findViewById(R.id.ibAddOrEdit);
        mibAddOrEdit.setImageResource(R.drawable.common_edit);
        mtvTitle = (TextView) super.findViewById(R.id.tvTitle);
        mtvTitle.setText(getResources().getString(R.string.title_activity_ac0020));

        // 个人信息
        mcivThumb = (ImageView) super.findViewById(R.id.civThumb);
        String thumbPath;

        // Identity "01" reads the thumbnail path from the base activity's student record; every
        // other value reads it from the teacher record.
        switch (this.getIdentity()) {
            case "01":
                thumbPath = super.getStuDto().photoPathS;
                break;
            default:
                thumbPath = super.getTeaDto().photoPathS;
                break;
        }

        if (!StringUtil.isBlank(thumbPath)) {
            // The cache file name is the part after the last slash, e.g. "img/head/p12.jpg" gives
            // "p12.jpg"; a path with no slash gives lastIndexOf -1, so the whole string is used.
            ImageUtil.AsyncBitMap abm = new ImageUtil.AsyncBitMap(getActivity(),
                            thumbPath,
                            FileUtil.getCacheRootPath(),
                            thumbPath.substring(thumbPath.lastIndexOf("/") + 1));
            abm.setOnBmpGotListener(new ImageUtil.AsyncBitMap.OnBmpGotListener() {
                @Override
                public void onLoadBmpFailed() {
                    // 设置默认图片
                    mcivThumb.setImageResource(R.drawable.common_default_head_pic);
                }

                @Override
                public void onBmpGot(Bitmap bmp) {
                    ImageUtil.setScaledImg(mcivThumb, bmp, mcivThumb.getWidth(), mcivThumb.getHeight());
                }
            });
            // Runs on the shared pool, so the thumbnail may arrive before or after the getStuInfo
            // reply, which can set the image again from mStuInfo.photoPathS.
            asyncThreadPool.execute(abm);
        }

        mtvName = (TextView) super.findViewById(R.id.tvName);

        mtvStuId = (TextView) super.findViewById(R.id.tvStuId);
        mtvDept = (TextView) super.findViewById(R.id.tvDept);
        mtvMajor = (TextView) super.findViewById(R.id.tvMajor);
        mtvSchYear = (TextView) super.findViewById(R.id.tvSchYear);
        mtvClass = (TextView) super.findViewById(R.id.tvClass);
        mtvMobileNo = (TextView) super.findViewById(R.id.tvMobileNo);
        mtvQQ = (TextView) super.findViewById(R.id.tvQQ);
        mtvWeChat = (TextView) super.findViewById(R.id.tvWeChat);
        mtvCurrentAddr = (TextView) super.findViewById(R.id.tvCurrentAddr);
        mtvProfile = (TextView) super.findViewById(R.id.tvProfile);
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        getStuInfo();
    }

    @Override
    public void setOnClickListener() {
        mibBackOrMenu.setOnClickListener(this);
        mibAddOrEdit.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        int resId = v.getId();
        if (resId == R.id.ibBackOrMenu) {
            this.onBackPressed();
        } else if (resId == R.id.ibAddOrEdit && mStuInfo != null) {
            // Reached only after the profile has loaded. The name comes from the base activity's
            // student record and the rest comes from mStuInfo, including ulMaxImgSize, which
            // AC0021 uses as its upload size limit.
            Wc0020UserInfoDto userInfo = new Wc0020UserInfoDto();

            userInfo.name = super.getStuDto().name;
            userInfo.currentAddr = mStuInfo.currentAddr;
            userInfo.mobileNo = mStuInfo.mobileNo;
            userInfo.photoPath = mStuInfo.photoPathS;
            userInfo.qqId = mStuInfo.qqId;
            userInfo.wechatId = mStuInfo.wechatId;
            userInfo.ulMaxImgSize = mStuInfo.ulMaxImgSize;
            userInfo.profile = mStuInfo.profile;

            Intent intent = new Intent(this, AC0021.class);
            // The key must match the one AC0021 reads in initData.
            intent.putExtra("userInfoDto", userInfo);

            // Frees the thumbnail's cached drawing bitmap before leaving; onActivityResult sets
            // the image again when a local head photo path exists.
            if (mcivThumb.getDrawingCache() != null) {
                //リーリース
                mcivThumb.getDrawingCache().recycle();
            }

            // Request code 1 is not checked in onActivityResult, which acts only on the result
            // code.
            this.startActivityForResult(intent, 1);
        }
    }

    /**
     * Sends an empty JSON parameter object to the wc0020 getStuInfo method on the pool; the reply
     * comes back through onResultReceived because this activity is the registered listener.
     */
    private void getStuInfo() {
        // 接続先パラメータ
        JSONObject param = new JSONObject();

        // webServiceを実行
        WebServiceTool webServiceTool = new WebServiceTool(this, param,
                "wc0020", "getStuInfo");
        // 応答メッセージを処理するリスナを登録
        webServiceTool.setOnResultReceivedListener(this);
        asyncThreadPool.execute(webServiceTool);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        if (resultCode == RESULT_OK) {
            // AC0021 puts its dto under this key on every OK result; only the five editable fields
            // are copied, so name, photo path and size limit keep their loaded values.
            Wc0020UserInfoDto stuInfo = (Wc0020UserInfoDto) data.getSerializableExtra("backToUserInfo");
            this.mStuInfo.mobileNo = stuInfo.mobileNo;
            this.mStuInfo.qqId = stuInfo.qqId;
            this.mStuInfo.wechatId = stuInfo.wechatId;
            this.mStuInfo.currentAddr = stuInfo.currentAddr;
            this.mStuInfo.profile = stuInfo.profile;

            this.mtvMobileNo.setText(this.mStuInfo.mobileNo);
            this.mtvQQ.setText(this.mStuInfo.qqId);
            this.mtvWeChat.setText(this.mStuInfo.wechatId);
            this.mtvCurrentAddr.setText(this.mStuInfo.currentAddr);
            this.mtvProfile.setText(this.mStuInfo.profile);
            this.mtvProfile.setVisibility(StringUtil.isBlank(this.mStuInfo.profile) ? View.GONE : View.VISIBLE);
        }
        // Runs for every result, including cancel. After a successful update AC0021 stores the
        // picked picture's path here, so the new photo shows without another server call.
        String photoPath = super.getHeadPhotoLocalPath();

        if (!StringUtil.isEmpty(photoPath)) {
            ImageUtil.setScaledImg(getActivity(), mcivThumb, photoPath, mcivThumb.getWidth(), mcivThumb.getHeight());
        }
    }

    @Override
    public void onResultReceived(String retJson, String wsMethod) {
        // A null method name returns early, because a switch on a null String throws
        // NullPointerException.
        if (wsMethod == null) {
            return;
        }
        switch (wsMethod) {
            case "getStuInfo":
                // A SYSTEM_ERR reply leaves the views empty and mStuInfo unchanged, so on first
                // load the edit button stays inert.
                if (!StringUtil.isEquals(retJson, "SYSTEM_ERR")) {
                    mStuInfo = WSHelper.getResData(retJson, Wc0020StuInfoDto.class);
                    // The server's photo path, if any, replaces the thumbnail set in initView,
                    // falling back to the default head picture.
                    if (!StringUtil.isEmpty(mStuInfo.photoPathS)) {
                        ImageUtil.setImgFromDbPath(this.getActivity(),
                                mStuInfo.photoPathS, FileUtil.getCacheRootPath(),
                                mStuInfo.photoPathS.substring(mStuInfo.photoPathS.lastIndexOf("/") + 1), mcivThumb,
                                R.drawable.common_default_head_pic);
                    }
                    mtvName.setText(super.getStuDto().name);
                    mtvStuId.setText(super.getInSchId());
                    mtvDept.setText(super.getStuDto().deptNm);
                    mtvMajor.setText(super.getStuDto().majorNm);
                    mtvSchYear.setText(super.getStuDto().schYearNm);
                    mtvClass.setText(super.getStuDto().classNm);
                    mtvMobileNo.setText(mStuInfo.mobileNo);
                    mtvQQ.setText(mStuInfo.qqId);
                    mtvWeChat.setText(mStuInfo.wechatId);
                    mtvCurrentAddr.setText(mStuInfo.currentAddr);
                    if (StringUtil.isBlank(mStuInfo.profile)) {
                        mtvProfile.setVisibility(View.GONE);
                    } else {
                        mtvProfile.setVisibility(View.VISIBLE);
                        mtvProfile.setText(mStuInfo.profile);
                    }
                }

                break;
            default:
                break;
        }
    }


    @Override
    public void onBackPressed(){
        // Always reports OK to the caller, whether or not anything was edited.
        this.setResult(RESULT_OK);
        finish();
    }
}
