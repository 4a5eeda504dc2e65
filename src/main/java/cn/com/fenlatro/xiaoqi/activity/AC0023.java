/*
 * Shows the teacher's profile and hands its editable part to AC0021. initView binds the views and
 * starts an async load of the thumbnail from the session's user record. initData asks the wc0020
 * getTeaInfo service for the teacher details of the main department, and onResultReceived stores
 * the answer in mTeaInfo and fills the text views. The edit button copies mTeaInfo into a
 * Wc0020UserInfoDto for AC0021, and onActivityResult writes the edited fields back into mTeaInfo
 * and the screen. mTeaInfo is therefore the state these steps share.
 */
package cn.com.fenlatro.xiaoqi.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import cn.com.fenlatro.common.user.dto.UserBelongDto;
import cn.com.fenlatro.framework.db.dto.wc0020.Wc0020TeaInfoDto;
import cn.com.fenlatro.framework.db.dto.wc0020.Wc0020UserInfoDto;
import cn.com.fenlatro.xiaoqi.constants.json_key.WC0020JsonKey;
import cn.com.fenlatro.xiaoqi.constants.modules.AC002xConst;
import cn.com.fenlatro.xiaoqi.util.FileUtil;
import cn.com.fenlatro.xiaoqi.util.ImageUtil;
import cn.com.fenlatro.xiaoqi.util.StringUtil;
import cn.com.fenlatro.xiaoqi.util.WebServiceTool;
import cn.com.fenlatro.xiaoqi.view.CircleImageView;
import cn.com.fenlatro.xiaoqi.ws.WSHelper;

import java.util.List;

import org.json.JSONObject;

/**
 * 个人信息(老师)界面
 *
 */
