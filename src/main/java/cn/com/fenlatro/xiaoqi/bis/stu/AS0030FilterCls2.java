/*
 * Lets the user pick one job category from a list fetched from the server and hands the choice
 * back to the caller. initData reads the currently selected code from the intent and queues the
 * ws0030 getJobCls2Info call on asyncThreadPool. onResultReceived parses the reply into
 * mSalaryScopeList and only then creates SalaryScopeAdapter and registers the item listener. The
 * adapter marks the row whose code matches mStrFilterType. onItemClick stores the tapped row's
 * code there, returns the code and its text with result code 4, and closes the screen.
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
import android.widget.BaseAdapter;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import cn.com.fenlatro.xiaoqi.activity.SchBaseActivity;
import cn.com.fenlatro.xiaoqi.constants.modules.AS003xConst;
import cn.com.fenlatro.xiaoqi.stu.dto.ws0030.Ws0030MCodeSpinnerDto;
import cn.com.fenlatro.xiaoqi.util.StringUtil;
import cn.com.fenlatro.xiaoqi.util.WebServiceTool;
import cn.com.fenlatro.xiaoqi.ws.WSHelper;

import com.google.gson.reflect.TypeToken;

import java.util.List;

import org.json.JSONObject;

import zenlaria.stu.a.R;

/**
 * 职位类别 筛选 页面
 */
public class AS0030FilterCls2 extends SchBaseActivity implements AS003xConst, AdapterView.OnItemClickListener {
    Intent mIntent = new Intent();

    /* title */
    private TextView mtvTitle;
    /* back */
    private ImageButton mibBackOrMenu;
    /* add or edit (hidden) */
    private ImageButton mibAddOrEdit;
    /* listView */
    private ListView mlvSalaryScope;

    /* 显示 适配器 */
    private SalaryScopeAdapter mAdpter;

    //职位类别  展示内容
    private List<Ws0030MCodeSpinnerDto> mSalaryScopeList;
    //选中的职位类别编号
    private String mStrFilterType;

    @Override
    public void onIcCreate(Bundle savedInstanceState) {
        setContentView(R.layout.filter_as0030_cls2);
        initView(savedInstanceState);
        initData(savedInstanceState);
        setOnClickListener();
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        mibAddOrEdit = (ImageButton) findViewById(R.id.ibAddOrEdit);
        mibAddOrEdit.setVisibility(View.INVISIBLE);
        mibBackOrMenu = (ImageButton) findViewById(R.id.ibBackOrMenu);
        mtvTitle = (TextView) findViewById(R.id.tvTitle);
        mlvSalaryScope = (ListView) findViewById(R.id.lvSalaryScope);
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        mtvTitle.setText(getResources().getString(R.string.ae0030_job_cls2));

        // This code only decides which row shows the check mark. It is null when the caller set no
        // such extra.
        mStrFilterType = this.getIntent().getStringExtra("jobCls2IntentKey");

        // An empty JSON object is sent, so the call carries no parameters. The reply comes back
        // through onResultReceived, because this activity is registered as the listener.
        JSONObject param = new JSONObject();
        WebServiceTool webServiceTool = new WebServiceTool(
                this, param, "ws0030",
                "getJobCls2Info");
        webServiceTool.setOnResultReceivedListener(this);
        asyncThreadPool.execute(webServiceTool);
    }

