/*
 * Loads images from files, the network and video frames, shrinks and rescales them into ImageView
 * widgets, and writes bitmaps back to files or Base64 strings. Decoding from disk goes through
 * compressBmp. It first reads only the image bounds, then decodes with a sample size fitted to the
 * screen or a target size. setScaledImg then resizes the result against the view's size and swaps
 * it in. Network loads run on BaseActivity.asyncThreadPool as AsyncBitMap tasks, which can cache
 * the download in a local file and report back on the main thread through an OnBmpGotListener. The
 * head photo's local path is remembered in shared preferences under XQ_HEAD_PHOTO, so later calls
 * can use that file once it exists.
 */
package cn.com.fenlatro.xiaoqi.util;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.MediaMetadataRetriever;
import android.media.ThumbnailUtils;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.util.Base64;
import android.util.DisplayMetrics;
import android.util.Log;
import android.widget.ImageView;
import android.widget.Toast;

import cn.com.fenlatro.webservice.common.constants.WsConst;
import cn.com.fenlatro.xiaoqi.activity.BaseActivity;
import cn.com.fenlatro.xiaoqi.activity.R;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 图片处理工具类
 * @className ImageUtil
 */
@SuppressLint("HandlerLeak")
public class ImageUtil implements WsConst {
    /**
     * 设置ImageView的图片内容
     * @param imageView       将要显示图片的imageView
     * @param filePath        文件路径
     * @return                设置图片是否成功
     */
    public static boolean setImg(final ImageView imageView, final String filePath){
        // The result is false, with the view left as it was, whenever decoding yields no bitmap,
        // which BitmapFactory.decodeFile does for a missing file or undecodable data.
        boolean success = false;
        Bitmap newBitmap = null;
        try {
            newBitmap = BitmapFactory.decodeFile(filePath);
        }
        catch (Exception e) {
            Log.d("setImg:", e.getMessage());
        }
        
        if (newBitmap == null) {
            success = false;
        }
        else {
            // The view's drawing cache, if any, is recycled before the new bitmap is shown,
            // freeing its pixel memory at once.
            Bitmap oldBitmap = imageView.getDrawingCache();
            if (oldBitmap != null && !oldBitmap.isRecycled()) {
                oldBitmap.recycle();
            }
            imageView.setImageBitmap(newBitmap);
            success = true;
        }

        return success;
    }
    
    /**
     * 设置Bitmap在ImageView上，并横向铺满整个 ImageView
     * @param imageView    将要显示Bitmap的ImageView
     * @param bitmap       位图
     */
    public static void setScaledImg(final ImageView imageView, final Bitmap bitmap) {
        // Uses the view's current size, which is 0 by 0 before the view has been laid out; the
        // four-argument overload then ends up showing the bitmap unscaled (see its catch block).
        setScaledImg(imageView, bitmap, imageView.getWidth(), imageView.getHeight());

    }

    /**
     * 设置图片在imageView上等比例压缩显示
     * @param context    上下文
     * @param imageView  要设置图片的imageView
     * @param filePath   图片路径
     * @param newWidth   需要显示的新图片的宽度
     * @param newHeight  需要显示的新图片的高度
     */
    public static void setScaledImg(final Activity context, final ImageView imageView, final String filePath, final int newWidth, final int newHeight) {
        // compressBmp first shrinks the file to the screen size by an integer sample factor, then
        // the result is resized to newWidth by newHeight; when the file cannot be decoded, nothing
        // is set.
        Bitmap bitmap = compressBmp(context, filePath);
        if (bitmap != null) {
            setScaledImg(imageView, bitmap, newWidth, newHeight);
        }
    }
    
