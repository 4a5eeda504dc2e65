/*
 * Shows the files that sit one folder below the download image root and the download video root
 * for the current school IDs, and lets the user open each one, delete one or delete all of them.
 * onIcCreate runs initView, initData and setOnClickListener in that order, and initData calls
 * onStartView. onStartView scans both roots, builds one DTO per file and hands the list to
 * FileAdapter. The activity and the adapter hold the same list object, so row deletions and the
 * delete-all clear keep mlistInfo and the item-click positions aligned. A single
 * AlertDialog.Builder serves both the delete-all button and each row's delete icon, and its
 * positive action is replaced before each show.
 */
package cn.com.fenlatro.xiaoqi.activity;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import cn.com.fenlatro.framework.db.dto.wc0080.Wc0080MyDownloadDto;
import cn.com.fenlatro.xiaoqi.constants.modules.AC008xConst;
import cn.com.fenlatro.xiaoqi.util.FileUtil;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * AC0083マイダウンロード
 *
 */
@SuppressLint("InflateParams") 
public class AC0083 extends SchBaseActivity implements AC008xConst{
    
    /**
     * Visible while at least one file was found; set to GONE when there are none, with mtvNoData
     * shown in its place.
     */
    private ListView                    mListView;
    private ImageButton                 mibCircleBackOrMenu;
    private TextView                    mibTitle;
    /**
     * Shared header button (ibAddOrEdit) used here for delete-all; it is made invisible and
     * detached once there is nothing left to delete.
     */
    private ImageButton                 mibDeleteAll;
    /**
     * Shared confirmation builder: the cancel button is set once in initView, and each caller sets
     * its own message and positive action right before show().
     */
    private AlertDialog.Builder         mBuilder;
    /**
     * Rows in display order; this same list instance is passed to FileAdapter, so changes made
     * through the adapter are seen here too.
     */
    private List<Wc0080MyDownloadDto>   mlistInfo;
    /**
     * Created only when onStartView finds files, so it stays null for an empty folder; in that
     * case the delete-all listener is removed, so the dialog handler cannot reach it.
     */
    private FileAdapter                 mFileAdapter;
    private TextView                    mtvNoData;
    
    @Override
    public void onIcCreate(Bundle savedInstanceState) {
        
        // The layout must be set before initView looks up its views.
        setContentView(R.layout.activity_ac0083);
        
        //初期化View
        initView(savedInstanceState);
        
        //初期化データ
        initData(savedInstanceState);
        
        //クリックイベント
        setOnClickListener();
    }
    
    @SuppressLint("InflateParams")     
    @Override
    public void initView(Bundle savedInstanceState) {
        
        mListView = (ListView) findViewById(R.id.lvListMyDownload);
        mibCircleBackOrMenu = (ImageButton) findViewById(R.id.ibBackOrMenu);
        mibTitle = (TextView) findViewById(R.id.tvTitle);
        mibTitle.setText(getResources().getString(R.string.title_activity_ac0083));
        mibDeleteAll = (ImageButton) findViewById(R.id.ibAddOrEdit);
        mibDeleteAll.setImageDrawable(getResources().getDrawable(R.drawable.common_del_all));
        mBuilder  = new AlertDialog.Builder(getActivity());
        // A null listener on the negative button just dismisses the dialog.
        mBuilder.setNegativeButton(getString(R.string.cancel), null);
        mtvNoData = (TextView) findViewById(R.id.tvNoData);
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        
        // All data comes from the local file system, so the list is built synchronously here.
        onStartView();
    }

    @Override
    public void setOnClickListener() {
        
        mibCircleBackOrMenu.setOnClickListener(this);
        mibDeleteAll.setOnClickListener(this);
        mListView.setOnItemClickListener(new OnListViewClickListener());
    }

