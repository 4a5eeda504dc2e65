/*
 * Lets the user pick an image or video from the media store, set its metadata, and upload it: the
 * file goes to serverUrl + "/UploadServlet" through an UploadUtil, and after an HTTP 200 the
 * "wc0070" web service method "uploadRes" receives the JSON built by setJsonParam. On creation the
 * views are bound, the size limits are read and "getUploadPreparedInfo" is requested; its reply
 * fills the major and source lists that the chooser screens are given. Each option row opens a
 * sub-activity with startActivityForResult, and onActivityResult stores the returned value in a
 * field and updates the row's label. onResultReceived handles both web service replies, and a
 * successful "uploadRes" finishes the activity with RESULT_OK.
 */
package cn.com.fenlatro.xiaoqi.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.media.MediaMetadataRetriever;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.com.fenlatro.webservice.common.constants.StartActivityForResultConst;
import cn.com.fenlatro.framework.db.dto.wc0070.Wc0070MajorDto;
import cn.com.fenlatro.framework.db.dto.wc0070.Wc0070ResUploadPreparedDto;
import cn.com.fenlatro.xiaoqi.constants.modules.AC007xConst;
import cn.com.fenlatro.xiaoqi.util.ImageUtil;
import cn.com.fenlatro.xiaoqi.util.StringUtil;
import cn.com.fenlatro.xiaoqi.util.UploadUtil;
import cn.com.fenlatro.xiaoqi.util.WebServiceTool;
import cn.com.fenlatro.xiaoqi.ws.WSHelper;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.io.File;
import java.io.Serializable;
import java.net.HttpURLConnection;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

/**
 * 上传资源
 */