    /**
     * 设置Bitmap在ImageView上，并使ImageView适应图片比例大小(压缩)
     * @param imageView      将要显示Bitmap的ImageView
     * @param bitmap         位图
     * @param viewWidth      视图的的宽度
     * @param viewHeight     视图的的高度
     */
    public static void setScaledImg(final ImageView imageView, final Bitmap bitmap, final int viewWidth, final int viewHeight){
        // newBitmap starts as the input, so if scaling throws, the original bitmap is still shown
        // below.
        Bitmap newBitmap = bitmap;
        try {
            double imgWidth = bitmap.getWidth();
            double imgHeight = bitmap.getHeight();
            // rate is height over width; every branch but the last keeps it by deriving one side
            // from the other.
            double rate = imgHeight / imgWidth;
            int newWidth = viewWidth;
            int newHeight = viewHeight;
            // Both sides larger than the view: a tall image keeps the view width and a wide one
            // keeps the view height, e.g. 2000 by 1000 into 500 by 400 has rate 0.5, so width
            // becomes 400 / 0.5 = 800, giving 800 by 400, which can overflow the view on one side.
            if (imgWidth > newWidth && imgHeight > newHeight) {
                if (rate > 1.0) {
                    newHeight = (int)(newWidth * rate);
                } else {
                    newWidth = (int)(newHeight / rate);
                }
                newBitmap = Bitmap.createScaledBitmap(bitmap, newWidth, newHeight, true);
            } else if (imgWidth < newWidth && imgHeight < newHeight) {
                if (rate > 1.0) {
                    newHeight = (int)(newWidth * rate);
                } else {
                    newWidth = (int)(newHeight / rate);
                }
                newBitmap = Bitmap.createScaledBitmap(bitmap, newWidth, newHeight, true);
            } else if (imgWidth < newWidth && imgHeight > newHeight){
                newHeight = (int)(newWidth * rate);
                newBitmap = Bitmap.createScaledBitmap(bitmap, newWidth, newHeight, true);
            } else if (imgWidth > newWidth && imgHeight < newHeight){
                newWidth = (int)(newHeight / rate);
                newBitmap = Bitmap.createScaledBitmap(bitmap, newWidth, newHeight, true);
            } else {
                // Reached when either side equals the view's side exactly; the bitmap is then
                // stretched to exactly viewWidth by viewHeight without keeping the ratio.
                newBitmap = Bitmap.createScaledBitmap(bitmap, newWidth, newHeight, true);
            }
        }
        catch (Exception e) {
            // A null bitmap fails at getWidth. A zero view size makes createScaledBitmap throw
            // IllegalArgumentException: a 100 by 200 image into a 0 by 0 view takes the first
            // branch and asks for 0 by 0. Either way newBitmap keeps the input, null or unscaled.
            Log.d("setImg:", e.getMessage());
        }
        
        // Null here only when the input bitmap itself was null.
        if (newBitmap != null) {
            Bitmap oldBitmap = imageView.getDrawingCache();
            if (oldBitmap != null && !oldBitmap.isRecycled()) {
                oldBitmap.recycle();
            }
            imageView.setImageBitmap(newBitmap);
        }
    }

    /**
     * 上传图片
     * @param appActivity         当前的activity
     * @param picStr              图片byte字符串
     * @param picNm               图片名称
     * @param localPicPath        文件路径
     * @param service             接口
     * @param method              接口方法
     * @param isCompress          是否压缩
     * @return                    null
     * @throws IOException
     */
    public static String uploadImg(final BaseActivity appActivity, final String picStr, final String picNm, final String localPicPath, final String service, final String method, final boolean isCompress) throws IOException {
        File imageFile = new File(localPicPath);
        //获取图片转码后的byte字符串
        String imgByteStr = null;
        // With isCompress the content is a JPEG at quality 40, shrunk towards 300 pixels and
        // Base64 encoded by bitmapToString; otherwise it is whatever FileUtil.getFileByteString
        // returns for the raw file.
        if (isCompress) {
            imgByteStr = bitmapToString(localPicPath);
        } else {
            imgByteStr = FileUtil.getFileByteString(imageFile);
        }
        // The content goes under the key named by picStr and the bare file name, without
        // directories, under the key named by picNm.
        JSONObject param = new JSONObject();
        try {
            param.put(picStr, imgByteStr);
            param.put(picNm, imageFile.getName());
        } catch (JSONException e) {
        	// A JSONException from put only shows a toast; the method still returns normally.
        	Toast.makeText(appActivity, "系统繁忙中，请稍候再试！", Toast.LENGTH_LONG).show();
        }
        // Returns null on every path, success included.
        return null;
    }

    /**
     * 将位图转为String字符串
     * @param filePath    图片路径
     * @return            位图文件转码后的byte字符串
     * @throws IOException
     */
    private static String bitmapToString(final String filePath) throws IOException {
        Bitmap bm = null;
        ByteArrayOutputStream baos = null;
        try {
            // getSmallBitmap returns null for an undecodable file. The compress call below then
            // throws a NullPointerException, which leaves this method once the finally block has
            // run.
            bm = getSmallBitmap(filePath);
            baos = new ByteArrayOutputStream();
            bm.compress(Bitmap.CompressFormat.JPEG, 40, baos);
            // Base64.DEFAULT puts line breaks into the encoded text, so the string is multi-line.
            return Base64.encodeToString(baos.toByteArray(), Base64.DEFAULT);
        } finally {
            // The bitmap is recycled only after its bytes have been encoded, so the returned
            // string does not depend on it.
            if (bm != null && !bm.isRecycled()) {
                bm.recycle();
            }
            if (baos != null) {
                baos.close();
            }
        }
    }
    
