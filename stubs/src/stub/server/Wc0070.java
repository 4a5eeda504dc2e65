/* Part of the stand-in server (see Backend): wc0070, the resource library, its comments, likes, collections and uploads. */
package stub.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.Date;
import java.util.List;
import java.util.function.Predicate;

public class Wc0070 {
    private static final int PAGE_SIZE = 5;
    private final Backend backend;
    private final JsonObject data;

    public Wc0070(Backend backend) {
        this.backend = backend;
        this.data = backend.data("wc0070");
    }

    /** The list, filtered by major, course, type, source and word, sorted by orderBy (newest first), by pages. */
    public JsonObject getResInfo(Backend.Req req) {
        String major = req.str("majorId"), course = req.str("courseId"), type = req.str("resTypeId");
        String from = req.str("resFrom"), word = req.str("searchContent");
        String order = req.str("orderBy").isEmpty() ? "createDt" : req.str("orderBy");
        List<JsonObject> rows = resources(r -> (major.isEmpty() || r.getAsJsonArray("majorIds").contains(new JsonPrimitive(major)))
                && (course.isEmpty() || course.equals(r.get("courseId").getAsString()))
                && (type.isEmpty() || type.equals(r.get("resTypeId").getAsString()))
                && (from.isEmpty() || from.equals(r.get("from").getAsString()))
                && (word.isEmpty() || r.get("resTitle").getAsString().contains(word)
                        || (r.get("inSchNm").getAsString() + r.get("cmpNm").getAsString()).contains(word)));
        Comparator<JsonObject> c = order.equals("createDt")
                ? Comparator.comparing(r -> r.get("createDt").getAsString())
                : Comparator.comparingInt(r -> order.equals("discussCount") ? discusses(r.get("resId").getAsString()).size()
                        : r.get(order).getAsInt());
        rows.sort(c.reversed());
        return page(req, rows, "暂无资源");
    }

    public JsonArray getSchMajors(Backend.Req req) {
        return withAll(data.getAsJsonArray("majors"), "majorId", "majorNm");
    }

    public JsonArray getResCourse(Backend.Req req) {
        return withAll(data.getAsJsonArray("courses"), "courseId", "courseNm");
    }

    /** One resource for AC0071, counted as viewed, with the user's like and collection flags. */
    public JsonObject getResDetailAndIntroduce(Backend.Req req) {
        JsonObject r = res(req);
        r.addProperty("viewTimes", r.get("viewTimes").getAsInt() + 1);
        JsonObject dto = r.deepCopy();
        dto.addProperty("praiseFlg", flag(r, "praisedBy", req.user));
        dto.addProperty("collectFlg", flag(r, "collectedBy", req.user));
        dto.addProperty("mobileSavePath", r.get("savePath").getAsString());
        dto.addProperty("fileName", new File(r.get("savePath").getAsString()).getName());
        return dto;
    }

    /** Likes the resource, or takes the like back; answers 1 liked, 0 not. */
    public JsonPrimitive agree(Backend.Req req) {
        return new JsonPrimitive(toggle(res(req), "praisedBy", "praiseTimes", req.user));
    }

    /** Collects the resource (it shows in My collections, wc0080), or takes it back; answers 1 collected, 0 not. */
    public JsonPrimitive favorite(Backend.Req req) {
        JsonObject r = res(req);
        String flg = toggle(r, "collectedBy", "collectTimes", req.user);
        Wc0080 collections = new Wc0080(backend);
        if (flg.equals("1")) {
            collections.addCollection(req.user, "1", r.get("resId").getAsString(), r.get("resTitle").getAsString());
        } else {
            collections.removeCollection(req.user, "1", r.get("resId").getAsString());
        }
        return new JsonPrimitive(flg);
    }

    /** Counts a download; answers 0 (counted). */
    public JsonPrimitive download(Backend.Req req) {
        JsonObject r = res(req);
        if (r.get("dlFlg").getAsString().equals("0")) {
            throw new Backend.Refused("该资源不允许下载");
        }
        r.addProperty("dlTimes", r.get("dlTimes").getAsInt() + 1);
        return new JsonPrimitive(0);
    }

    public JsonPrimitive getShareResUrl(Backend.Req req) {
        return new JsonPrimitive(backend.url() + "/share/res.html?resId=" + res(req).get("resId").getAsString());
    }

