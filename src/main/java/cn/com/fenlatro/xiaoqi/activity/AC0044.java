/*
 * Lists the members of one activity page by page from the wc0040 getMemberList web service and
 * lets the viewer approve or remove them. Two header buttons switch mApprovalFlg between two
 * lists. Each switch clears the accumulated rows, resets paging and requests page one. Every
 * service reply arrives in onResultReceived, which appends rows to mListData, shows or hides a
 * "load more" footer and builds the adapter once per list reset. Row buttons in MemberAdapter send
 * doMemberManager requests and store the tapped row in mPosition, so the reply can remove that
 * row.
 */
package cn.com.fenlatro.xiaoqi.activity;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.SimpleAdapter;
import android.widget.TextView;

import cn.com.fenlatro.framework.db.dto.wc0040.Wc0040MemberManagerDto;
import cn.com.fenlatro.framework.db.dto.wc0040.Wc0040MemberPagingDto;
import cn.com.fenlatro.xiaoqi.constants.modules.AC004xConst;
import cn.com.fenlatro.xiaoqi.util.FileUtil;
import cn.com.fenlatro.xiaoqi.util.ImageUtil;
import cn.com.fenlatro.xiaoqi.util.StringUtil;
import cn.com.fenlatro.xiaoqi.util.WebServiceTool;
import cn.com.fenlatro.xiaoqi.ws.WSHelper;

import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

@SuppressLint("InflateParams")
public class AC0044 extends SchBaseActivity implements AC004xConst {

    private ListView mlvAc0034EnrolList;
    private ImageButton mibBackOrMenu;
    private ImageButton mibAddOrEdit;
    private TextView mtvNoData;
    private Button mtbAgree;
    private Button mtbRefuse;
    /**
     * Request body shared by getData and the row action handlers. getData and the confirm dialog
     * each replace it with a new object, while the approve button writes its keys into whichever
     * object it holds at that moment.
     */
    private JSONObject param = null;
    /**
     * Holds only the latest page returned by the service, since the reply handler overwrites it;
     * mListData keeps the rows from all loaded pages.
     */
    private List<Wc0040MemberManagerDto> mlistInfo = new ArrayList<>();
    private SimpleAdapter mAdapter;
    /**
     * Rows shown by the list, accumulated across pages and cleared on a tab switch. The adapter
     * holds this same list object, so it is cleared and appended in place rather than replaced.
     */
    private List<Map<String, Object>> mListData = new ArrayList<Map<String, Object>>();

    /**
     * Activity number and creator id, both read from the intent. The creator id marks the one row
     * that gets the creator suffix and no action buttons.
     */
    private String actNo = null;
    private String creatorId = null;
    /**
     * True while the left header button is selected. It decides which list is requested, which
     * action codes are sent and which texts are shown.
     */
    private boolean mApprovalFlg = false;
    /**
     * Page count from the last reply. It is zero until the first reply arrives, and it is sent
     * back to the service with each request.
     */
    private int mTotalPages = 0;
    private int mCurrentPageNo = 1;
    private View mFooter;
    /**
     * Index in mListData of the row whose action is pending; the doMemberManager reply removes the
     * row at this index.
     */
    private int mPosition = 0;
    /**
     * True when the next getMemberList reply must create and attach a new adapter instead of
     * notifying the existing one.
     */
    private boolean mIsListInited;

