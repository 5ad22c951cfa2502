// Stands in for the app's backend (the ApiConfig routes, under /apps) and hosts the analytics
// collection stand-in (CollectionService, under /dc): one small in-memory HTTP server on 127.0.0.1.
package stubserver;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.io.UncheckedIOException;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

public class StubServer implements HttpHandler {

    public static final String DEMO_USER = "demo";
    public static final String DEMO_PASSWORD = "demo123";

    /** Category ids as CategoryType names them. */
    private static final int GROUP = 1, AREA = 2, INDUSTRY = 3, HOT = 4;

    /** Paths under /apps; those from index 3 on need a known yq_access_token. */
    private static final List<String> PATHS = Arrays.asList("/system/hostSetting", "/match/detail",
            "/match/save", "/system/loginFrequency", "/keyword/save", "/subject/detail", "/subject/list",
            "/subject/update", "/subject/save", "/subject/subscribe", "/subject/unsubscribe", "/subject/delete");

    /** Keyword fields of a subject by their form key (guide mode: the first four; expert mode: the last two). */
    private static final List<String> KEYWORDS = Arrays.asList("area_keywords", "subject_keywords",
            "behaviour_keywords", "quick_exclude_keywords", "contentkeywords", "contentexcludewords");

    private static class User {
        int id;
        String loginName;
        String password;
        int isFather;
        int fatherid;
        int level;
    }

    /**
     * A subject of one user. It is listed as a news entry (type 1) under id and as its same-named
     * weibo companion (type 2) under weiboId; both share its state.
     */
    public static class Subject {
        public long id;
        public long weiboId;
        public int userId;
        public String name;
        public int categoryId;
        public String icon = "";
        public int subscribe;
        /** Match code "1", "3" or "5". */
        public String match = "1";
        /** 1 guide mode, 0 expert mode. */
        public int settingType = 1;
        /** Keyword texts by field name (see KEYWORDS). */
        public final Map<String, String> keywords = new HashMap<>();
    }

    public final CollectionService collection = new CollectionService();

    private final HttpServer http;
    private final Gson gson = new GsonBuilder().disableHtmlEscaping().create();
    private final Map<String, User> users = new LinkedHashMap<>();
    private final Map<String, User> tokens = new HashMap<>();
    private final List<Subject> subjects = new ArrayList<>();
    private final List<String> loginRecords = new ArrayList<>();
    private final Set<String> devices = new LinkedHashSet<>();
    private int nextUserId = 1001;
    private long nextSubjectId = 101;

    private StubServer() throws IOException {
        http = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        http.createContext("/apps", this);
        http.createContext("/dc", collection);
        addUser(DEMO_USER, DEMO_PASSWORD, 1, 0, 2);
    }

