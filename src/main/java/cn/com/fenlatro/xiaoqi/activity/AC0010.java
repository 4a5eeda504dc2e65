/*
 * Login screen that picks a school, checks the user's credentials and sends them on to the student
 * or teacher home screen. On creation it either finishes at once (when the exitFlg extra is set),
 * jumps straight to a home activity when chkLogin finds a stored token, or builds the form. When
 * the stored server address is blank or equals the built-in default, the activity requests a
 * school list through the async web service; the reply arrives in onResultReceived, and the
 * chooser's answer comes back in onActivityResult. The fields mSchId, mUserName and mIdentity
 * carry state from the button click through the request to the async login callback, which saves
 * the session to shared preferences, registers push tags and opens the home screen.
 */
package cn.com.fenlatro.xiaoqi.activity;

import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;
import android.widget.Toast;

import cn.com.fenlatro.common.user.dto.UserBelongDto;
import cn.com.fenlatro.common.user.dto.UserClsDto;
import cn.com.fenlatro.common.user.dto.UserStuDto;
import cn.com.fenlatro.common.user.dto.UserTeaDto;
import cn.com.fenlatro.framework.db.dto.wc0010.Wc0010SchDto;
import cn.com.fenlatro.framework.db.entity.MThirdServiceKeyInfo;
import cn.com.fenlatro.xiaoqi.R;
import cn.com.fenlatro.xiaoqi.constants.modules.AC001xConst;
import cn.com.fenlatro.xiaoqi.util.StringUtil;
import cn.com.fenlatro.xiaoqi.util.WebServiceTool;
import cn.com.fenlatro.xiaoqi.ws.WSHelper;

import com.google.gson.reflect.TypeToken;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import org.json.JSONObject;

/**获取服务器地址， 获取学校url，登录页。 */
public class AC0010 extends SchBaseActivity implements AC001xConst {
    /**
     * Public static flag, read and then reset in onRestart; while true, returning to this activity
     * rebuilds the form and reloads school data.
     */
    public static boolean mIsLogout = false;
    private TextView mtvTitle;
    private TextView mtvFindPwd;// 忘记密码
    private TextView mtvProtocol;
    private EditText mEtUserName;
    private EditText mEtPassword;
    private TextView mtvSchool;
    private ImageButton mibBackOrMenu;
    private ImageButton mibAddOrEdit;
    private String mUserName; // 用户名
    private String mSchId; // 用户学校id
    private String mIdentity; // 用户类别（学生或老师）
    private String mSchUrl; // 用户登录url
    /**
     * Reset to true on every login click; each failed field check clears it, so login runs only
     * when every check passes.
     */
    private boolean mCanCommit = true; // 提交开关

    /**
     * Stays null until the initSch reply arrives; the school label opens the chooser only once
     * this is set.
     */
    private List<Wc0010SchDto> mSchDtoList;

    /**
     * Order matters: with a stored token, chkLogin starts the home activity and returns true, so
     * initView, initData and setOnClickListener never run and the view fields stay null.
     */
    @Override
    public void onIcCreate(Bundle savedInstanceState) {
        setContentView(R.layout.activity_ac0010);
        // 判断是否退出
        boolean exitFlg = getIntent().getBooleanExtra("exitFlg", false);
        if (exitFlg) {
            finish();
        } else if (!chkLogin()) {
            initView(null);
            initData(null);
            setOnClickListener();
        }
    }

