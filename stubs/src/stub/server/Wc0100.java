/* Part of the stand-in server (see Backend): wc0100, questionnaires for the user's department, major and class, and their replies. */
package stub.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class Wc0100 {
    private static final int PAGE_SIZE = 3;
    private final JsonObject data;

    public Wc0100(Backend backend) {
        this.data = backend.data("wc0100");
    }

    public JsonObject allQueInfo(Backend.Req req) {
        return page(req, null);
    }

    public JsonObject joinedQueInfo(Backend.Req req) {
        return page(req, true);
    }

    public JsonObject notJoinedQueInfo(Backend.Req req) {
        return page(req, false);
    }

    /** The questionnaire's head, as a list of one. */
    public JsonArray findQueInfo(Backend.Req req) {
        JsonArray res = new JsonArray();
        res.add(head(que(req.str("KEY_QUE_ID")), req.user));
        return res;
    }

    /** One row for each choice of each question (one row for a text question); with the user's answers when asked. */
    public JsonArray findItemQue(Backend.Req req) {
        JsonObject que = que(req.str("KEY_QUE_ID"));
        JsonObject reply = reply(que, req.user);
        JsonArray questions = que.getAsJsonArray("questions");
        JsonArray res = new JsonArray();
        for (JsonElement qe : questions) {
            JsonObject q = qe.getAsJsonObject();
            JsonArray items = q.getAsJsonArray("items");
            for (int i = 0; i < Math.max(items.size(), 1); i++) {
                JsonObject row = new JsonObject();
                row.add("queId", que.get("queId"));
                row.add("seqNo", q.get("seqNo"));
                row.add("question", q.get("question"));
                row.add("queCtg", q.get("queCtg"));
                row.add("mustAnswerFlg", q.get("mustAnswerFlg"));
                row.addProperty("allCount", questions.size());
                row.addProperty("pageNumber", q.get("seqNo").getAsInt() + "/" + questions.size());
                if (items.size() > 0) {
                    row.addProperty("itemSeqNo", i + 1);
                    row.add("itemContent", items.get(i));
                }
                if (reply != null) {
                    row.addProperty("completeFlg", "1");
                    if ("1".equals(req.str("KEY_DONE_ANS_FLG"))) {
                        row.add("itemAnsNo", reply.getAsJsonObject("answers").get(q.get("seqNo").getAsString()));
                    }
                }
                res.add(row);
            }
        }
        return res;
    }

    /** Keeps the user's answers (KEY_ITEM_SEQ_NO: a JSON list of seqNo, queCtg, queAns). */
    public String insQueReply(Backend.Req req) {
        JsonObject que = que(req.str("KEY_QUE_ID"));
        if (reply(que, req.user) != null) {
            throw new Backend.Refused("您已回答过该问卷。");
        }
        JsonObject answers = new JsonObject();
        for (JsonElement e : JsonParser.parseString(req.str("KEY_ITEM_SEQ_NO")).getAsJsonArray()) {
            if (e.isJsonObject() && e.getAsJsonObject().has("queAns")) {
                answers.add(e.getAsJsonObject().get("seqNo").getAsString(), e.getAsJsonObject().get("queAns"));
            }
        }
        for (JsonElement qe : que.getAsJsonArray("questions")) {
            JsonObject q = qe.getAsJsonObject();
            JsonElement a = answers.get(q.get("seqNo").getAsString());
            if ("1".equals(q.get("mustAnswerFlg").getAsString()) && (a == null || a.getAsString().trim().isEmpty())) {
                throw new Backend.Refused("请回答第" + q.get("seqNo").getAsString() + "题。");
            }
        }
        JsonObject reply = new JsonObject();
        reply.add("queId", que.get("queId"));
        reply.add("schId", req.user.get("schId"));
        reply.add("inSchId", req.user.get("inSchId"));
        reply.addProperty("name", req.str("KEY_NAME"));
        reply.add("answers", answers);
        data.getAsJsonArray("replies").add(reply);
        return "提交成功，感谢您的参与！";
    }

    private JsonObject page(Backend.Req req, Boolean joined) {
        String title = req.str("KEY_TITLE");
        List<JsonObject> found = new ArrayList<>();
        for (JsonElement e : data.getAsJsonArray("questionnaires")) {
            JsonObject q = e.getAsJsonObject();
            if (targets(q, "deptId", ids(req, "KEY_DEPT_ID")) && targets(q, "majorId", ids(req, "KEY_MAJOR_ID"))
                    && targets(q, "classId", ids(req, "KEY_CLASS_ID"))
                    && q.get("queTitle").getAsString().contains(title)
                    && (joined == null || joined == (reply(q, req.user) != null))) {
                found.add(head(q, req.user));
            }
        }
        found.sort((a, b) -> b.get("startDt").getAsString().compareTo(a.get("startDt").getAsString()));
        int pageNo = Math.max(req.num("current_page_no", 1), 1);
        JsonArray list = new JsonArray();
        for (int i = (pageNo - 1) * PAGE_SIZE; i < Math.min(pageNo * PAGE_SIZE, found.size()); i++) {
            list.add(found.get(i));
        }
        JsonObject res = new JsonObject();
        res.addProperty("totalPageNo", (found.size() + PAGE_SIZE - 1) / PAGE_SIZE);
        res.add("detailDtoList", list);
        res.addProperty("noData", title.isEmpty() ? "暂无问卷" : "没有找到相关问卷");
        return res;
    }

    /** The ids that the app sends as a list (which may come as its text, "[a, b]"). */
    private static List<String> ids(Backend.Req req, String key) {
        String s = req.str(key).replaceAll("[\\[\\]\"]", "");
        List<String> ids = new ArrayList<>();
        for (String id : s.split(",")) {
            ids.add(id.trim());
        }
        return ids;
    }

    private static boolean targets(JsonObject q, String key, List<String> ids) {
        return !q.has(key) || ids.contains(q.get(key).getAsString());
    }

    private JsonObject head(JsonObject q, JsonObject user) {
        JsonObject h = new JsonObject();
        for (String key : Arrays.asList("queId", "queTitle", "queExplain", "startDt", "endDt")) {
            h.add(key, q.get(key));
        }
        h.addProperty("queCount", q.getAsJsonArray("questions").size());
        h.addProperty("completeFlg", reply(q, user) != null ? "1" : "0");
        return h;
    }

    private JsonObject que(String queId) {
        for (JsonElement e : data.getAsJsonArray("questionnaires")) {
            if (e.getAsJsonObject().get("queId").getAsString().equals(queId)) {
                return e.getAsJsonObject();
            }
        }
        throw new Backend.Refused("该问卷不存在。");
    }

    private JsonObject reply(JsonObject q, JsonObject user) {
        for (JsonElement e : data.getAsJsonArray("replies")) {
            JsonObject r = e.getAsJsonObject();
            if (r.get("queId").equals(q.get("queId")) && r.get("schId").equals(user.get("schId"))
                    && r.get("inSchId").equals(user.get("inSchId"))) {
                return r;
            }
        }
        return null;
    }
}
