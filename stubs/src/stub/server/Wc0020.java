/* Part of the stand-in server (see Backend): wc0020, the user's own information and password. */
package stub.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;

import java.text.SimpleDateFormat;
import java.util.Date;

public class Wc0020 {
    private static final String[] OWN = {"qqId", "wechatId", "currentAddr", "profile"};
    private final Backend backend;

    public Wc0020(Backend backend) {
        this.backend = backend;
    }

    public JsonObject getStuInfo(Backend.Req req) {
        return info(req.user);
    }

    /** A teacher's information; the post is the one held in the department asked for. */
    public JsonObject getTeaInfo(Backend.Req req) {
        JsonObject info = info(req.user);
        for (String k : new String[] {"eduLv", "degree", "technical"}) {
            info.add(k, req.user.get(k));
        }
        JsonArray belongs = req.user.getAsJsonArray("teaBelongDtoList");
        for (JsonElement e : belongs == null ? new JsonArray() : belongs) {
            if (e.getAsJsonObject().get("deptId").getAsString().equals(req.str("deptId"))) {
                info.add("postNm", e.getAsJsonObject().get("postNm"));
            }
        }
        return info;
    }

    private JsonObject info(JsonObject user) {
        JsonObject info = new JsonObject();
        for (String k : OWN) {
            info.add(k, user.get(k));
        }
        info.add("politicalStatus", user.get("politicalStatus"));
        info.add("mobileNo", user.get("mobilePhoneNo"));
        info.add("photoPathS", user.get("photoPathS"));
        info.add("photoPathSrc", user.get("photoPath"));
        info.add("ulMaxImgSize", user.get("ulMaxImgSize"));
        return info;
    }

    /** Keeps the edited fields and the uploaded head photo; answers the new update time. */
    public JsonPrimitive updateUserInfo(Backend.Req req) {
        JsonObject dto = JsonParser.parseString(req.str("userInfoDto")).getAsJsonObject();
        if (dto.get("mobileNo") == null || dto.get("mobileNo").getAsString().length() < 11) {
            throw new Backend.Refused("手机号码不正确");
        }
        for (String k : OWN) {
            req.user.add(k, dto.get(k));
        }
        req.user.add("mobilePhoneNo", dto.get("mobileNo"));
        if (!req.str("tempFilePath").isEmpty()) {
            String path = backend.url() + "/" + req.str("tempFilePath");
            for (String k : new String[] {"photoPath", "photoPathM", "photoPathS"}) {
                req.user.addProperty(k, path);
            }
        }
        req.user.addProperty("updateDt", new SimpleDateFormat("yyyyMMddHHmmss").format(new Date()));
        return req.user.getAsJsonPrimitive("updateDt");
    }

    /** Changes the password; the user's tokens end, so that the app logs in again. */
    public String modifyPwd(Backend.Req req) {
        if (!req.user.get("password").getAsString().equals(req.str("oldPwd"))) {
            throw new Backend.Refused("原密码不正确！");
        }
        req.user.addProperty("password", req.str("newPwd"));
        backend.dropTokens(req.user);
        return "密码已修改，请重新登录。";
    }
}
