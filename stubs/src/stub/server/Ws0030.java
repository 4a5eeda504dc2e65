/* Part of the stand-in server (see Backend): ws0030, jobs, companies and the student's résumé. */
package stub.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.Date;
import java.util.List;

public class Ws0030 {
    private static final int PAGE_SIZE = 5;
    private final Backend backend;
    private final JsonObject data;

    public Ws0030(Backend backend) {
        this.backend = backend;
        this.data = backend.data("ws0030");
    }

    /** The school's jobs, newest (newHotFlg 0) or most viewed (1) first, filtered, by pages of 5. */
    public JsonObject getJobInfo(Backend.Req req) {
        String word = req.str("jobNm");
        List<JsonObject> found = new ArrayList<>();
        for (JsonObject job : jobs(req.user)) {
            JsonObject cmp = company(s(job, "cmpId"));
            if (matches(req, "jobType", job) && matches(req, "cls2Id", job) && matches(req, "provinceId", cmp)
                    && matches(req, "cityId", cmp)
                    && (s(job, "jobNm").contains(word) || s(cmp, "cmpNm").contains(word))) {
                found.add(job);
            }
        }
        found.sort("1".equals(req.str("newHotFlg"))
                ? Comparator.comparingInt((JsonObject j) -> -j.get("browseTimes").getAsInt())
                : Comparator.comparing((JsonObject j) -> s(j, "releaseDate")).reversed());
        return page(req, found, "暂无符合条件的职位");
    }

    public JsonArray getJobTypeInfo(Backend.Req req) {
        return data.getAsJsonArray("jobTypes");
    }

    public JsonArray getJobCls2Info(Backend.Req req) {
        return data.getAsJsonArray("jobCls2");
    }

    public JsonArray getProvinceInfo(Backend.Req req) {
        return data.getAsJsonArray("provinces");
    }

    public JsonArray getCityInfo(Backend.Req req) {
        JsonArray res = new JsonArray();
        for (JsonElement e : data.getAsJsonArray("cities")) {
            if (s(e.getAsJsonObject(), "provinceId").equals(req.str("provinceId"))) {
                res.add(e);
            }
        }
        return res;
    }

    /** A job's detail; each look counts as a view. */
    public JsonObject getJobDetails(Backend.Req req) {
        JsonObject job = job(req.user, req.str("jobId"));
        job.addProperty("browseTimes", job.get("browseTimes").getAsInt() + 1);
        JsonObject cmp = company(s(job, "cmpId"));
        JsonObject d = new JsonObject();
        d.addProperty("cmpType", s(cmp, "cmpKind"));
        d.addProperty("cmpScale", s(cmp, "cmpScale"));
        d.addProperty("homepage", s(cmp, "homepage"));
        d.addProperty("jobNm", s(job, "jobNm"));
        d.addProperty("province", name("provinces", "provinceId", s(cmp, "provinceId"), "province"));
        d.addProperty("city", name("cities", "cityId", s(cmp, "cityId"), "city"));
        d.addProperty("releaseDate", s(job, "releaseDate"));
        d.addProperty("endDate", s(job, "endDate"));
        d.addProperty("scount", String.valueOf(sends(job)));
        d.addProperty("collectFlg", collected(req.user, job) ? "1" : "");
        d.addProperty("sendedFlg", sent(req.user, job) ? "1" : "0");
        d.addProperty("browseTimes", s(job, "browseTimes"));
        d.addProperty("jobType", name("jobTypes", "subCd", s(job, "jobType"), "subNm"));
        d.addProperty("jobDescribe", s(job, "jobDescribe"));
        d.add("recruitCnt", job.get("recruitCnt"));
        d.addProperty("edu", s(job, "edu"));
        d.addProperty("salary", s(job, "salary"));
        d.addProperty("languageType", s(job, "languageType"));
        d.addProperty("address", s(cmp, "address"));
        return d;
    }

