/* Part of the stand-in server (see Backend): ws0020, the students' leave requests. */
package stub.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class Ws0020 {
    private static final int PAGE_SIZE = 10;
    private final Backend backend;
    private final JsonObject data;

    public Ws0020(Backend backend) {
        this.backend = backend;
        this.data = backend.data("ws0020");
    }

    /** The user's requests, newest first, a page at a time. */
    public JsonObject initLeaveInfo(Backend.Req req) {
        List<JsonObject> mine = new ArrayList<>();
        for (JsonElement e : data.getAsJsonArray("leaves")) {
            if (own(req, e.getAsJsonObject())) {
                mine.add(e.getAsJsonObject());
            }
        }
        mine.sort((a, b) -> (str(b, "applyDt") + str(b, "wfNo")).compareTo(str(a, "applyDt") + str(a, "wfNo")));
        int page = Math.max(1, req.num("current_page_no", 1));
        JsonArray list = new JsonArray();
        for (int i = (page - 1) * PAGE_SIZE; i < Math.min(mine.size(), page * PAGE_SIZE); i++) {
            JsonObject dto = info(mine.get(i));
            dto.addProperty("wfStatus", "[" + dto.get("wfStatus").getAsString() + "]");
            list.add(dto);
        }
        JsonObject paging = new JsonObject();
        paging.addProperty("totalPageNo", (mine.size() + PAGE_SIZE - 1) / PAGE_SIZE);
        paging.addProperty("noData", mine.isEmpty() ? "暂无请假记录" : "");
        paging.add("detailDtoList", list);
        return paging;
    }

    public JsonArray getLeaveTypeInfo(Backend.Req req) {
        return data.getAsJsonArray("leaveTypes");
    }

    public JsonObject getRemarkInfo(Backend.Req req) {
        JsonObject flow = new JsonObject();
        flow.addProperty("remark", data.get("remark").getAsString());
        return flow;
    }

    /** Teachers whose name holds the text searched. */
    public JsonArray initTeaInfo(Backend.Req req) {
        JsonArray found = new JsonArray();
        for (JsonElement e : data.getAsJsonArray("teachers")) {
            if (!req.str("teaNm").trim().isEmpty() && e.getAsJsonObject().get("name").getAsString().contains(req.str("teaNm").trim())) {
                found.add(e);
            }
        }
        return found;
    }

    public String setLeaveInfo(Backend.Req req) {
        JsonObject leave = new JsonObject();
        leave.addProperty("schId", req.user.get("schId").getAsString());
        leave.addProperty("inSchId", req.user.get("inSchId").getAsString());
        leave.addProperty("wfNo", String.format("WF%08d", data.get("nextNo").getAsInt()));
        data.addProperty("nextNo", data.get("nextNo").getAsInt() + 1);
        leave.addProperty("applyDt", now());
        leave.add("imgList", new JsonArray());
        leave.add("hisList", new JsonArray());
        fill(req, leave, "提交申请");
        data.getAsJsonArray("leaves").add(leave);
        return "请假申请已提交。";
    }

    /** A pending request changed: its fields, approvers and notified people anew, the new photos added. */
    public String updateLeaveInfo(Backend.Req req) {
        JsonObject posted = JsonParser.parseString(req.str("leaveDto")).getAsJsonObject();
        JsonObject leave = pending(req, posted.getAsJsonObject("leaveDto").get("wfNo").getAsString());
        fill(req, leave, "修改申请");
        return "请假申请已修改。";
    }

    public String delImage(Backend.Req req) {
        JsonObject leave = pending(req, req.str("wfNo"));
        JsonArray imgs = leave.getAsJsonArray("imgList");
        for (int i = 0; i < imgs.size(); i++) {
            if (imgs.get(i).getAsJsonObject().get("fileSeqNo").getAsString().equals(req.str("fileSeqNo"))) {
                imgs.remove(i);
                return "图片已删除。";
            }
        }
        throw new Backend.Refused("图片不存在。");
    }

    public JsonObject getLeaveDetailInfo(Backend.Req req) {
        JsonObject leave = find(req, req.str("wfNo"));
        JsonObject flow = new JsonObject();
        JsonObject dto = info(leave);
        dto.addProperty("beginYmd", ymd(leave.get("beginYmd").getAsString()));
        dto.addProperty("endYmd", ymd(leave.get("endYmd").getAsString()));
        dto.addProperty("beginHm", hm(leave.get("beginHm").getAsString()));
        dto.addProperty("endHm", hm(leave.get("endHm").getAsString()));
        flow.add("leaveDto", dto);
        for (String key : new String[] {"imgList", "approverList", "noticerList", "hisList"}) {
            flow.add(key, leave.get(key));
        }
        return flow;
    }

    public String cancelLeaveApply(Backend.Req req) {
        JsonObject leave = pending(req, req.str("wfNo"));
        leave.addProperty("wfStatusId", "CHSQ");
        leave.addProperty("wfStatus", "已取消");
        leave.getAsJsonArray("hisList").add(his("取消申请", "CHSQ", req.str("stu_name")));
        return "请假申请已取消。";
    }

    /** Checks and stores what AS0021 posts (leaveDto: the request, its approvers, noticers and photos). */
    private void fill(Backend.Req req, JsonObject leave, String action) {
        JsonObject flow = JsonParser.parseString(req.str("leaveDto")).getAsJsonObject();
        JsonObject dto = flow.getAsJsonObject("leaveDto");
        for (String key : new String[] {"wfTitle", "stuLeaveCtgId", "beginYmd", "endYmd", "leaReason"}) {
            if (!dto.has(key) || dto.get(key).getAsString().trim().isEmpty()) {
                throw new Backend.Refused("请填写完整的请假信息。");
            }
            leave.add(key, dto.get(key));
        }
        leave.addProperty("beginHm", dto.has("beginHm") ? dto.get("beginHm").getAsString() : "");
        leave.addProperty("endHm", dto.has("endHm") ? dto.get("endHm").getAsString() : "");
        if ((str(leave, "beginYmd") + str(leave, "beginHm")).compareTo(str(leave, "endYmd") + str(leave, "endHm")) > 0) {
            throw new Backend.Refused("开始时间不能晚于结束时间。");
        }
        if (!flow.has("approverList") || flow.getAsJsonArray("approverList").size() == 0) {
            throw new Backend.Refused("请选择审批人。");
        }
        JsonArray imgs = leave.getAsJsonArray("imgList");
        if (flow.has("imgList")) {
            for (JsonElement e : flow.getAsJsonArray("imgList")) {
                JsonObject img = e.getAsJsonObject();
                if (!new File(backend.fileDir(), str(img, "filePath")).isFile()) {
                    throw new Backend.Refused("图片上传失败，请重新选择。");
                }
                int seq = imgs.size() == 0 ? 1 : imgs.get(imgs.size() - 1).getAsJsonObject().get("fileSeqNo").getAsInt() + 1;
                img.addProperty("fileSeqNo", seq);
                img.addProperty("wfNo", str(leave, "wfNo"));
                imgs.add(img);
            }
        }
        int node = 1;
        for (JsonElement e : flow.getAsJsonArray("approverList")) {
            e.getAsJsonObject().addProperty("nodeId", node++);
        }
        leave.add("approverList", flow.getAsJsonArray("approverList"));
        leave.add("noticerList", flow.has("noticerList") ? flow.getAsJsonArray("noticerList") : new JsonArray());
        leave.addProperty("wfStatusId", "SQ");
        leave.addProperty("wfStatus", "处理中");
        leave.getAsJsonArray("hisList").add(his(action, "SQ", req.str("stu_name")));
    }

    private JsonObject info(JsonObject leave) {
        JsonObject dto = new JsonObject();
        for (String key : new String[] {"wfNo", "wfTitle", "stuLeaveCtgId", "beginYmd", "beginHm", "endYmd", "endHm",
                "leaReason", "applyDt", "wfStatus", "wfStatusId"}) {
            dto.add(key, leave.get(key));
        }
        for (JsonElement t : data.getAsJsonArray("leaveTypes")) {
            if (str(t.getAsJsonObject(), "subCd").equals(str(leave, "stuLeaveCtgId"))) {
                dto.add("stuLeaveCtg", t.getAsJsonObject().get("subNm"));
            }
        }
        boolean pending = "SQ".equals(str(leave, "wfStatusId"));
        dto.addProperty("canCancelFlg", pending ? "1" : "0");
        dto.addProperty("canReApplyFlg", pending ? "1" : "0");
        return dto;
    }

    private JsonObject his(String status, String statusId, String name) {
        JsonObject his = new JsonObject();
        his.addProperty("wfStatus", status);
        his.addProperty("wfStatusId", statusId);
        his.addProperty("execDt", now());
        his.addProperty("authInSchNm", name);
        his.addProperty("remarks", "");
        return his;
    }

    private boolean own(Backend.Req req, JsonObject leave) {
        return str(leave, "schId").equals(str(req.user, "schId")) && str(leave, "inSchId").equals(str(req.user, "inSchId"));
    }

    private JsonObject find(Backend.Req req, String wfNo) {
        for (JsonElement e : data.getAsJsonArray("leaves")) {
            if (own(req, e.getAsJsonObject()) && str(e.getAsJsonObject(), "wfNo").equals(wfNo)) {
                return e.getAsJsonObject();
            }
        }
        throw new Backend.Refused("该请假申请不存在。");
    }

    private JsonObject pending(Backend.Req req, String wfNo) {
        JsonObject leave = find(req, wfNo);
        if (!"SQ".equals(str(leave, "wfStatusId"))) {
            throw new Backend.Refused("该请假申请已处理，不能再更改。");
        }
        return leave;
    }

    private static String str(JsonObject o, String key) {
        return o.has(key) && !o.get(key).isJsonNull() ? o.get(key).getAsString() : "";
    }

    private static String ymd(String s) {
        return s.length() == 8 ? s.substring(0, 4) + "-" + s.substring(4, 6) + "-" + s.substring(6) : s;
    }

    private static String hm(String s) {
        return s.length() == 4 ? s.substring(0, 2) + ":" + s.substring(2) : s;
    }

    private static String now() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm").format(new Date());
    }
}
