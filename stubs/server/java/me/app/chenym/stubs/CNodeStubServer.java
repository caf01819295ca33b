// Stand-in for the CNode API v1 server, used by the tests and the start command: serves topics,
// topic details, token login, likes and replies from the seed data in cnode-stub-data.json.
package me.app.chenym.stubs;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.io.UnsupportedEncodingException;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.TimeZone;
import java.util.UUID;

public class CNodeStubServer {

    private static final String PREFIX = "/api/v1/";

    static class User {
        String loginname, id, avatar_url, accesstoken;
    }

    static class Reply {
        String id, author_id, content, create_at, reply_id;
        List<String> ups;
    }

    static class Topic {
        String id, author_id, tab, content, title, last_reply_at, create_at;
        boolean good, top;
        int visit_count;
        List<Reply> replies;
    }

    static class Data {
        List<User> users;
        List<Topic> topics;
    }

    /** An error answer: the HTTP code and the message sent as error_msg. */
    static class Failure extends Exception {
        final int code;

        Failure(int code, String message) {
            super(message);
            this.code = code;
        }
    }

    private final Gson gson = new GsonBuilder().serializeNulls().disableHtmlEscaping().create();
    private HttpServer server;
    private Data data;

    public static CNodeStubServer start(int port) throws IOException {
        CNodeStubServer stub = new CNodeStubServer();
        stub.reset();
        stub.server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        stub.server.createContext("/", stub::handle);
        stub.server.start();
        return stub;
    }

    public String baseUrl() {
        return "http://127.0.0.1:" + server.getAddress().getPort() + PREFIX;
    }

    public synchronized void reset() {
        try (Reader in = new InputStreamReader(
                CNodeStubServer.class.getResourceAsStream("/cnode-stub-data.json"), StandardCharsets.UTF_8)) {
            data = gson.fromJson(in, Data.class);
        } catch (IOException e) {
            throw new IllegalStateException("Cannot read the seed data", e);
        }
    }

    public void stop() {
        server.stop(0);
    }

    public static void main(String[] args) throws IOException {
        System.out.println(start(args.length > 0 ? Integer.parseInt(args[0]) : 0).baseUrl());
    }

    private void handle(HttpExchange exchange) throws IOException {
        int code = 200;
        JsonObject body;
        try {
            String path = exchange.getRequestURI().getPath();
            if (!path.startsWith(PREFIX)) {
                throw new Failure(404, "接口不存在");
            }
            String[] p = path.substring(PREFIX.length()).split("/");
            // Method, first and third path segment and the segment count, e.g. "POST topic/replies#3".
            String route = exchange.getRequestMethod() + " " + p[0] + (p.length > 2 ? "/" + p[2] : "") + "#" + p.length;
            synchronized (this) {
                if (route.equals("GET topics#1")) {
                    body = topics(parseForm(exchange.getRequestURI().getRawQuery()));
                } else if (route.equals("GET topic#2")) {
                    // The detail route ignores the query, so mdrender and accesstoken change
                    // nothing here. In the real API, mdrender=false skips rendering and the token
                    // sets is_collect and each reply's is_uped.
                    body = topicDetail(p[1]);
                } else if (route.equals("POST accesstoken#1")) {
                    User user = userOf(readForm(exchange));
                    body = ok();
                    body.addProperty("loginname", user.loginname);
                    body.addProperty("id", user.id);
                    body.addProperty("avatar_url", user.avatar_url);
                } else if (route.equals("POST reply/ups#3")) {
                    body = up(p[1], readForm(exchange));
                } else if (route.equals("POST topic/replies#3")) {
                    body = addReply(p[1], readForm(exchange));
                } else {
                    // Other routes, such as the real API's user, message and collection ones, all
                    // answer 404 here.
                    throw new Failure(404, "接口不存在");
                }
            }
        } catch (Failure f) {
            code = f.code;
            body = new JsonObject();
            body.addProperty("success", false);
            body.addProperty("error_msg", f.getMessage());
        }
        byte[] bytes = gson.toJson(body).getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(code, bytes.length);
        exchange.getResponseBody().write(bytes);
        exchange.close();
    }

    private JsonObject topics(Map<String, String> query) {
        String tab = query.getOrDefault("tab", "all");
        int page = Integer.parseInt(query.getOrDefault("page", "1"));
        int limit = Integer.parseInt(query.getOrDefault("limit", "40"));
        boolean render = !"false".equals(query.get("mdrender"));
        List<Topic> list = new ArrayList<>();
        for (Topic t : data.topics) {
            if (tab.equals("all") || (tab.equals("good") ? t.good : tab.equals(t.tab))) {
                list.add(t);
            }
        }
        list.sort(Comparator.comparing((Topic t) -> !t.top)
                .thenComparing((Topic t) -> t.last_reply_at, Comparator.reverseOrder()));
        JsonArray array = new JsonArray();
        for (int i = (page - 1) * limit; i >= 0 && i < Math.min(list.size(), page * limit); i++) {
            array.add(topicJson(list.get(i), render));
        }
        JsonObject body = ok();
        body.add("data", array);
        return body;
    }

