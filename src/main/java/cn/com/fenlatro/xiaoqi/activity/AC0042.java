/*
 * Shows the members who joined one activity as a paged list that grows through a "load more"
 * footer. The activity number and creator ID come from the launching Intent, and getMemberList
 * sends a paged query on the async pool. onResultReceived takes each page, appends its rows to
 * mListData, updates the footer and refreshes the list. mCurrentPageNo, mTotalPages and mListData
 * carry state between requests. The inner adapter draws each row and marks the creator's row.
 */
package cn.com.fenlatro.xiaoqi.activity;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.SimpleAdapter;
import android.widget.TextView;

import cn.com.fenlatro.framework.db.dto.wc0040.Wc0040WkActDto;
import cn.com.fenlatro.framework.db.dto.wc0040.Wc0040WkActPagingDto;
import cn.com.fenlatro.xiaoqi.constants.modules.AC004xConst;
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
 * 活动成员列表画面
 */
@SuppressLint("InflateParams")
public class AC0042 extends SchBaseActivity implements AC004xConst {

    /*** TextView 无数据 */
    private TextView mtvNoData;
    /*** ListView */
    private ListView listView;
    /*** 活动编号 */
    private String actNo;
    /*** 创建者ID */
    private String creatorId;
    /*** 接口参数对象 */
    private JSONObject param = null;
    /*** 列表适配器 */
    private SimpleAdapter mAdapter;
    /*** Activity顶部后退按钮 */
    private ImageButton mibBackOrMenu;
    /*** Activity顶部取消或编辑按钮 */
    private ImageButton mibAddOrEdit;
    /*** Activity标题 */
    private TextView mtvTitle;
    /*** ListView底部视图 */
    private View mFooter;
    /*** 列表是否初始化完成 */
    private boolean mIsListInited;
    /*** 查询结果列表 */
    private List<Wc0040WkActDto> mlistInfo = new ArrayList<Wc0040WkActDto>();
    /*** listview大数据集 */
    private List<Map<String, Object>> mListData = new ArrayList<Map<String, Object>>();
    /*** 查询结果总页数 */
    private int mTotalPages = 0;
    /*** 当前页数 */
    private int mCurrentPageNo = 1;

    @Override
    public void onIcCreate(Bundle savedInstanceState) {
        // The layout must be set before initView, because every findViewById call there reads
        // views from it.
        setContentView(R.layout.activity_ac0042);
        // 初始化界面
        initView(savedInstanceState);
        // 初始化数据
        initData(savedInstanceState);
        // 设置事件监听
        setListeners();
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        // 列表一覧显示
        mtvNoData = (TextView) findViewById(R.id.tvNoData);
        listView = (ListView) findViewById(R.id.lvPeopleList);
        // 返回按钮
        mibBackOrMenu = (ImageButton) findViewById(R.id.ibBackOrMenu);
        // 新建或者编辑按钮
        mibAddOrEdit = (ImageButton) findViewById(R.id.ibAddOrEdit);
        // INVISIBLE rather than GONE hides the add/edit button but keeps its space in the title
        // bar, so the title does not shift.
        mibAddOrEdit.setVisibility(View.INVISIBLE);
        // Activity标题
        mtvTitle = (TextView) findViewById(R.id.tvTitle);
        mtvTitle.setText("成员列表");
        // ListView底部
        mFooter = View.inflate(this, R.layout.list_footer, null);
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        Intent intent = this.getIntent();
        actNo = intent.getStringExtra("KEY_ACT_NO");
        creatorId = intent.getStringExtra("KEY_IN_SCH_ID");
        // The flag tells the first successful non-empty response to build the adapter; later pages
        // only refresh it.
        mIsListInited = true;
        getMemberList();
    }

    /**
     * 获取人员列表
     */
    private void getMemberList() {
        // A new parameter object is built for each request, carrying the page count known so far
        // (0 before the first reply), the page wanted and the activity number.
        param = new JSONObject();
        super.setJSONObjectItem(param, "total_pages", String.valueOf(mTotalPages));
        super.setJSONObjectItem(param, "current_page_no", String.valueOf(mCurrentPageNo));
        super.setJSONObjectItem(param, "KEY_ACT_NO", actNo);
        WebServiceTool webServiceTool = new WebServiceTool(this, param, "wc0040",
                "findJoinPeople");
        // This activity is registered as the listener, so the reply arrives in onResultReceived.
        webServiceTool.setOnResultReceivedListener(this);
        asyncThreadPool.execute(webServiceTool);
    }

    /**
     * 设置事件响应
     */
    public void setListeners() {
        setOnClickListener();
    }

