package standin;

import static standin.StandInServer.str;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.nio.charset.StandardCharsets;
import java.util.Base64;
import java.util.UUID;

/**
 * Stand-in server, WeChat login and binding (registered from StandInServer), and a stand-in for WeChat's
 * token service, a sign-in service that can't be had here: the app's token URL setting points at its
 * /sns/oauth2/access_token. A login code stands for the WeChat user who authorized: the openid and
 * unionid are derived from it ("o_" and "u_" + code). A consultant's "unionid" is the WeChat bound to it.
 */
final class WechatArea {

    private WechatArea() {
    }

    static void register(StandInServer s) {
        s.onRaw("/sns/oauth2/access_token", ex -> {
            String code = null;
            String query = ex.getRequestURI().getRawQuery();
            for (String pair : query == null ? new String[0] : query.split("&")) {
                if (pair.startsWith("code=")) {
                    code = java.net.URLDecoder.decode(pair.substring("code=".length()), "UTF-8");
                }
            }
            JsonObject answer = new JsonObject();
            if (code == null || code.isEmpty()) {
                answer.addProperty("errcode", 40029);
                answer.addProperty("errmsg", "invalid code");
            } else {
                answer.addProperty("access_token", UUID.randomUUID().toString());
                answer.addProperty("expires_in", 7200);
                answer.addProperty("openid", "o_" + code);
                answer.addProperty("unionid", "u_" + code);
                answer.addProperty("scope", "snsapi_userinfo");
            }
            StandInServer.send(ex, 200, answer.toString());
        });
        s.onOpen("account/isBindWechat", (body, q, c) -> {
            JsonObject found = s.consultant(str(body, "mobile"));
            return found != null && str(found, "unionid") != null;
        });
        s.onOpen("auth/wxAuthLogin", (body, q, c) -> {
            for (JsonElement e : s.data.getAsJsonArray("consultants")) {
                if (str(body, "unionId") != null && str(body, "unionId").equals(str(e.getAsJsonObject(), "unionid"))) {
                    return s.loginResult(e.getAsJsonObject());
                }
            }
            throw new StandInServer.ApiError(-1, "该微信未绑定帐号");
        });
        s.onOpen("auth/boundMobileAndWx", (body, q, c) -> {
            JsonObject found = s.consultant(str(body, "mobile"));
            String password = new String(Base64.getDecoder().decode(str(body, "externPassword")), StandardCharsets.UTF_8);
            if (found == null || !password.equals(str(found, "password"))) {
                throw new StandInServer.ApiError(-1, "账号或密码错误");
            }
            found.addProperty("unionid", str(body, "unionId"));
            return s.loginResult(found);
        });
    }
}
