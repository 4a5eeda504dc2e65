/*
 * Screen where a user creates a new class circle by entering a required title and description.
 * Clicking the commit button validates both fields and marks each empty one with a red hint. If
 * both are filled, a confirmation dialog appears; confirming builds a JSON request from the text
 * plus user and department data chosen by the user's identity. The request is sent as
 * "createCircle" under "wc0030" through a WebServiceTool on the shared thread pool.
 * onResultReceived then returns result code 4 to the caller and closes the screen unless the reply
 * is "SYSTEM_ERR".
 */
package cn.com.fenlatro.xiaoqi.activity;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;

import cn.com.fenlatro.common.user.dto.UserBelongDto;
import cn.com.fenlatro.xiaoqi.constants.modules.AC003xConst;
import cn.com.fenlatro.xiaoqi.util.StringUtil;
import cn.com.fenlatro.xiaoqi.util.WebServiceTool;

import org.json.JSONObject;

/**
 *
 * 班圈新建页面
 *
 */
@SuppressLint("InflateParams")
public class AC0032 extends SchBaseActivity implements AC003xConst {

    private EditText etTitle, etDescription;
    private ImageButton circleBackOrMenu, circleAddOrEdit;
    private TextView mibTitle;
    private Button mbtnCommitCircle;
    /**
     * Validation flag: each commit click sets it to true, and any empty required field clears it
     * before the dialog step is reached.
     */
    private boolean mCanCommit = true;

    @Override
    public void onIcCreate(Bundle savedInstanceState) {
        setContentView(R.layout.activity_ac0032);
        // initView must run first, because initData and setOnClickListener use the views it looks
        // up.
        initView(savedInstanceState);
        initData(savedInstanceState);
        setOnClickListener();
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        etTitle = (EditText) findViewById(R.id.etTitle);
        etDescription = (EditText) findViewById(R.id.etDescription);
        circleBackOrMenu = (ImageButton) findViewById(R.id.ibBackOrMenu);
        circleAddOrEdit = (ImageButton) findViewById(R.id.ibAddOrEdit);
        // The add/edit button is hidden on this screen and never gets a listener.
        circleAddOrEdit.setVisibility(View.INVISIBLE);
        mibTitle = (TextView) findViewById(R.id.tvTitle);
        mbtnCommitCircle = (Button) findViewById(R.id.btnCommitCircle);
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        mibTitle.setText("新建");
    }

    @Override
    public void setOnClickListener() {
        circleBackOrMenu.setOnClickListener(this);
        mbtnCommitCircle.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.ibBackOrMenu) {
            onBackPressed();
        } else if (v.getId() == R.id.btnCommitCircle) {
            // Without this reset, the flag would stay false after one failed attempt and block
            // every later commit, even after the fields are filled.
            mCanCommit = true;
            createCircleChat();
        }
    }

    private void createCircleChat() {
        // 班圈名称
        if (StringUtil.isEmpty(etTitle.getText().toString())) {
            // Both fields are checked without returning early, so one click marks every empty
            // field at once.
            mCanCommit = false;
            etTitle.setHint(getMessage("_0001", getResources().getString(R.string.v10125)));
            etTitle.setHintTextColor(getResources().getColor(R.color.red));
        }
        // 班圈描述信息
        if (StringUtil.isEmpty(etDescription.getText().toString())) {
            mCanCommit = false;
            etDescription.setHint(getMessage("_0001", getResources().getString(R.string.v10126)));
            etDescription.setHintTextColor(getResources().getColor(R.color.red));
        }
        // Only reached when both fields hold text; nothing is sent until the user confirms the
        // dialog.
        if (mCanCommit) {
            AlertDialog.Builder dlg = new AlertDialog.Builder(AC0032.this);
            dlg.setMessage(getMessage("_0009", getResources().getString(R.string.v10127)));
            dlg.setPositiveButton("确认", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    JSONObject upJson = new JSONObject();
                    // 班圈名称
                    setJSONObjectItem(upJson, "KEY_TITLE", etTitle.getText().toString());
                    // 班圈描述
                    setJSONObjectItem(upJson, "KEY_DESCRIPTION", etDescription.getText().toString());
                    // 人的身份
                    switch (getIdentity()) {
                        // Identity "01" takes name, department, major and class from the student
                        // data.
                        case "01":
                            setJSONObjectItem(upJson, "KEY_USER_NAME", getStuDto().name);
                            setJSONObjectItem(upJson, "KEY_DEPT_ID", getStuDto().deptId);
                            setJSONObjectItem(upJson, "KEY_DEPT_NM", getStuDto().deptNm);
                            setJSONObjectItem(upJson, "KEY_MAJOR_ID", getStuDto().majorId);
                            setJSONObjectItem(upJson, "KEY_MAJOR_NM", getStuDto().majorNm);
                            setJSONObjectItem(upJson, "KEY_CLASS_ID", getStuDto().classId);
                            setJSONObjectItem(upJson, "KEY_CLASS_NM", getStuDto().classNm);
                            break;
                        // Identities "02" and "03" share the teacher branch, which sends only name
                        // and department; any other identity sends just the title and description.
                        case "02":
                        case "03":
                            setJSONObjectItem(upJson, "KEY_USER_NAME", getTeaDto().name);
                            String deptId = "";
                            String deptNm = "";
                            // Picks the first belong entry whose mainFlg is "1"; if no entry
                            // matches, deptId and deptNm are sent as empty strings.
                            for (int i = 0; i < getTeaDto().teaBelongDtoList.size(); i++) {
                                UserBelongDto userBelongDto = getTeaDto().teaBelongDtoList.get(i);
                                if ("1".equals(userBelongDto.mainFlg)) {
                                    deptId = userBelongDto.deptId;
                                    deptNm = userBelongDto.deptNm;
                                    break;
                                }
                            }
                            setJSONObjectItem(upJson, "KEY_DEPT_ID", deptId);
                            setJSONObjectItem(upJson, "KEY_DEPT_NM", deptNm);
                            break;
                    }

                    WebServiceTool webServiceTool = new WebServiceTool(AC0032.this, upJson,
                            "wc0030", "createCircle");
                    // The reply comes back through this activity's onResultReceived, with the
                    // method id passed as requestMethodId.
                    webServiceTool.setOnResultReceivedListener(AC0032.this);
                    // The request runs on asyncThreadPool, so the dialog callback returns at once
                    // without waiting for the network.
                    asyncThreadPool.execute(webServiceTool);
                }
            });
            dlg.setNegativeButton("取消", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                }
            });
            dlg.create().show();
        }
    }

    @Override
    public void onResultReceived(String resultJson, String requestMethodId) {
        // 数据没有正常取出时，不再继续后面的处理
        if (StringUtil.isEquals(resultJson, "SYSTEM_ERR")) {
            // On "SYSTEM_ERR" the screen stays open and no result is set, so the user can try
            // again.
            return;
        }

        // 响应正常
        // 将结果返回给调用方
		Intent intent = new Intent();
		// The caller learns of success from code 4 alone; the intent carries no extras.
		setResult(4, intent);
        finish();
    }
}
