/*
 * Shows who uploaded a resource and the resource's description, taken from a
 * Wc0070ResDetailAndIntroduceDto given to the constructor. onCreateView looks up the views and
 * fills them through initData only when a DTO was supplied. initData chooses between the uploader
 * fields and the cmp fields by whether cmpId is empty.
 */
package cn.com.fenlatro.xiaoqi.activity;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import cn.com.fenlatro.framework.db.dto.wc0070.Wc0070ResDetailAndIntroduceDto;
import cn.com.fenlatro.xiaoqi.util.FileUtil;
import cn.com.fenlatro.xiaoqi.util.ImageUtil;
import cn.com.fenlatro.xiaoqi.util.StringUtil;

public class AC0071IntroduceFragment extends Fragment {
    /**
     * Null when the no-argument constructor is used; the views then keep their layout contents.
     */
    private Wc0070ResDetailAndIntroduceDto mResDetail;

    private TextView mtvUploader;
    private ImageView mivUploaderThum;
    private TextView mtvUploaderNm;
    private TextView mtvUploaderIntroduce;
    private TextView mtvResIntroduce;

    public AC0071IntroduceFragment() {
    }

    public AC0071IntroduceFragment(Wc0070ResDetailAndIntroduceDto resDetail) {
        mResDetail = resDetail;
    }

    @SuppressLint("InflateParams")
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
        Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_ac0071_introduce, null);
        initView(rootView);
        if (mResDetail != null) {
            initData();
        }
        return rootView;
    }

    private void initView(View rootView) {
        mtvUploader = (TextView) rootView.findViewById(R.id.tvUploader);
        mivUploaderThum = (ImageView) rootView.findViewById(R.id.ivTeaImg);
        mtvUploaderNm = (TextView) rootView.findViewById(R.id.tvTeaNm);
        mtvUploaderIntroduce = (TextView) rootView.findViewById(R.id.tvTeaintro);
        mtvResIntroduce = (TextView) rootView.findViewById(R.id.tvResIntroduce);
    }

    /**
     * 接口：初始化画面数据和视图
     */
    private void initData() {
        String thumbPath;
        // 上传者信息
        if (StringUtil.isEmpty(mResDetail.cmpId)) {
            if (StringUtil.isEquals(mResDetail.identityCtg, "01")) {
                mtvUploader.setText(getResources().getString(R.string.common_stu));
            } else {
                mtvUploader.setText(getResources().getString(R.string.teaching_tea));
            }
            thumbPath = mResDetail.schPhotoPath;
            mtvUploaderNm.setText(mResDetail.inSchNm);
            mtvUploaderIntroduce.setText(mResDetail.uploaderProfile);

        } else {
            mtvUploader.setText(getResources().getString(R.string.cmp));
            thumbPath = mResDetail.cmpPhotoPath;
            mtvUploaderNm.setText(mResDetail.cmpNm);
            mtvUploaderIntroduce.setText(mResDetail.cmpProfile);
        }

        // A blank thumbnail path leaves the layout's image in place; otherwise the cache file name
        // is the segment after the last slash.
        if (!StringUtil.isBlank(thumbPath)) {
            ImageUtil.setImgFromDbPath(getActivity(), thumbPath, FileUtil.getTempImagePath("wc0070"),
                thumbPath.substring(thumbPath.lastIndexOf("/") + 1),
                mivUploaderThum,
                R.drawable.common_default_head_pic);
        }

        // 话题介绍
        mtvResIntroduce.setText(mResDetail.resExplain);
    }

}
