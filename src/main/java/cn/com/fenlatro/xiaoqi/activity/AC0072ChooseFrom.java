/*
 * Lets the user pick one resource source from a list handed in by the caller and sends the pick
 * back as the activity result. initData reads the list and the current code from the intent and
 * binds each row's subCd and subNm through ResFromAdapter. Rows whose code equals the current code
 * get the orange checkmark. Tapping any row's CheckBox marks it, returns its subCd and subNm with
 * RESULT_OK and finishes.
 */
package cn.com.fenlatro.xiaoqi.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.SimpleAdapter;
import android.widget.TextView;

import cn.com.fenlatro.xiaoqi.constants.modules.AC007xConst;
import cn.com.fenlatro.xiaoqi.util.StringUtil;

import java.util.List;
import java.util.Map;

public class AC0072ChooseFrom extends SchBaseActivity implements AC007xConst, AC007xConst.IntentKey{
    /** ImageButton AddOrEdit*/
    private ImageButton mibAddOrEdit;
    /** ImageButton Back*/
    private ImageButton mibBackOrMenu;
    /** TextView 表头标题*/
    private TextView mtvTitle;
    /** ListView 资源列表 */
    private ListView mlvResFrom;

    /**
     * List of maps from the "ikrf" extra; each map must carry "subCd" and "subNm" entries for the
     * row bindings.
     */
    private List<Map<String, String>> mResFromList;
    /**
     * Row CheckBox that last showed the checkmark; it is cleared when its view is recycled for an
     * unselected row.
     */
    private CheckBox mchkLastSelected;
    /**
     * Code of the current choice, taken from the "ikrfc" extra and compared with each row's bound
     * subCd.
     */
    private String mResFromCd;

    @Override
    public void onIcCreate(Bundle savedInstanceState) {
        setContentView(R.layout.activity_ac0072_choose_from);
        initView(savedInstanceState);
        initData(savedInstanceState);
        setOnClickListener();
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        mibAddOrEdit = (ImageButton) findViewById(R.id.ibAddOrEdit);
        mibBackOrMenu = (ImageButton) findViewById(R.id.ibBackOrMenu);
        mtvTitle = (TextView) findViewById(R.id.tvTitle);
        // The add/edit button stays in the layout but is hidden on this screen.
        mibAddOrEdit.setVisibility(View.INVISIBLE);
        mtvTitle.setText(getString(R.string.title_activity_ac0072_choose_from));
        mlvResFrom = (ListView) findViewById(R.id.lvResFrom);
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        Intent intent = getIntent();
        mResFromList = (List<Map<String, String>>) intent.getSerializableExtra
                ("ikrf");
        mResFromCd = intent.getStringExtra("ikrfc");
        String[] from = {"subCd", "subNm"};
        int[] to = {R.id.tvId, R.id.tvNm};
        ResFromAdapter simpleAdapter = new ResFromAdapter(AC0072ChooseFrom.this, mResFromList,
                R.layout.item_ac0072, from, to);
        mlvResFrom.setAdapter(simpleAdapter);
    }

    @Override
    public void setOnClickListener() {
        mibBackOrMenu.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        int viewId = v.getId();
        if(viewId == R.id.ibBackOrMenu) {
            // Ends the screen without calling setResult, so the caller receives RESULT_CANCELED
            // and no code.
            finish();
        }
    }

    private class ResFromAdapter extends SimpleAdapter {

        public ResFromAdapter(Context context, List<? extends Map<String, ?>> data, int resource, String[] from, int[] to) {
            super(context, data, resource, from, to);
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            View v = super.getView(position, convertView, parent);
            final TextView tvId = (TextView) v.findViewById(R.id.tvId);
            final CheckBox chk = (CheckBox) v.findViewById(R.id.tvNm);
            // Unlike the course screen, there is no emptiness check first; the match rests only on
            // StringUtil.isEquals of the row code and mResFromCd.
            if (StringUtil.isEquals(tvId.getText().toString(), mResFromCd)) {
                chk.setCompoundDrawablesRelativeWithIntrinsicBounds(0, 0, R.drawable.common_icon_orange_checkmark, 0);
                mchkLastSelected = chk;
            } else {
                chk.setCompoundDrawablesRelativeWithIntrinsicBounds(0, 0, 0, 0);
                // A recycled view that no longer shows the chosen row must not stay as the one to
                // clear on the next click.
                if (mchkLastSelected == chk) {
                    mchkLastSelected = null;
                }
            }
            chk.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    CheckBox chk = (CheckBox) v;
                    // Marks the tapped row before clearing the previous one; the screen closes
                    // right after, so the mark is only briefly visible.
                    chk.setCompoundDrawablesRelativeWithIntrinsicBounds(0, 0, R.drawable.common_icon_orange_checkmark, 0);
                    if (mchkLastSelected != null) {
                        mchkLastSelected.setCompoundDrawablesRelativeWithIntrinsicBounds(0, 0, 0, 0);
                    }
                    Intent intent = new Intent();
                    // Result keys mirror the list's map keys, so the caller reads "subCd" and
                    // "subNm".
                    intent.putExtra("subCd", tvId.getText().toString());
                    intent.putExtra("subNm", chk.getText().toString());
                    setResult(RESULT_OK,intent);
                    AC0072ChooseFrom.this.finish();
                }
            });
            return v;
        }
    }
}
