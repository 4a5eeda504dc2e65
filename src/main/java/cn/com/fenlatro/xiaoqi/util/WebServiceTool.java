/*
 * Sends one JSON POST request to a server address built from a saved base URL, a program id and a
 * method name, as a Runnable meant for a background thread. run shows a loading dialog on the UI
 * thread, checks connectivity and calls postRequest. postRequest calls postReqGetJsonObj, which
 * calls sendRequest with writeStream and readStream, then reads the reply's FT-XIAOQI_WS code to
 * choose a data string or "SYSTEM_ERR". The result and method name are handed to the listener on
 * the UI thread. One static AsyncToast is shared by every instance and shows error messages on
 * whichever activity was passed to the newest constructor.
 */
package cn.com.fenlatro.xiaoqi.util;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.util.Log;
import android.view.Gravity;
import android.widget.Toast;

import cn.com.fenlatro.webservice.common.dto.WsVerDto;
import cn.com.fenlatro.xiaoqi.activity.BaseActivity;
import cn.com.fenlatro.xiaoqi.view.LoadingDialog;
import cn.com.fenlatro.xiaoqi.ws.WSHelper;

import com.google.gson.reflect.TypeToken;

import java.io.BufferedReader;
import java.io.DataOutputStream;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * webservice工具类
 */
public class WebServiceTool implements Runnable {

    private static final String TAG = "WebServiceTool";

    private BaseActivity mActivity;
    private JSONObject   mParam;
    private String       mMethod;
    private String       mPrgId;
    /**
     * Written on the worker thread by run and read inside the runnable that run posts to the UI
     * thread, which hands it to the listener.
     */
    private String       mResult;
    private boolean      mHasException;
    /**
     * Set by interrupt from any thread; run checks it only before and after the request, so it
     * never aborts a connection already in progress.
     */
    private boolean      mIsInterrupted;
    /**
     * Must be set through setProgressDialogAvailable before run starts, because run shows the
     * dialog at its first step.
     */
    private boolean      mIsProgressDialogAvailable = true;
    /**
     * Created lazily on first show and reused for every later show and dismiss of this instance.
     */
    private LoadingDialog mProgressDialog;
    private OnResultReceivedListener mListener;

    /**
     * 异步toast，在界面线程上弹出
     */
    private static AsyncToast mAsyncToast = new AsyncToast();

    public WebServiceTool(BaseActivity activity, JSONObject param, String prgId, String method) {
        mActivity= activity;
        mParam= param;
        mPrgId = prgId;
        mMethod= method;
        // Rebinds the shared static toast, so messages from any instance appear on the activity
        // given to the most recent constructor.
        mAsyncToast.setActivity(activity);
    }

    /**
     * 提交数据，HTTP协议。
     *
     * @param param   参数
     * @return 结果，null表示错误
     */
    public String postHttpsRequest(BaseActivity activity, JSONObject param, String prgId, String method) {
        // Passes true as httpsFlg, goes straight to the five-argument postRequest and skips the
        // null checks done by the four-argument overload.
        return postRequest(activity, param, prgId, method, true);
    }

    /**
     * 提交请求，如果发送失败则返回null。
     *
     * @param param   参数
     * @param prgId   接口对应的APP_ID
     * @param method  调用的方法名
     * @return 结果，null表示错误
     */
    @SuppressLint("DefaultLocale")
    private JSONObject postReqGetJsonObj(BaseActivity activity, JSONObject param, String prgId, String method,
            boolean httpsFlg) {

        StringBuilder sbPostUrl= new StringBuilder();
        //最新的服务器地址url
        BaseActivity.serverUrl = activity.getSharedPreferences(activity).getString("serverUrl","http://www.campus-portal.example");
        sbPostUrl.append(BaseActivity.serverUrl);
        sbPostUrl.append("/").append(prgId).append("/")
                .append(prgId.substring(0, 1).toUpperCase())
                .append(prgId.substring(1)).append(".").append(method).append(".json");

        // A null result means sendRequest already showed a toast; a reply that is not valid JSON
        // is also turned into null here.
        String result= sendRequest(sbPostUrl.toString(), param.toString());

        JSONObject object= null;
        if (result != null) {
            try {
                object= new JSONObject(result);
            } catch (JSONException e) {
                // do nothing
            }
        }
        return object;
    }