    @Override
    protected void onRestart() {
        // Here setOnClickListener runs before initData, the reverse of onIcCreate, so initData's
        // removal of the school label's listener stays in effect on this path.
        if (mIsLogout) {
            initView(null);
            setOnClickListener();
            initData(null);
            mIsLogout = false;
        }
        super.onRestart();
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        mEtUserName = (EditText) findViewById(R.id.etUserName);
        mEtPassword = (EditText) findViewById(R.id.etPassword);

        mtvSchool = (TextView) findViewById(R.id.tvSchool);
        mtvTitle = (TextView) findViewById(R.id.tvTitle);
        mibBackOrMenu = (ImageButton) findViewById(R.id.ibBackOrMenu);
        // Both header buttons are hidden, so the title bar shows only the text set below.
        mibBackOrMenu.setVisibility(View.INVISIBLE);
        mibAddOrEdit = (ImageButton) findViewById(R.id.ibAddOrEdit);
        mibAddOrEdit.setVisibility(View.INVISIBLE);
        mtvTitle.setText(getResources().getString(R.string.register));
        mtvFindPwd = (TextView) findViewById(R.id.tvFindPwd);
        mtvProtocol = (TextView) findViewById(R.id.tvProtocol);
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        // A blank address or the built-in default counts as "no school chosen yet": ask the server
        // for the school list, and let onResultReceived fill mSchDtoList. Otherwise the school is
        // fixed and read back from preferences.
        if (StringUtil.isEquals(BaseActivity.serverUrl, "http://www.campus-portal.example") || StringUtil.isBlank(BaseActivity.serverUrl)) {
            String method = "initSch";
            JSONObject param = new JSONObject();
            WebServiceTool webServiceTool = new WebServiceTool(this, param, "wc0010", method);
            webServiceTool.setOnResultReceivedListener(this);
            asyncThreadPool.execute(webServiceTool);
        } else {
            findViewById(R.id.ivSch).setVisibility(View.INVISIBLE);
            spf = super.getSharedPreferences(AC0010.this);
            String schNm = spf.getString("XQ_SCH_NM", "");
            mSchUrl = spf.getString("serverUrl", "");
            mSchId = super.getSchId();
            mtvSchool.setText(schNm);
            // In onIcCreate, setOnClickListener runs after this and attaches the listener again;
            // clicks still do nothing there because mSchDtoList stays null on this branch.
            mtvSchool.setOnClickListener(null);
        }
    }

    /**
     * Each view passes this activity as its listener, so every click is routed through onClick by
     * view id.
     */
    @Override
    public void setOnClickListener() {
        findViewById(R.id.btnLogin).setOnClickListener(this);
        mtvSchool.setOnClickListener(this);
        mtvFindPwd.setOnClickListener(this);
        mtvProtocol.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // All three checks run, even after one fails, so every empty field is marked red together.
        // Example: no school, user "ab1", password "   " gives a red school label and a red
        // password hint, while the user name becomes "AB1" and nothing is sent.
        if (v.getId() == R.id.btnLogin) {
            // 按登录按钮
            mCanCommit = true;

            // 获取学校号
            if (StringUtil.isEmpty(mSchId)) {
                // Puts the error message into the label text itself; onActivityResult sets the
                // text and colour back once a school is chosen.
                mtvSchool.setText(super.getMessage("_0001", getString(R.string.v10120)));
                mtvSchool.setTextColor(getResources().getColor(R.color.red));
                mCanCommit = false;
            }
            // 获取用户名
            mUserName = mEtUserName.getText().toString();

            if (StringUtil.isBlank(mUserName)) {
                mCanCommit = false;
                mEtUserName.setHint(getMessage("_0001", getResources().getString(R.string.v10001)));
                mEtUserName.setHintTextColor(getResources().getColor(R.color.red));
            } else {
                // The ID is upper-cased with the ENGLISH locale, so the result does not depend on
                // the device's language; this upper-cased form is sent and later stored as
                // XQ_IN_SCH_ID.
                mUserName = mUserName.toUpperCase(Locale.ENGLISH);
            }
            // 获取密码
            String pwd = mEtPassword.getText().toString();
            // The trimmed password is used only for the emptiness test; the untrimmed text is what
            // gets sent.
            if (StringUtil.isEmpty(pwd.trim())) {
                mCanCommit = false;
                mEtPassword.setHint(getMessage("_0001", getResources().getString(R.string.v10002)));
                mEtPassword.setHintTextColor(getResources().getColor(R.color.red));
            }
            if (mCanCommit) {
                login(pwd);
            }
        } else if (v.getId() == R.id.tvSchool) {
            if (mSchDtoList != null) {
                Intent intent = new Intent(this, AC0010ChooseSchool.class);
                intent.putExtra("schId", mSchId);
                // The list is passed as a Serializable extra together with the current schId,
                // which the chooser gets as its starting value; request code 1 is not checked when
                // the result comes back.
                intent.putExtra("0001", (Serializable) mSchDtoList);
                startActivityForResult(intent, 1);
            }
        } else if (v.getId() == R.id.tvFindPwd) {
            Intent intent = new Intent(this, AC0011.class);
            startActivity(intent);
        } else if (v.getId() == R.id.tvProtocol) {
            Intent intent = new Intent(this, AC0082.class);
            intent.putExtra("AboutFlg", "2");
            startActivity(intent);
        }
    }

