/*
 * Robolectric tests of the timetable flow. Each test logs in through the shared helpers and opens
 * the timetable grid from the home screen, then reads what the grid adapters render. openLesson
 * builds on openTimetable to reach the lesson detail, and the teacher and classroom screens are
 * opened from there. Values that fill in after a screen opens are awaited with waitFor before they
 * are asserted.
 */
package cn.com.fenlatro.xiaoqi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.app.Activity;
import android.widget.GridView;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.Shadows;

import cn.com.fenlatro.xiaoqi.activity.AC0060;
import cn.com.fenlatro.xiaoqi.activity.AC0061;
import cn.com.fenlatro.xiaoqi.activity.AC0062;
import cn.com.fenlatro.xiaoqi.activity.AC0063;
import cn.com.fenlatro.xiaoqi.bis.stu.AS0010;
import zenlaria.stu.a.R;

public class TimetableTest extends AppTest {


    /**
     * The course grid's adapter is null until the grid is filled, so reading any cell before this
     * wait would fail.
     */
    private static AC0060 openTimetable() {
        AS0010 home = login();
        click(home, R.id.llLessonSchedule);
        AC0060 timetable = next(home, AC0060.class);
        waitFor(() -> ((GridView) timetable.findViewById(R.id.gvCourse)).getAdapter() != null);
        return timetable;
    }

    private static TextView cell(AC0060 a, int lesson, int weekday) {
        GridView grid = (GridView) a.findViewById(R.id.gvCourse);
        // Each row of the course grid has eight positions, so lesson 1 on weekday 3 is position 1
        // * 8 + 3 = 11.
        return (TextView) grid.getAdapter().getView(lesson * 8 + weekday, null, grid);
    }

    private static String date(AC0060 a, int weekday) {
        GridView grid = (GridView) a.findViewById(R.id.gvDate);
        return ((TextView) grid.getAdapter().getView(weekday, null, grid).findViewById(R.id.tvDate)).getText().toString();
    }

    @Test
    public void showsCurrentWeekAndMovesBetweenWeeksOfTerm() {
        AC0060 a = openTimetable();
        assertEquals("第2周", text(a, R.id.tvWeek));
        // Weekday 1 of week 2 falls on the 5th, which matches the lesson date 2016-09-07 星期三
        // asserted below for column 3.
        assertEquals("5", date(a, 1));
        assertEquals("Java程序设计", cell(a, 0, 1).getText().toString());
        cell(a, 2, 5).performClick(); // an empty cell opens nothing
        assertNull(Shadows.shadowOf(a).peekNextStartedActivity());
        // The old adapter is kept so the wait below can tell, by identity, when the next week's
        // data has replaced it.
        Object before = ((GridView) a.findViewById(R.id.gvCourse)).getAdapter();
        click(a, R.id.ibNextWeek);
        assertEquals("第3周", text(a, R.id.tvWeek));
        waitFor(() -> ((GridView) a.findViewById(R.id.gvCourse)).getAdapter() != before);
        assertEquals("职业生涯规划", cell(a, 2, 5).getText().toString());
        // Column 1 of week 3 is seven days later: 5 + 7 = 12.
        assertEquals("12", date(a, 1));
        click(a, R.id.ibNextWeek); // the last week: stays
        assertEquals("第3周", text(a, R.id.tvWeek));
        click(a, R.id.ibLastWeek);
        click(a, R.id.ibLastWeek);
        assertEquals("第1周", text(a, R.id.tvWeek));
        // Two weeks back from the 12th is the 29th of the previous month. The date grid is awaited
        // on its own because it can refresh after the week label.
        waitFor(() -> date(a, 1).equals("29"));
        assertEquals("高等数学", cell(a, 1, 3).getText().toString());
    }

    private static AC0061 openLesson() {
        AC0060 a = openTimetable();
        // Row 1, column 3 of week 2 is the Wednesday 2016-09-07 lesson.
        cell(a, 1, 3).performClick();
        return next(a, AC0061.class);
    }

    @Test
    public void opensLessonDetailFromCell() {
        AC0061 l = openLesson();
        assertEquals("高等数学", text(l, R.id.tvCourseNm));
        assertEquals("2016-09-07 星期三", text(l, R.id.tvAttendDate));
        assertEquals("陈静", text(l, R.id.tvTeaNm));
        assertEquals("东校区教学楼A105教室", text(l, R.id.tvLessonPlace));
        assertEquals("10:00", text(l, R.id.tvBeginTime));
        assertEquals("软件1501班", text(l, R.id.tvClassNm));
    }

    @Test
    public void showsTeacherOfLesson() {
        AC0061 l = openLesson();
        click(l, R.id.tvTeaNm);
        AC0062 t = next(l, AC0062.class);
        // The department is read only after it has filled in, so the checks below see loaded data.
        waitFor(() -> !text(t, R.id.tvDeptNm).isEmpty());
        assertEquals("陈静", text(t, R.id.tvName));
        assertEquals("基础部", text(t, R.id.tvDeptNm));
        assertEquals("讲师", text(t, R.id.tvTechnical));
    }

    @Test
    public void showsClassroomOfLesson() {
        AC0061 l = openLesson();
        click(l, R.id.tvLessonPlace);
        AC0063 r = next(l, AC0063.class);
        waitFor(() -> !text(r, R.id.tvRoomNm).isEmpty());
        assertEquals("R105", text(r, R.id.tvRoomId));
        assertEquals("105教室", text(r, R.id.tvRoomNm));
        assertEquals("80人", text(r, R.id.tvContainPersons));
    }
}