    /**
     * Returns the response body, or null after posting a toast when the status is not 200 or
     * anything throws; the connection is always disconnected in finally.
     */
    private String sendRequest(String httpUrl, String jsonStr) {

        Log.d(TAG, "**************调用的接口地址为**************" + httpUrl);
        Log.d(TAG, "**************请求发送的数据为**************"+jsonStr);
        HttpURLConnection connection= null;

        try {
            URL url= new URL(httpUrl);
            Log.i(TAG, "url:" + httpUrl);
            connection= (HttpURLConnection)url.openConnection();
            connection.setDoOutput(true);
            connection.setDoInput(true);
            connection.setRequestMethod("POST");
            connection.setUseCaches(false);
            connection.setInstanceFollowRedirects(true);
            connection.setRequestProperty("Connection", "Keep-Alive");
            connection.setRequestProperty("Content-Type", "application/json");
            connection.setRequestProperty("Charset", "UTF-8");

            // All headers, including the activity's own ones and the token read from preferences
            // (empty if none is saved), must be set before connect.
            mActivity.setRequestHeader(connection);
            connection.setRequestProperty("XQ_TOKEN", mActivity.getSharedPreferences(mActivity).getString("XQ_TOKEN", ""));

            connection.connect();

            // The body is written only after connect; writeStream closes the output stream once
            // the bytes are sent.
            writeStream(connection.getOutputStream(), jsonStr);

            // Any status other than 200, including redirects that are not followed and error
            // codes, gives null without reading the body.
            if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
                Log.i(TAG, "responseCode:" + connection.getResponseCode());
                mAsyncToast.setMsg("网络连接错误！");
                mActivity.runOnUiThread(mAsyncToast);

                return null;
            }

            String result= readStream(connection.getInputStream());
            Log.d(TAG, "========返回的结果的为========"+result);
            return result;
        } catch (Exception e) {
            // Covers bad URLs, I/O failures and encoding errors alike; the request is then
            // reported as null to postReqGetJsonObj.
            mAsyncToast.setMsg("系统繁忙中，请稍候再试！");
            mActivity.runOnUiThread(mAsyncToast);
            Log.e(TAG, e.getMessage(), e);
        } finally {
            if(connection != null) {
                connection.disconnect();
            }
        }
        return null;

    }

    /**
     * 写入输出流
     *
     * @param outStream
     * @param jsonStr   请求的json串
     * @throws Exception
     */
    private void writeStream(OutputStream outStream, String jsonStr) throws Exception {
        Log.d(TAG, "**************客户端发送数据开始**************");
        DataOutputStream out= null;
        try {
            out= new DataOutputStream(outStream);

            // The JSON text is encoded as UTF-8 to match the Charset header; closing the wrapper
            // also closes the connection's output stream.
            byte[] content= jsonStr.getBytes("UTF-8");
            out.write(content, 0, content.length);
            out.flush();
        } finally {
            if (out != null) {
                out.close();
            }
        }

        Log.d(TAG, "**************客户端发送数据结束**************");
    }

    /**
     * 读取输入流
     */
    private String readStream(InputStream inputStream) throws Exception {

        StringBuilder sbResult= new StringBuilder();
        Log.d(TAG, "**************客户端读取数据开始**************");
        BufferedReader reader = null;
        try {
            // readLine drops line breaks, so a multi-line reply is joined into one line; this does
            // not change the meaning of JSON text.
            reader = new BufferedReader(new InputStreamReader(inputStream, "UTF-8"));

            String line;
            while ((line= reader.readLine()) != null) {
                sbResult.append(line);
                Log.d(TAG, "line=" + line);
            }
        } finally {
            if (reader != null) {
                reader.close();
            }
        }
        Log.d(TAG, "**************客户端读取数据结束**************");
        return sbResult.toString();
    }

    /**
     * 提交请求，如果发送失败则返回SYSTEM_ERR。
     *
     * @param param   参数
     * @param prgId   接口对应的APP_ID
     * @param method  调用的方法名
     * @return 结果，SYSTEM_ERR表示错误
     */
    private String postRequest(BaseActivity activity, JSONObject param, String prgId, String method) {
        String retStr;
        // Any null argument gives "SYSTEM_ERR" without a network call; run always comes through
        // here.
        if (activity != null && param != null && prgId != null && method != null) {
            retStr = postRequest(activity, param, prgId, method, false);
        } else {
            Log.e("xq_error", "非法调用，参数不全！");
            retStr = "SYSTEM_ERR";
        }
        return retStr;
    }

    /**
     * 提交请求，如果发送失败则返回SYSTEM_ERR。
     *
     * @param param   参数
     * @param prgId   接口对应的APP_ID
     * @param method  调用的方法名
     * @return 结果，SYSTEM_ERR表示错误
     */
    private String postRequest(BaseActivity activity, JSONObject param, String prgId, String method, boolean httpsFlg) {
        String retJsonStr = null;

        // Return rules: no JSON reply gives "SYSTEM_ERR", no FT-XIAOQI_WS code gives "SYSTEM_ERR"
        // plus a toast, a JSON read error gives null plus a toast, and other codes are handled
        // below.
        JSONObject result = postReqGetJsonObj(activity, param, prgId, method, httpsFlg);

        if (result != null) {
            try {
                int resultCd;
                //网络异常处理
                if (result.has("FT-XIAOQI_WS")) {
                    resultCd = result.getInt("FT-XIAOQI_WS");

                    // The server message is toasted whenever present, whatever the code, before
                    // the code is examined.
                    if (result.has("FT-XIAOQI_MESSAGE")) {
                        mAsyncToast.setMsg(result.getString("FT-XIAOQI_MESSAGE"));
                        activity.runOnUiThread(mAsyncToast);
                    }
                    // 请求未能到达后台，此情况出现在接收不到数据或出现异常
                    if (resultCd == 0) {
                        retJsonStr = "SYSTEM_ERR";
                    } else if (resultCd == 3) {
                        //session过期
                        activity.clearUserData();
                        // Code 3 clears the stored user data and opens the login screen, and the
                        // caller still receives "SYSTEM_ERR".
                        activity.redirectLogin();
                        retJsonStr = "SYSTEM_ERR";
                    } else if (resultCd == 4) {
                        //强制升级,跳入手机内置浏览器，下载App，然后重新安装
                        Intent intentUrl = new Intent();
                        intentUrl.setAction(Intent.ACTION_VIEW);
                        // Code 4 reads the version info from FT-XIAOQI_WS_DATA; its releaseUrl is
                        // opened in a browser.
                        retJsonStr = result.getString("FT-XIAOQI_WS_DATA");
                        WsVerDto wsVerDto = (WsVerDto) WSHelper.getResData(retJsonStr, new TypeToken<WsVerDto>() {
                        }.getType());
                        String uriStr = wsVerDto.releaseUrl;
                        Uri content_url;
                        if (uriStr.startsWith("http://") || uriStr.startsWith("https://")) {
                            content_url = Uri.parse(uriStr);
                        } else {
                            content_url = Uri.parse("http://" + uriStr);
                        }
                        intentUrl.setData(content_url);

                        // Resets the server address both in the static field and in preferences,
                        // because postReqGetJsonObj reloads it from preferences on every request.
                        BaseActivity.serverUrl = "http://www.campus-portal.example";
                        SharedPreferences spf = mActivity.getSharedPreferences(mActivity);
                        SharedPreferences.Editor editor = spf.edit();
                        editor.putString("serverUrl", "http://www.campus-portal.example");
                        editor.commit();

                        // The browser is started before this activity finishes; the caller still
                        // gets "SYSTEM_ERR".
                        mActivity.startActivity(intentUrl);
                        mActivity.finish();
                        retJsonStr = "SYSTEM_ERR";
                    } else if (result.has("FT-XIAOQI_WS_DATA")) {
                        // Any other code returns the data string unchanged; if the key is missing
                        // the result stays null.
                        retJsonStr = result.getString("FT-XIAOQI_WS_DATA");
                    }

                } else {
                    mAsyncToast.setMsg("系统繁忙中，请稍候再试！");
                    activity.runOnUiThread(mAsyncToast);
                    retJsonStr = "SYSTEM_ERR";
                }
            } catch (JSONException e) {
                // 解析错误
                mAsyncToast.setMsg("系统繁忙中，请稍候再试！");
                activity.runOnUiThread(mAsyncToast);
                Log.e("xq-error", e.getMessage(), e);
                // A malformed envelope returns null rather than "SYSTEM_ERR", so listeners can
                // receive either value on failure.
                retJsonStr = null;
            }
        } else {
            retJsonStr = "SYSTEM_ERR";
        }
        return retJsonStr;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public final void run() {

        //在主线程运行对话框
        mActivity.runOnUiThread(new Runnable() {

            @Override
            public void run() {
                showProgressDialog();
            }
        });

        // The show runnable is posted first, so a dismiss posted here or below runs after it on
        // the UI thread.
        if (mIsInterrupted) {
            mActivity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    dismissProgressDialog();
                }
            });
        } else if (!isConnectNet(mActivity)) {
            mAsyncToast.setMsg("似乎已断开与互联网的连接。");
            mActivity.runOnUiThread(mAsyncToast);
            mActivity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    dismissProgressDialog();
                }
            });
        } else {
            try {
                // Runs the whole network exchange on the calling thread, so run must not be called
                // on the UI thread.
                mResult= postRequest(mActivity, mParam, mPrgId, mMethod);

                // Interrupting after the request has started only dismisses the dialog early; the
                // finally block below still delivers the result.
                if (mIsInterrupted) {
                    // 终止提交后，dialog不能及时消失
                    mActivity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            dismissProgressDialog();
                        }
                    });
                }
                // Returning still runs the finally block, which is where the listener receives a
                // normal result.
                return;
            } catch (Exception e) {
                mResult= "SYSTEM_ERR";
                // Clearing the method name stops the finally block from calling the listener after
                // an exception.
                mMethod= null;
                mHasException= true;
            } finally {
                // The runnable reads the fields when it runs on the UI thread: it shows a long
                // centred toast after an exception, dismisses the dialog, then reports the result
                // when a method name and listener exist.
                mActivity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (mHasException) {
                            Toast toast = Toast.makeText(mActivity, "系统繁忙中，请稍候再试！", Toast.LENGTH_LONG);
                            toast.setGravity(Gravity.CENTER, 0, 0);
                            toast.show();
                        }
                        dismissProgressDialog();
                        if (mMethod != null && mListener != null) {
                            mListener.onResultReceived(mResult, mMethod);
                        }
                    }
                });
            }
        }

    }

    /**
     * 设置ProgressDialog是否可用，如果不显示progress圈时设为false。
     *
     * @param flag ProgressDialog是否可用
     */
    public void setProgressDialogAvailable(boolean flag) {
        mIsProgressDialogAvailable= flag;
    }

    /**
     * 显示ProgressDialog
     */
    public void showProgressDialog() {
        // When disabled, no dialog is ever created, and dismissProgressDialog then does nothing.
        if (mIsProgressDialogAvailable) {
            if (mProgressDialog == null) {
                mProgressDialog = new LoadingDialog(mActivity);
                mProgressDialog.setCanceledOnTouchOutside(false);
            }
            mProgressDialog.show();
        }
    }

    /**
     * 关闭ProgressDialog
     */
    public void dismissProgressDialog() {
        // Safe to call repeatedly or before any dialog exists; it dismisses only a dialog that is
        // showing.
        if (mProgressDialog != null && mProgressDialog.isShowing()) {
            mProgressDialog.dismiss();
        }
    }

    /**
     * 请求监听
     *
     */
    public static interface OnResultReceivedListener {
        /**
         * 收到提交结果
         *
         * @param result 提交结果
         * @param method 调用方法名
         */
        public void onResultReceived(String result, String method);
    }

    /**
     * 设置请求监听器
     *
     * @param listener 要设置的监听器
     */
    public void setOnResultReceivedListener(OnResultReceivedListener listener) {
        mListener= listener;
    }

    /**
     * 终止提交
     */
    public void interrupt() {

        // Only sets the flag; run reads it at its next check.
        mIsInterrupted= true;
    }

    /**
     * 判断是否有网络
     *
     * @param context: 上下文对象
     * @return true 可以连接网络 , false不能连接网络
     */
    private boolean isConnectNet(Context context) {
        // A null context, or no active network, gives false; otherwise the active network's
        // availability decides.
        boolean result= false;
        if (context != null ){
            ConnectivityManager connMgr= (ConnectivityManager) context
                    .getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo networkInfo= connMgr.getActiveNetworkInfo();
            if (networkInfo != null) {
                result= networkInfo.isAvailable();
            }
        }
        return result;
    }
}
