// Replacement of the news server (https://r.newssdk.com/api/... and https://api.service.example/api/...) for
// this machine: the news SDK's spot feeds, items and their pages, comments and comment counts, favourites
// (collectReset) and reported events, kept in memory. Items are published by the caller (publish).
package stubs;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public final class NewsServer implements HttpHandler {
    private static final int PAGE = 10;

    private static final class Item {
        String id, spot, title, fmedia, body;
        long topicId;
        final List<JSONObject> comments = new ArrayList<>();
    }

    private final Map<String, Item> items = new LinkedHashMap<>();
    private final Map<String, List<String>> favourites = new HashMap<>();
    private final List<JSONObject> events = new ArrayList<>();
    private int sets;
    private long commentIds;

    /** A fresh server with no items, serving both names. */
    public static NewsServer start() {
        Hosts.start();
        NewsServer server = new NewsServer();
        Hosts.register("r.newssdk.com", server);
        Hosts.register("api.service.example", server);
        return server;
    }

    /** Publishes an item to the spot's feed (newest first) and returns its item_id. */
    public synchronized String publish(String spot, String title, String fmedia, String body) {
        Item item = new Item();
        item.id = "N" + (items.size() + 1001);
        item.topicId = 7000 + items.size() + 1;
        item.spot = spot;
        item.title = title;
        item.fmedia = fmedia;
        item.body = body;
        items.put(item.id, item);
        return item.id;
    }

    /** The favourite item ids that the uid's last collectReset left, in their order. */
    public synchronized List<String> favourites(String appkey, String uid) {
        List<String> ids = favourites.get(appkey + "/" + uid);
        return ids == null ? new ArrayList<String>() : new ArrayList<>(ids);
    }

    /** The reported events: event, label, appkey and the reported data. */
    public synchronized List<JSONObject> events() {
        return new ArrayList<>(events);
    }

    @Override
    public synchronized void handle(HttpExchange exchange) throws IOException {
        byte[] body = readAll(exchange.getRequestBody());
        Map<String, String> p = Hosts.params(exchange);
        String host = exchange.getRequestHeaders().getFirst("Host");
        String appkey = p.get("appkey");
        if (appkey == null || appkey.isEmpty() || appkey.equals("unknown") || appkey.equals("null")) {
            error(exchange, 403, "appkey无效");
            return;
        }
        try {
            switch (exchange.getRequestURI().getPath()) {
                case "/api/item/feed":
                    feed(exchange, host, appkey, p.get("spot"), parsePage(p.get("page")));
                    break;
                case "/api/item/list":
                    JSONArray list = new JSONArray();
                    for (String id : split(p.get("itemIds"))) {
                        if (items.containsKey(id)) {
                            list.put(json(items.get(id), host, appkey, null));
                        }
                    }
                    Hosts.json(exchange, new JSONObject().put("code", 0).put("items", list).toString());
                    break;
                case "/api/item/page":
                    Item shown = items.get(p.get("itemId"));
                    if (shown == null) {
                        error(exchange, 404, "资讯不存在");
                    } else {
                        Hosts.reply(exchange, 200, "text/html", page(shown, appkey));
                    }
                    break;
                case "/api/item/commentCount":
                    Item counted = items.get(p.get("itemId"));
                    if (counted == null) {
                        error(exchange, 404, "资讯不存在");
                    } else {
                        Hosts.json(exchange, new JSONObject().put("code", 0).put("cmtSum", counted.comments.size()).toString());
                    }
                    break;
                case "/api/item/comment":
                    comment(exchange, p);
                    break;
                case "/api/item/collectReset":
                    String uid = p.get("uid");
                    if (uid == null || uid.isEmpty() || uid.equals("null")) {
                        error(exchange, 400, "请先登录");
                        return;
                    }
                    List<String> ids = split(p.get("item"));
                    favourites.put(appkey + "/" + uid, ids);
                    Hosts.json(exchange, new JSONObject().put("code", 0).put("items", new JSONArray(ids)).toString());
                    break;
                case "/api/event":
                    JSONObject event = new JSONObject().put("event", p.get("event")).put("label", p.get("label"))
                            .put("appkey", appkey).put("data", new JSONObject(new String(body, StandardCharsets.UTF_8)));
                    events.add(event);
                    Hosts.json(exchange, new JSONObject().put("code", 0).put("count", events.size()).toString());
                    break;
                default:
                    error(exchange, 404, "no such call");
            }
        } catch (JSONException | NumberFormatException e) {
            error(exchange, 400, "参数错误: " + e.getMessage());
        }
    }

    private void feed(HttpExchange exchange, String host, String appkey, String spot, int page) throws IOException, JSONException {
        List<Item> ofSpot = new ArrayList<>();
        for (Item item : items.values()) {
            if (item.spot.equals(spot)) {
                ofSpot.add(0, item);
            }
        }
        String set = spot + "-" + (++sets);
        JSONArray list = new JSONArray();
        for (int i = (page - 1) * PAGE; i < Math.min(page * PAGE, ofSpot.size()); i++) {
            list.put(json(ofSpot.get(i), host, appkey, set));
        }
        Hosts.json(exchange, new JSONObject().put("code", 0).put("set", set).put("page", page)
                .put("hasMore", page * PAGE < ofSpot.size()).put("items", list).toString());
    }

    private void comment(HttpExchange exchange, Map<String, String> p) throws IOException, JSONException {
        Item item = items.get(p.get("itemId"));
        if (item == null) {
            error(exchange, 404, "资讯不存在");
            return;
        }
        if ("list".equals(p.get("do"))) {
            JSONArray list = new JSONArray();
            for (int i = item.comments.size() - 1; i >= 0; i--) {
                list.put(item.comments.get(i));
            }
            Hosts.json(exchange, new JSONObject().put("code", 0).put("cmtSum", item.comments.size()).put("comments", list).toString());
            return;
        }
        if (!"submit".equals(p.get("do"))) {
            error(exchange, 400, "unknown do");
            return;
        }
        String uid = p.get("uid");
        String content = p.get("content");
        if (uid == null || uid.isEmpty() || uid.equals("null")) {
            error(exchange, 400, "请先登录");
        } else if (content == null || content.trim().isEmpty()) {
            error(exchange, 400, "评论内容不能为空");
        } else {
            JSONObject comment = new JSONObject().put("commentId", ++commentIds).put("uid", uid)
                    .put("content", content.trim()).put("url", p.get("url")).put("time", System.currentTimeMillis());
            item.comments.add(comment);
            Hosts.json(exchange, new JSONObject().put("code", 0).put("commentId", commentIds).put("cmtSum", item.comments.size()).toString());
        }
    }

    private static JSONObject json(Item item, String host, String appkey, String set) throws JSONException, IOException {
        return new JSONObject().put("item_id", item.id).put("title", item.title).put("fmedia", item.fmedia)
                .put("_IMAGES", "").put("spot", item.spot).put("set", set == null ? "" : set)
                .put("url", "https://" + host + "/api/item/page?appkey=" + URLEncoder.encode(appkey, "UTF-8") + "&itemId=" + item.id);
    }

    /** The item's page: its text, its comments, and the calls the content view makes into it. */
    private static String page(Item item, String appkey) throws JSONException {
        String list = "/api/item/comment?do=list&itemId=" + item.id + "&appkey=" + appkey;
        return "<!DOCTYPE html><html><head><meta charset=\"utf-8\"><meta name=\"viewport\" content=\"width=device-width\">"
                + "<title>" + esc(item.title) + "</title></head><body>"
                + "<h2>" + esc(item.title) + "</h2><p style=\"color:#999\">" + esc(item.fmedia) + "</p>"
                + "<div>" + esc(item.body).replace("\n", "<br>") + "</div>"
                + "<h4 id=\"comments\">评论 <span id=\"cmtSum\">" + item.comments.size() + "</span></h4><ul id=\"list\"></ul>"
                + "<script>"
                + "function doAnchor(){document.getElementById('comments').scrollIntoView();}"
                + "function refreshCommentNo(json){document.getElementById('cmtSum').textContent=JSON.parse(json).cmtSum;}"
                + "function loadComments(mode){var x=new XMLHttpRequest();x.open('GET'," + JSONObject.quote(list) + ");"
                + "x.onload=function(){var d=JSON.parse(x.responseText),ul=document.getElementById('list');ul.innerHTML='';"
                + "d.comments.forEach(function(c){var li=document.createElement('li');li.textContent=c.content;ul.appendChild(li);});"
                + "document.getElementById('cmtSum').textContent=d.cmtSum;"
                + "if(mode=='init'&&window.belratix){belratix.refreshCommentNum();}};x.send();}"
                + "if(window.belratix){belratix.loadTopicID(JSON.stringify({topic_id:" + item.topicId + "}));}"
                + "loadComments('');"
                + "</script></body></html>";
    }

    private static String esc(String s) {
        return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
    }

    private static List<String> split(String ids) {
        List<String> list = new ArrayList<>();
        if (ids != null) {
            for (String id : Arrays.asList(ids.split(","))) {
                if (!id.trim().isEmpty()) {
                    list.add(id.trim());
                }
            }
        }
        return list;
    }

    private static int parsePage(String page) {
        int p = page == null ? 1 : Integer.parseInt(page);
        if (p < 1) {
            throw new NumberFormatException("page " + page);
        }
        return p;
    }

    private static void error(HttpExchange exchange, int status, String msg) throws IOException {
        Hosts.reply(exchange, status, "application/json", "{\"code\":" + status + ",\"msg\":" + JSONObject.quote(msg) + "}");
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[4096];
        for (int n; (n = in.read(buffer)) > 0; ) {
            out.write(buffer, 0, n);
        }
        return out.toByteArray();
    }
}