    public JsonObject getDiscussInfo(Backend.Req req) {
        List<JsonObject> rows = new ArrayList<>();
        for (JsonObject d : discusses(req.str("resId"))) {
            JsonObject dto = d.deepCopy();
            dto.remove("agreedBy");
            dto.remove("replies");
            dto.addProperty("agreeCount", String.valueOf(d.getAsJsonArray("agreedBy").size()));
            dto.addProperty("replyCount", String.valueOf(d.getAsJsonArray("replies").size()));
            rows.add(0, dto);
        }
        return page(req, rows, "暂无评论");
    }

    /** Likes a comment, or takes the like back; answers 1 liked, 0 not. */
    public JsonPrimitive discussAgree(Backend.Req req) {
        JsonArray by = discuss(req.str("discussId")).getAsJsonArray("agreedBy");
        JsonElement me = req.user.get("userId");
        if (by.remove(me)) {
            return new JsonPrimitive("0");
        }
        by.add(me);
        return new JsonPrimitive("1");
    }

    /** replyType 1: a comment on resId; 2: a reply to discussId. */
    public String reply(Backend.Req req) {
        if (req.str("replyComment").trim().isEmpty()) {
            throw new Backend.Refused("内容不能为空");
        }
        String now = new SimpleDateFormat("yyyy-MM-dd HH:mm").format(new Date());
        if (req.str("replyType").equals("1")) {
            JsonObject r = res(req);
            if (r.get("discussFlg").getAsString().equals("0")) {
                throw new Backend.Refused("该资源不允许评论");
            }
            JsonObject d = new JsonObject();
            d.addProperty("discussId", "D" + System.nanoTime());
            d.add("resId", r.get("resId"));
            d.add("name", req.user.get("name"));
            d.addProperty("createDt", now);
            d.addProperty("comment", req.str("replyComment"));
            d.add("agreedBy", new JsonArray());
            d.add("replies", new JsonArray());
            data.getAsJsonArray("discusses").add(d);
            return "评论成功";
        }
        JsonObject reply = new JsonObject();
        reply.add("name", req.user.get("name"));
        reply.addProperty("createDt", now);
        reply.addProperty("replyComment", req.str("replyComment"));
        discuss(req.str("discussId")).getAsJsonArray("replies").add(reply);
        return "回复成功";
    }

    public JsonObject getReplyInfo(Backend.Req req) {
        List<JsonObject> rows = new ArrayList<>();
        for (JsonElement e : discuss(req.str("discussId")).getAsJsonArray("replies")) {
            rows.add(e.getAsJsonObject());
        }
        return page(req, rows, "暂无回复");
    }

    /** The other resources of the same uploader (uploaderId) or company (cmpId). */
    public JsonObject getRelativeRes(Backend.Req req) {
        String uploader = req.str("uploaderId"), cmp = req.str("cmpId");
        List<JsonObject> rows = resources(r -> !uploader.isEmpty() && uploader.equals(r.get("inSchId").getAsString())
                || !cmp.isEmpty() && cmp.equals(r.get("cmpId").getAsString()));
        return page(req, rows, "暂无相关资源");
    }

    public JsonObject getUploadPreparedInfo(Backend.Req req) {
        JsonObject dto = new JsonObject();
        dto.add("majorList", withAll(data.getAsJsonArray("majors"), "majorId", "majorNm"));
        dto.add("courseList", data.getAsJsonArray("courses"));
        dto.add("resFromList", data.getAsJsonArray("resFromList"));
        dto.add("ulMaxFileSize", req.user.get("ulMaxFileSize"));
        dto.add("ulMaxImgSize", req.user.get("ulMaxImgSize"));
        return dto;
    }

    /** Stores an uploaded resource; its file is already at tempFilePath (from /UploadServlet). */
    public String uploadRes(Backend.Req req) {
        if (req.str("resTitle").trim().isEmpty()) {
            throw new Backend.Refused("请输入资源标题");
        }
        if (req.str("tempFilePath").isEmpty() || !new File(backend.fileDir(), req.str("tempFilePath")).isFile()) {
            throw new Backend.Refused("请选择上传的文件");
        }
        JsonObject r = new JsonObject();
        r.addProperty("resId", "R" + System.nanoTime());
        for (String k : new String[] {"resTitle", "resExplain", "resTypeId", "resSize", "resFromExplain"}) {
            r.addProperty(k, req.str(k));
        }
        r.addProperty("savePath", req.str("tempFilePath"));
        r.addProperty("resThumbRelativeUrl", "");
        JsonElement majors = JsonParser.parseString(req.str("majorId").isEmpty() ? "null" : req.str("majorId"));
        r.add("majorIds", majors);
        if (!majors.isJsonArray()) { // null: all majors
            JsonArray all = new JsonArray();
            for (JsonElement m : data.getAsJsonArray("majors")) {
                all.add(m.getAsJsonObject().get("majorId"));
            }
            r.add("majorIds", all);
        }
        r.addProperty("courseId", "");
        r.addProperty("from", "fromSch");
        r.addProperty("resFromCd", req.str("resFrom"));
        r.add("inSchId", req.user.get("inSchId"));
        r.add("inSchNm", req.user.get("name"));
        r.add("identityCtg", req.user.get("identity"));
        r.add("uploaderProfile", req.user.get("profile"));
        r.addProperty("cmpId", "");
        r.addProperty("cmpNm", "");
        for (String k : new String[] {"praiseTimes", "collectTimes", "viewTimes", "dlTimes"}) {
            r.addProperty(k, 0);
        }
        r.addProperty("openFlg", req.str("openFlg"));
        r.addProperty("discussFlg", req.str("discussFlg"));
        r.addProperty("dlFlg", req.str("downloadFlg"));
        r.addProperty("createDt", new SimpleDateFormat("yyyyMMddHHmmss").format(new Date()));
        data.getAsJsonArray("resources").add(r);
        return "上传成功";
    }

