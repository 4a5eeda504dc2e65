/*
 * Weekday names Monday to Sunday in two parallel sets, English under EG_ and Chinese without a
 * prefix, so a day's two forms share the same suffix.
 */
package cn.com.fenlatro.webservice.common.constants;

public interface Week {

    String EG_MONDAY    = "Monday";
    String EG_TUESDAY   = "Tuesday";
	String EG_WEDNESDAY = "Wednesday";
	String EG_THURSDAY  = "Thursday";
	String EG_FRIDAY    = "Friday";
	String EG_SATURDAY  = "Saturday";
	String EG_SUNDAY    = "Sunday";

    String MONDAY       = "星期一";
    String TUESDAY      = "星期二";
	String WEDNESDAY    = "星期三";
	String THURSDAY     = "星期四";
	String FRIDAY       = "星期五";
	String SATURDAY     = "星期六";
	String SUNDAY       = "星期日";
}