    /**登录 */
    private void login(String pwd) {
        // 登录
        JSONObject param = new JSONObject();
        // School name is read from the label text, which at this point holds the chosen school's
        // name because the empty-mSchId check passed.
        super.setJSONObjectItem(param, "schId", mSchId);
        super.setJSONObjectItem(param, "schNm", mtvSchool.getText().toString());
        super.setJSONObjectItem(param, "inSchId", mUserName);
        super.setJSONObjectItem(param, "password", pwd);
        // ANDROID_ID and the OS release identify the device and platform for the server alongside
        // the credentials.
        String loginDeviceNo = android.provider.Settings.Secure.getString(this.getContentResolver(),
                                                                          Settings.Secure.ANDROID_ID);
        super.setJSONObjectItem(param, "loginDeviceNo", loginDeviceNo);
        String loginOs = android.os.Build.VERSION.RELEASE;
        super.setJSONObjectItem(param, "loginOs", loginOs);
        super.setJSONObjectItem(param, "loginDeviceType", "02");

        // 获取ApplicationInfo中metadata学生老师区分
        ApplicationInfo appInfo;
        // The identity comes from the app's own manifest metadata, not from the user: a missing
        // bundle or a missing XQ_IDENTITY key both fall back to "01".
        try {
            appInfo = super.getPackageManager()
                           .getApplicationInfo(getPackageName(), PackageManager.GET_META_DATA);
            Bundle bundle = appInfo.metaData;
            if (bundle != null) {
                if (bundle.containsKey("XQ_IDENTITY")) {
                    int IdentityCd = bundle.getInt("XQ_IDENTITY");
                    // The int metadata value is turned into a two-character code with
                    // StringUtil.appendZero before it is compared with the two-digit codes used
                    // below.
                    mIdentity = StringUtil.appendZero(String.valueOf(IdentityCd), 2);
                } else {
                    mIdentity = "01";
                }
            } else
                mIdentity = "01";
            WebServiceTool wst;
            // "01" selects the student login method, and any other code selects the teacher one;
            // both replies are handled by the same case in onResultReceived.
            if (StringUtil.isEquals(mIdentity, "01"))
                wst = new WebServiceTool(this, param, "wc0010", "loginBySchStu");
            else
                wst = new WebServiceTool(this, param, "wc0010", "loginBySchTea");
            wst.setOnResultReceivedListener(this);
            asyncThreadPool.execute(wst);
        } catch (PackageManager.NameNotFoundException e) {
            // Lookup of the app's own package failed: a toast is shown and no request is sent, so
            // mCanCommit stays true and the user can press login again.
            Toast.makeText(this, "系统繁忙中，请稍候再试！", Toast.LENGTH_LONG).show();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any non-null result is taken as a choice, whatever requestCode and resultCode hold. The
        // URL is stored under the same "serverUrl" key that initData reads.
        if (data != null) {
            mSchId = data.getExtras().getString("schId");
            mtvSchool.setText(data.getExtras().getString("schNm"));
            mtvSchool.setTextColor(getResources().getColor(R.color.black));
            mSchUrl = data.getExtras().getString("schUrl");
            SharedPreferences mySharedPreferences = super.getSharedPreferences(AC0010.this);
            SharedPreferences.Editor editor = mySharedPreferences.edit();
            // 补全"http://"前缀
            StringBuilder schUrl = new StringBuilder();
            if (mSchUrl.startsWith("http://")) {
                schUrl.append(mSchUrl);
            } else {
                schUrl.append("http://").append(mSchUrl);
            }
            editor.putString("serverUrl", schUrl.toString());
            // commit writes synchronously, so the new URL is in preferences before the user can
            // press login.
            editor.commit();
        }
    }

    @Override
    public void onResultReceived(String retJson, String wsMethod) {
        // A "SYSTEM_ERR" reply is dropped silently: the school list stays unset, or the login
        // screen stays as it is with the entered values.
        if (StringUtil.isEquals(retJson, "SYSTEM_ERR")) {
            return;
        }
        switch (wsMethod) {
            case "initSch":
                // Parses the reply into the school list; after this, tapping the school label
                // opens the chooser.
                mSchDtoList = WSHelper.getResData(retJson, new TypeToken<List<Wc0010SchDto>>() {}.getType());
                break;

            // Both login methods share one handler; the branch inside uses mIdentity, set in login
            // before the request, to pick which DTO to parse.
            case "loginBySchTea":
            case "loginBySchStu":
                SharedPreferences mySharedPreferences = super.getSharedPreferences(AC0010.this);
                SharedPreferences.Editor editor = mySharedPreferences.edit();
                // These values come from the activity fields and input views at the time the reply
                // arrives, not from the response.
                editor.putString("XQ_SCH_ID", mSchId);
                editor.putString("XQ_IN_SCH_ID", mUserName);
                editor.putString("XQ_IDENTITY", mIdentity);
                editor.putString("XQ_SCH_NM", mtvSchool.getText().toString());
                editor.putString("pwd", mEtPassword.getText().toString());
                List<String> tagList = new ArrayList<String>();

                // The teacher tag set is school, every department the teacher belongs to,
                // department, class and major for every class taught, and the teacher's own ID.
                // Entries are added to a List, so a department reached twice is added twice.
                if (!StringUtil.isEquals(mIdentity, "01")) {
                    // this is a raw bean for teacher
                    UserTeaDto teaDto = WSHelper.getResData(retJson, UserTeaDto.class);
                    editor.putString("XQ_TOKEN", teaDto.appTokenKey);
                    editor.putString("XQ_TIMESTAMP", teaDto.updateDt);
                    editor.putString(UserTeaDto.class.getSimpleName(), WSHelper.toJsonStr(teaDto));
                    editor.putString("XQ_HEAD_PHOTO", teaDto.photoPathS);
                    editor.putString("XQ_LOCAL_HEAD_PHOTO", "");
                    setkeys(teaDto.mThirdServiceKeyInfo);

                    // Unlike every other tag here, this one uses the school ID from the response
                    // (teaDto.schId) rather than mSchId.
                    tagList.add(StringUtil.getJoinString(JPUSH_PREFIX.SCH, teaDto.schId));
                    // 所属部门的推送标签
                    for (UserBelongDto userBelongDto : teaDto.teaBelongDtoList) {
                        // Each tag joins a prefix, the school ID, "_" and an ID, following the
                        // patterns noted in JPUSH_PREFIX; for example DPT with school "S1" and
                        // department "D2" follows schId+"_"+deptId.
                        tagList.add(StringUtil.getJoinString(JPUSH_PREFIX.DPT, mSchId, "_", userBelongDto.deptId));
                    }
                    List<UserClsDto> clsDtoList = teaDto.clsDtoList;
                    // The class list is null-checked, so a teacher with no classes still gets the
                    // school, department and ID tags.
                    if (clsDtoList != null) {
                        for (UserClsDto userClsDto : clsDtoList) {
                            String classId = userClsDto.classId;
                            tagList.add(StringUtil.getJoinString(JPUSH_PREFIX.CLS, mSchId, "_", classId));

                            String dept_id = userClsDto.deptId;
                            tagList.add(StringUtil.getJoinString(JPUSH_PREFIX.DPT, mSchId, "_", dept_id));

                            String major_id = userClsDto.majorId;
                            tagList.add(StringUtil.getJoinString(JPUSH_PREFIX.MJR, mSchId, "_", major_id));
                        }
                    }

                    // Per-user tag built from the school ID and the teacher's in-school ID taken
                    // from the response.
                    String async1 = StringUtil.getJoinString(JPUSH_PREFIX.ISD, mSchId, "_", teaDto.inSchId);
                    tagList.add(async1);
                } else {
                    UserStuDto stuDto = WSHelper.getResData(retJson, UserStuDto.class);

                    editor.putString("XQ_TOKEN", stuDto.appTokenKey);
                    editor.putString("XQ_TIMESTAMP", stuDto.updateDt);
                    editor.putString(UserStuDto.class.getSimpleName(), WSHelper.toJsonStr(stuDto));
                    editor.putString("XQ_HEAD_PHOTO", stuDto.photoPathS);
                    editor.putString("XQ_LOCAL_HEAD_PHOTO", "");
                    setkeys(stuDto.mThirdServiceKeyInfo);

                    // Students get a school tag and an ID tag always; department, major and class
                    // tags are added only when those fields are non-empty.
                    tagList.add(StringUtil.getJoinString(JPUSH_PREFIX.SCH, mSchId));
                    if (!StringUtil.isEmpty(stuDto.deptId)) {
                        tagList.add(StringUtil.getJoinString(JPUSH_PREFIX.DPT, mSchId, "_", stuDto.deptId));
                    }
                    if (!StringUtil.isEmpty(stuDto.majorId)) {
                        tagList.add(StringUtil.getJoinString(JPUSH_PREFIX.MJR, mSchId, "_", stuDto.majorId));
                    }
                    if (!StringUtil.isEmpty(stuDto.classId)) {
                        tagList.add(StringUtil.getJoinString(JPUSH_PREFIX.CLS, mSchId, "_", stuDto.classId));
                    }
                    String classNo = StringUtil.getJoinString(JPUSH_PREFIX.ISD, mSchId, "_", stuDto.inSchId);
                    tagList.add(classNo);
                }
                // 更新preference
                editor.commit();
                // pushtags
                super.setJPush(tagList);
                // 清空输入框并恢复提示
                mEtUserName.setText(null);
                mEtUserName.setHintTextColor(getResources().getColor(R.color.text_rgb_191));
                mEtUserName.setHint(getString(R.string.ac0010_hint_please_input_id));
                mEtPassword.setText(null);
                mEtPassword.setHintTextColor(getResources().getColor(R.color.text_rgb_191));
                mEtPassword.setHint(getString(R.string.input_pwd));
                mtvSchool.setHintTextColor(getResources().getColor(R.color.text_rgb_191));
                mtvSchool.setHint(R.string.sch_nm);
                // 页面跳转。
                Class<?> cls;
                // The next screen is chosen by the base class's getIdentity(), called after the
                // commit above; "01" opens the student home, "02" and "03" the teacher home, and
                // any other code leaves the user on this cleared form.
                switch (getIdentity()) {
                    case "01":
                        try {
                            cls = Class.forName("cn.com.fenlatro.xiaoqi.bis.stu.AS0010");
                            Intent stuIntent = new Intent(AC0010.this, cls);
                            // 登录页跳转状态设置
                            stuIntent.putExtra("1", true);
                            // The login path sets both extras "1" and "2", while the stored-token
                            // path in chkLogin sets only "2", so the home screen can tell the two
                            // entries apart.
                            stuIntent.putExtra("2", true);
                            startActivity(stuIntent);
                        } catch (ClassNotFoundException e) {
                            Toast.makeText(this, "SYSTEM_ERR", Toast.LENGTH_SHORT).show();
                        }
                        break;
                    case "02":
                    case "03":
                        try {
                            cls = Class.forName("cn.com.fenlatro.xiaoqi.bis.tea.AT0010");
                            Intent teaIntent = new Intent(AC0010.this, cls);
                            // 登录页跳转状态设置
                            teaIntent.putExtra("1", true);
                            teaIntent.putExtra("2", true);
                            startActivity(teaIntent);
                        } catch (ClassNotFoundException e) {
                            Toast.makeText(this, "SYSTEM_ERR", Toast.LENGTH_SHORT).show();
                        }
                        break;
                    // Unknown identity codes start no activity; the session data has already been
                    // saved and the tags registered.
                    default:
                        break;
                }
                break;
        }
    }

    /**
     * Copies up to 15 name/value pairs from the response into the base class's metadata store. A
     * pair is skipped when its name is blank, and a null key object does nothing; values are
     * passed as they are, even if empty.
     */
    private void setkeys(MThirdServiceKeyInfo mThirdServiceKeyInfo) {
        if (mThirdServiceKeyInfo != null) {
            if (!StringUtil.isBlank(mThirdServiceKeyInfo.attrNm1))
                super.setMetaData(mThirdServiceKeyInfo.attrNm1, mThirdServiceKeyInfo.value1);
            if (!StringUtil.isBlank(mThirdServiceKeyInfo.attrNm2))
                super.setMetaData(mThirdServiceKeyInfo.attrNm2, mThirdServiceKeyInfo.value2);
            if (!StringUtil.isBlank(mThirdServiceKeyInfo.attrNm3))
                super.setMetaData(mThirdServiceKeyInfo.attrNm3, mThirdServiceKeyInfo.value3);
            if (!StringUtil.isBlank(mThirdServiceKeyInfo.attrNm4))
                super.setMetaData(mThirdServiceKeyInfo.attrNm4, mThirdServiceKeyInfo.value4);
            if (!StringUtil.isBlank(mThirdServiceKeyInfo.attrNm5))
                super.setMetaData(mThirdServiceKeyInfo.attrNm5, mThirdServiceKeyInfo.value5);
            if (!StringUtil.isBlank(mThirdServiceKeyInfo.attrNm6))
                super.setMetaData(mThirdServiceKeyInfo.attrNm6, mThirdServiceKeyInfo.value6);
            if (!StringUtil.isBlank(mThirdServiceKeyInfo.attrNm7))
                super.setMetaData(mThirdServiceKeyInfo.attrNm7, mThirdServiceKeyInfo.value7);
            if (!StringUtil.isBlank(mThirdServiceKeyInfo.attrNm8))
                super.setMetaData(mThirdServiceKeyInfo.attrNm8, mThirdServiceKeyInfo.value8);
            if (!StringUtil.isBlank(mThirdServiceKeyInfo.attrNm9))
                super.setMetaData(mThirdServiceKeyInfo.attrNm9, mThirdServiceKeyInfo.value9);
            if (!StringUtil.isBlank(mThirdServiceKeyInfo.attrNm10))
                super.setMetaData(mThirdServiceKeyInfo.attrNm10, mThirdServiceKeyInfo.value10);
            if (!StringUtil.isBlank(mThirdServiceKeyInfo.attrNm11))
                super.setMetaData(mThirdServiceKeyInfo.attrNm11, mThirdServiceKeyInfo.value11);
            if (!StringUtil.isBlank(mThirdServiceKeyInfo.attrNm12))
                super.setMetaData(mThirdServiceKeyInfo.attrNm12, mThirdServiceKeyInfo.value12);
            if (!StringUtil.isBlank(mThirdServiceKeyInfo.attrNm13))
                super.setMetaData(mThirdServiceKeyInfo.attrNm13, mThirdServiceKeyInfo.value13);
            if (!StringUtil.isBlank(mThirdServiceKeyInfo.attrNm14))
                super.setMetaData(mThirdServiceKeyInfo.attrNm14, mThirdServiceKeyInfo.value14);
            if (!StringUtil.isBlank(mThirdServiceKeyInfo.attrNm15))
                super.setMetaData(mThirdServiceKeyInfo.attrNm15, mThirdServiceKeyInfo.value15);
        }
    }

    /**登录检測 判断是登录后启动还是进行登录 */
    private boolean chkLogin() {
        // Only the presence of a non-empty XQ_TOKEN decides "logged in"; the token is not checked
        // against the server here.
        boolean isLogin = true;
        // 判断是否登录
        SharedPreferences mySharedPreferences = super.getSharedPreferences(AC0010.this);
        String token = mySharedPreferences.getString("XQ_TOKEN", null);
        if (!StringUtil.isEmpty(token)) {
            // 登录直接进
            Class<?> cls;
            // With a token but an identity code other than "01", "02" or "03", no activity starts,
            // yet true is still returned, so onIcCreate skips building the form.
            switch (getIdentity()) {
                case "01":
                    try {
                        cls = Class.forName("cn.com.fenlatro.xiaoqi.bis.stu.AS0010");
                        Intent stuIntent = new Intent(AC0010.this, cls);
                        // 跳转状态设置
                        stuIntent.putExtra("2", true);
                        startActivity(stuIntent);
                    } catch (ClassNotFoundException e) {
                        Toast.makeText(this, "SYSTEM_ERR", Toast.LENGTH_SHORT).show();
                    }
                    break;
                case "02":
                case "03":
                    try {
                        cls = Class.forName("cn.com.fenlatro.xiaoqi.bis.tea.AT0010");
                        Intent stuIntent = new Intent(AC0010.this, cls);
                        // 跳转状态设置
                        stuIntent.putExtra("2", true);
                        startActivity(stuIntent);
                    } catch (ClassNotFoundException e) {
                        Toast.makeText(this, "SYSTEM_ERR", Toast.LENGTH_SHORT).show();
                    }
                    break;
                default:
                    break;
            }
        } else {
            // No token means the caller must build the login form.
            isLogin = false;
        }
        return isLogin;
    }

    /**推送标签前缀 */
    public interface JPUSH_PREFIX {
        /**
         * Each push tag is one of these prefixes followed by the IDs shown in its comment; SCH is
         * the only one without an underscore part.
         */
        public static final String SCH = "学校";// {schId}

        public static final String CLS = "班级";// {schId+"_"+classId}

        public static final String MJR = "专业";// {schId+"_"+majorId}

        public static final String DPT = "部门";// {schId+"_"+deptId}

        public static final String ISD = "学工号";// {schId+"_"+学（工）号}
    }
}
