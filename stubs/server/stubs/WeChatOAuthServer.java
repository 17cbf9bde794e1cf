// Replacement of WeChat's OAuth server https://api.weixin.qq.com (not part of the app), for tests and runs on
// this machine. It answers /sns/oauth2/access_token, /sns/auth, /sns/oauth2/refresh_token and /sns/userinfo
// as WeChat documents them, over in-memory state: the apps registered with WeChat (app id and secret), the
// WeChat accounts, the one-use authorisation codes that the WeChat app stand-in (WeChatApp) gets issued when
// a user approves a login, and the access and refresh tokens handed out for them. Errors are WeChat's
// {"errcode":..,"errmsg":".."} replies.
package stubs;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;

import java.io.IOException;
import java.security.SecureRandom;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public final class WeChatOAuthServer {
    public static final String HOST = "api.weixin.qq.com";
    private static final long CODE_LIFETIME = 5 * 60 * 1000L;
    private static final long TOKEN_LIFETIME = 7200 * 1000L;
    private static final long REFRESH_LIFETIME = 30L * 24 * 3600 * 1000L;
    private static final SecureRandom RANDOM = new SecureRandom();

    /** app id -> secret of the apps registered with WeChat; the given app is registered under the names its code writes. */
    private static final Map<String, String> APPS = new ConcurrentHashMap<>();
    /** account -> unionid, and account + app id -> openid. */
    private static final Map<String, String> UNIONIDS = new ConcurrentHashMap<>();
    private static final Map<String, String> OPENIDS = new ConcurrentHashMap<>();
    private static final Map<String, Grant> CODES = new ConcurrentHashMap<>();
    private static final Map<String, Grant> ACCESS_TOKENS = new ConcurrentHashMap<>();
    private static final Map<String, Grant> REFRESH_TOKENS = new ConcurrentHashMap<>();

    private WeChatOAuthServer() {
    }

    /** What a user granted an app: who, for which app, which scope, until when. */
    private static final class Grant {
        final String appId;
        final String account;
        final String scope;
        final long expiresAt;

        Grant(String appId, String account, String scope, long lifetime) {
            this.appId = appId;
            this.account = account;
            this.scope = scope;
            this.expiresAt = System.currentTimeMillis() + lifetime;
        }

        boolean expired() {
            return System.currentTimeMillis() > expiresAt;
        }
    }

    /**
     * Serves api.weixin.qq.com through Hosts, starting with no accounts, codes or tokens (so each test meets new
     * openids), and with this class's state (a Robolectric sandbox loads its own copy).
     */
    public static synchronized void start() {
        UNIONIDS.clear();
        OPENIDS.clear();
        CODES.clear();
        ACCESS_TOKENS.clear();
        REFRESH_TOKENS.clear();
        APPS.put("YOUR_WX_APP_ID", "YOUR_WX_APP_SECRET");
        Hosts.register(HOST, WeChatOAuthServer::handle);
    }

    /**
     * Issues a one-use authorisation code: the WeChat account approved the app's login request for the scope.
     * Null when the app id is not registered (WeChat then refuses the request).
     */
    public static String issueCode(String appId, String account, String scope) {
        if (!APPS.containsKey(appId)) {
            return null;
        }
        UNIONIDS.computeIfAbsent(account, a -> "u" + token(14));
        openid(appId, account);
        String code = token(16);
        CODES.put(code, new Grant(appId, account, scope, CODE_LIFETIME));
        return code;
    }

    private static String openid(String appId, String account) {
        return OPENIDS.computeIfAbsent(appId + "\n" + account, k -> "o" + token(14));
    }

    private static String token(int bytes) {
        byte[] b = new byte[bytes];
        RANDOM.nextBytes(b);
        StringBuilder s = new StringBuilder();
        for (byte x : b) {
            s.append(String.format("%02x", x));
        }
        return s.toString();
    }

    private static void handle(HttpExchange exchange) throws IOException {
        Map<String, String> p = Hosts.params(exchange);
        String path = exchange.getRequestURI().getPath();
        JsonObject reply;
        switch (path) {
            case "/sns/oauth2/access_token":
                reply = accessToken(p);
                break;
            case "/sns/oauth2/refresh_token":
                reply = refreshToken(p);
                break;
            case "/sns/auth":
                reply = auth(p);
                break;
            case "/sns/userinfo":
                reply = userInfo(p);
                break;
            default:
                Hosts.reply(exchange, 404, "text/plain", "not found");
                return;
        }
        Hosts.json(exchange, reply.toString());
    }

    private static JsonObject error(int code, String msg) {
        JsonObject o = new JsonObject();
        o.addProperty("errcode", code);
        o.addProperty("errmsg", msg);
        return o;
    }

    private static JsonObject accessToken(Map<String, String> p) {
        String appId = p.get("appid");
        if (appId == null || !APPS.containsKey(appId)) {
            return error(40013, "invalid appid");
        }
        if (!APPS.get(appId).equals(p.get("secret"))) {
            return error(40125, "invalid appsecret");
        }
        if (!"authorization_code".equals(p.get("grant_type"))) {
            return error(40002, "invalid grant_type");
        }
        String code = p.get("code");
        if (code == null || code.isEmpty()) {
            return error(41008, "missing code");
        }
        Grant grant = CODES.remove(code);
        if (grant == null || grant.expired() || !grant.appId.equals(appId)) {
            return error(40029, "invalid code");
        }
        return tokens(grant);
    }

    private static JsonObject refreshToken(Map<String, String> p) {
        String appId = p.get("appid");
        if (appId == null || !APPS.containsKey(appId)) {
            return error(40013, "invalid appid");
        }
        if (!"refresh_token".equals(p.get("grant_type"))) {
            return error(40002, "invalid grant_type");
        }
        Grant grant = p.get("refresh_token") == null ? null : REFRESH_TOKENS.get(p.get("refresh_token"));
        if (grant == null || !grant.appId.equals(appId)) {
            return error(40030, "invalid refresh_token");
        }
        if (grant.expired()) {
            REFRESH_TOKENS.remove(p.get("refresh_token"));
            return error(42002, "refresh_token timeout");
        }
        String accessToken = token(20);
        ACCESS_TOKENS.put(accessToken, new Grant(grant.appId, grant.account, grant.scope, TOKEN_LIFETIME));
        JsonObject o = new JsonObject();
        o.addProperty("access_token", accessToken);
        o.addProperty("expires_in", TOKEN_LIFETIME / 1000);
        o.addProperty("refresh_token", p.get("refresh_token"));
        o.addProperty("openid", openid(grant.appId, grant.account));
        o.addProperty("scope", grant.scope);
        return o;
    }

    private static JsonObject tokens(Grant grant) {
        String accessToken = token(20);
        String refreshToken = token(20);
        ACCESS_TOKENS.put(accessToken, new Grant(grant.appId, grant.account, grant.scope, TOKEN_LIFETIME));
        REFRESH_TOKENS.put(refreshToken, new Grant(grant.appId, grant.account, grant.scope, REFRESH_LIFETIME));
        JsonObject o = new JsonObject();
        o.addProperty("access_token", accessToken);
        o.addProperty("expires_in", TOKEN_LIFETIME / 1000);
        o.addProperty("refresh_token", refreshToken);
        o.addProperty("openid", openid(grant.appId, grant.account));
        o.addProperty("scope", grant.scope);
        if (grant.scope != null && grant.scope.contains("snsapi_userinfo")) {
            o.addProperty("unionid", UNIONIDS.get(grant.account));
        }
        return o;
    }

    /** The grant of a valid access token whose openid matches, or the error to reply. */
    private static Object check(Map<String, String> p) {
        String accessToken = p.get("access_token");
        if (accessToken == null || accessToken.isEmpty()) {
            return error(41001, "access_token missing");
        }
        Grant grant = ACCESS_TOKENS.get(accessToken);
        if (grant == null) {
            return error(40001, "invalid credential, access_token is invalid or not latest");
        }
        if (grant.expired()) {
            return error(42001, "access_token expired");
        }
        if (!openid(grant.appId, grant.account).equals(p.get("openid"))) {
            return error(40003, "invalid openid");
        }
        return grant;
    }

    private static JsonObject auth(Map<String, String> p) {
        Object checked = check(p);
        return checked instanceof JsonObject ? (JsonObject) checked : error(0, "ok");
    }

    private static JsonObject userInfo(Map<String, String> p) {
        Object checked = check(p);
        if (checked instanceof JsonObject) {
            return (JsonObject) checked;
        }
        Grant grant = (Grant) checked;
        if (grant.scope == null || !grant.scope.contains("snsapi_userinfo")) {
            return error(48001, "api unauthorized");
        }
        JsonObject o = new JsonObject();
        o.addProperty("openid", openid(grant.appId, grant.account));
        o.addProperty("nickname", grant.account);
        o.addProperty("sex", 0);
        o.addProperty("province", "");
        o.addProperty("city", "");
        o.addProperty("country", "");
        o.addProperty("headimgurl", "");
        o.add("privilege", new JsonArray());
        o.addProperty("unionid", UNIONIDS.get(grant.account));
        return o;
    }
}
