package cn.com.fenlatro.xiaoqi.stu.calendar;

/**
 * 年月日期点击事件
 */
public interface ClickYmDataListener {
    /**
     * 日期点击事件
     * @param id
     * @param date
     */
    public void clickYmData(String id, String date);
}
