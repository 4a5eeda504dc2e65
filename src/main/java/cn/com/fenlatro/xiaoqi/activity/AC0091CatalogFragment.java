/*
 * Shows a list of duty entries in a fragment, grouping consecutive rows by item sequence number so
 * that a heading appears only where a new group begins. onCreateView inflates the layout, finds
 * the ListView and then attaches an adapter that reads the list given to the constructor. onAttach
 * requires the host activity to implement Listener. A click on a row's duty text reports that
 * row's item and duty sequence numbers and its resource id to the activity.
 */
package cn.com.fenlatro.xiaoqi.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import cn.com.fenlatro.framework.db.dto.wc0090.Wc0090DutyListDto;
import cn.com.fenlatro.xiaoqi.R;
import cn.com.fenlatro.xiaoqi.dal.Init;

import java.util.List;

/**
 * 作業道具一覧のフラグメント
 *
 */
@SuppressLint({"ViewHolder", "InflateParams"})
public class AC0091CatalogFragment extends Fragment implements Init {
    // ListView对象
    private ListView mlvDutyList;

    private View view;
    // ActivityとFragment通知Listener対象
    private Listener mListener;
    // Stays null when the no-argument constructor is used; getCount then returns 0, so the list
    // shows no rows.
    private List<Wc0090DutyListDto> mDutylistInfo = null;

    public AC0091CatalogFragment() {
        super();
    }

    // Only this constructor fills the list, which is stored as given and read by the adapter on
    // every getView call.
    public AC0091CatalogFragment(List<Wc0090DutyListDto> catalogList) {
        // 受け取ったデータをメンバーフィールドに保存
        this.mDutylistInfo = catalogList;
    }

    /* (non-Javadoc)
     * @see android.support.v4.app.Fragment#onCreateView(android.view.LayoutInflater, android.view.ViewGroup, android.os.Bundle)
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // 各種ビュー設定
        this.view = inflater.inflate(R.layout.fragment_ac0091_catalog, null);
        // Viewの初期化
        initView(savedInstanceState);
        // データの初期化
        initData(savedInstanceState);
        setOnClickListener();

        return this.view;
    }

    /* (non-Javadoc)
     * @see cn.com.fenlatro.xiaoqi.dal.Init#initView(android.os.Bundle)
     */
    @Override
    public void initView(Bundle savedInstanceState) {
        // Must run before initData, because initData sets the adapter on this ListView.
        mlvDutyList = (ListView) this.view.findViewById(R.id.lvDutyList);
    }

    /* (non-Javadoc)
     * @see cn.com.fenlatro.xiaoqi.dal.Init#initData(android.os.Bundle)
     */
    @Override
    public void initData(Bundle savedInstanceState) {
        CatalogAdapter adapter = new CatalogAdapter();
        mlvDutyList.setAdapter(adapter);
    }

    /* (non-Javadoc)
     * @see cn.com.fenlatro.xiaoqi.dal.Init#setOnClickListener()
     */
    @Override
    public void setOnClickListener() {
        return;

    }

    /* (non-Javadoc)
     * @see cn.com.fenlatro.xiaoqi.dal.Init#onClick(android.view.View)
     */
    @Override
    public void onClick(View v) {
        return;
    }

    /*
     * (non-Javadoc)
     * インターフェイスListener
     *
     * @see android.support.v4.app.Fragment#onAttach(android.app.Activity)
     * @param activity
     */
    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // コールバックを確実に実装しているように完備
        if (!(activity instanceof Listener)) {
            // Failing at attach time means the cast below always succeeds, so the row click
            // handlers can call mListener without a type check.
            throw new IllegalStateException("The fragment attach to Activity must implements interface Listener");
        }

        this.mListener = (Listener) activity;

    }

    /**
     * ListViewのアダプター
     *
     */

    private class CatalogAdapter extends BaseAdapter {
        @Override
        public int getCount() {
            // The list only reads positions below this count, so getItem and getView can index the
            // list directly without a bounds check.
            return mDutylistInfo == null ? 0 : mDutylistInfo.size();
        }

        @Override
        public Object getItem(int position) {
            return mDutylistInfo.get(position);
        }

        @Override
        public long getItemId(int position) {
            // The row position is used as the id.
            return position;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            // A fresh row is inflated on every call and convertView is ignored, so no visibility
            // or text state carries over from a previously shown position.
            final View layout1 = View.inflate(getActivity(), R.layout.item_ac0091_fragment_catalog, null);
            TextView itemDuty = (TextView) layout1.findViewById(R.id.tvDutyItem);
            View dutyDIvider = layout1.findViewById(R.id.dutyDIvider);
            TextView itemRes = (TextView) layout1.findViewById(R.id.tvResItem);
            final TextView itemResId = (TextView) layout1.findViewById(R.id.tvResId);
            TextView itemResTime = (TextView) layout1.findViewById(R.id.tvResTime);
            itemResTime.setText(mDutylistInfo.get(position).times);
            // The resource id is written into the row's own text view, and the click handler reads
            // it back from there.
            itemResId.setText(mDutylistInfo.get(position).resId.toString());

            //作業項目見出しの表示制御
            if (position == 0) { //一つ目の見出しを表示する
                // The first row always shows its heading and divider, because there is no previous
                // entry to compare with.
                itemDuty.setVisibility(View.VISIBLE);
                dutyDIvider.setVisibility(View.VISIBLE);
                itemDuty.setText(mDutylistInfo.get(position).itemNm);
                itemRes.setText(mDutylistInfo.get(position).dutyName);
            } else if (position < mDutylistInfo.size()) {
                // Each row compares its item number with the previous row's. For example, with
                // itemSeqNo values 1, 1, 2 the heading shows at rows 0 and 2 and is hidden at row
                // 1. Entries must arrive ordered by itemSeqNo for each group to get exactly one
                // heading.
                int lastOne = mDutylistInfo.get(position - 1).itemSeqNo;
                int nextOne = mDutylistInfo.get(position).itemSeqNo;
                //2つ目以降の見出しの表示制御
                if (lastOne == nextOne) {
                    // GONE removes the heading and divider from the layout, so the row takes no
                    // space for them.
                    itemDuty.setVisibility(View.GONE);
                    dutyDIvider.setVisibility(View.GONE);
                    itemRes.setText(mDutylistInfo.get(position).dutyName);
                } else {
                    itemDuty.setVisibility(View.VISIBLE);
                    dutyDIvider.setVisibility(View.VISIBLE);
                    itemDuty.setText(mDutylistInfo.get(position).itemNm);
                    itemRes.setText(mDutylistInfo.get(position).dutyName);
                }
            }
            // A new handler is created for each row, and it captures that row's final position.
            itemRes.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    String resId = itemResId.getText().toString();
                    // mListener was set in onAttach, so this call is expected to run only while
                    // the fragment is attached to its activity.
                    mListener.onRelativeItemClickListener(mDutylistInfo.get(position).itemSeqNo,
                                                          mDutylistInfo.get(position).dutySeqNo, resId);
                }
            });
            return layout1;
        }
    }

    /**
     * 作業道具一覧のフラグメントのインターフェイス・
     *
     */
    public interface Listener {

        /**
         * 子項目をクリック
         *
         * @param itemSeqNo item連番
         * @param dutySeqNo duty連番
         * @param resId 道具ID
         */
        void onRelativeItemClickListener(int itemSeqNo, String dutySeqNo, String resId);
    }
}
