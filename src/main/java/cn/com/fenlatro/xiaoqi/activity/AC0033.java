/*
 * Shows the responses to one circle post as a paged list and lets the user reply to the circle,
 * reply to a single response, upvote a response, or open a response's replies. Each request is a
 * JSONObject wrapped in a WebServiceTool for service "wc0030" and run on asyncThreadPool. Every
 * answer comes back through onResultReceived, which branches on the method name: findShowAll,
 * insertTeacherCircle or clickUpvote. Click handlers first store mKbn, mRespId,
 * replyPosition/replyCnt or praisePosition/praiseCnt, and the callback reads them to decide what
 * to update. mListData is the one list behind the adapter, so rows are edited in place and then
 * notifyDataSetChanged is called.
 */
package cn.com.fenlatro.xiaoqi.activity;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.InputFilter;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.SimpleAdapter;
import android.widget.TextView;

import cn.com.fenlatro.common.user.dto.UserBelongDto;
import cn.com.fenlatro.framework.db.dto.wc0030.Wc0030CircleChatDto;
import cn.com.fenlatro.framework.db.dto.wc0030.Wc0030CircleChatPagingDto;
import cn.com.fenlatro.xiaoqi.constants.modules.AC003xConst;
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
 * 圈子回复页面
 **/
@SuppressLint("InflateParams")
public class AC0033 extends SchBaseActivity implements AC003xConst {

    /**
     * Comment input popup used by both reply paths; when it is dismissed, CommentDismissListener
     * restores the dimmed list.
     */
    private PopupWindow mPopupComment;
    private View popupCommentView;
    private EditText metComment;
    private Button mbSendComment;
    private RespAdapter mAdapter;
    private TextView mtvTitle;
    private ListView mListView;
    private View mFooter;
    private ImageButton mibAddOrEdit;
    private ImageButton mibBackOrMenu;

    /**
     * mKbn selects the reply kind sent by btnSendComment: "01" replies to the circle, "02" replies
     * to the response whose id is in mRespId. mdetFlg and mAdoptFlg are copied from the first item
     * of each loaded page, and replying or upvoting is allowed only while they equal "0" and "1".
     */
    private String mCircleId = "", mRespId = "", mKbn = "", mdetFlg, mAdoptFlg;
    /**
     * 1-based page number sent with each findShowAll request; the footer button increments it and
     * a new circle reply resets it to 1.
     */
    private int mCurrentPageNo = 1;
    /**
     * When true, the next findShowAll result builds a new RespAdapter; initData and a circle reply
     * set it, and building the adapter clears it.
     */
    private boolean mIsListInited;
    /**
     * Backing list of the adapter; pages are appended and counts are edited in place, so each
     * change needs notifyDataSetChanged to show.
     */
    private List<Map<String, Object>> mListData = new ArrayList<>();
    /**
     * Total page count from the last findShowAll result, sent back with the next request; it is 0
     * until the first page arrives.
     */
    private int mTotalPages = 0;
    private List<Wc0030CircleChatDto> mCircleContentList;

    /**
     * Screen x/y of llCommunityResp, refilled just before each popup is shown.
     */
    private int[] mLocation = new int[2];

    // 回复按钮所在item位置
    private int replyPosition = 0;
    // 回复按钮上回复数
    private String replyCnt = "0";

    // 点赞按钮所在item位置
    private int praisePosition = 0;
    // 点赞按钮上点赞数
    private String praiseCnt = "0";

    @Override
    public void onIcCreate(Bundle savedInstanceState) {
        setContentView(R.layout.activity_ac0033);

        // Views must be looked up before initData starts the first request and before setListeners
        // attaches handlers to them.
        initView(savedInstanceState);
        initData(savedInstanceState);
        setListeners();
    }

