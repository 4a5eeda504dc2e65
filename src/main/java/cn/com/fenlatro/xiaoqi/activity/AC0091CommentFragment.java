/*
 * Shows a paged list of discussion comments for the resource whose "resId" arrives in the fragment
 * arguments, fetched from the "wc0090" web service. From each row the user can open the replies
 * screen, praise a comment, or reply through a bottom popup. onCreateView builds the views, resets
 * the paging state and requests page 1; each page response is appended to mFinalListInfo and
 * turned into row maps. The send, praise and page callbacks all rebuild rows from that shared list
 * and refresh one adapter. The row, reply and praise positions index mFinalListInfo and the row
 * maps alike, so both must stay in the same order.
 */
package cn.com.fenlatro.xiaoqi.activity;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.PopupWindow.OnDismissListener;
import android.widget.SimpleAdapter;
import android.widget.TextView;

import cn.com.fenlatro.framework.db.dto.wc0090.Wc0090DiscussListDto;
import cn.com.fenlatro.framework.db.dto.wc0090.Wc0090DiscussPagingDto;
import cn.com.fenlatro.webservice.common.constants.WsConst;
import cn.com.fenlatro.xiaoqi.constants.modules.AC009xConst;
import cn.com.fenlatro.xiaoqi.util.FileUtil;
import cn.com.fenlatro.xiaoqi.util.ImageUtil;
import cn.com.fenlatro.xiaoqi.util.StringUtil;
import cn.com.fenlatro.xiaoqi.util.WebServiceTool;
import cn.com.fenlatro.xiaoqi.util.WebServiceTool.OnResultReceivedListener;
import cn.com.fenlatro.xiaoqi.ws.WSHelper;

import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

/**
 * Implements the click, dismiss and web-service result callbacks itself, so the page-list response
 * and the popup's dismissal both come back to methods of this class.
 */
