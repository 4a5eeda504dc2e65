/*
 * Shows a company's jobs as a paged list that grows with a "load more" footer. initData puts cmpId
 * and limitFlg "0" into a shared JSON param, then calls initCmpJob, which sets the paging keys and
 * sends "getJobInfoOfCmp". Each reply appends rows to list, creates the adapter on the first
 * reply, adds or removes the footer based on mCurrentPageNo versus mTotalPages, and refreshes the
 * list. Pressing the footer button requests the next page, and tapping a row opens AS0031 with
 * values read back from that row's views.
 */
package cn.com.fenlatro.xiaoqi.bis.stu;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.SimpleAdapter;
import android.widget.TextView;

import cn.com.fenlatro.xiaoqi.activity.SchBaseActivity;
import cn.com.fenlatro.xiaoqi.constants.modules.AS003xConst;
import cn.com.fenlatro.xiaoqi.stu.dto.ws0030.Ws0030JobInfoOfCmpDto;
import cn.com.fenlatro.xiaoqi.stu.dto.ws0030.Ws0030JobInfoOfCmpPagingDto;
import cn.com.fenlatro.xiaoqi.util.StringUtil;
import cn.com.fenlatro.xiaoqi.util.WebServiceTool;
import cn.com.fenlatro.xiaoqi.ws.WSHelper;

import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

import zenlaria.stu.a.R;

/**
 * 招聘信息列表
 *
 */
@SuppressLint("InflateParams")
public class AS0034 extends SchBaseActivity implements AS003xConst, AdapterView.OnItemClickListener {
    /**
     * Title bar controls. The add/edit button is hidden in initView.
     */
    private ImageButton mibBackOrMenu;
    private TextView mtvTitle;
    // ImageButton
    private ImageButton mibAddOrEdit;
    /**
     * The footer is inflated once in initView and attached or detached in onResultReceived and in
     * the footer button's handler.
     */
    private ListView mlvJobList;

    // 查看更多
    private View mFooter;

    /**
     * mCurrentPageNo starts at 1 and is raised only by the footer button. mTotalPages stays 0
     * until the first reply sets it.
     */
    private int mCurrentPageNo = 1; // 当前页码
    private int mTotalPages = 0;
    /**
     * Stays true until the first successful reply creates the adapter.
     */
    private boolean mIsListInited;
    private String mCmpId;
    private SimpleAdapter mSimpleAdapter;
    /**
     * Holds the rows of all pages loaded so far. The adapter is built on this same list, so
     * appending to it and calling notifyDataSetChanged shows the new rows.
     */
    private List<Map<String, Object>> list = new ArrayList<>();
    /**
     * Reused for every request. cmpId and limitFlg are set once, and the paging keys are
     * overwritten on each call to initCmpJob.
     */
    private JSONObject param;

    /**
     * setListeners just calls setOnClickListener, so the listeners are set twice. Each setter
     * replaces the previous listener, so the result is the same.
     */
    @Override
    public void onIcCreate(Bundle savedInstanceState) {
        // Set content view
        setContentView(R.layout.activity_as0034);

        // Init view
        initView(savedInstanceState);

        // Init data
        initData(savedInstanceState);

        // Set listeners
        setListeners();

        // Set on click listener
        setOnClickListener();
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        mlvJobList = (ListView) findViewById(R.id.lvJobList);
        mtvTitle = (TextView) findViewById(R.id.tvTitle);

        // Set TextView
        mtvTitle.setText(getResources().getString(R.string.title_activity_as0035));
        mtvTitle.setVisibility(View.VISIBLE);

        mibBackOrMenu = (ImageButton) findViewById(R.id.ibBackOrMenu);
        mibBackOrMenu.setVisibility(View.VISIBLE);

        // Set ImageView
        mibAddOrEdit = (ImageButton) findViewById(R.id.ibAddOrEdit);
        mibAddOrEdit.setVisibility(View.INVISIBLE);

        // Inflated without a parent and not attached yet. onResultReceived adds it to the list
        // only when more pages remain.
        mFooter = View.inflate(this, R.layout.list_footer, null);

    }

    @Override
    public void initData(Bundle savedInstanceState) {
        // Marks that the next successful reply must create and attach the adapter.
        mIsListInited = true;
        // 企业ID
        mCmpId = getIntent().getStringExtra("cmpId");
        param = new JSONObject();
        super.setJSONObjectItem(param, "cmpId", mCmpId);

        // 查询范围标志
        super.setJSONObjectItem(param, "limitFlg", "0");
        initCmpJob();
    }

    private void setListeners() {
        setOnClickListener();
    }

