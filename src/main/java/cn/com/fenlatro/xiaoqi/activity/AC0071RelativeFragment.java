/*
 * Shows a paged list of resources related to a lesson, loaded from the wc0070 getRelativeRes web
 * service. onCreate calls initData, which resets state and sends the first request through
 * getResInfo. The request runs on BaseActivity's thread pool, and its JSON reply comes back to
 * onResultReceived. That method appends rows to mData, switches between the no-data text and the
 * list, shows or hides the load-more footer, and builds the adapter on the first reply. The footer
 * button advances mCurrentPageNo and requests the next page, and item clicks go to the host
 * activity, which must implement Listener.
 */
package cn.com.fenlatro.xiaoqi.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.SimpleAdapter;
import android.widget.TextView;

import cn.com.fenlatro.framework.db.dto.wc0070.Wc0070RelativeResDto;
import cn.com.fenlatro.framework.db.dto.wc0070.Wc0070ResInfoDto2;
import cn.com.fenlatro.webservice.common.constants.WsConst;
import cn.com.fenlatro.xiaoqi.constants.modules.AC007xConst;
import cn.com.fenlatro.xiaoqi.util.StringUtil;
import cn.com.fenlatro.xiaoqi.util.WebServiceTool;
import cn.com.fenlatro.xiaoqi.ws.WSHelper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

public class AC0071RelativeFragment extends Fragment implements WebServiceTool.OnResultReceivedListener, AC007xConst, WsConst {

    /**
     * True from initData until the first reply with data; while true, the next reply clears the
     * type list and creates and attaches the adapter.
     */
    private boolean mIsListInited;

    private ListView mlvRelative;

    private View mFooter;

    private TextView mtvNoData;

    /**
     * Rows bound by ResAdapter, one map per resource; every reply appends to it, so pages build up
     * in request order.
     */
    private List<Map<String, String>> mData;

    private ResAdapter mResAdapter;

    private List<String> mResFileTypeList;

    /**
     * Total page count from the latest reply, also sent back in each request; it stays 0 until a
     * reply arrives.
     */
    private int mTotalPages = 0;

    /**
     * 1-based number of the page to request; only the footer button increments it.
     */
    private int mCurrentPageNo = 1;

    private String mUploaderId;

    private String mCmpId;

    private BaseActivity mActivity;

    private Listener mListener;

    /**
     * Needed when the system recreates the fragment; the ids are then restored from the saved
     * state in onCreate.
     */
    public AC0071RelativeFragment() {
        mData = new ArrayList<Map<String, String>>();
    }

    public AC0071RelativeFragment(BaseActivity activity, String uploaderId, String cmpId) {
        mData = new ArrayList<Map<String, String>>();
        mActivity = activity;
        mUploaderId = uploaderId;
        mCmpId = cmpId;
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);

        // If the host is not a BaseActivity, the activity passed to the three-argument constructor
        // is kept.
        if (activity instanceof BaseActivity)
            mActivity = (BaseActivity) activity;

        // Fails at attach time rather than on the first item click, because onItemClick calls
        // mListener without a null check.
        if (!(activity instanceof Listener))
            throw new IllegalStateException("The fragment attach to Activity must implements interface Listener");
        else {
            mListener = (Listener) activity;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        if (savedInstanceState != null) {
            mUploaderId = savedInstanceState.getString("uploaderId");
            mCmpId = savedInstanceState.getString("cmpId");
        }

        initData();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // The keys match those read in onCreate; without them a recreated fragment would send its
        // request with null ids.
        outState.putString("uploaderId", mUploaderId);
        outState.putString("cmpId", mCmpId);
    }

