/* Part of the stand-in server (see Backend): wc0040, the activities, joining them and their members. */
package stub.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.Date;
import java.util.List;
import java.util.function.Predicate;

public class Wc0040 {
    static final int PAGE_SIZE = 5;
    private final JsonObject data;

    public Wc0040(Backend backend) {
        this.data = backend.data("wc0040");
    }

    /** The list, searched by title (KEY_TITLE), newest or hottest first (KEY_ORDER_TYPE), paged. */
    public JsonObject findAllActivity(Backend.Req req) {
        return list(req, a -> true);
    }

    /** The list filtered by type, holding dates and sign-up status besides. */
    public JsonObject screen(Backend.Req req) {
        String me = me(req), type = req.str("KEY_FILTER_TYPE"), status = req.str("KEY_SIGN_UP_STATUS");
        String begin = req.str("KEY_FILTER_BEGIN"), end = req.str("KEY_FILTER_END"), now = now();
        return list(req, a -> {
            JsonObject m = member(s(a, "actNo"), me);
            boolean mine = me.equals(s(a, "createId"));
            boolean joined = !mine && m != null && "1".equals(s(m, "approvalFlg"));
            boolean open = deadline(a).compareTo(now) > 0;
            return (type.isEmpty() || type.equals("1") && mine || type.equals("2") && joined || type.equals("3") && !mine && m == null)
                    && (status.isEmpty() || status.equals("1") == open)
                    && (begin.isEmpty() || ymd(s(a, "beginDate")).compareTo(begin) >= 0)
                    && (end.isEmpty() || ymd(s(a, "endDate")).compareTo(end) <= 0);
        });
    }

    private JsonObject list(Backend.Req req, Predicate<JsonObject> filter) {
        String title = req.str("KEY_TITLE");
        List<JsonObject> found = new ArrayList<>();
        for (JsonElement e : data.getAsJsonArray("acts")) {
            JsonObject a = e.getAsJsonObject();
            if ("0".equals(s(a, "delFlg")) && s(a, "actTitle").contains(title) && filter.test(a)) {
                JsonObject row = a.deepCopy();
                row.addProperty("cont", count(s(a, "actNo")));
                row.addProperty("actCont", count(s(a, "actNo"))); // the list shows the count under this name
                found.add(row);
            }
        }
        Comparator<JsonObject> newest = Comparator.comparing((JsonObject a) -> s(a, "createDate") + s(a, "actNo")).reversed();
        found.sort("2".equals(req.str("KEY_ORDER_TYPE"))
                ? Comparator.comparing((JsonObject a) -> a.get("cont").getAsInt()).reversed().thenComparing(newest) : newest);
        return page(req, found, "暂无活动");
    }

    /** The activity with its creator's entry as the member shown, and whether the user has applied (joinedInSchId). */
    public List<JsonObject> activityDetailed(Backend.Req req) {
        JsonObject a = act(req.str("KEY_ACT_NO")).deepCopy();
        JsonObject creator = member(s(a, "actNo"), s(a, "createId"));
        if (creator != null) {
            for (String k : new String[] {"inSchId", "photoPathS", "majorNm", "classNm"}) {
                a.add(k, creator.get(k));
            }
            a.add("name", creator.get("userNm"));
            a.add("enrollDate", creator.get("enrollDt"));
        }
        a.add("userNm", a.get("crInSchNm"));
        a.addProperty("cont", count(s(a, "actNo")));
        a.addProperty("joinedInSchId", member(s(a, "actNo"), me(req)) == null ? "" : me(req));
        List<JsonObject> list = new ArrayList<>();
        list.add(a);
        return list;
    }

    /** KEY_FLG 0: applies to join (the creator approves it in AC0044); 1: leaves. */
    public String joinActivity(Backend.Req req) {
        JsonObject a = act(req.str("KEY_ACT_NO"));
        String me = me(req);
        JsonObject m = member(s(a, "actNo"), me);
        if ("1".equals(req.str("KEY_FLG"))) {
            if (m == null || me.equals(s(a, "createId"))) {
                throw new Backend.Refused("您未参加该活动。");
            }
            members().remove(m);
            return "已退出该活动。";
        }
        if (m != null) {
            throw new Backend.Refused("您已报名该活动。");
        }
        if (deadline(a).compareTo(now()) <= 0) {
            throw new Backend.Refused("已超过报名截止时间");
        }
        if (full(a)) {
            throw new Backend.Refused("报名人数已满");
        }
        members().add(newMember(req, s(a, "actNo"), "0"));
        return "报名成功，请等待发起人审核。";
    }