    @Override
    public void setOnClickListener() {
        mibBackOrMenu.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.ibBackOrMenu) {
            onBackPressed();
        }
    }

    /**
     * 点击后返回
     */
    @Override
    public void onItemClick(AdapterView<?> parent, View converView, int position, long id) {
        // The code and label are read back from the tapped row's views, which getView filled from
        // mSalaryScopeList, rather than taken from the list itself.
        ImageView salaryMark = (ImageView) converView.findViewById(R.id.ivAs0030SalaryScope);
        TextView salaryNo = (TextView) converView.findViewById(R.id.tvAs0030SalaryScopeNo);
        TextView salary = (TextView) converView.findViewById(R.id.tvAs0030SalaryScope);

        //修改界面view
        salaryMark.setVisibility(View.VISIBLE);
        mStrFilterType = salaryNo.getText().toString();

        // Redraws the rows so the mark follows the new mStrFilterType just before the screen
        // closes.
        mAdpter.notifyDataSetChanged();

        mIntent.putExtra("jobCls2IntentKey", mStrFilterType);
        //回传到上级画面
        mIntent.putExtra("salaryTextIntentKey", salary.getText().toString());
        // The choice is returned with result code 4 rather than RESULT_OK.
        setResult(4, mIntent);
        finish();
    }

    /**
     * ListView适配器
     */
    private class SalaryScopeAdapter extends BaseAdapter {

        public SalaryScopeAdapter() {
        }

        @Override
        public int getCount() {
            // The adapter is only created after mSalaryScopeList was found non-null and non-empty,
            // so size() always has a list to read.
            return mSalaryScopeList.size();
        }

        @Override
        public Object getItem(int position) {
            return mSalaryScopeList.get(position);
        }

        @Override
        public long getItemId(int position) {
            // The row position doubles as the id; onItemClick does not use it.
            return position;
        }

        /**
         * 显示列表项
         */
        @SuppressLint("ViewHolder")
        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewCache viewCache;
            // Rows are recycled. A row is inflated, and its three views cached in a ViewCache tag,
            // only when no convertView is supplied; otherwise the cached views are reused.
            if (convertView == null) {
                LayoutInflater layoutInflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                convertView = layoutInflater.inflate(R.layout.filter_as0030_cls2_item, null);
                // 设置自定义视图缓存
                viewCache = new ViewCache();
                viewCache.salaryScope = (TextView) convertView.findViewById(R.id.tvAs0030SalaryScope);
                viewCache.salaryScopeNo = (TextView) convertView.findViewById(R.id.tvAs0030SalaryScopeNo);
                viewCache.salaryScopeMark = (ImageView) convertView.findViewById(R.id.ivAs0030SalaryScope);
                convertView.setTag(viewCache);
            } else {
                viewCache = (ViewCache) convertView.getTag();
            }
            // Rows past the end of the list keep whatever text a recycled view last held.
            if (position < mSalaryScopeList.size()) {
                viewCache.salaryScope.setText(mSalaryScopeList.get(position).subNm);
                viewCache.salaryScopeNo.setText(mSalaryScopeList.get(position).subCd);
                // Mark visibility is set on every branch because a recycled row may still show the
                // previous row's mark. Example: with mStrFilterType "02", the row with subCd "02"
                // is marked. When no code was passed in, the row with an empty subCd is marked
                // instead, and every other row is hidden.
                if (StringUtil.isEquals(mStrFilterType, mSalaryScopeList.get(position).subCd)) {
                    viewCache.salaryScopeMark.setVisibility(View.VISIBLE);
                } else if (StringUtil.isEmpty(mSalaryScopeList.get(position).subCd) &&
                        StringUtil.isEmpty(mStrFilterType)) {
                    viewCache.salaryScopeMark.setVisibility(View.VISIBLE);
                } else {
                    viewCache.salaryScopeMark.setVisibility(View.GONE);
                }
            }
            return convertView;
        }

        /**
         * 自定义控件集合
         */
        public final class ViewCache {
            public TextView salaryScope;
            public TextView salaryScopeNo;
            public ImageView salaryScopeMark;
        }
    }

    @Override
    public void onResultReceived(String strResult, String strCommand) {
        // A null command is ignored.
        if (strCommand != null) {
            switch (strCommand) {
                case "getJobCls2Info":
                    // When the reply equals "SYSTEM_ERR", nothing is parsed and the list gets no
                    // adapter.
                    if (!StringUtil.isEquals(strResult, "SYSTEM_ERR")) {
                        // 解析返回
                        mSalaryScopeList = (List<Ws0030MCodeSpinnerDto>) WSHelper.getResData(strResult
                                , new TypeToken<List<Ws0030MCodeSpinnerDto>>() {
                                }.getType());
                        // A null or empty parse result leaves the ListView without an adapter or
                        // item listener, so nothing can be picked and the screen can only be left
                        // with back.
                        if (mSalaryScopeList != null && mSalaryScopeList.size() != 0) {
                            mAdpter = new SalaryScopeAdapter();
                            mlvSalaryScope.setAdapter(mAdpter);
                            mlvSalaryScope.setOnItemClickListener(this);
                        }
                    }
                    break;
                default:
                    break;
            }
        }
    }
}