    @Override
    public void onClick(View v) {
        
        int id = v.getId();
        
        if (id == R.id.ibBackOrMenu) {           //丸×ボタン押下処理
                onBackPressed();
        } else if (id == R.id.ibAddOrEdit) {
            // 全て削除ボタン押下
            mBuilder.setMessage(getMessage("_0009", getString(R.string.v10124)));
            // setPositiveButton replaces whatever action a previous row-delete confirmation left
            // on the shared builder.
            mBuilder.setPositiveButton(
                    getString(R.string.ok),
                    new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            //downloadData Pathを取得する
                            String imgRoot = FileUtil
                                        .getDlImageRootPath(getSchId(), getInSchId());
                            String videoRoot = FileUtil
                                    .getDlVideoRootPath(getSchId(), getInSchId());
                            
                            // フォルダ以下全てのファイルを削除
                            FileUtil.delete(new File(imgRoot));
                            // Each root is deleted as a whole, together with the subfolders that
                            // onStartView scanned.
                            FileUtil.delete(new File(videoRoot));
                            
                            // Clearing through the adapter also empties mlistInfo and refreshes
                            // the ListView.
                            mFileAdapter.clear();
                            mibDeleteAll.setVisibility(View.INVISIBLE);
                            //資源全て削除完了メッセージ表示
                            showErrorMsg(getMessage("_0010", getString(R.string.v10157)));
                            mtvNoData.setVisibility(View.VISIBLE);
                            mListView.setVisibility(View.GONE);
                            mibDeleteAll.setVisibility(View.INVISIBLE);
                            // Detaching the listener means a later tap on the hidden button cannot
                            // open the dialog again.
                            mibDeleteAll.setOnClickListener(null);
                        }
                    }).show();                
        }
    }
    
    @SuppressLint("SimpleDateFormat") 
    public void onStartView() {
        
        // A fresh list on each call, so calling again rebuilds the list instead of appending to
        // it.
        mlistInfo = new ArrayList<Wc0080MyDownloadDto>();
        //downloadData Pathを取得する
        File imgResDir = new File(FileUtil
                .getDlImageRootPath(super.getSchId(), super.getInSchId()));
        File videoResDir = new File(FileUtil
                .getDlVideoRootPath(super.getSchId(), super.getInSchId()));
        
        // listFiles returns null when a root does not exist or cannot be read, and the null checks
        // below treat that root as empty.
        File[] imgDirs = imgResDir.listFiles();
        File[] videoDirs = videoResDir.listFiles();
        // 資料のパスを保存するlist
        List<File> resList = new ArrayList<File>();
        // 画像フォルダ以下の資料を取得する
        if (null != imgDirs) {
            for (File imgDir : imgDirs) {
                // Only entries one level down are collected: plain files directly under a root are
                // skipped, and every direct child of each subfolder is added as it is.
                if (imgDir.isDirectory()) {
                    File[] files = imgDir.listFiles();
                    for (File imgFile : files) {
                        resList.add(imgFile);
                    }
                }
            }
        }
        // 動画フォルダ以下の資料を取得する
        if (null != videoDirs) {
            for (File videoDir : videoDirs) {
                if (videoDir.isDirectory()) {
                    File[] files = videoDir.listFiles();
                    for (File videoFile : files) {
                        resList.add(videoFile);
                    }
                }
            }
        }
        
        //取得データがある場合
        if (!resList.isEmpty()) {
            mtvNoData.setVisibility(View.GONE);
            mListView.setVisibility(View.VISIBLE);
            // 資料のパス順で並び替える
            Collections.sort(resList);
            for (File res : resList) {
                Wc0080MyDownloadDto downFile = new Wc0080MyDownloadDto();
                downFile.resTitle = res.getName();
                downFile.savePath = res.getPath();
                long lastTime = res.lastModified();
                
                // ファイルのサイズを表す
                downFile.fileSize = FileUtil.byteToFileSize(res.length());
                Calendar calendar = Calendar.getInstance();
                calendar.setTimeInMillis(lastTime);
                Date date = calendar.getTime();
                // The last-modified millis go through a Calendar in the default time zone and are
                // formatted as year-month-day only, so the time of day is dropped.
                downFile.usedDt = new SimpleDateFormat("yyyy-MM-dd").format(date);
                mlistInfo.add(downFile);
            }
            // マイダウンロードのデータの渡し
            mFileAdapter = new FileAdapter(this, mlistInfo);
            mListView.setAdapter(mFileAdapter);
        } else {
            // データが存在しない場合
            mtvNoData.setVisibility(View.VISIBLE);
            mListView.setVisibility(View.GONE);
            // 全て削除ボタン制御
            mibDeleteAll.setOnClickListener(null);
            mibDeleteAll.setVisibility(View.INVISIBLE);
        }
        
    }
    
    private List<Map<String, Object>> getListData(List<Wc0080MyDownloadDto> mlistInfo) {

        List<Map<String, Object>> list = new ArrayList<Map<String, Object>>();
        for(Wc0080MyDownloadDto collectInfo: mlistInfo){
            Map<String, Object> map = new HashMap<String, Object>();
            map.put("title", collectInfo.resTitle);
            map.put("date", collectInfo.usedDt);
            list.add(map);
        }
        return list;
    }
    //ListViewクリックイベントリスナー
    private class OnListViewClickListener implements AdapterView.OnItemClickListener {
        
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position,
                long id) {
            
            try {
                // position indexes mlistInfo directly; it matches the adapter because both use the
                // same list and the ListView has no header rows.
                Wc0080MyDownloadDto collectInfo = mlistInfo.get(position);
                
                String savePath = String.valueOf(collectInfo.savePath);
                File file = new File(savePath);
                // A tap on a row whose file is no longer on disk does nothing.
                if (file.exists()) {
                    openLocalFile(savePath);
                    
                }
            } catch (Exception e) {
                throw e;
            }
        }   
    }
    
    //取得データのアダプター
    private class FileAdapter extends BaseAdapter {
  
        /**
         * The same instance as mlistInfo.
         */
        private List<Wc0080MyDownloadDto> downloadFileList;
        private LayoutInflater inflater;
        
        //データを渡す
        private FileAdapter(BaseActivity activity,
                List<Wc0080MyDownloadDto> downloadFileList) {
            
            this.downloadFileList = downloadFileList;
            inflater = activity.getLayoutInflater();
        }
               
    	private void clear(){
    		downloadFileList.clear();
    		// notifyDataSetChanged makes the ListView re-read getCount, which is now zero.
    		this.notifyDataSetChanged();
    	}
        
        @Override
        public int getCount() {
            
            return downloadFileList.size();
        }
        
        @Override
        public Object getItem(int position) {
            
            return downloadFileList.get(position);
        }
        
        @Override
        public long getItemId(int position) {
            // The row position doubles as the item ID; no stable IDs are used.
            return position;
        }
        
        //删除图标事件监听者，删除该行的文件或文件夹
        private class DelListener implements View.OnClickListener{
            
            /**
             * Position captured when the row was bound; getView attaches a new listener on every
             * bind, so this value is refreshed after each notifyDataSetChanged.
             */
            private int position;
            
            public DelListener(int position){
                this.position = position;
            }
            
            @Override
            public void onClick(View v) {     
                
                // The path comes from the icon's tag, which getView sets to the row's savePath.
                final String resFilePath = (String) v.getTag();
                
                // 削除確認
                mBuilder.setMessage(getMessage("_0009", getString(R.string.v10123)));
                mBuilder.setPositiveButton(
                        getString(R.string.ok),
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                File file = new File(resFilePath);
                                // Only an existing regular file triggers deletion on disk; the row
                                // is removed from the list in either case.
                                if (file.isFile() && file.exists()) {
                                    //該当ファイルの入ったフォルダを削除する
                                    File parentDir = file.getParentFile();
                                    if(null == parentDir){
                                        file.delete();
                                    } else{
                                        // The whole containing folder is deleted, not just the
                                        // file; this is the subfolder that onStartView listed the
                                        // file under.
                                        FileUtil.delete(parentDir);
                                    }                                                                  
                                }
                                // UI上の該当ファイルを削除する
                                downloadFileList.remove(position);
                                notifyDataSetChanged();
                                Toast.makeText(getActivity(), getMessage("_0010", getString(R.string.v10123)),
                                                Toast.LENGTH_LONG).show();
                                // When the last row is removed, the empty-state text replaces the
                                // list.
                                if(downloadFileList.size() == 0) {
                                    mListView.setVisibility(View.GONE);
                                    mtvNoData.setVisibility(View.VISIBLE);
                                }
                            }
                        }).show();
            }
        }
        
        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            
            ViewHolder vh;
            if (convertView == null) {
                // The row is inflated with a null parent, which is why the InflateParams lint
                // warning is suppressed; layout params from the XML root are therefore not
                // applied.
                convertView = inflater.inflate(R.layout.item_ac0083_4, null);
                //キャッシュ
                vh = new ViewHolder();
                vh.ibDel = (ImageView) convertView.findViewById(R.id.ibDel);
                vh.tvDownloadTime = (TextView) convertView.findViewById(R.id.tvDlCollDate);
                vh.tvResTitle = (TextView) convertView.findViewById(R.id.tvDlCollTitle);
                vh.tvFileSize = (TextView) convertView.findViewById(R.id.tvFileSize);
                convertView.setTag(vh);
            } else {
                // A recycled row reuses the views cached in its tag instead of calling
                // findViewById again.
                vh = (ViewHolder) convertView.getTag();
            }
            
           final Wc0080MyDownloadDto resInfoDto = (Wc0080MyDownloadDto) getItem(position);
                // Tag, texts and listener are reset on every bind, so a recycled row never keeps
                // the previous item's path or position.
                vh.ibDel.setTag(resInfoDto.savePath);
                vh.tvDownloadTime.setText(resInfoDto.usedDt);
                vh.tvResTitle.setText(resInfoDto.resTitle);
                vh.tvFileSize.setText(resInfoDto.fileSize);
                // 该行的删除图标事件监听者绑定删除该行的文件或文件夹 
                vh.ibDel.setOnClickListener(new DelListener(position));
                
            return convertView;
        }
    
        /**
         * 行項目
         *
         */
        private class ViewHolder {
            
            private ImageView ibDel;
            private TextView tvDownloadTime;
            private TextView tvResTitle;
            private TextView tvFileSize;
        }
    }
}