    public static StubServer start() {
        try {
            StubServer server = new StubServer();
            server.http.start();
            System.out.println("StubServer at " + server.base() + " (backend " + server.apiBase()
                    + ", collection " + server.base() + "/dc)");
            System.out.println("user " + DEMO_USER + " / password " + DEMO_PASSWORD);
            return server;
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    public static void main(String[] args) throws InterruptedException {
        start();
        Thread.currentThread().join();
    }

    public void stop() {
        http.stop(0);
    }

    public String base() {
        return "http://127.0.0.1:" + http.getAddress().getPort();
    }

    public String apiBase() {
        return base() + "/apps";
    }

    /** Adds a user who can sign in, with a handful of subjects across the categories; returns its id. */
    public synchronized int addUser(String loginName, String password, int isFather, int fatherid, int level) {
        User user = new User();
        user.id = nextUserId++;
        user.loginName = loginName;
        user.password = password;
        user.isFather = isFather;
        user.fatherid = fatherid;
        user.level = level;
        users.put(loginName, user);
        addSubject(user, "集团动态", GROUP, 1, "", "中国移动", "发布 合作", "");
        addSubject(user, "北京舆情", AREA, 1, "北京", "", "交通 天气", "广告");
        addSubject(user, "广东舆情", AREA, 0, "广东 深圳", "", "", "");
        addSubject(user, "通信行业", INDUSTRY, 1, "", "运营商 5G", "", "");
        addSubject(user, "互联网行业", INDUSTRY, 0, "", "互联网", "上市 融资", "");
        addSubject(user, "热点事件", HOT, 1, "", "", "事故 突发", "");
        Subject expert = addSubject(user, "网络安全", HOT, 0, "", "", "", "");
        expert.settingType = 0;
        expert.match = "3";
        expert.keywords.put("contentkeywords", "网络安全 数据泄露");
        expert.keywords.put("contentexcludewords", "游戏");
        return user.id;
    }

    /** Signs a user in as match save does; returns a fresh token, or null for a wrong name or password. */
    public synchronized String signIn(String loginName, String password) {
        User user = users.get(loginName);
        if (user == null || !user.password.equals(password)) {
            return null;
        }
        String token = UUID.randomUUID().toString().replace("-", "");
        tokens.put(token, user);
        return token;
    }

    /** The subject of that user with that name (held, not a copy), or null. */
    public synchronized Subject findSubject(String loginName, String name) {
        User user = users.get(loginName);
        for (Subject s : subjects) {
            if (user != null && s.userId == user.id && s.name.equals(name)) {
                return s;
            }
        }
        return null;
    }

    /** The tokens sent to the login-frequency record, in order. */
    public synchronized List<String> loginRecords() {
        return new ArrayList<>(loginRecords);
    }

    /** The device ids registered through match detail. */
    public synchronized List<String> devices() {
        return new ArrayList<>(devices);
    }

    @Override
    public synchronized void handle(HttpExchange exchange) throws IOException {
        Map<String, String> params = new HashMap<>();
        parseForm(exchange.getRequestURI().getRawQuery(), params);
        parseForm(new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8), params);
        String path = exchange.getRequestURI().getPath().substring("/apps".length());
        Object reply = PATHS.contains(path) ? answer(path, params) : null;
        // Non-ASCII is sent escaped, so the reply reads the same whatever charset the client decodes with.
        StringBuilder json = new StringBuilder();
        for (char c : (reply == null ? "" : gson.toJson(reply)).toCharArray()) {
            json.append(c < 0x80 ? String.valueOf(c) : String.format("\\u%04x", (int) c));
        }
        byte[] body = json.toString().getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json;charset=UTF-8");
        exchange.sendResponseHeaders(reply == null ? 404 : 200, body.length == 0 ? -1 : body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    private Object answer(String path, Map<String, String> p) {
        String token = p.get("yq_access_token");
        User user = token == null ? null : tokens.get(token);
        if (PATHS.indexOf(path) >= 3 && user == null) {
            return error(401, "session 已失效");
        }
        Subject s;
        switch (path) {
            case "/system/hostSetting":
                return ok(apiBase());
            case "/match/detail": {
                String uuid = p.get("params[uuid]");
                if (uuid == null || uuid.isEmpty()) {
                    return error(null, "设备标识不能为空");
                }
                devices.add(uuid);
                return ok(uuid);
            }
            case "/match/save": {
                String newToken = signIn(p.get("params[loginname]"), p.get("params[password]"));
                if (newToken == null) {
                    return error(null, "用户名或密码错误");
                }
                User signedIn = tokens.get(newToken);
                Map<String, Object> reply = ok(signedIn.id);
                reply.put("token", newToken);
                reply.put("isFather", signedIn.isFather);
                reply.put("fatherid", signedIn.fatherid);
                reply.put("level", signedIn.level);
                return reply;
            }
            case "/system/loginFrequency":
                loginRecords.add(token);
                return ok(Collections.frequency(loginRecords, token));
            case "/keyword/save":
                return ok(topics(user));
            case "/subject/detail": {
                int count = 0;
                for (Subject each : subjects) {
                    count += each.userId == user.id ? 1 : 0;
                }
                return ok(count);
            }
            case "/subject/list":
                s = find(user, p.get("params[id]"));
                return s == null ? error(null, "专题不存在") : ok(detail(s));
            case "/subject/update": {
                s = find(user, p.get("params[id]"));
                if (s == null) {
                    return error(null, "专题不存在");
                }
                String name = p.get("params[name]");
                if (name != null && name.trim().isEmpty()) {
                    return error(null, "专题名称不能为空");
                }
                if (name != null) {
                    s.name = name.trim();
                }
                s.match = p.getOrDefault("params[match]", s.match);
                if (p.containsKey("params[theme_setting_type]")) {
                    s.settingType = Integer.parseInt(p.get("params[theme_setting_type]"));
                }
                for (String key : KEYWORDS) {
                    if (p.containsKey("params[" + key + "]")) {
                        s.keywords.put(key, p.get("params[" + key + "]"));
                    }
                }
                return ok(detail(s));
            }
            case "/subject/save": {
                String name = p.getOrDefault("params[name]", "").trim();
                if (name.isEmpty()) {
                    return error(null, "专题名称不能为空");
                }
                String exclude = p.getOrDefault("params[contentexcludewords]", "");
                s = addSubject(user, name, GROUP, 1, p.getOrDefault("params[area_keywords]", ""),
                        p.getOrDefault("params[subject_keywords]", ""),
                        p.getOrDefault("params[behaviour_keywords]", ""), exclude);
                s.keywords.put("contentexcludewords", exclude);
                s.match = p.getOrDefault("params[match]", s.match);
                return ok(Collections.singletonList(detail(s)));
            }
            case "/subject/subscribe":
            case "/subject/unsubscribe": {
                s = find(user, p.get("params[themeid]"));
                if (s == null) {
                    return error(null, "专题不存在");
                }
                s.subscribe = path.equals("/subject/subscribe") ? 1 : 0;
                Map<String, Object> data = new LinkedHashMap<>();
                data.put("id", s.id);
                data.put("subscribe", s.subscribe);
                return ok(data);
            }
            default: {
                s = find(user, p.get("params[id]"));
                if (s == null) {
                    return error(null, "专题不存在");
                }
                subjects.remove(s);
                return ok(s.id);
            }
        }
    }

    private Subject addSubject(User user, String name, int category, int subscribe, String area,
                               String actor, String behaviour, String exclude) {
        Subject s = new Subject();
        s.id = nextSubjectId++;
        s.weiboId = nextSubjectId++;
        s.userId = user.id;
        s.name = name;
        s.categoryId = category;
        s.subscribe = subscribe;
        s.keywords.put("area_keywords", area);
        s.keywords.put("subject_keywords", actor);
        s.keywords.put("behaviour_keywords", behaviour);
        s.keywords.put("quick_exclude_keywords", exclude);
        subjects.add(s);
        return s;
    }

    /** The user's subject whose id or weibo companion id is given, or null. */
    private Subject find(User user, String id) {
        for (Subject s : subjects) {
            if (s.userId == user.id && (String.valueOf(s.id).equals(id) || String.valueOf(s.weiboId).equals(id))) {
                return s;
            }
        }
        return null;
    }

    /** Account topics: each subject in news (type 1) and its same-named companion in weibo (type 2). */
    private Map<String, Object> topics(User user) {
        Map<String, List<Object>> lists = new HashMap<>();
        for (Subject s : subjects) {
            for (int type = 1; s.userId == user.id && type <= 2; type++) {
                Map<String, Object> entry = new LinkedHashMap<>();
                entry.put("id", type == 1 ? s.id : s.weiboId);
                entry.put("name", s.name);
                entry.put("type", type);
                entry.put("category_id", s.categoryId);
                entry.put("icon", s.icon);
                entry.put("subscribe", s.subscribe);
                lists.computeIfAbsent((type == 1 ? "news" : "weibo") + (s.subscribe == 1 ? "subs" : "nosubs"),
                        k -> new ArrayList<>()).add(entry);
            }
        }
        Map<String, Object> data = new LinkedHashMap<>();
        for (String group : new String[]{"news", "vip", "weibo", "weixin"}) {
            Map<String, Object> entries = new LinkedHashMap<>();
            entries.put("subs", lists.getOrDefault(group + "subs", new ArrayList<>()));
            entries.put("nosubs", lists.getOrDefault(group + "nosubs", new ArrayList<>()));
            data.put(group, entries);
        }
        return data;
    }

    /** A subject as SubjDetailDTO's data reads it. */
    private Map<String, Object> detail(Subject s) {
        Map<String, Object> data = new LinkedHashMap<>();
        data.put("id", String.valueOf(s.id));
        data.put("name", s.name);
        data.put("match", s.match);
        data.put("theme_setting_type", s.settingType);
        data.put("category_id", String.valueOf(s.categoryId));
        data.put("subscribe", String.valueOf(s.subscribe));
        data.put("userid", String.valueOf(s.userId));
        data.put("icon", s.icon);
        for (String key : KEYWORDS) {
            data.put(key, s.keywords.getOrDefault(key, ""));
        }
        return data;
    }

    private static Map<String, Object> ok(Object data) {
        Map<String, Object> reply = new LinkedHashMap<>();
        reply.put("status", 1);
        reply.put("data", data);
        return reply;
    }

    private static Map<String, Object> error(Integer code, String message) {
        Map<String, Object> info = new LinkedHashMap<>();
        info.put("errorCode", code);
        info.put("errorMsg", message);
        Map<String, Object> reply = new LinkedHashMap<>();
        reply.put("status", 0);
        reply.put("statusInfo", info);
        return reply;
    }

    private static void parseForm(String form, Map<String, String> into) {
        if (form == null || form.isEmpty()) {
            return;
        }
        for (String pair : form.split("&")) {
            int eq = pair.indexOf('=');
            String key = eq < 0 ? pair : pair.substring(0, eq);
            String value = eq < 0 ? "" : pair.substring(eq + 1);
            into.put(URLDecoder.decode(key, StandardCharsets.UTF_8), URLDecoder.decode(value, StandardCharsets.UTF_8));
        }
    }
}
