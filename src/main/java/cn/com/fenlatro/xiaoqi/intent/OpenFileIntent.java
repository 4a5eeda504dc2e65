package cn.com.fenlatro.xiaoqi.intent;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.webkit.MimeTypeMap;

import java.io.File;
import java.util.Locale;

/**
 * 用其他应用打开文件的Intent
 */
public class OpenFileIntent {

    private static final String ANY_TYPE = "*/*";

    private OpenFileIntent() {
    }

    /**
     * 取得打开文件的Intent（ACTION_VIEW），MIME类型由扩展名决定。
     *
     * @param context 上下文
     * @param path    本地文件路径（也可以是http(s)地址）
     * @return Intent，path为空时为null
     */
    public static Intent getOpenFileIntent(Context context, String path) {
        if (path == null || path.length() == 0) {
            return null;
        }
        Uri uri;
        String lower = path.toLowerCase(Locale.US);
        if (lower.startsWith("http://") || lower.startsWith("https://")) {
            uri = Uri.parse(path);
        } else {
            uri = Uri.fromFile(new File(path));
        }
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.addCategory(Intent.CATEGORY_DEFAULT);
        // Lets the intent be started from a non-activity context.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.setDataAndType(uri, getMimeType(path));
        return intent;
    }

    /**
     * 由扩展名取得MIME类型，不明时为"*&#47;*"
     */
    private static String getMimeType(String path) {
        // Keeps only the last path segment and drops any query. For example, "a/b.PDF?x=1" becomes
        // "b.PDF" and then extension "pdf".
        String name = path.substring(path.lastIndexOf('/') + 1);
        int query = name.indexOf('?');
        if (query >= 0) {
            name = name.substring(0, query);
        }
        int dot = name.lastIndexOf('.');
        // A name without a dot, such as "README", gets the generic type.
        if (dot < 0) {
            return ANY_TYPE;
        }
        String ext = name.substring(dot + 1).toLowerCase(Locale.US);
        String mime = MimeTypeMap.getSingleton().getMimeTypeFromExtension(ext);
        return mime == null ? ANY_TYPE : mime;
    }
}
