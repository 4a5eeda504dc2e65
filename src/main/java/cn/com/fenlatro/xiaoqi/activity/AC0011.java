/*
 * Confirms a phone number by SMS code before password reset. The get-code button sends the typed
 * number to method "getSmsCode" of "wc0010" on asyncThreadPool. When onResultReceived gets a code,
 * it stores it and starts a once-a-second countdown that greys out and disables the button for 60
 * seconds. The next-step button checks that both fields are filled, compares the typed code
 * locally with the stored one, and opens AC0012 with the number. mIsBtnClicked blocks further
 * requests while one is pending or the countdown runs. The timer, task and counter are shared by
 * the click handler, the result callback and the timer thread.
 */
package cn.com.fenlatro.xiaoqi.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;

import cn.com.fenlatro.framework.db.dto.wc0010.Wc0010MsgDto;
import cn.com.fenlatro.xiaoqi.constants.modules.AC001xConst;
import cn.com.fenlatro.xiaoqi.util.StringUtil;
import cn.com.fenlatro.xiaoqi.util.WebServiceTool;
import cn.com.fenlatro.xiaoqi.ws.WSHelper;

import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONObject;

/**
 * 〈手机验证〉
 */
public class AC0011 extends SchBaseActivity implements
        AC001xConst {

    private TextView mtvTitle; // 中间标题title

    private ImageButton mibBackOrMenu; // 返回、菜单Button

    private ImageButton mibAddOrEdit; // 新增、编辑Button

    private Button mbtnNextStep; // 下一步Btn

    private Button mbtnVerification; // 获取验证码Btn

    private EditText metPhoneNumber; // 请输入手机号码EditTxt

    private EditText metNumber; // 请输入验证码EditTxt

    private String mPhoneNo; // 手机号码

    private String mSmsCode; // 验证码

    /**
     * Seconds left in the countdown: decremented in the posted UI runnable, read and reset to 60
     * on the timer thread.
     */
    private int mSeconds = 60;

    private Timer mTimer;

    private TimerTask mTimerTask;

    /**
     * Set on the first get-code click and cleared when the request fails, returns no code, or the
     * countdown ends; while set, get-code clicks do nothing.
     */
    private boolean mIsBtnClicked;

    private boolean mCanCommit = true;

    private boolean mCanCommit2 = true;

    @Override
    public void onIcCreate(Bundle savedInstanceState) {
        setContentView(R.layout.activity_ac0011); // 加载并显示布局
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
        mtvTitle.setText(getResources().getString(R.string.title_activity_ac0011));

        mbtnVerification = (Button) findViewById(R.id.bConfremButton);
        metPhoneNumber = (EditText) findViewById(R.id.etPhoneNumber);
        metNumber = (EditText) findViewById(R.id.etNumber);
        mbtnNextStep = (Button) findViewById(R.id.btnNextStep);

    }

    @Override
    public void initData(Bundle savedInstanceState) {

    }

    @Override
    public void setOnClickListener() {

        mibBackOrMenu.setOnClickListener(this);
        mbtnNextStep.setOnClickListener(this);
        mbtnVerification.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.ibBackOrMenu) {
            onBackPressed();
        } else if (id == R.id.btnNextStep) {
            // Reset on every click so that a failure from an earlier attempt does not block this
            // one.
            mCanCommit = true;
            String phoneNum = metPhoneNumber.getText().toString();
            if (StringUtil.isBlank(phoneNum)) {
                mCanCommit = false;
                metPhoneNumber.setHint(getMessage("_0001", getResources()
                        .getString(R.string.v10003)));
                metPhoneNumber.setHintTextColor(getResources().getColor(R.color.red));
            }
            // Both fields are checked before stopping, so both red hints can show at once.
            String verification = metNumber.getText().toString();
            if (StringUtil.isEmpty(verification)) {
                mCanCommit = false;
                metNumber.setHint(getMessage("_0001", getResources().getString(R.string.v10004)));
                metNumber.setHintTextColor(getResources().getColor(R.color.red));
            }
            if (mCanCommit) {
                // mSmsCode stays null until a code has been received, so in that case equals is
                // false and the error message shows.
                if (verification.equals(mSmsCode)) {
                    Intent intent = new Intent(this, AC0012.class);
                    // Passes the number captured when the code was requested, not whatever is
                    // typed in the field now.
                    intent.putExtra("mobilePhoneNo", mPhoneNo);
                    startActivity(intent);
                } else {
                    showErrorMsg(getMessage("_0002", getResources().getString(R.string.v10004)));
                }
            }
        } else if (id == R.id.bConfremButton) {
            mCanCommit2 = true;
            if (!mIsBtnClicked) {
                mIsBtnClicked = true;
                // A new Timer is made on each request because a cancelled java.util.Timer cannot
                // schedule again; the task is built here but only scheduled in onResultReceived.
                mTimer = new Timer();
                mTimerTask = new TimerTask() {
                    @Override
                    public void run() {
                        // TimerTask runs on the Timer's background thread, so view updates are
                        // posted to the UI thread.
                        runOnUiThread(new Runnable() { // UI thread
                                    @Override
                                    public void run() {
                                        mbtnVerification.setBackgroundResource(R.color.gray);
                                        mbtnVerification.setOnClickListener(null);
                                        // Removing the listener ignores taps during the countdown;
                                        // the first tick shows 59 seconds.
                                        mbtnVerification.setText((--mSeconds) + "秒后重新获取");
                                    }
                                });
                        // After the last tick the counter is reset and the button restored, and
                        // the timer is cancelled so that the next request builds a fresh one.
                        if (mSeconds == 0) {
                            mSeconds = 60;
                            runOnUiThread(new Runnable() { // UI thread
                                        @Override
                                        public void run() {
                                            mbtnVerification.setText(getResources().getString(R.string.ac0011_get_security));
                                            mbtnVerification.setBackgroundResource(R.drawable.common_orange_button_selector);
                                            mbtnVerification.setOnClickListener(getActivity());
                                        }
                                    });
                            mIsBtnClicked = false;
                            mTimer.cancel();
                        }
                    }
                };
                mPhoneNo = metPhoneNumber.getText().toString();
                // On an empty number the guard is cleared for retry, and the unscheduled timer is
                // simply left unused.
                if (StringUtil.isEmpty(mPhoneNo)) {
                    mCanCommit2 = false;
                    mIsBtnClicked = false;
                    metPhoneNumber.setHint(getMessage("_0001", getResources()
                            .getString(R.string.v10003)));
                    metPhoneNumber.setHintTextColor(getResources().getColor(R.color.red));
                }
                if (mCanCommit2) {
                    JSONObject param = new JSONObject();
                    super.setJSONObjectItem(param, "mobilePhoneNo", mPhoneNo);
                    WebServiceTool wst = new WebServiceTool(this, param, "wc0010",
                            "getSmsCode");
                    wst.setOnResultReceivedListener(this);
                    // The reply arrives in onResultReceived.
                    asyncThreadPool.execute(wst);
                }
            }
        }
    }

    @Override
    public void onResultReceived(String retJson, String wsMethod) {
        // "SYSTEM_ERR" marks a failed call; then only the guard is cleared so the user can request
        // again.
        if (!StringUtil.isEquals(retJson, "SYSTEM_ERR")) {
            Wc0010MsgDto msgDto = WSHelper.getResData(retJson, Wc0010MsgDto.class);
            // An empty smsCode means no code was issued; the field is cleared so the server's
            // ErrInfo shows as a red hint.
            if (StringUtil.isEmpty(msgDto.smsCode)) {
                metPhoneNumber.setText(null);
                metPhoneNumber.setHint(msgDto.ErrInfo);
                metPhoneNumber.setHintTextColor(getResources().getColor(R.color.red));
                mIsBtnClicked = false;
            } else {
                mSmsCode = msgDto.smsCode;
                // No initial delay and a 1000 ms period, so the first tick happens right away.
                mTimer.scheduleAtFixedRate(mTimerTask, 0, 1000);
            }
        } else {
            mIsBtnClicked = false;
        }
    }

}
