/*
 * Shows the user's collected items, fetched page by page from the wc0080 web service, and lets the
 * user open them, delete one or delete all. onStartView sends a getMyCollectList request for
 * mCurrentPageNo on the shared thread pool. onResultReceived appends the returned rows to the
 * field list, which both the adapter and the item-click handler read. ScrollListener adds a
 * load-more footer when the last row is visible and pages remain, and the footer button advances
 * mCurrentPageNo and requests the next page. Deleting one item resets paging to page one and
 * builds a fresh adapter, while delete-all only switches the screen to its empty state.
 */
package cn.com.fenlatro.xiaoqi.activity;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.SimpleAdapter;
import android.widget.TextView;
import android.widget.Toast;

import cn.com.fenlatro.framework.db.dto.wc0080.Wc0080AllCollectDto;
import cn.com.fenlatro.framework.db.dto.wc0080.Wc0080MyCollectDto;
import cn.com.fenlatro.xiaoqi.constants.modules.AC008xConst;
import cn.com.fenlatro.xiaoqi.util.DateUtil;
import cn.com.fenlatro.xiaoqi.util.StringUtil;
import cn.com.fenlatro.xiaoqi.util.WebServiceTool;
import cn.com.fenlatro.xiaoqi.ws.WSHelper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

/**My collection
*/

@SuppressLint("InflateParams") 
public class AC0084 extends SchBaseActivity implements AC008xConst{
    
    private ListView                    mListView;
    private ImageButton                 mibCircleBackOrMenu;
    private TextView                    mibTitle;
    private ImageButton                 mibDeleteAll;
    private List<Wc0080MyCollectDto>    mlistInfo;
    /**
     * Created on the first non-empty reply after an init or reset; later pages only notify it,
     * because it holds the same list object.
     */
    private SimpleAdapter                mAdapter;      // ここはSimpleAdapterを使う
    /**
     * Load-more footer, inflated once and then added to or removed from the ListView by
     * ScrollListener.
     */
    private View                        mFooter;
    /**
     * True when the next non-empty reply must create a new adapter; it is set in initData and
     * after a single-item delete, and cleared once the adapter is built.
     */
    private boolean                     mIsListInited;
    /**
     * Tracks whether mFooter is attached, so the footer is never added twice or removed while
     * absent.
     */
    private boolean                     mIsFooterExist;
    private TextView                    mtvNoData;
    /**
     * Taken from the server's totalPageNo; while it is zero, ScrollListener shows no footer.
     */
    private int                         mTotalPages = 0;
    /**
     * One-based page number sent with each request; the footer button increments it and a
     * single-item delete resets it to 1.
     */
    private int                         mCurrentPageNo = 1;
    /**
     * The last getMyCollectList reply; delete-all sends it serialized as its request body.
     */
    private Wc0080AllCollectDto         pagingDto;
    /**
     * Row maps accumulated across pages; getListData only appends, so this is cleared before a
     * reload from page one.
     */
    private List<Map<String, Object>>   list = new ArrayList<Map<String, Object>>();

    @Override
    public void onIcCreate(Bundle savedInstanceState) {
        
        setContentView(R.layout.activity_ac0084);
        
        //初期化View
        initView(savedInstanceState);
        
        //初期化データ   
        initData(savedInstanceState);
        
        //定义各种监听
        setListeners();
    }
    
    @SuppressLint("InflateParams")     
    @Override
    public void initView(Bundle savedInstanceState) {
        
        mListView = (ListView) findViewById(R.id.lvListMyCollect);
        mibCircleBackOrMenu = (ImageButton) findViewById(R.id.ibBackOrMenu);
        mibTitle = (TextView) findViewById(R.id.tvTitle);
        mibDeleteAll = (ImageButton) findViewById(R.id.ibAddOrEdit);
        mibDeleteAll.setImageResource(R.drawable.common_del_all);
        // Inflated with no parent; it only becomes part of the view tree through addFooterView.
        mFooter = View.inflate(this, R.layout.list_footer, null);
        mtvNoData = (TextView) findViewById(R.id.tvNoData);
        mibTitle.setText(getResources().getString(R.string.title_activity_ac0084));
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        // Marks that the first reply must build the adapter.
        mIsListInited = true;
        onStartView();
    }

    public void setListeners() {
        // 监听点
        setOnClickListener();
        //底部下拉监听
        mListView.setOnScrollListener(new ScrollListener());
    }

