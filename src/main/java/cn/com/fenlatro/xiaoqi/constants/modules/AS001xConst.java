/*
 * Constants for the ws0010 screens: the function ids 01 to 09 in FunctionId, and the top and
 * bottom promote ids 01 and 02.
 */
package cn.com.fenlatro.xiaoqi.constants.modules;

public interface AS001xConst {

    String PRG_ID = "ws0010";

    interface StartActivityForResult {

    }

    interface IntentKey {


    }

    interface FunctionId {
        /**
         * The ids are zero-padded strings, so 09 and 9 do not compare equal.
         */
        String ASK_FOR_LEAVE = "01";
        String SCHEDULE = "02";
        String RES = "03";
        String COURSE = "04";
        String PROJECT = "05";
        String JOB = "06";
        String ASK = "07";
        String CIRCLE = "08";
        //活动
        String ACTIVITY = "09";

    }

    public final static String PROMOTE_TOP_ID="01";
    public final static String PROMOTE_BOTTOM_ID="02";
}
