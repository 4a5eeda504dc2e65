/*
 * Shows the replies to one discussion a page at a time and lets the user post a new reply. The
 * intent extras discussId and name feed both the "getReplyInfo" and "reply" web-service calls.
 * These run on asyncThreadPool and come back through onResultReceived, which switches on the
 * method name. Each page of results is appended to mData and mPicUrl, which share row positions
 * and back ReplyAdapter, and a footer button asks for the next page. The edit button toggles a
 * bottom popup holding the reply box and dims the background. After a reply is sent, the paging
 * state is reset and the list reloads from page one.
 */
package cn.com.fenlatro.xiaoqi.activity;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.SimpleAdapter;
import android.widget.TextView;

import cn.com.fenlatro.framework.db.dto.wc0070.Wc0070ReplyInfo4PageDto;
import cn.com.fenlatro.framework.db.dto.wc0070.Wc0070ReplyInfoDto;
import cn.com.fenlatro.xiaoqi.R;
import cn.com.fenlatro.xiaoqi.constants.modules.AC007xConst;
import cn.com.fenlatro.xiaoqi.util.FileUtil;
import cn.com.fenlatro.xiaoqi.util.ImageUtil;
import cn.com.fenlatro.xiaoqi.util.StringUtil;
import cn.com.fenlatro.xiaoqi.util.WebServiceTool;
import cn.com.fenlatro.xiaoqi.ws.WSHelper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

/**
 * Function : 评论回复界面
 */