    @Override
    public void setOnClickListener() {
        
        //返回按钮监听
        mibCircleBackOrMenu.setOnClickListener(this);
        //全部删除按钮监听
        mibDeleteAll.setOnClickListener(this);
        //список点击
        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener(){
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position,long id) {
                
                Intent intent;
                // While attached, the footer sits at position list.size(), so a tap on it, or on
                // anything past the rows, is ignored here.
                if (position >= list.size()) return;
                String type = list.get(position).get("type").toString();
                String courJobResid = list.get(position).get("id").toString();
                
                // Type "3" opens AC0091 with the item id as KEY_COURSE_ID, type "1" opens AC0071
                // with it as resId, and type "2" opens a job screen with the company and job
                // fields that getListData stores only for that type.
                if( StringUtil.isEquals("3", type) ){
                    //所有课程list
                    intent = new Intent(AC0084.this,AC0091.class);
                    intent.putExtra("KEY_COURSE_ID", courJobResid);
                    startActivity(intent);
                } else if( StringUtil.isEquals("1", type) ){
                    //my収藏ビデオ意味
                    intent = new Intent(AC0084.this,AC0071.class);
                    intent.putExtra("resId", courJobResid);
                    startActivity(intent);
                } else if ( StringUtil.isEquals("2", type) ) {
                    //职位列表
                    Class<?> clazz = null;
                    try {
                        // The job screen is looked up by class name at run time; if it cannot be
                        // found, a short toast is shown.
                        clazz = Class.forName("cn.com.fenlatro.xiaoqi.bis.stu.AS0031");
                    } catch (ClassNotFoundException e) {
                        Toast.makeText(AC0084.this, "SYSTEM_ERR", Toast.LENGTH_SHORT).show();
                    }
                    
                    intent = new Intent(AC0084.this, clazz);
                    Bundle jobBundle = new Bundle();
                    // These keys exist only in type "2" maps, which getListData fills.
                    jobBundle.putString("cmpId", list.get(position).get("cmpId").toString());
                    jobBundle.putString("jobId", list.get(position).get("id").toString());
                    jobBundle.putString("cmpNm", list.get(position).get("cmpNm").toString());
                    jobBundle.putString("jobNm", list.get(position).get("title").toString());
                    jobBundle.putString("releaseDate", list.get(position).get("releaseDate").toString());
                    // overDue is the "0"/"1" flag computed in getListData.
                    jobBundle.putString("overDue", list.get(position).get("overDue").toString());
                    intent.putExtra("jobBundle", jobBundle);
                    startActivity(intent);
                }
            }
        });
    }
    
    @Override
    public void onClick(View v) {
        
        //返回圆圈按钮监听，回退到上一页面
        if (v.getId() == R.id.ibBackOrMenu) onBackPressed();
        //全部删除按钮监听
        else if (v.getId() == R.id.ibAddOrEdit) {
            
            //削除前画面確認
            new AlertDialog.Builder(this).setMessage(getMessage("_0009", getResources().getString(R.string.v10139)))
            .setPositiveButton("确认", new DialogInterface.OnClickListener() {

                @Override
                public void onClick(DialogInterface dialog, int which) {
                    JSONObject param = new JSONObject();
                    // The delete-all request carries the most recent page reply, serialized under
                    // allColl.
                    String json = changeToJsonStr(pagingDto);
                    setJSONObjectItem(param, "allColl", json);
                    WebServiceTool wst = new WebServiceTool(AC0084.this, param, 
                            "wc0080", "deleteAllMyColl");
                    wst.setOnResultReceivedListener(AC0084.this);
                    // The reply arrives later in onResultReceived under deleteAllMyColl.
                    asyncThreadPool.execute(wst);             
                }
            }).setNegativeButton("取消", new DialogInterface.OnClickListener() {

                @Override
                public void onClick(DialogInterface dialog, int which) {

                }
            }).show();
        }
    }
    
    /**
     *Initial data acquisition
     *
     */
    public void onStartView() {
    
        //データ準備
        JSONObject param = new JSONObject();
        // Both paging values are sent as strings; on the first call total_pages is "0" and
        // current_page_no is "1".
        super.setJSONObjectItem(param, "total_pages", String.valueOf(mTotalPages));
        super.setJSONObjectItem(param, "current_page_no", String.valueOf(mCurrentPageNo));
        WebServiceTool wst = new WebServiceTool(AC0084.this, param, "wc0080", "getMyCollectList");
        wst.setOnResultReceivedListener(AC0084.this);
        // The request runs off the UI thread, and the activity is registered as listener, so the
        // reply comes back through onResultReceived.
        asyncThreadPool.execute(wst);
    }

    private List<Map<String, Object>> getListData(List<Wc0080MyCollectDto> mlistInfo) {

        // The parameter shadows the field; rows are appended to the field list, and the method
        // returns that same list.
        for(Wc0080MyCollectDto collectInfo: mlistInfo){
            Map<String, Object> map = new HashMap<String, Object>();
            map.put("title", collectInfo.name);
            map.put("date", collectInfo.collectDate);
            map.put("id", collectInfo.id);
            map.put("type", collectInfo.collectType);
            if( StringUtil.isEquals("2", collectInfo.collectType) ){
                map.put("cmpId", collectInfo.cmpId);
                map.put("cmpNm", collectInfo.cmpNm);
                map.put("releaseDate", collectInfo.releaseDate);
                
                // For job rows (type "2"), the end date is compared with today's date and reduced
                // to an overDue flag: "0" when DateUtil.compareToDateString returns true,
                // otherwise "1".
                String currentDate = DateUtil.getNowYYYYMMDD();
                if( DateUtil.compareToDateString(collectInfo.endDate, currentDate) ){
                    // The DTO's endDate is overwritten with the flag, so the DTO no longer holds
                    // the original date afterwards.
                    collectInfo.endDate = "0";
                } else {
                    collectInfo.endDate = "1";
                }
                map.put("overDue", collectInfo.endDate);
            }
            list.add(map);
        }
        return list;
    }
    

    /**インターフェース
     *
     *Callback interface to get server results
     */
    @Override
    public void onResultReceived(String retJson, String wsMethod) {
        
        // A reply equal to SYSTEM_ERR is dropped for every method, and the screen stays as it was.
        if(!StringUtil.isEquals(retJson, "SYSTEM_ERR")){
            switch(wsMethod){
            case "getMyCollectList":
                // リソース詳細の取得（複数）する
                pagingDto =  WSHelper.getResData(retJson, Wc0080AllCollectDto.class);
                // Example: a reply with totalPageNo 3 while mCurrentPageNo is 1 lets
                // ScrollListener show the footer; after two footer taps mCurrentPageNo equals 3
                // and the footer is no longer added.
                mTotalPages = pagingDto.totalPageNo;
                mlistInfo = pagingDto.detailDtoList;
                if(mlistInfo.size() > 0){
                    //エラーメッセージ非表示
                    mtvNoData.setVisibility(View.GONE);
                    mListView.setVisibility(View.VISIBLE);
                    // 添加SimpleAdapter的视图绑定数据
                    getListData(mlistInfo);
                     
                    if(mIsListInited){
                        mIsListInited = false;
                        // This adapter reads from the same list, so later pages need only
                        // notifyDataSetChanged.
                        mAdapter = new CollectionAdapter(this, list,
                                R.layout.item_ac0083_4,
                                new String[] { "title", "date" },
                                new int[] { R.id.tvDlCollTitle, R.id.tvDlCollDate });
                        mListView.setAdapter(mAdapter);
                    } else {
                        mAdapter.notifyDataSetChanged();
                    }
                } else {
                    //エラーメッセージ表示
                    mtvNoData.setVisibility(View.VISIBLE);
                    // The empty-state text comes from the server's noData field.
                    mtvNoData.setText(pagingDto.noData);
                    //该行不在显示，不可被点击
                    mListView.setVisibility(View.GONE);
                    //全部删除按钮不可被点击, 不可见
                    mibDeleteAll.setVisibility(View.INVISIBLE);
                }
                
                break;
            case "deleteMyColl" :
                // After a single-item delete the list is rebuilt from scratch: clearing list
                // prevents duplicated rows because getListData appends, and mIsListInited makes
                // the next reply create a new adapter.
                mIsListInited = true;  
                list.clear();
                mlistInfo.clear();
                mTotalPages = 0;
                // Paging restarts so that the reload fetches page one; mTotalPages of 0 also keeps
                // the footer away until the reply sets a new count.
                mCurrentPageNo = 1;
                onStartView();
                break;
            case "deleteAllMyColl" :
                //エラーメッセージ表示
                mtvNoData.setVisibility(View.VISIBLE);
                //该行不在显示，不可被点击
                mListView.setVisibility(View.GONE);
                //全部删除按钮不可被点击
                mibDeleteAll.setVisibility(View.INVISIBLE);
                // Detaching the listener stops any further delete-all requests from this screen.
                mibDeleteAll.setOnClickListener(null);
                break;            
            }
        }
    }
    
    //取得データのアダプター
    private class CollectionAdapter extends SimpleAdapter {
    
        
        /**
         * The same object as the activity's list, so appended pages appear after
         * notifyDataSetChanged.
         */
        private List<? extends Map<String, ?>> listData = null;
        private LayoutInflater inflater;

        @SuppressWarnings("unchecked")
        public CollectionAdapter(Context context,
                List<? extends Map<String, ?>> data, int resource,
                String[] from, int[] to) {
            // The superclass keeps the data for getCount and getItem; the getView override below
            // binds title and date itself rather than through the from/to mapping.
            super(context, data, resource, from, to);
            listData = data;
            inflater = (LayoutInflater) context
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            
            ViewHolder vh = new ViewHolder();
            if (convertView == null) {
                convertView = inflater.inflate(R.layout.item_ac0083_4, null);
                
                vh.ibDel = (ImageView)convertView.findViewById(R.id.ibDel);
                vh.tvDlCollDate = (TextView)convertView.findViewById(R.id.tvDlCollDate);
                vh.tvDlCollTitle = (TextView)convertView.findViewById(R.id.tvDlCollTitle);
                convertView.setTag(vh);
            } else {
                vh = (ViewHolder) convertView.getTag();
            }
            
            // The cast is unchecked; every map in list is built in getListData with String keys.
            final Map<String, Object> map = (Map<String, Object>) listData.get(position);
            
            vh.tvDlCollTitle.setText(map.get("title").toString());
            vh.tvDlCollDate.setText(map.get("date").toString());
            
            
            // 削除ボタン押下
            vh.ibDel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    
                  //ポップアップ
                    new AlertDialog.Builder(AC0084.this).setMessage(getMessage("_0009", getResources().getString(R.string.v10138)))
                    .setPositiveButton("确认", new DialogInterface.OnClickListener() {

                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            // id and type are read from the map captured when this row was bound
                            // and sent as the deleteMyColl parameters; the reply triggers the full
                            // reload in onResultReceived.
                            final String id = map.get("id").toString();
                            final String type = map.get("type").toString();
                            
                            JSONObject param = new JSONObject();
                            setJSONObjectItem(param, "id", id);
                            setJSONObjectItem(param, "type", type);
                            
                            WebServiceTool wst
                            = new WebServiceTool(AC0084.this, param,"wc0080", "deleteMyColl");
                            wst.setOnResultReceivedListener(AC0084.this);
                            asyncThreadPool.execute(wst);
                        }
                    }).setNegativeButton("取消", new DialogInterface.OnClickListener() {

                        @Override
                        public void onClick(DialogInterface dialog, int which) {

                        }
                    }).show();
                }
            });
            return convertView;
        }
        private class ViewHolder {
            ImageView ibDel;
            TextView tvDlCollDate;
            TextView tvDlCollTitle;
        }
    }
    
    /**
    *
    * ListView採用OnScrollListenerイベントリスナーフロックダウン式にデータをロード
    *
    */
   private final class ScrollListener implements AbsListView.OnScrollListener {
       
       @Override
       public void onScrollStateChanged(AbsListView view, int scrollState) {
       }
       
       @Override
       public void onScroll(final AbsListView view, int firstVisibleItem,
                int visibleItemCount, int totalItemCount) {
            // lastVisiblePosition + 1 == totalItemCount means the last entry, footer included, is
            // on screen; for example, 20 rows with no footer give positions 0 to 19 and a count of
            // 20.
            int lastVisiblePosition = view.getLastVisiblePosition();
            //最終項が表示された場合
            if (lastVisiblePosition + 1 == totalItemCount) { 
                // ページ数が最大場合
                if (mCurrentPageNo == mTotalPages || mTotalPages == 0) {
                    if (mIsFooterExist) {
                    	//Footerボタン非表示
                        mFooter.findViewById(R.id.btnLoadData).setOnClickListener(null);
                        mListView.removeFooterView(mFooter);
                        mIsFooterExist = false;
                    }
                } else {
                    if (!mIsFooterExist) {
                        // 追加フッター
                        mListView.addFooterView(mFooter);
                        mIsFooterExist = true;
                        //ロードボタン用
                        mFooter.findViewById(R.id.btnLoadData).setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // The page number is advanced before onStartView so that the
                                // request asks for the next page; rows from that reply are
                                // appended to list.
                                mCurrentPageNo++;
                                //次ページ読み込み
                                onStartView();
                                //フッターを削除します。
                                mListView.removeFooterView(mFooter);
                                mIsFooterExist = false;
                            }
                        });
                    }
                }
            }
        }
    }
}