    @SuppressLint("InflateParams")
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.fragment_ac0071_relative, null);

        // initView must run before setListeners, which uses mlvRelative and mFooter.
        initView(view);

        setListeners();

        return view;
    }

    /**
     * initView
     */
    private void initView(View view) {
        mtvNoData = (TextView) view.findViewById(R.id.tvNoData);
        mlvRelative = (ListView) view.findViewById(R.id.lvRelative);
        // The footer is inflated once here; onResultReceived adds or removes it depending on how
        // many pages remain.
        mFooter = View.inflate(getActivity(), R.layout.list_footer, null);
    }

    /**
     * initData
     */
    private void initData() {
        mIsListInited = true;
        mResFileTypeList = new ArrayList<String>();
        getResInfo();
    }

    /**
     * listeners
     */
    private void setListeners() {
        mlvRelative.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                mListener.onRelativeItemClickListener(parent, view, position, id);
            }
        });

        mFooter.findViewById(R.id.btnLoadData).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Advance the page before getResInfo, which copies mCurrentPageNo into the
                // request.
                mCurrentPageNo++;
                getResInfo();
                // Removing the footer stops it being pressed again while a page loads;
                // onResultReceived adds it back if more pages remain.
                mlvRelative.removeFooterView(mFooter);
            }
        });
    }

    @Override
    public void onResultReceived(String retJson, String method) {
        // A system error reply ends handling and leaves the views and the data unchanged.
        if (StringUtil.isEquals(retJson, "SYSTEM_ERR"))
            return;

        Wc0070RelativeResDto relativeResDto = WSHelper.getResData(retJson, Wc0070RelativeResDto.class);

        mTotalPages = relativeResDto.totalPageNo;

        if (StringUtil.isEmpty(relativeResDto.noData)) {
            mtvNoData.setVisibility(View.GONE);
            mlvRelative.setVisibility(View.VISIBLE);
        }
        else {
            // A non-empty noData message replaces the list with that text, and no rows are added.
            mtvNoData.setVisibility(View.VISIBLE);
            mtvNoData.setText(relativeResDto.noData);
            mlvRelative.setVisibility(View.GONE);
            return;
        }

        List<Wc0070ResInfoDto2> relativeResList = relativeResDto.detailDtoList;

        // Only the first reply clears the type list; later pages append to it in step with mData.
        if (mIsListInited) {
            mResFileTypeList.clear();
        }
        for (Wc0070ResInfoDto2 relativeRes : relativeResList) {
            mResFileTypeList.add(relativeRes.resFileTypeId);

            Map<String, String> map = new HashMap<String, String>();
            map.put("DiscussTimes", relativeRes.discussTimes);
            map.put("praiseTimes", relativeRes.praiseTimes);
            map.put("ResTitle", relativeRes.resTitle);
            map.put("ViewTimes", relativeRes.viewTimes);
            map.put("resSize", relativeRes.resSize);
            map.put("resId", relativeRes.resId);
            map.put("resTypeId", relativeRes.resFileTypeId);
            mData.add(map);
        }

        if (mlvRelative.getFooterViewsCount() == 0) {
            // Show the footer only while pages remain. With 3 total pages it appears on page 1 but
            // not on page 3; on page 1 with 0 total pages none is shown.
            if (!(mCurrentPageNo == mTotalPages) && !(mCurrentPageNo == 1 && mTotalPages == 0))
                mlvRelative.addFooterView(mFooter, null, false);
        }
        else {
            // Once the last page has arrived, any footer still attached is removed.
            if (mCurrentPageNo == mTotalPages) {
                mlvRelative.removeFooterView(mFooter);
            }
        }

        // The adapter is built only once over mData, so later replies only need
        // notifyDataSetChanged.
        if (mIsListInited) {
            mIsListInited = false;

            // from and to pair by index, so each map key fills the view at the same position in
            // to, including tvResTypeId, which getView reads.
            String[] from = { "DiscussTimes", "praiseTimes", "ResTitle", "ViewTimes", "resSize", "resId", "resTypeId" };
            int[] to = { R.id.tvDiscussTimes, R.id.tvPraiseTimes, R.id.tvResTitle, R.id.tvViewTimes,
                    R.id.tvResSize, R.id.tvResId, R.id.tvResTypeId };

            mResAdapter = new ResAdapter(mResFileTypeList, getActivity(), mData, R.layout.item_ac007x_res, from, to);

            mlvRelative.setAdapter(mResAdapter);
        }

        mResAdapter.notifyDataSetChanged();
    }

    /**
     * Extends SimpleAdapter to put an icon before the title, chosen by the type id bound into
     * tvResTypeId.
     */
    protected class ResAdapter extends SimpleAdapter {

        final String RES_TYPE_PIC = "203";

        final String RES_TYPE_VIDEO = "204";

        List<String> resFileTypeIdList;

        public ResAdapter(List<String> resFileTypeIdList, Context context, List<? extends Map<String, ?>> data,
                int resource, String[] from, int[] to) {
            super(context, data, resource, from, to);
            this.resFileTypeIdList = resFileTypeIdList;
        }

        @SuppressWarnings("deprecation")
        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            View v = super.getView(position, convertView, parent);
            TextView tvResTitle = (TextView) v.findViewById(R.id.tvResTitle);
            TextView tvResTypeId = (TextView) v.findViewById(R.id.tvResTypeId);
            // The type is read from the text SimpleAdapter has just bound, so tvResTypeId must
            // stay in the from/to mapping.
            switch (tvResTypeId.getText().toString()) {
            case RES_TYPE_PIC:
                tvResTitle.setCompoundDrawablesRelativeWithIntrinsicBounds(AC0071RelativeFragment.this.getResources()
                        .getDrawable(R.drawable.common_res_type_pic), null, null, null);
                break;
            case RES_TYPE_VIDEO:
                tvResTitle.setCompoundDrawablesRelativeWithIntrinsicBounds(AC0071RelativeFragment.this.getResources()
                        .getDrawable(R.drawable.common_res_type_video), null, null, null);
                break;
            default:
                // Any other type clears the icon, because a recycled convertView may still carry
                // one from an earlier row.
                tvResTitle.setCompoundDrawablesRelativeWithIntrinsicBounds(null, null, null, null);
                break;
            }
            return v;
        }
    }

    /**
     * Setting the uploader clears the course id, so a request filters by only one of them; no
     * request is sent here, and the value is used by the next getResInfo.
     */
    public void setMUploaderId(String mUploaderId) {
        this.mUploaderId = mUploaderId;
        this.mCmpId = null;
    }

    /**
     * 获取所有这节课关联资料
     */
    private void getResInfo() {
        // Builds the request from the current fields, so the page number and ids must be set
        // before it is called; the reply arrives in onResultReceived.
        JSONObject param = new JSONObject();
        // 总页数
        mActivity.setJSONObjectItem(param, "total_pages", String.valueOf(this.mTotalPages));
        // 当前页数
        mActivity.setJSONObjectItem(param, "current_page_no", String.valueOf(this.mCurrentPageNo));
        // 课所属人id
        mActivity.setJSONObjectItem(param, "uploaderId", this.mUploaderId);
        // 课id
        mActivity.setJSONObjectItem(param, "cmpId", this.mCmpId);
        // 初始化
        WebServiceTool wst = new WebServiceTool(mActivity, param, "wc0070", "getRelativeRes");
        // 获取回调结果
        wst.setOnResultReceivedListener(this);
        // 异步执行
        BaseActivity.asyncThreadPool.execute(wst);
    }

    /**
     * Works like setMUploaderId in reverse: the course id is kept and the uploader id is cleared.
     */
    public void setMCmpId(String mCmpId) {
        this.mCmpId = mCmpId;
        this.mUploaderId = null;
    }

    /**
     * Host activities must implement this, or onAttach throws; it receives the ListView's click
     * arguments unchanged.
     */
    public interface Listener {
        void onRelativeItemClickListener(AdapterView<?> parent, final View view, int position, long id);
    }
}
