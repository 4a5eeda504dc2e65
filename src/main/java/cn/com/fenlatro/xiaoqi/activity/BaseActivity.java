/*
 * Abstract base for the app's screens that sets up the window, location tracking, preference
 * storage, push tags and screen transitions. onCreate forces portrait with no title, relaxes the
 * main-thread StrictMode policy, starts location updates and then calls the subclass hook
 * onIcCreate. Location fixes arrive in onLocationChanged and are kept in a static address string
 * that every screen reads through getAddress. Helpers write head-photo paths, a timestamp and
 * serialized user data to the default SharedPreferences, set or clear JPush tags, and pass an AMap
 * key straight to the AMap SDKs. Overridden start, finish and back calls add fade transitions, and
 * an intent carrying the exit flag finishes the screen.
 */
package cn.com.fenlatro.xiaoqi.activity;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.os.StrictMode;
import android.preference.PreferenceManager;
import android.support.v4.app.FragmentActivity;
import android.util.Log;
import android.view.Gravity;
import android.view.Window;
import android.widget.EditText;
import android.widget.Toast;

import cn.com.fenlatro.webservice.common.constants.WsConst;
import cn.com.fenlatro.xiaoqi.dal.Init;
import cn.com.fenlatro.xiaoqi.intent.OpenFileIntent;
import cn.com.fenlatro.xiaoqi.util.MessageConfig;
import cn.com.fenlatro.xiaoqi.util.WebServiceTool;
import cn.com.fenlatro.xiaoqi.ws.WSHelper;
import cn.jpush.android.api.JPushInterface;
import cn.jpush.android.api.TagAliasCallback;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;
import com.amap.api.maps2d.MapsInitializer;
import com.google.gson.Gson;

import java.net.HttpURLConnection;
import java.text.MessageFormat;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.json.JSONException;
import org.json.JSONObject;

