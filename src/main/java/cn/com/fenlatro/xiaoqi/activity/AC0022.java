/*
 * Lets the signed-in user change the login password. onIcCreate binds the views, and a tap on the
 * save button validates the three text fields locally. Only when every check passes does it send
 * the old and new password to the wc0020 modifyPwd web service on the shared thread pool. The
 * answer comes back through onResultReceived, which on anything but the SYSTEM_ERR marker clears
 * the stored user data and opens AC0010.
 */
package cn.com.fenlatro.xiaoqi.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;
import android.widget.Toast;

import cn.com.fenlatro.xiaoqi.constants.modules.AC002xConst;
import cn.com.fenlatro.xiaoqi.util.StringUtil;
import cn.com.fenlatro.xiaoqi.util.WebServiceTool;

import org.json.JSONObject;

/**
 * 登录密码修改
 */
public class AC0022 extends SchBaseActivity implements AC002xConst {

    // 返回按钮
    private ImageButton mibBackOrMenu;
    // 新增或编辑按钮
    private ImageButton mibAddOrEdit;
    // 页面表题
    private TextView    mtvTitle;
    // 原密码
    private EditText    metOldPwd;
    // 新密码
    private EditText    metNewPwd;
    // 确认密码
    private EditText    metConfirmPwd;
    // 保存
    private Button mbtnAddOrEdit;

    @Override
    public void onIcCreate(Bundle savedInstanceState) {
        // Order matters: the views must be bound before setOnClickListener attaches this activity
        // as listener, otherwise the button fields would still be null there.
        setContentView(R.layout.activity_ac0022);
        initView(savedInstanceState);
        initData(savedInstanceState);
        setOnClickListener();
    }

    @Override
    public void initView(Bundle savedInstanceState) {

        this.mibBackOrMenu = (ImageButton) findViewById(R.id.ibBackOrMenu);
        this.mibAddOrEdit = (ImageButton) findViewById(R.id.ibAddOrEdit);
        this.mtvTitle = (TextView) findViewById(R.id.tvTitle);
        // The add/edit button of the shared title bar has no use on this screen, so it is hidden
        // but keeps its space (INVISIBLE, not GONE).
        this.mibAddOrEdit.setVisibility(View.INVISIBLE);
        this.mtvTitle.setText(getResources().getString(R.string.title_activity_ac0022));
        this.metOldPwd = (EditText) findViewById(R.id.etOldPwd);
        this.metNewPwd = (EditText) findViewById(R.id.etNewPwd);
        this.metConfirmPwd = (EditText) findViewById(R.id.etConfirmPwd);
        this.mbtnAddOrEdit = (Button) findViewById(R.id.btnAddOrEdit);
    }

    @Override
    public void initData(Bundle savedInstanceState) {

    }

    @Override
    public void setOnClickListener() {
        this.mibBackOrMenu.setOnClickListener(this);
        this.mbtnAddOrEdit.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.ibBackOrMenu) {// 回退按钮
            onBackPressed();
        } else if (v.getId() == R.id.btnAddOrEdit) {// 保存
            String oldPwd = metOldPwd.getText().toString();
            String newPwd = metNewPwd.getText().toString();
            String confirmPwd = metConfirmPwd.getText().toString();

            // All three blank checks run one after another without returning early, so every empty
            // field gets its red hint from a single tap rather than one at a time.
            boolean isCheckOk = true;

            if (StringUtil.isBlank(oldPwd)) {
                // The error is written into the hint, which only shows while the field is empty,
                // the same condition that triggered it.
                metOldPwd
                        .setHint(getMessage("_0001", getResources().getString(R.string.v10027)));
                metOldPwd.setHintTextColor(getResources().getColor(R.color.red));
                isCheckOk = false;
            }

            if (StringUtil.isBlank(newPwd)) {
                metNewPwd.setHint(getMessage("_0001", getResources().getString(R.string.v10005)));
                metNewPwd.setHintTextColor(getResources().getColor(R.color.red));
                isCheckOk = false;
            }
            if (StringUtil.isBlank(confirmPwd)) {
                metConfirmPwd
                        .setHint(getMessage("_0001", getResources().getString(R.string.v10006)));
                metConfirmPwd.setHintTextColor(getResources().getColor(R.color.red));
                isCheckOk = false;
            }

            // Once no field is blank, the remaining checks are tried in order and only the first
            // failure is shown as a centered long toast: new password format, confirm password
            // format, the two being equal, and the new one differing from the old. The old
            // password gets no format check.
            if (isCheckOk) {
                if (!StringUtil.checkPass(newPwd)) {
                    Toast t = Toast.makeText(this,
                            getMessage("_0003", getResources().getString(R.string.v10005)),
                            Toast.LENGTH_LONG);
                    t.setGravity(Gravity.CENTER, 0, 0);
                    t.show();
                } else if (!StringUtil.checkPass(confirmPwd)) {
                    Toast t = Toast.makeText(this,
                            getMessage("_0003", getResources().getString(R.string.v10006)),
                            Toast.LENGTH_LONG);
                    t.setGravity(Gravity.CENTER, 0, 0);
                    t.show();
                } else if (!StringUtil.isEquals(newPwd, confirmPwd)) {
                    Toast t = Toast.makeText(this, getMessage("_0004"), Toast.LENGTH_LONG);
                    t.setGravity(Gravity.CENTER, 0, 0);
                    t.show();
                } else if (StringUtil.isEquals(newPwd, oldPwd)) {
                    Toast t = Toast.makeText(this, getMessage("_0031"), Toast.LENGTH_LONG);
                    t.setGravity(Gravity.CENTER, 0, 0);
                    t.show();
                } else {
                    // Only the old and new passwords are sent; the confirm value has already been
                    // shown equal to the new one.
                    JSONObject param = new JSONObject();
                    super.setJSONObjectItem(param, "oldPwd", oldPwd);
                    super.setJSONObjectItem(param, "newPwd", newPwd);
                    WebServiceTool wst = new WebServiceTool(this, param, "wc0020", "modifyPwd");
                    wst.setOnResultReceivedListener(this);
                    asyncThreadPool.execute(wst);
                }
            }
        }
    }

    @Override
    public void onResultReceived(String retJson, String wsMethod) {
        // Any reply other than the literal SYSTEM_ERR counts as success, and retJson is not parsed
        // further; user data is cleared before AC0010 starts, so that screen opens without the
        // previous session data.
        if (!StringUtil.isEquals(retJson, "SYSTEM_ERR")) {
            super.clearUserData();
            Intent intent = new Intent(this, AC0010.class);
            startActivity(intent);
        }
    }
}
