/*
 * Shows, read-only, the people to be notified, as passed in by the previous screen. It reuses the
 * approver screen's layout and row layout; only the title text and the entity type
 * TSchWaActNoticer differ. onIcCreate runs initView, initData and setOnClickListener in that
 * order, because initData fills views that initView looks up. Each entry becomes a map of two
 * strings that a SimpleAdapter shows in each row.
 */
package cn.com.fenlatro.xiaoqi.bis.stu;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.SimpleAdapter;
import android.widget.TextView;

import cn.com.fenlatro.framework.db.entity.TSchWaActNoticer;
import cn.com.fenlatro.xiaoqi.activity.SchBaseActivity;
import cn.com.fenlatro.xiaoqi.constants.modules.AS002xConst;
import cn.com.fenlatro.xiaoqi.util.StringUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import zenlaria.stu.a.R;

/*
* 通知人 画面
* */
public class AS0022Notify extends SchBaseActivity implements AS002xConst {

    Intent mIntent = new Intent();

    /* title */
    private TextView mtvTitle;
    /* back */
    private ImageButton mibBackOrMenu;
    /* add or edit (hidden) */
    private ImageButton mibAddOrEdit;
    /* listView:老师列表 */
    private ListView mlvTea;
    /*保存  通知人信息*/
    private List<TSchWaActNoticer> mNotifyList;

    @Override
    public void onIcCreate(Bundle savedInstanceState) {
        setContentView(R.layout.activity_as0022_approver);
        initView(savedInstanceState);
        initData(savedInstanceState);
        setOnClickListener();
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        mtvTitle.setText("通知人");
        //接受前页面传过来的数据
        mNotifyList = (List<TSchWaActNoticer>) getIntent().getSerializableExtra("teaNm");

        // The keys in full_from and the ids in full_resId pair up by index: "teaNm" fills
        // tvAs0021teaNm and "academy" fills tvAs0021Academy.
        String[] full_from = {"teaNm", "academy"};
        int[] full_resId = {R.id.tvAs0021teaNm, R.id.tvAs0021Academy};

        //老师信息，用于listView显示
        List<Map<String, String>> mDataList = new ArrayList<>();

        //填充信息
        for (TSchWaActNoticer dto : mNotifyList) {
            Map<String, String> map = new HashMap<>();


            // StringUtil.getJoinString receives the name, a space, a full-width open bracket, the
            // post and a close bracket, so the post is shown in brackets after the name.
            map.put("teaNm", StringUtil.getJoinString(dto.inSchNm, " ", "（", dto.postNm, "）"));
            map.put("academy", dto.deptNm);
            mDataList.add(map);
        }
        SimpleAdapter adapter = new SimpleAdapter(this, mDataList, R.layout.item_as0021_search, full_from, full_resId);
        mlvTea.setAdapter(adapter);

    }


    @Override
    public void initView(Bundle savedInstanceState) {
        mibAddOrEdit = (ImageButton) findViewById(R.id.ibAddOrEdit);
        // The add/edit button stays INVISIBLE and keeps its layout space, and it gets no click
        // listener.
        mibAddOrEdit.setVisibility(View.INVISIBLE);
        mibBackOrMenu = (ImageButton) findViewById(R.id.ibBackOrMenu);
        mtvTitle = (TextView) findViewById(R.id.tvTitle);
        mlvTea = (ListView) this.findViewById(R.id.lvTea);
    }

    @Override
    public void setOnClickListener() {
        mibBackOrMenu.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // The back button is the only view wired to this listener.
        if (v.getId() == R.id.ibBackOrMenu) {
            onBackPressed();
        }
    }

}
