/*
 * Lets the user pick one course from a list and returns the chosen id, the chosen name and the
 * whole list to the caller as the activity result. The list comes from the launching Intent's
 * "course" extra, with "courseId" giving the current choice. If that extra is absent, the list is
 * fetched with the asynchronous "getResCourse" web service call, and its JSON reply is parsed in
 * onResultReceived. Both paths end in setCourses, which installs CourseAdapter and the item-click
 * listener. The adapter draws a checkmark beside the row whose id matches mCourseId.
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

/**
 * 
 * 分类课程选择
 * 
 */
public class AC0070FilterResCourse extends SchBaseActivity implements
        AdapterView.OnItemClickListener, AC007xConst, AC007xConst.IntentKey {

    // ソースリソース
    private ImageButton mibAddOrEdit;
    private ImageButton mibBackOrMenu;
    private TextView mtvTitle;
    private ListView mlvCourse;

    // データリソース
    private String mCourseId;

    // リストに表示
    private List<Map<String, String>> mCourseMapList;
    /**
     * Keys are paired by position with mTo, so each map's "courseId" value fills tvId and its
     * "courseNm" value fills tvItem in every row.
     */
    private String[] mFrom = { "courseId", "courseNm" };
    private int[] mTo = { R.id.tvId, R.id.tvItem };

    /**
     * initData runs after initView because both of its branches may call setCourses, which needs
     * mlvCourse to be already bound.
     */
    @Override
    public void onIcCreate(Bundle savedInstanceState) {
        setContentView(R.layout.activity_ac0070_filter_res_course);
        initView(savedInstanceState);
        initData(savedInstanceState);
        setListeners();
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        mibBackOrMenu = (ImageButton) findViewById(R.id.ibBackOrMenu);
        mtvTitle = (TextView) findViewById(R.id.tvTitle);
        mibAddOrEdit = (ImageButton) findViewById(R.id.ibAddOrEdit);

        mtvTitle.setText(R.string.title_activity_ac0070_filter_res_course);
        mibAddOrEdit.setVisibility(View.INVISIBLE);

        mlvCourse = (ListView) findViewById(R.id.lvCourse);
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        Intent intent = getIntent();
        mCourseMapList = (List<Map<String, String>>) intent
                .getSerializableExtra("course");
        if (mCourseMapList == null) {
            JSONObject param = new JSONObject();
            WebServiceTool mResCourseTask = new WebServiceTool(this, param,
                    "wc0070", "getResCourse");
            mResCourseTask.setOnResultReceivedListener(this);
            asyncThreadPool.execute(mResCourseTask);
        } else {
            // The current selection is only read when the list is supplied. After a fetch,
            // mCourseId stays null, so the adapter checks the row whose id is empty.
            mCourseId = intent.getStringExtra("courseId");
            setCourses(new CourseAdapter(this, mCourseMapList,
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
        // On a "SYSTEM_ERR" reply no adapter is set, so the list stays blank and nothing can be
        // picked.
        if (!StringUtil.isEquals("SYSTEM_ERR", retJson)) {
            mCourseMapList = (List<Map<String, String>>) WSHelper.getResData(
                    retJson,
                    new TypeToken<List<Map<String, String>>>() {
                    }.getType());
            setCourses(new CourseAdapter(this, mCourseMapList,
                    R.layout.item_one_line_text, mFrom, mTo));
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position,
            long id) {
        Intent resultIntent = new Intent();
        // 获取选中的课程Id
        mCourseId = ((TextView) view.findViewById(R.id.tvId)).getText()
                .toString();
        String CourseNm = ((TextView) view.findViewById(R.id.tvItem)).getText()
                .toString();
        resultIntent.putExtra("courseId", mCourseId);
        resultIntent.putExtra("courseNm", CourseNm);
        // The list is returned along with the choice so that a later launch can pass it back in
        // the "course" extra and skip the web service call.
        resultIntent.putExtra("course", (Serializable) mCourseMapList);
        setResult(RESULT_OK, resultIntent);
        finish();
    }

    private void setCourses(SimpleAdapter sa) {
        mlvCourse.setAdapter(sa);
        mlvCourse.setOnItemClickListener(this);
    }

    /**
     * 
     * リストに課程を表示し、選択中の課程にチェックを付ける内部クラス
     * 
     */
    private class CourseAdapter extends SimpleAdapter {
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
        public CourseAdapter(Context context,
                List<? extends Map<String, ?>> data, int resource,
                String[] from, int[] to) {
            super(context, data, resource, from, to);
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            View v = super.getView(position, convertView, parent);
            TextView tvCourseId = (TextView) v.findViewById(R.id.tvId);
            TextView tvCourse = (TextView) v.findViewById(R.id.tvItem);
            String courseId = tvCourseId.getText().toString();
            // Example: if mCourseId is "12", only the row showing id "12" gets the checkmark. If
            // mCourseId is empty, the row whose id is empty is checked instead.
            if (StringUtil.isEquals(courseId, mCourseId)) {
                tvCourse.setCompoundDrawablesRelativeWithIntrinsicBounds(
                        0, 0,
                        R.drawable.common_icon_orange_checkmark,
                        0);
            } else if (StringUtil.isEmpty(mCourseId)
                    && StringUtil.isEmpty(courseId)) {
                tvCourse.setCompoundDrawablesRelativeWithIntrinsicBounds(
                        0, 0,
                        R.drawable.common_icon_orange_checkmark,
                        0);
            } else {
                // The drawable is cleared explicitly because super.getView may reuse a convertView
                // that still shows a checkmark from another row.
                tvCourse.setCompoundDrawablesRelativeWithIntrinsicBounds(
                        0, 0,
                        0, 0);
            }
            return v;
        }
    }
}
