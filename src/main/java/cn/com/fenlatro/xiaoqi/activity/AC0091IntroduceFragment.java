/*
 * Shows a course's introduction text and its list of teachers. On first creation it inflates the
 * layout, looks up the list and text views, and posts a "getCoursesIntro" web-service request for
 * the course id passed in the arguments; later calls return the cached view instead. When the
 * reply arrives, onResultReceived parses it, preloads each non-blank teacher thumbnail, fills the
 * intro text, attaches the adapter over mTeaList, and resizes the list to its full content height.
 * The adapter and the height helper both read mTeaList, so the adapter is only attached after the
 * reply has filled that list.
 */
package cn.com.fenlatro.xiaoqi.activity;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import cn.com.fenlatro.framework.db.dto.wc0090.Wc0090IntroduceDto;
import cn.com.fenlatro.framework.db.dto.wc0090.Wc0090TeaIntroduce;
import cn.com.fenlatro.xiaoqi.constants.modules.AC009xConst;
import cn.com.fenlatro.xiaoqi.dal.Init;
import cn.com.fenlatro.xiaoqi.util.FileUtil;
import cn.com.fenlatro.xiaoqi.util.ImageUtil;
import cn.com.fenlatro.xiaoqi.util.StringUtil;
import cn.com.fenlatro.xiaoqi.util.WebServiceTool;
import cn.com.fenlatro.xiaoqi.ws.WSHelper;

import java.util.List;

import org.json.JSONObject;

