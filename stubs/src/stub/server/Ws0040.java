/* Part of the stand-in server (see Backend): ws0040, internship sign-in, sign history and reports. */
package stub.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.function.Function;

public class Ws0040 {
    private static final int PAGE_SIZE = 10;
    private static final DateTimeFormatter DAY = DateTimeFormatter.ofPattern("yyyy-MM-dd");
    private final Backend backend;
    private final JsonObject data;
    private int seq = 100;

    public Ws0040(Backend backend) {
        this.backend = backend;
        this.data = backend.data("ws0040");
        // the reports' attachments, small made-up contents, served back by their paths
        for (String kind : new String[] {"daily", "weekly", "monthly"}) {
            for (JsonElement r : data.getAsJsonArray(kind)) {
                for (JsonElement f : r.getAsJsonObject().getAsJsonArray("fileList")) {
                    File file = new File(backend.fileDir(), f.getAsJsonObject().get("rptFilePath").getAsString());
                    file.getParentFile().mkdirs();
                    try {
                        Files.write(file.toPath(), ("xiaoqi report file " + file.getName()).getBytes(StandardCharsets.UTF_8));
                    } catch (IOException e) {
                        throw new IllegalStateException(e);
                    }
                }
            }
        }
    }

    /** The term with its weeks, the student's coaches and today's sign record, and the server's time. */
    public JsonObject basicInfo(Backend.Req req) {
        JsonObject term = data.getAsJsonObject("term");
        JsonObject o = new JsonObject();
        o.addProperty("beginDate", term.get("beginDate").getAsString());
        o.addProperty("endDate", term.get("endDate").getAsString());
        o.add("termWeekDtoList", termWeeks());
        o.add("teaInfoList", coach(req));
        o.add("tPrcWorkTime", workTime(req, LocalDate.now()));
        o.addProperty("serviceTime", LocalDateTime.now().format(DateTimeFormatter.ofPattern("yyyyMMddHHmmss")));
        return o;
    }

    /** One sign-in a day, only for a student who has coaches. */
    public String setSignIn(Backend.Req req) {
        if (coach(req) == null) {
            throw new Backend.Refused("还没有分配实习指导老师，不能签到。");
        }
        if (workTime(req, LocalDate.now()) != null) {
            throw new Backend.Refused("今天已经签到过了。");
        }
        JsonObject w = new JsonObject();
        w.addProperty("stuId", req.user.get("userId").getAsString());
        w.addProperty("stuNm", req.str("stuNm"));
        w.addProperty("cmpId", req.str("cmpId"));
        w.addProperty("teaId", req.str("cmpCoachTeaId"));
        w.addProperty("teaNm", req.str("cmpCoachTeaNm"));
        w.addProperty("workDate", LocalDate.now().format(DAY));
        w.addProperty("beginTime", now());
        w.addProperty("checkinPos", req.str("checkinPos"));
        w.addProperty("checkinPosNm", req.str("checkinPosNm"));
        data.getAsJsonArray("workTimes").add(w);
        return "签到成功。";
    }

    public String setSignOut(Backend.Req req) {
        JsonObject w = workTime(req, LocalDate.now());
        if (w == null) {
            throw new Backend.Refused("今天还没有签到。");
        }
        if (w.has("endTime")) {
            throw new Backend.Refused("今天已经签退过了。");
        }
        w.addProperty("endTime", now());
        w.addProperty("checkoutPos", req.str("checkOutPos"));
        w.addProperty("checkoutPosNm", req.str("checkOutPosNm"));
        return "签退成功。";
    }

    /** The student's sign records of one month. */
    public JsonArray getSignHistory(Backend.Req req) {
        JsonArray a = new JsonArray();
        for (JsonElement e : data.getAsJsonArray("workTimes")) {
            LocalDate d = LocalDate.parse(e.getAsJsonObject().get("workDate").getAsString(), DAY);
            if (mine(req, e) && d.getYear() == req.num("workDateYear", 0) && d.getMonthValue() == req.num("workDateMonth", 0)) {
                a.add(e);
            }
        }
        return a;
    }

    public JsonObject getSignInfo(Backend.Req req) {
        return workTime(req, LocalDate.of(req.num("workDateYear", 0), req.num("workDateMonth", 0), req.num("workDateDay", 0)));
    }

