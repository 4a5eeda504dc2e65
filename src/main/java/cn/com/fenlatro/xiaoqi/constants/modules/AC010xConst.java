/*
 * Constants for the wc0100 questionnaire screens: question filter ints, keys for question rows,
 * question kind codes and status texts.
 */
package cn.com.fenlatro.xiaoqi.constants.modules;

public interface AC010xConst {

    String PRG_ID = "wc0100";

    interface StartActivityForResult {

    }

    interface IntentKey {


    }

    /**
     * In an interface every field is implicitly public static final, so these ints are constants
     * even without static final.
     */
    public int QUE_TYPE_ALL = 0;//全部题目
    public int QUE_TYPE_DONE = 1;//已回答题目
    public int QUE_TYPE_NOT_DONE = 2;//未回答题目

    public final static String ANSWER = "答问卷";
    public final static String CHECK_ANSWER = "查看答案";


    String MUST_ANS_FLG = "mustAnsFlg";
    String POINT = ".";
    String QUESTION = "question";
    String QUERYNAME = "queryname";
    String QUE_ID = "queId";
    int KBN_SEARCH = 1;//搜索
    /**
     * The question kinds are the strings 01, 02 and 03, not ints.
     */
    String KBN_SINGLE = "01";
    String KBN_DOUBLE = "02";
    String KBN_ANSWER = "03";

    String TOTAL = "共";
    String ANSWERING = "正在答题...";
    String ALREADY_ANSWER = "已回答...";
    String QUESTIONCOUNT = "questioncount";
    String FLG_MUST ="1" ;//必答-1
    String ITEM_SEQ_NO="itemSeqNo";//题号
    String ITEM_ANS_NO ="itemAnsNo";//选择
    String BEGIN = "begin";//开始标记
    String END = "end";//结束标记
    String DONE_ANS = "doneAns";//已答标记
    String SEQ_NO ="seqNo";
    String DONE_ANS_TEXT = "[已答]";


}