    /**
     * 等比例压缩图片
     * @param filePath    图片路径
     * @return            缩略图
     */
    private static Bitmap getSmallBitmap(final String filePath) {
        // 300 by 300 is a floor the sample size aims to stay near, not the output size, e.g. a
        // 1200 by 900 photo decodes at 600 by 450 (see calculateInSampleSize).
        final int height = 300;
        final int width = 300;
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        // 只解析图片的宽、高
        BitmapFactory.decodeFile(filePath, options);
        // 计算缩放比
        options.inSampleSize = calculateInSampleSize(options, width, height);
        // 完整解析图片返回bitmap
        options.inJustDecodeBounds = false;
        // inJustDecodeBounds must be false again here, otherwise this second call also returns no
        // bitmap.
        Bitmap bm = BitmapFactory.decodeFile(filePath, options);
        return bm;
    }
    
    /**
     * 计算缩放比
     * @param options     位图解析类
     * @param requestWidth 目标宽度
     * @param requestHeight 目标高度
     * @return            缩放比
     */
    private static int calculateInSampleSize(final BitmapFactory.Options options, final int requestWidth, final int requestHeight) {
        // If bounds decoding failed, outWidth and outHeight are -1, the condition below is false
        // and 1 is returned.
        final int height = options.outHeight;
        final int width = options.outWidth;
        int inSampleSize = 1;
        if (height > requestHeight || width > requestWidth) {
            final int heightRatio = Math.round((float) height / requestHeight);
            final int widthRatio = Math.round((float) width / requestWidth);
            // The smaller rounded ratio is taken, so neither side drops far below the request. For
            // 1200 by 900 against 300 by 300 the ratios are 3 and 4, giving 3, which BitmapFactory
            // rounds down to the power of two 2. A 400 by 350 image rounds both ratios to 1.
            inSampleSize = heightRatio < widthRatio ? heightRatio : widthRatio;
        }
        return inSampleSize;
    }
    
    /**
     * 根据文件后缀拿到ImageView的图片资源ID
     * @param filePathSuffix    文件路径
     * @return                  图片的资源ID
     */
    @SuppressLint("DefaultLocale") 
    public static int getResourceImageId(final String filePathSuffix) {
        // Every listed suffix and the default branch yield R.drawable.ic_launcher, so any non-null
        // input returns the same id; a null suffix throws NullPointerException at toLowerCase.
        int imgResouceId = 0; 
        // Lowercasing makes the match case-insensitive, so "PNG" hits the "png" case; labels have
        // no leading dot, so ".png" falls to the default.
        String type = filePathSuffix.toLowerCase();
        switch (type) {
            case "sql":
                imgResouceId = R.drawable.ic_launcher;
                break;
            case "doc":
                imgResouceId = R.drawable.ic_launcher;
                break;
            case "docx":
                imgResouceId = R.drawable.ic_launcher;
                break;
            case "rtf":
                imgResouceId = R.drawable.ic_launcher;
                break;
            case "xml":
                imgResouceId = R.drawable.ic_launcher;
                break;
            case "wps":
                imgResouceId = R.drawable.ic_launcher;
                break;
            case "jar":
                imgResouceId = R.drawable.ic_launcher;
                break;
            case "xlsx":
                imgResouceId = R.drawable.ic_launcher;
                break;
            case "xls":
                imgResouceId = R.drawable.ic_launcher;
                break;
            case "jpg":
                imgResouceId = R.drawable.ic_launcher;
                break;
            case "jpeg":
                imgResouceId = R.drawable.ic_launcher;
                break;
            case "gif":
                imgResouceId = R.drawable.ic_launcher;
                break;
            case "bmp":
                imgResouceId = R.drawable.ic_launcher;
                break;
            case "psd":
                imgResouceId = R.drawable.ic_launcher;
                break;
            case "ppt":
                imgResouceId = R.drawable.ic_launcher;
                break;
            case "pptx":
                imgResouceId = R.drawable.ic_launcher;
                break;
            case "html":
                imgResouceId = R.drawable.ic_launcher;
                break;
            case "htm":
                imgResouceId = R.drawable.ic_launcher;
                break;
            case "java":
                imgResouceId = R.drawable.ic_launcher;
                break;
            case "chm":
                imgResouceId = R.drawable.ic_launcher;
                break;
            case "css":
                imgResouceId = R.drawable.ic_launcher;
                break;
            case "js":
                imgResouceId = R.drawable.ic_launcher;
                break;
            case "ini":
                imgResouceId = R.drawable.ic_launcher;
                break;
            case "bat":
                imgResouceId = R.drawable.ic_launcher;
                break;
            case "gz":
                imgResouceId = R.drawable.ic_launcher;
                break;
            case "properties":
                imgResouceId = R.drawable.ic_launcher;
                break;
            case "mp3":
                imgResouceId = R.drawable.ic_launcher;
                break;
            case "wav":
                imgResouceId = R.drawable.ic_launcher;
                break;
            case "mid":
                imgResouceId = R.drawable.ic_launcher;
                break;
            case "wmv":
                imgResouceId = R.drawable.ic_launcher;
                break;
            case "avi":
                imgResouceId = R.drawable.ic_launcher;
                break;
            case "mpg":
                imgResouceId = R.drawable.ic_launcher;
                break;
            case "mp4":
                imgResouceId = R.drawable.ic_launcher;
                break;
            case "rmvb":
                imgResouceId = R.drawable.ic_launcher;
                break;
            case "ram":
                imgResouceId = R.drawable.ic_launcher;
                break;
            case "flv":
                imgResouceId = R.drawable.ic_launcher;
                break;
            case "mov":
                imgResouceId = R.drawable.ic_launcher;
                break;
            case "wpd":
                imgResouceId = R.drawable.ic_launcher;
                break;
            case "dbx":
                imgResouceId = R.drawable.ic_launcher;
                break;
            case "pst":
                imgResouceId = R.drawable.ic_launcher;
                break;
            case "mdb":
                imgResouceId = R.drawable.ic_launcher;
                break;
            case "jsp":
                imgResouceId = R.drawable.ic_launcher;
                break;
            case "dwg":
                imgResouceId = R.drawable.ic_launcher;
                break;
            case "torrent":
                imgResouceId = R.drawable.ic_launcher;
                break;
            case "mxp":
                imgResouceId = R.drawable.ic_launcher;
                break;
            case "pwl":
                imgResouceId = R.drawable.ic_launcher;
                break;
            case "rar":
                imgResouceId = R.drawable.ic_launcher;
                break;
            case "zip":
                imgResouceId = R.drawable.ic_launcher;
                break;
            case "tif":
                imgResouceId = R.drawable.ic_launcher;
                break;
            case "pdf":
                imgResouceId = R.drawable.ic_launcher;
                break;
            case "exe":
                imgResouceId = R.drawable.ic_launcher;
                break;
            case "class":
                imgResouceId = R.drawable.ic_launcher;
                break;
            case "ps":
                imgResouceId = R.drawable.ic_launcher;
                break;
            case "vsd":
                imgResouceId = R.drawable.ic_launcher;
                break;
            case "mf":
                imgResouceId = R.drawable.ic_launcher;
                break;
            case "eml":
                imgResouceId = R.drawable.ic_launcher;
                break;
            case "qdf":
                imgResouceId = R.drawable.ic_launcher;
                break;
            case "png":
                imgResouceId = R.drawable.ic_launcher;
                break;
            default :
                imgResouceId = R.drawable.ic_launcher;
                break;
        }

        return imgResouceId;
    }
    
