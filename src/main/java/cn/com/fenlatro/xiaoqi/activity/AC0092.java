package cn.com.fenlatro.xiaoqi.activity;

import android.annotation.SuppressLint;
import android.content.Context;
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

import cn.com.fenlatro.framework.db.dto.wc0090.Wc0090DiscussListDto;
import cn.com.fenlatro.framework.db.dto.wc0090.Wc0090DiscussPagingDto;
import cn.com.fenlatro.xiaoqi.constants.modules.AC009xConst;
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

// 课程问答回复页面
@SuppressLint("InflateParams")
public class AC0092 extends SchBaseActivity implements AC009xConst, PopupWindow.OnDismissListener{

    // 讨论回复Id
    public String mDiscussId = null;
    private LinearLayout mllBg;
    private ImageButton mibCircleBackOrMenu, mibAddOrEdit;
    private TextView mtvNoData,mibTitle;
    private ListView mListView;
    private Button mbtnSendComment;
    private EditText metComment;
    private JSONObject param;
    private boolean mIsListInited;
    private View mFooter,mDiscuss;
    private PopupWindow mpwDiscuss;
    // 全局变量定义
    private List<Wc0090DiscussListDto> mlistInfo = null;
    private List<Map<String, Object>> mListData = null;
    private int mCurrentPageNo = 1;
    private int mTotalPages = 0;
    private SimpleAdapter mAdapter;
    /**
     * Order matters: setContentView before findViewById in initView, and initView must build
     * mpwDiscuss before setListeners attaches to it.
     */
    public void onIcCreate(Bundle savedInstanceState){
        setContentView(R.layout.activity_ac0092);
        initView(savedInstanceState);
        initData(savedInstanceState);
        setListeners();

    }
    // 讨论列表
    private List<Map<String, Object>> mList=new ArrayList<Map<String, Object>>();
    public void initView(Bundle savedInstanceState) {
        mllBg = (LinearLayout) findViewById(R.id.llBg);
        mListView = (ListView) findViewById(R.id.lvReplyList);
        mtvNoData = (TextView) findViewById(R.id.tvNoData);
        mibCircleBackOrMenu = (ImageButton) findViewById(R.id.ibBackOrMenu);
        mibTitle = (TextView) findViewById(R.id.tvTitle);
        mibAddOrEdit = (ImageButton) findViewById(R.id.ibAddOrEdit);
        mibAddOrEdit.setImageDrawable(getResources().getDrawable(R.drawable.common_edit));
        mibAddOrEdit.setPaddingRelative(getResources().getDimensionPixelSize(R.dimen.ac0073_edit_button_padding_bottom), getResources().getDimensionPixelSize(R.dimen.ac0073_edit_button_padding_bottom),
                getResources().getDimensionPixelSize(R.dimen.ac0073_edit_button_padding_bottom), getResources().getDimensionPixelSize(R.dimen.ac0073_edit_button_padding_bottom));
        // This is the load-more footer. It is only attached while more pages remain.
        mFooter = View.inflate(this, R.layout.list_footer, null);
        LayoutInflater inflaterPop = (LayoutInflater) getActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        mDiscuss = inflaterPop.inflate(R.layout.popup_common_comment, null);
        // 沉底的PopupWindow的设置
        mpwDiscuss = new PopupWindow(mDiscuss, ViewGroup.LayoutParams.MATCH_PARENT, getResources().getDimensionPixelSize(R.dimen.bottom_comment_pop_hight), true);
        mpwDiscuss.setOutsideTouchable(true);
        // The popup gets a transparent background drawable so that touches outside it and the back
        // key can dismiss it.
        mpwDiscuss.setBackgroundDrawable(new ColorDrawable(0x00000000));
        mDiscuss.setBackgroundColor(getResources().getColor(R.color.white));
        mpwDiscuss.setAnimationStyle(R.style.popwindow_drop_down_style);
        mbtnSendComment = (Button)mDiscuss.findViewById(R.id.btnSendComment);
        metComment= (EditText)mDiscuss.findViewById(R.id.etComment);
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        mibTitle.setText(getResources().getString(R.string.title_activity_ac0097));
        mDiscussId = getIntent().getStringExtra("discussId");
        param = new JSONObject();
        // true means the next list result creates and sets the adapter; later pages only notify
        // it.
        mIsListInited =true;
        getReplyList();
    }

    private void setListeners() {
        setOnClickListener();
        mpwDiscuss.setOnDismissListener(this);
    }

