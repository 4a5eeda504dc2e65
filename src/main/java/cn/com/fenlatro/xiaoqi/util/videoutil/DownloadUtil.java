/*
 * Downloads one URL with an HTTP GET on its own thread, started with start(), and writes the body
 * to a file in a given directory. Every listener callback is posted to a Handler on the main
 * looper, so callbacks run on the UI thread in the order they were posted. That order is
 * downloadStart once after a 200 reply, then throttled downloadProgress calls, then downloadEnd,
 * which follows both success and any caught exception. On failure the file is deleted, the error
 * is logged and a toast is shown before downloadEnd.
 */
package cn.com.fenlatro.xiaoqi.util.videoutil;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.widget.Toast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * 文件下载线程（HTTP GET），将文件保存到指定目录。
 * 监听器的各方法在主线程上调用。
 */
public class DownloadUtil extends Thread {

    private static final String TAG = "DownloadUtil";

    /** 通知下载进度的最短间隔（毫秒） */
    private static final long PROGRESS_INTERVAL_MS = 200;

    /** 保存目录 */
    private final String mLocalDirectory;

    /** 保存文件名 */
    private final String mFileName;

    /** 下载地址 */
    private final String mUrl;

    private final Context mContext;

    /**
     * Bound to the main looper, so posts made from this worker thread run on the UI thread.
     */
    private final Handler mHandler = new Handler(Looper.getMainLooper());

    /**
     * Volatile, so a listener set from another thread is seen here. Each callback copies it into a
     * local before the null check, so it can be replaced or cleared at any time.
     */
    private volatile OnDownloadListener mListener;

    /**
     * @param localDirectory 保存目录
     * @param fileName       保存文件名
     * @param url            下载地址
     * @param context        上下文
     */
    public DownloadUtil(String localDirectory, String fileName, String url, Context context) {
        mLocalDirectory = localDirectory;
        mFileName = fileName;
        mUrl = url;
        mContext = context;
    }

    public void setOnDownloadListener(OnDownloadListener listener) {
        mListener = listener;
    }

    @Override
    public void run() {
        // Built before the try so the catch block can delete the partial file.
        File dir = new File(mLocalDirectory);
        File file = new File(dir, mFileName);
        HttpURLConnection conn = null;
        boolean success = false;
        try {
            // The result of mkdirs is not checked. If the directory still does not exist,
            // FileOutputStream throws and the failure path runs.
            if (!dir.exists()) {
                dir.mkdirs();
            }
            conn = (HttpURLConnection) new URL(mUrl).openConnection();
            conn.setRequestMethod("GET");
            // A connect over 10 s, or any single read that stalls for over 30 s, throws and ends
            // as a failed download.
            conn.setConnectTimeout(10000);
            conn.setReadTimeout(30000);
            conn.connect();
            // Any status other than 200, for example 404 or 206, becomes an exception so it takes
            // the same failure path.
            if (conn.getResponseCode() != HttpURLConnection.HTTP_OK) {
                throw new Exception("responseCode:" + conn.getResponseCode());
            }
            // getContentLength returns -1 when the length is unknown.
            final int fileSize = conn.getContentLength();
            post(new Runnable() {
                @Override
                public void run() {
                    OnDownloadListener l = mListener;
                    if (l != null) {
                        l.downloadStart(fileSize);
                    }
                }
            });

            InputStream in = conn.getInputStream();
            OutputStream out = new FileOutputStream(file);
            try {
                byte[] buffer = new byte[8192];
                int len;
                int downloaded = 0;
                long lastNotified = 0;
                while ((len = in.read(buffer)) != -1) {
                    out.write(buffer, 0, len);
                    downloaded += len;
                    long now = System.currentTimeMillis();
                    // lastNotified starts at 0, so the first chunk is always reported. After that,
                    // at most one report goes out per 200 ms. Example: chunks at 0, 50, 120 and
                    // 210 ms are reported only at 0 and 210. The last bytes may never be reported,
                    // so listeners should rely on downloadEnd for completion.
                    if (now - lastNotified < PROGRESS_INTERVAL_MS) {
                        continue;
                    }
                    lastNotified = now;
                    // A snapshot of the running total for this post, since the loop keeps changing
                    // downloaded.
                    final int downloadedSize = downloaded;
                    post(new Runnable() {
                        @Override
                        public void run() {
                            OnDownloadListener l = mListener;
                            if (l != null) {
                                l.downloadProgress(downloadedSize);
                            }
                        }
                    });
                }
                out.flush();
            } finally {
                out.close();
                in.close();
            }
            // Reached only when the copy finished and both streams closed without an exception.
            success = true;
        } catch (Exception e) {
            Log.e(TAG, "download failed: " + mUrl, e);
            // 删除不完整的文件
            file.delete();
        } finally {
            if (conn != null) {
                conn.disconnect();
            }
        }

        final boolean downloaded = success;
        post(new Runnable() {
            @Override
            public void run() {
                // The application context is used so the toast does not depend on an activity that
                // may be gone by then.
                if (!downloaded && mContext != null) {
                    Toast.makeText(mContext.getApplicationContext(), "下载失败，请稍后再试", Toast.LENGTH_SHORT).show();
                }
                OnDownloadListener l = mListener;
                if (l != null) {
                    l.downloadEnd();
                }
            }
        });
    }

    private void post(Runnable r) {
        mHandler.post(r);
    }

    /**
     * 下载监听器（在主线程上调用）
     */
    public interface OnDownloadListener {

        /**
         * 下载开始
         *
         * @param fileSize 文件大小（字节），不明时为-1
         */
        void downloadStart(int fileSize);

        /**
         * 下载进度
         *
         * @param downloadedSize 已下载的大小（字节）
         */
        void downloadProgress(int downloadedSize);

        /**
         * 下载结束
         */
        void downloadEnd();
    }
}