    public JsonObject getTermWeeks(Backend.Req req) {
        JsonObject term = data.getAsJsonObject("term");
        JsonObject o = new JsonObject();
        o.add("termId", term.get("termId"));
        o.add("termNm", term.get("termNm"));
        o.addProperty("weeks", String.valueOf(termWeeks().size()));
        return o;
    }

    public JsonObject getDailyInfo(Backend.Req req) {
        return reports(req, "daily", "ws0040DailyInfoDto", r -> digits(r, "rptDate"), "暂无日报。");
    }

    public JsonObject getWeeklyInfo(Backend.Req req) {
        return reports(req, "weekly", "ws0040WeekInfoDto", r -> String.format("%03d", r.get("prcWeek").getAsInt()), "暂无周报。");
    }

    public JsonObject getMonthlyInfo(Backend.Req req) {
        return reports(req, "monthly", "ws0040MonthInfoDto", r -> digits(r, "prcMonth"), "暂无月报。");
    }

    public String writeDaily(Backend.Req req) {
        return write(req, "daily", "dailyInfoDto", "rptDate", "这一天的日报已经提交过了。");
    }

    public String writeWeekly(Backend.Req req) {
        return write(req, "weekly", "weeklyInfoDto", "prcWeek", "这一周的周报已经提交过了。");
    }

    public String writeMonthly(Backend.Req req) {
        return write(req, "monthly", "monthlyInfoDto", "prcMonth", "这个月的月报已经提交过了。");
    }

    public JsonPrimitive getShareDailyRptUrl(Backend.Req req) {
        return shareUrl(req, "daily");
    }

    public JsonPrimitive getShareWeekRptUrl(Backend.Req req) {
        return shareUrl(req, "weekly");
    }

    public JsonPrimitive getShareMonthRptUrl(Backend.Req req) {
        return shareUrl(req, "monthly");
    }

    private JsonPrimitive shareUrl(Backend.Req req, String kind) {
        report(req, kind);
        return new JsonPrimitive(backend.url() + "/share/" + kind + "/" + req.str("rptId") + ".html");
    }

    private JsonObject report(Backend.Req req, String kind) {
        for (JsonElement e : data.getAsJsonArray(kind)) {
            if (mine(req, e) && e.getAsJsonObject().get("rptId").getAsString().equals(req.str("rptId"))) {
                return e.getAsJsonObject();
            }
        }
        throw new Backend.Refused("该报告不存在。");
    }

    /** One report with its files (rptId given), else the student's list: filtered, sorted, by pages. */
    private JsonObject reports(Backend.Req req, String kind, String dtoKey, Function<JsonObject, String> key, String noData) {
        if (!req.str("rptId").isEmpty()) {
            JsonObject r = report(req, kind);
            JsonObject o = new JsonObject();
            o.add(dtoKey, r);
            o.add("fileList", r.get("fileList"));
            o.add("picList", r.get("picList"));
            return o;
        }
        String from = req.str("KEY_FILTER_BEGIN"), to = req.str("KEY_FILTER_END"), flg = req.str("evaluateFlg");
        boolean weeks = kind.equals("weekly");
        List<JsonObject> rows = new ArrayList<>();
        for (JsonElement e : data.getAsJsonArray(kind)) {
            JsonObject r = e.getAsJsonObject();
            String k = key.apply(r);
            if (mine(req, e) && (!weeks || r.get("termId").getAsString().equals(req.str("termId")))
                    && (from.isEmpty() || k.compareTo(weeks ? String.format("%03d", Integer.parseInt(from)) : from) >= 0)
                    && (to.isEmpty() || k.compareTo(weeks ? String.format("%03d", Integer.parseInt(to)) : to) <= 0)
                    && (flg.isEmpty() || evaluated(r, flg))) {
                rows.add(r);
            }
        }
        String order = req.str("orderType");
        Function<JsonObject, String> sortKey = order.equals("2") ? r -> str(r, "empConfirmDt")
                : order.equals("3") ? r -> str(r, "teaConfirmDt") : key;
        rows.sort(Comparator.comparing(sortKey).reversed());
        int pages = (rows.size() + PAGE_SIZE - 1) / PAGE_SIZE;
        int page = Math.max(1, req.num("current_page_no", 1));
        JsonArray list = new JsonArray();
        rows.subList(Math.min(rows.size(), (page - 1) * PAGE_SIZE), Math.min(rows.size(), page * PAGE_SIZE)).forEach(list::add);
        JsonObject o = new JsonObject();
        o.addProperty("totalPageNo", pages);
        o.add("detailDtoList", list);
        if (rows.isEmpty()) {
            o.addProperty("noData", noData);
        }
        return o;
    }

