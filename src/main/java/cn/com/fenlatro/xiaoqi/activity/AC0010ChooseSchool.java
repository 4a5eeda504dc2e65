/*
 * Shows the schools handed over by the launching intent and returns the tapped one to the caller.
 * initData turns the serialized list of Wc0010SchDto under extra "0001" into maps keyed
 * "XQ_SCH_ID", "schNm" and "schUrl", and binds them through schListAdapter. The adapter draws a
 * checkmark beside the row whose id equals the "schId" extra. A row tap copies that row's three
 * values into a result intent with code 1 and finishes. mListData is shared by the adapter and the
 * click listener, so both read a row by the same position.
 */
package cn.com.fenlatro.xiaoqi.activity;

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

import cn.com.fenlatro.framework.db.dto.wc0010.Wc0010SchDto;
import cn.com.fenlatro.xiaoqi.constants.modules.AC001xConst;
import cn.com.fenlatro.xiaoqi.util.StringUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class AC0010ChooseSchool extends SchBaseActivity implements AC001xConst {

    private TextView mtvTitle;               // 中间标题
    private ImageButton mibBackOrMenu;       // 后退
    private ImageButton mibAddOrEdit;        // 新增/编辑
    /**
     * Id of the school chosen so far, read from the "schId" extra; getView compares each row's
     * XQ_SCH_ID with it to decide the checkmark.
     */
    private String mSchId;
    private ListView mListView;
    /**
     * One map per school, in the order of the intent's list; list position is the index used by
     * both getView and onItemClick.
     */
    private List<Map<String,String>> mListData;

    @Override
    public void onIcCreate(Bundle savedInstanceState) {
        setContentView(R.layout.activity_ac0010_choose_school);
        // 初始化
        initView(savedInstanceState);
        // 初始化
        initData(savedInstanceState);
        // 监听
        setOnClickListener();
    }

    @SuppressLint("InflateParams")
    @Override
    public void initView(Bundle savedInstanceState) {
        mListView = (ListView) findViewById(R.id.lvSchoolNm);
        // 新增/编辑按钮
        mibAddOrEdit = (ImageButton) findViewById(R.id.ibAddOrEdit);
        // INVISIBLE rather than GONE, so the button still takes its space in the title bar.
        mibAddOrEdit.setVisibility(View.INVISIBLE);

        mibBackOrMenu = (ImageButton) findViewById(R.id.ibBackOrMenu);
        mtvTitle = (TextView) findViewById(R.id.tvTitle);
        mtvTitle.setText(getResources().getText(R.string.title_activity_ac0010_choose_school));
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        Intent intent = getIntent();
        mSchId = intent.getStringExtra("schId");
        @SuppressWarnings("unchecked")
        List<Wc0010SchDto> schDtoList = (List<Wc0010SchDto>) intent.getSerializableExtra("0001");

        // mListData must be built before the adapter, which keeps the same list.
        mListData = getListData(schDtoList);

        // The from/to mapping binds "schNm" to tvAc0013SchNm, though getView is overridden and
        // sets that text itself.
        SimpleAdapter mAdapter = new schListAdapter(this,
                                                     mListData,
                                                     R.layout.item_ac0013,
                                                     new String[] {"schNm"},
                                                     new int[] {R.id.tvAc0013SchNm});
        mListView.setAdapter(mAdapter);

    }

    @Override
    public void setOnClickListener() {
        mibBackOrMenu.setOnClickListener(this);
        // ListViewに行をcursor
        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent Intent1 = new Intent();
                // Positions match mListData because the adapter was built from the same list.
                Intent1.putExtra("schId",mListData.get(position).get("XQ_SCH_ID"));
                Intent1.putExtra("schNm",mListData.get(position).get("schNm"));
                Intent1.putExtra("schUrl",mListData.get(position).get("schUrl"));
                // Result code 1 carries the chosen school's id, name and web service url back to
                // the activity that started this one.
                AC0010ChooseSchool.this.setResult(1, Intent1);
                finish();
            }
        });

    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.ibBackOrMenu) {
            onBackPressed();
        }
    }

    /**
     * 获得学校数据
     * @param schDtoList
     * @return List<Map<String, String>>
     */
    private List<Map<String, String>> getListData(List<Wc0010SchDto> schDtoList) {
        // The input order is kept; an empty input list gives an empty list view.
        List<Map<String, String>> list = new ArrayList<Map<String, String>>();

        for (Wc0010SchDto schInfo : schDtoList) {
            Map<String, String> map = new HashMap<String, String>();

            map.put("XQ_SCH_ID", schInfo.schId);
            map.put("schNm", schInfo.schNm);
            // The DTO's appWsUrl travels under "schUrl", the key the click handler returns.
            map.put("schUrl", schInfo.appWsUrl);
            list.add(map);
        }

        return list;
    }
    /**
    *
    * 学校选择,ListView一览
    *
    */
    @SuppressLint("InflateParams")
    class schListAdapter extends SimpleAdapter {
        private List<? extends Map<String, ?>> listData = null;
        /**
         * Holds the last view returned for each position, keyed by the decimal string, e.g. "3";
         * since views are recycled, one view can sit under several keys.
         */
        private Map<String, View> positionMap = new HashMap<String, View>();
        private LayoutInflater inflater;

        public schListAdapter(Context context,
                              List<? extends Map<String, ?>> data,
                              int resource,
                              String[] from,
                              int[] to) {
            super(context, data, resource, from, to);
            this.listData = data;
            this.inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            final String pos = String.valueOf(position);
            ViewCache cache = null;

            // Inflates only when no recycled view is offered and stores the TextView in the tag,
            // so recycled rows skip findViewById.
            if (null == convertView) {
                convertView = inflater.inflate(R.layout.item_ac0013, null);
                cache = new ViewCache();
                cache.tvAc0013SchNm = (TextView) convertView.findViewById(R.id.tvAc0013SchNm);
                convertView.setTag(cache);
            } else {
                cache = (ViewCache) convertView.getTag();
            }
            @SuppressWarnings("unchecked")
            Map<String, Object> map = (Map<String, Object>) listData.get(position);
            // toString needs non-null "schNm" and "XQ_SCH_ID" in every row map.
            cache.tvAc0013SchNm.setText(map.get("schNm").toString());
            // Both branches set the drawable because a recycled view may still carry the checkmark
            // from an earlier row; all zeros clears it.
            if (StringUtil.isEquals(mSchId, map.get("XQ_SCH_ID").toString())) {
                cache.tvAc0013SchNm.setCompoundDrawablesRelativeWithIntrinsicBounds(0,
                                                                                     0,
                                                                                     R.drawable.common_icon_orange_checkmark,
                                                                                     0);
            } else {
                cache.tvAc0013SchNm.setCompoundDrawablesRelativeWithIntrinsicBounds(0, 0, 0, 0);
            }
            positionMap.put(pos, convertView);
            return convertView;
        }
        /**
         * 控件缓冲区类
         */
        public final class ViewCache {
            public TextView tvAc0013SchNm;
        }
    }
}
