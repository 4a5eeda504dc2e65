/*
 * Shows notices saved in a private SQLite database on the device and lets the user delete one of
 * them or all of them. Each user has a table named s followed by the school id and the in-school
 * id. The table is created on start if absent, with an autoincrement id, title, createDt and
 * content. Rows are read once into data, newest id first, and shown through MsgAdapter. Each
 * deletion changes both the table and data.
 */
package cn.com.fenlatro.xiaoqi.activity;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.SimpleAdapter;
import android.widget.TextView;

import cn.com.fenlatro.xiaoqi.constants.modules.AC005xConst;
import cn.com.fenlatro.xiaoqi.util.DateUtil;
import cn.com.fenlatro.xiaoqi.util.StringUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class AC0050 extends SchBaseActivity implements AC005xConst {

    private ImageButton mibBackOrMenu;
    private ImageButton mibAddOrEdit;
    private TextView mtvTitle;
    private ListView mlvNotice;
    /**
     * Per-user table name. The delete handlers build the same name again from the same ids.
     */
    private String mTableName;
    private SQLiteDatabase mDb;
    /**
     * Column names, which are also the row map keys the adapter reads.
     */
    private String mContent = "content";
    private String mTitle = "title";
    private String mId = "id";
    private String mCreateDt = "createDt";
    private SimpleAdapter mSimpleAdapter;
    private TextView mtvNull;
    private String mDbName = "Notice";
    /**
     * Rows shown in the list, one map per table row; the adapter holds this same list.
     */
    private List<Map<String, String>> data = new ArrayList<Map<String, String>>();

    @Override
    public void onIcCreate(Bundle savedInstanceState) {
        setContentView(R.layout.activity_ac0050);
        initView(savedInstanceState);
        initData(savedInstanceState);
        setOnClickListener();
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        // The table must exist before getNotice queries it.
        openOrCreateDB();
        getNotice();
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        mibBackOrMenu = (ImageButton) findViewById(R.id.ibBackOrMenu);
        mibAddOrEdit = (ImageButton) findViewById(R.id.ibAddOrEdit);
        mibAddOrEdit.setImageResource(R.drawable.common_del_all);
        mtvTitle = (TextView) findViewById(R.id.tvTitle);
        mtvTitle.setText(getResources().getString(R.string.title_activity_ac0050));
        mlvNotice = (ListView) findViewById(R.id.lvNotice);
        mtvNull = (TextView) findViewById(R.id.tvNull);
    }

    @Override
    public void setOnClickListener() {
        mibBackOrMenu.setOnClickListener(this);
        mibAddOrEdit.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.ibBackOrMenu) {
            onBackPressed();
        } else if (v.getId() == R.id.ibAddOrEdit) {
            // Delete-all does nothing when there are no rows. After confirmation it drops the
            // whole table rather than deleting rows, so the table exists again only once
            // openOrCreateDB runs on a later start.
            if (data.size() > 0) {
                new AlertDialog.Builder(AC0050.this).setMessage(getMessage("_0009",getResources().getString(R.string.v10140)))
                        .setPositiveButton("确认", new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int which) {
                                String tableName = "s" + getSchId() + getInSchId();
                                String sql = "DROP TABLE " + tableName;
                                mDb.execSQL(sql);
                                // data is now empty, so the list is hidden rather than notified.
                                data.clear();
                                mlvNotice.setVisibility(View.GONE);
                                mtvNull.setVisibility(View.VISIBLE);
                            }
                        }).setNegativeButton("取消", new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int which) {

                            }
                        }).show();
            }
        }
    }

    /**
     * 打开或创建数据库
     */
    private void openOrCreateDB() {
        // The ids are joined directly, so school id 12 and in-school id 345 give s12345.
        mTableName = "s" + super.getSchId() + super.getInSchId();
        mDb = openOrCreateDatabase(mDbName, Context.MODE_PRIVATE, null);
        // The declared types hold up to 40 characters for title, 14 for createDt and 300 for
        // content.
        String sql = "create table if not exists " + mTableName + "('" + mId + "' integer primary key autoincrement,'"
                + mTitle + "' varchar(40),'" + mCreateDt + "' varchar(14),'" + mContent + "' varchar(300))";
        mDb.execSQL(sql);
    }

    private void getNotice() {
        // Descending id puts the most recently inserted notice first.
        String querySql = "select * from " + mTableName + " order by " + mId + " desc";
        Cursor c = mDb.rawQuery(querySql, null);
        while (c.moveToNext()) {
            String title = c.getString(c.getColumnIndex(mTitle));
            String content = c.getString(c.getColumnIndex(mContent));
            String createDt = c.getString(c.getColumnIndex(mCreateDt));
            // The id is read as text here and parsed back to an int on delete.
            String nid = c.getString(c.getColumnIndex(mId));
            Map<String, String> map = new HashMap<String, String>();
            map.put(mTitle, title);
            map.put(mContent, content);
            // createDt needs at least 12 characters. Characters 0 to 7 go to
            // DateUtil.changeDisplayDate and 8 to 11 go to changeDisplayTime, so for a
            // 14-character value the last two are not shown. An empty value leaves the key absent,
            // and the adapter then skips the date text.
            if (!StringUtil.isEmpty(createDt)) {
                map.put(mCreateDt, StringUtil.getJoinString(DateUtil.changeDisplayDate(createDt.substring(0, 8), "-"),
                        " ", DateUtil.changeDisplayTime(createDt.substring(8, 12), ":")));
            }
            map.put(mId, nid);
            data.add(map);
        }
        // With no rows, the delete-all button is hidden too and no adapter is set.
        if (data.size() == 0) {
            mlvNotice.setVisibility(View.GONE);
            mtvNull.setVisibility(View.VISIBLE);
            mibAddOrEdit.setVisibility(View.INVISIBLE);
        } else {
            String[] name = new String[] { mTitle, mContent, mCreateDt };
            int[] resId = new int[] { R.id.tvNoticeTitle, R.id.tvNoticeContent, R.id.tvCreateDt };
            // name and resId are passed to SimpleAdapter, but MsgAdapter.getView binds the views
            // itself.
            mSimpleAdapter = new MsgAdapter(this, data, R.layout.item_ac0050, name, resId);
            mlvNotice.setAdapter(mSimpleAdapter);
            mSimpleAdapter.notifyDataSetChanged();
        }
    }

    /**
     * @ClassName: MsgAdapter
     * @Description: 信息适配器
     */
    private class MsgAdapter extends SimpleAdapter {

        private List<? extends Map<String, ?>> listData = null;
        private LayoutInflater inflater;

        /**
         *
         * 构造函数
         *
         * @param context:
         *            主页面
         * @param data:
         *            要显示的数据
         * @param resource
         *            :列表项布局
         */
        public MsgAdapter(Context context, List<? extends Map<String, ?>> data, int resource, String[] from, int[] to) {

            super(context, data, resource, from, to);
            listData = data;
            inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {

            // A new holder is made on each call; for a recycled row it is replaced by the one
            // stored in the tag.
            ViewHolder vh = new ViewHolder();
            if (convertView == null) {
                convertView = inflater.inflate(R.layout.item_ac0050, null);
                vh.ibDel = (ImageView) convertView.findViewById(R.id.ibDel);
                vh.tvNoticeTitle = (TextView) convertView.findViewById(R.id.tvNoticeTitle);
                vh.tvNoticeContent = (TextView) convertView.findViewById(R.id.tvNoticeContent);
                vh.tvCreateDt = (TextView) convertView.findViewById(R.id.tvCreateDt);
                convertView.setTag(vh);
            } else {
                vh = (ViewHolder) convertView.getTag();
            }
            @SuppressWarnings("unchecked")
            final Map<String, Object> map = (Map<String, Object>) listData.get(position);
            if (map.get(mContent) != null) {
                vh.tvNoticeContent.setText(map.get(mContent).toString());
            }
            // Only the title view is hidden when its value is missing.
            if (map.get(mTitle) != null) {
                vh.tvNoticeTitle.setVisibility(View.VISIBLE);
                vh.tvNoticeTitle.setText(map.get(mTitle).toString());
            } else {
                vh.tvNoticeTitle.setVisibility(View.GONE);
            }
            if (map.get(mCreateDt) != null) {
                vh.tvCreateDt.setText(map.get(mCreateDt).toString());
            }
            // Single delete: after confirmation, removes the row from the table by its id, then
            // removes the same position from data. It shows the empty text when the last row is
            // gone.
            vh.ibDel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    new AlertDialog.Builder(AC0050.this).setMessage(getMessage("_0009",getResources().getString(R.string.v10141)))
                            .setPositiveButton("确认", new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int which) {
                                    // Without an id, nothing is deleted.
                                    if (map.get(mId) != null) {
                                        int id = Integer.parseInt(map.get(mId).toString());
                                        String tableName = "s" + getSchId() + getInSchId();
                                        String sql = "delete from " + tableName + " where " + mId + "=" + id;
                                        mDb.execSQL(sql);
                                        // position was captured when this row was bound.
                                        data.remove(position);
                                        if (data.size() == 0) {
                                            mlvNotice.setVisibility(View.GONE);
                                            mtvNull.setVisibility(View.VISIBLE);
                                        }
                                        mSimpleAdapter.notifyDataSetChanged();
                                    }
                                }
                            }).setNegativeButton("取消", new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int which) {

                                }
                            }).show();
                }
            });
            return convertView;
        }

        private class ViewHolder {

            ImageView ibDel;

            TextView tvNoticeTitle;
            TextView tvNoticeContent;
            TextView tvCreateDt;
        }

    }
}
