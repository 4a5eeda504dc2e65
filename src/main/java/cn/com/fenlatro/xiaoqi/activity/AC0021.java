/*
 * Edits the signed-in user's profile: the form is filled from a user-info DTO in the launching
 * intent, and the head photo comes from a local path, a stored server path or a default drawable.
 * The user may pick a new photo from the gallery. On save the phone number is checked, then the
 * photo is uploaded first if one was chosen, and the form fields go to the "wc0020" service method
 * "updateUserInfo". The reply reaches onResultReceived, which stores the timestamp and photo path
 * and returns the edited DTO to the caller.
 */
package cn.com.fenlatro.xiaoqi.activity;

import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.com.fenlatro.framework.db.dto.wc0020.Wc0020UserInfoDto;
import cn.com.fenlatro.xiaoqi.constants.modules.AC002xConst;
import cn.com.fenlatro.xiaoqi.util.FileUtil;
import cn.com.fenlatro.xiaoqi.util.ImageUtil;
import cn.com.fenlatro.xiaoqi.util.StringUtil;
import cn.com.fenlatro.xiaoqi.util.UploadUtil;
import cn.com.fenlatro.xiaoqi.util.WebServiceTool;

import java.io.File;
import java.net.HttpURLConnection;

import org.json.JSONObject;

/**
 *
 * AC0021
 * 个人信息编辑
 */
public class AC0021 extends SchBaseActivity implements AC002xConst {
    private LinearLayout mllUserPhoto;
    private ImageView mivThumb;
    private EditText metCurrentAddr;
    private EditText metPhoneNo;
    private TextView mtvName;
    private EditText metQQId;
    private EditText metWeChatId;
    private TextView mtvEditPwd;
    private Button mbtnAddOrEdit;
    private EditText metProfile;

    private ImageButton mibBackOrMenu;
    private ImageButton mibAddOrEdit;
    private TextView mtvTitle;

    /**
     * Path of the gallery image chosen in onActivityResult. It stays null until a pick resolves,
     * and it is reset to null when the file is too large, so a non-empty value is what makes save
     * upload a photo first.
     */
    private String mNewHeadPicPath;
    /**
     * Received from the launching intent; form values are copied back into it before each service
     * call, and it is handed back to the caller on success.
     */
    private Wc0020UserInfoDto mUserInfo;

    @Override
    public void onIcCreate(Bundle savedInstanceState) {
        // The layout must exist before initView looks up views, and initData fills those views, so
        // the three calls keep this order.
        setContentView(R.layout.activity_ac0021);
        initView(savedInstanceState);
        initData(savedInstanceState);
        setOnClickListener();
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        // 内容
        mllUserPhoto = (LinearLayout) super.findViewById(R.id.llUserPhoto);
        mivThumb = (ImageView) super.findViewById(R.id.ivChgThumb);
        metCurrentAddr = (EditText) super.findViewById(R.id.etCurrentAddr);
        metPhoneNo = (EditText) super.findViewById(R.id.etPhoneNo);
        mtvName = (TextView) super.findViewById(R.id.tvName);
        metQQId = (EditText) super.findViewById(R.id.etQQId);
        metWeChatId = (EditText) super.findViewById(R.id.etWeChatId);
        mtvEditPwd = (TextView) super.findViewById(R.id.tvEditPwd);

        // 顶部栏
        mibBackOrMenu = (ImageButton) super.findViewById(R.id.ibBackOrMenu);
        mibAddOrEdit = (ImageButton) super.findViewById(R.id.ibAddOrEdit);
        mibAddOrEdit.setImageResource(R.drawable.ic_launcher);
        mibAddOrEdit.setVisibility(View.INVISIBLE);//此处压根就不能看见
        mtvTitle = (TextView) super.findViewById(R.id.tvTitle);
        mtvTitle.setText(getResources().getString(R.string.title_activity_ac0021));

        // 底部保存按钮
        mbtnAddOrEdit = (Button) super.findViewById(R.id.btnAddOrEdit);
        metProfile = (EditText) super.findViewById(R.id.etProfile);
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        // Every later field access reads this object, so the caller must always put a
        // Wc0020UserInfoDto under "userInfoDto".
        mUserInfo = (Wc0020UserInfoDto) this.getIntent().getSerializableExtra("userInfoDto");
        mtvName.setText(mUserInfo.name);
        metCurrentAddr.setText(mUserInfo.currentAddr);
        metPhoneNo.setText(mUserInfo.mobileNo);
        metQQId.setText(mUserInfo.qqId);
        metWeChatId.setText(mUserInfo.wechatId);
        metProfile.setText(mUserInfo.profile);

        // Photo sources in order of preference: a local file path, then the stored server path
        // cached locally, then the default head drawable.
        String photoPath = super.getHeadPhotoLocalPath();
        // ファイルがただしい時、SDカードからロード
        if (!StringUtil.isBlank(photoPath)) {
            ImageUtil.setScaledImg(getActivity(), mivThumb, photoPath, mivThumb.getWidth(), mivThumb.getHeight());
        } else {
            photoPath = super.getHeadPhotoPath();
            if (!StringUtil.isBlank(photoPath)) {
                // The cache file name is the text after the last "/", e.g. "pics/u1/head.jpg"
                // gives "head.jpg"; with no slash, lastIndexOf gives -1 and the whole path is
                // used.
                ImageUtil.setImgFromDbPath(this.getActivity(),
                        photoPath, FileUtil.getCacheRootPath(),
                        photoPath.substring(photoPath.lastIndexOf("/") + 1), mivThumb,
                        R.drawable.common_default_head_pic);
            } else {
                mivThumb.setImageResource(R.drawable.common_default_head_pic);
            }
        }
    }

