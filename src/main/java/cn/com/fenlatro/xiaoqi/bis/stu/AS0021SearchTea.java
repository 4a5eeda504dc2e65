/*
 * Lets the user search teachers by name and hands the chosen teacher back to the screen that
 * opened this one. onClick sends the typed name and the "searchTeaKey" flag from the launching
 * intent to the "ws0020" service's "initTeaInfo" method on the shared thread pool. The reply comes
 * back in onResultReceived, which fills the list with one row per teacher. Tapping a row returns
 * that teacher's names and ids with result code 1 and finishes; back returns RESULT_CANCELED.
 * onIcCreate must run initView first, because initData and setOnClickListener use the views it
 * looks up.
 */
package cn.com.fenlatro.xiaoqi.bis.stu;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.SimpleAdapter;

import cn.com.fenlatro.xiaoqi.activity.SchBaseActivity;
import cn.com.fenlatro.xiaoqi.constants.modules.AS002xConst;
import cn.com.fenlatro.xiaoqi.stu.dto.ws0020.Ws0020SearchTeaDto;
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
 * AS0021SearchTea
 */
public class AS0021SearchTea extends SchBaseActivity implements AS002xConst {
    /** 返回或菜单按钮 */
    private ImageButton mibBackOrMenu;
    /** 搜索按钮 */
    private ImageButton mibSearch;
    /** 到底是审核人还是知会人 */
    private String teaTypeFlg;
    /** 查询的老师的姓名 */
    private EditText metSearchCon;
    /** 老师信息 */
    private ListView mlvTeaInfo;

    public void onIcCreate(Bundle savedInstanceState) {
        setContentView(R.layout.activity_as0021_search_approver);
        initView(savedInstanceState);
        initData(savedInstanceState);
        setOnClickListener();
    }

    public void initView(Bundle savedInstanceState) {
        metSearchCon = (EditText) findViewById(R.id.etSearch);
        metSearchCon.setHint(R.string.as0021_search_hint);
        // The search button reuses the shared header's ibAddOrEdit id, which is why onClick tests
        // that id to start a search.
        mibSearch = (ImageButton) findViewById(R.id.ibAddOrEdit);
        mibBackOrMenu = (ImageButton) findViewById(R.id.ibBackOrMenu);
        mlvTeaInfo = (ListView) findViewById(R.id.lvTeaInfo);
    }

    public void initData(Bundle savedInstanceState) {
        metSearchCon.setFocusable(true);
        metSearchCon.setFocusableInTouchMode(true);
        // The flag is sent as apprNotiFlg with each search and put back unchanged into the result
        // intent under the same "searchTeaKey".
        teaTypeFlg = getIntent().getStringExtra("searchTeaKey");
    }

    public void setOnClickListener() {
        mibSearch.setOnClickListener(this);
        mibBackOrMenu.setOnClickListener(this);
    }

    public void onClick(View v) {
        if (v.getId() == R.id.ibAddOrEdit) {
            // An empty box sends no request. Only the length is checked, so text made only of
            // spaces is still sent.
            if (metSearchCon.getText().toString().length() > 0) {
                JSONObject param = new JSONObject();
                super.setJSONObjectItem(param, "teaNm", String.valueOf(metSearchCon.getText().toString()));
                super.setJSONObjectItem(param, "apprNotiFlg", teaTypeFlg);
                WebServiceTool webServiceTool = new WebServiceTool(this, param, "ws0020", "initTeaInfo");
                webServiceTool.setOnResultReceivedListener(this);
                // The call runs off the UI thread, and its answer arrives in onResultReceived with
                // wsMethod "initTeaInfo".
                asyncThreadPool.execute(webServiceTool);
            }
        } else if (v.getId() == R.id.ibBackOrMenu) {
            onBackPressed();
        }

    }

    @Override
    public void onBackPressed() {
        // The header back button also comes here, so both ways out report RESULT_CANCELED to the
        // caller.
        setResult(RESULT_CANCELED);
        super.onBackPressed();
    }

    @Override
    public void onResultReceived(String retJson, String wsMethod) {
        if (wsMethod != null) {
            switch (wsMethod) {
            // 取得老師信息
            case "initTeaInfo":
            	// 取得老师信息返回值视图
            	String[] full_from = {"teaNm", "academy" };
            	int[] full_resId = { R.id.tvAs0021teaNm, R.id.tvAs0021Academy };
                // A "SYSTEM_ERR" reply leaves the list as it was.
                if (!StringUtil.isEquals(retJson, "SYSTEM_ERR")) {
                	final List<Ws0020SearchTeaDto> teaList = (List<Ws0020SearchTeaDto>) WSHelper.getResData(retJson,
                            new TypeToken<List<Ws0020SearchTeaDto>>() {
                            }.getType());
                	// A null or empty result keeps the previous adapter and row listener, so
                	// earlier results stay on screen.
                	if(teaList!= null && teaList.size() != 0){
                		
                		List<Map<String, String>> mDataList = new ArrayList<Map<String, String>>();
                		for(Ws0020SearchTeaDto dto : teaList) {
                			Map<String, String>  map= new HashMap<String, String>();
                			map.put("teaNm", StringUtil.getJoinString(dto.name," ",dto.postNm));
                			map.put("academy", dto.deptNm);
                			mDataList.add(map);
                		}
                		SimpleAdapter adapter = new SimpleAdapter(this, mDataList,R.layout.item_as0021_search, full_from, full_resId);
                		mlvTeaInfo.setAdapter(adapter);
                		adapter.notifyDataSetChanged();
                		// The rows were built in teaList order, one per DTO, so the clicked
                		// position indexes teaList directly.
                		mlvTeaInfo.setOnItemClickListener(new AdapterView.OnItemClickListener() {
							@Override
							public void onItemClick(AdapterView<?> parent, View view, int position,
									long id) {
								Intent intent = new Intent(AS0021SearchTea.this, AS0022.class);
								intent.putExtra("teaNm", teaList.get(position).name);
                                intent.putExtra("teaId", teaList.get(position).teaId);
								intent.putExtra("academy", teaList.get(position).deptNm);
								intent.putExtra("academyId", teaList.get(position).deptId);
								intent.putExtra("postNm", teaList.get(position).postNm);
								intent.putExtra("postId", teaList.get(position).postId);
								intent.putExtra("searchTeaKey", teaTypeFlg);
                                // The result code is 1, not RESULT_OK (-1), so the caller has to
                                // test for 1.
                                setResult(1, intent);
                                finish();
							}
                		});
                		
                	}
                }
                break;
            default:
                break;
            }
        }

    }
}
