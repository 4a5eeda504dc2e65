/*
 * QR code scanning screen. CameraManager is initialised in onCreate. The camera opens once the
 * preview surface exists, either in surfaceCreated or in onResume, and a CaptureActivityHandler is
 * created for that session. onPause stops the handler and closes the camera. handleDecode acts
 * only on the first result: in asset mode the text goes to an asset class loaded by name, http or
 * https links open in a viewer, and other text goes to CommonScanContent. The scanner then
 * finishes.
 */
package cn.com.fenlatro.xiaoqi.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Vibrator;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.Window;
import android.widget.ImageButton;
import android.widget.TextView;
import android.widget.Toast;

import cn.com.fenlatro.xiaoqi.camera.CameraManager;
import cn.com.fenlatro.xiaoqi.decoding.CaptureActivityHandler;
import cn.com.fenlatro.xiaoqi.decoding.InactivityTimer;
import cn.com.fenlatro.xiaoqi.util.MessageConfig;
import cn.com.fenlatro.xiaoqi.util.StringUtil;
import cn.com.fenlatro.xiaoqi.view.ViewfinderView;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.Result;

import java.io.IOException;
import java.text.MessageFormat;
import java.util.Vector;

/**
 *
 * 二维码扫描
 *
 */
public class CommonScan extends Activity implements SurfaceHolder.Callback {

	/**
	 * 资产扫描入口
	 */
	public static final String IS_ASSET_FLG = "isAssetFlg";
	/**
	 * 资产编号
	 */
	public static final String INTENT_KEY_ASSET_INFO = "assetInfo";

	/**
	 * 内容扫描
	 */
	public static final String INTENT_KEY_CONTENT = "content";

	/**
	 * 震动时间
	 */
	public static final long VIBRATE_DURATION = 200L;
	/**
	 * 声音值
	 */
	public static final float BEEP_VOLUME = 0.10f;

	/**
	 * Created in initCamera after the driver opens and set to null in onPause, so each resume gets
	 * a fresh one.
	 */
	private CaptureActivityHandler mHandler;
	private ViewfinderView mViewfinderView;

	/**
	 * True between surfaceCreated and surfaceDestroyed. onResume uses it to decide whether to open
	 * the camera at once or wait for the callback.
	 */
	private boolean mHasSurface;
	private Vector<BarcodeFormat> mDecodeFormats;
	private String mCharacterSet;
	private InactivityTimer mInactivityTimer;

	private boolean mVibrate;

	/**
	 * Never reset, so once one result is handled this instance ignores every later decode.
	 */
	private boolean mIsScanFinished;

	// 后退按钮
	private ImageButton mibBackOrMenu;

	private TextView mtvTitle;

	/**
	 * Taken from the IS_ASSET_FLG extra; only the value "1" selects the asset path.
	 */
	private String mIsAssetFlg;