    @Override
    public void setOnClickListener() {
        mllUserPhoto.setOnClickListener(this);
        mibBackOrMenu.setOnClickListener(this);
        mbtnAddOrEdit.setOnClickListener(this);
        mtvEditPwd.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        int resId = v.getId();
        if (resId == R.id.llUserPhoto) {
            // Opens the system picker over external image media; request code 2 must match
            // PICK_IMAGE in onActivityResult.
            Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
            this.startActivityForResult(intent, 2);
        } else if (resId == R.id.ibBackOrMenu) {
            this.onBackPressed();
        } else if (resId == R.id.btnAddOrEdit) {
            // An empty number shows message _0001, and fewer than 11 characters shows _0002;
            // saving only proceeds past both checks. Length counts characters, so "1381234" (7)
            // fails and any string of 11 or more passes.
            if(StringUtil.isEmpty(metPhoneNo.getText().toString())){
                super.showErrorMsg(super.getMessage("_0001",
                        (String) getResources().getString(R.string.v10003)));//手机号没有填写
            }else if(!StringUtil.isEmpty(metPhoneNo.getText().toString()) && metPhoneNo.getText().toString().length()<11){
                super.showErrorMsg(super.getMessage("_0002",(String) getResources().getString(R.string.v10003)));//手机号码长度过短
            }else if(!StringUtil.isEmpty(mNewHeadPicPath)){
                // Photo branch: the upload runs as its own pool task while this outer task polls
                // getResponseCode, treating any non-zero value as the upload having finished.
                final UploadUtil uploadUtil =
                                new UploadUtil(
                                        mNewHeadPicPath, serverUrl + "/UploadServlet");
                uploadUtil.setDaemon(true);
                asyncThreadPool.execute(new Runnable() {
                    public void run() {
                        asyncThreadPool.execute(uploadUtil);
                        // 等待上传结束
                        while (uploadUtil.getResponseCode() == 0) {
                            // 空
                        }
                        // Only HTTP 200 goes on to the profile update; any other code shows a
                        // toast on the UI thread and the form fields are not sent.
                        if (HttpURLConnection.HTTP_OK == uploadUtil.getResponseCode()) {
                            // 接続先パラメータ
                            JSONObject param = new JSONObject();

                            // Extension after the last dot, e.g. "/sdcard/a.photo.png" gives
                            // "png"; it is sent as picFileType with the temp path the upload
                            // reports.
                            String resFileType = mNewHeadPicPath.substring(mNewHeadPicPath.lastIndexOf(".") + 1);

                            // Edited values go into the DTO before it is serialized; the name
                            // field is display-only and keeps its loaded value.
                            mUserInfo.currentAddr = metCurrentAddr.getText().toString();
                            mUserInfo.mobileNo = metPhoneNo.getText().toString();
                            mUserInfo.qqId = metQQId.getText().toString();
                            mUserInfo.wechatId = metWeChatId.getText().toString();
                            mUserInfo.profile = metProfile.getText().toString();
                            String json = changeToJsonStr(mUserInfo);
                            setJSONObjectItem(param, "userInfoDto", json);

                            setJSONObjectItem(param, "tempFilePath", uploadUtil.getTempFilePath());
                            setJSONObjectItem(param, "picFileType", resFileType);

                            // webServiceを実行
                            WebServiceTool webServiceTool = new WebServiceTool(AC0021.this, param,
                                    "wc0020", "updateUserInfo");
                            // 応答メッセージを処理するリスナを登録
                            webServiceTool.setOnResultReceivedListener(AC0021.this);
                            // The activity is the listener, so the reply is handled by the
                            // updateUserInfo case of onResultReceived.
                            asyncThreadPool.execute(webServiceTool);
                        } else {
                            runOnUiThread(new Runnable() {
                                public void run() {
                                    Toast.makeText(AC0021.this, "头像设置失败，请稍后再试", Toast.LENGTH_SHORT).show();
                                }
                            });
                        }
                    }
                });
            }else{
                //无需上传头像，直接提交修改后的字段即可
                // 接続先パラメータ
                JSONObject param = new JSONObject();
                // No new photo: the same field copy and payload, but without tempFilePath or
                // picFileType.
                mUserInfo.currentAddr = metCurrentAddr.getText().toString();
                mUserInfo.mobileNo = metPhoneNo.getText().toString();
                mUserInfo.qqId = metQQId.getText().toString();
                mUserInfo.wechatId = metWeChatId.getText().toString();
                mUserInfo.profile = metProfile.getText().toString();

                String json = super.changeToJsonStr(mUserInfo);
                super.setJSONObjectItem(param,"userInfoDto",json);

                //webServiceを実行
                WebServiceTool wst =
                            new WebServiceTool(this,param, "wc0020","updateUserInfo");
                wst.setOnResultReceivedListener(this);
                asyncThreadPool.execute(wst);
            }
        } else if (resId == R.id.tvEditPwd) {
            //跳转到AC0022页面
            Intent intent = new Intent(AC0021.this, AC0022.class);
            // Opens AC0022 without waiting for a result.
            this.startActivity(intent);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Matches request code 2 used when the picker was started.
        final int PICK_IMAGE = 2;
        if (requestCode == PICK_IMAGE) {
            if (resultCode == RESULT_OK && data != null) {
                Uri selectedImage = data.getData();
                String[] filePathColumn;
                Cursor cursor;
                int columnIndex;
                // "file" URIs give the path directly, and "content" URIs are resolved through the
                // MediaStore DATA column. Any other scheme leaves mNewHeadPicPath unchanged, so an
                // earlier pick stays in effect.
                switch (selectedImage.getScheme()) {
                    case "file":
                        mNewHeadPicPath = selectedImage.getPath();
                        break;
                    case "content":
                                // Resolver，通过provider查询
                        filePathColumn = new String[] { MediaStore.Images.Media.DATA };
                        // 获取数据库指针
                        cursor = getContentResolver().query(selectedImage,
                                    filePathColumn, null, null, null);
                        // 获取图片地址
                        columnIndex = cursor.getColumnIndex(filePathColumn[0]);
                        // The path is set only when the cursor has a row and the DATA column
                        // exists; otherwise the previous value remains.
                        if (cursor.moveToFirst() && columnIndex >= 0) {
                            mNewHeadPicPath = cursor.getString(columnIndex);
                        }
                        cursor.close();
                        break;
                    default:
                        break;
                }

                if (!StringUtil.isEmpty(mNewHeadPicPath)) {
                    File file = new File(mNewHeadPicPath);
                    // ulMaxImgSize is a byte count held as a string, and files at or above it are
                    // rejected. The message shows it divided by 1000000 with integer division, so
                    // "5000000" shows 5 and "2500000" shows 2, followed by the v10115 unit string.
                    if (file.length() >= Long.valueOf(mUserInfo.ulMaxImgSize)) {
                        showErrorMsg(super.getMessage("_0021",
                                (Integer.parseInt(mUserInfo.ulMaxImgSize) / 1000000) +  getResources().getString(R.string.v10115)));
                        // Clearing the path means the next save sends only the form fields.
                        mNewHeadPicPath = null;
                    } else {
                        // Previews the accepted image in the thumbnail; the path is kept for
                        // upload on save.
                        ImageUtil.setScaledImg(getActivity(), mivThumb, mNewHeadPicPath, mivThumb.getWidth(), mivThumb.getHeight());
                    }
                }
            }
        }
    }

    @Override
    public void onResultReceived(String retJson, String wsMethod) {
        // Any reply other than "SYSTEM_ERR" counts as success; only the updateUserInfo method is
        // acted on, and other method names are ignored.
        if (!StringUtil.isEquals(retJson, "SYSTEM_ERR")) {
            switch (wsMethod) {
                case "updateUserInfo":
                    // タイムスタンプ更新
                    super.setTimestamp(retJson);
                    if (mNewHeadPicPath != null) {
                        // Only a newly picked photo becomes the local head photo path, which
                        // initData prefers the next time the screen opens.
                        super.setHeadPhotoLocalPath(mNewHeadPicPath);
                    }
                    // Releases the thumbnail's drawing-cache bitmap when one exists before the
                    // screen closes.
                    Bitmap bmp = mivThumb.getDrawingCache();
                    if (bmp != null)
                        bmp.recycle();
                    // The form values are copied again so the returned DTO matches the screen;
                    // profile is not recopied here, but it was set before the request was sent.
                    mUserInfo.currentAddr = metCurrentAddr.getText().toString();
                    mUserInfo.qqId = metQQId.getText().toString();
                    mUserInfo.wechatId = metWeChatId.getText().toString();
                    mUserInfo.mobileNo = metPhoneNo.getText().toString();
                    Intent backTo = new Intent();
                    // The caller reads the updated DTO from "backToUserInfo" along with RESULT_OK,
                    // and finish then closes this screen.
                    backTo.putExtra("backToUserInfo", mUserInfo);
                    setResult(RESULT_OK,backTo);
                    finish();

                    break;
                default:
                    break;
            }
        }
    }
}