    /**
     * 获取我的头像
     * @param activity   当前的activity
     * @param ivPic      要设置头像图片的imageView
     * @param photoUrl   头像路径
     */
    public static void getMyHeadPhoto(final BaseActivity activity, final ImageView ivPic, final String photoUrl) {
    	// Saves into FileUtil.getCacheRootPath() under the name StringUtil.getFileName derives
    	// from photoUrl.
    	ImageUtil.getMyHeadPhoto(activity, ivPic, photoUrl, FileUtil.getCacheRootPath(), StringUtil.getFileName(photoUrl));
    }
    
    /**
     * 获取我的头像，并且保存在保存路径，保存路径的访问地址保存在程序偏好配置文件的头像key中
     * @param activity   当前的activity
     * @param ivPic      要设置头像图片的imageView
     * @param photoUrl   头像路径
     * @param savePath   保存路径
     * @param saveNm     保存名字
     */
    public static void getMyHeadPhoto(final BaseActivity activity, final ImageView ivPic, final String photoUrl, final String savePath, final String saveNm) {
        // Preferences come from BaseActivity.getSharedPreferences(activity); XQ_HEAD_PHOTO holds
        // the local path recorded by an earlier call.
        SharedPreferences sharedPreferences = activity.getSharedPreferences(activity);
        final String headPhotoAbsolutelyPath = sharedPreferences.getString("XQ_HEAD_PHOTO", null);
        // The key may be missing or may point at a file not yet downloaded or since deleted; both
        // cases take the download branch.
        if (headPhotoAbsolutelyPath != null && new File(headPhotoAbsolutelyPath).exists()) {
            // The local file is shrunk to the screen size, then scaled against the view's current
            // size, which is 0 by 0 before layout.
            ImageUtil.setScaledImg(activity, ivPic, headPhotoAbsolutelyPath, ivPic.getWidth(), ivPic.getHeight());
        } else {
            // The download runs on the shared pool and this call does not wait for it.
            BaseActivity.asyncThreadPool.execute(new AsyncImageUtil(activity, ivPic, photoUrl, savePath, saveNm));
            //记录本地的图片路径到偏好设置中
            String picPath = new StringBuilder(savePath).append(saveNm).toString();
            // commit writes the preference synchronously on the calling thread.
            activity.getSharedPreferences(activity).edit().putString("XQ_HEAD_PHOTO", picPath).commit();
        }
    }
    