    /** Collects the job, or takes the collection back; answers 1 (collected) or 0. */
    public JsonPrimitive doJobCollect(Backend.Req req) {
        JsonObject job = job(req.user, req.str("jobId"));
        Wc0080 collections = new Wc0080(backend);
        if (collections.removeCollection(req.user, "2", s(job, "jobId"))) {
            return new JsonPrimitive("0");
        }
        JsonObject c = collections.addCollection(req.user, "2", s(job, "jobId"), s(job, "jobNm"));
        c.addProperty("cmpId", s(job, "cmpId"));
        c.addProperty("cmpNm", s(company(s(job, "cmpId")), "cmpNm"));
        c.addProperty("releaseDate", s(job, "releaseDate"));
        c.addProperty("endDate", s(job, "endDate").replace("-", ""));
        return new JsonPrimitive("1");
    }

    /** Once per job, and not after its end date. */
    public String sendResume(Backend.Req req) {
        JsonObject job = job(req.user, req.str("jobId"));
        if (sent(req.user, job)) {
            throw new Backend.Refused("您已投递过该职位，请勿重复投递。");
        }
        if (overdue(job)) {
            throw new Backend.Refused("该职位已过期，无法投递。");
        }
        JsonObject send = new JsonObject();
        send.add("schId", req.user.get("schId"));
        send.add("inSchId", req.user.get("inSchId"));
        send.addProperty("jobId", s(job, "jobId"));
        data.getAsJsonArray("sends").add(send);
        return "简历投递成功！";
    }

    public JsonPrimitive getShareJobUrl(Backend.Req req) {
        return new JsonPrimitive(backend.url() + "/share/job/" + job(req.user, req.str("jobId")).get("jobId").getAsString());
    }

    public JsonObject initResumeInfo(Backend.Req req) {
        for (JsonElement e : data.getAsJsonArray("resumes")) {
            JsonObject r = e.getAsJsonObject();
            if (r.get("schId").equals(req.user.get("schId")) && r.get("inSchId").equals(req.user.get("inSchId"))) {
                return r;
            }
        }
        throw new Backend.Refused("您还没有简历，请先在电脑端填写简历。");
    }

    /** The company and its jobs, the newest first; limitFlg 1: only the newest. */
    public JsonObject getCmpInfo(Backend.Req req) {
        JsonObject cmp = company(req.str("cmpId"));
        if (cmp == null) {
            throw new Backend.Refused("该企业不存在");
        }
        JsonObject info = cmp.deepCopy();
        info.addProperty("provinceNm", name("provinces", "provinceId", s(cmp, "provinceId"), "province"));
        info.addProperty("cityNm", name("cities", "cityId", s(cmp, "cityId"), "city"));
        JsonArray infos = new JsonArray();
        infos.add(info);
        List<JsonObject> jobs = cmpJobs(req);
        JsonArray rows = new JsonArray();
        for (JsonObject j : "1".equals(req.str("limitFlg")) ? jobs.subList(0, Math.min(1, jobs.size())) : jobs) {
            rows.add(cmpJob(j));
        }
        JsonObject res = new JsonObject();
        res.add("ws0030CmpInfoDtoList", infos);
        res.add("ws0030JobInfoOfCmpDtoList", rows);
        res.addProperty("jobListCount", jobs.size());
        return res;
    }

    public JsonObject getJobInfoOfCmp(Backend.Req req) {
        return page(req, cmpJobs(req), "暂无职位");
    }

    private List<JsonObject> cmpJobs(Backend.Req req) {
        List<JsonObject> jobs = new ArrayList<>();
        for (JsonObject j : jobs(req.user)) {
            if (s(j, "cmpId").equals(req.str("cmpId"))) {
                jobs.add(j);
            }
        }
        jobs.sort(Comparator.comparing((JsonObject j) -> s(j, "releaseDate")).reversed());
        return jobs;
    }

