/*
 * Uploads one file as a single multipart/form-data part on its own thread and publishes the
 * outcome through volatile fields. A caller starts the thread and polls getResponseCode() until it
 * is non-zero. It then reads getTempFilePath(), which is set only when the server answers 200.
 * disConnect() may be called from another thread. It sets the cancel flag, which run() checks
 * before sending and between chunks, and closes the connection. A cancelled upload always ends
 * with -1.
 */
package cn.com.fenlatro.xiaoqi.util;

import android.util.Log;

import java.io.BufferedReader;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.UUID;

/**
 * 文件上传线程（multipart/form-data POST）。
 * 上传结束后getResponseCode()返回HTTP响应码（出错时为-1，上传中为0），
 * getTempFilePath()返回服务器返回的临时文件路径。
 */
public class UploadUtil extends Thread {

    private static final String TAG = "UploadUtil";

    private static final String LINE_END = "\r\n";

    private static final String PREFIX = "--";

    /** 上传失败 */
    public static final int RESPONSE_ERROR = -1;

    /** 要上传的本地文件 */
    private final String mFilePath;

    /** 上传地址 */
    private final String mUploadUrl;

    /** 响应码，0表示上传还未结束 */
    private volatile int mResponseCode = 0;

    /** 服务器上的临时文件路径 */
    private volatile String mTempFilePath;

    private volatile HttpURLConnection mConnection;

    private volatile boolean mIsCanceled;

    /**
     * @param filePath  要上传的本地文件路径
     * @param uploadUrl 上传地址，如 serverUrl + "/UploadServlet"
     */
    public UploadUtil(String filePath, String uploadUrl) {
        mFilePath = filePath;
        mUploadUrl = uploadUrl;
    }

    @Override
    public void run() {
        // A random boundary, so it will not match bytes in the file content.
        String boundary = UUID.randomUUID().toString();
        File file = new File(mFilePath);
        HttpURLConnection conn = null;
        int code = RESPONSE_ERROR;
        try {
            conn = (HttpURLConnection) new URL(mUploadUrl).openConnection();
            // Published so that disConnect() on another thread can close this connection.
            mConnection = conn;
            // A cancel that arrived while connecting stops here. The return still passes through
            // finally, which stores -1.
            if (mIsCanceled) {
                return;
            }
            conn.setDoInput(true);
            conn.setDoOutput(true);
            conn.setUseCaches(false);
            conn.setConnectTimeout(10000);
            conn.setReadTimeout(60000);
            // Streams the body in 8 KB chunks, so the whole file is never buffered in memory and
            // no length is needed up front.
            conn.setChunkedStreamingMode(8192);
            conn.setRequestMethod("POST");
            conn.setRequestProperty("Connection", "Keep-Alive");
            conn.setRequestProperty("Charset", "UTF-8");
            conn.setRequestProperty("Content-Type", "multipart/form-data; boundary=" + boundary);

            DataOutputStream out = new DataOutputStream(conn.getOutputStream());
            StringBuilder head = new StringBuilder();
            // The part header: the "--" delimiter line, disposition with field name "file" and the
            // local file name, content type, then a blank line before the raw bytes.
            head.append(PREFIX).append(boundary).append(LINE_END);
            head.append("Content-Disposition: form-data; name=\"file\"; filename=\"").append(file.getName())
                    .append("\"").append(LINE_END);
            head.append("Content-Type: application/octet-stream").append(LINE_END);
            head.append(LINE_END);
            out.write(head.toString().getBytes("UTF-8"));

            InputStream in = new FileInputStream(file);
            try {
                byte[] buffer = new byte[8192];
                int len;
                while ((len = in.read(buffer)) != -1) {
                    // Cancellation is checked once per chunk of up to 8 KB.
                    if (mIsCanceled) {
                        return;
                    }
                    out.write(buffer, 0, len);
                }
            } finally {
                in.close();
            }
            // The closing delimiter has "--" after the boundary and ends the multipart body.
            out.write((LINE_END + PREFIX + boundary + PREFIX + LINE_END).getBytes("UTF-8"));
            out.flush();
            out.close();

            // Reading the code completes the request and waits for the server's reply.
            int responseCode = conn.getResponseCode();
            if (responseCode == HttpURLConnection.HTTP_OK) {
                // Other status codes leave the temp path null, but the code is still reported.
                mTempFilePath = readResponse(conn.getInputStream());
            }
            Log.d(TAG, "upload " + mFilePath + " responseCode:" + responseCode + " tempFilePath:" + mTempFilePath);
            code = responseCode;
        } catch (Exception e) {
            // Any failure, including a missing file or a bad URL, leaves code at -1.
            Log.e(TAG, "upload failed: " + mFilePath, e);
        } finally {
            if (conn != null) {
                conn.disconnect();
            }
            // 最后设定响应码，等待方看到非0时临时路径已设定
            mResponseCode = mIsCanceled ? RESPONSE_ERROR : code;
        }
    }

    private String readResponse(InputStream inputStream) throws Exception {
        StringBuilder sb = new StringBuilder();
        BufferedReader reader = new BufferedReader(new InputStreamReader(inputStream, "UTF-8"));
        try {
            String line;
            while ((line = reader.readLine()) != null) {
                sb.append(line);
            }
        } finally {
            reader.close();
        }
        // Response lines are joined without separators and trimmed, so a one-line path comes back
        // as-is.
        return sb.toString().trim();
    }

    /**
     * @return HTTP响应码，上传中为0，出错或取消时为-1
     */
    public int getResponseCode() {
        return mResponseCode;
    }

    /**
     * @return 服务器返回的临时文件路径
     */
    public String getTempFilePath() {
        return mTempFilePath;
    }

    /**
     * 取消上传
     */
    public void disConnect() {
        // Set before closing, so when the close makes run() fail, finally still records -1.
        mIsCanceled = true;
        HttpURLConnection conn = mConnection;
        if (conn != null) {
            conn.disconnect();
        }
    }
}
