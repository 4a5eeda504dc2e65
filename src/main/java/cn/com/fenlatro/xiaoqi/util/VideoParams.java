/*
 * Holds the screen, views and video details that a video player needs, all set once by the
 * constructor into final fields and handed out by plain getters. No argument is checked for null,
 * and the view list is kept as the very reference the caller passed in. Because of that, later
 * changes the caller makes to that list are seen through getLandscapeHidenViewList.
 */
package cn.com.fenlatro.xiaoqi.util;

import android.view.SurfaceView;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import cn.com.fenlatro.xiaoqi.activity.BaseActivity;

import java.util.List;

/**
 * 交给视频播放器（PlayUtil）的参数：播放画面、控件及视频信息
 */
public class VideoParams {

    /** 播放视频的画面 */
    private final BaseActivity mActivity;

    /** 视频的根布局 */
    private final RelativeLayout mVideoLayout;

    /** 横屏时显示的标题栏 */
    private final View mLandscapeTitleLayout;

    /** 视频显示区域 */
    private final SurfaceView mVideoSurface;

    /** 播放控制栏 */
    private final View mMediaController;

    /** 视频地址 */
    private final String mVideoUrl;

    /** 资源标题 */
    private final String mResTitle;

    /** 横屏时隐藏的控件 */
    private final List<View> mLandscapeHidenViewList;

    /** 视频缩略图 */
    private final ImageView mVideoThumb;

    /**
     * Takes the nine values in field order and stores each as given. The caller keeps ownership of
     * the views, and of the list, whose contents can still change after construction.
     */
    public VideoParams(BaseActivity activity, RelativeLayout videoLayout, View landscapeTitleLayout,
            SurfaceView videoSurface, View mediaController, String videoUrl, String resTitle,
            List<View> landscapeHidenViewList, ImageView videoThumb) {
        mActivity = activity;
        mVideoLayout = videoLayout;
        mLandscapeTitleLayout = landscapeTitleLayout;
        mVideoSurface = videoSurface;
        mMediaController = mediaController;
        mVideoUrl = videoUrl;
        mResTitle = resTitle;
        mLandscapeHidenViewList = landscapeHidenViewList;
        mVideoThumb = videoThumb;
    }

    public BaseActivity getActivity() {
        return mActivity;
    }

    public RelativeLayout getVideoLayout() {
        return mVideoLayout;
    }

    public View getLandscapeTitleLayout() {
        return mLandscapeTitleLayout;
    }

    public SurfaceView getVideoSurface() {
        return mVideoSurface;
    }

    public View getMediaController() {
        return mMediaController;
    }

    public String getVideoUrl() {
        return mVideoUrl;
    }

    public String getResTitle() {
        return mResTitle;
    }

    /**
     * Returns the stored reference rather than a copy, so a caller that edits this list edits the
     * holder's list as well.
     */
    public List<View> getLandscapeHidenViewList() {
        return mLandscapeHidenViewList;
    }

    public ImageView getVideoThumb() {
        return mVideoThumb;
    }
}