    /** A job as the lists show it: endDate is the overdue flag (1) there, as the app reads it. */
    private JsonObject cmpJob(JsonObject job) {
        JsonObject r = new JsonObject();
        r.addProperty("schId", s(job, "schId"));
        r.addProperty("cmpId", s(job, "cmpId"));
        r.addProperty("cmpNm", s(company(s(job, "cmpId")), "cmpNm"));
        r.addProperty("jobId", s(job, "jobId"));
        r.addProperty("jobNm", s(job, "jobNm"));
        r.addProperty("releaseDate", s(job, "releaseDate"));
        r.addProperty("endDate", overdue(job) ? "1" : "0");
        r.addProperty("OverDueFlg", overdue(job) ? "1" : "0");
        r.addProperty("browseTimes", s(job, "browseTimes"));
        r.addProperty("scount", String.valueOf(sends(job)));
        return r;
    }

    private JsonObject page(Backend.Req req, List<JsonObject> all, String noData) {
        int page = Math.max(1, req.num("current_page_no", 1));
        JsonArray rows = new JsonArray();
        for (int i = (page - 1) * PAGE_SIZE; i < Math.min(all.size(), page * PAGE_SIZE); i++) {
            rows.add(cmpJob(all.get(i)));
        }
        JsonObject res = new JsonObject();
        res.addProperty("totalPageNo", (all.size() + PAGE_SIZE - 1) / PAGE_SIZE);
        res.addProperty("noData", noData);
        res.add("detailDtoList", rows);
        return res;
    }

    private List<JsonObject> jobs(JsonObject user) {
        List<JsonObject> jobs = new ArrayList<>();
        for (JsonElement e : data.getAsJsonArray("jobs")) {
            if (e.getAsJsonObject().get("schId").equals(user.get("schId"))) {
                jobs.add(e.getAsJsonObject());
            }
        }
        return jobs;
    }

    private JsonObject job(JsonObject user, String jobId) {
        for (JsonObject j : jobs(user)) {
            if (s(j, "jobId").equals(jobId)) {
                return j;
            }
        }
        throw new Backend.Refused("该职位已不存在");
    }

    private JsonObject company(String cmpId) {
        for (JsonElement e : data.getAsJsonArray("companies")) {
            if (s(e.getAsJsonObject(), "cmpId").equals(cmpId)) {
                return e.getAsJsonObject();
            }
        }
        return null;
    }

    private String name(String list, String key, String value, String nameKey) {
        for (JsonElement e : data.getAsJsonArray(list)) {
            if (s(e.getAsJsonObject(), key).equals(value)) {
                return s(e.getAsJsonObject(), nameKey);
            }
        }
        return "";
    }

    private static boolean matches(Backend.Req req, String key, JsonObject o) {
        return req.str(key).isEmpty() || req.str(key).equals(s(o, key));
    }

    private boolean overdue(JsonObject job) {
        return s(job, "endDate").compareTo(new SimpleDateFormat("yyyy-MM-dd").format(new Date())) < 0;
    }

    private int sends(JsonObject job) {
        int n = 0;
        for (JsonElement e : data.getAsJsonArray("sends")) {
            if (s(e.getAsJsonObject(), "jobId").equals(s(job, "jobId"))) {
                n++;
            }
        }
        return n;
    }

    private boolean sent(JsonObject user, JsonObject job) {
        for (JsonElement e : data.getAsJsonArray("sends")) {
            JsonObject s = e.getAsJsonObject();
            if (s.get("schId").equals(user.get("schId")) && s.get("inSchId").equals(user.get("inSchId"))
                    && s(s, "jobId").equals(s(job, "jobId"))) {
                return true;
            }
        }
        return false;
    }

    private boolean collected(JsonObject user, JsonObject job) {
        for (JsonElement e : backend.data("wc0080").getAsJsonArray("collections")) {
            JsonObject c = e.getAsJsonObject();
            if (c.get("schId").equals(user.get("schId")) && c.get("inSchId").equals(user.get("inSchId"))
                    && s(c, "collectType").equals("2") && s(c, "id").equals(s(job, "jobId"))) {
                return true;
            }
        }
        return false;
    }

    private static String s(JsonObject o, String key) {
        JsonElement e = o == null ? null : o.get(key);
        return e == null || e.isJsonNull() ? "" : e.getAsString();
    }
}
