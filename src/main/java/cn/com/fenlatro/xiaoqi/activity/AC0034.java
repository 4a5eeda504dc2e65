/*
 * Shows a paged list of replies to one circle post and lets the user add a reply from a pop-up
 * comment box. Paging state, meaning the page number, total pages and a reply list that grows with
 * each page, is sent with each "findCircleRelp" request on "wc0030". onResultReceived merges each
 * page into the list, adds or removes a "load more" footer, and creates the adapter once. Posting
 * calls "insertTeacherCircle". A successful post resets paging and reloads from page 1. onIcCreate
 * runs initView before initData, because initData fills the title view that initView looks up.
 */
package cn.com.fenlatro.xiaoqi.activity;

import android.annotation.SuppressLint;
import android.content.Context;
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
import cn.com.fenlatro.xiaoqi.R;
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

public class AC0034 extends SchBaseActivity implements AC003xConst{

    private ListView mListView;
    private SimpleAdapter mReplyAdapter;
    private TextView mtvTitle;
    private ImageButton mibBackOrMenu;
    private ImageButton mibAddOrEdit;
    /**
     * After the first page arrives, this holds the same list object as mList, so clearing it also
     * empties the collected replies.
     */
    private List<Map<String, Object>> mListData = new ArrayList<>();
    private View mFooter;
    private String mCircleId = "";
    private String mRespId = "";
    /**
     * Stays 0 until the first response gives the server's page count.
     */
    private int mTotalPages =0;
    /**
     * One-based page number. It goes up by one for each "load more" click.
     */
    private int mCurrentPageNo =1;
    /**
     * Collects rows across pages: getReplyListData appends each new page here rather than building
     * a fresh list.
     */
    private List<Map<String, Object>> mList = new ArrayList<>();
    private List<Wc0030CircleChatDto> mCircleContentList;
    private PopupWindow mPopupComment;
    private View popupCommentView;
    private EditText metComment;
    private Button mbSendComment;
    /**
     * While true, the next successful list result builds a new adapter instead of only refreshing
     * the current one.
     */
    private boolean mIsListInited;
    /**
     * Reused buffer that getLocationOnScreen fills with the x and y of the reply container.
     */
    private int[] mLocation =new int[2];

    @Override
    public void onIcCreate(Bundle savedInstanceState) {
        setContentView(R.layout.activity_ac0034);
        initView(savedInstanceState);   //Initialize the visible controls
        initData(savedInstanceState);   //Initialize the metadata
        setListeners();                 //Set event handle
    }

    @Override
    @SuppressLint("InflateParams")
    public void initView(Bundle savedInstanceState) {
        popupCommentView = this.getLayoutInflater().inflate(R.layout.popup_common_comment, null);
        // The pop-up is full width and takes its height from a dimension resource. The focusable
        // flag lets its EditText get keyboard input.
        mPopupComment = new PopupWindow(popupCommentView, ViewGroup.LayoutParams.MATCH_PARENT, this.getResources().getDimensionPixelSize(R.dimen.bottom_comment_pop_hight), true);
        mPopupComment.setTouchable(true);
        mPopupComment.setOutsideTouchable(true);
        mPopupComment.setBackgroundDrawable(this.getResources().getDrawable(R.drawable.common_tabbar_background));
        mPopupComment.setOnDismissListener(new CommentDismissListener());
        metComment = (EditText) this.popupCommentView.findViewById(R.id.etComment);
        mbSendComment = (Button) this.popupCommentView.findViewById(R.id.btnSendComment);
        // Starts with a 500 character limit. onClick replaces it with 300 each time the box is
        // opened.
        metComment.setFilters(new InputFilter[]{new InputFilter.LengthFilter(500)});
        mListView = (ListView) findViewById(R.id.lvCommunityReply);
        mibAddOrEdit = (ImageButton) findViewById(R.id.ibAddOrEdit);
        mibAddOrEdit.setImageResource(R.drawable.sch_head_button_comment);
        mibBackOrMenu = (ImageButton) findViewById(R.id.ibBackOrMenu);
        mtvTitle = (TextView) findViewById(R.id.tvTitle);
        // Inflated once and attached to the list only while more pages remain.
        mFooter = View.inflate(this, R.layout.list_footer, null);

    }

    @Override
    public void initData(Bundle savedInstanceState) {
        // Set so that the first list result creates and attaches the adapter.
        mIsListInited = true;
        mtvTitle.setText(this.getResources().getString(R.string.title_activity_ac0034));
        // 初始化消息查询资源
        initCircleRelp();
    }

    public void setListeners() {
        setOnClickListener();
    }