    @Override
    public void initView(Bundle savedInstanceState) {

        popupCommentView = (View) getLayoutInflater().inflate(R.layout.popup_common_comment, null);
        // Full-width popup with the bottom_comment_pop_hight height; the last argument makes it
        // focusable so the EditText inside can take keyboard input.
        mPopupComment = new PopupWindow(popupCommentView, ViewGroup.LayoutParams.MATCH_PARENT,
                getResources().getDimensionPixelSize(R.dimen.bottom_comment_pop_hight), true);
        mPopupComment.setTouchable(true);
        // An outside touch closes the popup, which fires CommentDismissListener and undoes the
        // dimming.
        mPopupComment.setOutsideTouchable(true);
        mPopupComment.setBackgroundDrawable(getResources().getDrawable(R.drawable.common_tabbar_background));
        mPopupComment.setOnDismissListener(new CommentDismissListener());
        metComment = (EditText) popupCommentView.findViewById(R.id.etComment);
        mbSendComment = (Button) popupCommentView.findViewById(R.id.btnSendComment);

        mListView = (ListView) this.findViewById(R.id.lvCommunityResp);
        mibAddOrEdit = (ImageButton) this.findViewById(R.id.ibAddOrEdit);
        mibAddOrEdit.setImageResource(R.drawable.sch_head_button_comment);
        mibBackOrMenu = (ImageButton) this.findViewById(R.id.ibBackOrMenu);
        mtvTitle = (TextView) this.findViewById(R.id.tvTitle);
        // Load-more footer; the paging checks in onResultReceived attach it to mListView and
        // detach it.
        mFooter = View.inflate(this, R.layout.list_footer, null);

    }

    @Override
    public void initData(Bundle savedInstanceState) {
        // Makes the first findShowAll result create the adapter.
        mIsListInited = true;
        mtvTitle.setText(getResources().getString(R.string.title_activity_ac0033));
        // 取得圈子的全部回复信息
        getReplyInfo();
    }

    private void setListeners() {
        setOnClickListener();
    }

