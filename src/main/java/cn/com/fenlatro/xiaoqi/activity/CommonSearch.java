/*
 * Shows a search box whose hint the calling screen supplies through the launching intent, and
 * returns the typed text to that caller. On creation it sets the layout, binds the views, applies
 * the hint and makes itself the click handler for both buttons. The search button sends back
 * result code 1 with the text, and the back button or back key sends back result code 0.
 */
package cn.com.fenlatro.xiaoqi.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageButton;

import cn.com.fenlatro.xiaoqi.util.StringUtil;

import java.net.HttpURLConnection;

public class CommonSearch extends BaseActivity {

    private EditText metSearchCon;
    private ImageButton mibSearch;
    private ImageButton mibBackOrMenu;

    @Override
    public void onIcCreate(Bundle savedInstanceState) {

        setContentView(R.layout.activity_common_search);
        initView(savedInstanceState);
        initData(savedInstanceState);
        setOnClickListener();
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        metSearchCon = (EditText) findViewById(R.id.etSearch);
        mibSearch = (ImageButton) findViewById(R.id.ibAddOrEdit);
        mibBackOrMenu = (ImageButton) findViewById(R.id.ibBackOrMenu);
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        Intent intent = getIntent();
        // If the caller passed no hint under this key, the extra reads as null and the box shows
        // no hint.
        String searchHint = intent.getStringExtra(Intents.INTENT_KEY_SEARCH);
        metSearchCon.setFocusable(true);
        metSearchCon.setFocusableInTouchMode(true);
        metSearchCon.setHint(searchHint);
    }

    @Override
    public void setOnClickListener() {
        mibSearch.setOnClickListener(this);
        mibBackOrMenu.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {

        // The search action uses the button whose id is ibAddOrEdit in this layout.
        if (v.getId() == R.id.ibAddOrEdit) {
            // Blank input is ignored: no result is set and the screen stays open.
            if(StringUtil.isBlank(metSearchCon.getText().toString())){
                return;
            }
            String searchCon = metSearchCon.getText().toString();
            Intent intent = new Intent();
            // The caller must read the text back under this same extra key.
            intent.putExtra("FT-XIAOQI_WS", searchCon);
            // Code 1 means a search was submitted, and code 0 from onBackPressed means cancelled,
            // so the caller can tell the two apart.
            setResult(1, intent);
            finish();
        } else if (v.getId() == R.id.ibBackOrMenu) {
            onBackPressed();
        }
    }

    @Override
    public void clearUserData() {

    }

    @Override
    public void setRequestHeader(HttpURLConnection request) {

    }

    @Override
    public void redirectLogin() {

    }

    @Override
    public void onBackPressed() {
        // The result is set before super finishes the activity so that the caller receives code 0.
        setResult(0);
        super.onBackPressed();
    }

    /**
     * A caller puts one of these hint values under INTENT_KEY_SEARCH when it starts this screen.
     */
    public interface Intents {

        String INTENT_KEY_SEARCH = "1";

        // AS0030
        String INTENT_VALUE_AS0030 = "职位名、公司名";
        // AC0040
        String INTENT_VALUE_AC0040 = "活动标题";
        // AE0020
        String INTENT_VALUE_AE0020 = "职位名、姓名";
        // AC0070
        String INTENT_VALUE_AC0070 = "资源、上传者";
        // AC0090
        String INTENT_VALUE_AC0090 = "课程名、老师名";
        // AC0030
        String INTENT_VALUE_AC0030 = "圈子名";

        // AT0090, AT0100
        String INTENT_VALUE_AT0090_AT0100 = "实训室名";
    }
}
