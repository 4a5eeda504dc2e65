/* Part of the stand-in server (see Backend): wc0010, the schools, logging in and a new password. */
package stub.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.Random;

public class Wc0010 {
    private final Backend backend;
    private final JsonObject data;
    private final Random random = new Random();

    public Wc0010(Backend backend) {
        this.backend = backend;
        this.data = backend.data("wc0010");
    }

    /** The schools of the portal, each with the URL of its own server. */
    @Open
    public JsonArray initSch(Backend.Req req) {
        return data.getAsJsonArray("schools");
    }

    @Open
    public JsonObject loginBySchStu(Backend.Req req) {
        return login(req, "01");
    }

    @Open
    public JsonObject loginBySchTea(Backend.Req req) {
        return login(req, "02");
    }

    private JsonObject login(Backend.Req req, String identity) {
        JsonObject user = user(req.str("schId"), req.str("inSchId"));
        if (user == null || !user.get("password").getAsString().equals(req.str("password"))
                || !identity.equals(user.get("identity").getAsString())) {
            throw new Backend.Refused("学号或密码错误！");
        }
        JsonObject dto = user.deepCopy();
        dto.remove("password");
        dto.addProperty("appTokenKey", backend.issueToken(user));
        return dto;
    }

    /** Makes a code for a registered phone; sending it by SMS is not done here, the app checks it. */
    @Open
    public JsonObject getSmsCode(Backend.Req req) {
        JsonObject msg = new JsonObject();
        if (byPhone(req.str("mobilePhoneNo")) == null) {
            msg.addProperty("ErrInfo", "该手机号未注册！");
        } else {
            String code = String.format("%06d", random.nextInt(1000000));
            data.getAsJsonObject("smsCodes").addProperty(req.str("mobilePhoneNo"), code);
            msg.addProperty("smsCode", code);
        }
        return msg;
    }

    @Open
    public String setNewPassword(Backend.Req req) {
        JsonObject user = byPhone(req.str("mobilePhoneNo"));
        if (user == null || data.getAsJsonObject("smsCodes").remove(req.str("mobilePhoneNo")) == null) {
            throw new Backend.Refused("验证码已失效，请重新获取。");
        }
        user.addProperty("password", req.str("password"));
        backend.dropTokens(user);
        return "密码已重置，请重新登录。";
    }

    public JsonObject user(String schId, String inSchId) {
        for (JsonElement e : data.getAsJsonArray("users")) {
            JsonObject u = e.getAsJsonObject();
            if (u.get("schId").getAsString().equals(schId) && u.get("inSchId").getAsString().equals(inSchId)) {
                return u;
            }
        }
        return null;
    }

    private JsonObject byPhone(String phone) {
        for (JsonElement e : data.getAsJsonArray("users")) {
            JsonElement p = e.getAsJsonObject().get("mobilePhoneNo");
            if (p != null && !phone.isEmpty() && p.getAsString().equals(phone)) {
                return e.getAsJsonObject();
            }
        }
        return null;
    }
}