public class AC0073 extends SchBaseActivity implements AC007xConst,
        WebServiceTool.OnResultReceivedListener, PopupWindow.OnDismissListener {
    private ImageButton mibBackOrMenu, mibAddOrEdit; //TitleBar
    private TextView mtvTitle, mtvNoData;
    private LinearLayout mllBg;
    private ListView mlvDiscussReply;
    private Button mbtnSendReply;

    private EditText metReply;
    private PopupWindow mpwReply;
    private View mReplyView;

    private WebServiceTool replyInfoTask;

    private String mDiscussId;
    private String mOperatorNm;

    /**
     * Load-more footer; it is attached to the list only while pages remain after the one just
     * shown.
     */
    private View mFooter;
    /**
     * One-based number of the page last requested; it is sent as current_page_no.
     */
    private int mCurrentPageNo = 1;
    /**
     * One row map per reply, in the order received. The adapter holds this same list, so entries
     * are appended and cleared in place rather than the list being replaced.
     */
    private List<Map<String, String>> mData = new ArrayList<>();
    private ReplyAdapter mReplyAdapter;
    /**
     * True while the next getReplyInfo result is a first page. That result then builds a new
     * adapter and decides between the list and the no-data text, instead of only refreshing the
     * list.
     */
    private boolean mIsListInited;
    /**
     * Zero until the first response arrives. It is then overwritten by each response and sent back
     * with every page request.
     */
    private int mTotalPages = 0;

    /**
     * Created on the first response. It holds one photo path per row, which may be blank, at the
     * same index as the row in mData.
     */
    private List<String> mPicUrl;

    /**
     * Order matters: views first, then initData, which starts the first page request, then
     * listeners on those views.
     */
    @Override
    public void onIcCreate(Bundle savedInstanceState) {
        setContentView(R.layout.activity_ac0073);
        initView(savedInstanceState);
        initData(savedInstanceState);
        setListeners();
    }

    @Override
    @SuppressLint("InflateParams")
    public void initView(Bundle savedInstanceState) {
        mibBackOrMenu = (ImageButton) findViewById(R.id.ibBackOrMenu);
        mibAddOrEdit = (ImageButton) findViewById(R.id.ibAddOrEdit);
        mibAddOrEdit.setImageDrawable(getResources().getDrawable(R.drawable.common_edit));
        // The same dimension is applied to all four sides of the edit button.
        mibAddOrEdit.setPaddingRelative(getResources().getDimensionPixelSize(R.dimen.ac0073_edit_button_padding_bottom),
                getResources().getDimensionPixelSize(R.dimen.ac0073_edit_button_padding_bottom),
                getResources().getDimensionPixelSize(R.dimen.ac0073_edit_button_padding_bottom),
                getResources().getDimensionPixelSize(R.dimen.ac0073_edit_button_padding_bottom));
        mtvTitle = (TextView) findViewById(R.id.tvTitle);
        mtvTitle.setText(getResources().getString(R.string.title_activity_ac0073));
        mllBg = (LinearLayout) findViewById(R.id.llBg);
        mlvDiscussReply = (ListView) findViewById(R.id.lvDiscussReply);
        mtvNoData = (TextView) findViewById(R.id.tvNoData);
        // The footer is inflated without a parent and is only added to the list when more pages
        // exist.
        mFooter = View.inflate(this, R.layout.list_footer, null);

        LayoutInflater mInflater = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);

        mReplyView = mInflater.inflate(R.layout.popup_common_reply, null);
        // The popup is created focusable so the EditText can take input. It has a background
        // drawable, a transparent ColorDrawable(0), so that touches outside can dismiss it.
        mpwReply = new PopupWindow(mReplyView, ViewGroup.LayoutParams.MATCH_PARENT,
                getResources().getDimensionPixelSize(R.dimen.bottom_comment_pop_hight), true);
        mpwReply.setOutsideTouchable(true);
        mpwReply.setBackgroundDrawable(new ColorDrawable(0));
        mReplyView.setBackgroundColor(getResources().getColor(R.color.white));
        mpwReply.setAnimationStyle(R.style.popwindow_drop_down_style);
        mbtnSendReply = (Button) mReplyView.findViewById(R.id.btnSendReply);
        metReply = (EditText) mReplyView.findViewById(R.id.etReply);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.ibBackOrMenu) {
            onBackPressed();
        } else if (v.getId() == R.id.ibAddOrEdit) {
            // The edit button toggles the popup. The background is dimmed when it opens, and
            // onDismiss restores it however the popup is closed.
            if (mpwReply.isShowing()) {
                mpwReply.dismiss();
            } else {
                mpwReply.showAsDropDown(mibBackOrMenu);
                mllBg.setAlpha(0.5f);
            }
        } else if (v.getId() == R.id.btnSendReply) {
            String replyComment = metReply.getText().toString();
            // Text that StringUtil.isEmpty treats as empty sends nothing and leaves the popup
            // open.
            if (!StringUtil.isEmpty(replyComment)) {
                JSONObject param = new JSONObject();
                setJSONObjectItem(param, "replyComment", replyComment);
                setJSONObjectItem(param, "replyType", "2");
                setJSONObjectItem(param, "discussId", mDiscussId);
                setJSONObjectItem(param, "name", mOperatorNm);
                String schNm;
                // "01": student, otherwise teacher
                switch (getIdentity()) {
                    // The school name comes from the logged-in user's data: the student record for
                    // identity "01", the teacher record otherwise.
                    case "01":
                        schNm = getStuDto().schNm;
                        break;
                    default:
                        schNm = getTeaDto().schNm;
                        break;
                }
                setJSONObjectItem(param, "schNm", schNm);

                // The response arrives in onResultReceived with wsMethod "reply".
                WebServiceTool wst = new WebServiceTool(this, param, "wc0070", "reply");
                wst.setOnResultReceivedListener(this);
                asyncThreadPool.execute(wst);
            }
        }
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        Intent intent = getIntent();
        mDiscussId = intent.getStringExtra("discussId");
        mOperatorNm = intent.getStringExtra("name");
        // Marks the coming response as a first load, so it creates the adapter.
        mIsListInited = true;
        getReplyInfo();
    }

    @Override
    public void onResultReceived(String retJson, String wsMethod) {
        switch (wsMethod) {
            case "reply":
                // The list is refreshed only if the call did not return SYSTEM_ERR and the popup
                // is still showing. If the user closed the popup before the response, the typed
                // text stays and the list is not reloaded.
                if (!StringUtil.isEquals(retJson, "SYSTEM_ERR") && mpwReply.isShowing()) {
                    mpwReply.dismiss();
                    metReply.setText("");
                    // These lines reset paging to a fresh first load. The shared lists are cleared
                    // in place and the adapter is notified, so the list empties before page one is
                    // fetched again.
                    mTotalPages = 0;
                    mCurrentPageNo = 1;
                    if (mData != null) {
                        mData.clear();
                    }
                    if (mPicUrl != null) {
                        mPicUrl.clear();
                    }
                    if (mReplyAdapter != null) {
                        mReplyAdapter.notifyDataSetChanged();
                    }
                    mIsListInited = true;
                    getReplyInfo();
                }
                break;
            case "getReplyInfo":
                if (!StringUtil.isEquals(retJson, "SYSTEM_ERR")) {
                    Wc0070ReplyInfo4PageDto replyInfo4Page = WSHelper.getResData(retJson, Wc0070ReplyInfo4PageDto.class);
                    // The total page count from each response replaces the stored one.
                    mTotalPages = replyInfo4Page.totalPageNo;
                    List<Wc0070ReplyInfoDto> replyInfoList = replyInfo4Page.detailDtoList;
                    if (mPicUrl == null) {
                        mPicUrl = new ArrayList<>();
                    }
                    for (Wc0070ReplyInfoDto replyInfo : replyInfoList) {
                        Map<String, String> map = new HashMap<>();
                        map.put("comment", replyInfo.replyComment);
                        map.put("name", replyInfo.name);
                        map.put("createDt", replyInfo.createDt);
                        String photoPathS;
                        // The school photo path is preferred and the company path is the fallback.
                        // The path is added even when blank, so mPicUrl indexes stay aligned with
                        // mData.
                        if (!StringUtil.isBlank(replyInfo.schPhotoPath)) {
                            photoPathS = replyInfo.schPhotoPath;
                        } else {
                            photoPathS = replyInfo.cmpPhotoPath;
                        }
                        mPicUrl.add(photoPathS);
                        if (!StringUtil.isBlank(photoPathS)) {
                            // The image is preloaded into the module's temp directory, named by
                            // the text after the last '/': ".../a/b.jpg" is saved as "b.jpg".
                            ImageUtil.preLoadImg(getActivity(), photoPathS,
                                    FileUtil.getTempImagePath("wc0070"),
                                    photoPathS.substring(photoPathS.lastIndexOf("/") + 1));
                        }
                        mData.add(map);
                    }
                    // If no footer is attached, one is added unless this is the last page, or page
                    // 1 with zero pages in total. For example, page 1 of 3 adds it and page 3 of 3
                    // does not. If a footer is already attached and the last page has just
                    // arrived, it is removed.
                    if (mlvDiscussReply.getFooterViewsCount() == 0) {
                        if (!(mCurrentPageNo == mTotalPages || (mCurrentPageNo == 1 && mTotalPages == 0))) {
                            mlvDiscussReply.addFooterView(mFooter);
                        }
                    } else if (mCurrentPageNo == mTotalPages) {
                        mlvDiscussReply.removeFooterView(mFooter);
                    }

                    // On first load the adapter wraps the shared mData and mPicUrl lists, so later
                    // pages only need notifyDataSetChanged.
                    if (mIsListInited) {
                        // A non-empty noData text from the server replaces the list with that
                        // message.
                        if (!StringUtil.isEmpty(replyInfo4Page.noData)) {
                            mtvNoData.setText(replyInfo4Page.noData);
                            mtvNoData.setVisibility(View.VISIBLE);
                            mlvDiscussReply.setVisibility(View.GONE);
                        } else {
                            mtvNoData.setVisibility(View.GONE);
                            mlvDiscussReply.setVisibility(View.VISIBLE);
                        }
                        mIsListInited = false;
                        String[] from = new String[]{"comment", "name", "createDt"};
                        int[] to = new int[]{R.id.tvCommentContents, R.id.tvUserNm, R.id.tvReleaseTime};
                        mReplyAdapter = new ReplyAdapter(this, mPicUrl, mData, R.layout.item_ac0091_fragment_comment, from, to);
                        mlvDiscussReply.setAdapter(mReplyAdapter);
                    } else {
                        if (mCurrentPageNo == mTotalPages) {
                            mlvDiscussReply.removeFooterView(mFooter);
                        }
                        mReplyAdapter.notifyDataSetChanged();
                    }
                }
                break;
        }
    }

    private void setListeners() {
        setOnClickListener();

    }

    /**
     * Requests the page in mCurrentPageNo together with the known total. The field holds a new
     * task on each call, and the result returns with wsMethod "getReplyInfo".
     */
    private void getReplyInfo() {
        JSONObject param = new JSONObject();
        super.setJSONObjectItem(param, "discussId", mDiscussId);
        super.setJSONObjectItem(param, "current_page_no", String.valueOf(mCurrentPageNo));
        super.setJSONObjectItem(param, "total_pages", String.valueOf(mTotalPages));

        replyInfoTask = new WebServiceTool(this, param, "wc0070", "getReplyInfo");
        replyInfoTask.setOnResultReceivedListener(this);
        asyncThreadPool.execute(replyInfoTask);
    }

    @Override
    public void setOnClickListener() {
        mibBackOrMenu.setOnClickListener(this);
        mibAddOrEdit.setOnClickListener(this);
        mbtnSendReply.setOnClickListener(this);
        // Load more increments the page before requesting it. It removes the footer at once so it
        // cannot be tapped again while waiting; the response adds it back if pages remain.
        mFooter.findViewById(R.id.btnLoadData).setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        mCurrentPageNo++;
                        getReplyInfo();
                        mlvDiscussReply.removeFooterView(mFooter);
                    }
                });
        mpwReply.setOnDismissListener(this);
    }

    @Override
    public void onDismiss() {
        mllBg.setAlpha(1.0f);
    }

    /**
     * SimpleAdapter binds the comment, name and time text from each row map. This subclass also
     * sets the avatar from picUrl at the same position and hides the item layout's reply button on
     * every row.
     */
    class ReplyAdapter extends SimpleAdapter {

        List<String> picUrl;
        Context context;

        public ReplyAdapter(final Context context, final List<String> picUrl,
                            final List<? extends Map<String, ?>> data, final int resource, final String[]
                                    from, final int[] to) {
            super(context, data, resource, from, to);
            this.picUrl = picUrl;
            this.context = context;
        }

        @Override
        public View getView(final int position, final View convertView, final ViewGroup parent) {
            View v = super.getView(position, convertView, parent);
            // Rows beyond picUrl's size keep whatever image the reused view already shows.
            if (position < picUrl.size()) {
                ImageView ivUserPic = (ImageView) v.findViewById(R.id.ivUserThumbnail);
                String imgUrl = picUrl.get(position);
                if (!StringUtil.isEmpty(imgUrl)) {
                    // The image is loaded from the saved path into the temp directory, with the
                    // default head picture as the fallback image.
                    ImageUtil.setImgFromDbPath(getActivity(),
                            imgUrl,
                            FileUtil.getTempImagePath("wc0070"),
                            imgUrl.substring(imgUrl.lastIndexOf("/")),
                            ivUserPic, R.drawable.common_default_head_pic);
                } else {
                    // A blank path shows the default head picture.
                    ivUserPic.setImageResource(R.drawable.common_default_head_pic);
                }
            }
            ((ImageView) v.findViewById(R.id.tvReplyRespButton)).setVisibility(View.GONE);
            return v;
        }
    }


}
