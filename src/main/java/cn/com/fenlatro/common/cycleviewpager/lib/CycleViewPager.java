/*
 * Fragment that shows a list of ImageViews in a ViewPager, with one dot per real picture, an
 * optional title per page, and optional endless cycling and timed auto-advance. In cycle mode the
 * caller passes the last picture, all pictures, then the first, so positions 1..n are real and 0
 * and n+1 are copies. onPageSelected maps a copy to its real page, and onPageScrollStateChanged
 * jumps there once scrolling stops. setData and setIndicatorCenter touch the inflated views, so
 * they must run after onCreateView. The auto-advance runnable reposts itself on mHandler, and
 * restartWheel keeps at most one pending.
 */
package cn.com.fenlatro.common.cycleviewpager.lib;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.com.fenlatro.common.android.phone.bean.ADInfo;
import cn.com.fenlatro.framework.db.dto.wc0090.Wc0090ProCourseDto;

import java.util.ArrayList;
import java.util.List;

import zenlaria.stu.a.R;

/**
 * 可无限循环、自动轮播的图片ViewPager
 * 循环时传入的View为：最后一张 + 全部图片 + 第一张，滑到两端的副本时跳回对应的真实页。
 */
public class CycleViewPager extends Fragment implements ViewPager.OnPageChangeListener {

    /** 图片ViewPager */
    private ViewPager mViewPager;

    /** 指示器容器 */
    private LinearLayout mIndicatorLayout;

    /** 标题 */
    private TextView mtvTitle;

    /** 指示器 */
    private ImageView[] mIndicators = new ImageView[0];

    /** 图片View */
    private List<ImageView> mImageViews = new ArrayList<ImageView>();

    /** 图片信息 */
    private List<ADInfo> mInfos = new ArrayList<ADInfo>();

    /** 每页的标题 */
    private List<String> mTitles;

    /** 图片点击监听 */
    private ImageCycleViewListener mImageCycleViewListener;

    /** 是否循环 */
    private boolean mIsCycle;

    /** 是否自动轮播 */
    private boolean mIsWheel;

    /** 用户是否正在拖动 */
    private boolean mIsScrolling;

    /** 轮播间隔(毫秒) */
    private int mTime = 5000;

    /** 当前页(循环时为1～图片数) */
    private int mCurrentPosition;

    /**
     * Created in onCreateView; until then restartWheel does nothing, so wheel settings made
     * earlier take effect on the first onResume.
     */
    private CycleViewPagerHandler mHandler;

    /** 轮播处理 */
    private final Runnable mWheelRunnable = new Runnable() {

        @Override
        public void run() {
            // Ends the chain without reposting when the wheel is off, the view is gone or there is
            // at most one page; restartWheel starts it again.
            if (!mIsWheel || mViewPager == null || mImageViews.size() <= 1) {
                return;
            }
            if (!mIsScrolling) {
                // Snaps off a copy page first so the animated step below starts from the page
                // mCurrentPosition names.
                if (mViewPager.getCurrentItem() != mCurrentPosition) {
                    mViewPager.setCurrentItem(mCurrentPosition, false);
                }
                // Example with three pictures in cycle mode: five views, real pages 1..3; from 3
                // the next is 4, the copy of the first, which onPageSelected maps back to 1.
                // Wrapping to 0 happens in non-cycle mode, e.g. from 2 of 3 views to 0.
                int next = mCurrentPosition + 1;
                if (next >= mImageViews.size()) {
                    next = 0;
                }
                mViewPager.setCurrentItem(next, true);
            }
            // Reposts even while the user drags, so the timer keeps running and only skips the
            // step; restartWheel on idle resets the delay.
            mHandler.postDelayed(this, mTime);
        }
    };

    /**
     * 图片点击事件
     */
    public static interface ImageCycleViewListener {