public class AC0023 extends SchBaseActivity
        implements AC002xConst, WC0020JsonKey, AC002xConst.IntentKey {

    // 返回按钮
    private ImageButton    mibBackOrMenu;
    // 编辑按钮
    private ImageButton    mibAddOrEdit;
    // 页面表题
    private TextView       mtvTitle;

    // 头像
    private CircleImageView mcivThumb;
    // 姓名
    private TextView mtvName;
    // 部门
    private TextView mtvDept;
    // 职务
    private TextView mtvPosition;
    // 职称
    private TextView mtvTechnical;
    // 学历
    private TextView mtvEduLv;
    // 学位
    private TextView mtvDegree;
    // 手机号码
    private TextView mtvMobileNo;
    // QQ
    private TextView mtvQQ;
    //微信
    private TextView mtvWeChat;
    // 现居地址
    private TextView mtvCurrentAddr;
    // 教工号
    private TextView mtvTeaId;
    // 个人简历
    private TextView mtvProfile;

    // 教师信息DTO
    private Wc0020TeaInfoDto mTeaInfo;
    // 所属部门的名称
    private String           mDeptNm;

    @Override
    public void onIcCreate(Bundle savedInstanceState) {
        setContentView(R.layout.activity_ac0023);
        initView(savedInstanceState);
        initData(savedInstanceState);
        setOnClickListener();
    }

    @Override
    public void initView(Bundle savedInstanceState) {

        this.mibBackOrMenu = (ImageButton) findViewById(R.id.ibBackOrMenu);
        this.mibAddOrEdit = (ImageButton) findViewById(R.id.ibAddOrEdit);
        // The title-bar add/edit button is reused here as an edit button by swapping its icon.
        this.mibAddOrEdit.setImageResource(R.drawable.common_edit);
        this.mtvTitle = (TextView) findViewById(R.id.tvTitle);
        this.mtvTitle.setText(getResources().getString(R.string.title_activity_ac0023));

        mcivThumb = (CircleImageView) findViewById(R.id.civThumb);
        String thumbPath = "";
        // Identity "01" takes the photo path from the student record; every other value falls
        // through to the teacher record.
        switch (super.getIdentity()) {
            case "01":// 学生
                thumbPath = super.getStuDto().photoPathS;
                break;
            default:// 老师
                thumbPath = super.getTeaDto().photoPathS;
                break;
        }
        if (!StringUtil.isBlank(thumbPath)) {
            // The cache file name is the part of the path after the last slash, for example
            // a/b/c.jpg gives c.jpg. For a path without a slash, lastIndexOf returns -1, so
            // substring(0) keeps the whole path.
            ImageUtil.AsyncBitMap abm = new ImageUtil.AsyncBitMap(getActivity(), thumbPath,
                    FileUtil.getCacheRootPath(),
                    thumbPath.substring(thumbPath.lastIndexOf("/") + 1));
            abm.setOnBmpGotListener(new ImageUtil.AsyncBitMap.OnBmpGotListener() {
                @Override
                public void onLoadBmpFailed() {
                    // On a failed load the default head picture is shown. When the path is blank
                    // no load starts at all, and the view keeps what the layout gave it.
                    mcivThumb.setImageResource(R.drawable.common_default_head_pic);
                }

                @Override
                public void onBmpGot(Bitmap bmp) {
                    ImageUtil.setScaledImg(mcivThumb, bmp, mcivThumb.getWidth(),
                            mcivThumb.getHeight());
                }
            });
            // This first image may be replaced later, because onResultReceived loads the photo
            // again from the server's photoPathS.
            super.asyncThreadPool.execute(abm);
        }
        this.mtvName = (TextView) findViewById(R.id.tvName);
        this.mtvDept = (TextView) findViewById(R.id.tvDept);
        this.mtvDegree = (TextView) findViewById(R.id.tvDegree);
        this.mtvMobileNo = (TextView) findViewById(R.id.tvMobileNo);
        this.mtvQQ = (TextView) findViewById(R.id.tvQQ);
        this.mtvWeChat = (TextView) findViewById(R.id.tvWeChat);
        this.mtvCurrentAddr = (TextView) findViewById(R.id.tvCurrentAddr);
        this.mtvTeaId = (TextView) findViewById(R.id.tvTeaId);
        this.mtvPosition = (TextView) findViewById(R.id.tvPosition);
        this.mtvTechnical = (TextView) findViewById(R.id.tvTechnical);
        this.mtvEduLv = (TextView) findViewById(R.id.tvEduLv);
        this.mtvProfile = (TextView) findViewById(R.id.tvProfile);
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        JSONObject param = new JSONObject();
        // Only the first belong entry with mainFlg "1" supplies deptId and the department name. If
        // the list is null, empty or has no such entry, the request goes out with an empty param
        // object and mDeptNm stays null, so the department view later shows nothing.
        List<UserBelongDto> teaBelongList = super.getTeaDto().teaBelongDtoList;
        if (teaBelongList != null && !teaBelongList.isEmpty()) {
            for (UserBelongDto teaBelongDto : teaBelongList) {
                if (StringUtil.isEquals(teaBelongDto.mainFlg, "1")) {
                    super.setJSONObjectItem(param, "deptId", teaBelongDto.deptId);
                    mDeptNm = teaBelongDto.deptNm;
                    break;
                }
            }
        }

        // The answer returns through onResultReceived with wsMethod "getTeaInfo".
        WebServiceTool webServiceTool = new WebServiceTool(this, param, "wc0020", "getTeaInfo");
        webServiceTool.setOnResultReceivedListener(this);
        super.asyncThreadPool.execute(webServiceTool);
    }

    @Override
    public void setOnClickListener() {
        this.mibBackOrMenu.setOnClickListener(this);
        this.mibAddOrEdit.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.ibBackOrMenu) {// 回退按钮
            onBackPressed();
        } else if (v.getId() == R.id.ibAddOrEdit && mTeaInfo != null) {// 编辑按钮
            Wc0020UserInfoDto userInfo = new Wc0020UserInfoDto();
            // The name comes from the session teacher record. The contact fields, photo path,
            // upload image size limit and profile come from the server answer.
            userInfo.name = getTeaDto().name;
            userInfo.currentAddr = mTeaInfo.currentAddr;
            userInfo.mobileNo = mTeaInfo.mobileNo;
            userInfo.photoPath = mTeaInfo.photoPathS;
            userInfo.qqId = mTeaInfo.qqId;
            userInfo.wechatId = mTeaInfo.wechatId;
            userInfo.ulMaxImgSize = mTeaInfo.ulMaxImgSize;
            userInfo.profile = mTeaInfo.profile;
            Intent intent = new Intent(this, AC0021.class);
            Bitmap    bmp = mcivThumb.getDrawingCache();
            //如果图片占内存或粗粒度的缓存起来,需要对其回收以释放资源
            if (bmp != null)
                bmp.recycle();
            // AC0021 gets the DTO under the key userInfoDto with request code 1; its result comes
            // back in onActivityResult.
            intent.putExtra("userInfoDto", userInfo);
            startActivityForResult(intent, 1);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any RESULT_OK is treated as a return from the edit screen, since requestCode is not
        // checked. Only the five editable fields are copied back; name, department and the
        // read-only job fields keep their values.
        if (resultCode == RESULT_OK) {
            Wc0020UserInfoDto stuInfo = (Wc0020UserInfoDto) data
                    .getSerializableExtra("backToUserInfo");
            mTeaInfo.mobileNo = stuInfo.mobileNo;
            mTeaInfo.qqId = stuInfo.qqId;
            mTeaInfo.wechatId = stuInfo.wechatId;
            mTeaInfo.currentAddr = stuInfo.currentAddr;
            mTeaInfo.profile = stuInfo.profile;
            mtvMobileNo.setText(mTeaInfo.mobileNo);
            mtvQQ.setText(mTeaInfo.qqId);
            mtvWeChat.setText(mTeaInfo.wechatId);
            mtvCurrentAddr.setText(mTeaInfo.currentAddr);
            mtvProfile.setText(mTeaInfo.profile);

            // The photo is reloaded from the local head photo path when one is set, so a picture
            // chosen in AC0021 appears without a new server call.
            String photoPath = super.getHeadPhotoLocalPath();
            if (!StringUtil.isEmpty(photoPath)) {
                ImageUtil.setScaledImg(getActivity(), mcivThumb, photoPath, mcivThumb.getWidth(),
                        mcivThumb.getHeight());
            }
        }

    }

    @Override
    public void onResultReceived(String retJson, String wsMethod) {
        // Only getTeaInfo replies are handled. A SYSTEM_ERR reply is skipped, which leaves
        // mTeaInfo null and the edit button inert.
        switch (wsMethod) {
            case "getTeaInfo":
                if (!StringUtil.isEquals(retJson, "SYSTEM_ERR")) {
                    mTeaInfo = WSHelper.getResData(retJson, Wc0020TeaInfoDto.class);

                    // With a server photo path, the image is loaded using the cache file named
                    // after the segment after the last slash; without one, the default head
                    // picture is set.
                    if (!StringUtil.isEmpty(mTeaInfo.photoPathS)) {
                        ImageUtil.setImgFromDbPath(getActivity(), mTeaInfo.photoPathS,
                                FileUtil.getCacheRootPath(),
                                mTeaInfo.photoPathS
                                        .substring(mTeaInfo.photoPathS.lastIndexOf("/") + 1),
                                mcivThumb, R.drawable.common_default_head_pic);
                    } else {
                        mcivThumb.setImageResource(R.drawable.common_default_head_pic);
                    }
                    mtvName.setText(getTeaDto().name);
                    // The staff id comes from getInSchId and the department from mDeptNm chosen in
                    // initData, not from the reply.
                    mtvTeaId.setText(super.getInSchId());
                    mtvDept.setText(mDeptNm);
                    mtvPosition.setText(mTeaInfo.postNm);
                    mtvTechnical.setText(mTeaInfo.technical);
                    mtvEduLv.setText(mTeaInfo.eduLv);
                    mtvDegree.setText(mTeaInfo.degree);
                    mtvMobileNo.setText(mTeaInfo.mobileNo);
                    mtvQQ.setText(mTeaInfo.qqId);
                    mtvWeChat.setText(mTeaInfo.wechatId);
                    mtvCurrentAddr.setText(mTeaInfo.currentAddr);

                    // A blank profile hides the view entirely (GONE), so no empty block takes up
                    // space.
                    if (StringUtil.isBlank(mTeaInfo.profile)) {
                        mtvProfile.setVisibility(View.GONE);
                    } else {
                        mtvProfile.setVisibility(View.VISIBLE);
                        mtvProfile.setText(mTeaInfo.profile);
                    }
                }
                break;
        }

    }

    @Override
    public void onBackPressed() {
        // Back always finishes with RESULT_OK, whether or not anything was edited, so the screen
        // that opened this one receives RESULT_OK on every return this way.
        this.setResult(RESULT_OK);
        finish();
    }

}
