/*
 * Abstract base for screens used by a logged-in school user. Session values are stored in the
 * shared preferences returned by getSharedPreferences(this), and the getters read them back.
 * setRequestHeader copies those values into headers on each request. clearUserData removes them on
 * logout, and the navigation helpers send the user to login or to the home screen that matches the
 * stored identity. Subclasses supply onIcCreate.
 */
package cn.com.fenlatro.xiaoqi.activity;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;

import cn.com.fenlatro.common.user.dto.UserStuDto;
import cn.com.fenlatro.common.user.dto.UserTeaDto;
import cn.com.fenlatro.xiaoqi.util.StringUtil;
import cn.com.fenlatro.xiaoqi.ws.WSHelper;
import cn.jpush.android.api.JPushInterface;
import cn.jpush.android.api.TagAliasCallback;

import java.net.HttpURLConnection;
import java.util.HashSet;
import java.util.Set;

public abstract class SchBaseActivity extends BaseActivity {

    public abstract void onIcCreate(Bundle savedInstanceState);

    @Override
    public void clearUserData() {
        SharedPreferences sp = getSharedPreferences(this);
        // Identity is read before the keys are removed, because it decides which user DTO entry is
        // deleted below.
        String identity = sp.getString("XQ_IDENTITY", null);
        SharedPreferences.Editor editor = sp.edit();
        editor.remove("XQ_IN_SCH_ID");
        editor.remove("XQ_TOKEN");
        editor.remove("XQ_IDENTITY");
        editor.remove("XQ_HEAD_PHOTO");
        editor.remove("XQ_TIMESTAMP");
        // Identity "01" removes the student DTO. Any other value, including null, removes the
        // teacher DTO.
        if (StringUtil.isEquals("01", identity)) {
            editor.remove(UserStuDto.class.getSimpleName());
        } else {
            editor.remove(UserTeaDto.class.getSimpleName());
        }
        // commit writes the removals synchronously before JPush and location are shut down.
        editor.commit();

        // 登出JPush
        Set<String> tags = new HashSet<String>();
        // Setting an empty tag set clears this device's push tags. The callback ignores the
        // response code.
        JPushInterface.setTags(getApplicationContext(), tags, new TagAliasCallback() {
            public void gotResult(int responseCode, String alias, Set<String> resultTags) {
            }
        });

        // 关闭定位服务
        super.closeLocationClient();
    }

    @Override
    public void setRequestHeader(HttpURLConnection request) {

        request.setRequestProperty("XQ_SCH_ID", this.getSchId());
        request.setRequestProperty("XQ_IN_SCH_ID", this.getInSchId());
        // Unlike the other headers, a missing timestamp is sent as an empty string.
        request.setRequestProperty("XQ_TIMESTAMP", super
                .getSharedPreferences(this).getString("XQ_TIMESTAMP",
                        ""));
        request.setRequestProperty("XQ_IDENTITY", this.getIdentity());
        request.setRequestProperty("XQ_APP_CTG",
                super.getMetaData("appCtg"));
        request.setRequestProperty("XQ_APP_VER", super.getVersonName());
    }

    /**
     * With no stored JSON, this returns an empty DTO instead of null. Otherwise it parses the
     * stored JSON into a UserStuDto.
     */
    protected UserStuDto getStuDto() {
        String jsonDto = this.getSharedPreferences(this).getString(
                UserStuDto.class.getSimpleName(), "");
        if (StringUtil.isEmpty(jsonDto)) {
            return new UserStuDto();
        } else {
            return WSHelper.getResData(jsonDto, UserStuDto.class);
        }
    }

    /**
     * Same lookup as getStuDto, but for the teacher DTO stored under its own simple class name.
     */
    protected UserTeaDto getTeaDto() {
        String jsonDto = this.getSharedPreferences(this).getString(
                UserTeaDto.class.getSimpleName(), "");
        if (StringUtil.isEmpty(jsonDto)) {
            return new UserTeaDto();
        } else {
            return WSHelper.getResData(jsonDto, UserTeaDto.class);
        }
    }

    protected String getIdentity() {
        return this.getSharedPreferences(this).getString(
                "XQ_IDENTITY", null);
    }

    protected String getSchId() {
        return this.getSharedPreferences(this).getString("XQ_SCH_ID",
                null);
    }

    protected String getInSchId() {
        return this.getSharedPreferences(this).getString("XQ_IN_SCH_ID",
                null);
    }

    @Override
    public void redirectLogin() {
        // This opens the login screen on top of the current one without finishing it.
        Intent intent = new Intent(this, AC0010.class);
        super.startActivity(intent);
    }

    protected void backToHome() {

        Intent intent = new Intent();
        // Identity must be stored before this is called, because a switch on a null string throws
        // NullPointerException.
        switch (this.getIdentity()) {
        case "01":
            // Identity "01" opens the student home screen, and any other identity opens the
            // teacher home screen.
            intent.setClassName(this, "cn.com.fenlatro.xiaoqi.bis.stu.AS0010");
            break;
        default:
            intent.setClassName(this, "cn.com.fenlatro.xiaoqi.bis.tea.AT0010");
            break;
        }

        startActivity(intent);
    }
}