public abstract class BaseActivity extends FragmentActivity implements WsConst, Init,
		WebServiceTool.OnResultReceivedListener, AMapLocationListener {

	/**
	 * Web服务器地址
	 */
	public static String serverUrl;

	/**
	 * Static, so every screen submits work to the same fixed pool of five threads.
	 */
	public static final ExecutorService asyncThreadPool = Executors.newFixedThreadPool(5);

	/**
	 * Boolean extra read by onNewIntent; when it is true, the screen receiving the intent finishes
	 * itself.
	 */
	protected static final String EXIT_FLG = "exitFlg";
	public static final int RESULT_OK = android.app.Activity.RESULT_OK; // hides WsConst.RESULT_OK for setResult/onActivityResult

	/**
	 * Per-instance cache, filled on the first getSharedPreferences call.
	 */
	protected SharedPreferences spf = null;

	/**
	 * 定位客户端
	 */
	private static AMapLocationClient mLocationClient;

	/**
	 * 定位配置
	 */
	private static AMapLocationClientOption mLocationOption = new AMapLocationClientOption();

	/**
	 * Meta-data name for the AMap key; setMetaData also passes values stored under this name to
	 * both AMap SDKs.
	 */
	private static final String AMAP_KEY = "com.amap.api.v2.apikey";
	private static final String JPUSH_KEY = "JPUSH_APPKEY";

	/**
	 * Static, so a fix received through any screen is visible to all; it stays null until the
	 * first successful location.
	 */
	private static String mAddr;

	/**
	 * One shared toast, so showErrorMsg can cancel the previous long toast before showing the next
	 * one.
	 */
	private static Toast mToast;


	/**
	 * 初始化地图
	 */
	private void initLocation() {
		// Reuses a client left by an earlier screen; only the first screen, or the first after
		// closeLocationClient, builds a new one with the application context.
		if (mLocationClient == null) {
			mLocationClient = new AMapLocationClient(getApplicationContext());
		}
		// The listener is replaced on each call, so the most recently created screen receives the
		// callbacks.
		mLocationClient.setLocationListener(this);
		mLocationOption.setLocationMode(AMapLocationClientOption.AMapLocationMode.Hight_Accuracy);
		mLocationOption.setNeedAddress(true);
		// With single-shot mode off and a 2000 ms interval, updates repeat until
		// closeLocationClient stops them.
		mLocationOption.setOnceLocation(false);
		mLocationOption.setWifiActiveScan(true);
		mLocationOption.setMockEnable(false);
		// 每2秒定位一次
		mLocationOption.setInterval(2000);
		mLocationClient.setLocationOption(mLocationOption);
		mLocationClient.startLocation();
	}

	/**
	 * Returns this instance, which is handy inside anonymous classes where "this" means the inner
	 * object.
	 */
	protected <T> BaseActivity getActivity() {
		return this;
	}

	@Override
	public void finish() {
		super.finish();
		// Called right after finish so the override applies to this closing: no enter animation,
		// and a fade-out for the leaving screen.
		overridePendingTransition(0, R.anim.fade_out);
	}

	/**
	 * Subclass hook, run last in onCreate after window setup and location start.
	 */
	public abstract void onIcCreate(Bundle savedInstanceState);

	@Override
	public void onBackPressed() {
		super.onBackPressed();
		overridePendingTransition(0, R.anim.fade_out);
	}

	public abstract void setRequestHeader(HttpURLConnection request);

	public abstract void redirectLogin();

	public abstract void clearUserData();

	protected String changeToJsonStr(Object obj) {
		Gson g = new Gson();
		return g.toJson(obj);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		// Orientation and the no-title feature are requested before super.onCreate, because
		// requestWindowFeature fails once content has been added.
		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);

		getWindow().setBackgroundDrawableResource(R.color.global_bg_color);
		if (Build.VERSION.SDK_INT > 9) {
			// permitAll lets disk and network work run on the main thread without StrictMode
			// penalties.
			StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().permitAll().build();
			StrictMode.setThreadPolicy(policy);
		}
		// 初始化定位
		initLocation();

		onIcCreate(savedInstanceState);
	}

	public String getAddress() {
		return mAddr;
	}

	/**
	 * Returns an empty string when no path has been saved.
	 */
	protected String getHeadPhotoLocalPath() {
		return getSharedPreferences(this).getString("XQ_LOCAL_HEAD_PHOTO", "");
	}

	protected String getHeadPhotoPath() {
		return getSharedPreferences(this).getString("XQ_HEAD_PHOTO", "");
	}

	public String getMessage(String messageId) {
		return MessageConfig.getInstance().getProperty(messageId);
	}

	public String getMessage(String messageId, String... args) {
		String message = MessageConfig.getInstance().getProperty(messageId);
		// Replaces {0}, {1} and so on with args; for example "Hi {0}" with "Ann" gives "Hi Ann".
		return MessageFormat.format(message, args);
	}

	/**
	 * 获取sharepreference
	 *
	 * @return
	 */
	public SharedPreferences getSharedPreferences(Context context) {
		// The context is used only on the first call; later calls return the cached instance
		// whatever context is passed.
		if (spf == null) {
			spf = PreferenceManager.getDefaultSharedPreferences(context);
		}
		return spf;
	}

	@Override
	public void onLocationChanged(AMapLocation amapLocation) {
		if (amapLocation != null) {
			// Error code 0 means success; the parts are joined with no separator, so province "P",
			// city "C", district "D" and empty street fields give "PCD".
			if (amapLocation.getErrorCode() == 0) {
				// 解析定位结果
				StringBuilder sbPoi = new StringBuilder(amapLocation.getProvince());
				sbPoi.append(amapLocation.getCity()).append(amapLocation.getDistrict())
						.append(amapLocation.getStreet()).append(amapLocation.getStreetNum());
				mAddr = sbPoi.toString();
			} else {
				Log.e("AmapError", "location Error, ErrCode:" + amapLocation.getErrorCode() + ", errInfo:"
						+ amapLocation.getErrorInfo());
			}
		}
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		// Defaults to false, so ordinary intents do not finish the screen.
		boolean shouldFinish = intent.getBooleanExtra(EXIT_FLG, false);
		if (shouldFinish) {
			finish();
		}
	}

	@Override
	public void onResultReceived(String result, String method) {}

	protected void openLocalFile(String filePath) {
		try {
			Intent intent = OpenFileIntent.getOpenFileIntent(this, filePath);
			if (intent != null) {
				// Calls super directly, which skips this class's fade-in override; a null intent
				// opens nothing and shows no message.
				super.startActivity(intent);
			}
		} catch (Exception e) {
			Log.e("open file", e.getMessage());
			Toast.makeText(getApplicationContext(), "抱歉，无法打开此类型文件", Toast.LENGTH_SHORT).show();
		}
	}

	/**
	 * 设置高德地图APIKEY
	 *
	 * @param amapKey
	 */
	protected void setAMapKey(String amapKey) {
		// Goes through setMetaData, which also passes the key to the location client and the map
		// initializer.
		setMetaData(AMAP_KEY, amapKey);
	}

	/**
	 * 设置本地路径
	 *
	 * @param headPhotoPath
	 */
	protected void setHeadPhotoLocalPath(String headPhotoPath) {
		// Writes through the default preferences rather than the spf cache; commit writes
		// synchronously before returning.
		SharedPreferences mySharedPreferences = PreferenceManager.getDefaultSharedPreferences(this);
		SharedPreferences.Editor editor = mySharedPreferences.edit();
		editor.putString("XQ_LOCAL_HEAD_PHOTO", headPhotoPath);
		editor.commit();
	}

	/**
	 * 设置路径
	 *
	 * @param headPhotoPath
	 */
	protected void setHeadPhotoPath(String headPhotoPath) {
		SharedPreferences mySharedPreferences = PreferenceManager.getDefaultSharedPreferences(this);
		SharedPreferences.Editor editor = mySharedPreferences.edit();
		editor.putString("XQ_HEAD_PHOTO", headPhotoPath);
		editor.commit();
	}

	/**
	 * 设置极光推送标签
	 *
	 * @param tagList
	 */
	protected void setJPush(List<String> tagList) {
		// 设置标签
		Set<String> tags = new HashSet<String>();
		// tagList must not be null; the HashSet drops duplicates before the fixed extra tag is
		// added.
		for (String tag : tagList) {
			tags.add(tag);
		}
		tags.add("耳冉");
		JPushInterface.setTags(getApplicationContext(), tags, new TagAliasCallback() {
			@Override
			public void gotResult(int code, String alias, Set<String> tags) {
				// A non-zero code means the tag update failed; the only effect is a short toast.
				if (code != 0) {
					Toast.makeText(getApplicationContext(), "设置标签失败，将无法接收特定消息", Toast.LENGTH_SHORT).show();
				}
			}
		});
	}

	/**
	 * 清除极光推送标签
	 */
	protected void clearJPush() {
		// 设置空标签
		Set<String> tags = new HashSet<String>();
		// Setting an empty set replaces every tag on this device, so targeted pushes stop.
		JPushInterface.setTags(getApplicationContext(), tags, new TagAliasCallback() {
			@Override
			public void gotResult(int code, String alias, Set<String> tags) {
				if (code != 0) {
					Toast.makeText(getApplicationContext(), "系统繁忙中，请稍候再试！", Toast.LENGTH_SHORT).show();
				}
			}
		});
	}

	/**
	 * 设置极光推送KEY
	 *
	 * @param jpushKey
	 */
	protected void setJPushKey(String jpushKey) {
		setMetaData(JPUSH_KEY, jpushKey);
	}

	public void closeLocationClient() {
		// Needs a live client, so call it only after initLocation and at most once before the next
		// onCreate; nulling the field makes the next initLocation build a new client.
		mLocationClient.stopLocation();
		mLocationClient.onDestroy();
		mLocationClient = null;
	}

	/**
	 * 设置JSONObject项目
	 *
	 * @param param
	 * @param key
	 * @param val
	 */
	protected void setJSONObjectItem(JSONObject param, String key, Object val) {
		try {
			// JSONObject.put throws JSONException for non-finite numbers; the caller's object is
			// then left without the key, and a toast is shown.
			param.put(key, val);
		} catch (JSONException e) {
			Toast.makeText(this, "系统繁忙中，请稍候再试！", Toast.LENGTH_LONG).show();
		}
	}


	/**
	 * @see SharedPreferences & userDto
	 * @param spKey
	 * @param userDto
	 */
	protected void setUserDto(String spKey, Object userDto) {
		SharedPreferences mySharedPreferences = PreferenceManager.getDefaultSharedPreferences(this);
		SharedPreferences.Editor editor = mySharedPreferences.edit();
		// The object is serialized to JSON by WSHelper.toJsonStr and stored under the caller's
		// key.
		editor.putString(spKey, WSHelper.toJsonStr(userDto));
		editor.commit();
	}

	/**
	 * 设置APP元素据
	 *
	 * @param name
	 * @param value
	 */
	protected void setMetaData(String name, String value) {
		try {
			// Looks up this app's own package with meta-data included; if that fails, showErrorMsg
			// shows the error and no SDK receives the key.
			ApplicationInfo appInfo = this.getPackageManager().getApplicationInfo(getPackageName(),
					PackageManager.GET_META_DATA);
			appInfo.metaData.putString(name, value);
			// 取得的元数据只是副本，高德的Key直接交给SDK
			if (AMAP_KEY.equals(name)) {
				AMapLocationClient.setApiKey(value);
				MapsInitializer.setApiKey(value);
			}
		} catch (PackageManager.NameNotFoundException e) {
			// 在这捕获一下例外
			showErrorMsg("严重错误！手机将无法使用地图定位和接收推送消息，请及时联系客服。");
		}
	}

	public String getMetaData(String name) {
		ApplicationInfo appInfo = null;
		try {
			appInfo = this.getPackageManager().getApplicationInfo(getPackageName(), PackageManager.GET_META_DATA);
		} catch (PackageManager.NameNotFoundException e) {
		}
		// Returns the string meta-data value for the name, or null when the manifest has no entry.
		return appInfo.metaData.getString(name);

	}

	/*
	 * <p>获取本应用的版本名称</p>
	 */
	public String getVersonName() {
		PackageInfo packageInfo = null;
		try {
			packageInfo = this.getPackageManager().getPackageInfo(getPackageName(), 0);
		} catch (PackageManager.NameNotFoundException e) {
		}
		// String.valueOf turns a null versionName into the text "null".
		return String.valueOf(packageInfo.versionName);
	}

	/**
	 * 系统数据更新时间
	 *
	 * @param updateDt
	 */
	protected void setTimestamp(String updateDt) {
		SharedPreferences mySharedPreferences = PreferenceManager.getDefaultSharedPreferences(this);
		SharedPreferences.Editor editor = mySharedPreferences.edit();
		// The value is stored under XQ_TIMESTAMP with a synchronous commit.
		editor.putString("XQ_TIMESTAMP", updateDt);
		editor.commit();
	}

	/**
	 * 设置文本框的提示语句
	 */
	protected void showErrHint(EditText et, String msg) {
		et.setHint(msg);
		// The hint, and so the red message, shows only while the field is empty.
		et.setHintTextColor(getResources().getColor(R.color.red));
	}

	/**
	 * 显示错误消息
	 */
	public void showErrorMsg(String message) {
		// Cancelling first stops long toasts from queuing when several errors arrive close
		// together.
		if (mToast != null) {
			mToast.cancel();
		}
		mToast = Toast.makeText(getApplicationContext(), message, Toast.LENGTH_LONG);
		mToast.setGravity(Gravity.CENTER, 0, 0);
		mToast.show();
	}

	/**
	 * 显示基本消息
	 */
	protected void showInfoMsg(String message) {
		// Uses the activity context and a fresh toast, with no cancelling or centring.
		Toast.makeText(this, message, Toast.LENGTH_LONG).show();
	}

	@Override
	public void startActivity(Intent intent) {
		super.startActivity(intent);
		// Every start from a subclass gets a fade-in for the new screen and a hold for this one.
		overridePendingTransition(R.anim.fade_in, R.anim.hold);
	}

	@Override
	public void startActivityForResult(Intent intent, int requestCode) {
		super.startActivityForResult(intent, requestCode);
		// Same transition as startActivity, so screens opened for a result animate in the same
		// way.
		overridePendingTransition(R.anim.fade_in, R.anim.hold);
	}
}
