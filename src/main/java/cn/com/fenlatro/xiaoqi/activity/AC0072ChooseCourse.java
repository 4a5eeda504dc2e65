/*
 * Shows a single-choice list of courses passed in by the caller and returns the tapped course as
 * the activity result. initData unpacks the course maps and hands them to CourseAdapter, which
 * binds each row's courseId and courseNm and draws a checkmark on the row whose id matches the
 * earlier choice. A tap on any row's CheckBox moves the checkmark, puts that row's id and name
 * into the result intent with RESULT_OK and closes the screen, so there is no submit step.
 */
package cn.com.fenlatro.xiaoqi.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.SimpleAdapter;
import android.widget.TextView;

import cn.com.fenlatro.xiaoqi.constants.modules.AC007xConst;
import cn.com.fenlatro.xiaoqi.util.StringUtil;

import java.util.List;
import java.util.Map;

public class AC0072ChooseCourse extends SchBaseActivity implements AC007xConst, AC007xConst.IntentKey {
    /** ImageButton 扩展菜单 */
    private ImageButton mibBackOrMenu;
    /** TextView 表头标题*/
    private TextView mtvTitle;
    /**
     * Hidden in initView because choosing a row already returns the result.
     */
    private Button mbtnSubmit;
    /** ListView 科目列表 */
    private ListView mlvCourse;

    /**
     * The CheckBox that currently draws the checkmark, so a click can clear it; getView drops it
     * when its view is recycled for a row that is not selected.
     */
    private CheckBox mchkLastSelected;
    /**
     * Id of the course chosen earlier, read from the "courseId" extra; an empty value leaves every
     * row unmarked.
     */
    private String mCourseId;

    @Override
    public void onIcCreate(Bundle savedInstanceState) {
        setContentView(R.layout.activity_ac0072_choose_course);
        initView(savedInstanceState);
        initData(savedInstanceState);
        setOnClickListener();
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        mibBackOrMenu = (ImageButton) findViewById(R.id.ibBackOrMenu);
        mbtnSubmit = (Button) findViewById(R.id.btnSubmit);
        mtvTitle = (TextView) findViewById(R.id.tvTitle);
        mlvCourse = (ListView) findViewById(R.id.lvOptions);
        mbtnSubmit.setVisibility(View.INVISIBLE);
        mtvTitle.setText(getString(R.string.title_activity_ac0072_choose_course));
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        Intent intent = getIntent();
        Bundle bundle = intent.getBundleExtra("course");
        // The caller must put the list under "course" inside a bundle that is itself stored under
        // the "course" extra; each map needs "courseId" and "courseNm" keys.
        final List<Map<String, String>> courseList = (List<Map<String, String>>)bundle.get("course");
        mCourseId = intent.getStringExtra("courseId");
        String[] from = {"courseId", "courseNm"};
        // tvId receives the course id and the CheckBox with id tvNm receives the course name,
        // which getView and the click handler later read back as text.
        int[] to = {R.id.tvId, R.id.tvNm};
        CourseAdapter simpleAdapter = new CourseAdapter(AC0072ChooseCourse.this, courseList,
                R.layout.item_ac0072, from, to);
        mlvCourse.setAdapter(simpleAdapter);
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

    private class CourseAdapter extends SimpleAdapter {

        public CourseAdapter(Context context, List<? extends Map<String, ?>> data, int resource, String[] from, int[] to) {
            super(context, data, resource, from, to);
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            View v = super.getView(position, convertView, parent);
            final TextView tvId = (TextView) v.findViewById(R.id.tvId);
            final CheckBox chk = (CheckBox) v.findViewById(R.id.tvNm);
            // The mark is a compound drawable, not the CheckBox's checked state, and it appears
            // only when this row's id text equals mCourseId; with mCourseId "C02", only the row
            // bound to "C02" gets it.
            if (!StringUtil.isEmpty(mCourseId) && StringUtil.isEquals(tvId.getText().toString(), mCourseId)) {
                chk.setCompoundDrawablesRelativeWithIntrinsicBounds(0, 0, R.drawable.common_icon_orange_checkmark, 0);
                mchkLastSelected = chk;
            } else {
                chk.setCompoundDrawablesRelativeWithIntrinsicBounds(0, 0, 0, 0);
                // ListView reuses row views, so the formerly marked view may now show another row;
                // dropping the reference keeps a later click from clearing an unrelated row.
                if (mchkLastSelected == chk) {
                    mchkLastSelected = null;
                }
            }
            // A new listener is set on each bind so that it captures this row's tvId.
            chk.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    CheckBox chk = (CheckBox) v;
                    chk.setCompoundDrawablesRelativeWithIntrinsicBounds(0, 0, R.drawable.common_icon_orange_checkmark, 0);
                    if (mchkLastSelected != null) {
                        mchkLastSelected.setCompoundDrawablesRelativeWithIntrinsicBounds(0, 0, 0, 0);
                    }
                    Intent intent = new Intent();
                    // The id and name are read from the row's views, so they are the values
                    // SimpleAdapter bound from courseId and courseNm.
                    intent.putExtra("courseId", tvId.getText().toString());
                    intent.putExtra("courseNm", chk.getText().toString());
                    setResult(RESULT_OK,intent);
                    AC0072ChooseCourse.this.finish();
                }
            });
            return v;
        }
    }
}
