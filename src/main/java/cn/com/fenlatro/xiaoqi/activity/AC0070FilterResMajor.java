/*
 * Lets the user pick one major from a list and returns the chosen id, the chosen name and the full
 * list as the activity result. The list comes from the launching Intent's "major" extra, with
 * "majorId" giving the current choice. If that extra is absent, the list is fetched with the
 * asynchronous "getSchMajors" web service call, and the reply is parsed in onResultReceived. Both
 * routes call setMajors, which installs MajorAdapter and the item-click listener. The adapter
 * checkmarks the row whose id matches mMajorId.
 */
package cn.com.fenlatro.xiaoqi.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.SimpleAdapter;
import android.widget.TextView;

import cn.com.fenlatro.xiaoqi.constants.modules.AC007xConst;
import cn.com.fenlatro.xiaoqi.util.StringUtil;
import cn.com.fenlatro.xiaoqi.util.WebServiceTool;
import cn.com.fenlatro.xiaoqi.ws.WSHelper;

import com.google.gson.reflect.TypeToken;

import java.io.Serializable;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

public class AC0070FilterResMajor extends SchBaseActivity implements
        AC007xConst, AdapterView.OnItemClickListener, AC007xConst.IntentKey {

    // ソースリソース
    private ImageButton mibOk;
    private ImageButton mibBackOrMenu;
    private TextView mtvTitle;
    private ListView mlvMajor;

    // データリソース
    private String mMajorId;

    // リストに表示
    private List<Map<String, String>> mMajorMapList;
    /**
     * Keys pair by index with mTo: "majorId" fills tvId and "majorNm" fills tvItem.
     */
    private String[] mFrom = { "majorId", "majorNm" };
    private int[] mTo = { R.id.tvId, R.id.tvItem };

    /**
     * initView must run before initData, because initData may call setMajors, which uses mlvMajor.
     */
    @Override
    public void onIcCreate(Bundle savedInstanceState) {
        setContentView(R.layout.activity_ac0070_filter_res_major);
        initView(savedInstanceState);
        initData(savedInstanceState);
        setListeners();
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        // The ibAddOrEdit button is bound here only so it can be hidden; this screen gives it no
        // click handler.
        mibOk = (ImageButton) findViewById(R.id.ibAddOrEdit);
        mibBackOrMenu = (ImageButton) findViewById(R.id.ibBackOrMenu);
        mtvTitle = (TextView) findViewById(R.id.tvTitle);

        mtvTitle.setText(getResources().getString(
                R.string.title_activity_ac0070_filter_res_major));
        mibOk.setVisibility(View.INVISIBLE);
        mlvMajor = (ListView) findViewById(R.id.lvMajor);
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        Intent intent = getIntent();
        mMajorMapList = (List<Map<String, String>>) intent
                .getSerializableExtra("major");
        if (mMajorMapList == null) {
            JSONObject param = new JSONObject();
            WebServiceTool mResMajorTask = new WebServiceTool(this, param,
                    "wc0070", "getSchMajors");
            mResMajorTask.setOnResultReceivedListener(this);
            asyncThreadPool.execute(mResMajorTask);
        } else {
            // mMajorId is set only in this branch. After a fetch it stays null, which makes the
            // adapter check the row whose id is empty.
            mMajorId = intent.getStringExtra("majorId");
            setMajors(new MajorAdapter(this, mMajorMapList,
                    R.layout.item_one_line_text, mFrom, mTo));
        }
    }

    private void setListeners() {
        setOnClickListener();
    }

    @Override
    public void setOnClickListener() {
        mibBackOrMenu.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        if(v.getId() == R.id.ibBackOrMenu){
            onBackPressed();
        }
    }

    @Override
    public void onResultReceived(String retJson, String wsMethod) {
        // A "SYSTEM_ERR" reply leaves the list without an adapter.
        if (!StringUtil.isEquals("SYSTEM_ERR", retJson)) {
            mMajorMapList = (List<Map<String, String>>) WSHelper.getResData(
                    retJson,
                    new TypeToken<List<Map<String, String>>>() {
                    }.getType());
            setMajors(new MajorAdapter(this, mMajorMapList,
                    R.layout.item_one_line_text, mFrom, mTo));
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position,
            long id) {
        Intent resultIntent = new Intent();
        // The id and name are taken from the clicked row's TextViews rather than from
        // mMajorMapList.
        mMajorId = ((TextView) view.findViewById(R.id.tvId)).getText()
                .toString();
        String majorNm = ((TextView) view.findViewById(R.id.tvItem)).getText()
                .toString();
        resultIntent.putExtra("majorId", mMajorId);
        resultIntent.putExtra("majorNm", majorNm);
        // The list goes back with the choice so that a later launch can supply it in the "major"
        // extra and avoid another fetch.
        resultIntent.putExtra("major", (Serializable) mMajorMapList);
        setResult(RESULT_OK, resultIntent);
        finish();
    }

    private void setMajors(SimpleAdapter sa) {
        mlvMajor.setAdapter(sa);
        mlvMajor.setOnItemClickListener(this);
    }

    /**
     * 
     * リストに専攻を表示し、選択中の専攻にチェックを付ける内部クラス
     * 
     */
    private class MajorAdapter extends SimpleAdapter {
        /**
         * コンストラクタ
         * 
         * @param context
         * @param data
         * @param resource
         * @param from
         * @param to
         * 
         */
        public MajorAdapter(Context context,
                List<? extends Map<String, ?>> data, int resource,
                String[] from, int[] to) {
            super(context, data, resource, from, to);
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // Every row's checkmark is cleared first, because a recycled convertView may still
            // show the mark from a previously checked row.
            View v = super.getView(position, convertView, parent);
            ((TextView) v.findViewById(R.id.tvItem))
                    .setCompoundDrawablesRelativeWithIntrinsicBounds(0, 0, 0, 0);
            // Example: if mMajorId is "5", only the row whose id is "5" is checked. If mMajorId is
            // null, every row with an empty id is checked.
            if (mMajorId != null) {
                if (StringUtil.isEquals(((TextView) v.findViewById(R.id.tvId))
                        .getText().toString(), mMajorId)) {
                    TextView tvMajor = (TextView) v.findViewById(R.id.tvItem);
                    tvMajor.setCompoundDrawablesRelativeWithIntrinsicBounds(
                            0, 0,
                            R.drawable.common_icon_orange_checkmark,
                            0);
                }
            } else {
                if (StringUtil.isEmpty(((TextView) v.findViewById(R.id.tvId))
                        .getText().toString())) {
                    TextView tvMajor = (TextView) v.findViewById(R.id.tvItem);
                    tvMajor.setCompoundDrawablesRelativeWithIntrinsicBounds(
                            0, 0,
                            R.drawable.common_icon_orange_checkmark,
                            0);
                }
            }
            return v;
        }
    }

}