public class AC0072 extends SchBaseActivity implements AC007xConst,
        AC007xConst.IntentKey {
    private ImageButton mibBackOrMenu;
    private ImageButton mibAddOrEdit;
    private TextView mtvTitle;

    /**
     * Absolute path of the picked file, taken from a file URI's path or the media store DATA
     * column; while empty, the upload stops at a toast, and setJsonParam derives the file name and
     * extension from it.
     */
    private String mFileName;
    private TextView mtvResMajor;
    private TextView mtvPublicAvailable;
    private TextView mtvDiscussAvailable;
    private TextView mtvDownloadable;
    private LinearLayout mllResFromExplain;
    private TextView mtvFrom;
    private EditText metResFromExplain;
    private ImageView mivImg;
    private EditText metResTitle;
    private EditText metContents;
    private Button mbtnUpload;


    /**
     * Display name returned by the source chooser, shown in mtvFrom.
     */
    private String mResFrom;
    /**
     * File length divided by 1000, as a string: 2,500,000 bytes gives "2500".
     */
    private String mResSize;
    /**
     * "204" after a video pick and "203" after an image pick; sent as resTypeId.
     */
    private String mResTypeId;
    /** 展示在专业选择用 */
    private List<Map<String, String>> mMajorList;
    /**
     * majorId of each selected major, sent Gson-serialized as "majorId"; set to null when the
     * chosen list holds an entry with an empty majorId.
     */
    private List<String> mMajorStrList;
    /**
     * Source options from the prepare call, passed to the source chooser under "ikrf"; null until
     * that reply arrives.
     */
    private List<Map<String, String>> mResFromList;

    /**
     * Byte limits kept as decimal strings; onActivityResult parses them with Long.valueOf for the
     * check and with Integer.parseInt divided by 1,000,000 for the message, so "20000000" is shown
     * as 20.
     */
    private String mULMaxFileSize;
    private String mULMaxImgSize;


    /**
     * The three flags start at 1 and take 0 or 1 from the chooser screens; they are sent as
     * strings in setJsonParam.
     */
    private int mPublicFlg = 1;
    private int mDiscussFlg = 1;
    private int mDownloadable = 1;
    /**
     * Source code; "02" shows the explanation row and makes the explanation required before
     * upload, "01" hides the row.
     */
    private String mResFromCd = "01";
    /**
     * Starts empty, so validation fails until majors are chosen through the major screen.
     */
    private List<Wc0070MajorDto> mSelectedMajorList = new ArrayList<Wc0070MajorDto>();

    /**
     * Created once on the first back press during an upload and reused afterwards.
     */
    private AlertDialog mCancelUploadDialog;
    private ProgressDialog mUplodDialog;
    /**
     * True from the start of an upload until the "uploadRes" reply or a user cancel; the back key
     * offers cancelling only while it is set.
     */
    private boolean mIsUploading;
    /**
     * The uploader whose temp file path setJsonParam sends and which the cancel dialog
     * disconnects.
     */
    private UploadUtil mUpload;
    private List<UploadUtil> mUploadList;

    @Override
    public void onIcCreate(Bundle savedInstanceState) {
        // Views are bound before setListeners attaches handlers to them; initData only starts the
        // async request, whose reply arrives later.
        setContentView(R.layout.activity_ac0072);
        initView(savedInstanceState);
        initData(savedInstanceState);
        setListeners();
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        mibBackOrMenu = (ImageButton) findViewById(R.id.ibBackOrMenu);
        mibAddOrEdit = (ImageButton) findViewById(R.id.ibAddOrEdit);
        mtvTitle = (TextView) findViewById(R.id.tvTitle);

        // The add/edit button gets no listener on this screen; INVISIBLE keeps its space in the
        // title bar.
        mibAddOrEdit.setVisibility(View.INVISIBLE);
        mtvTitle.setText(getResources().getString(R.string.title_activity_ac0072));

        mtvResMajor = (TextView) findViewById(R.id.tvResMajor);
        mtvPublicAvailable = (TextView) findViewById(R.id.tvPublicAvailable);
        mtvDiscussAvailable =
                (TextView) findViewById(R.id.tvDiscussAvailable);
        mtvDownloadable = (TextView) findViewById(R.id.tvDownloadable);
        mllResFromExplain = (LinearLayout) findViewById(R.id.llResFromExplain);
 
        mtvFrom = (TextView) findViewById(R.id.tvFrom);
        metResFromExplain = (EditText) findViewById(R.id.etResFromExplain);

        metContents = (EditText) findViewById(R.id.etContents);

        mivImg = (ImageView) findViewById(R.id.ivImg);
        metResTitle = (EditText) findViewById(R.id.etResTitle);
        mbtnUpload = (Button) findViewById(R.id.btnUpload);
        
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        // Identity "01" takes the limits from getStuDto(), any other value from getTeaDto().
        switch (getIdentity()) {
            case "01":
                mULMaxFileSize = super.getStuDto().ulMaxFileSize;
                mULMaxImgSize = super.getStuDto().ulMaxImgSize;
                break;
            default:
                mULMaxFileSize = super.getTeaDto().ulMaxFileSize;
                mULMaxImgSize = super.getTeaDto().ulMaxImgSize;
        }
        // The request carries an empty JSON object; the reply comes back through onResultReceived
        // with wsMethod "getUploadPreparedInfo".
        WebServiceTool preparedUploadInfo =
                new WebServiceTool(this, new JSONObject(), "wc0070", "getUploadPreparedInfo");
        preparedUploadInfo.setOnResultReceivedListener(this);
        asyncThreadPool.execute(preparedUploadInfo);
    }

    /**
     * Only click listeners are needed here, so this just delegates.
     */
    private void setListeners() {
        setOnClickListener();
    }

    @Override
    public void setOnClickListener() {
        // Every clickable view routes to onClick(View) on this activity, which dispatches by view
        // id.
        mibBackOrMenu.setOnClickListener(this);
        mtvResMajor.setOnClickListener(this);
        mtvPublicAvailable.setOnClickListener(this);
        mtvDiscussAvailable.setOnClickListener(this);
        mtvDownloadable.setOnClickListener(this);
        mtvFrom.setOnClickListener(this);
        mivImg.setOnClickListener(this);
        mbtnUpload.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.ibBackOrMenu) {
            onBackPressed();
        } else if (v.getId() == R.id.btnUpload) {
            // Validation and upload run only after the user confirms this dialog; the negative
            // button just closes it.
            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            builder.setMessage(getMessage("_0009", getString(R.string.v10116)));
            builder.setNegativeButton(R.string.cancel, null);
            builder.setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    // Each check runs even after one fails, so all missing fields turn red at once
                    // instead of one per attempt.
                    boolean isReady = true;
                    if (StringUtil.isEmpty(metResTitle.getText().toString())) {
                        metResTitle.setHint(getMessage("_0001", getResources().getString(R.string.v10093)));
                        metResTitle.setHintTextColor(getResources().getColor(R.color.red));
                        isReady = false;
                    }
                    // A missing major list replaces the label text itself, since the label is a
                    // TextView with no hint; the REQUEST_MAJOR result restores its gray colour.
                    if ((mSelectedMajorList == null) || mSelectedMajorList.isEmpty()) {
                        isReady = false;
                        mtvResMajor.setText(getMessage("_0001", getString(R.string.v10102)));
                        mtvResMajor.setTextColor(getResources().getColor(R.color.red));
                    }
                    // The explanation is required only when the source code is "02".
                    if (StringUtil.isEquals(mResFromCd, "02") && StringUtil.isNullOrSpace(metResFromExplain.getText().toString())) {
                        metResFromExplain.setHint(getMessage("_0001", getResources().getString(R.string.v10117)));
                        metResFromExplain.setHintTextColor(getResources().getColor(R.color.red));
                        isReady = false;
                    }
                    String resIntroduce = metContents.getText().toString();
                    if (StringUtil.isEmpty(resIntroduce)) {
                        metContents.setHint(getMessage("_0001", getResources().getString(R.string.v10118)));
                        metContents.setHintTextColor(getResources().getColor(R.color.red));
                        isReady = false;
                    }

                    // The file check comes after the field checks, and a missing file only shows a
                    // toast without marking any field.
                    if (isReady) {
                        if (StringUtil.isEmpty(mFileName)) {
                            Toast.makeText(getActivity(), getMessage("_0001", getString(R.string.v10119)), Toast.LENGTH_LONG).show();
                        } else {
                            // The dialog and flag are set before any thread starts, so the back
                            // key handler already sees an upload in progress.
                            showProgressDialog();
                            mIsUploading = true;
                            mUploadList = new ArrayList<UploadUtil>();
                            try {
                                // A single uploader per attempt; it is kept in mUpload because
                                // setJsonParam and the cancel button read it later.
                                mUpload = new UploadUtil(mFileName, serverUrl + "/UploadServlet");
                                mUpload.setDaemon(true);
                                mUploadList.add(mUpload);
                                // Waiting for the upload happens on a pool thread so the UI thread
                                // is not held.
                                asyncThreadPool.execute(new Runnable() {
                                    @Override
                                    public void run() {
                                        // For each uploader: start it on the pool, poll until
                                        // getResponseCode() is non-zero, stop with a failure toast
                                        // on any code other than 200, otherwise send "uploadRes".
                                        for (int i = 0; i < mUploadList.size(); i++) {
                                            asyncThreadPool.execute(mUploadList.get(i));
                                            // 等待上传结束
                                            while (true) {
                                                if (mUploadList.get(i).getResponseCode() != 0) {
                                                    break;
                                                }
                                            }
                                            // Any non-200 code ends the loop after posting the
                                            // toast to the UI thread, because dialogs and toasts
                                            // must be touched there.
                                            if (HttpURLConnection.HTTP_OK != mUploadList.get(i)
                                                    .getResponseCode()) {
                                                runOnUiThread(new Runnable() {
                                                    @Override
                                                    public void run() {
                                                        dismissProgressDialog();
                                                        Toast.makeText(AC0072.this, "上传失败，请稍后再试", Toast.LENGTH_SHORT).show();
                                                    }
                                                });
                                                break;
                                            }
                                            // The parameter is built only after the upload
                                            // finishes, since it includes the uploader's temp file
                                            // path.
                                            JSONObject param = setJsonParam(metResTitle.getText().toString());
                                            WebServiceTool webServiceTool =
                                                    new WebServiceTool(AC0072.this, param, "wc0070", "uploadRes");
                                            webServiceTool.setOnResultReceivedListener(AC0072.this);
                                            asyncThreadPool.execute(webServiceTool);
                                        }
                                    }
                                });
                            } catch (OutOfMemoryError e) {
                                Toast.makeText(AC0072.this, getString(R.string.common_file_too_large), Toast.LENGTH_SHORT).show();
                            }
                        }
                    }
                }
            });
            builder.show();
        } else if (v.getId() == R.id.ivImg) {
            // Item 0 picks from images with request code 22, item 1 from videos with request code
            // 1; onActivityResult matches those codes.
            String[] mItems = { "从相册选择", "从视频册选择" };
            new AlertDialog.Builder(this).setItems(mItems, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    switch (which) {
                        case 0:
                            Intent intent2 =
                                    new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
                            startActivityForResult(intent2, 22);
                            break;
                        case 1:
                            Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Video.Media.EXTERNAL_CONTENT_URI);
                            startActivityForResult(intent, 1);
                            break;
                        default:
                            break;
                    }
                }
            }).show();
        } else if (v.getId() == R.id.tvResMajor) {
            // The major screen gets every option in a Bundle under "majorData" and the current
            // selection under "major", and returns the new selection under "major".
            Intent intent = new Intent(this, AC0072ChooseMajor.class);
            Bundle bundle = new Bundle();
            bundle.putSerializable("majorData", (Serializable) mMajorList);
            intent.putExtra("majorData", bundle);
            intent.putExtra("major", (Serializable) mSelectedMajorList);
            startActivityForResult(intent, StartActivityForResultConst.REQUEST_MAJOR);
        } else if (v.getId() == R.id.tvPublicAvailable) {
            // All three flag screens are sent their current value under "pf".
            Intent intent = new Intent(this, AC0072PublicAvailable.class);
            intent.putExtra("pf", mPublicFlg);
            startActivityForResult(intent, StartActivityForResultConst.REQUEST_PUBLIC_AVAILABLE);
        } else if (v.getId() == R.id.tvDiscussAvailable) {
            Intent intent = new Intent(this, AC0072CommentAvailable.class);
            intent.putExtra("pf", mDiscussFlg);
            startActivityForResult(intent, StartActivityForResultConst.REQUEST_DISCUSS_AVAILABLE);
        } else if (v.getId() == R.id.tvDownloadable) {
            Intent intent = new Intent(this, AC0072Downloadable.class);
            intent.putExtra("pf", mDownloadable);
            startActivityForResult(intent, StartActivityForResultConst.REQUEST_DOWNLOADABLE);
        } else if (v.getId() == R.id.tvFrom) {
            // The source screen gets the option list and the current code, and returns "subCd" and
            // "subNm".
            Intent intent = new Intent(this, AC0072ChooseFrom.class);
            intent.putExtra("ikrf", (Serializable) mResFromList);
            intent.putExtra("ikrfc", mResFromCd);
            startActivityForResult(intent, StartActivityForResultConst.REQUEST_RES_FROM);
        }
    }

    /**
     * @see android.app.Activity#onActivityResult(int, int, Intent)
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Every branch reads data, so a pick or chooser closed without a result intent is ignored.
        if (data != null) {
            switch (requestCode) {
                // Video pick, request code 1.
                case 1:
                    if (resultCode == Activity.RESULT_OK && data != null) {
                        Uri selectedVideo = data.getData();
                        // A file URI gives the path directly, a content URI is resolved through
                        // the DATA column, and any other scheme leaves mFileName as it was.
                        switch (selectedVideo.getScheme()) {
                            case "file":
                                mFileName = selectedVideo.getPath();
                                break;
                            case "content":
                                String[] filePathColumn = { MediaStore.Video.Media.DATA };
                                Cursor cursor = getContentResolver().query(selectedVideo, filePathColumn, null, null, null);
                                int columnIndex = cursor.getColumnIndex(filePathColumn[0]);
                                if (cursor.moveToFirst() && columnIndex >= 0) {
                                    mFileName = cursor.getString(columnIndex);
                                }
                                cursor.close();
                                break;
                            default:
                                break;
                        }
                        if (!StringUtil.isEmpty(mFileName)) {
                            File f = new File(mFileName);
                            // A file whose length reaches the limit only shows an error; break
                            // skips the size, type and preview updates.
                            if (f.length() >= Long.valueOf(mULMaxFileSize)) {
                                showErrorMsg(getMessage("_0022", (Integer.parseInt(mULMaxFileSize) / 1000000) + getResources().getString(R.string.v10115)));
                                break;
                            }
                            // With a limit of 20000000, a 3,000,000-byte video passes and mResSize
                            // becomes "3000".
                            mResSize = String.valueOf(f.length() / 1000);
                            mResTypeId = "204";
                            //获取第一帧图像的bitmap对象
                            MediaMetadataRetriever media = new MediaMetadataRetriever();
                            media.setDataSource(mFileName);
                            // getFrameAtTime takes microseconds, so the preview is the frame at 1
                            // ms.
                            Bitmap bitmap = media.getFrameAtTime(1000);
                            ImageUtil.setScaledImg(mivImg, bitmap);
                        }
                    }
                    break;
                case 22:
                    // Image pick, request code 22; same path resolution as the video branch, but
                    // checked against the image limit.
                    if (resultCode == Activity.RESULT_OK && data != null) {
                        Uri selectedImage = data.getData();
                        switch (selectedImage.getScheme()) {
                            case "file":
                                mFileName = selectedImage.getPath();
                                break;
                            case "content":
                                String[] filePathColumn = { MediaStore.Images.Media.DATA };
                                Cursor cursor = getContentResolver().query(selectedImage, filePathColumn, null, null, null);
                                int columnIndex = cursor.getColumnIndex(filePathColumn[0]);
                                if (cursor.moveToFirst() && columnIndex >= 0) {
                                    mFileName = cursor.getString(columnIndex);
                                }
                                cursor.close();
                                break;
                            default:
                                break;
                        }
                        if (!StringUtil.isEmpty(mFileName)) {
                            File f = new File(mFileName);
                            if (f.length() >= Long.valueOf(mULMaxImgSize)) {
                                showErrorMsg(getMessage("_0021", (Integer.parseInt(mULMaxImgSize) / 1000000) + getResources().getString(R.string.v10115)));
                                break;
                            }
                            mResSize = String.valueOf(f.length() / 1000);
                            mResTypeId = "203";
                            // The preview is scaled to the ImageView's current width and height.
                            ImageUtil.setScaledImg(getActivity(), mivImg, mFileName, mivImg.getWidth(), mivImg.getHeight());
                        }
                    }
                    break;
                case StartActivityForResultConst.REQUEST_MAJOR:
                    // Restores the colour that failed validation turned red.
                    mtvResMajor.setTextColor(getResources().getColor(R.color.gray));
                    mSelectedMajorList = (List<Wc0070MajorDto>) data.getSerializableExtra("major");
                    mMajorStrList = new ArrayList<String>();
                    // An entry with an empty majorId puts its name on the label, sets
                    // mMajorStrList to null and stops; otherwise the label shows the selection
                    // count, such as 3 for three majors.
                    for (Wc0070MajorDto majorDto : mSelectedMajorList) {
                        if (StringUtil.isEmpty(majorDto.majorId)) {
                            mtvResMajor.setText(majorDto.majorNm);
                            mMajorStrList = null;
                            break;
                        } else {
                            mMajorStrList.add(majorDto.majorId);
                            mtvResMajor.setText(String.valueOf(mSelectedMajorList.size())+"个专业");
                        }
                    }


                    break;
                case StartActivityForResultConst.REQUEST_PUBLIC_AVAILABLE:
                    // A missing extra reads as 0; values other than 0 and 1 keep the old label.
                    mPublicFlg = data.getIntExtra("pf", 0);
                    switch (mPublicFlg) {
                        case 0:
                            mtvPublicAvailable.setText("否");
                            break;
                        case 1:
                            mtvPublicAvailable.setText("是");
                            break;
                        default:
                            break;
                    }
                    break;
                case StartActivityForResultConst.REQUEST_DISCUSS_AVAILABLE:
                    // This branch reads the extra "df", while the request sent the value as "pf".
                    mDiscussFlg = data.getIntExtra("df", 0);
                    switch (mDiscussFlg) {
                        case 0:
                            mtvDiscussAvailable.setText(getString(R.string.common_can_not));
                            break;
                        case 1:
                            mtvDiscussAvailable.setText(getString(R.string.common_can));
                            break;
                        default:
                            break;
                    }
                    break;
                case StartActivityForResultConst.REQUEST_DOWNLOADABLE:
                    // Reads "pf", the same key the request used.
                    mDownloadable = data.getIntExtra("pf", 0);
                    switch (mDownloadable) {
                        case 0:
                            mtvDownloadable.setText(getString(R.string.common_can_not));
                            break;
                        case 1:
                            mtvDownloadable.setText(getString(R.string.common_can));
                            break;
                        default:
                            break;
                    }
                    break;
                case StartActivityForResultConst.REQUEST_RES_FROM:
                    // "01" hides the explanation row and "02" shows it with its hint; any other
                    // code leaves the row as it was.
                    mResFromCd = data.getStringExtra("subCd");
                    mResFrom = data.getStringExtra("subNm");
                    mtvFrom.setText(mResFrom);
                    switch (mResFromCd) {
                        case "01":
                            mllResFromExplain.setVisibility(View.GONE);
                            break;
                        case "02":
                            mllResFromExplain.setVisibility(View.VISIBLE);
                            metResFromExplain.setHint(getResources().getString(R.string.ac0072_rex_from_explain));
                            break;
                        default:
                            break;
                    }
                    break;
                default:
                    break;
            }
        }
    }


    /**
     * 配置上传资源的参数
     */
    private JSONObject setJsonParam(String resTitle) {
        JSONObject param = new JSONObject();
        // Stays null for identities other than "01" and "02".
        String uploadUserNm = null;
        switch (super.getIdentity()) {
            case "01":
                uploadUserNm = getStuDto().name;
                break;
            case "02":
                uploadUserNm = getTeaDto().name;
                break;
            default:
                break;
        }
        // Text after the last dot; "/sdcard/a/clip.mp4" gives "mp4" here and "clip.mp4" as the
        // file name below, and a name with no dot is used whole.
        String resFileType = mFileName.substring(mFileName.lastIndexOf(".") + 1);

        setJSONObjectItem(param, "resTitle", resTitle);
        setJSONObjectItem(param, "fileName", mFileName.substring(mFileName.lastIndexOf(File.separator) + 1));

        Gson g = new Gson();
        // Sent as a JSON array string, such as ["m1","m2"].
        setJSONObjectItem(param, "majorId", g.toJson(mMajorStrList));
        setJSONObjectItem(param, "openFlg", String.valueOf(mPublicFlg));
        setJSONObjectItem(param, "discussFlg", String.valueOf(mDiscussFlg));
        setJSONObjectItem(param, "downloadFlg", String.valueOf(mDownloadable));
        setJSONObjectItem(param, "resFrom", mResFromCd);
        setJSONObjectItem(param, "resFromExplain", metResFromExplain.getText().toString());
        setJSONObjectItem(param, "resExplain", metContents.getText().toString());
        setJSONObjectItem(param, "resSize", mResSize);
        setJSONObjectItem(param, "uploadUserNm", uploadUserNm);
        setJSONObjectItem(param, "resFileType", resFileType);
        setJSONObjectItem(param, "resTypeId", mResTypeId);
        // Read from the uploader, so this method must run after the upload completes.
        setJSONObjectItem(param, "tempFilePath", mUpload.getTempFilePath());
        // The upload position comes from the base activity's getAddress().
        setJSONObjectItem(param, "uplPosition", super.getAddress());
        return param;
    }


    @Override
    public void onResultReceived(String retJson, String wsMethod) {
        switch (wsMethod) {
            case "getUploadPreparedInfo":
                // "SYSTEM_ERR" marks a failed call; the lists then stay null and the chooser
                // screens receive null.
                if (!StringUtil.isEquals(retJson, "SYSTEM_ERR")) {
                    Wc0070ResUploadPreparedDto retDto = (Wc0070ResUploadPreparedDto) WSHelper
                            .getResData(
                                    retJson,
                                    new TypeToken<Wc0070ResUploadPreparedDto>() {
                                    }.getType());
                    mMajorList = retDto.majorList;
                    mResFromList = retDto.resFromList;
                }
                break;
            case "uploadRes":
                // The flag and dialog are cleared for both outcomes; on "SYSTEM_ERR" the screen
                // stays open so the user can try again.
                mIsUploading = false;
                dismissProgressDialog();
                if (StringUtil.isEquals(retJson, "SYSTEM_ERR")) {
                    break;
                }
                // The caller gets RESULT_OK only after the server accepts the record.
                setResult(Activity.RESULT_OK);
                finish();
                break;
            default:
                break;
        }
    }

    private void showProgressDialog() {
        // Built once and reused; it cannot be cancelled, so the back key reaches only the key
        // listener below.
        if (mUplodDialog == null) {
            mUplodDialog = new ProgressDialog(this);
            mUplodDialog.setCanceledOnTouchOutside(false);
            mUplodDialog.setCancelable(false);
            mUplodDialog.setMessage(getString(R.string.common_uploading));
        }
        mUplodDialog.show();
        // The listener is attached on every show, replacing the previous one.
        mUplodDialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface dialog, int keyCode,
                    KeyEvent event) {
                // Back during an upload opens the cancel prompt, shown only if not already
                // visible.
                if ((keyCode == KeyEvent.KEYCODE_BACK) && (mIsUploading)) {
                    if (mCancelUploadDialog == null) {
                        mCancelUploadDialog = new AlertDialog.Builder(AC0072.this)
                                .setMessage(R.string.common_does_uploading_be_canceled)
                                .setPositiveButton(R.string.cancel, new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        // The button labelled cancel stops the transfer, closes
                                        // the progress dialog and clears the flag.
                                        mUpload.disConnect();
                                        dismissProgressDialog();
                                        mIsUploading = false;
                                    }
                                })
                                .setNegativeButton(R.string.keep_uploading, new DialogInterface.OnClickListener() {
                                    // Keep uploading only closes the prompt; the progress dialog
                                    // stays up.
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                    }

                                }).create();
                    }
                    if (!mCancelUploadDialog.isShowing()) {
                        mCancelUploadDialog.show();
                    }
                }
                // Every key is consumed, so the progress dialog never closes from a key press.
                return true;
            }
        });
    }

    /**
     * Checks for null and visibility so it can be called from each end path, even when the dialog
     * was never shown.
     */
    private void dismissProgressDialog() {
        if (mUplodDialog != null && mUplodDialog.isShowing()) {
            mUplodDialog.dismiss();

        }
    }
}
