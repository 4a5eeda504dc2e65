/*
 * Builds the app's storage paths under an "xqCloud" folder on external storage and offers small
 * file helpers: recursive delete, Base64 reading, MIME lookup, directory creation and size
 * formatting. Every path getter starts a new StringBuilder from getRootPath, adds a second-level
 * folder (Library, tmp or Documents) through setSecondLevelDirectory, then appends further
 * segments, so no builder is shared between calls. Each returned path ends with a separator. A
 * null uid becomes the "visiter" folder, and a non-null oid adds one more level ahead of the uid.
 */
package cn.com.fenlatro.xiaoqi.util;

import android.os.Environment;
import android.util.Base64;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.FileNameMap;
import java.net.URLConnection;

public class FileUtil {

    private static final String ROOT = "xqCloud";

    private static final String LIBRARY = "Library";

    private static final String CACHES = "Caches";

    private static final String TEMP = "tmp";

    private static final String DOCUMENTS = "Documents";

    private static final String DOWNLOAD = "download";

    private static final String VISITER_ID = "visiter";

    private static final String DOC = "doc";

    private static final String IMAGE = "image";

    private static final String IMAGE_THUMB = "imagethumbdata";

    private static final String VIDEO = "video";

    private static final String VIDEO_THUMB = "videothumbdata";

    /**
     * Removes the whole tmp tree, which holds every folder the getTemp* methods return, including
     * the tmp folder itself.
     */
    public static void clearCache() {
        File directory = new File(FileUtil.getTempPath().toString());

        if (directory.exists()) {
            delete(directory);
        }
    }

    /**
     * 递归删除目录下的所有文件和子目录下所有文件
     * 
     * @param directory
     *            要删除的目录或文件
     */
    public static void delete(File directory) {

        // Children are deleted before their directory because File.delete does not remove a
        // non-empty directory. Failed deletes are ignored.
        if (directory != null) {
            if (directory.isDirectory()) {
                // 递归删除目录中的子目录下
                File[] childFile = directory.listFiles();

                if (childFile.length == 0) {
                    directory.delete();
                    return;
                }

                for (File file : childFile) {
                    delete(file);
                }
                directory.delete();
            } else {
                directory.delete();
            }
        }
    }

    public static String getCachePath(String uid) {
        return FileUtil.getCachePath(null, uid);
    }

    public static String getCachePath(String oid, String uid) {

        uid = uid != null ? uid : VISITER_ID;

        // For example, oid null and uid "u1" gives <external>/xqCloud/Library/Caches/u1/, while
        // oid "o1" gives <external>/xqCloud/Library/Caches/o1/u1/.
        return oid == null ? FileUtil.setSecondLevelDirectory(LIBRARY).append(File.separator).append(CACHES)
                .append(File.separator).append(uid).append(File.separator).toString() : FileUtil
                .setSecondLevelDirectory(LIBRARY).append(File.separator).append(CACHES).append(File.separator)
                .append(oid).append(File.separator).append(uid).append(File.separator).toString();
    }

    public static String getCacheRootPath() {

        return FileUtil.setSecondLevelDirectory(LIBRARY).append(File.separator).append(CACHES).append(
                File.separator).toString();

    }

    public static String getDlImageRootPath(String oid, String uid) {
        return FileUtil.getDlPath(oid, uid).append(IMAGE).append(File.separator).toString();
    }

    public static String getDlImagePath(String oid, String uid, String objId) {
        return FileUtil.getDlPath(oid, uid).append(IMAGE).append(File.separator).append(objId).append(
                File.separator).toString();
    }

    public static String getDlImageThumbPath(String uid) {
        return FileUtil.getDlImageThumbPath(null, uid);
    }

    public static String getDlImageThumbPath(String oid, String uid) {
        return FileUtil.getDlPath(oid, uid).append(IMAGE_THUMB).append(File.separator).toString();
    }

    /**
     * Returns the open builder so callers can append the media folder. For example, oid "o1" and
     * uid null gives <external>/xqCloud/Documents/o1/visiter/download/, and without oid it gives
     * <external>/xqCloud/Documents/visiter/download/.
     */
    private static StringBuilder getDlPath(String oid, String uid) {

        uid = uid != null ? uid : VISITER_ID;

        return oid == null ? FileUtil.setSecondLevelDirectory(DOCUMENTS).append(uid).append(File.separator)
                .append(DOWNLOAD).append(File.separator) : FileUtil.setSecondLevelDirectory(DOCUMENTS)
                .append(oid).append(File.separator).append(uid).append(File.separator).append(DOWNLOAD)
                .append(File.separator);
    }

    public static String getDlVideoRootPath(String oid, String uid) {
        return FileUtil.getDlPath(oid, uid).append(VIDEO).append(File.separator).toString();
    }

    public static String getDlVideoPath(String oid, String uid, String objId) {
        return FileUtil.getDlPath(oid, uid).append(VIDEO).append(File.separator).append(objId)
                .append(File.separator).toString();
    }

    public static String getDlVideoThumbPath(String uid) {
        return FileUtil.getDlVideoThumbPath(null, uid);
    }

