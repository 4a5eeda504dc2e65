/*
 * Reports whether a back press came within two seconds of the previous one. It keeps two static
 * timestamps that every caller in the process shares.
 */
package cn.com.fenlatro.xiaoqi.util;

/**
 * 
 * DoubleClickBack
 * 
 */
public class DoubleClickBack {
    public static final String BACK = "再次点击退出程序";

    private static long firstTime = 0;
    private static long secondTime = 0;

    /**
     * isBack
     * 
     * @return boolean
     */
    public static boolean isBack() {
        boolean ret = false;
        // The first press only records its time. A press less than 2000 ms later returns true and
        // clears both stamps; otherwise it becomes the new first press. For example, presses at 0
        // and 2500 ms return false, and a third at 3000 ms returns true.
        if (firstTime == 0) {
            firstTime = System.currentTimeMillis();
        } else {
            if (secondTime == 0) {
                secondTime = System.currentTimeMillis();
                if ((secondTime - firstTime < 2000) && (secondTime - firstTime > 0)) {
                    ret = true;

                    firstTime = 0;
                    secondTime = 0;
                } else {
                    firstTime = secondTime;
                    secondTime = 0;
                }
            }
        }
        return ret;
    }
}
