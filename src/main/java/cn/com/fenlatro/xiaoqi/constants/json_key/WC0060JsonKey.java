/*
 * Groups sixteen implicitly public static final string constants with camel-case values; SCH_ID,
 * CLASS_ID and COURSE_ID repeat values found in WC0010JsonKey and WC0070JsonKey.
 */
package cn.com.fenlatro.xiaoqi.constants.json_key;

/**
 * CalendarViewJsonKey
 */
public interface WC0060JsonKey {
	String SCH_ID = "schId";
    /**
     * schYearId and termId are also the values of WS0040JsonKey.SCH_YEAR_ID and TERM_ID.
     */
    String SCH_YEAR_ID = "schYearId";
    String TERM_ID = "termId";
    String BEGIN_DATE = "beginDate";
    String END_DATE = "endDate";
    String AREA_ID = "areaId";
    String BUILDING_ID = "buildingId";
    String ROOM_ID = "roomId";
    String COURSE_ID = "courseId";
    String CLASS_ID = "classId";
    String TEA_ID = "teaId";
    String LESSON_ID = "lessonId";
    String SCH_YEAR = "schYear";
    String ATTEND_DATE = "attendDate";
    String WEEK_NO = "weekNo";
    String WEEK_DAY = "weekDay";
}