    public static String getDlVideoThumbPath(String oid, String uid) {
        return FileUtil.getDlPath(oid, uid).append(VIDEO_THUMB).append(File.separator).toString();
    }

    /**
     * 读取文件字节，返回Base64编码字符串
     */
    public static String getFileByteString(File file) throws IOException {
        InputStream is = null;

        try {
            is = new FileInputStream(file);

            long length = file.length();
            // The buffer is sized from the file length at this moment, so the loop reads at most
            // that many bytes.
            byte[] bytes = new byte[(int) length];
            int offset = 0;
            int numRead = 0;

            // A single read may return fewer bytes than asked, so reading repeats until the buffer
            // is full or read returns -1 at end of stream.
            while (offset < bytes.length
                    && (numRead = is.read(bytes, offset, bytes.length - offset)) >= 0) {
                offset += numRead;
            }

            // If the stream ended early, for example because the file shrank after its length was
            // taken, an exception is thrown instead of encoding a partly filled buffer.
            if (offset < bytes.length) {
                throw new IOException("文件未读完" + file.getName());
            }

            // With the DEFAULT flag, Android's Base64 wraps the output into lines.
            return Base64.encodeToString(bytes, Base64.DEFAULT);

        } finally {
            // The stream is closed whether encoding succeeded or an exception was thrown.
            if (is != null) {
                is.close();
            }
        }
    }

    public static String getMimeType(String path) {
        String contentTypeFor = null;
        FileNameMap fileNameMap = URLConnection.getFileNameMap();
        // The content type is looked up from the file name's extension through the JDK's file name
        // map. The file is not opened, and null is returned when the extension is unknown.
        contentTypeFor = fileNameMap.getContentTypeFor(path);

        return contentTypeFor;
    }

    public static String getResPath(String oid, String uid) {
        File directory;
        String dirPath = new StringBuilder(getCachePath(oid, uid)).toString();
        directory = new File(dirPath);
        // mkdirs also creates any missing parent folders of the cache path.
        if (!directory.exists()) {
            // 若不存在，创建目录
            directory.mkdirs();
        }
        return dirPath;
    }

    private static StringBuilder getRootPath() {
        // Every path built by this class starts here, as <external storage>/xqCloud/.
        return new StringBuilder(Environment.getExternalStorageDirectory().getAbsolutePath()).append(
                File.separator).append(ROOT).append(File.separator);
    }

    public static String getTempDocPath(String objId) {
        return FileUtil.getTempPath().append(DOC).append(File.separator).append(objId).append(File.separator)
                .toString();
    }

    public static String getTempImagePath(String objId) {
        return FileUtil.getTempPath().append(IMAGE).append(File.separator).append(objId).append(
                File.separator).toString();
    }

    public static String getTempImageThumb(String objId) {
        return FileUtil.getTempPath().append(IMAGE_THUMB).append(File.separator).append(objId).append(
                File.separator).toString();
    }

    private static StringBuilder getTempPath() {
        return setSecondLevelDirectory(TEMP).append(File.separator);
    }

    public static String getTempVideoPath(String objId) {
        return FileUtil.getTempPath().append(VIDEO).append(File.separator).append(objId).append(
                File.separator).toString();
    }

    public static String getTempVideoThumbPath(String objId) {
        return FileUtil.getTempPath().append(VIDEO_THUMB).append(File.separator).append(objId).append(
                File.separator).toString();
    }

    private static StringBuilder setSecondLevelDirectory(String dir) {
        return getRootPath().append(dir).append(File.separator);
    }

    /**
     * 生成文件夹
     * 
     * @param dirPath
     *            生成的文件夹路径
     */
    public static void toDir(String dirPath) {
        File directory = new File(dirPath);
        // Any missing parent folders are created too. The result is not checked, so a folder that
        // already exists is not an error.
        directory.mkdirs();
    }

    public static long getFileSize(String filePath) throws IOException {
        File file = new File(filePath);

        // A missing path or a directory fails with an IOException instead of returning a length.
        if (file.exists() && file.isFile()) {
            return file.length();
        } else {
            throw new IOException("文件信息获取失败");
        }
    }

    public static String byteToFileSize(long fileSize) {
        String size;
        // Below 1 MB the result is whole KB, rounded down, so 500 bytes gives "0KB".
        long mSize = fileSize / 1024 / 1024;

        if (mSize == 0) {
            mSize = fileSize / 1024;
            size = mSize + "KB";
        } else {
            // 小数部分，单位为0.01MB
            mSize = fileSize % (1024 * 1024) / (1024 * 10);

            if (mSize == 0) {
                size = (fileSize / 1024 / 1024) + "MB";
            } else if (mSize % 10 == 0) {
                size = ((fileSize / 1024 / 1024) + "." + mSize / 10) + "MB";
            } else {
                // A count below ten is padded, so 5 steps gives "1.05MB".
                size = ((fileSize / 1024 / 1024) + "." + (mSize < 10 ? "0" + mSize : String.valueOf(mSize))) + "MB";
            }
        }

        return size;

    }

}
