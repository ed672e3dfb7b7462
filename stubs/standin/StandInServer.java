// Stands in for the app's servers: its backend (host type 1: agreements, feedback, config/update check,
// SMS code and login) and the fortune service (host type 3), on one HTTP server on 127.0.0.1.
package standin;

import java.io.IOException;
import java.io.OutputStream;
import java.io.UncheckedIOException;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.SecureRandom;
import java.time.DayOfWeek;
import java.time.LocalDate;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

/**
 * Started by the launcher and by tests; start() points the app's API hosts here through the system
 * property "app.api.host". Backend answers are {"code", "msg", "data"}; fortune answers are
 * {"status", "msg", "result"}.
 */
public final class StandInServer {
    private static final Gson GSON = new GsonBuilder().serializeNulls().create();
    private static final SecureRandom RANDOM = new SecureRandom();
    private static final String[] SIGNS = {"白羊座", "金牛座", "双子座", "巨蟹座", "狮子座", "处女座",
            "天秤座", "天蝎座", "射手座", "摩羯座", "水瓶座", "双鱼座"};
    private static final String[] COLORS = {"红色", "橙色", "黄色", "绿色", "青色", "蓝色", "紫色", "白色",
            "黑色", "粉色", "金色", "银色"};
    private static final String[] MOODS = {"诸事宜守不宜攻，放慢节奏为好", "平稳少波折，按部就班即可",
            "状态回升，适合推进手头的计划", "运势顺畅，想做的事多能如愿", "气场全开，大胆去争取吧"};
    private static final String[] JOB = {"求职宜多做准备，不必急于一时", "面试表现平稳，留意细节",
            "机会较多，主动投递会有回应"};
    private static final String[] LOVE = {"感情需多些耐心和体谅", "相处平淡温和，适合多沟通", "桃花渐旺，单身者有望结识新人"};
    private static final String[] MONEY = {"开销偏大，谨慎消费", "收支平衡，理财宜稳", "财运不错，偶有意外收获"};
    private static final String[] CAREER = {"工作压力较大，注意调整节奏", "工作按部就班，稳中有进", "表现出色，容易得到认可"};
    private static final String[] HEALTH = {"注意休息，避免熬夜", "身体状况平稳，坚持运动", "精力充沛，状态良好"};

    private static HttpServer server;
    private static volatile String base;
    private static volatile String version = "1.0.0";
    /** The last SMS code issued for each phone (requests are handled one at a time). */
    private static final Map<String, String> codes = new HashMap<>();

    private static String previousHost;

    private StandInServer() {
    }

    /** Starts the server once and returns its base URL, e.g. "http://127.0.0.1:PORT/". */
    public static synchronized String start() {
        if (server == null) {
            try {
                server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
            } catch (IOException e) {
                throw new UncheckedIOException(e);
            }
            server.createContext("/", StandInServer::handle);
            server.start();
            previousHost = System.getProperty("app.api.host");
            base = "http://127.0.0.1:" + server.getAddress().getPort() + "/";
        }
        System.setProperty("app.api.host", base);
        return base;
    }

    public static synchronized void stop() {
        if (server != null) {
            server.stop(0);
            server = null;
            // Back to the setting the hosts had before (tests keep them on this machine).
            if (previousHost == null) {
                System.clearProperty("app.api.host");
            } else {
                System.setProperty("app.api.host", previousHost);
            }
        }
    }

    /** The app version the update check offers. */
    public static void setVersion(String v) {
        version = v;
    }

    private static void handle(HttpExchange ex) throws IOException {
        try {
            String method = ex.getRequestMethod();
            String path = ex.getRequestURI().getPath();
            String body = new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
            if (method.equals("GET") && path.equals("/api/agreement/list")) {
                json(ex, 200, ok(agreements()));
            } else if (method.equals("GET") && path.startsWith("/agreement/") && path.endsWith(".html")) {
                agreementPage(ex, path.substring("/agreement/".length(), path.length() - ".html".length()));
            } else if (method.equals("POST") && path.equals("/api/feedback")) {
                json(ex, 200, feedback(JsonParser.parseString(body).getAsJsonObject()));
            } else if (method.equals("POST") && path.equals("/api/config")) {
                json(ex, 200, config(JsonParser.parseString(body).getAsJsonObject()));
            } else if (method.equals("POST") && path.equals("/api/sms")) {
                json(ex, 200, sms(form(body)));
            } else if (method.equals("POST") && path.equals("/api/login")) {
                json(ex, 200, login(form(body)));
            } else if (method.equals("GET") && path.equals("/astro/fortune")) {
                json(ex, 200, fortune(form(ex.getRequestURI().getRawQuery())));
            } else {
                json(ex, 404, answer(404, "Not Found", null));
            }
        } catch (RuntimeException e) {
            json(ex, 500, answer(500, String.valueOf(e), null));
        }
    }