	private final String URI_HTTP = "http";
	private final String URI_HTTPS = "https";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);
		setContentView(R.layout.common_scan);

		// 初始化 CameraManager
		CameraManager.init(getApplication());

		initView(savedInstanceState);
		initData(savedInstanceState);

	}

	public void initData(Bundle savedInstanceState) {
		mIsAssetFlg = getIntent().getStringExtra(IS_ASSET_FLG);

	}

	/**
	 * 处理二维码信息
	 *
	 * @param obj
	 */
	private void dealwithmessage(Result obj) {
		if (StringUtil.isEquals(mIsAssetFlg, "1")) {
			// 获取二维码的信息
			String text = obj.getText();
			// 使用完整包名启动类
			Class<?> cls = null;
			try {
				// The class is loaded by its full name. If it is missing, the error dialog is
				// shown and cls stays null.
				cls = Class.forName("cn.com.fenlatro.xiaoqi.bis.tea.AT0030");
			} catch (ClassNotFoundException e) {
				showErrorMsg("SYSTEM_ERR");
			}

			Intent intent = new Intent(this, cls);
			intent.putExtra(INTENT_KEY_ASSET_INFO, text);
			startActivity(intent);

		} else {

			String text = obj.getText();
			Uri uri_top = Uri.parse(text);
			String scheme = uri_top.getScheme();

			// 如果是网址
			if (StringUtil.isEquals(scheme, URI_HTTP) || StringUtil.isEquals(scheme, URI_HTTPS)) {
				Intent it_top = new Intent(Intent.ACTION_VIEW, uri_top);
				try {
					startActivity(it_top);
				} catch (Exception e) {
					// If no app can open the link, the screen is closed.
					finish();
				}
			} else {
				// 显示二维码的文本内容
				Intent intent = new Intent(this, CommonScanContent.class);
				intent.putExtra(INTENT_KEY_CONTENT, text);
				startActivity(intent);
			}
		}
		// Runs after every branch, so the scanner closes once it has handed off the result.
		finish();
	}

	public void initView(Bundle savedInstanceState) {
		mViewfinderView = (ViewfinderView) findViewById(R.id.viewfinder_view);
		mHasSurface = false;
		mInactivityTimer = new InactivityTimer(this);

		mibBackOrMenu = (ImageButton) findViewById(R.id.ibBackOrMenu);
		mibBackOrMenu.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				onBackPressed();
			}
		});

		mtvTitle = (TextView) findViewById(R.id.tvTitle);
		mtvTitle.setText(getResources().getString(R.string.common_scan_title));
	}

	@Override
	protected void onResume() {
		super.onResume();
		SurfaceView surfaceView = (SurfaceView) findViewById(R.id.preview_view);
		SurfaceHolder surfaceHolder = surfaceView.getHolder();
		if (mHasSurface) {
			// The activity was paused but not stopped, so the surface still exists. Therefore
			// surfaceCreated() won't be called, so init the camera here.
			initCamera(surfaceHolder);
		} else {
			// Install the callback and wait for surfaceCreated() to init the camera.
			surfaceHolder.addCallback(this);
			// Camera preview surfaces need this buffer type on older platform versions; newer ones
			// set it on their own.
			surfaceHolder.setType(SurfaceHolder.SURFACE_TYPE_PUSH_BUFFERS);
		}
		// Reset on each resume, so the handler built in initCamera receives null formats and a
		// null character set.
		mDecodeFormats = null;
		mCharacterSet = null;
		mVibrate = true;
	}

	@Override
	protected void onPause() {
		super.onPause();
		if (mHandler != null) {
			// The handler is stopped and dropped before closeDriver releases the camera, and the
			// next resume builds a new one.
			mHandler.quitSynchronously();
			mHandler = null;
		}
		CameraManager.get().closeDriver();
	}

	@Override
	protected void onDestroy() {
		if (mInactivityTimer != null) {
			mInactivityTimer.shutdown();
		}
		super.onDestroy();
	}

	public void handleDecode(Result result, Bitmap barcode) {
		if (!mIsScanFinished) {
			mIsScanFinished = true;
			mInactivityTimer.onActivity();
			playBeepSoundAndVibrate();
			String resultString = result.getText();
			// Empty decoded text shows the message "_0015" in a dialog. mIsScanFinished is already
			// true, so the screen will not handle a second scan.
			if ("".equals(resultString)) {
				this.showErrorMsg(getMessage("_0015"));
			} else {
				Toast.makeText(getApplicationContext(), "正在读取信息，请稍候", Toast.LENGTH_LONG).show();
				dealwithmessage(result);
			}
		}
	}

	private void initCamera(SurfaceHolder surfaceHolder) {
		try {
			CameraManager.get().openDriver(surfaceHolder);
		} catch (IOException ioe) {
			// If the camera fails to open, no handler is created, so nothing is decoded and no
			// error is shown.
			return;
		} catch (RuntimeException e) {
			return;
		}
		if (mHandler == null) {
			mHandler = new CaptureActivityHandler(CommonScan.this, mDecodeFormats, mCharacterSet);
		}
	}

	@Override
	public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {

	}

	@Override
	public void surfaceCreated(SurfaceHolder holder) {
		// The guard stops a repeated callback from opening the camera a second time.
		if (!mHasSurface) {
			mHasSurface = true;
			initCamera(holder);
		}
	}

	@Override
	public void surfaceDestroyed(SurfaceHolder holder) {
		// Cleared so that the next onResume waits for surfaceCreated before opening the camera.
		mHasSurface = false;

	}

	public ViewfinderView getViewfinderView() {
		return mViewfinderView;
	}

	public Handler getHandler() {
		return mHandler;
	}

	public void drawViewfinder() {
		mViewfinderView.drawViewfinder();

	}

	private void playBeepSoundAndVibrate() {
		// mVibrate is set to true on every resume, so each handled scan vibrates for
		// VIBRATE_DURATION, which is 200 ms.
		if (mVibrate) {
			Vibrator vibrator = (Vibrator) getSystemService(VIBRATOR_SERVICE);
			vibrator.vibrate(VIBRATE_DURATION);
		}
	}

	private void showErrorMsg(String message) {
		// This screen does not extend BaseActivity, so errors appear in a dialog here rather than
		// a toast.
		Dialog alertDialog = new AlertDialog.Builder(this).setMessage(message).create();
		alertDialog.show();
	}

	private String getMessage(String messageId, String... args) {
		String message = MessageConfig.getInstance().getProperty(messageId);
		return MessageFormat.format(message, args);
	}
}