    /** The members who have joined (approved), paged. */
    public JsonObject findJoinPeople(Backend.Req req) {
        List<JsonObject> found = new ArrayList<>();
        for (JsonObject m : of(req.str("KEY_ACT_NO"), "1")) {
            JsonObject row = m.deepCopy();
            row.add("enrollDate", m.get("enrollDt"));
            found.add(row);
        }
        return page(req, found, "暂无成员");
    }

    public String createActivity(Backend.Req req) {
        String title = req.str("KEY_ACT_TITLE"), content = req.str("KEY_ACT_CONTENT");
        String deadline = req.str("KEY_ENROLL_DEADLINE_DATE"), begin = req.str("KEY_BEGIN_DATE"), end = req.str("KEY_START_DATE");
        if (title.trim().isEmpty() || content.trim().isEmpty() || deadline.isEmpty() || begin.isEmpty() || end.isEmpty()
                || req.str("KEY_ENROLL_DEADLINE_TIME").isEmpty()) {
            throw new Backend.Refused("请填写活动的标题、内容和日期。");
        }
        if (begin.compareTo(end) > 0 || deadline.compareTo(end) > 0) {
            throw new Backend.Refused("活动日期有误。");
        }
        JsonArray acts = data.getAsJsonArray("acts");
        JsonObject a = new JsonObject();
        a.addProperty("actNo", String.format("A%03d", acts.size() + 1));
        a.addProperty("actTitle", title);
        a.addProperty("actContent", content);
        a.addProperty("createId", me(req));
        a.addProperty("crInSchNm", req.str("KEY_USER_NAME"));
        a.addProperty("deptNm", req.str("KEY_DEPT_NM"));
        a.add("mobileNo", req.user.get("mobilePhoneNo"));
        a.addProperty("createDate", new SimpleDateFormat("yyyy-MM-dd").format(new Date()));
        a.addProperty("beginDate", dash(begin));
        a.addProperty("beginTime", colon(req.str("KEY_BEGIN_TIME")));
        a.addProperty("endDate", dash(end));
        a.addProperty("endTime", colon(req.str("KEY_END_DATE")));
        a.addProperty("enrollDeadlineDate", dash(deadline));
        a.addProperty("enrollDeadlineTime", colon(req.str("KEY_ENROLL_DEADLINE_TIME")));
        a.addProperty("personLimit", req.num("KEY_PERSON_LIMIT", 0));
        a.addProperty("adoptFlg", "1");
        a.addProperty("delFlg", "0");
        a.addProperty("wfEndFlg", "1");
        a.addProperty("wfStatus", "1");
        acts.add(a);
        members().add(newMember(req, s(a, "actNo"), "1"));
        return "活动已发布。";
    }

    /** For the creator: the members who joined (KEY_OTHER_ID true) or who wait for approval (false), paged. */
    public JsonObject getMemberList(Backend.Req req) {
        own(req, act(req.str("KEY_ACT_NO")));
        List<JsonObject> found = of(req.str("KEY_ACT_NO"), "true".equals(req.str("KEY_OTHER_ID")) ? "1" : "0");
        return page(req, found, "true".equals(req.str("KEY_OTHER_ID")) ? "暂无已加入的成员" : "暂无待审核的成员");
    }

    /** For the creator: KEY_OTHER_ID 01 approves an application, 02 refuses it, 03 removes a member. */
    public String doMemberManager(Backend.Req req) {
        JsonObject a = act(req.str("KEY_ACT_NO"));
        own(req, a);
        String op = req.str("KEY_OTHER_ID");
        JsonObject m = member(s(a, "actNo"), req.str("KEY_IN_SCH_ID"));
        if (m == null || m.get("inSchId").getAsString().equals(s(a, "createId"))
                || !s(m, "approvalFlg").equals(op.equals("03") ? "1" : "0")) {
            throw new Backend.Refused("该成员不可操作。");
        }
        if (op.equals("01")) {
            if (full(a)) {
                throw new Backend.Refused("报名人数已满");
            }
            m.addProperty("approvalFlg", "1");
            return "已同意该成员加入。";
        }
        members().remove(m);
        return op.equals("02") ? "已拒绝该成员的申请。" : "已将该成员移出。";
    }

