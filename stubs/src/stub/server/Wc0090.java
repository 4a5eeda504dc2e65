/* Part of the stand-in server (see Backend): wc0090, the course centre: courses, lessons, study logs, comments. */
package stub.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class Wc0090 {
    static final int PAGE_SIZE = 5;
    private final Backend backend;
    private final JsonObject data;

    public Wc0090(Backend backend) {
        this.backend = backend;
        this.data = backend.data("wc0090");
    }

    /** The courses of the user's school, by major and by a word of the course's or teacher's name; a page of them. */
    public JsonObject getCoursesList(Backend.Req req) {
        String major = req.str("KEY_MAJOR_ID");
        String word = req.str("KEY_COURSE_NM");
        List<JsonObject> found = new ArrayList<>();
        JsonArray promoted = new JsonArray();
        for (JsonObject c : courses(req)) {
            if ((major.isEmpty() || major.equals(c.get("majorId").getAsString()))
                    && (c.get("courseNm").getAsString().contains(word) || c.get("teaNm").getAsString().contains(word))) {
                found.add(c);
            }
            if (c.get("promote").getAsBoolean()) {
                promoted.add(course(c, false));
            }
        }
        JsonObject page = page(found, req, "没有找到相关课程。");
        JsonArray list = new JsonArray();
        for (JsonElement e : page.remove("list").getAsJsonArray()) {
            list.add(course(e.getAsJsonObject(), true));
        }
        page.add("detailDtoList", list);
        if ("1".equals(req.str("INIT_FLG"))) {
            page.add("promoteDtoList", promoted);
            JsonArray majors = new JsonArray();
            majors.add(major("", "全部专业", courses(req).size()));
            for (JsonElement e : data.getAsJsonArray("majors")) {
                String id = e.getAsJsonObject().get("majorId").getAsString();
                int n = 0;
                for (JsonObject c : courses(req)) {
                    n += id.equals(c.get("majorId").getAsString()) ? 1 : 0;
                }
                majors.add(major(id, e.getAsJsonObject().get("majorNm").getAsString(), n));
            }
            page.add("majorCourseCountsLis", majors);
        }
        return page;
    }

    /** The first lesson of a course, with the course's catalog; the lesson is viewed once more. */
    public JsonObject getResDetailAndCataLog(Backend.Req req) {
        JsonObject course = course(req);
        JsonArray catalog = course.getAsJsonArray("catalog");
        if (catalog.size() == 0) {
            throw new Backend.Refused("该课程暂无课时。");
        }
        JsonObject ret = new JsonObject();
        ret.add("resDto", view(req, course, catalog.get(0).getAsJsonObject().get("resId").getAsString()));
        ret.add("catalogList", catalog);
        return ret;
    }

    /** One lesson of the course's catalog; the study time of the lesson left (KEY_STUDY_LOG) is logged. */
    public JsonObject getResDetail(Backend.Req req) {
        JsonObject course = course(req);
        if (!req.str("KEY_STUDY_LOG").isEmpty()) {
            log(req, req.str("KEY_STUDY_LOG"));
        }
        for (JsonElement e : course.getAsJsonArray("catalog")) {
            if (e.getAsJsonObject().get("resId").getAsString().equals(req.str("resId"))) {
                return view(req, course, req.str("resId"));
            }
        }
        throw new Backend.Refused("该课时不存在。");
    }

    public JsonObject getCoursesIntro(Backend.Req req) {
        JsonObject course = course(req);
        JsonObject ret = new JsonObject();
        ret.add("courseIntro", course.get("intro"));
        ret.add("teaList", course.get("teachers"));
        return ret;
    }

    /** Collects the course among the user's collections (wc0080, type 3), or no longer: answers "1" when it is now collected. */
    public JsonPrimitive favorite(Backend.Req req) {
        JsonObject course = course(req);
        Wc0080 collections = new Wc0080(backend);
        String id = course.get("courseId").getAsString();
        if (collections.removeCollection(req.user, "3", id)) {
            return new JsonPrimitive("0");
        }
        collections.addCollection(req.user, "3", id, course.get("courseNm").getAsString());
        return new JsonPrimitive("1");
    }

    public String logStudyDuration(Backend.Req req) {
        log(req, req.str("KEY_STUDY_LOG"));
        return null;
    }

    /** The comments on a lesson, newest first, a page of them. */
    public JsonObject getDiscussList(Backend.Req req) {
        List<JsonObject> found = new ArrayList<>();
        for (JsonElement e : data.getAsJsonArray("discussions")) {
            if (e.getAsJsonObject().get("resId").getAsString().equals(req.str("resId"))) {
                found.add(0, e.getAsJsonObject());
            }
        }
        JsonObject page = page(found, req, "暂无评论，快来抢沙发吧！");
        JsonArray list = new JsonArray();
        for (JsonElement e : page.remove("list").getAsJsonArray()) {
            JsonObject d = e.getAsJsonObject();
            JsonObject dto = entry(d);
            dto.add("discussId", d.get("discussId"));
            dto.addProperty("praiseCnt", String.valueOf(d.getAsJsonArray("agreedBy").size()));
            dto.addProperty("replyCnt", String.valueOf(d.getAsJsonArray("replies").size()));
            list.add(dto);
        }
        page.add("detailDtoList", list);
        return page;
    }

    /** The replies to a comment, oldest first, a page of them. */
    public JsonObject getDiscussRespList(Backend.Req req) {
        List<JsonObject> found = new ArrayList<>();
        for (JsonElement e : discussion(req.str("discussId")).getAsJsonArray("replies")) {
            found.add(e.getAsJsonObject());
        }
        JsonObject page = page(found, req, "暂无回复。");
        JsonArray list = new JsonArray();
        for (JsonElement e : page.remove("list").getAsJsonArray()) {
            list.add(entry(e.getAsJsonObject()));
        }
        page.add("detailDtoList", list);
        return page;
    }

    /** A comment on a lesson (KEY_KBN 01) or a reply to a comment (02). */
    public String setDiscussResp(Backend.Req req) {
        String comment = req.str("KEY_COMMENT").trim();
        if (comment.isEmpty()) {
            throw new Backend.Refused("请输入评论内容。");
        }
        JsonObject d = new JsonObject();
        d.add("name", req.user.get("name"));
        d.add("photoPathS", req.user.get("photoPathS"));
        d.addProperty("creatDt", now());
        d.addProperty("comment", comment);
        if ("02".equals(req.str("KEY_KBN"))) {
            discussion(req.str("discussId")).getAsJsonArray("replies").add(d);
            return "回复成功！";
        }
        if ("0".equals(res(req.str("resId")).get("discussFlg").getAsString())) {
            throw new Backend.Refused("该课时不允许评论。");
        }
        JsonArray all = data.getAsJsonArray("discussions");
        int max = 0;
        for (JsonElement e : all) {
            max = Math.max(max, e.getAsJsonObject().get("discussId").getAsInt());
        }
        d.addProperty("discussId", String.valueOf(max + 1));
        d.addProperty("resId", req.str("resId"));
        d.add("agreedBy", new JsonArray());
        d.add("replies", new JsonArray());
        all.add(d);
        return "评论成功！";
    }

    /** A comment on a lesson, also for wc0070.discussAgree ("agreedBy" holds the userIds, as in wc0070). */
    public JsonObject discussion(String discussId) {
        for (JsonElement e : data.getAsJsonArray("discussions")) {
            if (e.getAsJsonObject().get("discussId").getAsString().equals(discussId)) {
                return e.getAsJsonObject();
            }
        }
        throw new Backend.Refused("该评论已被删除。");
    }

    /** A lesson's resource, or null; also for wc0070's agree and download ("praisedBy" holds the userIds, as in wc0070). */
    public JsonObject res(String resId) {
        for (JsonElement e : data.getAsJsonArray("resources")) {
            if (e.getAsJsonObject().get("resId").getAsString().equals(resId)) {
                return e.getAsJsonObject();
            }
        }
        return null;
    }

    static String userKey(Backend.Req req) {
        return req.user.get("schId").getAsString() + "/" + req.user.get("inSchId").getAsString();
    }

    private List<JsonObject> courses(Backend.Req req) {
        List<JsonObject> list = new ArrayList<>();
        for (JsonElement e : data.getAsJsonArray("courses")) {
            if (e.getAsJsonObject().get("schId").equals(req.user.get("schId"))) {
                list.add(e.getAsJsonObject());
            }
        }
        return list;
    }

    private JsonObject course(Backend.Req req) {
        for (JsonObject c : courses(req)) {
            if (c.get("courseId").getAsString().equals(req.str("KEY_COURSE_ID"))) {
                return c;
            }
        }
        throw new Backend.Refused("该课程不存在。");
    }

    private JsonObject course(JsonObject c, boolean detail) {
        JsonObject dto = new JsonObject();
        for (String k : detail ? new String[] {"courseId", "courseNm", "teaNm", "viewTimes", "praiseTimes",
                "courseTotalTime", "coverImgPath"} : new String[] {"courseId", "courseNm", "coverImgPath"}) {
            dto.add(k, c.get(k));
        }
        JsonArray classes = new JsonArray();
        for (JsonElement id : c.getAsJsonArray("classIds")) {
            JsonObject cls = new JsonObject();
            cls.add("classId", id);
            cls.add("schId", c.get("schId"));
            cls.add("courseId", c.get("courseId"));
            classes.add(cls);
        }
        dto.add("tSchCourseClassList", classes);
        return dto;
    }

    private static JsonObject major(String id, String name, int count) {
        JsonObject m = new JsonObject();
        m.addProperty("majorId", id);
        m.addProperty("majorNm", name);
        m.addProperty("courseCount", String.valueOf(count));
        return m;
    }

    /** The lesson as the user sees it (liked, course collected), viewed once more. */
    private JsonObject view(Backend.Req req, JsonObject course, String resId) {
        JsonObject res = res(resId);
        if (res == null) {
            throw new Backend.Refused("该课时不存在。");
        }
        res.addProperty("viewTimes", res.get("viewTimes").getAsInt() + 1);
        course.addProperty("viewTimes", course.get("viewTimes").getAsInt() + 1);
        JsonObject dto = res.deepCopy();
        dto.remove("praisedBy");
        JsonArray praisedBy = res.getAsJsonArray("praisedBy");
        dto.addProperty("praiseFlg", praisedBy != null && praisedBy.contains(req.user.get("userId")) ? "1" : "0");
        int collects = 0;
        String collectFlg = "0";
        for (JsonElement e : backend.data("wc0080").getAsJsonArray("collections")) {
            JsonObject c = e.getAsJsonObject();
            if ("3".equals(c.get("collectType").getAsString()) && c.get("id").equals(course.get("courseId"))) {
                collects++;
                collectFlg = c.get("inSchId").equals(req.user.get("inSchId")) && c.get("schId").equals(req.user.get("schId")) ? "1" : collectFlg;
            }
        }
        dto.addProperty("collectTimes", collects);
        dto.addProperty("collectFlg", collectFlg);
        return dto;
    }

    /** Keeps a study log (the app's Wc0090CourseStudyLogDto), once, for a student of the course's classes. */
    private void log(Backend.Req req, String json) {
        JsonObject log = JsonParser.parseString(json.isEmpty() ? "{}" : json).getAsJsonObject();
        if (!log.has("beginTime") || !log.has("endTime") || !log.has("courseId")) {
            throw new Backend.Refused("学习记录不完整。");
        }
        boolean member = false;
        for (JsonObject c : courses(req)) {
            if (c.get("courseId").equals(log.get("courseId"))) {
                member = c.getAsJsonArray("classIds").contains(req.user.get("classId"));
            }
        }
        if (!member) {
            throw new Backend.Refused("您不是该课程授课班级的学生。");
        }
        log.addProperty("user", userKey(req));
        JsonArray logs = data.getAsJsonArray("studyLogs");
        if (!logs.contains(log)) {
            logs.add(log);
        }
    }

    private static JsonObject entry(JsonObject d) {
        JsonObject dto = new JsonObject();
        for (String k : new String[] {"name", "photoPathS", "creatDt", "comment"}) {
            dto.add(k, d.get(k));
        }
        return dto;
    }

    /** The page current_page_no of the list (under "list"), with totalPageNo and, when empty, noData. */
    private static JsonObject page(List<JsonObject> all, Backend.Req req, String noData) {
        int no = Math.max(1, req.num("current_page_no", 1));
        JsonArray list = new JsonArray();
        for (int i = (no - 1) * PAGE_SIZE; i < Math.min(all.size(), no * PAGE_SIZE); i++) {
            list.add(all.get(i));
        }
        JsonObject page = new JsonObject();
        page.addProperty("totalPageNo", (all.size() + PAGE_SIZE - 1) / PAGE_SIZE);
        page.addProperty("noData", all.isEmpty() ? noData : null);
        page.add("list", list);
        return page;
    }

    private static String now() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm").format(new Date());
    }
}
