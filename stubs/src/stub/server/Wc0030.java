/* Part of the stand-in server (see Backend): wc0030, the circles, their posts, replies and members. */
package stub.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class Wc0030 {
    private final JsonObject data;
    /** the circle whose members each creator listed last: doMemberManager names only the member */
    private final Map<String, JsonObject> managed = new HashMap<>();

    public Wc0030(Backend backend) {
        this.data = backend.data("wc0030");
    }

    public JsonObject findCircleChat(Backend.Req req) {
        return screeningCircle(req);
    }

    /** Search by title word, type (1 created, 2 joined, 3 not in), status (1 open, 2 applying, 3 closed), order. */
    public JsonObject screeningCircle(Backend.Req req) {
        String me = id(req.user);
        List<JsonObject> found = new ArrayList<>();
        for (JsonElement e : data.getAsJsonArray("circles")) {
            JsonObject c = e.getAsJsonObject();
            boolean created = me.equals(s(c, "createId"));
            boolean joined = !created && member(c, me, "1") != null;
            String status = "1".equals(s(c, "delFlg")) ? "3" : "1".equals(s(c, "adoptFlg")) ? "1" : "2";
            String type = req.str("KEY_FILTER_TYPE");
            if (s(c, "title").contains(req.str("KEY_TITLE"))
                    && (type.isEmpty() || type.equals(created ? "1" : joined ? "2" : "3"))
                    && (req.str("KEY_FILTER_STATUS").isEmpty() || req.str("KEY_FILTER_STATUS").equals(status))) {
                JsonObject dto = brief(c);
                dto.addProperty("enrollPersonCnt", String.valueOf(count(c)));
                found.add(dto);
            }
        }
        found.sort("2".equals(req.str("KEY_ORDER_TYPE"))
                ? Comparator.comparing((JsonObject o) -> Integer.parseInt(s(o, "enrollPersonCnt"))).reversed()
                : Comparator.comparing((JsonObject o) -> s(o, "createDate") + s(o, "circleId")).reversed());
        return page(found, req, "暂无圈子");
    }

    /** The circle as a one-element list, with the user's membership (inSchId) and its latest post. */
    public JsonArray findCircleDetailed(Backend.Req req) {
        JsonObject c = circle(req);
        JsonObject dto = brief(c);
        dto.addProperty("description", s(c, "description"));
        dto.addProperty("crateDate", s(c, "createDate"));
        boolean in = id(req.user).equals(s(c, "createId")) || member(c, id(req.user), "1") != null;
        dto.addProperty("inSchId", in ? id(req.user) : "");
        JsonArray posts = c.getAsJsonArray("posts");
        dto.addProperty("respTimes", String.valueOf(posts.size()));
        if (posts.size() > 0) {
            JsonObject p = posts.get(posts.size() - 1).getAsJsonObject();
            dto.addProperty("tcrInSchId", s(p, "inSchId"));
            dto.addProperty("tcrUserName", s(p, "userName"));
            dto.addProperty("respContent", s(p, "respContent"));
            dto.addProperty("respCreateDt", s(p, "respCreateDt"));
            dto.addProperty("tcrrCont", String.valueOf(p.getAsJsonArray("replies").size()));
            dto.addProperty("revGoodTimes", String.valueOf(p.getAsJsonArray("upvotes").size()));
            dto.addProperty("photoPathS", "");
        }
        JsonArray list = new JsonArray();
        list.add(dto);
        return list;
    }

    /** KEY_OTHER_ID "Out": asks to join (the creator accepts); "Join": leaves the circle. */
    public JsonPrimitive joinInCircle(Backend.Req req) {
        JsonObject c = open(circle(req));
        String me = id(req.user);
        JsonObject m = member(c, me, null);
        if ("Join".equals(req.str("KEY_OTHER_ID"))) {
            if (m != null) {
                c.getAsJsonArray("members").remove(m);
            }
            return new JsonPrimitive("Out");
        }
        if (m != null) {
            throw new Backend.Refused("1".equals(s(m, "approvalFlg")) ? "已加入该圈子。" : "已申请加入该圈子，请等待审核。");
        }
        m = new JsonObject();
        m.addProperty("inSchId", me);
        m.addProperty("userNm", req.str("KEY_USER_NAME"));
        m.addProperty("deptNm", s(req.user, "deptNm"));
        m.addProperty("majorNm", s(req.user, "majorNm"));
        m.addProperty("enrollDt", today());
        m.addProperty("approvalFlg", "0");
        c.getAsJsonArray("members").add(m);
        req.message = "申请成功，请等待圈子创建者审核。";
        return new JsonPrimitive("Apply");
    }

    /** The creator closes the circle: it stays in the list as closed. */
    public JsonObject deleteCircle(Backend.Req req) {
        JsonObject c = mine(req);
        c.addProperty("delFlg", "1");
        return new JsonObject();
    }

    /** A new circle waits for the school's approval (adoptFlg 0); its creator is its first member. */
    public JsonObject createCircle(Backend.Req req) {
        if (req.str("KEY_TITLE").trim().isEmpty() || req.str("KEY_DESCRIPTION").trim().isEmpty()) {
            throw new Backend.Refused("圈子名称和圈子描述不能为空");
        }
        JsonObject c = new JsonObject();
        int n = data.get("nextId").getAsInt();
        data.addProperty("nextId", n + 1);
        c.addProperty("circleId", "C" + n);
        c.addProperty("title", req.str("KEY_TITLE"));
        c.addProperty("description", req.str("KEY_DESCRIPTION"));
        c.addProperty("createId", id(req.user));
        c.addProperty("createName", req.str("KEY_USER_NAME"));
        c.addProperty("createDate", today());
        c.addProperty("adoptFlg", "0");
        c.addProperty("delFlg", "0");
        JsonObject m = new JsonObject();
        m.addProperty("inSchId", id(req.user));
        m.addProperty("userNm", req.str("KEY_USER_NAME"));
        m.addProperty("deptNm", req.str("KEY_DEPT_NM"));
        m.addProperty("majorNm", req.str("KEY_MAJOR_NM"));
        m.addProperty("enrollDt", today());
        m.addProperty("approvalFlg", "1");
        JsonArray members = new JsonArray();
        members.add(m);
        c.add("members", members);
        c.add("posts", new JsonArray());
        data.getAsJsonArray("circles").add(c);
        return new JsonObject();
    }

    /** The posts, newest first; each row carries the circle's flags, and one empty row stands for none. */
    public JsonObject findShowAll(Backend.Req req) {
        JsonObject c = circle(req);
        List<JsonObject> rows = new ArrayList<>();
        JsonArray posts = c.getAsJsonArray("posts");
        for (int i = posts.size() - 1; i >= 0; i--) {
            JsonObject p = posts.get(i).getAsJsonObject();
            JsonObject dto = flags(c);
            dto.addProperty("respId", s(p, "respId"));
            dto.addProperty("tcrUserName", s(p, "userName"));
            dto.addProperty("respContent", s(p, "respContent"));
            dto.addProperty("respCreateDt", s(p, "respCreateDt"));
            dto.addProperty("revGoodTimes", String.valueOf(p.getAsJsonArray("upvotes").size()));
            dto.addProperty("tcrrCont", String.valueOf(p.getAsJsonArray("replies").size()));
            dto.addProperty("myPraise", p.getAsJsonArray("upvotes").contains(new JsonPrimitive(id(req.user))) ? "1" : "0");
            dto.addProperty("photoPathS", "");
            rows.add(dto);
        }
        JsonObject result = page(rows, req, "暂无帖子");
        if (rows.isEmpty()) {
            JsonObject none = flags(c);
            none.addProperty("respId", "");
            result.getAsJsonArray("detailDtoList").add(none);
        }
        return result;
    }

    /** Upvotes a post, or takes the upvote back: answers "1" when it is now upvoted. */
    public JsonPrimitive clickUpvote(Backend.Req req) {
        JsonArray upvotes = post(open(circle(req)), req).getAsJsonArray("upvotes");
        JsonPrimitive me = new JsonPrimitive(id(req.user));
        if (upvotes.remove(me)) {
            return new JsonPrimitive("0");
        }
        upvotes.add(me);
        return new JsonPrimitive("1");
    }

    /** KEY_KBN 01: a new post in the circle; 02: a reply to the post KEY_RESP_ID. Members only. */
    public JsonObject insertTeacherCircle(Backend.Req req) {
        JsonObject c = open(circle(req));
        String me = id(req.user);
        if (!me.equals(s(c, "createId")) && member(c, me, "1") == null) {
            throw new Backend.Refused("请先加入该圈子");
        }
        if (req.str("KEY_RESP_CONTENT").trim().isEmpty()) {
            throw new Backend.Refused("评论内容不能为空");
        }
        JsonObject item = new JsonObject();
        item.addProperty("inSchId", me);
        item.addProperty("userName", req.str("KEY_USER_NAME"));
        if ("02".equals(req.str("KEY_KBN"))) {
            item.addProperty("replyContent", req.str("KEY_RESP_CONTENT"));
            item.addProperty("createDt", today());
            post(c, req).getAsJsonArray("replies").add(item);
        } else {
            int n = data.get("nextId").getAsInt();
            data.addProperty("nextId", n + 1);
            item.addProperty("respId", "P" + n);
            item.addProperty("respContent", req.str("KEY_RESP_CONTENT"));
            item.addProperty("respCreateDt", today());
            item.add("upvotes", new JsonArray());
            item.add("replies", new JsonArray());
            c.getAsJsonArray("posts").add(item);
        }
        return new JsonObject();
    }

    /** The replies to one post, oldest first. */
    public JsonObject findCircleRelp(Backend.Req req) {
        List<JsonObject> rows = new ArrayList<>();
        for (JsonElement e : post(circle(req), req).getAsJsonArray("replies")) {
            JsonObject r = e.getAsJsonObject();
            JsonObject dto = new JsonObject();
            dto.addProperty("userName", s(r, "userName"));
            dto.addProperty("replyContent", s(r, "replyContent"));
            dto.addProperty("tcrrCreateDt", s(r, "createDt"));
            dto.addProperty("photoPathS", "");
            rows.add(dto);
        }
        return page(rows, req, "暂无回复");
    }

    /** For the creator: KEY_OTHER_ID "true" the members, "false" those waiting for approval. */
    public JsonObject getMemberList(Backend.Req req) {
        JsonObject c = mine(req);
        managed.put(id(req.user), c);
        boolean joined = "true".equals(req.str("KEY_OTHER_ID"));
        List<JsonObject> rows = new ArrayList<>();
        for (JsonElement e : c.getAsJsonArray("members")) {
            if (joined == "1".equals(s(e.getAsJsonObject(), "approvalFlg"))) {
                JsonObject m = e.getAsJsonObject().deepCopy();
                m.addProperty("photoPathS", "");
                rows.add(m);
            }
        }
        return page(rows, req, joined ? "暂无已加入的成员" : "暂无待审核的成员");
    }

    /** KEY_OTHER_ID 01 accepts, 02 refuses an application, 03 removes a member, in the circle listed last. */
    public JsonObject doMemberManager(Backend.Req req) {
        JsonObject c = managed.get(id(req.user));
        JsonObject m = c == null ? null : member(c, req.str("KEY_USER_ID"), null);
        if (m == null || s(c, "createId").equals(s(m, "inSchId"))) {
            throw new Backend.Refused("该成员不存在");
        }
        if ("01".equals(req.str("KEY_OTHER_ID"))) {
            m.addProperty("approvalFlg", "1");
        } else {
            c.getAsJsonArray("members").remove(m);
        }
        return new JsonObject();
    }

    private JsonObject page(List<JsonObject> rows, Backend.Req req, String noData) {
        int size = data.get("pageSize").getAsInt();
        int pageNo = Math.max(1, req.num("current_page_no", 1));
        JsonArray list = new JsonArray();
        for (int i = (pageNo - 1) * size; i < Math.min(rows.size(), pageNo * size); i++) {
            list.add(rows.get(i));
        }
        JsonObject result = new JsonObject();
        result.addProperty("totalPageNo", (rows.size() + size - 1) / size);
        result.addProperty("noData", noData);
        result.add("detailDtoList", list);
        return result;
    }

    private JsonObject circle(Backend.Req req) {
        for (JsonElement e : data.getAsJsonArray("circles")) {
            if (s(e.getAsJsonObject(), "circleId").equals(req.str("KEY_CIRCLE_ID"))) {
                return e.getAsJsonObject();
            }
        }
        throw new Backend.Refused("该圈子不存在");
    }

    private JsonObject mine(Backend.Req req) {
        JsonObject c = circle(req);
        if (!id(req.user).equals(s(c, "createId"))) {
            throw new Backend.Refused("只有圈子的创建者可以操作");
        }
        return c;
    }

    private static JsonObject open(JsonObject c) {
        if (!"0".equals(s(c, "delFlg")) || !"1".equals(s(c, "adoptFlg"))) {
            throw new Backend.Refused("该圈子已被删除或关闭");
        }
        return c;
    }

    private static JsonObject post(JsonObject c, Backend.Req req) {
        for (JsonElement e : c.getAsJsonArray("posts")) {
            if (s(e.getAsJsonObject(), "respId").equals(req.str("KEY_RESP_ID"))) {
                return e.getAsJsonObject();
            }
        }
        throw new Backend.Refused("该帖子不存在");
    }

    /** The member with that id (and approvalFlg, unless null), or null. */
    private static JsonObject member(JsonObject c, String inSchId, String approvalFlg) {
        for (JsonElement e : c.getAsJsonArray("members")) {
            JsonObject m = e.getAsJsonObject();
            if (s(m, "inSchId").equals(inSchId) && (approvalFlg == null || approvalFlg.equals(s(m, "approvalFlg")))) {
                return m;
            }
        }
        return null;
    }

    private static int count(JsonObject c) {
        int n = 0;
        for (JsonElement e : c.getAsJsonArray("members")) {
            n += "1".equals(s(e.getAsJsonObject(), "approvalFlg")) ? 1 : 0;
        }
        return n;
    }

    private static JsonObject brief(JsonObject c) {
        JsonObject dto = flags(c);
        for (String k : new String[] {"circleId", "title", "createId", "createName", "createDate"}) {
            dto.addProperty(k, s(c, k));
        }
        return dto;
    }

    private static JsonObject flags(JsonObject c) {
        JsonObject dto = new JsonObject();
        dto.addProperty("adoptFlg", s(c, "adoptFlg"));
        dto.addProperty("delFlg", s(c, "delFlg"));
        return dto;
    }

    private static String id(JsonObject user) {
        return s(user, "inSchId");
    }

    private static String s(JsonObject o, String key) {
        JsonElement e = o.get(key);
        return e == null || e.isJsonNull() ? "" : e.getAsString();
    }

    private static String today() {
        return new SimpleDateFormat("yyyy/MM/dd").format(new Date());
    }
}
