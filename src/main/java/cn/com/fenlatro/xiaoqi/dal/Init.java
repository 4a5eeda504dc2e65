package cn.com.fenlatro.xiaoqi.dal;

import android.os.Bundle;
import android.view.View;

/**
 * 实体属性初始化接口
 */
public interface Init extends View.OnClickListener {


    /**
     * 实体属性初始化
     *
     */
    void initView(Bundle savedInstanceState);

    /**
     * 获取数据
     *
     */
    void initData(Bundle savedInstanceState);

    /**
     * 设置监听
     */
    void setOnClickListener();

}