        /**
         * @param info      图片信息
         * @param position  ViewPager中的位置(循环时从1开始)
         * @param imageView 被点击的View
         */
        public void onImageClick(ADInfo info, int position, View imageView);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.view_cycle_viewpager_contet, container, false);
        mViewPager = (ViewPager) view.findViewById(R.id.viewPager);
        mIndicatorLayout = (LinearLayout) view.findViewById(R.id.layout_viewpager_indicator);
        mtvTitle = (TextView) view.findViewById(R.id.title_indicator);
        mViewPager.setOnPageChangeListener(this);
        mHandler = new CycleViewPagerHandler(getActivity());
        return view;
    }

    /**
     * 设置图片
     * @param views    图片View(循环时首尾各多一张)
     * @param list     图片信息
     * @param listener 点击监听
     */
    public void setData(List<ImageView> views, List<ADInfo> list, ImageCycleViewListener listener) {
        mImageViews.clear();
        mImageViews.addAll(views);
        mInfos = list;
        mImageCycleViewListener = listener;

        // The two copy views get no dot, so five views give three indicators; a negative count
        // from too few views is clamped to zero.
        int count = mIsCycle ? mImageViews.size() - 2 : mImageViews.size();
        mIndicatorLayout.removeAllViews();
        mIndicators = new ImageView[Math.max(count, 0)];
        LayoutInflater inflater = LayoutInflater.from(getActivity());
        for (int i = 0; i < mIndicators.length; i++) {
            View v = inflater.inflate(R.layout.view_cycle_viewpager_indicator, mIndicatorLayout, false);
            mIndicators[i] = (ImageView) v.findViewById(R.id.image_indicator);
            mIndicatorLayout.addView(v);
        }

        // A new adapter makes the pager recreate its pages from the new view list.
        mViewPager.setAdapter(new ViewPagerAdapter());
        // Starts on the first real page, 1 in cycle mode with more than one view, otherwise 0; dot
        // 0 is lit to match.
        mCurrentPosition = mIsCycle && mImageViews.size() > 1 ? 1 : 0;
        mViewPager.setCurrentItem(mCurrentPosition, false);
        setIndicator(0);
    }

    /**
     * 设置每页的标题(课程名)
     */
    public void setTitle(List<Wc0090ProCourseDto> courseList) {
        // Titles are indexed like the dots, so the course order must match the picture order; a
        // null list leaves no titles.
        mTitles = new ArrayList<String>();
        if (courseList != null) {
            for (Wc0090ProCourseDto dto : courseList) {
                mTitles.add(dto.courseNm);
            }
        }
    }

    public void setCycle(boolean isCycle) {
        mIsCycle = isCycle;
    }

    public boolean isCycle() {
        return mIsCycle;
    }

    /**
     * 设置是否自动轮播
     */
    public void setWheel(boolean isWheel) {
        mIsWheel = isWheel;
        // Takes effect at once if the fragment is resumed; otherwise onResume starts it.
        restartWheel();
    }

    /**
     * 设置轮播间隔(毫秒)
     */
    public void setTime(int time) {
        mTime = time;
        // The new interval restarts the full delay rather than shortening the pending one.
        restartWheel();
    }

    /**
     * 指示器居中
     */
    public void setIndicatorCenter() {
        mIndicatorLayout.setGravity(Gravity.CENTER);
    }

    @Override
    public void onResume() {
        super.onResume();
        restartWheel();
    }

    @Override
    public void onPause() {
        super.onPause();
        if (mHandler != null) {
            // Stops auto-advance while the fragment is paused; onResume posts it again.
            mHandler.removeCallbacks(mWheelRunnable);
        }
    }

    /** 重新开始计时轮播 */
    private void restartWheel() {
        if (mHandler == null) {
            return;
        }
        // Removing first keeps at most one pending runnable, so repeated calls do not stack extra
        // advances.
        mHandler.removeCallbacks(mWheelRunnable);
        if (mIsWheel && isResumed()) {
            mHandler.postDelayed(mWheelRunnable, mTime);
        }
    }

    /** 设置指示器及标题 */
    private void setIndicator(int selected) {
        for (int i = 0; i < mIndicators.length; i++) {
            // Lights only the selected dot; an index outside the dot range lights none.
            mIndicators[i].setImageResource(i == selected ? R.drawable.icon_point_pre : R.drawable.icon_point);
        }
        // The title text is left unchanged when no title exists for the index.
        if (mtvTitle != null && mTitles != null && selected >= 0 && selected < mTitles.size()) {
            mtvTitle.setText(mTitles.get(selected));
        }
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public void onPageSelected(int position) {
        // max is the last view index. Example with five views: landing on 0 maps to 3, landing on
        // 4 maps to 1; the pager itself stays on the copy until scrolling goes idle.
        int max = mImageViews.size() - 1;
        mCurrentPosition = position;
        // max > 1 needs at least three views, one real picture plus its two copies.
        if (mIsCycle && max > 1) {
            if (position == 0) {
                mCurrentPosition = max - 1;
            } else if (position == max) {
                mCurrentPosition = 1;
            }
        }
        setIndicator(mIsCycle ? mCurrentPosition - 1 : mCurrentPosition);
    }

    @Override
    public void onPageScrollStateChanged(int state) {
        if (state == ViewPager.SCROLL_STATE_DRAGGING) {
            mIsScrolling = true;
        } else if (state == ViewPager.SCROLL_STATE_IDLE) {
            mIsScrolling = false;
            // 停在首尾副本上时跳到对应的真实页
            if (mViewPager.getCurrentItem() != mCurrentPosition) {
                mViewPager.setCurrentItem(mCurrentPosition, false);
            }
            // Resets the auto-advance delay after each user swipe.
            restartWheel();
        }
    }

    /** 图片适配器 */
    private class ViewPagerAdapter extends PagerAdapter {

        @Override
        public int getCount() {
            return mImageViews.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            // Each ImageView is itself the page object, so it is detached from any previous parent
            // before being added here.
            ImageView v = mImageViews.get(position);
            if (v.getParent() != null) {
                ((ViewGroup) v.getParent()).removeView(v);
            }
            // The click uses mCurrentPosition, not this adapter position, so a click on a copy
            // reports its real page; in cycle mode the position passed is the info index plus one.
            v.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View view) {
                    int index = mIsCycle ? mCurrentPosition - 1 : mCurrentPosition;
                    // Clicks are ignored without a listener or when the info list is shorter than
                    // the real pages.
                    if (mImageCycleViewListener != null && index >= 0 && index < mInfos.size()) {
                        mImageCycleViewListener.onImageClick(mInfos.get(index), mCurrentPosition, view);
                    }
                }
            });
            container.addView(v);
            return v;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            // Only detaches the view; it stays in mImageViews and is added again by
            // instantiateItem.
            container.removeView((View) object);
        }
    }
}
