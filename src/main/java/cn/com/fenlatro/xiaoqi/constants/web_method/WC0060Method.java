/*
 * Holds seven String method-name constants for courses, lesson detail, teacher and classroom info,
 * and schedule setup.
 */
package cn.com.fenlatro.xiaoqi.constants.web_method;

/**
 * The first four constants share one doc comment but hold four distinct values; GET_TEA_INFO
 * equals the WC0020Method constant of that name.
 */
public interface WC0060Method {
    /**
     * 获取课程视频信息
     */
    String GET_COURSE = "getCourse";

    /**
     * 获取课程视频信息
     */
    String GET_LESSON_DETAIL = "getLessonDetail";

    /**
     * 获取课程视频信息
     */
    String STU_GET_LESSON_DETAIL = "stuGetLessonDetail";

    /**
     * 获取课程视频信息
     */
    String TEA_GET_LESSON_DETAIL = "teaGetLessonDetail";

    /**
     * 获取教师信息
     */
    String GET_TEA_INFO = "getTeaInfo";

    /**
     * 按条获取教室信息
     * 教室名称 默认学校内的所有的教室
     * 教室位置 默认教室位置
     */
    String GET_CLASSROOM_INFO = "getClassroomInfo";

    /**
     * 初始化课程安排
     */
    String INIT_COURSE_SCHEDULE = "initCourseSchedule";
}
