// Replacement of the ad server (http://ads.example/..., AdConfig) for this machine: the promotions of each ad
// place key (added by the caller), served least-shown first with their counted impressions, the click reports,
// and the H5 template that shows a promotion, kept in memory.
package stubs;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public final class AdServer implements HttpHandler {
    private static final String TEMPLATE = "/static/tpl/lbmSingleTab/default/index.html";

    private static final class Promotion {
        String adId, key, title, link;
        int impressions;
        final List<Map<String, String>> clicks = new ArrayList<>();
    }

    private final List<Promotion> promotions = new ArrayList<>();

    /** A fresh server with no promotions. */
    public static AdServer start() {
        Hosts.start();
        AdServer server = new AdServer();
        Hosts.register("ads.example", server);
        return server;
    }

    /** Adds a promotion to the ad place key and returns its ad_id. */
    public synchronized String addPromotion(String key, String title, String link) {
        Promotion promotion = new Promotion();
        promotion.adId = String.valueOf(promotions.size() + 501);
        promotion.key = key;
        promotion.title = title;
        promotion.link = link;
        promotions.add(promotion);
        return promotion.adId;
    }

    /** The reported clicks of the promotion, each with all its reported fields. */
    public synchronized List<Map<String, String>> clicks(String adId) {
        for (Promotion promotion : promotions) {
            if (promotion.adId.equals(adId)) {
                return new ArrayList<>(promotion.clicks);
            }
        }
        return new ArrayList<>();
    }

    @Override
    public synchronized void handle(HttpExchange exchange) throws IOException {
        Map<String, String> p = Hosts.params(exchange);
        try {
            switch (exchange.getRequestURI().getPath()) {
                case "/promotion":
                    promotion(exchange, p.get("u"), p.get("key"));
                    break;
                case "/promotion/clk":
                    Promotion clicked = null;
                    for (Promotion promotion : promotions) {
                        if (promotion.adId.equals(p.get("ad_id"))) {
                            clicked = promotion;
                        }
                    }
                    if (clicked == null || isBlank(p.get("uuid"))) {
                        reply(exchange, 404, new JSONObject().put("code", 1).put("msg", "unknown ad or device"));
                    } else {
                        clicked.clicks.add(p);
                        reply(exchange, 200, new JSONObject().put("code", 0).put("clicks", clicked.clicks.size()));
                    }
                    break;
                case TEMPLATE:
                    Hosts.reply(exchange, 200, "text/html", "<!DOCTYPE html><html><head><meta charset=\"utf-8\">"
                            + "<meta name=\"viewport\" content=\"width=device-width\"></head><body style=\"margin:0\">"
                            + "<a id=\"ad\" href=\"#\" style=\"display:block;padding:12px;color:#242424\"></a><script>"
                            + "var a=document.getElementById('ad');a.textContent=adData.title;"
                            + "a.onclick=function(){if(window.AdAgent){AdAgent.click();}location.href=adData.link;return false;};"
                            + "</script></body></html>");
                    break;
                default:
                    Hosts.reply(exchange, 404, "text/plain", "no such path");
            }
        } catch (JSONException e) {
            Hosts.reply(exchange, 500, "text/plain", e.toString());
        }
    }

    private void promotion(HttpExchange exchange, String uuid, String key) throws IOException, JSONException {
        if (isBlank(uuid) || isBlank(key)) {
            reply(exchange, 400, new JSONObject().put("code", 1).put("msg", "缺少设备或广告位"));
            return;
        }
        Promotion chosen = null;
        for (Promotion promotion : promotions) {
            if (promotion.key.equals(key) && (chosen == null || promotion.impressions < chosen.impressions)) {
                chosen = promotion;
            }
        }
        if (chosen == null) {
            reply(exchange, 200, new JSONObject().put("code", 1).put("msg", "该广告位暂无广告"));
            return;
        }
        chosen.impressions++;
        JSONObject data = new JSONObject().put("ad_id", chosen.adId).put("order_id", "o" + chosen.adId)
                .put("code_id", key).put("material_id", "m" + chosen.adId).put("ad_type", "h5").put("is_default", "0")
                .put("group_id", "g" + chosen.adId).put("plan_id", "p" + chosen.adId)
                .put("originality_id", "c" + chosen.adId).put("media_id", "infinitebrush")
                .put("title", chosen.title).put("link", chosen.link);
        reply(exchange, 200, new JSONObject().put("code", 0).put("data", data));
    }

    private static boolean isBlank(String s) {
        return s == null || s.isEmpty() || s.equals("null");
    }

    private static void reply(HttpExchange exchange, int status, JSONObject json) throws IOException {
        Hosts.reply(exchange, status, "application/json", json.toString());
    }
}
