/*
 * Shows a paged list of comments for one resource and lets the user post a reply to a comment,
 * praise or unpraise it, or open its reply thread. onCreateView builds the views and a reply
 * popup, then initData resets the paging state and requests page one. Each "getDiscussInfo" result
 * appends rows to mData and avatar paths to mPhotoUrlList in the same order, builds the adapter on
 * the first response, and adds or removes a load-more footer. Row click handlers store the tapped
 * row, view and discussId in fields, which the reply-send and praise callbacks read later.
 */
package cn.com.fenlatro.xiaoqi.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.SimpleAdapter;
import android.widget.TextView;

import cn.com.fenlatro.framework.db.dto.wc0070.Wc0070DiscussInfoDto;
import cn.com.fenlatro.framework.db.dto.wc0070.Wc0070ResDiscussDto;
import cn.com.fenlatro.webservice.common.constants.WsConst;
import cn.com.fenlatro.xiaoqi.constants.modules.AC007xConst;
import cn.com.fenlatro.xiaoqi.util.FileUtil;
import cn.com.fenlatro.xiaoqi.util.ImageUtil;
import cn.com.fenlatro.xiaoqi.util.StringUtil;
import cn.com.fenlatro.xiaoqi.util.WebServiceTool;
import cn.com.fenlatro.xiaoqi.ws.WSHelper;

import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

/**
 * Implements the constant interfaces so their values can be used unqualified, and is its own
 * listener for the send button, the list request result and popup dismissal.
 */