    /** Stores the posted report (a DTO as a JSON string) once per day, week or month. */
    private String write(Backend.Req req, String kind, String dtoKey, String unique, String dup) {
        JsonObject r = JsonParser.parseString(req.str(dtoKey)).getAsJsonObject();
        if (str(r, "rptContent").trim().isEmpty() || str(r, unique).isEmpty()) {
            throw new Backend.Refused("报告内容不能为空。");
        }
        for (JsonElement e : data.getAsJsonArray(kind)) {
            if (mine(req, e) && str(e.getAsJsonObject(), unique).equals(str(r, unique))) {
                throw new Backend.Refused(dup);
            }
        }
        JsonObject coach = coach(req);
        r.addProperty("rptId", kind.substring(0, 1).toUpperCase() + (++seq));
        r.addProperty("stuId", req.user.get("userId").getAsString());
        r.addProperty("termId", req.user.get("termId").getAsString());
        r.add("teaNm", coach == null ? null : coach.get("schTeaNm"));
        r.add("empNm", coach == null ? null : coach.get("empNm"));
        r.addProperty("teaConfirmFlg", "0");
        r.addProperty("empConfirmFlg", "0");
        r.addProperty("createDt", now());
        r.add("fileList", new JsonArray());
        r.add("picList", new JsonArray());
        data.getAsJsonArray(kind).add(r);
        return "提交成功。";
    }

    /** evaluateFlg 1/2: the school has (not) evaluated it; 3/4: the company has (not). */
    private static boolean evaluated(JsonObject r, String flg) {
        boolean yes = "1".equals(str(r, flg.equals("1") || flg.equals("2") ? "teaConfirmFlg" : "empConfirmFlg"));
        return yes == (flg.equals("1") || flg.equals("3"));
    }

    private JsonArray termWeeks() {
        JsonObject term = data.getAsJsonObject("term");
        LocalDate begin = LocalDate.parse(term.get("beginDate").getAsString(), DateTimeFormatter.BASIC_ISO_DATE);
        LocalDate end = LocalDate.parse(term.get("endDate").getAsString(), DateTimeFormatter.BASIC_ISO_DATE);
        JsonArray weeks = new JsonArray();
        for (int i = 0; !begin.plusWeeks(i).isAfter(end); i++) {
            JsonObject w = new JsonObject();
            w.addProperty("weekNo", String.valueOf(i + 1));
            w.addProperty("beginDate", begin.plusWeeks(i).format(DAY));
            w.addProperty("endDate", begin.plusWeeks(i).plusDays(6).format(DAY));
            weeks.add(w);
        }
        return weeks;
    }

    private JsonObject coach(Backend.Req req) {
        JsonElement c = data.getAsJsonObject("coaches").get(req.user.get("userId").getAsString());
        return c == null ? null : c.getAsJsonObject();
    }

    private JsonObject workTime(Backend.Req req, LocalDate day) {
        for (JsonElement e : data.getAsJsonArray("workTimes")) {
            if (mine(req, e) && e.getAsJsonObject().get("workDate").getAsString().equals(day.format(DAY))) {
                return e.getAsJsonObject();
            }
        }
        return null;
    }

    private static boolean mine(Backend.Req req, JsonElement e) {
        return req.user.get("userId").getAsString().equals(str(e.getAsJsonObject(), "stuId"));
    }

    private static String str(JsonObject o, String key) {
        JsonElement e = o.get(key);
        return e == null || e.isJsonNull() ? "" : e.getAsString();
    }

    private static String digits(JsonObject o, String key) {
        return str(o, key).replaceAll("\\D", "");
    }

    private static String now() {
        return LocalDateTime.now().format(DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss"));
    }
}
