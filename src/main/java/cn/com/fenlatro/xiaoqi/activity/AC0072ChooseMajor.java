/*
 * Offers a multi-select list of majors and returns the chosen set to the caller. initData turns
 * the incoming maps into Wc0070MajorDto rows and gives MajorAdapter both those rows and the
 * earlier selection. The adapter then edits that selection in place, or replaces it, as the user
 * taps. An entry with an empty id acts as "all": choosing it replaces every other choice, and
 * choosing a specific major drops it. Submit returns the adapter's current selection only when it
 * is not empty, and back closes without a result.
 */
package cn.com.fenlatro.xiaoqi.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.TextView;

import cn.com.fenlatro.framework.db.dto.wc0070.Wc0070MajorDto;
import cn.com.fenlatro.xiaoqi.constants.modules.AC007xConst;
import cn.com.fenlatro.xiaoqi.util.StringUtil;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

@SuppressLint("InflateParams") public class AC0072ChooseMajor extends SchBaseActivity implements AC007xConst, AC007xConst.IntentKey {

    /** ImageButton 扩展菜单 */
    private ImageButton mibBackOrMenu;
    /** TextView 标头 */
    private TextView mtvTitle;
    /** Button Submit */
    private Button mbtnSubmit;
    /** ListView 专业列表 */
    private ListView mlvMajor;

    /**
     * Holds the selection handed back on submit; it is filled from the adapter only at that point.
     */
    private List<Wc0070MajorDto> mMajorList = new ArrayList<>();
    private MajorAdapter mMajorAdapter;

    @Override
    public void onIcCreate(Bundle savedInstanceState) {
        setContentView(R.layout.activity_ac0072_choose_major);
        initView(savedInstanceState);
        initData(savedInstanceState);
        setOnClickListener();
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        mibBackOrMenu = (ImageButton) findViewById(R.id.ibBackOrMenu);
        mtvTitle = (TextView) findViewById(R.id.tvTitle);
        mbtnSubmit = (Button) findViewById(R.id.btnSubmit);
        mlvMajor = (ListView) findViewById(R.id.lvOptions);
        mtvTitle.setText(getResources().getString(R.string.title_activity_ac0072_choose_major));
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        Intent intent = getIntent();
        Bundle bundle = intent.getBundleExtra("majorData");
        List<Map<String, String>> mMajorListOrigin = (List<Map<String, String>>) bundle.get("majorData");
        List<Wc0070MajorDto> dtoList = new ArrayList<>();
        Wc0070MajorDto majorDto;
        // Each map's "majorId" and "majorNm" become one DTO row, in the same order as the
        // "majorData" list.
        for(Map<String, String> majorMap : mMajorListOrigin){
            majorDto = new Wc0070MajorDto();
            majorDto.majorId = majorMap.get("majorId");
            majorDto.majorNm = majorMap.get("majorNm");
            dtoList.add(majorDto);
        }
        // The "major" extra must be present, because the adapter iterates this list in getView and
        // in its click handler.
        List<Wc0070MajorDto> lastMajorList = (List<Wc0070MajorDto>)intent.getSerializableExtra("major");
        mMajorAdapter = new MajorAdapter(AC0072ChooseMajor.this, dtoList, lastMajorList);
        mlvMajor.setAdapter(mMajorAdapter);
    }

