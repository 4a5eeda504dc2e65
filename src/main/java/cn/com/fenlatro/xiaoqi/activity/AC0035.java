package cn.com.fenlatro.xiaoqi.activity;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.SimpleAdapter;
import android.widget.TextView;

import cn.com.fenlatro.framework.db.dto.wc0030.Wc0030MemberManagerDto;
import cn.com.fenlatro.framework.db.dto.wc0030.Wc0030MemberManagerPagingDto;
import cn.com.fenlatro.xiaoqi.constants.modules.AC003xConst;
import cn.com.fenlatro.xiaoqi.util.FileUtil;
import cn.com.fenlatro.xiaoqi.util.ImageUtil;
import cn.com.fenlatro.xiaoqi.util.StringUtil;
import cn.com.fenlatro.xiaoqi.util.WebServiceTool;
import cn.com.fenlatro.xiaoqi.ws.WSHelper;

import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

/**
 * @ClassName: AC0035
 * @Description: 成员管理
 */
@SuppressLint("InflateParams")
public class AC0035 extends SchBaseActivity implements AC003xConst {
    private TextView mtvNoData;
    private ImageButton mibBackOrMenu;
    private ImageButton mibAddOrEdit;
    private ListView listView;
    private JSONObject param = null;
    private List<Wc0030MemberManagerDto> mlistInfo = new ArrayList<Wc0030MemberManagerDto>();
    private SimpleAdapter mAdapter;

    private Button mtbAgree; // 审核通过按钮
    private Button mtbRefuse; // 审核按钮
    private List<Map<String, Object>> mListData = new ArrayList<Map<String, Object>>();
    private String mCircleId = null;// 圈子ID
    private String mCreatorId = null;// 创建者ID
    private boolean mApprovalFlg = false; // 是否显示审核通过用户
    private View mFooter; // 加载更多
    private boolean mIsListInited;
    private int mTotalPages = 0;
    private int mCurrentPageNo = 1;
    private int mPosition = 0;

    @Override
    public void onIcCreate(Bundle savedInit) {
        setContentView(R.layout.activity_ac0035);

        // 画面迁移初期显示
        initView(savedInit);
        // 初始化
        initData(savedInit);
        // 设置点击事件监听器
        setListeners();
    }

    @Override
    public void initView(Bundle savedInit) {
        mtvNoData = (TextView) findViewById(R.id.tvNoData);
        mibBackOrMenu = (ImageButton) findViewById(R.id.ibBackOrMenu);
        mibAddOrEdit = (ImageButton) findViewById(R.id.ibAddOrEdit);
        mibAddOrEdit.setVisibility(View.INVISIBLE);
        listView = (ListView) findViewById(R.id.lvAc036EnrollList);
        mtbAgree = (Button) findViewById(R.id.tbLeftButton);
        mtbAgree.setSelected(false);
        mtbAgree.setText(getResources().getText(R.string.circleJoined));
        mtbRefuse = (Button) findViewById(R.id.tbRightButton);
        mtbRefuse.setSelected(true);
        mtbRefuse.setText(getResources().getText(R.string.circleApprove));
        // 加载更多
        mFooter = View.inflate(this, R.layout.list_footer, null);
    }

    @Override
    public void initData(Bundle savedInit) {
        // 获取圈子ID
        mCircleId = this.getIntent().getStringExtra("KEY_CIRCLE_ID");
        // 获取创建者School ID
        mCreatorId = this.getIntent().getStringExtra("KEY_IN_SCH_ID");

        mIsListInited = true;
        getManageInfo();
    }


    /**
     * 设置监听器
     */
    public void setListeners() {
        // 设置点击事件监听器
        setOnClickListener();
    }

