/*
 * Chinese counter and unit characters used as text pieces; Di goes before a number, so Di + 3 +
 * WEEK builds the label "第3周".
 */
package cn.com.fenlatro.webservice.common.constants;

public interface Classifer {
    String Di = "第";
    String YEAR = "年";
    String MONTH = "月";
    String WEEK = "周";
    String DAY = "日";
    String CHAPTER = "章";
    String SECTION = "节";
    String QUEST = "题";
    String LEVEL = "级";
    String PERSON = "人";
}