    @Override
    public void onIcCreate(Bundle savedInstanceState) {
        setContentView(R.layout.activity_ac0044);
        // Views are looked up before initData, because initData's request leads to a reply that
        // touches the list and text views.
        initView(savedInstanceState);
        initData(savedInstanceState);
        setListeners();
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        mtvNoData = (TextView) findViewById(R.id.tvNoData);
        mibBackOrMenu = (ImageButton) findViewById(R.id.ibBackOrMenu);
        mibAddOrEdit = (ImageButton) findViewById(R.id.ibAddOrEdit);
        mibAddOrEdit.setVisibility(View.INVISIBLE);
        mlvAc0034EnrolList = (ListView) findViewById(R.id.lvAc044EnrollList);
        mtbAgree = (Button) findViewById(R.id.tbLeftButton);
        // The right button starts selected, which matches the initial mApprovalFlg of false.
        mtbAgree.setSelected(false);
        mtbAgree.setText(getResources().getText(R.string.circleJoined));
        mtbRefuse = (Button) findViewById(R.id.tbRightButton);
        mtbRefuse.setSelected(true);
        mtbRefuse.setText(getResources().getText(R.string.circleApprove));
        // Inflated once and reused; paging adds it to the list and removes it again as needed.
        mFooter = View.inflate(this, R.layout.list_footer, null);
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        actNo = getIntent().getStringExtra("KEY_ACT_NO");
        creatorId = getIntent().getStringExtra("KEY_IN_SCH_ID");
        // Makes the first reply attach an adapter.
        mIsListInited = true;
        getData();
    }

    /**
     * Sends the getMemberList request for the current tab and page on the shared thread pool. The
     * reply comes back through onResultReceived together with the method name. Each call replaces
     * param with a fresh object.
     */
    private void getData() {
        param = new JSONObject();
        // KEY_OTHER_ID carries the selected tab as the text true or false.
        if (mApprovalFlg)
            super.setJSONObjectItem(param, "KEY_OTHER_ID", "true");// 报名标志
        else
            super.setJSONObjectItem(param, "KEY_OTHER_ID", "false");// 报名标志
        super.setJSONObjectItem(param, "KEY_ACT_NO", actNo);// 活动编号

        super.setJSONObjectItem(param, "total_pages", String.valueOf(mTotalPages));
        super.setJSONObjectItem(param, "current_page_no", String.valueOf(mCurrentPageNo));

        WebServiceTool webServiceTool = new WebServiceTool(AC0044.this, param, "wc0040", "getMemberList");
        webServiceTool.setOnResultReceivedListener(this);
        asyncThreadPool.execute(webServiceTool);
    }

    public void setListeners() {
        setOnClickListener();
    }