    @Override
    public void setOnClickListener() {
        mibBackOrMenu.setOnClickListener(this);
        mtbAgree.setOnClickListener(this);
        mtbRefuse.setOnClickListener(this);
        // 加载更多数据
        mFooter.findViewById(R.id.btnLoadData).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mCurrentPageNo++;
                getManageInfo();

                listView.removeFooterView(mFooter);
            }
        });
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.ibBackOrMenu) {
            this.onBackPressed();
        } else if (v.getId() == R.id.tbLeftButton) {
            if (!mApprovalFlg) {
                mtbAgree.setSelected(true);
                mtbRefuse.setSelected(false);
                mApprovalFlg = true;
                mListData.clear();
                mlistInfo.clear();
                mTotalPages = 0;
                mCurrentPageNo = 1;
                mIsListInited = true;
                getManageInfo();
            }
        } else if (v.getId() == R.id.tbRightButton) {
            if (mApprovalFlg) {
                mtbRefuse.setSelected(true);
                mtbAgree.setSelected(false);
                mApprovalFlg = false;
                mListData.clear();
                mlistInfo.clear();
                mTotalPages = 0;
                mCurrentPageNo = 1;
                mIsListInited = true;
                getManageInfo();
            }
        }
    }

    /**
     * 取得圈子管理信息
     */
    private void getManageInfo() {
        param = new JSONObject();
        super.setJSONObjectItem(param, "total_pages", String.valueOf(mTotalPages));
        super.setJSONObjectItem(param, "current_page_no", String.valueOf(mCurrentPageNo));
        super.setJSONObjectItem(param, "KEY_CIRCLE_ID", mCircleId);
        if (mApprovalFlg) {
            super.setJSONObjectItem(param, "KEY_OTHER_ID", "true");
        } else {
            super.setJSONObjectItem(param, "KEY_OTHER_ID", "false");
        }
        WebServiceTool webServiceTool = new WebServiceTool(this, param, "wc0030", "getMemberList");
        webServiceTool.setOnResultReceivedListener(this);
        asyncThreadPool.execute(webServiceTool);
    }

    /**
     * 设定显示内容
     */
    private List<Map<String, Object>> getListData(List<Wc0030MemberManagerDto> mlistInfo) {
        List<Map<String, Object>> list = new ArrayList<Map<String, Object>>();
        for (Wc0030MemberManagerDto subList : mlistInfo) {
            Map<String, Object> map = new HashMap<String, Object>();
            map.put("imagePath", subList.photoPathS);
            map.put("userName", subList.userNm);
            map.put("createDate", subList.enrollDt);
            map.put("status", subList.approvalFlg);
            if (StringUtil.isEmpty(subList.majorNm)) {
                map.put("DeptId", subList.deptNm);
            } else {
                map.put("DeptId", StringUtil.getJoinString(subList.deptNm," ","-"," ",subList.majorNm));
            }
            map.put("inSchId", subList.inSchId);
            list.add(map);
        }
        return list;
    }

    @Override
    public void onResultReceived(String retJson, String wsMethod) {
        if (StringUtil.isEquals(retJson, "SYSTEM_ERR")) {
            return;
        }
        switch (wsMethod) {
            case "getMemberList":
                Type listType = new TypeToken<Wc0030MemberManagerPagingDto>() {
                }.getType();
                Wc0030MemberManagerPagingDto mWc0030MemberManagerPagingDto = (Wc0030MemberManagerPagingDto) WSHelper.getResData(retJson, listType);
                mTotalPages = mWc0030MemberManagerPagingDto.totalPageNo;
                mlistInfo = mWc0030MemberManagerPagingDto.detailDtoList;
                // 显示画面信息
                if (mlistInfo.size() > 0) {
                    mtvNoData.setVisibility(View.GONE);
                    listView.setVisibility(View.VISIBLE);
                    mListData.addAll(getListData(mlistInfo));
                    // 点击加载更多
                    if (listView.getFooterViewsCount() == 0) {
                        if ((mCurrentPageNo != mTotalPages) && !((mCurrentPageNo == 1) && (mTotalPages == 0))) {
                            listView.addFooterView(mFooter);
                        }
                    } else {
                        if (mCurrentPageNo == mTotalPages) {
                            listView.removeFooterView(mFooter);
                        }
                    }
                    if (mIsListInited) {
                        mIsListInited = false;
                        mAdapter = new MemberAdapter(
                                this,
                                mListData,
                                R.layout.item_ac0035,
                                new String[]{
                                        "inSchId",
                                        "imagePath",
                                        "userName",
                                        "createDate",
                                        "DeptId",
                                },

                                new int[]{
                                        R.id.tvAc0036UserId,
                                        R.id.ivAc0036Thumb,
                                        R.id.tvAc0036Name,
                                        R.id.tvAc0036Date,
                                        R.id.tvAc0036Dept
                                });
                        listView.setAdapter(mAdapter);
                    }
                } else {
                    mtvNoData.setVisibility(View.VISIBLE);
                    mtvNoData.setText(mWc0030MemberManagerPagingDto.noData);
                    listView.setVisibility(View.GONE);
                }
                break;
            case "doMemberManager":
                // 删除显示内容
                mListData.remove(mPosition);
                // 数据更新
                if (mListData.size() > 0) {
                    listView.setVisibility(View.VISIBLE);
                    mtvNoData.setVisibility(View.GONE);
                    mAdapter.notifyDataSetChanged();
                } else {
                    listView.setVisibility(View.GONE);
                    mtvNoData.setVisibility(View.VISIBLE);
                    if (mApprovalFlg){
                        mtvNoData.setText(getMessage("_0013",getResources().getString(R.string.v10128)));
                    }else {
                        mtvNoData.setText(getMessage("_0013",getResources().getString(R.string.v10129)));
                    }
                }
                break;
            default:
                break;
        }
    }

    private class MemberAdapter extends SimpleAdapter {
        private Context context;
        private LayoutInflater inflater;
        private List<? extends Map<String, ?>> listData = null;
        private Map<String, View> positionMap = new HashMap<String, View>();

        public MemberAdapter(Context context, List<? extends Map<String, ?>> data, int resource, String[] from, int[] to) {
            super(context, data, resource, from, to);
            this.context = context;
            this.listData = data;
            this.inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            final ViewCache cache;
            final Map<String, String> map;

            String pos = String.valueOf(position);

            if (convertView == null) {
                convertView = inflater.inflate(R.layout.item_ac0035, null);

                cache = new ViewCache();
                cache.tvAc0036Name = (TextView) convertView.findViewById(R.id.tvAc0036Name);
                cache.tvAc0036Date = (TextView) convertView.findViewById(R.id.tvAc0036Date);
                cache.tvAc0036Dept = (TextView) convertView.findViewById(R.id.tvAc0036Dept);
                cache.ivAc0036Thumb = (ImageView) convertView.findViewById(R.id.ivAc0036Thumb);
                cache.rlAgree = (RelativeLayout) convertView.findViewById(R.id.rlAgree);
                cache.rlRefuse = (RelativeLayout) convertView.findViewById(R.id.rlRefuse);

                convertView.setTag(cache);
            } else {
                cache = (ViewCache) convertView.getTag();
            }

            // 显示内容数据
            map = (Map<String, String>) this.listData.get(position);

            // 判断是否当前创建者
            if (StringUtil.isEqualsIgnoreCase(mCreatorId, map.get("inSchId"))) {
                cache.tvAc0036Name.setText(map.get("userName") + "(\u521b\u5efa\u8005)");
                cache.rlAgree.setVisibility(View.GONE);
                cache.rlRefuse.setVisibility(View.GONE);
            } else {
                cache.tvAc0036Name.setText(map.get("userName"));
            }

            cache.tvAc0036Date.setText(map.get("createDate"));
            cache.tvAc0036Dept.setText(map.get("DeptId"));
            String picRUrl = map.get("imagePath");
            if (!StringUtil.isEmpty(picRUrl)) {
                ImageUtil.setImgFromDbPath(context, picRUrl, FileUtil.getTempImagePath("wc0030"),
                        picRUrl.substring(picRUrl.lastIndexOf("/") + 1), cache.ivAc0036Thumb,
                        R.drawable.common_default_head_pic);
            } else {
                cache.ivAc0036Thumb.setImageResource(R.drawable.common_default_head_pic);
            }
            // 是否显示成员审批按钮
            if (AC0035.this.mApprovalFlg) {
                cache.rlAgree.setVisibility(View.GONE);
            }else {
                cache.rlAgree.setVisibility(View.VISIBLE);
            }
            cache.rlAgree.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(final View v) {
                    mPosition = position;
                    param = new JSONObject();
                    setJSONObjectItem(param, "KEY_OTHER_ID", "01");
                    setJSONObjectItem(param, "KEY_USER_ID", map.get("inSchId"));
                    WebServiceTool wst = new WebServiceTool(AC0035.this, param, "wc0030", "doMemberManager");
                    wst.setOnResultReceivedListener(AC0035.this);
                    asyncThreadPool.execute(wst);
                }
            });
            cache.rlRefuse.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    AlertDialog.Builder build = new AlertDialog.Builder(AC0035.this);
                    if (AC0035.this.mApprovalFlg) {
                        build.setMessage(getMessage("_0009", getResources().getString(R.string.v10013)));
                    } else {
                        build.setMessage(getMessage("_0009", getResources().getString(R.string.v10014)));
                    }
                    build.setPositiveButton("\u786e\u8ba4", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            mPosition = position;
                            if (AC0035.this.mApprovalFlg) {
                                param = new JSONObject();
                                setJSONObjectItem(param, "KEY_OTHER_ID", "03");
                                setJSONObjectItem(param, "KEY_USER_ID", map.get("inSchId"));
                                WebServiceTool wst = new WebServiceTool(AC0035.this, param, "wc0030", "doMemberManager");
                                wst.setOnResultReceivedListener(AC0035.this);
                                asyncThreadPool.execute(wst);
                            } else {
                                param = new JSONObject();
                                setJSONObjectItem(param, "KEY_OTHER_ID", "02");
                                setJSONObjectItem(param, "KEY_USER_ID", map.get("inSchId"));
                                WebServiceTool wst = new WebServiceTool(AC0035.this, param, "wc0030", "doMemberManager");
                                wst.setOnResultReceivedListener(AC0035.this);
                                asyncThreadPool.execute(wst);
                            }
                        }
                    }).setNegativeButton("\u53d6\u6d88", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                        }
                    }).show();
                }
            });

            positionMap.put(pos, convertView);
            return convertView;
        }

        public final class ViewCache {
            public TextView tvAc0036Name; // 用户姓名
            public TextView tvAc0036Date; // 申请日期
            public TextView tvAc0036Dept; // 用户部门
            public ImageView ivAc0036Thumb;    //头像
            public RelativeLayout rlAgree; //审批通过按钮组
            public RelativeLayout rlRefuse; //审批不通过按钮组
        }
    }
}