    @Override
    public void setOnClickListener() {
        mibBackOrMenu.setOnClickListener(this);
        mibAddOrEdit.setOnClickListener(this);
        mbSendComment.setOnClickListener(this);
        mFooter.findViewById(R.id.btnLoadData).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The page number goes up before the request, so the server is asked for the next
                // page.
                mCurrentPageNo++;
                initCircleRelp();
                // The footer is taken off now, and the result handler adds it back only if more
                // pages are left.
                mListView.removeFooterView(mFooter);
            }
        });
    }

    @Override
    public void onClick(View v) {
        if (v.getId() ==  R.id.ibAddOrEdit) {
            // Replying is allowed only when the intent extra "IsClosecanReply" is "0" and
            // "canReply" is "1". Each other case shows its own error message.
            if(StringUtil.isEquals(this.getIntent().getStringExtra("IsClosecanReply"),"0")){
                if (StringUtil.isEquals(this.getIntent().getStringExtra("canReply"), "1")){
                    metComment.setFilters(new InputFilter[] { new InputFilter.LengthFilter(300) });// 设置长度
                    findViewById(R.id.llCommunityReply).getLocationOnScreen(mLocation);
                    if (mPopupComment.isShowing()) {
                        mPopupComment.dismiss();
                    } else {
                        // Places the pop-up at the reply container's screen position, 30 pixels
                        // higher. It then focuses the text box and toggles the soft keyboard.
                        mPopupComment.showAtLocation(v, Gravity.NO_GRAVITY, mLocation[0], mLocation[1] -30);
                        metComment.setFocusable(true);
                        metComment.setFocusableInTouchMode(true);
                        metComment.requestFocus();
                        InputMethodManager imm = (InputMethodManager) getApplicationContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                        imm.toggleSoftInput(0, InputMethodManager.HIDE_IMPLICIT_ONLY);
                    }
                    mPopupComment.showAsDropDown(v);
                    // Dims the list to half opacity. CommentDismissListener puts it back to full
                    // when the pop-up closes.
                    backgroundAlpha(0.5f);
                }else{
                    showErrorMsg(getMessage("_0045", getString(R.string.v10161)));
                }
            }else{
                showErrorMsg(getMessage("_0048"));
            }
        }else if (v.getId() == R.id.ibBackOrMenu) {
            this.onBackPressed();
        }else if (v.getId() == R.id.btnSendComment) {
            // An empty text box only shows an error message and sends nothing.
            if(metComment.getText().toString().length() == 0){
                showErrorMsg(getMessage("_0001", this.getResources().getString(R.string.v10156)));
            }else{
                JSONObject param = new JSONObject();
                // Sends a fixed "KEY_KBN" value with the circle and response ids that
                // initCircleRelp read from the intent.
                super.setJSONObjectItem(param, "KEY_KBN", "02");
                super.setJSONObjectItem(param, "KEY_CIRCLE_ID",mCircleId);
                super.setJSONObjectItem(param, "KEY_RESP_ID",mRespId);
                requestWeb(param);
                // Safe to clear here because requestWeb has already copied the text into the
                // request before this line runs.
                metComment.setText(null);
            }
        }
    }

    @Override
    public void onResultReceived(String retJson, String wsMethod) {
        // A "SYSTEM_ERR" result is ignored and leaves the list, paging and footer unchanged.
        if (StringUtil.isEquals(retJson, "SYSTEM_ERR")) {
            //网络错误, 不做处理
        } else {
            switch (wsMethod) {
                // After a successful post, paging goes back to the start and the adapter is
                // rebuilt, so the whole list reloads from page 1 with the new reply included.
                case "insertTeacherCircle":
                    this.mPopupComment.dismiss();
                    mListData.clear();
                    mTotalPages = 0;
                    mCurrentPageNo = 1;
                    mIsListInited = true;
                    initCircleRelp();
                    break;
                case "findCircleRelp":
                    // Turns the response into the paging DTO through a Gson TypeToken.
                    Wc0030CircleChatPagingDto pagingDto =  (Wc0030CircleChatPagingDto) WSHelper
                            .getResData(retJson, new TypeToken<Wc0030CircleChatPagingDto>() {
                            }.getType());
                    mTotalPages = pagingDto.totalPageNo;
                    mCircleContentList = pagingDto.detailDtoList;
                    // Appends this page to the shared list, so the result is empty only if no page
                    // has returned any rows.
                    mListData = getReplyListData(mCircleContentList);
                    if (!mListData.isEmpty()) {
                        if (mListView.getFooterViewsCount() == 0) {
                            // Adds the footer when more pages remain, except when both the page
                            // number is 1 and the total is 0. For example, with 3 pages in all,
                            // page 1 gets a footer and page 3 does not.
                            if (mCurrentPageNo != mTotalPages && (mCurrentPageNo != 1 || mTotalPages != 0)) {
                                mListView.addFooterView(mFooter);
                            }
                        } else {
                            // If a footer is still attached, it is removed once the last page is
                            // loaded.
                            if(mCurrentPageNo == mTotalPages) {
                                mListView.removeFooterView(mFooter);
                            }
                        }
                        // The adapter is created only on the first load or after a post. Later
                        // pages just call notifyDataSetChanged on the same list.
                        if(mIsListInited){
                            mIsListInited = false;
                            mReplyAdapter = new ReplyAdapter(this, mListData, R.layout.item_ac0031,
                                    new String[] {"userName","respContent","createDate"},
                                    new int[] {R.id.tvRespName,R.id.tvRespContent,R.id.tvRespCreateDate});
                            mListView.setAdapter(mReplyAdapter);
                        }
                        mReplyAdapter.notifyDataSetChanged();
                    }
                    break;
                    }
            }
        }

        private void initCircleRelp() {
            // Reads the ids from the intent again on each call. This also sets the fields that the
            // send-comment branch later uses.
            mRespId = getIntent().getStringExtra("KEY_RESP_ID");
            mCircleId = getIntent().getStringExtra("KEY_CIRCLE_ID");
            JSONObject param = new JSONObject();
            // Paging values go as strings. "total_pages" is "0" on the first request.
            super.setJSONObjectItem(param, "total_pages", String.valueOf(mTotalPages));
            super.setJSONObjectItem(param, "current_page_no", String.valueOf(mCurrentPageNo));
            super.setJSONObjectItem(param, "KEY_RESP_ID", mRespId);
            super.setJSONObjectItem(param, "KEY_CIRCLE_ID", mCircleId);
            WebServiceTool webServiceTool = new WebServiceTool(this, param, "wc0030", "findCircleRelp");
            webServiceTool.setOnResultReceivedListener(this);
            // Runs the call on the shared thread pool. The answer comes back through
            // onResultReceived with the method name "findCircleRelp".
            asyncThreadPool.execute(webServiceTool);
        }
    private void requestWeb(JSONObject param) {
        // Identity "01" takes the student branch, with department, major, class and name, and
        // sends platform "01". Any other identity is treated as a teacher and sends platform "02".
        if(!super.getIdentity().equals("01")) {
            List<UserBelongDto> userBelongs = getTeaDto().teaBelongDtoList;
            // Only entries with mainFlg "1" set the department. If several match, the last one
            // wins, and if none match, no department key is sent.
            for(UserBelongDto userBelongDto: userBelongs){
                if(userBelongDto.mainFlg.equals("1")){
                    super.setJSONObjectItem(param, "KEY_DEPT_ID", userBelongDto.deptId);
                }
            }
            super.setJSONObjectItem(param, "KEY_USER_NAME", super.getTeaDto().name);
            super.setJSONObjectItem(param, "KEY_PLAT_FORM", "02");
        }else{
            super.setJSONObjectItem(param, "KEY_DEPT_ID", super.getStuDto().deptId);
            super.setJSONObjectItem(param, "KEY_MAJOR_ID", super.getStuDto().majorId);
            super.setJSONObjectItem(param, "KEY_CLASS_ID", super.getStuDto().classId);
            super.setJSONObjectItem(param, "KEY_USER_NAME", super.getStuDto().name);
            super.setJSONObjectItem(param, "KEY_PLAT_FORM", "01");
        }
        // The reply text is copied into the request here, before the caller clears the text box.
        super.setJSONObjectItem(param, "KEY_RESP_CONTENT", metComment.getText().toString());
        WebServiceTool wst = new WebServiceTool(this, param, "wc0030", "insertTeacherCircle");
        wst.setOnResultReceivedListener(this);
        asyncThreadPool.execute(wst);
    }

    /**
     * Maps each DTO to a row with the keys the adapter reads. "imagePath" is read only by
     * ReplyAdapter.getView, not through the SimpleAdapter bindings.
     */
    private List<Map<String, Object>> getReplyListData( List<Wc0030CircleChatDto> params){
        for (Wc0030CircleChatDto circleChat : params) {
            Map<String, Object> map = new HashMap<String, Object>();
            map.put("userName", circleChat.userName);
            map.put("respContent", circleChat.replyContent);
            map.put("createDate", circleChat.tcrrCreateDt);
            map.put("imagePath", circleChat.photoPathS);
            mList.add(map);
        }
        return mList;
    }

    /**
     * 设置添加屏幕的背景透明度
     *
     * @param bgAlpha
     */
    public void backgroundAlpha(float bgAlpha) {
        // Gives the reply container a gray background and sets the list's alpha. Calling this with
        // 1f and clearing the background undoes it.
        findViewById(R.id.llCommunityReply).setBackgroundResource(R.color.gray);
         mListView.setAlpha(bgAlpha);
    }

    /**
     * Binds each row by hand instead of through SimpleAdapter's key mapping. It also hides the
     * upvote and reply-count views that the item layout contains.
     */
    private class ReplyAdapter extends SimpleAdapter {
        private LayoutInflater inflater;
        /**
         * Holds the list passed in, so rows appended to mList show up after notifyDataSetChanged.
         */
        private List<? extends Map<String, ?>> listData = null;
        /**
         * Stores the view last returned for each position, keyed by the position as a decimal
         * string.
         */
        private Map<String, View> positionMap = new HashMap<String, View>();

        public ReplyAdapter(Context context, List<? extends Map<String, ?>> data, int resource, String[] from,
                            int[] to) {
            super(context, data, resource, from, to);
            this.listData = data;
            inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        }

        @Override
        @SuppressLint("InflateParams")
        public View getView(int position, View convertView, ViewGroup parent) {
            String pos = String.valueOf(position);
            ViewCache cache;
            // A new row view caches its child views in a ViewCache tag. A recycled view reuses its
            // tag and skips findViewById.
            if (convertView == null) {
                convertView = inflater.inflate(R.layout.item_ac0031, null);
                cache = new ViewCache();
                cache.tvRespUpvote = (TextView) convertView.findViewById(R.id.tvRespUpvoteTimes);
                cache.tvRespReplyTimes = (TextView) convertView.findViewById(R.id.tvRespReplyTimes);
                cache.ivImage = (ImageView) convertView.findViewById(R.id.ivImage);
                cache.tvRespContent = (TextView) convertView.findViewById(R.id.tvRespContent);
                cache.tvRespCreateDate = (TextView) convertView.findViewById(R.id.tvRespCreateDate);
                cache.tvRespName = (TextView) convertView.findViewById(R.id.tvRespName);

                convertView.setTag(cache);
            } else {
                cache = (ViewCache) convertView.getTag();
            }
            Map<String, Object> map = (Map<String, Object>) listData.get(position);
            cache.tvRespUpvote.setVisibility(View.GONE);
            cache.tvRespReplyTimes.setVisibility(View.GONE);
            cache.tvRespName.setText((String) map.get("userName"));
            cache.tvRespContent.setText((String) map.get("respContent"));
            cache.tvRespCreateDate.setText((String) map.get("createDate"));
            String picRUrl = (String) map.get("imagePath");
            if(!StringUtil.isBlank(picRUrl)){
                // The cached file name is the text after the last slash, so "a/b/c.jpg" gives
                // "c.jpg". A path with no slash is used whole. The default head picture is the
                // fallback image.
                ImageUtil.setImgFromDbPath(AC0034.this.getActivity(), picRUrl, FileUtil.getTempImagePath("wc0030"), picRUrl.substring(picRUrl.lastIndexOf("/") + 1), cache.ivImage, R.drawable.common_default_head_pic);
            }else{
                // A recycled row is reset to the default picture so it does not keep the previous
                // row's image.
                cache.ivImage.setImageResource(R.drawable.common_default_head_pic);
            }

            positionMap.put(pos, convertView);
            return convertView;
        }

        /**
         * Holds the child views of one row so that getView looks them up only when it inflates a
         * new view.
         */
        public final class ViewCache {
            public TextView tvRespUpvote;
            public TextView tvRespReplyTimes;
            public ImageView ivImage;
            public TextView tvRespName;
            public TextView tvRespContent;
            public TextView tvRespCreateDate;
        }
    }

    /**
     * 评论弹窗关闭的事件，主要是为了将背景透明度改回来
     */
    private class CommentDismissListener implements PopupWindow.OnDismissListener {

        @Override
        public void onDismiss() {
            backgroundAlpha(1f);
            // ColorDrawable(0) is fully transparent, which clears the gray set by backgroundAlpha.
            findViewById(R.id.llCommunityReply).setBackground(new ColorDrawable(0));


        }
    }
    /**
     * Only calls the superclass. Returning to this screen does not reload the list.
     */
    @Override
    protected void onRestart() {
        super.onRestart();
    }

}
