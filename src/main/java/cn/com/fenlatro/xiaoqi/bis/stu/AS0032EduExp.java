/*
 * Lists every education entry that AS0032 passed in the "eduExpIntentKey" extra, one row per entry
 * through a SimpleAdapter. When the list is null or empty, the list view is hidden and a no-data
 * message built with getMessage is shown instead. The screen makes no web call, so its result
 * callback is empty and the back button is its only active control.
 */
package cn.com.fenlatro.xiaoqi.bis.stu;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.SimpleAdapter;
import android.widget.TextView;

import cn.com.fenlatro.xiaoqi.activity.SchBaseActivity;
import cn.com.fenlatro.xiaoqi.constants.modules.AS003xConst;
import cn.com.fenlatro.xiaoqi.stu.dto.ws0030.Ws0030ResumeEduDto;
import cn.com.fenlatro.xiaoqi.util.StringUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import zenlaria.stu.a.R;

/**
 * 教育经历
 *
 */
public class AS0032EduExp extends SchBaseActivity implements AS003xConst {
    /** 标题 */
    private TextView mtvTitle;
    /** 左上角按钮 */
    private ImageButton mibBackOrMenu;
    /** 右上角按钮 */
    private ImageButton mibAddOrEdit;
    /** 教育经历 */
    private ListView mlvEduExperience;
    /** 无数据 */
    private TextView mtvNoData;

    /**
     * The layout must be set first, and initView must run before initData because initData fills
     * the list and no-data views that initView looks up.
     */
    @Override
    public void onIcCreate(Bundle savedInstanceState) {
        // 加载布局
        setContentView(R.layout.activity_as0032_edu_exp);

        // 初始化处理
        // 初始化画面
        this.initView(savedInstanceState);
        // 初始化数据
        this.initData(savedInstanceState);
        // 初始化监听器
        this.setOnClickListener();
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        // 获取标题
        mtvTitle = (TextView) this.findViewById(R.id.tvTitle);
        // 左上角按钮
        mibBackOrMenu = (ImageButton) this.findViewById(R.id.ibBackOrMenu);
        // 右上角按钮
        mibAddOrEdit = (ImageButton) this.findViewById(R.id.ibAddOrEdit);
        // Hidden but kept in the layout, and it never gets a listener.
        mibAddOrEdit.setVisibility(View.INVISIBLE);

        // 设置标题
        mtvTitle.setText(this.getResources().getString(R.string.title_activity_as0032_edu_exp));
        // 标题显示
        mtvTitle.setVisibility(View.VISIBLE);
        // 左上角按钮显示
        mibBackOrMenu.setVisibility(View.VISIBLE);

        // 无数据
        mtvNoData = (TextView) this.findViewById(R.id.tvNoData);
        // 教育经历
        mlvEduExperience = (ListView) this.findViewById(R.id.lvEduExp);
    }

    @SuppressWarnings("unchecked")
    @Override
    public void initData(Bundle savedInstanceState) {
        // The cast is unchecked. It relies on AS0032 putting a list of Ws0030ResumeEduDto under
        // this key, and a missing extra yields null.
        List<Ws0030ResumeEduDto> tResumeEduList = (List<Ws0030ResumeEduDto>) (getIntent().getSerializableExtra("eduExpIntentKey"));

        // 设置数据
        List<Map<String, String>> eduList = new ArrayList<>();
        // A null list and an empty list both take the no-data branch.
        if (tResumeEduList != null && tResumeEduList.size() != 0) {
            mlvEduExperience.setVisibility(View.VISIBLE);
            mtvNoData.setVisibility(View.GONE);

            for (Ws0030ResumeEduDto eduDto : tResumeEduList) {
                // Builds one row map per entry, with keys that match familyFrom. The time is
                // "start ~ end", so startYm "A" and endYm "B" give "A ~ B".
                Map<String, String> eduMap = new HashMap<>();
                // 教育时间
                eduMap.put("eduTime", StringUtil.getJoinString(eduDto.startYm, " ", "~", " ", eduDto.endYm));
                // 学校
                eduMap.put("schNm", eduDto.schNm);
                // 教育专业
                eduMap.put("majorName", eduDto.majorNm);
                // 专业学位
                eduMap.put("eduDegree", eduDto.subNm);

                eduList.add(eduMap);
            }

            // 绑定map
            String[] familyFrom = new String[] { "eduTime", "schNm", "majorName", "eduDegree" };
            // 绑定item id
            int[] familyTo = new int[] { R.id.tvEduTime, R.id.tvEduSchName, R.id.tvEduMajorName, R.id.tvEduDegree };
            // Entry i of familyFrom binds to entry i of familyTo, so both arrays must keep the
            // same length and order.
            SimpleAdapter eduAdapter = new SimpleAdapter(this, eduList, R.layout.item_as0032_edu_exp_no_bottom_margin, familyFrom,
                    familyTo);
            mlvEduExperience.setAdapter(eduAdapter);
        } else {
            mlvEduExperience.setVisibility(View.GONE);
            mtvNoData.setVisibility(View.VISIBLE);
            // The message uses template "_0013", filled with the string resource v10063.
            mtvNoData.setText(super.getMessage("_0013", this.getResources().getString(R.string.v10063)));
        }
    }

    @Override
    public void setOnClickListener() {
        // Only the back button is wired, with the activity as its listener.
        mibBackOrMenu.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
        case R.id.ibBackOrMenu:
            onBackPressed();
            break;
        default:
            break;
        }
    }

    /**
     * Left empty because this screen starts no web-service task.
     */
    @Override
    public void onResultReceived(String wsResultJson, String strTaskName) {
    }
}