    /** For the creator: deletes the activity, or closes it once approved; either way it leaves the list. */
    public String deleteAct(Backend.Req req) {
        JsonObject a = act(req.str("KEY_ACT_NO"));
        own(req, a);
        a.addProperty("delFlg", "1");
        return "1".equals(s(a, "adoptFlg")) ? "活动已关闭。" : "活动已删除。";
    }

    private JsonObject page(Backend.Req req, List<JsonObject> found, String noData) {
        int pages = (found.size() + PAGE_SIZE - 1) / PAGE_SIZE;
        int no = Math.max(1, req.num("current_page_no", 1));
        JsonArray rows = new JsonArray();
        for (int i = (no - 1) * PAGE_SIZE; i < Math.min(found.size(), no * PAGE_SIZE); i++) {
            rows.add(found.get(i));
        }
        JsonObject paging = new JsonObject();
        paging.addProperty("totalPageNo", pages);
        paging.addProperty("noData", found.isEmpty() ? noData : "");
        paging.add("detailDtoList", rows);
        return paging;
    }

    private JsonObject act(String actNo) {
        for (JsonElement e : data.getAsJsonArray("acts")) {
            if (s(e.getAsJsonObject(), "actNo").equals(actNo) && "0".equals(s(e.getAsJsonObject(), "delFlg"))) {
                return e.getAsJsonObject();
            }
        }
        throw new Backend.Refused("该活动不存在或已被删除。");
    }

    private void own(Backend.Req req, JsonObject a) {
        if (!me(req).equals(s(a, "createId"))) {
            throw new Backend.Refused("只有活动发起人可以进行此操作。");
        }
    }

    private boolean full(JsonObject a) {
        int limit = a.get("personLimit").getAsInt();
        return limit > 0 && count(s(a, "actNo")) >= limit;
    }

    private JsonArray members() {
        return data.getAsJsonArray("members");
    }

    private List<JsonObject> of(String actNo, String approvalFlg) {
        List<JsonObject> found = new ArrayList<>();
        for (JsonElement e : members()) {
            JsonObject m = e.getAsJsonObject();
            if (s(m, "actNo").equals(actNo) && s(m, "approvalFlg").equals(approvalFlg)) {
                found.add(m);
            }
        }
        return found;
    }

    private int count(String actNo) {
        return of(actNo, "1").size();
    }

    private JsonObject member(String actNo, String inSchId) {
        for (JsonElement e : members()) {
            JsonObject m = e.getAsJsonObject();
            if (s(m, "actNo").equals(actNo) && s(m, "inSchId").equals(inSchId)) {
                return m;
            }
        }
        return null;
    }

    private JsonObject newMember(Backend.Req req, String actNo, String approvalFlg) {
        JsonObject m = new JsonObject();
        m.addProperty("actNo", actNo);
        m.addProperty("inSchId", me(req));
        m.addProperty("userNm", req.str("KEY_USER_NAME"));
        m.addProperty("deptNm", req.str("KEY_DEPT_NM"));
        m.addProperty("majorNm", req.str("KEY_MAJOR_NM"));
        m.addProperty("classNm", req.str("KEY_CLASS_NM"));
        m.add("photoPathS", req.user.get("photoPathS"));
        m.addProperty("enrollDt", new SimpleDateFormat("yyyy-MM-dd").format(new Date()));
        m.addProperty("approvalFlg", approvalFlg);
        return m;
    }

    private static String me(Backend.Req req) {
        return req.user.get("inSchId").getAsString();
    }

    private static String deadline(JsonObject a) {
        return ymd(s(a, "enrollDeadlineDate")) + s(a, "enrollDeadlineTime").replace(":", "");
    }

    private static String now() {
        return new SimpleDateFormat("yyyyMMddHHmm").format(new Date());
    }

    private static String ymd(String date) {
        return date.replace("-", "");
    }

    private static String dash(String ymd) {
        return ymd.substring(0, 4) + "-" + ymd.substring(4, 6) + "-" + ymd.substring(6, 8);
    }

    private static String colon(String hhmm) {
        return hhmm.length() < 4 ? "" : hhmm.substring(0, 2) + ":" + hhmm.substring(2, 4);
    }

    private static String s(JsonObject o, String key) {
        JsonElement e = o.get(key);
        return e == null || e.isJsonNull() ? "" : e.getAsString();
    }
}