    @Override
    public void setOnClickListener() {
        mibBackOrMenu.setOnClickListener(this);
        mtbAgree.setOnClickListener(this);
        mtbRefuse.setOnClickListener(this);
        // Load more: advance the page, request it, and take the footer off so it cannot be tapped
        // again before the reply comes. The reply handler adds it back if pages remain.
        mFooter.findViewById(R.id.btnLoadData).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                mCurrentPageNo++;
                getData();
                mlvAc0034EnrolList.removeFooterView(mFooter);

            }
        });
    }

    @Override
    public void onClick(View v) {

        if (v.getId() == R.id.ibBackOrMenu) {
            onBackPressed();
        } else if (v.getId() == R.id.tbLeftButton) {
            // Acts only when the tab actually changes, so tapping the already selected button does
            // not reload.
            if (!mApprovalFlg) {
                mtbAgree.setSelected(true);
                mtbRefuse.setSelected(false);
                mApprovalFlg = true;
                // Both lists and the paging state are reset, and mIsListInited is set, so the
                // reply builds a fresh adapter for the new list.
                mListData.clear();
                mlistInfo.clear();
                mTotalPages = 0;
                mCurrentPageNo = 1;
                mIsListInited = true;
                getData();
            }
        } else if (v.getId() == R.id.tbRightButton) {
            // Mirror of the left button: returns to the list requested with false.
            if (mApprovalFlg) {
                mtbRefuse.setSelected(true);
                mtbAgree.setSelected(false);
                mApprovalFlg = false;
                mListData.clear();
                mlistInfo.clear();
                mTotalPages = 0;
                mCurrentPageNo = 1;
                mIsListInited = true;
                getData();
            }
        }
    }

    @Override
    public void onResultReceived(String retJson, String wsMethod) {
        // A reply equal to SYSTEM_ERR is ignored, and the screen stays as it was.
        if (!StringUtil.isEquals(retJson, "SYSTEM_ERR")) {
            switch (wsMethod) {
                case "getMemberList": {
                    Type type = new TypeToken<Wc0040MemberPagingDto>() {
                    }.getType();
                    Wc0040MemberPagingDto pagingDto = (Wc0040MemberPagingDto) WSHelper.getResData(retJson,
                            type);
                    mTotalPages = pagingDto.totalPageNo;
                    mlistInfo = pagingDto.detailDtoList;

                    // An empty page hides the list and shows the service's noData text instead.
                    if (mlistInfo.size() > 0) {
                        mtvNoData.setVisibility(View.GONE);
                        mlvAc0034EnrolList.setVisibility(View.VISIBLE);
                        mListData.addAll(getListData(mlistInfo));
                        // When no footer is shown, one is added while pages remain. On page 1 of 3
                        // it is added, on page 3 of 3 it is not, and page 1 with a total of 0 gets
                        // none. When a footer is already present, it is removed once the current
                        // page equals the total.
                        if (mlvAc0034EnrolList.getFooterViewsCount() == 0) {
                            if (mCurrentPageNo != mTotalPages) {// add footer
                                if (!((mCurrentPageNo == 1) && (mTotalPages == 0))) {
                                    mlvAc0034EnrolList.addFooterView(mFooter);
                                }
                            }
                        } else {
                            if (mCurrentPageNo == mTotalPages) {
                                mlvAc0034EnrolList.removeFooterView(mFooter);// remove footer
                            }
                        }
                        // The adapter wraps mListData itself, so later pages only need a notify.
                        if (mIsListInited) {
                            mIsListInited = false;
                            // getView below binds the row views itself without calling super, so
                            // these from and to arrays do not drive what a row shows.
                            mAdapter = new MemberAdapter(AC0044.this, mListData, R.layout.item_ac0035,
                                    new String[] { "imagePath", "userName", "createDate", "DeptId" }, new int[] { R.id.ivAc0044Thumb,
                                            R.id.tvAc0044Name, R.id.tvAc0044Date, R.id.tvAc0044Dept });
                            mlvAc0034EnrolList.setAdapter(mAdapter);
                        } else {
                            mAdapter.notifyDataSetChanged();
                        }

                    } else {

                        mtvNoData.setVisibility(View.VISIBLE);
                        mtvNoData.setText(pagingDto.noData);
                        mlvAc0034EnrolList.setVisibility(View.GONE);

                    }
                    break;
                }
                case "doMemberManager": {
                    // Drops the row whose button was tapped. If that was the last row, the empty
                    // text shown depends on the tab.
                    mListData.remove(mPosition);
                    if (mListData.size() > 0) {
                        mlvAc0034EnrolList.setVisibility(View.VISIBLE);
                        mtvNoData.setVisibility(View.GONE);
                        mAdapter.notifyDataSetChanged();
                    } else {
                        mlvAc0034EnrolList.setVisibility(View.GONE);
                        mtvNoData.setVisibility(View.VISIBLE);
                        if (mApprovalFlg) {
                            mtvNoData.setText(getMessage("_0013", getResources()
                                    .getString(R.string.v10128)));
                        } else {
                            mtvNoData.setText(getMessage("_0013", getResources()
                                    .getString(R.string.v10129)));
                        }
                    }
                    break;
                }
            }
        }
    }

    /**
     * Converts one page of member records into row maps, keyed as the adapter reads them. DeptId
     * is deptNm when classNm is empty; otherwise it is majorNm and classNm combined through
     * StringUtil.getJoinString.
     */
    private List<Map<String, Object>> getListData(List<Wc0040MemberManagerDto> mlistInfo) {

        List<Map<String, Object>> list = new ArrayList<Map<String, Object>>();

        for (Wc0040MemberManagerDto memberInfo : mlistInfo) {
            Map<String, Object> map = new HashMap<String, Object>();
            map.put("imagePath", memberInfo.photoPathS);
            map.put("userName", memberInfo.userNm);
            map.put("createDate", memberInfo.enrollDt);
            map.put("status", memberInfo.approvalFlg);
            if (StringUtil.isEmpty(memberInfo.classNm)) {
                map.put("DeptId", memberInfo.deptNm);
            } else {
                map.put("DeptId", StringUtil.getJoinString(memberInfo.majorNm, " ", " ", memberInfo.classNm));
            }
            map.put("inSchId", memberInfo.inSchId);
            list.add(map);
        }
        return list;
    }

    /**
     * @ClassName: MemberAdapter
     * @Description: 成员适配器
     */
    private class MemberAdapter extends SimpleAdapter {

        /**
         * Same list object as mListData, so the activity's removals and appends appear after a
         * notify.
         */
        private List<? extends Map<String, ?>> listData = null;
        private LayoutInflater inflater;
        private Map<String, View> positionMap = new HashMap<String, View>();

        /**
         *
         * 构造函数
         *
         * @param context:
         *            主页面
         * @param data:
         *            要显示的数据
         * @param resource
         *            :列表项布局
         */
        public MemberAdapter(Context context, List<? extends Map<String, ?>> data,
                int resource, String[] from, int[] to) {

            super(context, data, resource, from, to);
            listData = data;
            inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        }

        /**
         * Builds each row without SimpleAdapter's binding. It reuses a recycled row through its
         * ViewCache tag, fills in the text and image, sets which buttons are visible, and attaches
         * fresh click listeners that capture this position and row map.
         */
        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {

            ViewCache viewCache;

            String pos = String.valueOf(position);

            // A new row is inflated and its child views are looked up once; recycled rows get them
            // from the tag.
            if (convertView == null) {

                convertView = inflater.inflate(R.layout.item_ac0035, null);
                viewCache = new ViewCache();

                viewCache.tvAc0044UserId = (TextView) convertView.findViewById(R.id.tvAc0036UserId);// id
                viewCache.tvAc0044Name = (TextView) convertView.findViewById(R.id.tvAc0036Name);// 用户名称
                viewCache.tvAc0044Date = (TextView) convertView.findViewById(R.id.tvAc0036Date);// 创建时间
                viewCache.tvAc0044Dept = (TextView) convertView.findViewById(R.id.tvAc0036Dept);// 部门
                viewCache.ivAc0044Thumb = (ImageView) convertView.findViewById(R.id.ivAc0036Thumb);// 头像
                viewCache.ivAc0044Agree = (ImageView) convertView.findViewById(R.id.ivAc0036Agree);// 同意
                viewCache.ivAc0044Refuse = (ImageView) convertView.findViewById(R.id.ivAc0036Refuse);// 拒绝
                convertView.setTag(viewCache);

            } else {
                viewCache = (ViewCache) convertView.getTag();
            }
            final Map<String, String> map = (Map<String, String>) listData.get(position);

            // 用户名称
            if (StringUtil.isEquals(creatorId, map.get("inSchId"))) {
                // The creator's row gets a suffix after the name and neither action button.
                viewCache.tvAc0044Name.setText(map.get("userName") + "(创建者)");
                viewCache.ivAc0044Agree.setVisibility(View.INVISIBLE);
                viewCache.ivAc0044Refuse.setVisibility(View.INVISIBLE);
            } else {
                // Other rows always show the refuse button, and the agree button is set further
                // down. Visibility is set on every bind because a recycled row keeps the state of
                // the row it last showed.
                viewCache.tvAc0044Name.setText(map.get("userName"));
                viewCache.ivAc0044Refuse.setVisibility(View.VISIBLE);
            }
            viewCache.tvAc0044Date.setText(map.get("createDate"));
            viewCache.tvAc0044Dept.setText(map.get("DeptId"));
            String picRUrl = map.get("imagePath");
            // A blank path falls back to the default head picture. Otherwise the file name is the
            // text after the last slash, so a/b/c.jpg gives c.jpg. A path with no slash keeps the
            // whole string, because lastIndexOf returns -1 and the substring starts at 0.
            if (!StringUtil.isBlank(picRUrl)) {
                ImageUtil.setImgFromDbPath(getActivity(), picRUrl, FileUtil.getTempImagePath("wc0040"),
                        picRUrl.substring(picRUrl.lastIndexOf("/") + 1), viewCache.ivAc0044Thumb,
                        R.drawable.common_default_head_pic);
            } else {
                viewCache.ivAc0044Thumb.setImageResource(R.drawable.common_default_head_pic);
            }
            // The agree button shows only on the right tab and never on the creator's row, which
            // was already hidden above.
            if (mApprovalFlg) {
                viewCache.ivAc0044Agree.setVisibility(View.INVISIBLE);

            } else if (!StringUtil.isEquals(creatorId, map.get("inSchId"))) {
                viewCache.ivAc0044Agree.setVisibility(View.VISIBLE);
            }
            // Approve sends code 01 with the member's id. It writes these keys into the param
            // object currently held rather than creating a new one.
            viewCache.ivAc0044Agree.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mPosition = position;
                    setJSONObjectItem(param, "KEY_OTHER_ID", "01");
                    setJSONObjectItem(param, "KEY_IN_SCH_ID", map.get("inSchId"));
                    WebServiceTool wst = new WebServiceTool(AC0044.this, param, "wc0040",
                            "doMemberManager");
                    wst.setOnResultReceivedListener(AC0044.this);
                    asyncThreadPool.execute(wst);
                }
            });

            // Remove or refuse asks for confirmation first; both the dialog message and the code
            // sent depend on the tab.
            viewCache.ivAc0044Refuse.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mPosition = position;

                    AlertDialog.Builder build = new AlertDialog.Builder(AC0044.this);
                    if (mApprovalFlg)
                        build.setMessage(getMessage("_0009", getResources().getString(R.string.v10013)));
                    else
                        build.setMessage(getMessage("_0009", getResources().getString(R.string.v10014)));
                    build.setPositiveButton("确认", new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {
                            // Sends code 03 on the left tab and 02 on the right, each in a fresh
                            // param holding the activity number and the member id.
                            mPosition = position;
                            if (mApprovalFlg) {
                                param = new JSONObject();
                                setJSONObjectItem(param, "KEY_OTHER_ID", "03");
                                setJSONObjectItem(param, "KEY_ACT_NO", actNo);
                                setJSONObjectItem(param, "KEY_IN_SCH_ID", map.get("inSchId").toString());
                                WebServiceTool wst = new WebServiceTool(AC0044.this, param, "wc0040",
                                        "doMemberManager");
                                wst.setOnResultReceivedListener(AC0044.this);
                                asyncThreadPool.execute(wst);
                            } else {
                                param = new JSONObject();
                                setJSONObjectItem(param, "KEY_OTHER_ID", "02");
                                setJSONObjectItem(param, "KEY_ACT_NO", actNo);
                                setJSONObjectItem(param, "KEY_IN_SCH_ID", map.get("inSchId").toString());
                                WebServiceTool wst = new WebServiceTool(AC0044.this, param, "wc0040",
                                        "doMemberManager");
                                wst.setOnResultReceivedListener(AC0044.this);
                                asyncThreadPool.execute(wst);
                            }
                        }
                    }).setNegativeButton("取消", new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {
                        }
                    }).show();

                }
            });
            positionMap.put(pos, convertView);

            return convertView;
        }

        /**
         * Holds a row's child views so that recycled rows skip findViewById.
         */
        public final class ViewCache {

            public TextView tvAc0044UserId;
            public TextView tvAc0044Name;
            public TextView tvAc0044Date;
            public TextView tvAc0044Dept;
            public ImageView ivAc0044Thumb;
            public ImageView ivAc0044Agree;
            public ImageView ivAc0044Refuse;
        }
    }
}