    @Override
    public void setOnClickListener() {
        // 返回按钮事件监听
        mibBackOrMenu.setOnClickListener(this);
        // 添加列表底部点击事件
        mFooter.findViewById(R.id.btnLoadData).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // The page number goes up before the request so that getMemberList asks for the
                // next page. The footer is then removed so it cannot be tapped again while that
                // page loads; onResultReceived adds it back if more pages remain.
                mCurrentPageNo += 1;
                getMemberList();
                listView.removeFooterView(mFooter);
            }
        });
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        // Only the back button is handled here; the footer button has its own listener.
        switch (id) {
        // 返回按钮
        case R.id.ibBackOrMenu:
            onBackPressed();
            break;
        }
    }

    /**
     * 设置人员列表显示数据
     * @param mlistInfo 查询结果列表
     * @return 追加后的列表数据
     */
    private List<Map<String, Object>> getListData(List<Wc0040WkActDto> mlistInfo) {
        // Each DTO becomes one row map whose keys are read back by MemberAdapter.getView.
        for (Wc0040WkActDto wkActDto : mlistInfo) {
            Map<String, Object> map = new HashMap<String, Object>();
            // 照片路径
            map.put("imagePath", wkActDto.photoPathS);
            // 姓名
            map.put("userName", wkActDto.userNm);
            // 加入日期
            map.put("enrollDt", wkActDto.enrollDate);
            // 专业和班级，无班级时为部门
            if (StringUtil.isEmpty(wkActDto.classNm)) {
                // With no class name, the department is shown instead; otherwise the major and
                // class are joined with spaces.
                map.put("DeptId", wkActDto.deptNm);
            } else {
                map.put("DeptId",
                        StringUtil.getJoinString(wkActDto.majorNm, " ", " ", wkActDto.classNm));
            }
            // 成员ID
            map.put("inSchId", wkActDto.inSchId);
            // Rows are appended to the field, not to a new list, so earlier pages stay and the
            // adapter, which holds this same list, sees the new rows.
            mListData.add(map);
        }
        return mListData;
    }

    @Override
    public void onResultReceived(String retJson, String wsMethod) {
        // 接口返回正常
        if (!StringUtil.isEquals(retJson, "SYSTEM_ERR")) {
            // 处理返回值
            Wc0040WkActPagingDto pagingDto = (Wc0040WkActPagingDto) WSHelper.getResData(retJson,
                    new TypeToken<Wc0040WkActPagingDto>() {
                    }.getType());
            // The page count from the reply replaces the stored one and is sent back with the next
            // request.
            mTotalPages = pagingDto.totalPageNo;
            mlistInfo = pagingDto.detailDtoList;
            // 有数据
            if (mlistInfo.size() > 0) {
                // An empty page shows the no-data text and hides the list; a non-empty page does
                // the reverse.
                mtvNoData.setVisibility(View.GONE);
                listView.setVisibility(View.VISIBLE);
                // 获取本次设置数据
                mListData = getListData(mlistInfo);
                // 设置列表底部更新控件
                switch (listView.getFooterViewsCount()) {
                // With no footer, it is added only when more pages remain. Example: total 3, page
                // 1 adds it; after taps on pages 2 and 3, 2≠3 adds it again, but 3==3 does not.
                // Page 1 of 0 or 1 total pages adds nothing.
                case 0:
                    if (mCurrentPageNo != mTotalPages
                            && (mCurrentPageNo != 1 || mTotalPages != 0)) {
                        listView.addFooterView(mFooter);
                    }
                    break;
                default:
                    // If a footer is still attached, it comes off once the last page has been
                    // shown.
                    if (mCurrentPageNo == mTotalPages) {
                        listView.removeFooterView(mFooter);
                    }
                    break;
                }
                // The adapter is built once on the first non-empty page, with mListData as its
                // data list. If that first page is empty, the flag stays set and the adapter is
                // built on a later page.
                if (mIsListInited) {
                    mIsListInited = false;
                    // 新建列表Adapter
                    mAdapter = new MemberAdapter(this, mListData, R.layout.item_ac0031,
                            new String[] { "imagePath", "userName", "enrollDt", "DeptId" },
                            new int[] { R.id.ivAc0036Thumb, R.id.tvAc0036Name, R.id.tvAc0036Date,
                                    R.id.tvAc0036Dept });
                    // 列表初始化
                    listView.setAdapter(mAdapter);
                }
                // 列表刷新
                mAdapter.notifyDataSetChanged();
            } else {
                // The message shown comes from the reply's noData field.
                mtvNoData.setVisibility(View.VISIBLE);
                mtvNoData.setText(pagingDto.noData);
                listView.setVisibility(View.GONE);
            }
        }
    }

    /**
     * 列表适配器
     */
    private class MemberAdapter extends SimpleAdapter {
        /*** 列表数据集合 */
        private List<? extends Map<String, ?>> listData = null;
        /*** Xml加载器 */
        private LayoutInflater inflater;
        /*** 位置映射 */
        private Map<String, View> positionMap = new HashMap<String, View>();

        /**
         * 构造函数
         * @param context 场景
         * @param data 数据集合
         * @param resource 布局Id
         * @param from 数据键
         * @param to 控件ID
         */
        public MemberAdapter(Context context, List<? extends Map<String, ?>> data, int resource,
                String[] from, int[] to) {
            // The base class keeps the from/to arrays, but getView below inflates and fills its
            // own layout.
            super(context, data, resource, from, to);
            listData = data;
            inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            // The position is kept as a string key into positionMap.
            final String pos = String.valueOf(position);
            // 构建view的一系列子view
            ViewCache cache;

            // A new row view is inflated and its child views looked up once. The cache is stored
            // as the tag so a recycled view can skip findViewById.
            if (convertView == null) {
                convertView = inflater.inflate(R.layout.item_ac0035, null);
                cache = new ViewCache();
                // 人员ID
                cache.tvAc0036UserId = (TextView) convertView.findViewById(R.id.tvAc0036UserId);
                // 姓名
                cache.tvAc0036Name = (TextView) convertView.findViewById(R.id.tvAc0036Name);
                // 加入日期
                cache.tvAc0036Date = (TextView) convertView.findViewById(R.id.tvAc0036Date);
                // 学年班级
                cache.tvAc0036Dept = (TextView) convertView.findViewById(R.id.tvAc0036Dept);
                // 头像
                cache.ivAc0036Thumb = (ImageView) convertView.findViewById(R.id.ivAc0036Thumb);
                // 同意图标
                cache.ivAc0036Agree = (ImageView) convertView.findViewById(R.id.ivAc0036Agree);
                // 拒绝图标
                cache.ivAc0036Refuse = (ImageView) convertView.findViewById(R.id.ivAc0036Refuse);
                // 设置tag
                convertView.setTag(cache);
            } else {
                // A recycled view brings the cache it was given when it was first inflated.
                cache = (ViewCache) convertView.getTag();
            }

            @SuppressWarnings("unchecked")
            Map<String, String> map = (Map<String, String>) listData.get(position);
            // The member whose ID matches the creator ID from the Intent has "(创建者)" added after
            // the name.
            if (StringUtil.isEquals(creatorId, map.get("inSchId"))) {
                cache.tvAc0036Name.setText(map.get("userName") + "(创建者)");
            } else {
                cache.tvAc0036Name.setText(map.get("userName"));
            }
            cache.tvAc0036Date.setText(map.get("enrollDt"));
            if (!StringUtil.isEmpty(map.get("DeptId"))) {
                cache.tvAc0036Dept.setText(map.get("DeptId"));
            }
            String picRUrl = map.get("imagePath");
            if (!StringUtil.isEmpty(picRUrl)) {
                // The cache file name is the part after the last "/": "a/b/c.jpg" gives "c.jpg".
                // With no "/", lastIndexOf returns -1, and +1 gives 0, so the whole path is used.
                ImageUtil.setImgFromDbPath(AC0042.this.getActivity(), picRUrl,
                        FileUtil.getTempImagePath("wc0040"),
                        picRUrl.substring(picRUrl.lastIndexOf("/") + 1), cache.ivAc0036Thumb,
                        R.drawable.common_default_head_pic);
            } else {
                // With no image path, the default head picture is set, so a recycled view does not
                // show a previous member's photo.
                cache.ivAc0036Thumb.setImageResource(R.drawable.common_default_head_pic);
            }
            // 同意图标
            cache.ivAc0036Agree.setVisibility(View.GONE);
            // 拒绝图标
            cache.ivAc0036Refuse.setVisibility(View.GONE);

            // The view last returned for each position is recorded under its position string.
            positionMap.put(pos, convertView);
            return convertView;
        }

        /**
         * 列表项控件缓存对象
         */
        public final class ViewCache {
            /*** tvAc0036UserId 成员ID */
            public TextView tvAc0036UserId;
            /*** tvAc0036Name 姓名 */
            public TextView tvAc0036Name;
            /*** tvAc0036Date 加入日期 */
            public TextView tvAc0036Date;
            /*** tvAc0036Dept 学年班级 */
            public TextView tvAc0036Dept;
            /*** ivAc0036Thumb 头像 */
            public ImageView ivAc0036Thumb;
            /*** ivAc0036Agree 同意图标 */
            public ImageView ivAc0036Agree;
            /*** ivAc0036Refuse 拒绝图标 */
            public ImageView ivAc0036Refuse;
        }
    }
}