    private List<JsonObject> resources(Predicate<JsonObject> p) {
        List<JsonObject> rows = new ArrayList<>();
        for (JsonElement e : data.getAsJsonArray("resources")) {
            if (p.test(e.getAsJsonObject())) {
                rows.add(e.getAsJsonObject());
            }
        }
        return rows;
    }

    private JsonObject res(Backend.Req req) {
        List<JsonObject> rows = resources(r -> r.get("resId").getAsString().equals(req.str("resId")));
        if (rows.isEmpty() && new Wc0090(backend).res(req.str("resId")) != null) {
            return new Wc0090(backend).res(req.str("resId"));
        }
        if (rows.isEmpty()) {
            throw new Backend.Refused("该资源已不存在");
        }
        return rows.get(0);
    }

    private List<JsonObject> discusses(String resId) {
        List<JsonObject> rows = new ArrayList<>();
        for (JsonElement e : data.getAsJsonArray("discusses")) {
            if (e.getAsJsonObject().get("resId").getAsString().equals(resId)) {
                rows.add(e.getAsJsonObject());
            }
        }
        return rows;
    }

    private JsonObject discuss(String discussId) {
        for (JsonElement e : data.getAsJsonArray("discusses")) {
            if (e.getAsJsonObject().get("discussId").getAsString().equals(discussId)) {
                return e.getAsJsonObject();
            }
        }
        return new Wc0090(backend).discussion(discussId);
    }

    private static String flag(JsonObject r, String list, JsonObject user) {
        return r.has(list) && r.getAsJsonArray(list).contains(user.get("userId")) ? "1" : "0";
    }

    private static String toggle(JsonObject r, String list, String count, JsonObject user) {
        if (!r.has(list)) {
            r.add(list, new JsonArray());
        }
        boolean had = r.getAsJsonArray(list).remove(user.get("userId"));
        if (!had) {
            r.getAsJsonArray(list).add(user.get("userId"));
        }
        r.addProperty(count, r.get(count).getAsInt() + (had ? -1 : 1));
        return had ? "0" : "1";
    }

    /** The list with "全部" (no id) first, as the choosers show it. */
    private static JsonArray withAll(JsonArray list, String id, String nm) {
        JsonArray all = new JsonArray();
        JsonObject first = new JsonObject();
        first.addProperty(id, "");
        first.addProperty(nm, "全部");
        all.add(first);
        all.addAll(list);
        return all;
    }

    /** One page (current_page_no from 1) of the rows, with the count of pages; noData when there are none. */
    private JsonObject page(Backend.Req req, List<JsonObject> rows, String noData) {
        int page = Math.max(1, req.num("current_page_no", 1));
        JsonArray list = new JsonArray();
        for (int i = (page - 1) * PAGE_SIZE; i < Math.min(rows.size(), page * PAGE_SIZE); i++) {
            JsonObject dto = rows.get(i).deepCopy();
            if (dto.has("resTitle")) {
                dto.add("resFileTypeId", dto.get("resTypeId"));
                dto.addProperty("discussTimes", String.valueOf(discusses(dto.get("resId").getAsString()).size()));
            }
            list.add(dto);
        }
        JsonObject res = new JsonObject();
        res.addProperty("totalPageNo", (rows.size() + PAGE_SIZE - 1) / PAGE_SIZE);
        res.add("detailDtoList", list);
        if (rows.isEmpty()) {
            res.addProperty("noData", noData);
        }
        return res;
    }
}