    @Override
    public void setOnClickListener() {
        mibBackOrMenu.setOnClickListener(this);
        mbtnSubmit.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.ibBackOrMenu) {
            finish();
        } else if (v.getId() == R.id.btnSubmit && !mMajorAdapter.getSelectedMajor().isEmpty()) {
            Intent intent = new Intent();
            mMajorList = mMajorAdapter.getSelectedMajor();
            // Sent as Serializable under "major"; it is the same list object the adapter has been
            // editing.
            intent.putExtra("major", (Serializable) mMajorList);
            setResult(RESULT_OK, intent);
            finish();
        }
    }

    private class MajorAdapter extends BaseAdapter {

        private LayoutInflater layoutInflater;
        /**
         * The running selection; click handlers either change it in place or swap in a new list,
         * so it is read through getSelectedMajor.
         */
        private List<Wc0070MajorDto> selectedMajorList;
        private List<Wc0070MajorDto> majorDtoList;

        private MajorAdapter(BaseActivity baseActivity, List<Wc0070MajorDto> majorList, List<Wc0070MajorDto> lastMajorList) {
            majorDtoList = majorList;
            selectedMajorList = lastMajorList;
            layoutInflater = baseActivity.getLayoutInflater();
        }

        @Override
        public int getCount() {
            return majorDtoList.size();
        }

        @Override
        public Object getItem(int position) {
            return majorDtoList.get(position);
        }

        @Override
        public long getItemId(int position) {
            // Rows have no stable id, and every position reports 0.
            return 0;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {

            CheckBox chk;

            // A newly inflated row stores its CheckBox as the view tag, so recycled rows skip
            // findViewById.
            if (convertView == null) {
                convertView = layoutInflater.inflate(R.layout.item_ac0072, null);
                chk = (CheckBox) convertView.findViewById(R.id.tvNm);
                convertView.setTag(chk);
            } else {
                chk = (CheckBox) convertView.getTag();
            }
            final String majorId = majorDtoList.get(position).majorId;
            final String majorNm = majorDtoList.get(position).majorNm;
            chk.setText(majorNm);
            // The CheckBox's own tag holds the major id that the click listener reads; an empty or
            // null id marks the "all" row.
            chk.setTag(majorId);
            boolean isExist = false;
            for(Wc0070MajorDto majorDto : selectedMajorList){
                // Two empty ids count as a match, so the null-id "all" entry in the selection
                // marks the row whose majorId is empty; a selection of [all] marks only that row.
                if((StringUtil.isEmpty(majorId) && StringUtil.isEmpty(majorDto.majorId)) ||
                        StringUtil.isEquals(majorId, majorDto.majorId)){
                    chk.setChecked(true);
                    chk.setCompoundDrawablesRelativeWithIntrinsicBounds(0, 0,
                            R.drawable.common_icon_orange_checkmark, 0);
                    isExist = true;
                }
            }
            // Recycled views keep their earlier drawable and checked state, so unmatched rows must
            // be reset explicitly.
            if(!isExist){
                chk.setCompoundDrawablesRelativeWithIntrinsicBounds(0, 0, 0, 0);
                chk.setChecked(false);
            }
            chk.setOnClickListener(new OnMajorClickListener());

            return convertView;
        }

        private class OnMajorClickListener implements View.OnClickListener {

            @Override public void onClick(View v) {
                CheckBox chk = (CheckBox) v;
                // CheckBox flips its checked state before it calls this listener, so false here
                // means the user has just unticked the row.
                if(!chk.isChecked()) {
                    for(Wc0070MajorDto majorDto : selectedMajorList){
                        // Unticking the "all" row while any selected entry has an empty id empties
                        // the whole selection and redraws.
                        if(StringUtil.isEmpty((String)chk.getTag()) && StringUtil.isEmpty(majorDto.majorId)){
                            chk.setCompoundDrawablesRelativeWithIntrinsicBounds(0, 0, 0, 0);
                            selectedMajorList = new ArrayList<>();
                            notifyDataSetChanged();
                            return;
                        }
                        // For a specific major, only the matching entry is removed and this row's
                        // mark cleared; no redraw is needed because the other rows are unaffected.
                        if(StringUtil.isEquals(majorDto.majorId, (String) chk.getTag())){
                            chk.setChecked(false);
                            chk.setCompoundDrawablesRelativeWithIntrinsicBounds(0, 0, 0, 0);
                            selectedMajorList.remove(majorDto);
                            return;
                        }
                    }
                    // Reached when no entry matched; redrawing restores every row from the
                    // selection list.
                    notifyDataSetChanged();
                } else {
                    // An empty id stands for "all", which replaces any other selection
                    if(StringUtil.isEmpty((String)chk.getTag())){
                        selectedMajorList = new ArrayList<>();
                        // The "all" entry has a null id and the localized all label as its name;
                        // the redraw below marks the row with an empty id and clears every other
                        // row.
                        selectedMajorList.add(new Wc0070MajorDto(null, getString(R.string.all)));
                    } else {
                        // An earlier "all" choice sits alone at index 0, and picking a specific
                        // major discards it first; [all] followed by a tick on M1 gives [M1].
                        if(!selectedMajorList.isEmpty() && StringUtil.isEmpty(selectedMajorList.get(0).majorId)){
                            selectedMajorList = new ArrayList<>();
                        }
                        chk.setCompoundDrawablesRelativeWithIntrinsicBounds(0, 0,
                                R.drawable.common_icon_orange_checkmark, 0);
                        selectedMajorList.add(new Wc0070MajorDto((String)chk.getTag(),
                                chk.getText().toString()));
                    }
                    // Redraw so the other rows match the new selection, for example losing their
                    // marks after "all" is chosen.
                    notifyDataSetChanged();
                }
            }
        }

        /**
         * Returns the live list, not a copy, so later taps would still change what was returned.
         */
        private List<Wc0070MajorDto> getSelectedMajor() {
            return selectedMajorList;
        }
    }
}