public class AC0071CommentFragment extends Fragment implements View.OnClickListener,
    WebServiceTool.OnResultReceivedListener, AC007xConst, WsConst, AC007xConst.IntentKey,
    PopupWindow.OnDismissListener {
    /**
     * Page count reported by the server; it stays 0 until the first response and is sent back with
     * every list request.
     */
    private int mTotalPages = 0;
    /**
     * One-based page number; the footer button increments it before requesting the next page.
     */
    private int mCurrentPageNo = 1;
    /**
     * True until the first successful list response with data creates the adapter; initData sets
     * it again so a reload builds a fresh adapter.
     */
    private boolean mIsListInited;
    // 列表数据
    private List<Map<String, String>> mData = new ArrayList<>();
    // 头像路径
    private List<String> mPhotoUrlList = new ArrayList<>();

    // 视图聲明
    private ListView mlvDiscuss;
    /**
     * Load-more footer; it is inflated once and attached or detached only by the list result
     * handler and its own button.
     */
    private View mFooter;
    private View mReplyView;
    /**
     * The reply popup drops down below this view; it comes from the constructor, or from
     * R.id.hide1 in the host activity when it is null.
     */
    private View mAnchorView;
    private EditText metReply;
    private Button mbtnSendReply;
    private PopupWindow mpwReply;
    private TextView mtvNoData;
    /**
     * The reply-count TextView of the row last tapped; the reply-send callback parses its text.
     */
    private TextView mtvReply;
    /**
     * The praise TextView of the row last tapped; the praise callback reads and rewrites its text.
     */
    private TextView mtvPraise;
    private DiscussAdapter mAdapter;

    /**
     * discussId of the row whose reply button was last tapped; it is sent with the reply request.
     */
    private String mDiscussId;
    private String mResId;
    private String mOperatorNm;
    private String mSchNm;
    /**
     * Index into mData of that same row, used to raise its replyCount after a reply is posted.
     */
    private int mPosition;

    // 防二重点击的参数
    private boolean mIsPraiseOnClick;
    /**
     * Overwritten in onAttach, so it points to the current host even when the fragment was made
     * with the no-argument constructor.
     */
    private BaseActivity mActivity;

    /**
     * Used when the system recreates the fragment; mResId and mOperatorNm then come from the saved
     * state, and mAnchorView falls back to the activity view.
     */
    public AC0071CommentFragment() {
    }

    // 构造函数
    public AC0071CommentFragment(BaseActivity activity, String resId, String operatorNm, View anchorView) {
        mResId = resId;
        mActivity = activity;
        mOperatorNm = operatorNm;
        mAnchorView = anchorView;
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // The host must be a BaseActivity, or this cast throws ClassCastException.
        mActivity = (BaseActivity) activity;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Restores the two values saved in onSaveInstanceState; the keys must match the ones
        // written there.
        if (savedInstanceState != null) {
            mResId = savedInstanceState.getString("resId");
            mOperatorNm = savedInstanceState.getString("operatorNm");
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putString("resId", mResId);
        outState.putString("operatorNm", mOperatorNm);
    }

    @SuppressLint("InflateParams")
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View rootView = inflater.inflate(R.layout.fragment_ac0071_comment, null);
        // Without a constructor-supplied anchor, for example after recreation, the popup anchors
        // to a view in the host layout.
        if (mAnchorView == null) {
            mAnchorView = mActivity.findViewById(R.id.hide1);
        }
        // 画面Viewを初期化する
        initView(rootView);
        // 画面データを初期化する
        initData();
        // Listener登録関数を実行する
        setOnClickListener();
        // Set after initView, because the popup does not exist until initView creates it.
        mpwReply.setOnDismissListener(this);
        // Arguments must have been set, or getString throws a NullPointerException; schNm is read
        // after the list request is sent, but it is only needed by reply and praise.
        Bundle bundle = getArguments();
        mSchNm = bundle.getString("schNm");
        return rootView;
    }

    @SuppressLint("InflateParams")
    public void initView(View rootView) {
        mtvNoData = (TextView) rootView.findViewById(R.id.tvNoData);
        mlvDiscuss = (ListView) rootView.findViewById(R.id.lvDiscuss);
        // Inflated here but not attached; onResultReceived adds it only when more pages remain.
        mFooter = View.inflate(getActivity(), R.layout.list_footer, null);
        LayoutInflater layoutInflater = (LayoutInflater) mActivity
            .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        mReplyView = layoutInflater.inflate(R.layout.popup_common_reply, null);

        // The last argument makes the popup focusable, so the reply EditText can take keyboard
        // input.
        mpwReply = new PopupWindow(mReplyView, ViewGroup.LayoutParams.FILL_PARENT, getResources().getDimensionPixelSize(
            R.dimen.bottom_comment_pop_hight), true);

        // Combined with the non-null background drawable, a touch outside the popup dismisses it,
        // which triggers onDismiss.
        mpwReply.setOutsideTouchable(true);
        mpwReply.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        mReplyView.setBackgroundColor(getResources().getColor(R.color.white));
        mpwReply.setAnimationStyle(R.style.popwindow_drop_down_style);
        mbtnSendReply = (Button) mReplyView.findViewById(R.id.btnSendReply);
        metReply = (EditText) mReplyView.findViewById(R.id.etReply);

    }

    /**
     * 接口：初始化画面数据
     */
    public void initData() {
        // 列表数据
        if (mData != null) {
            // The adapter wraps this same list, so clearing it and then notifying below empties
            // the visible list before page one reloads.
            mData.clear();
        }
        mTotalPages = 0;
        mCurrentPageNo = 1;
        // Forces the next successful response to create and set a new adapter.
        mIsListInited = true;
        // 列表数据
        if (mPhotoUrlList != null) {
            mPhotoUrlList.clear();
        }

        if (mAdapter != null) {
            mAdapter.notifyDataSetChanged();
        }

        // Requests page 1 with mTotalPages 0.
        getDiscussList();
    }

    /**
     * 接口：监听器设置
     */
    public void setOnClickListener() {
        mbtnSendReply.setOnClickListener(this);
        mFooter.findViewById(R.id.btnLoadData).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // 页面数加1
                mCurrentPageNo += 1;
                // Requests the incremented page; the result appends to mData instead of replacing
                // it.
                getDiscussList();
                // Detached so it cannot be tapped again while the page loads; the result handler
                // re-attaches it when pages remain.
                mlvDiscuss.removeFooterView(mFooter);
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
        case R.id.btnSendReply:
            // 回复发表
            String replyComment = metReply.getText().toString();
            // Blank input shows an error and sends nothing.
            if (StringUtil.isEmpty(replyComment)) {
                mActivity.showErrorMsg(mActivity.getMessage("_0001", getString(R.string.v10156)));
            } else {
                JSONObject param = new JSONObject();
                mActivity.setJSONObjectItem(param, "replyComment", replyComment);
                mActivity.setJSONObjectItem(param, "replyType", "2");
                mActivity.setJSONObjectItem(param, "discussId", mDiscussId);
                mActivity.setJSONObjectItem(param, "name", mOperatorNm);
                mActivity.setJSONObjectItem(param, "schNm", mSchNm);
                WebServiceTool wst = new WebServiceTool(mActivity, param, "wc0070", "reply");
                wst.setOnResultReceivedListener(new WebServiceTool.OnResultReceivedListener() {
                    @Override
                    public void onResultReceived(String result, String method) {
                        // 判断返回结果
                        if (!StringUtil.isEquals(result, "SYSTEM_ERR")) {
                            // The count is updated only if the popup is still open when the result
                            // arrives; if the user has closed it, the count and the typed text are
                            // left as they are.
                            if (mpwReply.isShowing()) {
                                mpwReply.dismiss();
                                metReply.setText(null);
                                // The tapped reply TextView must hold a plain integer; for example
                                // "3" becomes "4" in the row map at mPosition, and
                                // notifyDataSetChanged redraws it from there.
                                int parseTimes = Integer.parseInt(mtvReply.getText().toString());
                                mData.get(mPosition).put("replyCount", String.valueOf(parseTimes + 1));
                                mAdapter.notifyDataSetChanged();

                            }
                        }
                    }
                });
                BaseActivity.asyncThreadPool.execute(wst);
            }

            break;
        default:
            break;
        }
    }

    /**
     * Only updates the field; initData must run afterwards for the list to reload for the new
     * resource.
     */
    public void setResId(String resId) {
        mResId = resId;
    }

    /**
     * SimpleAdapter binds the six map keys to row views; getView adds the avatar and the reply,
     * praise and thread click handlers on top of that.
     */
    private class DiscussAdapter extends SimpleAdapter {
        private List<? extends Map<String, ?>> listData = null;

        public DiscussAdapter(Context context, List<? extends Map<String, ?>> data, int resource, String[] from,
            int[] to) {
            super(context, data, resource, from, to);
            // Keeps the list itself so getView can reach the mutable row map behind each position.
            this.listData = data;
        }

        public View getView(final int position, View convertView, ViewGroup parent) {
            View v = super.getView(position, convertView, parent);
            final TextView tvReply = (TextView) v.findViewById(R.id.tvReply);
            final TextView tvPraise = (TextView) v.findViewById(R.id.tvAgree);
            LinearLayout llButton = (LinearLayout) v.findViewById(R.id.llButton);
            ImageView iv = (ImageView) v.findViewById(R.id.ivUserThumbnail);

            // 显示头像图片
            String userPic = mPhotoUrlList.get(position);
            // Relies on mPhotoUrlList holding entries at the same indexes as mData, since both are
            // appended together in onResultReceived.
            if (!StringUtil.isBlank(userPic)) {
                // The cache file name is the text after the last "/", for example ".../img/u7.png"
                // gives "u7.png"; with no "/" the whole path is used.
                ImageUtil.setImgFromDbPath(getActivity(), userPic, FileUtil.getTempImagePath("wc0070"),
                    userPic.substring(userPic.lastIndexOf("/") + 1), iv,
                    R.drawable.common_default_head_pic);
            } else {
                iv.setImageResource(R.drawable.common_default_head_pic);
            }
            final ImageView tvReplyRespButton = (ImageView) v.findViewById(R.id.tvReplyRespButton);
            // 总是显示回复 回应框和按钮
            llButton.setVisibility(View.VISIBLE);
            // The same HashMap stored in mData, so the put calls in the praise callback change the
            // list data that later rebinds read.
            final Map<String, Object> map = (Map<String, Object>) listData.get(position);
            // 当前话题下的回复数为0时 隐藏回复回应按钮
            if (StringUtil.isEquals(map.get("replyCount").toString(), "0")) {
                // INVISIBLE instead of GONE keeps the row layout unchanged when a comment has no
                // replies.
                tvReplyRespButton.setVisibility(View.INVISIBLE);
            } else {
                tvReplyRespButton.setVisibility(View.VISIBLE);
            }

            // 点击 评论的按钮 跳转到评论详细页面
            tvReplyRespButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Opens AC0073 with the comment id and the operator name.
                    String discussId = map.get("discussId").toString();
                    Intent intent = new Intent(getActivity(), AC0073.class);
                    intent.putExtra("discussId", discussId);
                    intent.putExtra("name", mOperatorNm);
                    startActivity(intent);
                }
            });

            tvReply.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Stores the row index and view for the reply-send callback in onClick.
                    mPosition = position;
                    mtvReply = (TextView) v;
                    // 判断评论回复界面是否显示
                    if (!mpwReply.isShowing()) {
                        // Dimming relies on the host being AC0071; onDismiss restores full
                        // brightness when the popup closes.
                        mpwReply.showAsDropDown(mAnchorView);
                        ((AC0071) mActivity).setBGGray(0.5f);
                    } else {
                        // A second tap closes the popup; mDiscussId is still updated below.
                        mpwReply.dismiss();
                    }
                    mDiscussId = map.get("discussId").toString();
                }
            });

            tvPraise.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // 防二重点击措施
                    if (!mIsPraiseOnClick) {
                        // Locked before the request and unlocked in the callback, so taps during a
                        // pending request are ignored.
                        mIsPraiseOnClick = true;
                        String discussId = map.get("discussId").toString();
                        mtvPraise = (TextView) v;
                        // 点赞
                        JSONObject param = new JSONObject();
                        mActivity.setJSONObjectItem(param, "discussId", discussId);
                        mActivity.setJSONObjectItem(param, "name", mOperatorNm);
                        mActivity.setJSONObjectItem(param, "schNm", mSchNm);
                        WebServiceTool wst = new WebServiceTool(mActivity, param, "wc0070",
                            "discussAgree");
                        wst.setOnResultReceivedListener(new WebServiceTool.OnResultReceivedListener() {
                            @Override
                            public void onResultReceived(String result, String method) {
                                if (!StringUtil.isEquals(result, "SYSTEM_ERR")) {
                                    // 取得点赞数值
                                    String praiseTimes = mtvPraise.getText().toString();
                                    // The response data is read as a string flag: "1" raises the
                                    // shown count and anything else lowers it.
                                    String praiseFlg = (String) WSHelper.getResData(result,
                                        new TypeToken<String>() {
                                        }.getType());
                                    if (StringUtil.isEquals("1", praiseFlg)) {
                                        // A capped "99+" is left unchanged.
                                        if (StringUtil.isEquals("99+", praiseTimes)) {
                                            mtvPraise.setText(praiseTimes);
                                        }
                                        else {
                                            // For example "99" gives 100, which is shown as "99+".
                                            praiseTimes = String.valueOf(Integer.parseInt(praiseTimes) + 1);
                                            if (StringUtil.isEquals(praiseTimes, "100")) {
                                                praiseTimes = "99+";
                                            }
                                            mtvPraise.setText(praiseTimes);
                                        }
                                        // Written back to the row map so a rebound row shows the
                                        // new count.
                                        map.put("agreeCount", praiseTimes);
                                    } else {
                                        // On decrement a "99+" also stays unchanged, because the
                                        // real count is not known.
                                        if (StringUtil.isEquals("99+", praiseTimes)) {
                                            mtvPraise.setText(praiseTimes);
                                        } else {
                                            praiseTimes = String.valueOf(Integer.parseInt(praiseTimes) - 1);
                                            mtvPraise.setText(praiseTimes);
                                        }
                                        map.put("agreeCount", praiseTimes);
                                    }
                                }
                                // Unlocked whatever the outcome, including "SYSTEM_ERR", so the
                                // user can try again.
                                mIsPraiseOnClick = false;
                            }
                        });
                        BaseActivity.asyncThreadPool.execute(wst);
                    }
                }
            });
            return v;
        }
    }

    @Override
    public void onResultReceived(String retJson, String method) {
        // A "SYSTEM_ERR" response is ignored, so the list and the footer stay as they were.
        if (!StringUtil.isEquals("SYSTEM_ERR", retJson)) {
            switch (method) {
            case "getDiscussInfo":
                Wc0070DiscussInfoDto discussInfoDto = (Wc0070DiscussInfoDto) WSHelper.getResData(
                    retJson, Wc0070DiscussInfoDto.class);
                // 取得总的页数
                mTotalPages = discussInfoDto.totalPageNo;
                // 没有数据的时候
                if (!StringUtil.isEmpty(discussInfoDto.noData)) {
                    // A non-empty noData message replaces the list; mData is left untouched.
                    mlvDiscuss.setVisibility(View.GONE);
                    mtvNoData.setVisibility(View.VISIBLE);
                    mtvNoData.setText(discussInfoDto.noData);

                } else {
                    mlvDiscuss.setVisibility(View.VISIBLE);
                    mtvNoData.setVisibility(View.GONE);
                    // 循环显示
                    for (Wc0070ResDiscussDto resDiscuss : discussInfoDto.detailDtoList) {
                        // Added in the same order as the row map below, keeping the avatar indexes
                        // aligned with mData.
                        mPhotoUrlList.add(resDiscuss.photoPath);
                        if (!StringUtil.isBlank(resDiscuss.photoPath)) {
                            // Fetches the avatar into the temp folder ahead of time, under the
                            // same file name getView later uses.
                            ImageUtil.preLoadImg(getActivity(), resDiscuss.photoPath,
                                FileUtil.getTempImagePath("wc0070"),
                                resDiscuss.photoPath.substring(resDiscuss.photoPath.lastIndexOf("/") + 1));
                        }

                        // Keys must match the from array passed to the adapter.
                        Map<String, String> map = new HashMap<String, String>();
                        map.put("agreeCount", resDiscuss.agreeCount);
                        map.put("comment", resDiscuss.comment);
                        map.put("discussId", resDiscuss.discussId);
                        map.put("name", resDiscuss.name);
                        map.put("replyCount", resDiscuss.replyCount);
                        map.put("createDt", resDiscuss.createDt);
                        mData.add(map);
                    }
                    // With no footer, it is added when pages remain, except on page 1 with a total
                    // of 0; for example, with a total of 3 it is added on pages 1 and 2 but not on
                    // page 3.
                    if (mlvDiscuss.getFooterViewsCount() == 0) {
                        if (mCurrentPageNo != mTotalPages
                            && (mCurrentPageNo != 1 || mTotalPages != 0)) {
                            mlvDiscuss.addFooterView(mFooter);
                        }

                    } else {
                        // Reached only while the footer is still attached; it is removed once the
                        // last page is reached.
                        if (mCurrentPageNo == mTotalPages) {
                            mlvDiscuss.removeFooterView(mFooter);
                        }
                    }
                    // Only the first response creates the adapter; later pages append to mData,
                    // which the same adapter already wraps.
                    if (mIsListInited) {
                        mIsListInited = false;
                        String[] from = new String[] { "agreeCount", "comment",
                            "discussId", "name", "replyCount", "createDt" };
                        int[] to = new int[] { R.id.tvAgree, R.id.tvCommentContents,
                            R.id.tvDiscussId, R.id.tvUserNm, R.id.tvReply, R.id.tvReleaseTime };
                        mAdapter = new DiscussAdapter(getActivity(), mData,
                            R.layout.item_ac0091_fragment_comment, from, to);
                        mlvDiscuss.setAdapter(mAdapter);
                    }
                    mAdapter.notifyDataSetChanged();

                }
                break;
            default:
                break;
            }
        }
    }

    /**
     * 评论列表查询
     */
    private void getDiscussList() {
        // The response comes back to this fragment's onResultReceived under the method name
        // "getDiscussInfo".
        JSONObject param = new JSONObject();
        mActivity.setJSONObjectItem(param, "resId", mResId);
        mActivity.setJSONObjectItem(param, "total_pages", String.valueOf(mTotalPages));
        mActivity.setJSONObjectItem(param, "current_page_no", String.valueOf(mCurrentPageNo));

        WebServiceTool wst = new WebServiceTool(mActivity, param, "wc0070",
            "getDiscussInfo");
        wst.setOnResultReceivedListener(this);
        BaseActivity.asyncThreadPool.execute(wst);
    }

    /**
     * 评论回复弹窗关闭时恢复背景
     */
    @Override
    public void onDismiss() {
        ((AC0071) mActivity).setBGGray(1.0f);
    }

}