    private static List<Map<String, Object>> agreements() {
        List<Map<String, Object>> list = new ArrayList<>();
        for (int t : new int[]{1, 2, 7, 8}) {
            Map<String, Object> item = new LinkedHashMap<>();
            item.put("protocolType", t);
            item.put("protocolUrl", base + "agreement/" + t + ".html");
            list.add(item);
        }
        return list;
    }

    private static void agreementPage(HttpExchange ex, String type) throws IOException {
        String title;
        switch (type) {
            case "1": title = "隐私政策"; break;
            case "2": title = "用户协议"; break;
            case "7": title = "第三方SDK列表"; break;
            case "8": title = "收集个人信息明示清单"; break;
            default:
                send(ex, 404, "text/plain; charset=utf-8", "Not Found");
                return;
        }
        send(ex, 200, "text/html; charset=utf-8", "<!DOCTYPE html>\n<html><head><meta charset=\"utf-8\"><title>"
                + title + "</title></head>\n<body><h1>" + title + "</h1><p>" + title + "（本机测试服务器提供）</p></body></html>\n");
    }

    private static Map<String, Object> feedback(JsonObject req) {
        String content = string(req, "content");
        if (content == null || content.trim().isEmpty()) return answer(400, "反馈内容不能为空", null);
        if (!isPhone(string(req, "contactInformation"))) return answer(400, "手机号码格式不正确", null);
        return ok("感谢您的反馈，我们会尽快处理");
    }

    private static Map<String, Object> config(JsonObject req) {
        String key = string(req, "configKey");
        if (!"version_message_info".equals(key)) return answer(404, "配置不存在", null);
        Map<String, Object> info = new LinkedHashMap<>();
        info.put("versionId", version);
        info.put("versionBody", "新版本 " + version + "：修复已知问题，提升使用体验");
        info.put("downloadUrl", base + "download/app.apk");
        info.put("mustUpdate", false);
        Map<String, Object> data = new LinkedHashMap<>();
        data.put("configKey", key);
        data.put("status", 1);
        data.put("configValue", GSON.toJson(info));
        return ok(data);
    }

    private static Map<String, Object> sms(Map<String, String> form) {
        String phone = form.get("phone");
        if (!isPhone(phone)) return answer(400, "手机号码格式不正确", null);
        String code = String.format("%06d", RANDOM.nextInt(1_000_000));
        codes.put(phone, code);
        return ok(code);
    }

    private static Map<String, Object> login(Map<String, String> form) {
        String phone = form.get("phone");
        String issued = codes.get(phone);
        if (issued == null || !issued.equals(form.get("code"))) return answer(401, "验证码错误", null);
        byte[] bytes = new byte[16];
        RANDOM.nextBytes(bytes);
        StringBuilder token = new StringBuilder();
        for (byte b : bytes) token.append(String.format("%02x", b));
        Map<String, Object> data = new LinkedHashMap<>();
        data.put("token", token.toString());
        data.put("phone", phone);
        return ok(data);
    }