    @Override
    public void setOnClickListener() {
        mibCircleBackOrMenu.setOnClickListener(this);
        mibAddOrEdit.setOnClickListener(this);
        mbtnSendComment.setOnClickListener(this);
        // The page number is advanced before the request. The footer is removed right away so it
        // cannot be tapped twice, and the result handler adds it back if further pages remain.
        mFooter.findViewById(R.id.btnLoadData).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // 加载下一页数据
                mCurrentPageNo += 1;
                getReplyList();
                mListView.removeFooterView(mFooter);
            }
        });
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.ibBackOrMenu) {
            onBackPressed();
        } else if (v.getId() == R.id.ibAddOrEdit) {
            if (mpwDiscuss.isShowing()) {
                mpwDiscuss.dismiss();
            } else {
                mpwDiscuss.showAsDropDown(mibAddOrEdit);
                // The background is dimmed while the popup shows; onDismiss restores it.
                mllBg.setAlpha(0.5f);
            }
        } else if (v.getId() == R.id.btnSendComment) {
            String replyComment = metComment.getText().toString();
            // An empty comment sends nothing.
            if (!StringUtil.isEmpty(replyComment)) {
                // This is a fresh local object, so the paging parameters kept in the field param
                // are not sent with the reply.
                JSONObject param = new JSONObject() ;
                getActivity().setJSONObjectItem(param, "KEY_COMMENT", replyComment);
                getActivity().setJSONObjectItem(param, "KEY_KBN","02");
                getActivity().setJSONObjectItem(param, "discussId", mDiscussId);
                String name=null;
                String schNm=null;
                // Name and school come from the student dto for "01" and the teacher dto for "02".
                // Any other identity sends both as null.
                switch (((SchBaseActivity) getActivity()).getIdentity()) {
                    case "01":
                        name=((SchBaseActivity) getActivity()).getStuDto().name;
                        schNm=((SchBaseActivity) getActivity()).getStuDto().schNm;
                        break;
                    case "02":
                        name=((SchBaseActivity) getActivity()).getTeaDto().name;
                        schNm=((SchBaseActivity) getActivity()).getTeaDto().schNm;
                        break;
                    default:
                        break;
                }
                getActivity().setJSONObjectItem(param, "KEY_NAME",name);
                getActivity().setJSONObjectItem(param,"schNm",schNm );
                WebServiceTool webServiceTool = new WebServiceTool(this, param, "wc0090", "setDiscussResp");
                webServiceTool.setOnResultReceivedListener(this);
                asyncThreadPool.execute(webServiceTool);
            }
        }
    }

    private void getReplyList() {
        // The same param object is reused for every page, and each call overwrites these three
        // keys. total_pages is 0 on the first request.
        super.setJSONObjectItem(param, "discussId", mDiscussId);
        super.setJSONObjectItem(param, "total_pages", String.valueOf(mTotalPages));
        super.setJSONObjectItem(param, "current_page_no", String.valueOf(mCurrentPageNo));
        WebServiceTool webServiceTool = new WebServiceTool(this, param, "wc0090", "getDiscussRespList");
        webServiceTool.setOnResultReceivedListener(this);
        asyncThreadPool.execute(webServiceTool);
    }
    /**
     * 评论list数据
     */
    private List<Map<String, Object>> getListData(List<Wc0090DiscussListDto> mlistInfo) {
        // Rows are appended to the shared mList, so pages accumulate and the same list object is
        // returned every time. mListData and the adapter's data are therefore all that one list.
        for (Wc0090DiscussListDto resInfo : mlistInfo) {
            Map<String, Object> map = new HashMap<String, Object>();
            map.put("imagePath", resInfo.photoPathS);
            map.put("respName", resInfo.name);
            map.put("respComment", resInfo.comment);
            map.put("createDt",resInfo.creatDt);
            mList.add(map);
        }
        return mList;
    }

    @Override
    public void onResultReceived(String retJson, String wsMethod) {
        switch (wsMethod) {
            case "getDiscussRespList":
                if (!StringUtil.isEquals(retJson, "SYSTEM_ERR")) {
                    Wc0090DiscussPagingDto discussPagingDto = (Wc0090DiscussPagingDto) WSHelper.getResData(retJson, new TypeToken<Wc0090DiscussPagingDto>(){}.getType());
                    // mTotalPages is updated before the footer checks below, which compare against
                    // it.
                    mTotalPages = discussPagingDto.totalPageNo;
                    // Non-empty noData text replaces the whole list with that message.
                    if(!StringUtil.isEmpty(discussPagingDto.noData)){
                        mtvNoData.setVisibility(View.VISIBLE);
                        mListView.setVisibility(View.GONE);
                        mtvNoData.setText(discussPagingDto.noData);
                    }else{
                        mtvNoData.setVisibility(View.GONE);
                        mListView.setVisibility(View.VISIBLE);
                        mlistInfo =  discussPagingDto.detailDtoList;
                        // An empty page returns without touching the footer or adapter.
                        if(null == mlistInfo || mlistInfo.size() == 0){
                            return;
                        }
                        // 赋值list数据
                        mListData = getListData(mlistInfo);
                        if (mListView.getFooterViewsCount() == 0) {
                            // 如果不是最后一页添加footer
                            if (mCurrentPageNo != mTotalPages && !(mCurrentPageNo == 1 && mTotalPages == 0)){
                                mListView.addFooterView(mFooter);
                            }
                        } else {
                            // 最后一页移除footer
                            if (mCurrentPageNo == mTotalPages) {
                                mListView.removeFooterView(mFooter);
                            }
                        }
                        // ListView初始化
                        if (mIsListInited) {
                            mIsListInited = false;
                            mAdapter = new ResplyAdapter(this, mListData, R.layout.item_ac0091_fragment_comment,
                                    new String[]{"imagePath","respName","respComment","createDt"},
                                    new int[]{R.id.ivUserThumbnail, R.id.tvUserNm, R.id.tvCommentContents,R.id.tvReleaseTime});
                            mListView.setAdapter(mAdapter);
                        }
                        // Because mListData is the list the adapter already holds, notifying is
                        // enough to show newly appended pages.
                        mAdapter.notifyDataSetChanged();
                    }
                }
                break;
            case "setDiscussResp":
                if (!StringUtil.isEquals(retJson, "SYSTEM_ERR")) {
                    // 关闭pop后再为http提供数据
                    mpwDiscuss.dismiss();
                    metComment.setText(null);
                    if(mListData != null){
                        // Clearing this list also clears mList and the adapter's data, so the
                        // reload from page 1 does not duplicate rows.
                        mListData.clear();
                    }
                    // The adapter is set again on the first page of the reload.
                    mIsListInited = true;
                    mCurrentPageNo = 1;// 当前页数改为1
                    mTotalPages = 0;// 当前总页数改为0
                    getReplyList();
                }
                break;
            default:
                break;
        }
    }


    //ListAdapter
    private class ResplyAdapter extends SimpleAdapter {
        private List<? extends Map<String, ?>> mlistData = null;
        private LayoutInflater inflater;

        public final class ViewCache {
            public ImageView mivUserThumbnail, mtvReplyRespButton;
            public TextView mtvUserNm, mtvCommentContents, mtvReleaseTime;
        }

        public ResplyAdapter(Context context, List<? extends Map<String, ?>> data,
                             int resource, String[] from, int[] to) {
            // SimpleAdapter keeps the same list reference, so getCount follows rows appended
            // later.
            super(context, data, resource, from, to);
            mlistData = data;
            inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        }
        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            final String pos = String.valueOf(position);
            ViewCache viewCache = null;
            if (convertView == null) {
                convertView = inflater.inflate(
                        R.layout.item_ac0091_fragment_comment, null);
                viewCache = new ViewCache();
                viewCache.mtvUserNm= (TextView) convertView.findViewById(R.id.tvUserNm);
                viewCache.mtvCommentContents = (TextView) convertView.findViewById(R.id.tvCommentContents);
                viewCache.mivUserThumbnail = (ImageView) convertView.findViewById(R.id.ivUserThumbnail);
                viewCache.mtvReleaseTime = (TextView) convertView.findViewById(R.id.tvReleaseTime);
                viewCache.mtvReplyRespButton = (ImageView) convertView.findViewById(R.id.tvReplyRespButton);
                // This page shows no reply button on its rows.
                viewCache.mtvReplyRespButton.setVisibility(View.INVISIBLE);
                convertView.setTag(viewCache);
            } else {
                viewCache = (ViewCache) convertView.getTag();
            }
            Map<String, Object> map = (Map<String, Object>) mlistData.get(position);
            viewCache.mtvUserNm.setText(map.get("respName").toString());
            viewCache.mtvCommentContents.setText(map.get("respComment").toString());
            viewCache.mtvReleaseTime.setText(map.get("createDt").toString());
            String imgUrl = (String) map.get("imagePath");
            if (!StringUtil.isBlank(imgUrl)) {
                // The file name here keeps the leading '/'; for example, "a/b.jpg" gives "/b.jpg".
                ImageUtil.setImgFromDbPath(getActivity(), imgUrl, FileUtil.getTempImagePath("wc0090"), imgUrl.substring(imgUrl.lastIndexOf("/")), viewCache.mivUserThumbnail, R.drawable.common_default_head_pic);
            } else {
                // Recycled rows must be reset to the default picture when there is no image path.
                viewCache.mivUserThumbnail.setImageResource(R.drawable.common_default_head_pic);
            }
            // Keyed by position text; each rebind overwrites the entry with the view currently
            // showing that position.
            positionMap.put(pos,  convertView );
            return convertView;
        }
        private Map<String, View> positionMap = new HashMap<String, View>();
    }

    @Override
    public void onDismiss() {
        // This undoes the 0.5 dimming applied when the popup opened, however the popup was closed.
        mllBg.setAlpha(1.0f);
    }
}
