/*
 * Gathers constants for the daily, weekly and monthly report screens and their lists. These cover
 * display texts, date patterns, spinner and adapter keys, upload messages, order and evaluation
 * flags, intent keys and request codes. Interface fields are implicitly public static final. The
 * nested IntentKey and StartActivityForResult interfaces group the term keys and the request codes
 * 1 to 5.
 */
package cn.com.fenlatro.xiaoqi.constants.modules;

public interface AS004xConst {

    String CN_CHAR_BEFORE = "以前";
    String CN_CHAR_AFTER = "以后";
    String PATH = "path";
    String TYPE = "type";
    String TO = "~";
    /**
     * "EEEE" yields the full weekday name. Dates here use dashes, unlike the slash pattern in
     * AS002xConst.
     */
    String WEEK_FOMAT = "EEEE";
    String DATE_FOMAT = "yyyy-MM-dd";
    String YM_DATE_FOMAT = "yyyy-MM";
    String WEEK = "报告周";
    String MONTH = "报告月";
    String WEEK_CONTENT = "周报内容";
    String MONTH_CONTENT = "月报内容";
    String WRITE_WEEKLY_HINT = "填写一下周报的内容吧";
    String WRITE_MONTHLY_HINT = "填写一下月报的内容吧";
    String TIME_FOMAT = "HH:mm";
    String SERVICE_TIME = "（服务器时间）";
    String SPINNER_WEEK = "spinnerWeek";
    String SPINNER_NM = "spinnerNm";
    String SPINNER_YEAR = "spinnerYear";
    String SPINNER_RANGE = "spinnerRange";
    String FILE_NM = "fileNm";
    String CHOOSE_NUM_INTENT_KEY = "chooseNumIntentKey";
    String DAY_CONTENT = "日报内容";
    String WRITE_DAILY_HINT = "填写一下日报的内容吧";
    String DAY_DATE = "报告日";

    String YEAR_ADAPTER = "yearAdapter";
    String MONTH_ADAPTER = "monthAdapter";
    String DAY_ADAPTER = "dayAdapter";
    String CANCLE = "取消";
    String SUCCESS_OK = "提交成功。";
    String RPT_ID = "rptId";
    String BEGIN_TIME = "beginTime";
    String END_TIME = "endTime";
    String WANT_CANCLE = "上传没有完成，确定取消吗？";
    String KEEP_UPLOADING = "继续上传";
    String UPLOADING = "正在上传中，请稍等片刻";
    String FILE_TOO_LARGE = "文件过大";
    String SURE = "确定";
    /**
     * The order flags are "1", "2" and "3", for PRC time, newest company evaluation and newest
     * school evaluation.
     */
    String ORDER_BY_PRC_TIME = "1";
    String ORDER_BY_CMP_NEWEST_EVALUATE = "2";
    String ORDER_BY_SCH_NEWEST_EVALUATE = "3";
    String BEGIN_YEAR = "beginYear";
    String END_YEAR = "endYear";

    // 填写处理类型
    String PRC_KBN_DAY = "1";
    String PRC_KBN_WEEK = "2";
    String PRC_KBN_MONTH = "3";
    // 未评价传递点评标识,学校点评
    String SCH_EVALUATE_YES_FLG = "1";
    String SCH_EVALUATE_NO_FLG = "2";
    //企业点评
    String CMP_EVALUATE_YES_FLG = "3";
    String CMP_EVALUATE_NO_FLG = "4";

    String PRG_ID = "ws0040";

    String DATE_INTENT_KEY = "dateIntentKey";
    String STATUS_INTENT_KEY = "statusIntentKey";

    public interface IntentKey {
        String TERM_BEGIN_DATE = "termBeginDate";
        String TERM_END_DATE = "termEndDate";
        String TERM_WEEKS = "termWeeks";

    }

    public interface StartActivityForResult {
        /**
         * The request codes 1 to 5 are distinct within this interface, so each result can be
         * matched to the screen that was opened.
         */
        int STATUS_REQ_CODE = 1;
        int DATE_REQ_CODE = 2;
        int WRITE_REQ_CODE = 3;
        int REQUEST_SELECT_BEGIN_WEEK = 4;
        int REQUEST_SELECT_END_WEEK = 5;
    }

    public static final String IMAGE_INTENT_KEY = "imageIntentKey";
    public static final String ITEM_IMAGE = "itemImage";
    public static final String DIALOG_TITLE = "提示";
    public static final String DIALOG_TIP = "确认移除已添加图片吗？";
    public static final String FROM_ALBUM = "从相册选择";
    public static final String FROM_VIDEO_ALBUM = "从视频册选择";
    /**
     * These are the URI scheme names that appear before the colon, as in file: or content: URIs.
     */
    public static final String URI_SCHEME_FILE = "file";
    public static final String URI_SCHEME_CONTENT = "content";

    // 缩略图路径
    String THUMB_RELATIVE_URL = "thumbRelativeUrl";

    // intent传递值
    String WS0040_INTENT_KEY = "bundle";
    String WS0040_BUNDLE_KEY = "prcKbn";

}
