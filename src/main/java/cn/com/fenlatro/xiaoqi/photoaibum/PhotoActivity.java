/*
 * Lets the user pick photos from the device's images, counting any already chosen elsewhere toward
 * a limit of nine. initData reads the earlier count and queries MediaStore for file paths, newest
 * first. The same list feeds both the grid adapter and the tap handler, so a tap position indexes
 * it directly. Each tap toggles a path in mSelectedList and refreshes the grid and the confirm
 * button. Confirm returns the selected paths with RESULT_OK.
 */
package cn.com.fenlatro.xiaoqi.photoaibum;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import cn.com.fenlatro.xiaoqi.activity.SchBaseActivity;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import zenlaria.stu.a.R;

/**
 * 从相册选择照片
 * 传入：chooseNumIntentKey(已选张数)；返回：RESULT_OK + imageIntentKey(所选照片路径)
 */
public class PhotoActivity extends SchBaseActivity {

    /** 最多可选张数(含已选) */
    private static final int MAX_CHOOSE_NUM = 9;

    /** 已选张数的key */
    public static final String CHOOSE_NUM_INTENT_KEY = "chooseNumIntentKey";

    /** 所选照片路径的key */
    public static final String IMAGE_INTENT_KEY = "imageIntentKey";

    private ImageButton mibBackOrMenu;
    private ImageButton mibAddOrEdit;
    private TextView mtvTitle;
    private GridView mgvPhoto;
    private Button mbtnSure;

    /** 相册中全部照片路径 */
    private List<String> mPhotoList = new ArrayList<String>();

    /** 本次选择的照片路径 */
    private ArrayList<String> mSelectedList = new ArrayList<String>();

    /** 之前已选张数 */
    private int mChooseNum;

    private PhotoAdapter mAdapter;

    private DisplayImageOptions mOptions;

    @Override
    public void onIcCreate(Bundle savedInstanceState) {
        setContentView(R.layout.activity_photoalbum);
        // initView must run first, because initData uses mgvPhoto and mbtnSure.
        initView(savedInstanceState);
        initData(savedInstanceState);
        setOnClickListener();
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        mibBackOrMenu = (ImageButton) findViewById(R.id.ibBackOrMenu);
        mibAddOrEdit = (ImageButton) findViewById(R.id.ibAddOrEdit);
        mibAddOrEdit.setVisibility(View.INVISIBLE);
        mtvTitle = (TextView) findViewById(R.id.tvTitle);
        mtvTitle.setText("相册");
        mgvPhoto = (GridView) findViewById(R.id.photo_gridview);
        mbtnSure = (Button) findViewById(R.id.btn_sure);
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        // Without the extra, nothing counts as chosen before.
        mChooseNum = getIntent().getIntExtra(CHOOSE_NUM_INTENT_KEY, 0);

        // ImageLoader is a process-wide singleton, so it is set up only if no other screen has
        // already done it.
        if (!ImageLoader.getInstance().isInited()) {
            ImageLoader.getInstance().init(ImageLoaderConfiguration.createDefault(getApplicationContext()));
        }
        // RGB_565 uses half the memory per pixel of ARGB_8888. considerExifParams applies the EXIF
        // orientation. Photos that fail to load show the placeholder.
        mOptions = new DisplayImageOptions.Builder().cacheInMemory(true).considerExifParams(true)
                .bitmapConfig(Bitmap.Config.RGB_565).showImageOnFail(R.drawable.common_no_pic_2).build();

        // 查询设备中的图片(新的在前)，无读取权限时列表为空
        Cursor cursor = null;
        try {
            // The projection holds only the DATA column, so getString(0) below reads the file
            // path.
            cursor = getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                    new String[] { MediaStore.Images.Media.DATA }, null, null,
                    MediaStore.Images.Media.DATE_MODIFIED + " DESC");
        } catch (SecurityException e) {
            // When reading is not permitted, the list stays empty and an empty grid is shown.
            cursor = null;
        }
        if (cursor != null) {
            while (cursor.moveToNext()) {
                String path = cursor.getString(0);
                // Skips rows with no path or whose file is no longer on disk.
                if (path != null && new File(path).exists()) {
                    mPhotoList.add(path);
                }
            }
            cursor.close();
        }

        mAdapter = new PhotoAdapter();
        mgvPhoto.setAdapter(mAdapter);
        // Sets the initial count text; the button starts disabled because nothing is selected yet.
        refreshSureButton();
    }

    @Override
    public void setOnClickListener() {
        mibBackOrMenu.setOnClickListener(this);
        mbtnSure.setOnClickListener(this);
        mgvPhoto.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                String path = mPhotoList.get(position);
                // Tapping a selected photo always deselects it, even when the limit has been
                // reached.
                if (mSelectedList.contains(path)) {
                    mSelectedList.remove(path);
                } else if (mChooseNum + mSelectedList.size() < MAX_CHOOSE_NUM) {
                    mSelectedList.add(path);
                } else {
                    // Returns early, so the grid and the button are not refreshed when a pick is
                    // refused.
                    showErrorMsg(getMessage("_0011", getResources().getString(R.string.v10114)));
                    return;
                }
                mAdapter.notifyDataSetChanged();
                refreshSureButton();
            }
        });
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.ibBackOrMenu) {
            onBackPressed();
        } else if (v.getId() == R.id.btn_sure) {
            Intent intent = new Intent();
            // The paths are returned in the order they were tapped.
            intent.putStringArrayListExtra(IMAGE_INTENT_KEY, mSelectedList);
            setResult(Activity.RESULT_OK, intent);
            finish();
        }
    }

    /** 确定按钮显示已选张数 */
    private void refreshSureButton() {
        // Shows the running total against the maximum. For example, 2 earlier picks plus 1 now
        // gives "(3/9)" after the OK text.
        mbtnSure.setText(getResources().getString(R.string.ok) + "(" + (mChooseNum + mSelectedList.size()) + "/"
                + MAX_CHOOSE_NUM + ")");
        // Enabled only when at least one photo was picked on this screen; earlier picks alone do
        // not enable it.
        mbtnSure.setEnabled(!mSelectedList.isEmpty());
    }

    /** 照片表格适配器 */
    private class PhotoAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return mPhotoList.size();
        }

        @Override
        public Object getItem(int position) {
            return mPhotoList.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            if (convertView == null) {
                // Inflates only when no recycled cell is passed in.
                convertView = getLayoutInflater().inflate(R.layout.photoalbum_gridview_item, parent, false);
            }
            ImageView ivPhoto = (ImageView) convertView.findViewById(R.id.photo_img_view);
            ImageView ivSelect = (ImageView) convertView.findViewById(R.id.photo_select);
            String path = mPhotoList.get(position);
            ImageLoader.getInstance().displayImage("file://" + path, ivPhoto, mOptions);
            // Set on every bind, so a recycled cell never keeps the selection mark of another
            // photo.
            ivSelect.setImageResource(mSelectedList.contains(path) ? R.drawable.common_pic_already_choosen
                    : R.drawable.common_pic_wait_to_choose);
            return convertView;
        }
    }
}
