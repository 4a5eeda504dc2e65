/*
 * Sets a new password for the number passed from AC0011 under "mobilePhoneNo". On finish the
 * checks run in order: new password not empty, at least 6 characters, StringUtil.checkPass, then
 * equal to the repeat field. The first check that fails shows its message and stops the rest. When
 * all pass, the number and password go to "setNewPassword" of "wc0010" on asyncThreadPool, and any
 * reply other than "SYSTEM_ERR" opens AC0010.
 */
package cn.com.fenlatro.xiaoqi.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;

import cn.com.fenlatro.xiaoqi.constants.modules.AC001xConst;
import cn.com.fenlatro.xiaoqi.util.StringUtil;
import cn.com.fenlatro.xiaoqi.util.WebServiceTool;

import org.json.JSONObject;

/**
 * 〈重置密码〉
 */
public class AC0012 extends SchBaseActivity implements
        AC001xConst {

    private TextView mtvTitle; // 中间标题title

    private ImageButton mibBackOrMenu; // 返回、菜单Button

    private ImageButton mibAddOrEdit; // 新增、编辑Button

    private EditText metNewPwd; // 最少输入6个字符

    private EditText metRepeatPwd;// 再次输入密码EditTxt

    private Button mbtnFinish; // 完成按钮

    private String mPhoneNumber = null;// 手机号码

    private boolean mCanCommit = true;

    @Override
    public void onIcCreate(Bundle savedInstanceState) {
        setContentView(R.layout.activity_ac0012); // 加载并显示布局
        // 初始化
        initView(savedInstanceState);
        // 初始化
        initData(savedInstanceState);
        // 监听
        setOnClickListener();
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        mibBackOrMenu = (ImageButton) findViewById(R.id.ibBackOrMenu);
        mibAddOrEdit = (ImageButton) findViewById(R.id.ibAddOrEdit);
        mibAddOrEdit.setVisibility(View.INVISIBLE);

        mtvTitle = (TextView) findViewById(R.id.tvTitle);
        // Reuses AC0011's title string.
        mtvTitle.setText(getResources().getString(R.string.title_activity_ac0011));
        metNewPwd = (EditText) findViewById(R.id.etNewPwd);
        metRepeatPwd = (EditText) findViewById(R.id.etRepeatPwd);
        mbtnFinish = (Button) findViewById(R.id.btnFinish);

    }

    @Override
    public void initData(Bundle savedInstanceState) {
        Intent intent = getIntent();
        mPhoneNumber = intent.getStringExtra("mobilePhoneNo");
    }

    @Override
    public void setOnClickListener() {
        mibBackOrMenu.setOnClickListener(this);
        mbtnFinish.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.ibBackOrMenu) {
            onBackPressed();
        } else if (id == R.id.btnFinish) {
            // Reset on each click so an earlier empty field does not block a later attempt.
            mCanCommit = true;
            String newPwd = metNewPwd.getText().toString();
            // Only the new password gets an empty check; an empty repeat field fails later, at the
            // equality test.
            if (StringUtil.isEmpty(newPwd)) {
                mCanCommit = false;
                metNewPwd.setHint(getMessage("_0001", getResources().getString(R.string.v10005)));
                metNewPwd.setHintTextColor(getResources().getColor(R.color.red));
            }
            if (mCanCommit) {
                // For example, "abc12" (5 characters) is rejected here, while "abc123" goes on to
                // checkPass.
                if (newPwd.length() < 6) {
                    showErrorMsg(getMessage("_0003", getResources().getString(R.string.v10005)));
                } else {
                    // The repeat field is read here but only compared after checkPass succeeds.
                    String repeatPwd = metRepeatPwd.getText().toString();
                    if (!StringUtil.checkPass(newPwd)) {
                        showErrorMsg(getMessage("_0003", getResources().getString(R.string.v10006)));
                    } else {
                        if (StringUtil.isEquals(newPwd, repeatPwd)) {
                            JSONObject param = new JSONObject();
                            super.setJSONObjectItem(param, "mobilePhoneNo", mPhoneNumber);
                            super.setJSONObjectItem(param, "password", newPwd);

                            WebServiceTool wst = new WebServiceTool(this, param, "wc0010",
                                    "setNewPassword");
                            wst.setOnResultReceivedListener(this);
                            // The reply is handled in onResultReceived.
                            asyncThreadPool.execute(wst);
                        } else {
                            showErrorMsg(getMessage("_0004"));
                        }
                    }
                }
            }
        }
    }

    @Override
    public void onResultReceived(String retJson, String wsMethod) {
        // No field of the reply is inspected; any reply other than the error marker counts as
        // success.
        if (!StringUtil.isEquals(retJson, "SYSTEM_ERR")) {
            Intent intent = new Intent(this, AC0010.class);
            startActivity(intent);
        }
    }

}
