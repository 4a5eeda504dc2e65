/*
 * Shows a bottom popup with QQ, QZone, WeChat and WeChat Moments buttons and shares a web page
 * link through ShareSDK to the platform that is tapped. showShare initializes ShareSDK, inflates a
 * new popup, finds the four buttons and stores them in static fields, then attaches one listener
 * carrying the URL, title and WeChat text before showing the popup. The popup and buttons are
 * static, so each call replaces those from the previous call. Every share method dismisses the
 * current popup after calling share.
 */
package cn.com.fenlatro.xiaoqi.util;

import android.annotation.SuppressLint;
import android.graphics.BitmapFactory;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.PopupWindow;
import android.widget.TextView;

import cn.com.fenlatro.xiaoqi.activity.BaseActivity;
import cn.com.fenlatro.xiaoqi.activity.R;
import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.tencent.qq.QQ;
import cn.sharesdk.tencent.qzone.QZone;
import cn.sharesdk.wechat.friends.Wechat;
import cn.sharesdk.wechat.moments.WechatMoments;

/**
 * Suppresses the lint warning for inflating the popup layout with a null root.
 */
@SuppressLint("InflateParams")
public class ShareUtil {

    private static View      mSharePopupWindow;
    private static PopupWindow mpwShare;
    private static TextView  mtvQQ, mtvQZone, mtvWeChat, mtvWeChatMoments;

    public static void showShare(BaseActivity activity, String url, String title, View popupParentView,String wechatText) {

        ShareSDK.initSDK(activity);
        // initPopupWindow must run before setOnClickListener, because it assigns the button fields
        // that the listener is attached to.
        initPopupWindow(activity);
        setOnClickListener(activity, url, title, wechatText);

        mpwShare.showAtLocation(popupParentView,
                Gravity.BOTTOM, 0, 0);
    }

    private static void setOnClickListener(BaseActivity activity, String url, String title, String wechatText) {
        // One listener instance serves all four buttons and dispatches by view id.
        OnShareBtnClickListener onShareBtnClickListener = new OnShareBtnClickListener(url, title, activity);
        onShareBtnClickListener.setWechatText(wechatText);
        mtvQQ.setOnClickListener(onShareBtnClickListener);
        mtvQZone.setOnClickListener(onShareBtnClickListener);
        mtvWeChat.setOnClickListener(onShareBtnClickListener);
        mtvWeChatMoments.setOnClickListener(onShareBtnClickListener);
    }

    private static void initPopupWindow(BaseActivity activity) {

        LayoutInflater inflater = activity.getLayoutInflater();
        mSharePopupWindow = inflater.inflate(R.layout.popup_share, null);
        // Full width, height wrapping its content; the last argument makes the popup focusable.
        mpwShare = new PopupWindow(mSharePopupWindow,
                LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, true);
        mpwShare.setOutsideTouchable(true);
        // A transparent background drawable is set together with outside touchability so that a
        // touch outside the popup dismisses it.
        mpwShare.setBackgroundDrawable(new ColorDrawable(0));
        mpwShare.setAnimationStyle(R.style.popwindow_throw_up_style);
        initButtons();
    }

    private static void initButtons() {

        // If inflation produced no view, the button fields keep their values from any previous
        // call.
        if(mSharePopupWindow != null) {
            mtvQQ = (TextView) mSharePopupWindow.findViewById(R.id.tvQQ);
            mtvQZone = (TextView) mSharePopupWindow.findViewById(R.id.tvQZone);
            mtvWeChat = (TextView) mSharePopupWindow.findViewById(R.id.tvWeChat);
            mtvWeChatMoments = (TextView) mSharePopupWindow.findViewById(R.id.tvWeChatMoments);
        }
    }

    private static class OnShareBtnClickListener implements View.OnClickListener {

        private String targetUrl, shareTitle, wechatText;
        private BaseActivity activity;

        private OnShareBtnClickListener(String targetUrl, String shareTitle, BaseActivity activity) {
            this.targetUrl = targetUrl;
            this.shareTitle = shareTitle;
            this.activity = activity;
        }

        @Override
        public void onClick(View v) {

            int id = v.getId();

            // Clicks on views other than the four share buttons do nothing.
            if (id == R.id.tvQQ) {
                shareQQ();
            }
            else if (id == R.id.tvQZone) {
                shareQZone();
            }
            else if (id == R.id.tvWeChat) {
                shareWeChat();
            }
            else if (id == R.id.tvWeChatMoments) {
                shareWeChatMoments();
            }
        }

        private void shareWeChatMoments() {
            WechatMoments.ShareParams sp = new WechatMoments.ShareParams();
            sp.setShareType(Platform.SHARE_WEBPAGE);
            sp.setUrl(targetUrl);
            sp.setTitle(shareTitle);
            // The app icon is decoded fresh on every share and sent as the link image.
            sp.setImageData(BitmapFactory.decodeResource(activity.getResources(), R.drawable.common_icon));
            Platform weChatMoment = ShareSDK.getPlatform(WechatMoments.NAME);
            weChatMoment.share(sp);
            mpwShare.dismiss();
        }

        private void shareWeChat() {
            Wechat.ShareParams sp = new Wechat.ShareParams();
            sp.setShareType(Platform.SHARE_WEBPAGE);
            sp.setUrl(targetUrl);
            sp.setTitle(shareTitle);
            sp.setImageData(BitmapFactory.decodeResource(activity.getResources(), R.drawable.common_icon));
            // WeChat is the only platform here that gets a text body, taken from setWechatText.
            sp.setText(wechatText);
            Platform weChat = ShareSDK.getPlatform(Wechat.NAME);
            weChat.share(sp);
            mpwShare.dismiss();
        }

        private void shareQZone() {
            QZone.ShareParams sp = new QZone.ShareParams();
            sp.setShareType(Platform.SHARE_WEBPAGE);
            // QZone uses a fixed site name, and both siteUrl and titleUrl point to the shared
            // link.
            sp.setSite("职教云");
            sp.setSiteUrl(targetUrl);
            sp.setTitle(shareTitle);
            sp.setTitleUrl(targetUrl);
            sp.setImageData(BitmapFactory.decodeResource(activity.getResources(), R.drawable.common_icon));
            Platform qZone = ShareSDK.getPlatform(QZone.NAME);
            qZone.share(sp);
            mpwShare.dismiss();
        }

        private void shareQQ() {
            QQ.ShareParams sp = new QQ.ShareParams();
            sp.setShareType(Platform.SHARE_WEBPAGE);
            sp.setUrl(targetUrl);
            sp.setTitle(shareTitle);
            sp.setImageData(BitmapFactory.decodeResource(activity.getResources(), R.drawable.common_icon));
            // For QQ, both site and siteUrl are set to the title, while titleUrl and url carry the
            // link.
            sp.setSite(shareTitle);
            sp.setSiteUrl(shareTitle);
            sp.setTitleUrl(targetUrl);
            sp.setUrl(targetUrl);
            Platform qq = ShareSDK.getPlatform(QQ.NAME);
            qq.share(sp);
            mpwShare.dismiss();
        }

        /**
         * Set right after construction in setOnClickListener, so the text is in place before any
         * click.
         */
        public void setWechatText(String wechatText) {
            this.wechatText = wechatText;
        }
    }
}