    @Override
    public void setOnClickListener() {
        mibBackOrMenu.setOnClickListener(this);
        mibAddOrEdit.setOnClickListener(this);
        mbSendComment.setOnClickListener(this);

        // Load-more advances the page and removes the footer at once, so it can't be pressed again
        // while the request runs; onResultReceived adds it back if more pages remain.
        mFooter.findViewById(R.id.btnLoadData).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mCurrentPageNo++;
                getReplyInfo();
                mListView.removeFooterView(mFooter);
            }
        });
    }

    /**
     * Handles the header buttons and the popup's send button; row buttons get their own listeners
     * in RespAdapter.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
        case R.id.ibAddOrEdit:
            // 该圈子未被删除，且未被关闭
            if (StringUtil.isEquals(mdetFlg, "0") && StringUtil.isEquals(mAdoptFlg, "1")) {
                // 判断是否能回复
                if (StringUtil.isEquals(getIntent().getStringExtra("canReply"), "1")) {
                    // Replies to the circle are capped at 300 characters; replies to a single
                    // response allow 500.
                    metComment.setFilters(new InputFilter[] {
                            new InputFilter.LengthFilter(300) });

                    // The popup is placed at the container's left edge, 30 pixels above its top on
                    // screen.
                    findViewById(R.id.llCommunityResp).getLocationOnScreen(mLocation);

                    // A tap while the popup is open closes it; otherwise the popup opens, the
                    // EditText takes focus and the soft keyboard is toggled.
                    if (mPopupComment.isShowing()) {
                        mPopupComment.dismiss();
                    } else {
                        mPopupComment.showAtLocation(v, Gravity.NO_GRAVITY, mLocation[0],
                                mLocation[1] - 30);
                        metComment.setFocusable(true);
                        metComment.setFocusableInTouchMode(true);
                        metComment.requestFocus();
                        InputMethodManager imm = (InputMethodManager) getApplicationContext()
                                .getSystemService(Context.INPUT_METHOD_SERVICE);
                        imm.toggleSoftInput(InputMethodManager.RESULT_UNCHANGED_SHOWN,
                                InputMethodManager.HIDE_IMPLICIT_ONLY);
                    }
                    mPopupComment.showAsDropDown(v);
                    backgroundAlpha(0.5f);
                    // Marks the next send as a circle reply; both btnSendComment and the
                    // insertTeacherCircle result read this.
                    mKbn = "01";
                } else {
                    showErrorMsg(getMessage("_0045", getString(R.string.v10161)));
                }
            } else {
                showErrorMsg(getMessage("_0048"));
            }
            break;

        case R.id.ibBackOrMenu:
            onBackPressed();
            break;

        case R.id.btnSendComment: // 发送评论
            // Empty input only shows an error and sends no request.
            if (metComment.getText().toString().length() == 0) {
                showErrorMsg(getMessage("_0001", getResources().getString(R.string.v10121)));
            } else {
                JSONObject param = new JSONObject();
                // Any other mKbn value adds neither KEY_KBN nor ids, but requestWeb still adds the
                // user fields and the content.
                switch (mKbn) {
                case "01":
                    super.setJSONObjectItem(param, "KEY_KBN", "01");
                    super.setJSONObjectItem(param, "KEY_CIRCLE_ID", mCircleId);
                    break;

                case "02":
                    super.setJSONObjectItem(param, "KEY_KBN", "02");
                    super.setJSONObjectItem(param, "KEY_CIRCLE_ID", mCircleId);
                    super.setJSONObjectItem(param, "KEY_RESP_ID", mRespId);
                    break;
                }

                // requestWeb reads the EditText content, so the text may only be cleared after
                // this call.
                requestWeb(param);

                metComment.setText(null);
            }
            break;

        }

    }

    @Override
    public void onResultReceived(String retJson, String wsMethod) {
        // 异常返回
        if (StringUtil.isEquals(retJson, "SYSTEM_ERR")) {
            return;
        }

        switch (wsMethod) {
        case "findShowAll":
            // 把Json字符串转换成分页数据
            Wc0030CircleChatPagingDto pagingDto = (Wc0030CircleChatPagingDto) WSHelper.getResData(retJson,
                    new TypeToken<Wc0030CircleChatPagingDto>() {
                    }.getType());
            // mCircleContentList holds only the latest page; its first item supplies the delete
            // and close flags below.
            mCircleContentList = pagingDto.detailDtoList;
            mTotalPages = pagingDto.totalPageNo;

            // 取得圈子是否被删除和关闭标识
            // 删除标识
            mdetFlg = mCircleContentList.get(0).delFlg;
            // 关闭标识
            mAdoptFlg = mCircleContentList.get(0).adoptFlg;

            // Rows are appended, so earlier pages stay in the list.
            mListData.addAll(getListData(mCircleContentList));

            // 加载更多判断
            if (mListView.getFooterViewsCount() == 0) {
                if (!(mCurrentPageNo == mTotalPages || (mCurrentPageNo == 1 && mTotalPages == 0))) {
                    mListView.addFooterView(mFooter);
                }
            } else {
                // When the footer is still attached, it is removed only once the last page has
                // loaded.
                if (mCurrentPageNo == mTotalPages) {
                    mListView.removeFooterView(mFooter);
                }
            }

            // The adapter is built once per list reset over mListData; later pages need only the
            // notify below.
            if (mIsListInited) {
                mIsListInited = false;
                mAdapter = new RespAdapter(this, mListData, R.layout.item_ac0031,
                        new String[] { "userName", "respContent", "createDate", "RespUpvoteTimes",
                                "RespReplyTimes" },
                        new int[] { R.id.tvRespName, R.id.tvRespContent, R.id.tvRespCreateDate,
                                R.id.tvRespUpvoteTimes, R.id.tvRespReplyTimes });
                // 设置适配器
                mListView.setAdapter(mAdapter);

            }
            mAdapter.notifyDataSetChanged();
            break;

        case "insertTeacherCircle":
            // 圈子回复信息插入数据库

            mPopupComment.dismiss();

            // For a reply to a response, the count shown on that row is raised locally instead of
            // reloading the list.
            if (StringUtil.isEquals(mKbn, "02")) {
                if (StringUtil.isEquals("99+", replyCnt)) {
                    // 显示回复数上限
                    mListData.get(replyPosition).put("RespReplyTimes", replyCnt);
                } else {
                    // Example: "98" becomes "99", and "99" becomes "100", which is shown as "99+".
                    // "99+" takes the branch above, so parseInt never sees it.
                    replyCnt = String.valueOf(Integer.parseInt(replyCnt) + 1);
                    if (StringUtil.isEquals(replyCnt, "100")) {
                        replyCnt = "99+";
                    }
                    mListData.get(replyPosition).put("RespReplyTimes", replyCnt);
                }
                mAdapter.notifyDataSetChanged();
            } else if (StringUtil.isEquals(mKbn, "01")) {
                // A circle reply reloads from page 1: the list is cleared, paging is reset, and
                // mIsListInited is set so the fresh result builds a new adapter.
                mListData.clear();
                mTotalPages = 0;
                mCurrentPageNo = 1;
                mIsListInited = true;
                getReplyInfo();
            }
            break;
        case "clickUpvote":
            // The result is a flag string. "1" adds one to the count taken from the tapped row,
            // any other value subtracts one, and "99+" is kept as is in both cases.
            String praiseFlg = (String) WSHelper.getResData(retJson,
                    new TypeToken<String>() {
                    }.getType());

            if (StringUtil.isEquals("1", praiseFlg)) {
                if (StringUtil.isEquals("99+", praiseCnt)) {
                    // 显示点赞数上限
                    mListData.get(praisePosition).put("RespUpvoteTimes", praiseCnt);
                } else {
                    // Same cap as the reply counter: reaching 100 is shown as "99+".
                    praiseCnt = String.valueOf(Integer.parseInt(praiseCnt) + 1);
                    if (StringUtil.isEquals(praiseCnt, "100")) {
                        // 显示点赞数上限
                        praiseCnt = "99+";
                    }
                    mListData.get(praisePosition).put("RespUpvoteTimes", praiseCnt);

                }
            } else {
                if (StringUtil.isEquals("99+", praiseCnt)) {
                    mListData.get(praisePosition).put("RespUpvoteTimes", praiseCnt);
                }else {
                    mListData.get(praisePosition).put("RespUpvoteTimes",
                            String.valueOf(Integer.parseInt(praiseCnt) - 1));
                }
                
            }
            // 设置点赞标识
            mListData.get(praisePosition).put("myPraise", "1");
            // Row text comes from the maps, so this redraws the changed count and flag.
            mAdapter.notifyDataSetChanged();
            break;

        }
    }

    /**
     * 取得回复消息
     */
    private void getReplyInfo() {
        // 设置请求参数
        JSONObject param = new JSONObject();
        // The circle id is re-read from the launching intent on every page request and kept in
        // mCircleId for replies, upvotes and the AC0034 intent.
        mCircleId = getIntent().getStringExtra("KEY_CIRCLE_ID");
        super.setJSONObjectItem(param, "KEY_CIRCLE_ID", mCircleId);
        // total_pages is 0 on the first request; later requests send back the count received
        // before.
        super.setJSONObjectItem(param, "total_pages", String.valueOf(mTotalPages));
        super.setJSONObjectItem(param, "current_page_no", String.valueOf(mCurrentPageNo));
        // Its answer reaches onResultReceived with wsMethod "findShowAll".
        WebServiceTool webServiceTool = new WebServiceTool(this, param, "wc0030", "findShowAll");
        // 该类实现监听接口，回调该层监听事件，以用得到返回值
        webServiceTool.setOnResultReceivedListener(this);
        // 多线程执行
        asyncThreadPool.execute(webServiceTool);
    }

    /**
     * 班级圈回复内容请求后台
     */
    private void requestWeb(JSONObject param) {
        // 教师信息
        if (!super.getIdentity().equals("01")) {
            // find dept id from main belong info.
            for (UserBelongDto userBelongDto : getTeaDto().teaBelongDtoList) {
                // Each belong entry whose mainFlg is "1" writes its deptId under KEY_DEPT_ID.
                if (userBelongDto.mainFlg.equals("1")) {
                    super.setJSONObjectItem(param, "KEY_DEPT_ID", userBelongDto.deptId);
                }
            }
            // Teachers send their name with platform "02" and no major or class id.
            super.setJSONObjectItem(param, "KEY_USER_NAME", super.getTeaDto().name);
            // 1.学生；2老师
            super.setJSONObjectItem(param, "KEY_PLAT_FORM", "02");
        } else {
            // 学生信息
            super.setJSONObjectItem(param, "KEY_DEPT_ID", super.getStuDto().deptId);
            // Students send dept, major and class ids from their own profile, with platform "01".
            super.setJSONObjectItem(param, "KEY_MAJOR_ID", super.getStuDto().majorId);
            super.setJSONObjectItem(param, "KEY_CLASS_ID", super.getStuDto().classId);
            super.setJSONObjectItem(param, "KEY_USER_NAME", super.getStuDto().name);
            // 1.学生；2老师
            super.setJSONObjectItem(param, "KEY_PLAT_FORM", "01");
        }
        // The content is read here, before onClick clears the EditText.
        super.setJSONObjectItem(param, "KEY_RESP_CONTENT", metComment.getText().toString());
        // insertTeacherCircle serves both reply kinds; its result is handled according to mKbn.
        WebServiceTool wst = new WebServiceTool(this, param, "wc0030", "insertTeacherCircle");
        wst.setOnResultReceivedListener(this);
        asyncThreadPool.execute(wst);
    }

    /**
     * 设置回复数据
     */
    private List<Map<String, Object>> getListData(List<Wc0030CircleChatDto> params) {
        // Turns each DTO into a map keyed by the names that RespAdapter and the adapter's from
        // array read.
        List<Map<String, Object>> list = new ArrayList<>();

        for (Wc0030CircleChatDto circleChat : params) {
            Map<String, Object> map = new HashMap<>();
            // An entry whose respId text is empty ends the loop, so it and every entry after it
            // are left out.
            if (StringUtil.isEmpty(String.valueOf(circleChat.respId))) {
                break;
            }
            map.put("respId", String.valueOf(circleChat.respId));
            map.put("userName", circleChat.tcrUserName);
            map.put("respContent", circleChat.respContent);
            map.put("createDate", circleChat.respCreateDt);
            // 点赞数
            String strUpvote = String.valueOf(circleChat.revGoodTimes);
            map.put("RespUpvoteTimes", strUpvote);
            // 回复数
            String strReply = String.valueOf(circleChat.tcrrCont);
            map.put("RespReplyTimes", strReply);
            // 头像
            map.put("imagePath", circleChat.photoPathS);
            // 点赞标识
            map.put("myPraise", circleChat.myPraise);

            list.add(map);
        }
        return list;

    }

    /**
     * 设置背景透明度
     * @param bgAlpha 最小为0，最大为1
     */
    public void backgroundAlpha(float bgAlpha) {
        // 绑定显示listview的父控件布局
        findViewById(R.id.llCommunityResp).setBackgroundResource(R.color.gray);
        // Only the list is dimmed; CommentDismissListener passes 1 to restore it.
        mListView.setAlpha(bgAlpha);
    }

    /**
     * 评论对话框消失时的监听器
     */
    private class CommentDismissListener implements PopupWindow.OnDismissListener {
        @SuppressWarnings("deprecation")
        @Override
        public void onDismiss() {
            // Undoes backgroundAlpha(0.5f): full opacity and a transparent container background.
            backgroundAlpha(1f);
            findViewById(R.id.llCommunityResp).setBackground(new ColorDrawable(Color.TRANSPARENT));
        }
    }

    /**
     * SimpleAdapter subclass whose getView binds each row itself and attaches the open-replies,
     * upvote and reply listeners.
     */
    private class RespAdapter extends SimpleAdapter {

        /**
         * The same list object as mListData, so in-place edits made by the activity appear after
         * notifyDataSetChanged.
         */
        private List<? extends Map<String, ?>> listData = null;
        private LayoutInflater inflater;
        /**
         * Row views stored under their position as a string, rewritten on every getView.
         */
        private Map<String, View> positionMap = new HashMap<>();

        public RespAdapter(Context context,
                List<? extends Map<String, ?>> data,
                int resource,
                String[] from,
                int[] to) {
            super(context, data, resource, from, to);
            this.listData = data;
            inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            String pos = String.valueOf(position);
            ViewCache cache;
            // New rows inflate item_ac0031 and keep their child views in a ViewCache tag, so
            // recycled rows skip findViewById.
            if (convertView == null) {
                convertView = inflater.inflate(R.layout.item_ac0031, null);
                cache = new ViewCache();
                cache.ivImage = (ImageView) convertView.findViewById(R.id.ivImage);
                cache.tvRespContent = (TextView) convertView.findViewById(R.id.tvRespContent);
                cache.tvRespReplyTimes = (TextView) convertView.findViewById(R.id.tvRespReplyTimes);
                cache.tvRespCreateDate = (TextView) convertView.findViewById(R.id.tvRespCreateDate);
                cache.tvReplyRespButton = (ImageView) convertView.findViewById(R.id.tvReplyRespButton);
                cache.tvRespUpvote = (TextView) convertView.findViewById(R.id.tvRespUpvoteTimes);
                // 教师姓名
                cache.tvRespName = (TextView) convertView.findViewById(R.id.tvRespName);
                convertView.setTag(cache);
            } else {
                // View 的tag中取出ViewCache
                cache = (ViewCache) convertView.getTag();
            }

            // Map of the row at this position; the listeners below capture it, so they act on the
            // row that is currently bound.
            final Map<String, Object> map = (Map<String, Object>) listData
                    .get(position);

            // 设置名称
            cache.tvRespName.setText((String) map.get("userName"));

            // 设置回复内容
            cache.tvRespContent.setText((String) map.get("respContent"));
            // 设置回复时间
            cache.tvRespCreateDate.setText((String) map.get("createDate"));

            //点赞数
            cache.tvRespUpvote.setVisibility(View.VISIBLE);
            cache.tvRespUpvote.setText((String) map.get("RespUpvoteTimes"));
            
            // 回复数
            cache.tvRespReplyTimes.setVisibility(View.VISIBLE);
            cache.tvRespReplyTimes.setText((String) map.get("RespReplyTimes"));

            // 设置头像
            String picRUrl = (String) map.get("imagePath");

            // The avatar is loaded from its stored path into the wc0030 temp directory, named by
            // the part after the last "/"; blank paths show the default head picture.
            if (!StringUtil.isBlank(picRUrl)) {
                ImageUtil.setImgFromDbPath(AC0033.this.getActivity(), picRUrl,
                        FileUtil.getTempImagePath("wc0030"),
                        picRUrl.substring(picRUrl.lastIndexOf("/") + 1),
                        cache.ivImage, R.drawable.common_default_head_pic);
            } else {
                cache.ivImage
                        .setImageResource(R.drawable.common_default_head_pic);
            }

            // isEquals runs first, so parseInt is skipped for "99+"; the open-replies button shows
            // only when there is at least one reply.
            if (StringUtil.isEquals("99+", (String) map.get("RespReplyTimes"))
                    || Integer.parseInt((String) map.get("RespReplyTimes")) > 0) {
                cache.tvReplyRespButton.setVisibility(View.VISIBLE);
            } else {
                cache.tvReplyRespButton.setVisibility(View.INVISIBLE);
            }

            // Listeners are reattached on every bind, so a recycled view acts on its new row's map
            // and position.
            cache.tvReplyRespButton.setOnClickListener(
                    new View.OnClickListener() {

                        @Override
                        public void onClick(View v) {
                            // Opens AC0034 for this response, passing "0" when the circle is open
                            // and "1" when it is deleted or closed, and forwarding canReply.
                            Intent intent = new Intent(AC0033.this,
                                    AC0034.class);
                            intent.putExtra("KEY_RESP_ID",
                                    (String) map.get("respId"));
                            intent.putExtra("KEY_CIRCLE_ID", mCircleId);
                            // 该圈子未被删除，且未被关闭
                            if (StringUtil.isEquals(mdetFlg, "0") && StringUtil.isEquals(mAdoptFlg, "1")) {
                                intent.putExtra("IsClosecanReply", "0");
                            } else {
                                intent.putExtra("IsClosecanReply", "1");
                            }

                            // 判断是否能回复,传递到点击回复按钮的页面
                            intent.putExtra("canReply", getIntent().getStringExtra("canReply"));

                            startActivity(intent);
                        }
                    });

            // The upvote and reply listeners read the row's displayed counts through this
            // reference.
            final ViewCache cacheRef = cache;

            //点赞
            cache.tvRespUpvote.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    // 该圈子未被删除，且未被关闭

                    if (StringUtil.isEquals(mdetFlg, "0") && StringUtil.isEquals(mAdoptFlg, "1")) {
                        // 判断是否能回复
                        if (StringUtil.isEquals(getIntent().getStringExtra("canReply"), "1")) {
                            // Position and displayed count are saved for the clickUpvote result,
                            // which updates this row.
                            praisePosition = position;
                            // The count is read from the text shown on screen, so it may be "99+".
                            praiseCnt = cacheRef.tvRespUpvote.getText().toString();

                            // 连接后台
                            JSONObject param = new JSONObject();
                            // 学生信息
                            if (getIdentity().equals("01")) {
                                setJSONObjectItem(param, "KEY_USER_NAME", getStuDto().name);
                            } else {
                                setJSONObjectItem(param, "KEY_USER_NAME", getTeaDto().name);
                            }

                            // The upvote request carries the user name, the response id and the
                            // circle id.
                            setJSONObjectItem(param, "KEY_RESP_ID", (String) map.get("respId"));
                            setJSONObjectItem(param, "KEY_CIRCLE_ID", mCircleId);
                            WebServiceTool wst = new WebServiceTool(AC0033.this, param, "wc0030", "clickUpvote");
                            wst.setOnResultReceivedListener(AC0033.this);
                            asyncThreadPool.execute(wst);
                        } else {
                            // 判断能否评论和点赞
                            showErrorMsg(getMessage("_0045",
                                    getString(R.string.v10161)));
                        }
                    } else {
                        // 圈子已被删除或关闭
                        showErrorMsg(getMessage("_0048"));
                    }

                }
            });

            cache.tvRespReplyTimes.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    // 该圈子未被删除，且未被关闭
                    if (StringUtil.isEquals(mdetFlg, "0") && StringUtil.isEquals(mAdoptFlg, "1")) {
                        // 判断是否能回复
                        if (StringUtil.isEquals(getIntent().getStringExtra("canReply"), "1")) {
                            // Saved for the insertTeacherCircle result, which raises this row's
                            // reply count when mKbn is "02".
                            replyPosition = position;
                            replyCnt = cacheRef.tvRespReplyTimes.getText().toString();

                            // Replies to a single response allow 500 characters, unlike the 300
                            // for circle replies.
                            metComment.setFilters(new InputFilter[] {
                                    new InputFilter.LengthFilter(500) });

                            findViewById(R.id.llCommunityResp).getLocationOnScreen(mLocation);
                            if (mPopupComment.isShowing()) {
                                mPopupComment.dismiss();
                            } else {
                                mPopupComment.showAtLocation(v, Gravity.NO_GRAVITY,
                                        mLocation[0],
                                        mLocation[1] - 30);

                                metComment.setFocusable(true);
                                metComment.setFocusableInTouchMode(true);
                                metComment.requestFocus();
                                InputMethodManager imm = (InputMethodManager) getApplicationContext()
                                        .getSystemService(Context.INPUT_METHOD_SERVICE);
                                imm.toggleSoftInput(InputMethodManager.RESULT_UNCHANGED_SHOWN,
                                        InputMethodManager.HIDE_IMPLICIT_ONLY);
                            }
                            mPopupComment.showAsDropDown(v);
                            backgroundAlpha(0.5f);
                            // This response becomes the target of the next send; with mKbn "02",
                            // onClick adds it as KEY_RESP_ID.
                            mRespId = (String) map.get("respId");
                            mKbn = "02";
                        } else {
                            // 判断能否评论和点赞
                            showErrorMsg(getMessage("_0045",
                                    getString(R.string.v10161)));
                        }
                    } else {
                        // 圈子已被删除或关闭
                        showErrorMsg(getMessage("_0048"));
                    }

                }
            });

            // Each call overwrites the entry for this position with the view now bound to it.
            positionMap.put(pos, convertView);
            return convertView;
        }

        /**
         * Holds a row's child views, so getView looks them up only once per inflated view.
         */
        public final class ViewCache {
            public ImageView ivImage;
            public TextView tvRespContent;
            public TextView tvRespCreateDate;
            public TextView tvRespReplyTimes;
            public ImageView tvReplyRespButton;
            public TextView tvRespUpvote;
            public TextView tvRespName;
        }
    }

}