    /**
     * 创建视频缩略图
     * @param video_path   视频路径
     * @param width        要截取的图片的宽
     * @param height       要截取的图片的高
     * @return             视频截取的图片，失败时为null
     */
    public static Bitmap createVideoThumbnail(final String video_path, final int width, final int height) {
        Bitmap bitmap = null;
        MediaMetadataRetriever retriever = new MediaMetadataRetriever();
        int kind = MediaStore.Images.Thumbnails.MINI_KIND;//要缩略的图片大小 512 x 384
        // Any IllegalArgumentException or other RuntimeException from opening the source or
        // reading the frame leaves bitmap null.
        try {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB_MR1) {
                // From API level 12 the overload taking a header map is used; the map is empty, so
                // it adds nothing.
                retriever.setDataSource(video_path, new HashMap<String, String>());
            } else {
                retriever.setDataSource(video_path);
            }
            // getFrameAtTime takes microseconds, so 10000 asks for a frame about 10 milliseconds
            // in, using the default nearest-sync-frame option; it yields null when no frame is
            // found.
            bitmap = retriever.getFrameAtTime(10000);
        } catch(IllegalArgumentException ex) {
            // Assume this is a corrupt video file
        } catch(RuntimeException ex) {
            // Assume this is a corrupt video file.
        } finally {
            try {
                // The release call sits in finally, so the retriever is freed after a failure too;
                // errors from it are swallowed.
                retriever.release();
            } catch(RuntimeException | java.io.IOException ex) {
                // Ignore failures while cleaning up.
            }
        }