    @Override
    public void setOnClickListener() {
        mibBackOrMenu.setOnClickListener(this);
        mlvJobList.setOnItemClickListener(this);
        // 绑定查看更多 onClick事件
        mFooter.findViewById(R.id.btnLoadData).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mCurrentPageNo++;
            // Get job data
                initCmpJob();
            // Remove the load more toggle button
                mlvJobList.removeFooterView(mFooter);
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
        // Click back button
            case R.id.ibBackOrMenu:
                onBackPressed();
                break;

            default:
                break;
        }
    }

    /**
     * Sends the total page count from the previous reply (0 on the first call) and the current
     * page number, both as strings.
     */
    private void initCmpJob() {
        // 最大页码
        super.setJSONObjectItem(param, "total_pages", String.valueOf(mTotalPages));
        // 当前页码
        super.setJSONObjectItem(param, "current_page_no", String.valueOf(mCurrentPageNo));

        WebServiceTool webServiceTool = new WebServiceTool(this, param, "ws0030", "getJobInfoOfCmp");
        webServiceTool.setOnResultReceivedListener(this);
        asyncThreadPool.execute(webServiceTool);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // 打开职位详细
        toDetailInfo(this, view);
    }

    /**
     * Reads the values from the tapped row's views rather than from list, so the row layout must
     * contain all six ids. The extras go into one Bundle under "jobBundle".
     */
    public void toDetailInfo(Context context, View item) {
        Intent intent = new Intent(context, AS0031.class);
        Bundle jobBundle = new Bundle();
        TextView tvCmpId = (TextView) item.findViewById(R.id.tvCmpId);
        String cmpId = tvCmpId.getText().toString();
        jobBundle.putString("cmpId", cmpId);

        TextView tvJobId = (TextView) item.findViewById(R.id.tvJobId);
        String jobId = tvJobId.getText().toString();
        jobBundle.putString("jobId", jobId);

        TextView tvCmpNm = (TextView) item.findViewById(R.id.tvCmpNm);
        String cmpNm = tvCmpNm.getText().toString();
        jobBundle.putString("cmpNm", cmpNm);

        TextView tvJobNm = (TextView) item.findViewById(R.id.tvJobNm);
        String jobNm = tvJobNm.getText().toString();
        jobBundle.putString("jobNm", jobNm);

        TextView tvReleaseDate = (TextView) item.findViewById(R.id.tvReleaseDate);
        // Drops the first three characters of the shown release text, which was built in
        // onResultReceived as the release label joined to the date. Text shorter than three
        // characters throws StringIndexOutOfBoundsException.
        String releaseDate = tvReleaseDate.getText().toString().substring(3);
        jobBundle.putString("releaseDate", releaseDate);

        TextView tvOverDue = (TextView) item.findViewById(R.id.tvOverDue);
        String overDue = tvOverDue.getText().toString();
        jobBundle.putString("overDue", overDue);

        intent.putExtra("jobBundle", jobBundle);
        startActivity(intent);
    }

    @Override
    public void onResultReceived(String retJson, String wsMethod) {
        if (wsMethod != null) {
            switch (wsMethod) {
            // 招聘信息分页列表
                case "getJobInfoOfCmp":
                    if (!StringUtil.isEquals(retJson, "SYSTEM_ERR")) {
                // 获取招聘列表分页信息
                        Ws0030JobInfoOfCmpPagingDto pagingDto = (Ws0030JobInfoOfCmpPagingDto) WSHelper.getResData(retJson, new TypeToken<Ws0030JobInfoOfCmpPagingDto>() {
                        }.getType());

                        // Updated on every reply. The footer check below and the next request both
                        // depend on it.
                        mTotalPages = pagingDto.totalPageNo;

                        List<Ws0030JobInfoOfCmpDto> jobInfoList = pagingDto.detailDtoList;

                        // Rows are appended, never replaced, so earlier pages stay in the list. An
                        // empty detailDtoList adds nothing.
                        for (Ws0030JobInfoOfCmpDto jobInfoOfCmpDto : jobInfoList) {
                            Map<String, Object> map = new HashMap<>();
                            // cmpId comes from the intent, not from the reply, so every row
                            // carries the same company id.
                            map.put("cmpId", mCmpId);
                            map.put("cmpNm", jobInfoOfCmpDto.cmpNm);
                            map.put("jobId", jobInfoOfCmpDto.jobId);
                            map.put("jobNm", jobInfoOfCmpDto.jobNm);
                            map.put("releaseDate", StringUtil.getJoinString(getResources().getString(R.string.as0030_release), jobInfoOfCmpDto.releaseDate));
                            map.put("sendNum", StringUtil.getJoinString(getResources().getString(R.string.send_resume_num), String.valueOf(jobInfoOfCmpDto.scount)));
                            map.put("browseNum", StringUtil.getJoinString(getResources().getString(R.string.browse_resume_num), String.valueOf(jobInfoOfCmpDto.browseTimes)));
                            // The raw endDate is stored. In getView, "0" hides the overdue marker.
                            map.put("overDue", jobInfoOfCmpDto.endDate);

                            list.add(map);
                        }

                        // Row binding does not use from and to, because myAdapter.getView sets
                        // every view itself by key. These arrays only satisfy the SimpleAdapter
                        // constructor.
                        String[] from = new String[] { "cmpId", "jobId", "sendedFlg", "cmpNm", "jobNm", "releaseDate", "sendNum", "browseNum", "overDue" };
                        int[] to = { R.id.tvCmpId, R.id.tvJobId, R.id.tvCmpNm, R.id.tvJobNm, R.id.tvReleaseDate, R.id.tvAs0030SendNum, R.id.tvAs0030BrowseNum,
                    R.id.tvOverDue };

                // 如果最后一页
                        if (mlvJobList.getFooterViewsCount() == 0) {
                 // 没有FootViews时设置
                            if (!(mCurrentPageNo == mTotalPages) && !((mCurrentPageNo == 1) && (mTotalPages == 0))) {
                    // 添加查看更多toggle button
                                mlvJobList.addFooterView(mFooter, null, false);
                            }
                        } else if (mCurrentPageNo == mTotalPages) {
                    // 移除查看更多toggle button
                            mlvJobList.removeFooterView(mFooter);
                        }

                        // The adapter is created and attached once. Later pages only need the
                        // notify below, because the adapter reads the same list.
                        if (mIsListInited) {
                    // Set local variable to false
                            mIsListInited = false;

                    // Create adapter
                            mSimpleAdapter = new myAdapter(this, list, R.layout.item_as003x_cmp_job_list, from, to);
                    // Set adapter for list view
                            mlvJobList.setAdapter(mSimpleAdapter);
                        }
                        // Refreshes the rows after new entries are appended to list.
                        mSimpleAdapter.notifyDataSetChanged();
                    }
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * Overrides getView to bind each row from its map by key, reusing views through a ViewCache
     * tag, and to toggle the overdue marker.
     */
    private class myAdapter extends SimpleAdapter {
        private List<? extends Map<String, ?>> listData = null;
        private LayoutInflater inflater;

        public myAdapter(Context context, List<? extends Map<String, ?>> data, int resource, String[] from, int[] to) {
            super(context, data, resource, from, to);
            // Keeps a reference to the activity's list, so rows appended there are seen here.
            this.listData = data;
            this.inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        }

        @SuppressLint("ViewHolder")
        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewCache holder;
            if (convertView == null) {
                // Inflating with a null root ignores the layout params of the item's root view.
                // The class-level SuppressLint covers this call.
                convertView = inflater.inflate(R.layout.item_as003x_cmp_job_list, null);

                holder = new ViewCache();

                holder.as0030Overdue = (TextView) convertView.findViewById(R.id.tvAs0030Overdue);
                holder.cmpId = (TextView) convertView.findViewById(R.id.tvCmpId);
                holder.cmpNm = (TextView) convertView.findViewById(R.id.tvCmpNm);
                holder.jobId = (TextView) convertView.findViewById(R.id.tvJobId);
                holder.jobNm = (TextView) convertView.findViewById(R.id.tvJobNm);
                holder.releaseDate = (TextView) convertView.findViewById(R.id.tvReleaseDate);
                holder.as0030SendNum = (TextView) convertView.findViewById(R.id.tvAs0030SendNum);
                holder.as0030BrowseNum = (TextView) convertView.findViewById(R.id.tvAs0030BrowseNum);
                holder.overDue = (TextView) convertView.findViewById(R.id.tvOverDue);

                // Storing the holder in the tag lets recycled rows skip the findViewById lookups.
                convertView.setTag(holder);
            } else {
                holder = (ViewCache) convertView.getTag();
            }

            @SuppressWarnings("unchecked")
            Map<String, Object> map = (Map<String, Object>) listData.get(position);
            // Every key read here must hold a non-null value, or toString throws
            // NullPointerException, for example when a job's cmpNm is null.
            holder.cmpId.setText(map.get("cmpId").toString());
            holder.cmpNm.setText(map.get("cmpNm").toString());
            holder.jobId.setText(map.get("jobId").toString());
            holder.jobNm.setText(map.get("jobNm").toString());
            holder.releaseDate.setText(map.get("releaseDate").toString());
            holder.as0030SendNum.setText(map.get("sendNum").toString());
            holder.as0030BrowseNum.setText(map.get("browseNum").toString());
            holder.overDue.setText(map.get("overDue").toString());
            // Both branches are needed, because a recycled row keeps the visibility set for the
            // row it showed before.
            if(StringUtil.isEquals(map.get("overDue").toString(), "0")){
                holder.as0030Overdue.setVisibility(View.GONE);
            }else{
                holder.as0030Overdue.setVisibility(View.VISIBLE);
            }

            return convertView;
        }

        /**
         * Cached view references for one row, created once per inflated row and stored as its tag.
         */
        public final class ViewCache {
            public TextView jobId;
            public TextView cmpId;
            public TextView cmpNm;
            public TextView jobNm;
            public TextView releaseDate;
            public TextView as0030SendNum;
            public TextView as0030BrowseNum;
            public TextView as0030Overdue;
            public TextView overDue;
        }
    }
}
