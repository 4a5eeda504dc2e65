/* Part of the stand-in server (see Backend): wc0060, the timetable of a class by weeks of the term, teachers and classrooms. */
package stub.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;

import java.time.LocalDate;
import java.time.format.DateTimeFormatter;

public class Wc0060 {
    private static final DateTimeFormatter YMD = DateTimeFormatter.BASIC_ISO_DATE;
    private static final String[] WEEKDAYS = {"星期一", "星期二", "星期三", "星期四", "星期五", "星期六", "星期日"};
    private final JsonObject data;
    private final JsonObject term;

    public Wc0060(Backend backend) {
        this.data = backend.data("wc0060");
        this.term = data.getAsJsonObject("term");
    }

    /** The current week of the term with the weeks of the term and the class's lessons of that week. */
    public JsonObject initCourseSchedule(Backend.Req req) {
        return week(req.str("classId"), term.get("currentWeekNo").getAsInt());
    }

    public JsonObject getCourse(Backend.Req req) {
        int weekNo = req.num("weekNo", 0);
        if (weekNo < 1 || weekNo > term.get("weeks").getAsInt()
                || !req.str("schYearId").equals(term.get("schYearId").getAsString())
                || !req.str("termId").equals(term.get("termId").getAsString())) {
            throw new Backend.Refused("该周不在本学期内。");
        }
        return week(req.str("classId"), weekNo);
    }

    public JsonObject getTeaInfo(Backend.Req req) {
        return find("teachers", req.str("teaId"), "该教师不存在。");
    }

    public JsonObject getClassroomInfo(Backend.Req req) {
        return find("rooms", req.str("roomId"), "该教室不存在。");
    }

    private JsonObject find(String kind, String id, String refusal) {
        JsonObject o = data.getAsJsonObject(kind).getAsJsonObject(id);
        if (o == null) {
            throw new Backend.Refused(refusal);
        }
        return o;
    }

    private JsonObject termWeek(int weekNo) {
        LocalDate begin = LocalDate.parse(term.get("beginDate").getAsString(), YMD).plusWeeks(weekNo - 1);
        JsonObject w = new JsonObject();
        w.add("schId", term.get("schId"));
        w.add("schYearId", term.get("schYearId"));
        w.add("termId", term.get("termId"));
        w.addProperty("weekNo", weekNo);
        w.addProperty("beginDate", begin.format(YMD));
        w.addProperty("endDate", begin.plusDays(6).format(YMD));
        return w;
    }

    private JsonObject week(String classId, int weekNo) {
        JsonObject res = new JsonObject();
        JsonObject termWeek = termWeek(weekNo);
        res.add("mSchTermWeek", termWeek);
        JsonArray weeks = new JsonArray();
        for (int i = 1; i <= term.get("weeks").getAsInt(); i++) {
            weeks.add(termWeek(i));
        }
        res.add("mSchTermWeekList", weeks);
        LocalDate monday = LocalDate.parse(termWeek.get("beginDate").getAsString(), YMD);
        JsonArray heads = new JsonArray();
        for (int d = 0; d < 7; d++) {
            JsonObject h = new JsonObject();
            h.addProperty("ymd", monday.plusDays(d).toString());
            h.addProperty("weekStr", WEEKDAYS[d]);
            heads.add(h);
        }
        res.add("comCourseHeadDtoArr", heads);
        JsonArray lessons = new JsonArray();
        for (JsonElement le : data.getAsJsonArray("lessons")) {
            JsonObject lesson = le.getAsJsonObject().deepCopy();
            lesson.add("schYearId", term.get("schYearId"));
            lesson.add("termId", term.get("termId"));
            JsonArray days = new JsonArray();
            for (int d = 0; d < 7; d++) {
                days.add(JsonNull.INSTANCE);
            }
            for (JsonElement ce : data.getAsJsonArray("courses")) {
                JsonObject c = ce.getAsJsonObject();
                if (c.get("classId").getAsString().equals(classId)
                        && c.get("lessonId").equals(lesson.get("lessonId"))
                        && c.getAsJsonArray("weeks").contains(new com.google.gson.JsonPrimitive(weekNo))) {
                    int day = c.get("weekDay").getAsInt();
                    days.set(day - 1, detail(c, lesson, weekNo, monday.plusDays(day - 1)));
                }
            }
            lesson.add("comCourcenDetailDtoArr", days);
            lessons.add(lesson);
        }
        res.add("comCourseDtoList", lessons);
        return res;
    }

    private JsonObject detail(JsonObject c, JsonObject lesson, int weekNo, LocalDate day) {
        JsonObject d = c.deepCopy();
        d.remove("weeks");
        d.remove("weekDay");
        JsonObject room = data.getAsJsonObject("rooms").getAsJsonObject(c.get("roomId").getAsString());
        d.add("schId", term.get("schId"));
        d.add("schYearId", term.get("schYearId"));
        d.add("schYearNm", term.get("schYearNm"));
        d.addProperty("termId", term.get("termId").getAsString());
        d.add("termNm", term.get("termNm"));
        d.addProperty("ymd", day.toString());
        // the app shows weekNo of a lesson as its day of the week (1 = Monday)
        d.addProperty("weekNo", day.getDayOfWeek().getValue());
        d.add("beginTime", lesson.get("beginTime"));
        d.add("endTime", lesson.get("endTime"));
        d.add("teaNm", data.getAsJsonObject("teachers").getAsJsonObject(c.get("teaId").getAsString()).get("teaNm"));
        d.add("classNm", data.getAsJsonObject("classes").get(c.get("classId").getAsString()));
        d.add("roomNm", room.get("roomNm"));
        d.add("buildingNm", room.get("buildingNm"));
        d.add("areaNm", room.get("areaNm"));
        return d;
    }
}
