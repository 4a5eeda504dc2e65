/*
 * Lists every work or project entry that AS0032 passed in the "workExpIntentKey" extra, one row
 * per entry through a SimpleAdapter. When the list is null or empty, the list view is hidden and a
 * no-data message built with getMessage is shown. There is no server call, so the result callback
 * is empty and only the back button responds.
 */
package cn.com.fenlatro.xiaoqi.bis.stu;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.SimpleAdapter;
import android.widget.TextView;

import cn.com.fenlatro.framework.db.entity.TResumeWork;
import cn.com.fenlatro.xiaoqi.activity.SchBaseActivity;
import cn.com.fenlatro.xiaoqi.constants.modules.AS003xConst;
import cn.com.fenlatro.xiaoqi.util.StringUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import zenlaria.stu.a.R;

/**
 * 工作项目经历
 *
 */
public class AS0032WorkExp extends SchBaseActivity implements AS003xConst {
    /** 标题 */
    private TextView mtvTitle;
    /** 左上角按钮 */
    private ImageButton mibBackOrMenu;
    /** 右上角按钮 */
    private ImageButton mibAddOrEdit;
    /** 工作经历 */
    private ListView mlvWorkExperience;
    /** 无数据 */
    private TextView mtvNoData;

    /**
     * The layout comes first, then the view lookups, then initData, which fills those views. The
     * back listener is set last.
     */
    @Override
    public void onIcCreate(Bundle savedInstanceState) {
        // 加载布局
        setContentView(R.layout.activity_as0032_work_exp);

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
        // Hidden but still takes its space, and no listener is attached.
        mibAddOrEdit.setVisibility(View.INVISIBLE);

        // 设置标题
        mtvTitle.setText(this.getResources().getString(R.string.title_activity_as0032_work_exp));
        // 标题显示
        mtvTitle.setVisibility(View.VISIBLE);
        // 左上角按钮显示
        mibBackOrMenu.setVisibility(View.VISIBLE);

        // 无数据
        mtvNoData = (TextView) this.findViewById(R.id.tvNoData);
        // 工作经历
        mlvWorkExperience = (ListView) this.findViewById(R.id.lvWorkExp);
    }

    /**
     * The unchecked cast relies on AS0032 putting a list of TResumeWork under "workExpIntentKey".
     * A missing extra gives null, which falls into the no-data branch.
     */
    @SuppressWarnings("unchecked")
    @Override
    public void initData(Bundle savedInstanceState) {
        // 获取Intent
        List<TResumeWork> tResumeWorkList = (List<TResumeWork>) (getIntent().getSerializableExtra("workExpIntentKey"));

        // listview设置
        List<Map<String, String>> workList = new ArrayList<>();
        // 判断是否有值
        if (tResumeWorkList != null && tResumeWorkList.size() != 0) {
            // With data present, the list is shown and the no-data text is removed from the
            // layout.
            mlvWorkExperience.setVisibility(View.VISIBLE);
            mtvNoData.setVisibility(View.GONE);
            // 设置值
            for (TResumeWork tResumeWorkDto : tResumeWorkList) {
                // Each entry becomes a map whose keys match familyFrom. The time is "start ~ end",
                // so startYm "A" and endYm "B" give "A ~ B".
                Map<String, String> workMap = new HashMap<>();
                workMap.put("cmpNm", tResumeWorkDto.workCmpNm);
                workMap.put("workTime", StringUtil.getJoinString(tResumeWorkDto.startYm, " ", "~", " ", tResumeWorkDto.endYm));
                workMap.put("jobNm", tResumeWorkDto.jobNm);
                workMap.put("jobDetail", tResumeWorkDto.workDepict);

                workList.add(workMap);
            }

            // 绑定map
            String[] familyFrom = new String[] { "cmpNm", "workTime", "jobNm", "jobDetail" };
            // 绑定item id
            int[] familyTo = new int[] { R.id.tvCompanyName, R.id.tvWorkTime, R.id.tvJobName, R.id.tvJobDetail };
            // Entry i of familyFrom binds to entry i of familyTo, so the two arrays must stay
            // aligned.
            SimpleAdapter taFamilyAdapter = new SimpleAdapter(this, workList, R.layout.item_as0032_resume_work_experience, familyFrom, familyTo);
            mlvWorkExperience.setAdapter(taFamilyAdapter);
        } else {
            mlvWorkExperience.setVisibility(View.GONE);
            mtvNoData.setVisibility(View.VISIBLE);
            // The message uses template "_0013", filled with the string resource v10064.
            mtvNoData.setText(super.getMessage("_0013", this.getResources().getString(R.string.v10064)));
        }
    }

    @Override
    public void setOnClickListener() {
        // The back button is the only control that gets a listener.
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
     * Empty because this screen never starts a web-service task.
     */
    @Override
    public void onResultReceived(String wsResultJson, String strTaskName) {
    }
}