        /**
         * 讲视频截取的图片作为摘要图，缩放大小
         */
        if(kind == MediaStore.Images.Thumbnails.MICRO_KIND && null != bitmap) {
            bitmap = ThumbnailUtils.extractThumbnail(bitmap, width, height,
                    ThumbnailUtils.OPTIONS_RECYCLE_INPUT);
        }
        return bitmap;
    }
    
    /**
     * bitmap图片转成文件保存
     * @param bmp         图片
     * @param filename    文件名
     * @return            是否保存成功
     */
    public static boolean bitmap2file(final Bitmap bmp,final String filename) {  
        // Always writes JPEG at quality 100, whatever extension filename has; a path that cannot
        // be opened, such as one with a missing parent directory, logs and returns false.
        Bitmap.CompressFormat format = Bitmap.CompressFormat.JPEG;  
        final int quality = 100;  
        OutputStream stream = null;  
        try {
            stream = new FileOutputStream(filename);
        } catch (FileNotFoundException e) {
            Log.e("ImageUtil", "文件找不到");
            return false;
        }  
        // Returns compress's own result, false when the bitmap could not be encoded.
        return bmp.compress(format, quality, stream);  
    }
    
    /**
     * bitmap图片转成文件保存
     * @param bmp       图片
     * @param file      目标保存的文件
     * @return          是否保存成功
     */
    public static boolean bitmap2file(final Bitmap bmp,final File file) {  
        // Same as the String overload, opening the given File instead.
        Bitmap.CompressFormat format = Bitmap.CompressFormat.JPEG;  
        final int quality = 100;  
        OutputStream stream = null;  
        try {
            stream = new FileOutputStream(file);
        } catch (FileNotFoundException e) {
            Log.e("ImageUtil", "文件找不到");
            return false;
        }  
        return bmp.compress(format, quality, stream);  
    }
    
    /**
     * 根据设配的屏幕大小，按比例压缩图片(等比例)
     * @param context      当前的部分
     * @param filePath     图片的路径
     * @return             压缩后的位图
     */
    public static Bitmap compressBmp(final Activity context, final String filePath) {
        //获得手机的宽带和高度像素单位为px
        DisplayMetrics dm = new DisplayMetrics();
        //获取手机像素信息
        context.getWindowManager().getDefaultDisplay().getMetrics(dm);
        // The target is the default display's size in pixels, e.g. 1080 by 1920, so decoded images
        // stay near screen resolution.
        return compressBmp(context, filePath, dm.widthPixels, dm.heightPixels);
    }

    /**
     * 按比例(等比例)压缩图片
     * @param context      当前的部分
     * @param filePath     图片的路径
     * @param osWidth      目标宽度
     * @param osHeight     目标高度
     * @return             压缩后的位图
     */
    public static Bitmap compressBmp(final Activity context, final String filePath, final int osWidth, final int osHeight) {
    	Bitmap bitmap = null;
    	BitmapFactory.Options opts = new BitmapFactory.Options();
        opts.inJustDecodeBounds = true;//设为 true,不真正分配空间，只获取图片的宽、高
        //bitmap宽、高
        BitmapFactory.decodeFile(filePath, opts);
        // If bounds decoding fails, both are -1, the branch below is skipped and the plain
        // decodeFile returns null.
        int bmpWidth = opts.outWidth;
        int bmpHeight = opts.outHeight;
        opts.inJustDecodeBounds = false;//重新设置为false，开启分配空间
        if (bmpWidth > osWidth || bmpHeight > osHeight) {
            //为了不使用得图片变形，宽比例和高比例保持一致
            int intRate = bmpWidth / osWidth > bmpHeight / osHeight ? bmpWidth / osWidth : bmpHeight / osHeight;
            opts.inSampleSize = intRate;
            bitmap = BitmapFactory.decodeFile(filePath, opts);
        } else {
        	// The image already fits the target, so it is decoded at full size with no options.
        	bitmap = BitmapFactory.decodeFile(filePath);
        }
        return bitmap;
    }
    
    /**
     * 预先下载位图图片到本地路径且不显示(这里只处理相对路径)
     * @param context             上下文
     * @param relativeUrl         图片下载路径
     * @param imgLocalPath        图片本地文件路径
     * @param imgLocalName        图片本地名称
     */
    public static void preLoadImg(final Context context, final String relativeUrl, final String imgLocalPath, final String imgLocalName) {
    	// Uses the relative-URL-with-cache constructor (case 4 in run) and sets no listener, so
    	// the only lasting effect is the cached file; the handler's message finds no listener and
    	// does nothing.
    	AsyncBitMap abm = new AsyncBitMap(context, relativeUrl, imgLocalPath, imgLocalName);
        BaseActivity.asyncThreadPool.execute(abm);
    }
    
    /**
     * 异步设置图片内容,存在本地路径的内容
     * @param context           上下文
     * @param relativeUrl       图片相对路径
     * @param imgLocalPath      图片存储路径
     * @param imgLocalName      图片存储名称
     * @param iv                对应显示图片iv
     * @param defaultPicId      默认图片ID
     */
    public static void setImgFromDbPath(final Context context, final String relativeUrl, 
    			final String imgLocalPath, final String imgLocalName, final ImageView iv, final int defaultPicId) {
    	// Same constructor as preLoadImg, so a cached non-empty file is read from disk without
    	// network access.
    	AsyncBitMap abm = new AsyncBitMap(context, relativeUrl, imgLocalPath, imgLocalName);
        // The listener is attached before the task is queued; both callbacks run on the main
        // thread, so they may touch iv directly.
        abm.setOnBmpGotListener(new AsyncBitMap.OnBmpGotListener() {
            @Override
            public void onLoadBmpFailed() {
                // Shown when download or decoding failed or an argument was blank.
                iv.setImageResource(defaultPicId);
            }
            @Override
            public void onBmpGot(final Bitmap bmp) {
                // Scaled against iv's current size; a view not yet laid out gets the bitmap
                // unscaled (see setScaledImg).
                ImageUtil.setScaledImg(iv, bmp, iv.getWidth(), iv.getHeight());
            }
        });
        BaseActivity.asyncThreadPool.execute(abm);
    }
    
    /**
     * 获取网络位图工具类
     * @className ImageUtil.AsyncBitMap
     */
    public static class AsyncBitMap implements Runnable {
        /**
         * Supplies the main looper for the result handler and, in the caching overloads, is cast
         * to Activity for compressBmp, so those need an Activity here.
         */
        private Context context;
        private String relativeUrl;
        private URL imgUrl;
        /**
         * Written by run on the pool thread and read by BitmapHandler on the main thread after the
         * message is sent.
         */
        private Bitmap bmp;
        /**
         * Selects the getBitMap overload run calls: 1 relative URL, 2 absolute URL, 3 absolute URL
         * with local cache, 4 relative URL with local cache.
         */
        private int constructorId;//构造函数id
        private String imgLocalPath;//图片本地保存路径
        private String imgLocalName;//图片本地保存名字
        /**
         * Optional; with none set the result stays only in bmp.
         */
        private OnBmpGotListener onBmpGotListener;
        
        /**
         * 构造函数
         * @param context 上下文
         * @param imgUrl  网络图片地址
         */
        public AsyncBitMap(final Context context, final URL imgUrl){
            this.context = context;
            this.imgUrl = imgUrl;
            this.constructorId = 2;
        }
        
        /**
         * Caching variant for an absolute URL: run reads imgLocalPath/imgLocalName if present,
         * else downloads into it.
         */
        public AsyncBitMap(final Context context, final URL imgUrl, final String imgLocalPath, final String imgLocalName){
            this.context = context;
            this.imgUrl = imgUrl;
            this.imgLocalPath = imgLocalPath;
            this.imgLocalName = imgLocalName;
            this.constructorId = 3;
        }
        
        /**
         * Relative path resolved against BaseActivity.serverUrl, with no local file.
         */
        public AsyncBitMap(final Context context, final String relativeUrl){
            this.context = context;
            this.relativeUrl = relativeUrl;
            this.constructorId = 1;
        }
        
        /**
         * Relative path with local cache; the variant preLoadImg and setImgFromDbPath use.
         */
        public AsyncBitMap(final Context context, final String relativeUrl, final String imgLocalPath, final String imgLocalName){
            this.context = context;
            this.relativeUrl = relativeUrl;
            this.imgLocalPath = imgLocalPath;
            this.imgLocalName = imgLocalName;
            this.constructorId = 4;
        }

        @Override
        public void run(){
        	switch (constructorId) {
        		case 1:
        			bmp = getBitMap(relativeUrl);
        			break;
        		case 2:
        			this.bmp = getBitMap(imgUrl);
        			break;
        			//通过图片存储路径去读取存储在本地的图片
        		case 3:
        			this.bmp = getBitMap(imgUrl, imgLocalPath, imgLocalName);
        			break;
        		case 4:
        			this.bmp = getBitMap(relativeUrl, imgLocalPath, imgLocalName);
        			break;
        		default :
        			break;
        	}
            // Sent whether or not a bitmap was obtained, so the listener also hears of failure.
            // When the overloads for cases 1 to 3 throw NullPointerException on a missing
            // argument, run ends before here and no callback fires. A new handler is made each
            // time.
            new BitmapHandler().sendEmptyMessage(0);
        }
        
        /**
         * 获取位图
         * @param relativeUrl      位图相对路径
         * @return                 位图，失败时为null
         */
        private Bitmap getBitMap(final String relativeUrl){
            // An empty path throws instead of returning null, and the exception leaves run.
            if (StringUtil.isEmpty(relativeUrl)) {
                throw new NullPointerException("参数不能为空");
            }
            // The relative path is appended after a slash, e.g. "img/a.png" becomes serverUrl +
            // "/img/a.png".
            final String absUrlStr = new StringBuilder(BaseActivity.serverUrl).append("/").append(relativeUrl).toString();
            URL imgUrl = null;
            Bitmap bmp = null;
            try {
            	imgUrl = new URL(absUrlStr);
            	bmp = this.getBitMap(imgUrl);
            } catch (MalformedURLException e) {
            	// A URL that cannot be parsed gives null rather than an exception.
            	bmp = null;
            }
            return bmp;
        }
        
        /**
         * 获取位图
         * @param imgUrl      网络图片地址
         * @return            位图，失败时为null
         */
        private Bitmap getBitMap(final URL imgUrl){
            if (imgUrl == null) {
                throw new NullPointerException("参数不能为空");
            }
            HttpURLConnection conn = null;
            InputStream is = null;
            Bitmap bmp = null;
            try {
                // Default GET, with the whole stream decoded at full size with no sampling. Any
                // IOException, including the one getInputStream throws for an HTTP error status,
                // yields null.
                conn = (HttpURLConnection) imgUrl.openConnection();
                conn.setDoInput(true);
                conn.connect();
                is = conn.getInputStream();
                if (is != null) {
                    // decodeStream returns null for data that is not an image.
                    bmp = BitmapFactory.decodeStream(is);
                }
                is.close();
            } catch(IOException ioe){
                bmp = null;
            }
            return bmp;
        }
        
        /**
         * 获取位图
         * @param imgUrl            网络图片地址
         * @param imgLocalPath      存储在本地的地址
         * @param imgLocalName      存储在本地的名称
         * @return                  位图，失败时为null
         */
        private Bitmap getBitMap(final URL imgUrl, final String imgLocalPath, final String imgLocalName) {
        	Bitmap bmp = null;
            // Unlike the relative-URL variant, missing arguments here throw NullPointerException,
            // which escapes run.
            if (imgUrl == null) {
                throw new NullPointerException("图片URL不能为空！");
            }
            if (StringUtil.isBlank(imgLocalPath)) {
                throw new NullPointerException("图片路径不能为空！");
            }
            if (StringUtil.isBlank(imgLocalName)) {
                throw new NullPointerException("图片名不能为空！");
            }
            
            File imgLPath = new File(imgLocalPath);
            if (!imgLPath.exists()) {
                // Creates any missing parent directories; the result is not checked, so a failure
                // only shows when the output stream is opened.
                imgLPath.mkdirs();
            }
            // The file sits at imgLocalPath, a separator, then imgLocalName, e.g. dir/a.jpg.
            String picPath = new StringBuilder(imgLocalPath).append(File.separator).append(imgLocalName).toString();
            File fileDir = new File(picPath);
            // An existing non-empty file counts as cached and is decoded with no network access;
            // an empty file is downloaded again.
            if (fileDir.exists() && fileDir.length() != 0) {
                // The cast requires context to be an Activity; the file is shrunk to the screen
                // size.
                bmp = compressBmp((Activity) context, picPath);
            } else {
                HttpURLConnection conn = null;
                InputStream is = null;
                byte[] buffer = new byte[1024];
                int length = -1;
                FileOutputStream fos = null;
                try {
                    conn = (HttpURLConnection) imgUrl.openConnection();
                    conn.setDoInput(true);
                    conn.connect();
                    is = conn.getInputStream();
                    if (is != null) {
                        fos = new FileOutputStream(fileDir);
                        // Copies the response into the file in 1024-byte chunks until read returns
                        // -1.
                        while ((length = is.read(buffer)) != -1) {
                            fos.write(buffer, 0, length);
                        }
                        // Decoded from the freshly written file, again at screen size.
                        bmp = compressBmp((Activity) context, picPath);
                    }
                } catch(IOException ioe) {
                    bmp = null;
                    // The partial file is deleted, so a later call does not take it for a finished
                    // cache entry.
                    fileDir.delete();
                } finally {
                    // Closes file, stream and connection on every path; errors while closing are
                    // ignored.
                    if (fos != null) {
                        try {
                            fos.close();
                        } catch (IOException e) {}
                    }
                    if (is != null) {
                        try {
                            is.close();
                        } catch (IOException e) {}
                    }
                    if (conn != null) {
                        conn.disconnect();
                    }
                }
            }
            return bmp;
        }
        
        /**
         * 获取位图
         * @param relativeUrl       网络图片地址(相对)
         * @param imgLocalPath      存储在本地的地址
         * @param imgLocalName      存储在本地的名称
         * @return                  位图，失败时为null
         */
        private Bitmap getBitMap(final String relativeUrl, final String imgLocalPath, final String imgLocalName) {
            // Blank arguments are logged and return null instead of throwing, so run still sends
            // its message and the listener gets onLoadBmpFailed.
            if (StringUtil.isBlank(relativeUrl)) {
                Log.e("AsyncBitMap", "图片URL不存在");
                return null;
            }
            if (StringUtil.isBlank(imgLocalPath)) {
                Log.e("AsyncBitMap", "图片路径不存在");
                return null;
            }
            if (StringUtil.isBlank(imgLocalName)) {
                Log.e("AsyncBitMap", "图片名不存在");
                return null;
            }
            // Same URL rule as the one-argument relative overload.
            final String absUrlStr = new StringBuilder(BaseActivity.serverUrl).append("/").append(relativeUrl).toString();
            URL imgUrl = null;
            Bitmap bmp = null;
            try {
                imgUrl = new URL(absUrlStr);
                bmp = getBitMap(imgUrl, imgLocalPath, imgLocalName);
            } catch (MalformedURLException e) {
                bmp = null;
            }
            return bmp;
        }
        
        /**
         * 注册图片获取监听器
         * @param listener
         */
        public void setOnBmpGotListener(final OnBmpGotListener listener){
            // Read on the main thread when the result message is handled; set it before submitting
            // the task so it is sure to be seen.
            onBmpGotListener = listener;
        }
        
        /**
         * 图片获取监听器接口
         */
        public interface OnBmpGotListener {
            /**
             * Called on the main thread by BitmapHandler, once per result message, choosing
             * onBmpGot only when bmp is non-null.
             */
            public void onLoadBmpFailed();
            public void onBmpGot(final Bitmap bmp);
        }
        
        /**
         * 图片加载处理器
         * @className AsyncBitMap.BitmapHandler
         */
        private class BitmapHandler extends Handler {
            private BitmapHandler() {
                // Bound to the context's main looper, so it can be built on a pool thread while
                // its messages are handled on the UI thread.
                super(context.getMainLooper());
            }

            @Override
            public void handleMessage(final Message msg){
                // With no listener the result is ignored.
                if (onBmpGotListener != null) {
                    if (bmp != null) {
                        onBmpGotListener.onBmpGot(bmp);
                    } else {
                        onBmpGotListener.onLoadBmpFailed();
                    }
                }
                super.handleMessage(msg);
            }
        }
    }
    

}