//课程界面简介界面
@SuppressLint("InflateParams")
public class AC0091IntroduceFragment extends Fragment implements Init,WebServiceTool.OnResultReceivedListener,AC009xConst{
    /**
     * The inflated view is cached across onCreateView calls; a non-null value means the views are
     * already bound and the request has already been sent.
     */
    private  View view;
    private  FragmentActivity mActivity;
    private  ListView mlvTeaIntro;
    /**
     * Stays null until a successful reply is parsed; the adapter that reads it is only created
     * after that.
     */
    private List<Wc0090TeaIntroduce> mTeaList = null;
    private  TextView mtvCourseIntro;

    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState){
        // When the fragment's view is recreated, the same view is returned. It must first leave
        // its old parent, because a view that still has a parent cannot be added to another
        // container.
        if(view != null) {
            // 防止view被移除时出现闪退的现象
            ViewGroup parent = (ViewGroup) view.getParent();
            if (parent != null) {
                parent.removeView(view);
            }
        }else{
            // 绑定布局文件
            view = inflater.inflate(R.layout.fragment_ac0091_introduce, null);
            mActivity=getActivity();
            initView(savedInstanceState);
            initData(savedInstanceState);
            setOnClickListener();
        }

        return view ;
    }
    @Override
    public void initView(Bundle savedInstanceState) {
        mlvTeaIntro= (ListView) view.findViewById(R.id.lvTeaIntro);
        mtvCourseIntro= (TextView) view.findViewById(R.id.tvCourseIntro);
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        //课程简介
        String courseId = getArguments().getString("KEY_COURSE_ID");
        JSONObject param = new JSONObject() ;
        ((BaseActivity)getActivity()).setJSONObjectItem(param,"KEY_COURSE_ID",courseId);
        WebServiceTool wst = new WebServiceTool((BaseActivity)getActivity(),param,"wc0090","getCoursesIntro");
        wst.setOnResultReceivedListener(this);
        // The request runs on the shared thread pool, and its reply comes back through
        // onResultReceived, tagged with the method name.
        BaseActivity.asyncThreadPool.execute(wst);

    }

    @Override
    public void setOnClickListener() {
        
    }

    @Override
    public void onClick(View view) {

    }

    @Override
    public void onResultReceived(String retJson, String wsMethod) {
        switch (wsMethod) {
            case "getCoursesIntro":

                // A "SYSTEM_ERR" reply skips every UI update, leaving the text and list empty.
                if (!StringUtil.isEquals(retJson, "SYSTEM_ERR")) {
                    Wc0090IntroduceDto introduceDto = (Wc0090IntroduceDto) WSHelper.getResData(retJson, Wc0090IntroduceDto.class);
                    mTeaList =  introduceDto.teaList;
                    for(Wc0090TeaIntroduce dto : mTeaList){
                        if (!StringUtil.isBlank(dto.photoPathS)) {
                            // The cached file name is the part after the last slash, e.g.
                            // ".../img/t01.jpg" gives "t01.jpg"; with no slash, lastIndexOf
                            // returns -1 and the whole path is used.
                            ImageUtil.preLoadImg(getActivity(),dto.photoPathS, FileUtil.getTempImagePath("wc0090"), dto.photoPathS.substring(dto.photoPathS.lastIndexOf("/")+1));
                        }
                    }

                    // The three leading spaces indent the paragraph.
                    mtvCourseIntro.setText("   "+introduceDto.courseIntro);
                    TeaListAdapter mMajorAdapter = new TeaListAdapter();
                    mlvTeaIntro.setAdapter(mMajorAdapter);
                    // 动态调节该listView的高度
                    setListViewHeightBasedOnChildren(mlvTeaIntro);

                }
                break;

            default:

                break;
        }
    }

    // 课程名称Adapter
    private class TeaListAdapter extends BaseAdapter {
        private LayoutInflater inflater = mActivity.getLayoutInflater();
        public TeaListAdapter() {

        }

        @Override
        public int getCount() {
            return mTeaList.size();
        }

        @Override
        public Object getItem(int i) {
            return mTeaList.get(i);
        }

        @Override
        public long getItemId(int i) {
            return i;
        }

        private class ViewHolder{
            TextView teaNm;
            TextView teaIntro;
            ImageView iv;

        }
        @Override
        public View getView(int position, View convertView, ViewGroup viewGroup) {
            // With no activity attached, no row is built and convertView is returned as passed,
            // which may be null.
            if(mActivity != null){
                ViewHolder vh = null;
                // New rows are inflated once and keep their child views in a tag; recycled rows
                // reuse the holder instead of searching for the views again.
                if(convertView == null){
                    convertView = inflater.inflate(R.layout.item_ac0091_fragment_intro, null);
                    vh = new ViewHolder();
                    vh.teaNm = (TextView)convertView.findViewById(R.id.tvTeaNm);
                    vh.teaIntro = (TextView)convertView.findViewById(R.id.tvTeaintro);
                    vh.iv = (ImageView)convertView.findViewById(R.id.ivTeaImg);
                    convertView.setTag(vh);
                }else{
                    vh = (ViewHolder)convertView.getTag();
                }
                vh.teaNm.setText(mTeaList.get(position).name);
                vh.teaIntro.setText(mTeaList.get(position).profile);
                String thumbUrl = mTeaList.get(position).photoPathS;
                if (!StringUtil.isBlank(thumbUrl)) {
                    ImageUtil.setImgFromDbPath(mActivity, thumbUrl, FileUtil.getTempImagePath("wc0090"), thumbUrl.substring(thumbUrl.lastIndexOf("/")+1), vh.iv, R.drawable.common_default_head_pic);
                } else {
                    vh.iv.setImageResource(R.drawable.common_default_head_pic);
                }
            }
            return convertView;
        }
    }

    // 计算_ListView理论上的高度
    private static void setListViewHeightBasedOnChildren(ListView listView) {
        // 获取listview的adapter
        TeaListAdapter simpleAdapter = (TeaListAdapter) listView.getAdapter();
        if (simpleAdapter == null) {
            return;
        }
        // params.height最后得到整个ListView完整显示需要的高度
        int totalHeight = 0;
        for (int i = 0; i < simpleAdapter.getCount(); i++) {
            // listAdapter.getCount()返回数据项的数目
            View listItem = simpleAdapter.getView(i, null, listView);
            // 计算子项View的宽高
            listItem.measure(0, 0);
            // 统计所有子项的总高度
            totalHeight += listItem.getMeasuredHeight();
        }

        ViewGroup.LayoutParams params = listView.getLayoutParams();
        // Dividers sit only between rows, so n rows have n-1 of them: three 100px rows with 2px
        // dividers give 300 + 2*2 = 304.
        params.height = totalHeight + listView.getDividerHeight() * (simpleAdapter.getCount() - 1);
        listView.setLayoutParams(params);
    }
}
