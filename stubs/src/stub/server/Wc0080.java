/* Part of the stand-in server (see Backend): wc0080, about us, feedback and the user's collections. */
package stub.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class Wc0080 {
    private static final int PAGE_SIZE = 10;
    private final Backend backend;
    private final JsonObject data;

    public Wc0080(Backend backend) {
        this.backend = backend;
        this.data = backend.data("wc0080");
    }

    /** aboutFlg 1: about us, 2: the user agreement. */
    @Open
    public JsonElement aboutUs(Backend.Req req) {
        return data.getAsJsonObject("about").get(req.str("aboutFlg"));
    }

    public String feedback(Backend.Req req) {
        if (req.str("feedbackWords").trim().isEmpty() || req.str("contract").trim().isEmpty()) {
            throw new Backend.Refused("反馈内容和联系方式不能为空");
        }
        JsonObject f = new JsonObject();
        f.add("inSchId", req.user.get("inSchId"));
        f.addProperty("feedbackWords", req.str("feedbackWords"));
        f.addProperty("contract", req.str("contract"));
        f.addProperty("createDt", new SimpleDateFormat("yyyy-MM-dd HH:mm").format(new Date()));
        data.getAsJsonArray("feedbacks").add(f);
        return "感谢您的反馈！";
    }

    /** The user's collections, newest first, by pages of 10 (current_page_no from 1). */
    public JsonObject getMyCollectList(Backend.Req req) {
        List<JsonObject> mine = mine(req.user);
        mine.sort((a, b) -> b.get("collectDate").getAsString().compareTo(a.get("collectDate").getAsString()));
        int page = Math.max(1, req.num("current_page_no", 1));
        JsonArray rows = new JsonArray();
        for (int i = (page - 1) * PAGE_SIZE; i < Math.min(mine.size(), page * PAGE_SIZE); i++) {
            rows.add(mine.get(i));
        }
        JsonObject res = new JsonObject();
        res.addProperty("totalPageNo", (mine.size() + PAGE_SIZE - 1) / PAGE_SIZE);
        res.add("detailDtoList", rows);
        res.addProperty("noData", "暂无收藏");
        return res;
    }

    public String deleteMyColl(Backend.Req req) {
        if (!removeCollection(req.user, req.str("type"), req.str("id"))) {
            throw new Backend.Refused("该收藏已不存在");
        }
        uncollect(req.user, req.str("type"), req.str("id"));
        return "删除成功";
    }

    public String deleteAllMyColl(Backend.Req req) {
        for (JsonObject c : mine(req.user)) {
            data.getAsJsonArray("collections").remove(c);
            uncollect(req.user, c.get("collectType").getAsString(), c.get("id").getAsString());
        }
        return "已全部删除";
    }

    /** A resource (wc0070) keeps who collected it; courses and jobs read it from the collections. */
    private void uncollect(JsonObject user, String collectType, String id) {
        if (!"1".equals(collectType)) {
            return;
        }
        for (JsonElement e : backend.data("wc0070").getAsJsonArray("resources")) {
            JsonObject r = e.getAsJsonObject();
            if (r.get("resId").getAsString().equals(id)
                    && r.has("collectedBy") && r.getAsJsonArray("collectedBy").remove(user.get("userId"))) {
                r.addProperty("collectTimes", r.get("collectTimes").getAsInt() - 1);
            }
        }
    }

    /**
     * For the other areas' servers (resource library wc0070, course centre wc0090, jobs ws0030):
     * {@code new Wc0080(backend).addCollection(req.user, "1", resId, resTitle)}.
     * collectType: 1 resource, 2 job, 3 course. Once per user, type and id; answers the entry,
     * to which a job adds cmpId, cmpNm, releaseDate and endDate (yyyyMMdd).
     */
    public JsonObject addCollection(JsonObject user, String collectType, String id, String name) {
        for (JsonObject c : mine(user)) {
            if (c.get("collectType").getAsString().equals(collectType) && c.get("id").getAsString().equals(id)) {
                return c;
            }
        }
        JsonObject c = new JsonObject();
        c.add("schId", user.get("schId"));
        c.add("inSchId", user.get("inSchId"));
        c.addProperty("collectType", collectType);
        c.addProperty("id", id);
        c.addProperty("name", name);
        c.addProperty("collectDate", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date()));
        data.getAsJsonArray("collections").add(c);
        return c;
    }

    /** Takes a collection back (also for the other areas' servers); answers whether there was one. */
    public boolean removeCollection(JsonObject user, String collectType, String id) {
        for (JsonObject c : mine(user)) {
            if (c.get("collectType").getAsString().equals(collectType) && c.get("id").getAsString().equals(id)) {
                return data.getAsJsonArray("collections").remove(c);
            }
        }
        return false;
    }

    private List<JsonObject> mine(JsonObject user) {
        List<JsonObject> mine = new ArrayList<>();
        for (JsonElement e : data.getAsJsonArray("collections")) {
            JsonObject c = e.getAsJsonObject();
            if (c.get("schId").equals(user.get("schId")) && c.get("inSchId").equals(user.get("inSchId"))) {
                mine.add(c);
            }
        }
        return mine;
    }
}
