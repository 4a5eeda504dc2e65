/*
 * Constants for the wc0060 screens: intent extra keys for teacher, date, building, room, area and
 * course values, along with map keys, unit texts and code strings.
 */
package cn.com.fenlatro.xiaoqi.constants.modules;

public interface AC006xConst {

    String PRG_ID = "wc0060";

    interface StartActivityForResult {

    }

    interface IntentKey {
        String INTENT_KEY_TEA_ID = "teaId";
        String INTENT_KEY_TEA_NM = "teaNm";
        String INTENT_KEY_ATTEND_DATE = "attendDate";
        String INTENT_KEY_BEGIN_DATE = "beginDate";
        String INTENT_KEY_END_DATE = "endDate";
        String INTENT_KEY_WEEK_NO = "weekNo";

        String INTENT_KEY_BASE_COURSE_DTO = "baseCourseDto";
    }

    String INTENT_KEY_SCH_ID = "schId";
    String INTENT_KEY_BUILDING_ID = "buildingId";
    String INTENT_KEY_BUILDING_NM = "buildingNm";
    String INTENT_KEY_ROOM_ID = "roomId";
    String INTENT_KEY_ROOM_NM = "roomNm";

    String INTENT_KEY_CLASS_INFO = "classInfo";
    String INTENT_KEY_WEEK_DAY = "weekDay";
    String INTENT_KEY_AREA_ID = "areaId";
    String INTENT_KEY_AREA_NM = "areaNm";
    String INTENT_KEY_COURSE_ID = "courseId";

    String PHOTO_S = "photoS";
    String CN_REN = "人";
    String NAME = "name";
    /**
     * A square metre sign; CN_REN above is the character for person. Both are unit texts.
     */
    String AREA = "㎡";
    String CLASS_NM = "classNm";
    String STU_ID = "stuId";

    /**
     * The digits 1 to 6 are held as strings, so they match text fields through equals, not as
     * ints.
     */
    String ONE ="1";
    String TWO ="2";
    String THREE ="3";
    String FOUR ="4";
    String FIVE ="5";
    String SIX ="6";
    //课程性质
    String COURSE_NATURE_01 ="01";
    String COURSE_NATURE_02 ="02";
    String COURSE_NATURE_03 ="03";


}
