/*
 * Holds the shared constant values for the leave request and approval screens. These include the
 * sort flags, the screen title and id, teacher role flags, status and dialog texts, intent and
 * bundle keys, resource keys, activity request codes and upload messages. All fields are in an
 * interface, so they are implicitly public static final. Any class can read them directly or by
 * implementing the interface, and no field can be reassigned.
 */
package cn.com.fenlatro.xiaoqi.constants.modules;

/**
 * 请假审批、请假流程 共通变量定义
 */
public interface AS002xConst {
    // 请假申请处理通知
    //时间排序flg值,见value表
    public static final String APPLY_DATE_ORDER_FLG = "0";
    /**
     * The sort flag values are strings, so they are matched with equals. "1" here selects the
     * handler date ordering, and "0" above selects the apply date ordering.
     */
    public static final String HANDLER_DATE_ORDER_FLG = "1";
    // 请假流程画面共通变量
    //画面title
    public static final String LEAVE_APPLY_FLOW_NM = "请假申请";
    //画面id
    public static final String PRG_ID = "ws0020";
    //审批老师、通知老师
    public static final String APPR_TEA = "0";
    /**
     * The approving and notified teacher are told apart by "0" and "1". APPR_TEA has the same text
     * as ZERO further down.
     */
    public static final String NOTI_TEA = "1";
    //请假流程状态
    public static final String HANDLING = "处理中";
    /**
     * CANCLE and CANCEL are separate constants that happen to hold the same text. Editing one
     * leaves the other unchanged.
     */
    public static final String CANCLE = "取消";
    public static final String SURE = "确定";
    public static final String CANCEL = "取消";
    public static final String CANCEL_APPLY = "取消申请";
    public static final String RE_APPLY="再申请";
    /**
     * These are the confirmation questions for reapplying and for cancelling the application, each
     * ending in a full-width question mark.
     */
    public static final String WANT_TO_DO_REAPPLY = "是否确认再申请？";
    public static final String WANT_TO_DO_CANCEL = "是否确认取消申请？";
    //数字角标key
    public static final String CHOOSE_NUM_INTENT_KEY = "chooseNumIntentKey";
    // 事由活动传值
    public static final String LEAVE_DTO_INTENT_KEY = "leaveDtoIntentKey";
    // 搜索老师活动传值
    public static final String SEARCH_TEA_KEY = "searchTeaKey";
    /**
     * Key names used with the teacher search data, covering post and teacher names and ids.
     */
    public static final String POST_NM = "postNm";
    public static final String TEA_ID = "teaId";
    public static final String TEA_NM = "teaNm";
    public static final String POST_ID = "postId";
    // 搜索老师网络请求 Bundle传值Key
    public static final String SEARCH_TEA_BUNDLE_KEY = "searchTeaBundleKey";
    public static final String ACADEMY = "academy";
    public static final String MAJOR = "major";
    public static final String ACADEMY_ID = "academyId";
    // 请假详情 Bundle传值Key
    public static final String LEAVE_DTO_BUNDLE_KEY = "leaveDtoBundleKey";
    public static final String EMPTY = "";
    /**
     * The pattern letters follow the standard Java date format syntax. The first gives a
     * four-digit year and two-digit month and day separated by slashes. The second gives a 24-hour
     * hour and two-digit minutes.
     */
    public static final String DATE_FOMAT = "yyyy/MM/dd";
    public static final String TIME_FOMAT = "HH:mm";
    public static final String ZERO = "0";
    // 状态 Bundle传值Key
    public static final String STATUS_INTENT_KEY = "statusIntentKey";
    // 自定义资源Key
    public static final String VIEWMORE = "viewmore";
    /**
     * Several resource keys are spelled differently from their constant names, such as APPROVEDATE
     * holding "approve_date". Always reference the constant instead of retyping the text.
     */
    public static final String LEAVETITLE = "leavetitle";
    public static final String STATUS = "status";
    public static final String BEGINTIME = "begintime";
    public static final String ENDTIME = "endtime";
    public static final String APPROVEDATE = "approve_date";
    public static final String ASKTIME = "asktime";
    public static final String REASON = "reason";
    public static final String PS = "ps";
    public static final String WFNO = "wfno";
    public static final String VERSIONID = "versionId";
    public static final String STATUSNO = "statusno";
    public static final String PATH = "path";
    //活动跳转的请求码
    public static final int APPROVER_REQ_CODE = 1;
    public static final int NOTIFY_REQ_CODE = 2;
    public static final int STATUS_REQ_CODE = 1;
    public static final int LEAVE_TYPE_REQ_CODE = 3;
    public static final String APPROVER = "approver";
    /**
     * LEFT and RIGHT are full-width parentheses, not the ASCII ones defined in AS003xConst.
     */
    public static final String LEFT = "（";
    public static final String RIGHT = "）";
    /**
     * END_STATUS_FLG and CANCLE_APPLY_STATUS_FLG below are short code strings, kept apart from the
     * display texts such as HANDLING.
     */
    public static final String END_STATUS_FLG = "JS";
    //通知信息传递
    public static final String FILE_NM = "fileNm";

    /**
     * These upload dialog texts hold the same strings as the matching constants in AS004xConst. A
     * wording change has to be made in both places.
     */
    public static final String WANT_CANCLE = "上传没有完成，确定取消吗？";
    public static final String KEEP_UPLOADING = "继续上传";
    public static final String UPLOADING = "正在上传中，请稍等片刻";
    public static final String FILE_TOO_LARGE = "文件过大";
    // 空白区域人
    public static final String PERSON = "人";
    // 空白区域共
    public static final String ALL = "共";
    //提示
    public static final String TIPS = "提示";

    // intent需要传递的value
    public static final String ITEM_APPR = "itemAppr";
    public static final String ITEM_APPR_NO = "itemApprNo";
    public static final String IMAGE_INTENT_KEY = "imageIntentKey";
    public static final String ITEM_IMAGE = "itemImage";
    //事由信息传递
    public static final String LEAVE_TYPE_INTENT_KEY = "leaveTypeIntentKey";
    public static final String LEAVE_TYPE_TEXT_INTENT_KEY = "leaveTypeTextIntentKey";

    /**
     * Key strings named for the cancel and reapply flags. They are distinct from the display texts
     * CANCEL_APPLY and RE_APPLY.
     */
    public static final String CAN_CANCLE_FLG = "canCancleFlg";
    public static final String CAN_RE_APPLY_FLG = "canReApplyFlg";
    public static final String CANCLE_APPLY_STATUS_FLG = "CHSQ";

    /**
     * Both nested interfaces declare nothing. The interfaces of the same names in AS004xConst hold
     * grouped keys and request codes.
     */
    public interface IntentKey {
    }

    public interface StartActivityForResult {
    }
}
