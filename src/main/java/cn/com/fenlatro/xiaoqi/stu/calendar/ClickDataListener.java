package cn.com.fenlatro.xiaoqi.stu.calendar;

/**
 * 日期点击事件
 */
public interface ClickDataListener {
    /**
     * 日期点击事件
     * @param id
     * @param date
     */
    public void clickData(String id, String date, String url);
}