    private static Map<String, Object> fortune(Map<String, String> query) {
        Map<String, Object> out = new LinkedHashMap<>();
        String appkey = query.get("appkey");
        int id;
        try {
            id = Integer.parseInt(query.get("astroid"));
        } catch (NumberFormatException e) {
            id = 0;
        }
        if (appkey == null || appkey.isEmpty()) {
            out.put("status", 101);
            out.put("msg", "APPKEY为空");
        } else if (id < 1 || id > 12) {
            out.put("status", 102);
            out.put("msg", "星座ID错误");
        } else {
            LocalDate today = LocalDate.now();
            LocalDate monday = today.with(DayOfWeek.MONDAY);
            Map<String, Object> result = new LinkedHashMap<>();
            result.put("astroid", id);
            result.put("today", day(id, today, "今日"));
            result.put("tomorrow", day(id, today.plusDays(1), "明日"));
            result.put("week", period(id, monday + "~" + monday.plusDays(6), 2, monday.toEpochDay()));
            result.put("month", period(id, today.toString().substring(0, 7), 3, today.getYear() * 12L + today.getMonthValue()));
            result.put("year", period(id, String.valueOf(today.getYear()), 4, today.getYear()));
            out.put("status", 0);
            out.put("msg", "ok");
            out.put("result", result);
        }
        return out;
    }

    /** One day's ratings and lucky items for sign id, the same for the same sign and date. */
    private static Map<String, Object> day(int id, LocalDate date, String when) {
        Random r = seeded(id, 1, date.toEpochDay());
        int summary = 1 + r.nextInt(5);
        Map<String, Object> day = new LinkedHashMap<>();
        day.put("date", date.toString());
        day.put("presummary", SIGNS[id - 1] + when + MOODS[summary - 1] + "。");
        day.put("star", SIGNS[r.nextInt(12)]);
        day.put("color", COLORS[r.nextInt(COLORS.length)]);
        day.put("number", String.valueOf(1 + r.nextInt(9)));
        day.put("summary", summary);
        day.put("love", 1 + r.nextInt(5));
        day.put("money", 1 + r.nextInt(5));
        day.put("career", 1 + r.nextInt(5));
        day.put("health", 1 + r.nextInt(5));
        return day;
    }

    /** A week's, month's or year's texts for sign id, the same for the same sign and period. */
    private static Map<String, Object> period(int id, String date, int kind, long number) {
        Random r = seeded(id, kind, number);
        String sign = SIGNS[id - 1];
        Map<String, Object> period = new LinkedHashMap<>();
        period.put("date", date);
        period.put("job", sign + "：" + JOB[r.nextInt(JOB.length)]);
        period.put("love", sign + "：" + LOVE[r.nextInt(LOVE.length)]);
        period.put("money", sign + "：" + MONEY[r.nextInt(MONEY.length)]);
        period.put("career", sign + "：" + CAREER[r.nextInt(CAREER.length)]);
        period.put("health", sign + "：" + HEALTH[r.nextInt(HEALTH.length)]);
        return period;
    }

    private static Random seeded(int id, int kind, long number) {
        return new Random(((number * 8 + kind) * 16 + id) * 0x9E3779B97F4A7C15L);
    }

    private static boolean isPhone(String s) {
        return s != null && s.matches("\\d{11}");
    }

    private static String string(JsonObject o, String key) {
        JsonElement e = o.get(key);
        return e == null || e.isJsonNull() ? null : e.getAsString();
    }

    /** Name/value pairs of a query string or a form body. */
    private static Map<String, String> form(String s) {
        Map<String, String> map = new HashMap<>();
        if (s == null || s.isEmpty()) return map;
        for (String pair : s.split("&")) {
            int eq = pair.indexOf('=');
            String name = eq < 0 ? pair : pair.substring(0, eq);
            String value = eq < 0 ? "" : pair.substring(eq + 1);
            map.put(URLDecoder.decode(name, StandardCharsets.UTF_8), URLDecoder.decode(value, StandardCharsets.UTF_8));
        }
        return map;
    }

    private static Map<String, Object> ok(Object data) {
        return answer(200, "success", data);
    }

    private static Map<String, Object> answer(int code, String msg, Object data) {
        Map<String, Object> map = new LinkedHashMap<>();
        map.put("code", code);
        map.put("msg", msg);
        map.put("data", data);
        return map;
    }

    private static void json(HttpExchange ex, int status, Object body) throws IOException {
        send(ex, status, "application/json; charset=utf-8", GSON.toJson(body));
    }

    private static void send(HttpExchange ex, int status, String type, String text) throws IOException {
        byte[] bytes = text.getBytes(StandardCharsets.UTF_8);
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(status, bytes.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(bytes);
        }
    }
}