@SuppressLint({"InflateParams", "ViewHolder"})
public class AC0091CommentFragment extends Fragment implements OnClickListener,
        AC009xConst, AC009xConst.IntentKey, OnResultReceivedListener, WsConst, OnDismissListener {

    private View view;
    private View mFooter; //添加listview的尾部主要是为了方面添加加载按钮，加载下一页
    private ListView mlvDiscussList;  // 讨论列表
    private Button mbtnSendComment;  // 评论发送按钮
    private EditText metComment;  // 评论输入框
    private TextView mtvNoData;
    // Holds only the most recent page returned by getDiscussList; mFinalListInfo accumulates every
    // page.
    private List<Wc0090DiscussListDto> mlistInfo = null;
    private List<Map<String, Object>> mListData = null;  //讨论列表数据
    private int mCurrentPageNo = 1;  //当前页数
    // True until the first non-empty page arrives, which is when the adapter is created and
    // attached; later pages only notify it.
    private boolean mIsListInited;
    // Every record loaded so far, in display order, so a row position indexes it directly. The
    // reply, praise and detail handlers read and update counts here.
    private List<Wc0090DiscussListDto> mFinalListInfo = new ArrayList<>();
    // Stays 0 until the first response and is sent back to the server as "total_pages" on each
    // request.
    private int mTotalPages = 0;  //总页数

    private View mDiscuss;
    private PopupWindow mpwDiscuss;
    // Backing list of row maps: getListData appends to it and returns it, so mListData and the
    // adapter's data are this same object.
    private List<Map<String, Object>> mList = new ArrayList<>();
    // Written by both the reply and the praise handlers; a sent comment goes to whichever
    // discussion was set last.
    private String mDiscussId;  // 评论ID
    private SimpleAdapter mAdapter;
    private int replyPosition = 0;  // 点击回复所在list的position
    private String replyCnt = "0";  // 评论数
    private int praisePosition = 0;  // 点击赞所在list的position
    private String praiseCnt = "0";  // 赞阅数
    private boolean mIsPraiseOnClick;
    private String mSchNm;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated with a null parent, so the root layout's own layout params are not applied.
        view = inflater.inflate(R.layout.fragment_ac0091_comment, null);
        initView(savedInstanceState);
        initData();
        setListeners();
        return view;
    }
    /**
     * 画面初始化
     * @param savedInstanceState
     */
    public void initView(Bundle savedInstanceState) {
        mlvDiscussList = (ListView) view.findViewById(R.id.lvDiscussList);
        mtvNoData = (TextView) view.findViewById(R.id.tvNoData);
        mFooter= View.inflate(getActivity(), R.layout.list_footer, null);

        //初始化评论弹出框
        final LayoutInflater inflater = (LayoutInflater) getActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        mDiscuss = inflater.inflate(R.layout.popup_common_comment, null);
        // Focusable popup of full width and fixed dimension height; the transparent background
        // drawable is set so that outside touches dismiss it.
        mpwDiscuss = new PopupWindow(mDiscuss, LayoutParams.MATCH_PARENT,
                getResources().getDimensionPixelSize(R.dimen.bottom_comment_pop_hight), true);
        mpwDiscuss.setOutsideTouchable(true);
        mpwDiscuss.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        mDiscuss.setBackgroundColor(getResources().getColor(R.color.white));
        mpwDiscuss.setAnimationStyle(R.style.popwindow_drop_down_style);
        mbtnSendComment = (Button)mDiscuss.findViewById(R.id.btnSendComment);
        metComment = (EditText)mDiscuss.findViewById(R.id.etComment);
    }
    /**
     * 画面数据获取及变量初始化
     */
    public void initData() {
        // Requires arguments containing "schNm"; getDiscussList also reads "resId" from the same
        // bundle.
        mSchNm = getArguments().getString("schNm");
        if (mListData != null) {
            mListData.clear();
        }
        if (mlistInfo != null) {
            mlistInfo.clear();
        }
        if (mFinalListInfo != null) {
            mFinalListInfo.clear();
        }
        // Reset so that the first request asks for page 1 with total pages 0, which the footer
        // logic treats as having no further pages.
        mTotalPages = 0;
        mCurrentPageNo = 1;
        mIsListInited = true;
        getDiscussList();
    }
    /**
     * 设置监听器
     */
    private void setListeners() {
        setOnClickListener();
    }
    /**
     * 设置OnClickListener
     */
    public void setOnClickListener(){
        mbtnSendComment.setOnClickListener(this);
        // 点击加载按钮
        mFooter.findViewById(R.id.btnLoadData).setOnClickListener(new OnClickListener() {
            public void onClick(View v) {
                // Requests the next page and removes the footer at once so it cannot be tapped
                // twice; onResultReceived adds it back if more pages remain.
                mCurrentPageNo ++;
                getDiscussList();
                mlvDiscussList.removeFooterView(mFooter);
            }
        });

        // Dismissing the popup by any route calls onDismiss, which restores the background dimmed
        // by the reply handler.
        mpwDiscuss.setOnDismissListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btnSendComment:
                // 评论
                final String replyComment = metComment.getText().toString();
                // Blank input sends nothing and leaves the popup open.
                if (!StringUtil.isEmpty(replyComment)) {
                    JSONObject param = new JSONObject();
                    ((BaseActivity)getActivity()).setJSONObjectItem(param, "KEY_COMMENT", replyComment);
                    ((BaseActivity)getActivity()).setJSONObjectItem(param, "KEY_KBN", "02");
                    ((BaseActivity)getActivity()).setJSONObjectItem(param, "discussId", mDiscussId);
                    String name = null;
                    // Identity "01" sends the student DTO's name and "02" the teacher DTO's name;
                    // any other identity sends a null name.
                    switch (((SchBaseActivity)getActivity()).getIdentity()) {
                        case "01":
                            name = ((SchBaseActivity)getActivity()).getStuDto().name;
                            break;
                        case "02":
                            name = ((SchBaseActivity)getActivity()).getTeaDto().name;
                            break;
                        default:
                            break;
                    }
                    ((BaseActivity)getActivity()).setJSONObjectItem(param, "KEY_NAME", name);
                    ((BaseActivity)getActivity()).setJSONObjectItem(param, "schNm", mSchNm);
                    WebServiceTool wst = new WebServiceTool((BaseActivity)getActivity(), param,
                            "wc0090", "setDiscussResp");
                    wst.setOnResultReceivedListener(new OnResultReceivedListener() {
                        @Override
                        public void onResultReceived(String result, String method) {
                            // The count is only updated when the call did not return "SYSTEM_ERR"
                            // and the popup is still showing; if it was already dismissed, the
                            // comment is sent but the displayed count is unchanged.
                            if (!StringUtil.isEquals(result, "SYSTEM_ERR")) {
                                if (mpwDiscuss.isShowing()) {
                                    mpwDiscuss.dismiss();
                                    metComment.setText(null);  // 清空已输入的评论
                                    // 回复数加1
                                    if (StringUtil.isEquals(replyCnt, "99+")) {
                                        mFinalListInfo.get(replyPosition).replyCnt = replyCnt;
                                    } else {
                                        // Increments the count captured when the reply button was
                                        // tapped, e.g. "5" becomes "6", while "99" becomes "100"
                                        // and is shown as "99+"; a count already at "99+" is
                                        // stored unchanged.
                                        replyCnt = String.valueOf(Integer.parseInt(replyCnt) + 1);
                                        if (StringUtil.isEquals(replyCnt, "100")) {
                                            replyCnt = "99+";
                                        }
                                        mFinalListInfo.get(replyPosition).replyCnt = replyCnt;
                                    }
                                    if (mListData != null) {
                                        mListData.clear();
                                    }
                                    // mListData is the same object as mList, so clearing it
                                    // empties mList before getListData rebuilds every row from
                                    // mFinalListInfo.
                                    mListData = getListData(mFinalListInfo);
                                    mAdapter.notifyDataSetChanged();
                                }
                            }
                        }
                    });
                    BaseActivity.asyncThreadPool.execute(wst);
                }
                break;
        }
    }

    /**
     * 获取讨论列表
     */
    private void getDiscussList() {
        // 调用WebService获取讨论列表
        String resId  = getArguments().getString("resId");
        JSONObject param = new JSONObject();
        ((BaseActivity)getActivity()).setJSONObjectItem(param, "resId", resId);
        ((BaseActivity)getActivity()).setJSONObjectItem(param, "total_pages", String.valueOf(mTotalPages));
        ((BaseActivity)getActivity()).setJSONObjectItem(param, "current_page_no", String.valueOf(mCurrentPageNo));
        // Sends the "getDiscussList" request on the shared thread pool; the reply comes to this
        // fragment's onResultReceived.
        WebServiceTool wst = new WebServiceTool((BaseActivity)getActivity(), param, "wc0090", "getDiscussList");
        wst.setOnResultReceivedListener(this);
        BaseActivity.asyncThreadPool.execute(wst);
    }

    @Override
    public void onResultReceived(String retJson, String wsMethod) {
        // Only "getDiscussList" results reach this listener; send and praise replies use their own
        // anonymous listeners.
        if (wsMethod.equals("getDiscussList")) {
            if (!StringUtil.isEquals(retJson, "SYSTEM_ERR")) {
                Wc0090DiscussPagingDto pagingDto = (Wc0090DiscussPagingDto) WSHelper.getResData(retJson, new TypeToken<Wc0090DiscussPagingDto>() {}.getType());
                mTotalPages = pagingDto.totalPageNo;
                mlistInfo = pagingDto.detailDtoList;
                // 无数据时显示无数据提示
                if ((null == mlistInfo || 0 == mlistInfo.size())) {
                    mtvNoData.setVisibility(View.VISIBLE);
                    mlvDiscussList.setVisibility(View.GONE);
                    mtvNoData.setText(pagingDto.noData);
                } else {
                    mtvNoData.setVisibility(View.GONE);
                    mlvDiscussList.setVisibility(View.VISIBLE);
                    // 拷贝所有记录
                    for (Wc0090DiscussListDto dto : mlistInfo) {
                        mFinalListInfo.add(dto);
                    }
                    // 列表数据
                    mListData = getListData(mlistInfo);
                    // 控制加载按钮显示或隐藏
                    if (mlvDiscussList.getFooterViewsCount() == 0) {
                        // Adds the footer only when more pages exist, e.g. page 1 of 3 adds it,
                        // while page 3 of 3, or page 1 with total 0, does not.
                        if (!(mCurrentPageNo == mTotalPages || (mCurrentPageNo == 1 && mTotalPages == 0))) {
                            mlvDiscussList.addFooterView(mFooter);
                        }
                    } else {
                        // With a footer already present, it is removed once the last page has been
                        // loaded.
                        if (mCurrentPageNo == mTotalPages) {
                            mlvDiscussList.removeFooterView(mFooter);
                        }
                    }
                    // The adapter is bound to mList at this point, and later pages reach it
                    // through that shared list.
                    if (mIsListInited) {
                        mIsListInited = false;
                        mAdapter = new DiscussAdapter((BaseActivity)getActivity(), mListData, R.layout.item_ac0091_fragment_comment,
                                new String[] { "imagePath", "respName", "respComment", "createDt", "agreeTimes", "replyTimes" },
                                new int[] { R.id.ivUserThumbnail, R.id.tvUserNm, R.id.tvCommentContents, R.id.tvReleaseTime, R.id.tvAgree, R.id.tvReply });
                        mlvDiscussList.setAdapter(mAdapter);
                    }
                    mAdapter.notifyDataSetChanged();
                }
            }
        }
    }

    /**
     * 加载列表数据
     * @param mlistInfo
     */
    private List<Map<String,Object>> getListData(List<Wc0090DiscussListDto> mlistInfo) {
        // Each DTO becomes one map whose keys match the adapter's "from" array; "discussId" is
        // carried along for the praise and reply handlers.
        for (Wc0090DiscussListDto resInfo : mlistInfo){
            Map<String, Object> map = new HashMap<>();
            map.put("imagePath", resInfo.photoPathS);
            map.put("respName", resInfo.name);
            map.put("respComment", resInfo.comment);
            map.put("createDt", resInfo.creatDt);
            map.put("agreeTimes", resInfo.praiseCnt);
            map.put("replyTimes", resInfo.replyCnt);
            map.put("discussId", resInfo.discussId);

            mList.add(map);
        }

        // Returns the shared accumulator, not a new list, so callers that want a fresh set must
        // clear it first.
        return mList;
    }

    @Override
    public void onDismiss() {
        ((AC0091)getActivity()).setBGGray(1f);
    }

    // Overrides getView to fill each row by hand and attach per-row listeners; SimpleAdapter's own
    // binding of the from/to arrays is not used for display.
    private class DiscussAdapter extends SimpleAdapter {
        /**
         * Same list object that was passed to the constructor (mList), so rows added to it appear
         * after notifyDataSetChanged.
         */
        private List<? extends Map<String, ?>> listData = null;
        private Map<String, View> positionMap = new HashMap<>();

        /**
         * 构造器
         * @param context 上下文
         * @param data 显示用列表数据
         * @param resource 行布局文件
         * @param from 数据源Key
         * @param to 显示View组件ID
         */
        public DiscussAdapter(Context context, List<? extends Map<String, ?>> data, int resource, String[] from, int[] to) {
            super(context, data, resource, from, to);
            listData = data;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            final String pos = String.valueOf(position);
            // Each call inflates a new row and ignores convertView, so the per-row listeners below
            // always bind to this row's views.
            final View layout1 = View.inflate((BaseActivity)getActivity(), R.layout.item_ac0091_fragment_comment, null);
            final TextView tvUserNm = (TextView)layout1.findViewById(R.id.tvUserNm);
            final TextView tvCommentContents = (TextView)layout1.findViewById(R.id.tvCommentContents);
            final ImageView ivUserThumbnail = (ImageView)layout1.findViewById(R.id.ivUserThumbnail);
            final TextView tvReleaseTime = (TextView)layout1.findViewById(R.id.tvReleaseTime);
            final ImageView tvReplyRespButton = (ImageView)layout1.findViewById(R.id.tvReplyRespButton);
            final LinearLayout llButton = (LinearLayout)layout1.findViewById(R.id.llButton);
            final TextView tvAgree = (TextView)layout1.findViewById(R.id.tvAgree);
            final TextView tvReply = (TextView) layout1.findViewById(R.id.tvReply);
            // Assumes every row map has non-null values for the name, comment, date and count
            // keys, since each is read with toString.
            final Map<String, Object> map = (Map<String, Object>)listData.get(position);
            // 显示评论者
            tvUserNm.setText(map.get("respName").toString());
            // 显示回复的内容
            tvCommentContents.setText(map.get("respComment").toString());
            // 显示回复的时间
            tvReleaseTime.setText(map.get("createDt").toString());
            // 显示赞阅数
            tvAgree.setVisibility(View.VISIBLE);
            tvAgree.setText(map.get("agreeTimes").toString());
            // 显示评论数
            tvReply.setVisibility(View.VISIBLE);
            tvReply.setText(map.get("replyTimes").toString());

            // 显示头像
            final String imgUrl = (String)map.get("imagePath");
            if (!StringUtil.isBlank(imgUrl)) {
                // The cache file name is the text after the last "/", e.g. "a/b/c.jpg" gives
                // "c.jpg"; a path without "/" is used whole because lastIndexOf returns -1.
                ImageUtil.setImgFromDbPath(getActivity(), imgUrl, FileUtil.getTempImagePath("wc0090"), imgUrl.substring(imgUrl.lastIndexOf("/") + 1), ivUserThumbnail, R.drawable.common_default_head_pic);
            } else {
                ivUserThumbnail.setImageResource(R.drawable.common_default_head_pic);
            }
            // 显示按钮区域
            llButton.setVisibility(View.VISIBLE);
            // Reply count "0" hides the button with INVISIBLE, so the row keeps its layout space.
            if (StringUtil.isEquals(map.get("replyTimes").toString(), "0")) {  // 回复数为0时，“...”按钮不可见
                tvReplyRespButton.setVisibility(View.INVISIBLE);
            } else {
                tvReplyRespButton.setVisibility(View.VISIBLE);
            }
            tvReplyRespButton.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // 获取discussId
                    final String discussId = mFinalListInfo.get(position).discussId;
                    // 进入评论回复画面
                    Intent intent = new Intent((BaseActivity)getActivity(), AC0092.class);
                    intent.putExtra("discussId", discussId);
                    startActivity(intent);
                }
            });
            // 点赞按钮，点赞或取消赞后重新加载数据
            tvAgree.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Allows only one praise request at a time; the flag is cleared in the
                    // callback whether or not the call failed.
                    if (!mIsPraiseOnClick) {
                        mIsPraiseOnClick = true;
                        JSONObject param = new JSONObject();
                        String identity = ((SchBaseActivity)getActivity()).getIdentity();
                        // Like the send handler, but identity "03" also uses the teacher DTO's
                        // name.
                        switch (identity) {
                            case "01":
                                ((BaseActivity)getActivity()).setJSONObjectItem(param, "name", ((SchBaseActivity)getActivity()).getStuDto().name);
                                break;
                            case "02":
                                ((BaseActivity)getActivity()).setJSONObjectItem(param, "name", ((SchBaseActivity)getActivity()).getTeaDto().name);
                                break;
                            case "03":
                                ((BaseActivity)getActivity()).setJSONObjectItem(param, "name", ((SchBaseActivity)getActivity()).getTeaDto().name);
                                break;
                            default:
                                break;
                        }
                        mDiscussId = map.get("discussId").toString();
                        ((BaseActivity)getActivity()).setJSONObjectItem(param, "discussId", mDiscussId);
                        ((BaseActivity)getActivity()).setJSONObjectItem(param, "schNm", mSchNm);
                        praisePosition = position;
                        // Captures the count as displayed, so it may be "99+".
                        praiseCnt = tvAgree.getText().toString();
                        WebServiceTool wst = new WebServiceTool((BaseActivity)getActivity(), param, "wc0070", "discussAgree");
                        wst.setOnResultReceivedListener(new OnResultReceivedListener() {
                            @Override
                            public void onResultReceived(String result, String method) {
                                if (!StringUtil.isEquals(result, "SYSTEM_ERR")) {
                                    final String praiseFlg = (String) WSHelper.getResData(result, new TypeToken<String>(){}.getType());
                                    // A result of "1" adds one, e.g. "7" becomes "8", and "99"
                                    // becomes "99+"; any other result subtracts one, e.g. "7"
                                    // becomes "6". In both cases "99+" is kept unchanged.
                                    if (StringUtil.isEquals("1", praiseFlg)) {  // 赞成功
                                        if (StringUtil.isEquals(praiseCnt, "99+")) {
                                            mFinalListInfo.get(praisePosition).praiseCnt = praiseCnt;
                                        } else {
                                            praiseCnt = String.valueOf(Integer.parseInt(praiseCnt) + 1);
                                            if (StringUtil.isEquals(praiseCnt, "100")) {
                                                praiseCnt = "99+";
                                            }
                                            mFinalListInfo.get(praisePosition).praiseCnt = praiseCnt;
                                        }
                                    } else {  // 取消赞
                                        if (StringUtil.isEquals(praiseCnt, "99+")) {
                                            mFinalListInfo.get(praisePosition).praiseCnt = praiseCnt;
                                        } else {
                                            mFinalListInfo.get(praisePosition).praiseCnt = String.valueOf(Integer.parseInt(praiseCnt) - 1);
                                        }
                                    }
                                    // Clears the shared mList and rebuilds every row so the
                                    // updated count in mFinalListInfo is displayed.
                                    mListData.clear();
                                    mListData = getListData(mFinalListInfo);
                                    mAdapter.notifyDataSetChanged();  // 重新加载数据
                                }
                                mIsPraiseOnClick = false;
                            }
                        });
                        BaseActivity.asyncThreadPool.execute(wst);
                    }
                }
            });
            // 点回复按钮
            tvReply.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // A second tap while the popup is open just closes it; otherwise the popup
                    // opens below the activity's hide1 view and the background is dimmed.
                    if (mpwDiscuss.isShowing()) {
                        mpwDiscuss.dismiss();
                    } else {
                        mDiscussId = map.get("discussId").toString();
                        mpwDiscuss.showAsDropDown(getActivity().findViewById(R.id.hide1));
                        ((AC0091)getActivity()).setBGGray(0.5f);
                    }
                    // 获取当前position和回复数
                    replyPosition = position;
                    // Captures the position and the displayed reply count for the send callback,
                    // which increments this value.
                    replyCnt = tvReply.getText().toString();
                }
            });
            // Stores the convertView passed in under the position's string key; the row returned
            // is layout1.
            positionMap.put(pos, convertView);
            return layout1;
        }
    }
}