    private JsonObject topicDetail(String id) throws Failure {
        Topic topic = topicOf(id);
        topic.visit_count++;
        JsonObject json = topicJson(topic, true);
        JsonArray replies = new JsonArray();
        for (Reply r : topic.replies) {
            JsonObject reply = gson.toJsonTree(r).getAsJsonObject();
            reply.remove("author_id");
            reply.add("author", authorJson(r.author_id));
            replies.add(reply);
        }
        json.add("replies", replies);
        JsonObject body = ok();
        body.add("data", json);
        return body;
    }

    private JsonObject up(String replyId, Map<String, String> form) throws Failure {
        User user = userOf(form);
        Reply reply = null;
        for (Topic t : data.topics) {
            for (Reply r : t.replies) {
                if (r.id.equals(replyId)) {
                    reply = r;
                }
            }
        }
        if (reply == null) {
            throw new Failure(404, "评论不存在");
        }
        if (reply.author_id.equals(user.id)) {
            throw new Failure(403, "不能帮自己点赞");
        }
        // Toggles the caller's like.
        boolean removed = reply.ups.remove(user.id);
        if (!removed) {
            reply.ups.add(user.id);
        }
        JsonObject body = ok();
        body.addProperty("action", removed ? "down" : "up");
        return body;
    }

    private JsonObject addReply(String topicId, Map<String, String> form) throws Failure {
        User user = userOf(form);
        Topic topic = topicOf(topicId);
        String content = form.getOrDefault("content", "");
        if (content.trim().isEmpty()) {
            throw new Failure(400, "内容不可为空");
        }
        Reply reply = new Reply();
        reply.id = UUID.randomUUID().toString().replace("-", "").substring(0, 24);
        reply.author_id = user.id;
        reply.content = content;
        reply.create_at = now();
        String replyTo = form.get("reply_id");
        reply.reply_id = replyTo == null || replyTo.isEmpty() ? null : replyTo;
        reply.ups = new ArrayList<>();
        topic.replies.add(reply);
        topic.last_reply_at = reply.create_at;
        JsonObject body = ok();
        body.addProperty("reply_id", reply.id);
        return body;
    }

    private JsonObject topicJson(Topic topic, boolean render) {
        JsonObject json = gson.toJsonTree(topic).getAsJsonObject();
        json.remove("replies");
        json.addProperty("reply_count", topic.replies.size());
        if (!render) {
            // For mdrender=false this stub strips HTML tags from the stored content, whereas the
            // real API sends the unrendered markdown source.
            json.addProperty("content", topic.content.replaceAll("<[^>]*>", ""));
        }
        json.add("author", authorJson(topic.author_id));
        return json;
    }

    private JsonObject authorJson(String userId) {
        JsonObject author = new JsonObject();
        for (User u : data.users) {
            if (u.id.equals(userId)) {
                author.addProperty("loginname", u.loginname);
                author.addProperty("avatar_url", u.avatar_url);
            }
        }
        return author;
    }

    private Topic topicOf(String id) throws Failure {
        for (Topic t : data.topics) {
            if (t.id.equals(id)) {
                return t;
            }
        }
        throw new Failure(404, "话题不存在");
    }

    private User userOf(Map<String, String> form) throws Failure {
        for (User u : data.users) {
            if (u.accesstoken.equals(form.get("accesstoken"))) {
                return u;
            }
        }
        throw new Failure(401, "错误的accessToken");
    }

    private static JsonObject ok() {
        JsonObject body = new JsonObject();
        body.addProperty("success", true);
        return body;
    }

    private static String now() {
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'", Locale.US);
        format.setTimeZone(TimeZone.getTimeZone("UTC"));
        return format.format(new Date());
    }

    private static Map<String, String> readForm(HttpExchange exchange) throws IOException {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        InputStream in = exchange.getRequestBody();
        byte[] buffer = new byte[4096];
        for (int n; (n = in.read(buffer)) > 0; ) {
            bytes.write(buffer, 0, n);
        }
        return parseForm(new String(bytes.toByteArray(), StandardCharsets.UTF_8));
    }

    private static Map<String, String> parseForm(String encoded) throws UnsupportedEncodingException {
        Map<String, String> form = new HashMap<>();
        if (encoded != null && !encoded.isEmpty()) {
            for (String pair : encoded.split("&")) {
                int eq = pair.indexOf('=');
                String key = eq < 0 ? pair : pair.substring(0, eq);
                form.put(URLDecoder.decode(key, "UTF-8"),
                        eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
            }
        }
        return form;
    }
}
