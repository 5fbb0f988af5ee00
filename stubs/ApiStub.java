/*
 * Stand-in server for the MMX teacher app. It takes the place of two servers that cannot be
 * reached here: the app's HTTP API (teacher_api.php?app=...&act=...&sign=...) and UpYun cloud
 * storage (the file upload made by UpYun's Java SDK, and the download of an uploaded file).
 *
 * Data lives in memory. It is loaded from a seed file (system property mmx.stub.seed, default
 * stubs/seed.json) at start and by reset(); every reply is computed from it, and saves change it.
 * Listens on 127.0.0.1 only. Start it by hand with: java stubs/ApiStub.java 18080 (org.json on the
 * class path) or from a test with ApiStub.start(port).
 */

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.math.BigDecimal;
import java.math.BigInteger;
import java.math.RoundingMode;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.security.SecureRandom;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.LocalTime;
import java.time.format.DateTimeFormatter;
import java.time.format.DateTimeParseException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Executors;

/**
 * Serves the app's API by merging query and form fields into one map and dispatching app/act to a
 * handler that reads and edits in-memory JSON tables. Every app except passport first needs a sign
 * matching a users record. Each handler returns a message and data or throws Refused, and api
 * wraps either outcome into an error/msg/data reply. Table and file access runs under the ApiStub
 * class lock, so API requests are handled one at a time. Any other path is a byte store keyed by
 * the path after its first segment. reset turns seeded lessons' week and day into dates counted
 * from this week's Sunday.
 */
public class ApiStub {

    private static final Map<Integer, HttpServer> servers = new HashMap<>();
    /** Seed collections by name ("users", "orders", ...), each a list of records. */
    private static Map<String, List<JSONObject>> db = new HashMap<>();
    /** Uploaded files, keyed by the path after the bucket, e.g. "/avatar/1.jpg". */
    private static Map<String, byte[]> files = new HashMap<>();
    private static final SecureRandom random = new SecureRandom();

    private static final DateTimeFormatter DAY = DateTimeFormatter.ofPattern("yyyy-MM-dd");
    private static final DateTimeFormatter STAMP = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss");
    private static final String[] WEEK_NAMES = {"周日", "周一", "周二", "周三", "周四", "周五", "周六"};
    private static final String[] USER_KEYS = {"id", "name", "password", "salt", "realname", "students", "hours",
            "star", "skillStar", "classStar", "attitudeStar", "beginTeachDate", "experience", "video", "degree",
            "video2", "video3", "videoPoster", "videoPoster2", "videoPoster3", "avatar", "status", "regTime", "regIp",
            "lastTime", "lastIp", "logins", "sign", "memo", "price", "teachYears", "advantages", "cases",
            "verifyIdcard", "verifyTeacher", "verifyRefund", "verifyXueli", "addTime", "mobile", "email", "sex",
            "birthday", "school", "major", "grade", "pjQizhi", "pjJiaochai", "pjYuyan", "pjZuzhi", "recomend",
            "goodPercent", "commentCount", "sort", "jigouPrice", "inSchool", "udid"};
    private static final String[] INT_USER_KEYS = {"students", "hours", "star", "skillStar", "classStar",
            "attitudeStar", "inSchool"};

    /** A refused request: becomes {"error":1,"msg":message}. */
    private static class Refused extends RuntimeException {
        private static final long serialVersionUID = 1L;

        Refused(String message) {
            super(message);
        }
    }

    public static void main(String[] args) throws Exception {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 18080;
        start(port);
        System.out.println("ApiStub listening on http://127.0.0.1:" + port + "/");
        Thread.currentThread().join();
    }

    /** Starts a server on the port (once per JVM and port) and loads the seed. */
    public static synchronized void start(int port) {
        if (servers.containsKey(port)) {
            return;
        }
        if (servers.isEmpty()) {
            reset();
        }
        try {
            final HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
            server.createContext("/", ApiStub::handle);
            server.setExecutor(Executors.newCachedThreadPool(r -> {
                Thread t = new Thread(r, "api-stub");
                t.setDaemon(true);
                return t;
            }));
            // The dispatcher thread takes the daemon flag of the thread that starts it, so a test
            // JVM can end while the server still runs.
            Thread starter = new Thread(server::start);
            starter.setDaemon(true);
            starter.start();
            starter.join();
            servers.put(port, server);
        } catch (IOException | InterruptedException e) {
            throw new IllegalStateException("cannot start the stand-in server on port " + port, e);
        }
    }

    /** Reloads the seed file into memory and forgets uploaded files. */
    public static synchronized void reset() {
        String path = System.getProperty("mmx.stub.seed", "stubs/seed.json");
        JSONObject seed;
        try {
            seed = new JSONObject(new String(Files.readAllBytes(Paths.get(path)), StandardCharsets.UTF_8));
        } catch (IOException | JSONException e) {
            throw new IllegalStateException("cannot read the seed " + path, e);
        }
        Map<String, List<JSONObject>> data = new HashMap<>();
        Iterator<String> names = seed.keys();
        while (names.hasNext()) {
            String name = names.next();
            List<JSONObject> rows = new ArrayList<>();
            JSONArray array = seed.optJSONArray(name);
            for (int i = 0; array != null && i < array.length(); i++) {
                rows.add(array.optJSONObject(i));
            }
            data.put(name, rows);
        }
        db = data;
        files = new HashMap<>();
        // Lessons are seeded as a week offset from this week's Sunday and a day (0 = Sunday).
        LocalDate sunday = thisSunday();
        for (JSONObject lesson : table("lessons")) {
            LocalDate date = sunday.plusDays(lesson.optInt("week") * 7L + lesson.optInt("day"));
            lesson.remove("week");
            lesson.remove("day");
            put(lesson, "date", date.format(DAY));
        }
        // Records with "ago" (days before today) get their add_time from it.
        for (List<JSONObject> rows : db.values()) {
            for (JSONObject row : rows) {
                if (row.has("ago")) {
                    LocalDateTime at = LocalDate.now().minusDays(row.optInt("ago")).atTime(10, 0)
                            .plusMinutes(row.optLong("id") % 60);
                    put(row, "add_time", at.format(STAMP));
                    row.remove("ago");
                }
            }
        }
        // An order keeps the names and price of its course as they were when it was placed.
        for (JSONObject order : table("orders")) {
            JSONObject course = find("courses", "id", order.optString("course_id"));
            if (course != null) {
                put(order, "course_name", course.optString("course_name"));
                put(order, "class_name", gradeName(course.optString("class_id")));
                put(order, "course_price", course.optString("price"));
            }
        }
    }

    // ---------------------------------------------------------------- HTTP

    private static void handle(HttpExchange ex) throws IOException {
        try {
            if (ex.getRequestURI().getPath().startsWith("/teacher_api.php")) {
                Map<String, String> params = new LinkedHashMap<>();
                parseForm(ex.getRequestURI().getRawQuery(), params);
                parseForm(new String(readAll(ex.getRequestBody()), StandardCharsets.UTF_8), params);
                JSONObject reply;
                synchronized (ApiStub.class) {
                    reply = api(params);
                }
                send(ex, 200, "application/json; charset=utf-8", reply.toString().getBytes(StandardCharsets.UTF_8));
            } else {
                storage(ex);
            }
        } catch (RuntimeException e) {
            e.printStackTrace();
            send(ex, 500, "text/plain; charset=utf-8", String.valueOf(e).getBytes(StandardCharsets.UTF_8));
        } finally {
            ex.close();
        }
    }

    /** Adds the pairs of a form or query string; a trailing or doubled '&' is skipped. */
    private static void parseForm(String text, Map<String, String> into) {
        if (text == null) {
            return;
        }
        for (String pair : text.split("&")) {
            if (pair.isEmpty()) {
                continue;
            }
            int eq = pair.indexOf('=');
            String key = eq < 0 ? pair : pair.substring(0, eq);
            String value = eq < 0 ? "" : pair.substring(eq + 1);
            into.put(decode(key), decode(value));
        }
    }

    private static String decode(String s) {
        try {
            return URLDecoder.decode(s, "UTF-8");
        } catch (IllegalArgumentException | IOException e) {
            return s;
        }
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        for (int n; (n = in.read(buffer)) > 0; ) {
            out.write(buffer, 0, n);
        }
        return out.toByteArray();
    }

    private static void send(HttpExchange ex, int code, String type, byte[] body) throws IOException {
        if (type != null) {
            ex.getResponseHeaders().set("Content-Type", type);
        }
        ex.sendResponseHeaders(code, body.length == 0 ? -1 : body.length);
        if (body.length > 0) {
            try (OutputStream out = ex.getResponseBody()) {
                out.write(body);
            }
        }
    }

    /** UpYun storage: PUT /<bucket>/<path> with UpYun's Authorization stores the bytes, GET returns them. */
    private static void storage(HttpExchange ex) throws IOException {
        String path = ex.getRequestURI().getPath();
        int slash = path.indexOf('/', 1);
        String key = slash < 0 ? "" : path.substring(slash);
        byte[] body = readAll(ex.getRequestBody());
        if (ex.getRequestMethod().equals("PUT")) {
            String auth = ex.getRequestHeaders().getFirst("Authorization");
            // Only the header's form is checked here: any value that starts with "UPYUN " and
            // contains a colon is accepted. The UpYun service, by contrast, verifies the
            // signature.
            if (auth == null || !auth.startsWith("UPYUN ") || auth.indexOf(':') < 0) {
                send(ex, 401, "text/plain", "authorization required".getBytes(StandardCharsets.UTF_8));
                return;
            }
            synchronized (ApiStub.class) {
                files.put(key, body);
            }
            send(ex, 200, null, new byte[0]);
            return;
        }
        byte[] data;
        synchronized (ApiStub.class) {
            data = files.get(key);
        }
        if (data == null) {
            send(ex, 404, "text/plain", "no such file".getBytes(StandardCharsets.UTF_8));
        } else {
            send(ex, 200, "application/octet-stream", data);
        }
    }

    // ---------------------------------------------------------------- API

    private static JSONObject api(Map<String, String> p) {
        JSONObject reply = new JSONObject();
        try {
            Object[] result = route(p.getOrDefault("app", ""), p.getOrDefault("act", ""), p);
            put(reply, "error", 0);
            put(reply, "msg", result[0]);
            put(reply, "data", result[1]);
        } catch (Refused e) {
            put(reply, "error", 1);
            put(reply, "msg", e.getMessage());
            put(reply, "data", "");
        }
        return reply;
    }

    private static Object[] ok(String msg, Object data) {
        return new Object[]{msg, data == null ? "" : data};
    }

    /** Returns {msg, data} or throws Refused. */
    private static Object[] route(String app, String act, Map<String, String> p) {
        if (app.equals("passport")) {
            switch (act) {
                case "login": return login(p);
                case "check_mobile": return checkMobile(p);
                case "mobile_register": return register(p);
                default: throw new Refused("未知接口");
            }
        }
        String sign = p.get("sign");
        JSONObject user = sign == null || sign.isEmpty() ? null : find("users", "sign", sign);
        if (user == null) {
            throw new Refused("登录已失效，请重新登录");
        }
        switch (app + "/" + act) {
            case "index/homepage": return homepage(user);
            case "student/index": return ok("获取成功", studentList(user));
            case "member/avatar": return saveAvatar(user, p);
            case "member/personal_info": return personalInfo(user, p);
            case "member/base_info": return baseInfo(user, p);
            case "member/tags": return tags(user, p);
            case "member/districts": return ok("获取成功", districts(user));
            case "member/save_districts": return saveDistricts(user, p);
            case "member/weekday": return ok("获取成功", user.optString("weekday", zeros(21)));
            case "member/save_weekday": return saveWeekday(user, p);
            case "member/password": return password(user, p);
            case "member/feedback": return feedback(user, p);
            case "course/index": return ok("获取成功", courses(user));
            case "course/get_course_and_class": return ok("获取成功", subjects());
            case "course/add": return addCourse(user, p);
            case "course/delete": return deleteCourse(user, p);
            case "study_management/detail": return studentDetail(user, p);
            case "study_management/result": return saveResult(user, p);
            case "study_management/xianzhuang": return saveFields(user, p, "xz_score", "xz_problem", "xz_good",
                    "xz_pic1", "xz_pic2", "xz_pic3", "xz_conclusion");
            case "study_management/target": return saveFields(user, p, "knowledge_target", "score_target");
            case "study_management/plan": return savePlan(user, p);
            case "study_management/myclass": return saveLesson(user, p);
            case "study_management/myclass_delete": return deleteOwned(user, p, "lessons", "order_id", "class_id", "课程记录");
            case "study_management/plan_delete": return deleteOwned(user, p, "plans", "study_id", "plan_id", "辅导计划");
            case "study_management/result_delete": return deleteOwned(user, p, "results", "order_id", "result_id", "辅导结果");
            case "teacher_class/index": return timetable(user, p);
            case "order/index": return orderList(user, p);
            case "order/detail": return ok("获取成功", orderOut(ownOrder(user, p.get("order_id"), "订单不存在"), true));
            case "order/withdraw": return withdraw(user, p);
            default: throw new Refused("未知接口");
        }
    }

    // passport

    private static Object[] login(Map<String, String> p) {
        String name = p.getOrDefault("name", "").trim();
        String password = p.getOrDefault("password", "");
        if (name.isEmpty() || password.isEmpty()) {
            throw new Refused("请输入用户名和密码");
        }
        JSONObject user = find("users", "name", name);
        if (user == null) {
            user = find("users", "mobile", name);
        }
        if (user == null || !user.optString("password").equals(password)) {
            throw new Refused("用户名或密码错误");
        }
        put(user, "lastTime", LocalDateTime.now().format(STAMP));
        put(user, "logins", String.valueOf(user.optInt("logins") + 1));
        return ok("登录成功", userOut(user));
    }

    private static Object[] checkMobile(Map<String, String> p) {
        String mobile = p.getOrDefault("mobile", "").trim();
        if (!mobile.matches("1[3-9]\\d{9}")) {
            throw new Refused("请输入正确的手机号码");
        }
        if (find("users", "mobile", mobile) != null) {
            throw new Refused("该手机号码已注册");
        }
        JSONObject data = new JSONObject();
        put(data, "code", String.format("%04d", random.nextInt(10000)));
        put(data, "mobile", mobile);
        return ok("验证码已发送", data);
    }

    private static Object[] register(Map<String, String> p) {
        String name = p.getOrDefault("name", "").trim();
        String password = p.getOrDefault("password", "");
        String mobile = p.getOrDefault("mobile", "").trim();
        if (name.isEmpty()) throw new Refused("请输入用户名");
        if (password.isEmpty()) throw new Refused("请输入密码");
        if (!mobile.matches("1[3-9]\\d{9}")) throw new Refused("请输入正确的手机号码");
        if (find("users", "mobile", mobile) != null) throw new Refused("该手机号码已注册");
        if (find("users", "name", name) != null || find("users", "mobile", name) != null) {
            throw new Refused("用户名已存在");
        }
        JSONObject user = new JSONObject();
        put(user, "id", nextId("users"));
        put(user, "name", name);
        put(user, "password", password);
        put(user, "mobile", mobile);
        String sign;
        do {
            sign = String.format("%032x", new BigInteger(128, random));
        } while (find("users", "sign", sign) != null);
        put(user, "sign", sign);
        put(user, "status", "1");
        put(user, "regTime", LocalDateTime.now().format(STAMP));
        put(user, "lastTime", LocalDateTime.now().format(STAMP));
        put(user, "logins", "1");
        put(user, "verifyIdcard", "0");
        put(user, "verifyTeacher", "0");
        put(user, "verifyXueli", "0");
        put(user, "verifyRefund", "0");
        put(user, "current_income", 0);
        put(user, "total_income", 0);
        put(user, "weekday", zeros(21));
        put(user, "district_ids", new JSONArray());
        put(user, "tag_ids", new JSONArray());
        table("users").add(user);
        return ok("注册成功", userOut(user));
    }

    // index, student

    private static Object[] homepage(JSONObject user) {
        JSONObject data = new JSONObject();
        put(data, "province", user.optString("province"));
        put(data, "city", user.optString("city"));
        put(data, "current_income", user.optDouble("current_income", 0));
        put(data, "total_income", user.optDouble("total_income", 0));
        boolean[] checks = {
                !user.optString("avatar").isEmpty(), !user.optString("realname").isEmpty(),
                !user.optString("sex").isEmpty(), !user.optString("birthday").isEmpty(),
                !user.optString("email").isEmpty(), !user.optString("school").isEmpty(),
                !user.optString("major").isEmpty(), !user.optString("degree").isEmpty()
                        && !user.optString("degree").equals("请选择"),
                !user.optString("teachYears").isEmpty(), !user.optString("memo").isEmpty(),
                !user.optString("experience").isEmpty(), !user.optString("cases").isEmpty(),
                ids(user, "tag_ids").size() > 0, ids(user, "district_ids").size() > 0,
                user.optString("weekday").contains("1"), courses(user).length() > 0};
        int completed = 0;
        for (boolean c : checks) {
            completed += c ? 1 : 0;
        }
        JSONObject info = new JSONObject();
        put(info, "completed", completed);
        put(info, "total", checks.length);
        put(data, "info_completed", info);
        JSONArray orders = new JSONArray();
        for (JSONObject order : ordersOf(user)) {
            orders.put(orderOut(order, false));
        }
        put(data, "orders", orders);
        LocalDate sunday = thisSunday();
        put(data, "classes", lessonsBetween(user, sunday, sunday.plusDays(6)));
        put(data, "user", userOut(user));
        return ok("获取成功", data);
    }

    /** One order per student: the newest paid or finished order of each. */
    private static JSONArray studentList(JSONObject user) {
        JSONArray list = new JSONArray();
        List<String> seen = new ArrayList<>();
        for (JSONObject order : ordersOf(user)) {
            int status = order.optInt("status");
            String member = order.optString("member_id");
            if ((status == 1 || status == 2) && !seen.contains(member)) {
                seen.add(member);
                list.put(orderOut(order, false));
            }
        }
        return list;
    }

    // member

    private static Object[] saveAvatar(JSONObject user, Map<String, String> p) {
        String avatar = p.getOrDefault("avatar", "").trim();
        if (avatar.isEmpty()) {
            throw new Refused("请上传头像");
        }
        put(user, "avatar", avatar);
        return ok("头像更新成功", userOut(user));
    }

    private static Object[] personalInfo(JSONObject user, Map<String, String> p) {
        if (p.containsKey("realname") && p.get("realname").trim().isEmpty()) {
            throw new Refused("请填写真实姓名");
        }
        String sex = p.get("sex");
        if (sex != null && !sex.isEmpty() && !sex.equals("男") && !sex.equals("女")) {
            throw new Refused("性别只能是男或女");
        }
        String birthday = p.get("birthday");
        if (birthday != null && !birthday.isEmpty() && parseDate(birthday) == null) {
            throw new Refused("出生日期格式不正确");
        }
        String email = p.get("email");
        if (email != null && !email.isEmpty() && !email.matches("[^@\\s]+@[^@\\s]+\\.[^@\\s]+")) {
            throw new Refused("邮箱格式不正确");
        }
        for (String key : new String[]{"realname", "sex", "birthday", "email", "school", "major", "degree"}) {
            if (p.containsKey(key)) {
                put(user, key, p.get(key).trim());
            }
        }
        return ok("资料更新成功", userOut(user));
    }

    private static Object[] baseInfo(JSONObject user, Map<String, String> p) {
        String inSchool = p.get("in_school");
        if (inSchool != null && !inSchool.equals("0") && !inSchool.equals("1")) {
            throw new Refused("身份只能是在校或已毕业");
        }
        String years = p.get("teach_years");
        if (years != null && !years.trim().isEmpty() && !years.trim().matches("\\d{1,2}")) {
            throw new Refused("教龄请填写数字");
        }
        if (p.containsKey("tags")) {
            put(user, "tag_ids", checkedIds(p.get("tags"), "tags", "id", "技能标签不存在"));
        }
        if (inSchool != null) put(user, "inSchool", Integer.parseInt(inSchool));
        if (years != null) put(user, "teachYears", years.trim());
        for (String key : new String[]{"memo", "cases", "experience"}) {
            if (p.containsKey(key)) {
                put(user, key, p.get(key));
            }
        }
        return ok("资料更新成功", userOut(user));
    }

    private static Object[] tags(JSONObject user, Map<String, String> p) {
        String msg = "获取成功";
        if (p.containsKey("tags")) {
            put(user, "tag_ids", checkedIds(p.get("tags"), "tags", "id", "技能标签不存在"));
            msg = "保存成功";
        }
        List<String> mine = ids(user, "tag_ids");
        JSONArray list = new JSONArray();
        for (JSONObject tag : table("tags")) {
            list.put(tagOut(tag, mine.contains(tag.optString("id"))));
        }
        return ok(msg, list);
    }

    private static JSONArray districts(JSONObject user) {
        List<String> mine = ids(user, "district_ids");
        JSONArray list = new JSONArray();
        for (JSONObject district : table("districts")) {
            JSONObject d = new JSONObject();
            put(d, "district_id", district.opt("district_id"));
            put(d, "name", district.optString("name"));
            put(d, "selected", mine.contains(district.optString("district_id")) ? 1 : 0);
            list.put(d);
        }
        return list;
    }

    private static Object[] saveDistricts(JSONObject user, Map<String, String> p) {
        if (!p.containsKey("districts")) {
            throw new Refused("请选择授课区域");
        }
        put(user, "district_ids", checkedIds(p.get("districts"), "districts", "district_id", "区域不存在"));
        return ok("授课区域已保存", districts(user));
    }

    private static Object[] saveWeekday(JSONObject user, Map<String, String> p) {
        String weekday = p.getOrDefault("weekday", "");
        if (!weekday.matches("[01]{21}")) {
            throw new Refused("授课时间格式不正确");
        }
        put(user, "weekday", weekday);
        return ok("授课时间已保存", weekday);
    }

    private static Object[] password(JSONObject user, Map<String, String> p) {
        String old = p.getOrDefault("old_password", "");
        String fresh = p.getOrDefault("new_password", "");
        if (old.isEmpty() || fresh.isEmpty()) {
            throw new Refused("请输入原密码和新密码");
        }
        if (!user.optString("password").equals(old)) {
            throw new Refused("原密码错误");
        }
        put(user, "password", fresh);
        return ok("密码修改成功", null);
    }

    private static Object[] feedback(JSONObject user, Map<String, String> p) {
        String content = p.getOrDefault("content", "").trim();
        if (content.isEmpty()) {
            throw new Refused("反馈内容不能为空");
        }
        JSONObject row = new JSONObject();
        put(row, "id", nextId("feedbacks"));
        put(row, "teacher_id", user.opt("id"));
        put(row, "content", content);
        put(row, "add_time", LocalDateTime.now().format(STAMP));
        table("feedbacks").add(row);
        return ok("感谢您的反馈", row);
    }

    // course

    private static JSONArray courses(JSONObject user) {
        JSONArray list = new JSONArray();
        for (JSONObject course : table("courses")) {
            if (course.optString("teacher_id").equals(user.optString("id"))) {
                list.put(courseOut(course));
            }
        }
        return list;
    }

    private static JSONArray subjects() {
        JSONArray list = new JSONArray();
        for (JSONObject subject : table("subjects")) {
            JSONArray classes = new JSONArray();
            JSONArray ids = subject.optJSONArray("class_ids");
            for (int i = 0; ids != null && i < ids.length(); i++) {
                JSONObject c = new JSONObject();
                put(c, "class_id", ids.opt(i));
                put(c, "class_name", gradeName(ids.optString(i)));
                classes.put(c);
            }
            JSONObject s = new JSONObject();
            put(s, "name", subject.optString("name"));
            put(s, "classes", classes);
            list.put(s);
        }
        return list;
    }

    private static Object[] addCourse(JSONObject user, Map<String, String> p) {
        String name = p.getOrDefault("course_name", "").trim();
        String classId = p.getOrDefault("class_id", "").trim();
        String price = p.getOrDefault("price", "").trim();
        JSONObject subject = find("subjects", "name", name);
        if (subject == null) throw new Refused("请选择科目");
        if (classId.isEmpty()) throw new Refused("请选择年级");
        if (!ids(subject, "class_ids").contains(classId)) throw new Refused("该科目没有这个年级");
        if (price.isEmpty()) throw new Refused("请设置科目价格");
        BigDecimal amount = money(price);
        if (amount == null || amount.signum() <= 0) throw new Refused("价格格式不正确");
        for (JSONObject course : table("courses")) {
            if (course.optString("teacher_id").equals(user.optString("id"))
                    && course.optString("course_name").equals(name) && course.optString("class_id").equals(classId)) {
                throw new Refused("该科目已设置");
            }
        }
        JSONObject course = new JSONObject();
        put(course, "id", nextId("courses"));
        put(course, "teacher_id", user.opt("id"));
        put(course, "course_name", name);
        put(course, "class_id", Integer.parseInt(classId));
        put(course, "price", amount.setScale(2, RoundingMode.HALF_UP).toPlainString());
        table("courses").add(course);
        return ok("科目设置成功", courseOut(course));
    }

    private static Object[] deleteCourse(JSONObject user, Map<String, String> p) {
        JSONObject course = find("courses", "id", p.getOrDefault("id", ""));
        if (course == null || !course.optString("teacher_id").equals(user.optString("id"))) {
            throw new Refused("课程不存在");
        }
        table("courses").remove(course);
        return ok("删除成功", idOnly(course.opt("id")));
    }

    // study_management

    private static Object[] studentDetail(JSONObject user, Map<String, String> p) {
        String courseId = p.getOrDefault("course_id", "");
        String memberId = p.getOrDefault("member_id", "");
        for (JSONObject order : ordersOf(user)) {
            if (order.optString("member_id").equals(memberId) && order.optString("course_id").equals(courseId)) {
                return ok("获取成功", orderOut(order, true));
            }
        }
        throw new Refused("学生不存在");
    }

    /** Saves the listed fields, where posted, on the student's order (study_id). */
    private static Object[] saveFields(JSONObject user, Map<String, String> p, String... keys) {
        JSONObject order = ownOrder(user, p.get("study_id"), "学生不存在");
        for (String key : keys) {
            if (p.containsKey(key)) {
                put(order, key, p.get(key));
            }
        }
        return ok("保存成功", orderOut(order, true));
    }

    private static Object[] saveResult(JSONObject user, Map<String, String> p) {
        JSONObject order = ownOrder(user, p.get("study_id"), "学生不存在");
        if (p.getOrDefault("title", "").trim().isEmpty()) {
            throw new Refused("请选择考试月份");
        }
        JSONObject result = row(order, "results", "order_id", p.get("result_id"), "辅导结果不存在");
        for (String key : new String[]{"title", "pic1", "pic2", "pic3", "conclusion"}) {
            if (p.containsKey(key) || !result.has(key)) {
                put(result, key, p.getOrDefault(key, "").trim());
            }
        }
        return ok("保存成功", resultOut(result));
    }

    private static Object[] savePlan(JSONObject user, Map<String, String> p) {
        JSONObject order = ownOrder(user, p.get("study_id"), "学生不存在");
        String hours = p.getOrDefault("hours", "").trim();
        String content = p.getOrDefault("content", "").trim();
        if (hours.isEmpty()) throw new Refused("请填写课时");
        if (!hours.matches("\\d+(\\.\\d+)?")) throw new Refused("课时请填写数字");
        if (content.isEmpty()) throw new Refused("请填写计划内容");
        JSONObject plan = row(order, "plans", "study_id", p.get("plan_id"), "辅导计划不存在");
        put(plan, "hours", hours);
        put(plan, "content", content);
        return ok("保存成功", planOut(plan, user));
    }

    private static Object[] saveLesson(JSONObject user, Map<String, String> p) {
        JSONObject order = ownOrder(user, p.get("study_id"), "学生不存在");
        LocalDate date = parseDate(p.getOrDefault("date", ""));
        LocalTime begin = parseTime(p.getOrDefault("begin", ""));
        LocalTime end = parseTime(p.getOrDefault("end", ""));
        if (date == null) throw new Refused("请选择日期");
        if (begin == null) throw new Refused("请选择开始时间");
        if (end == null) throw new Refused("请选择结束时间");
        if (begin.isAfter(end)) throw new Refused("开始时间不能晚于结束时间");
        JSONObject lesson = row(order, "lessons", "order_id", p.get("class_id"), "课程记录不存在");
        put(lesson, "date", date.format(DAY));
        put(lesson, "begin", begin.toString());
        put(lesson, "end", end.toString());
        for (String key : new String[]{"file1", "file2", "file3", "teach_content", "teacher_comment", "teacher_ajust"}) {
            if (p.containsKey(key) || !lesson.has(key)) {
                put(lesson, key, p.getOrDefault(key, ""));
            }
        }
        return ok("保存成功", lessonOut(lesson));
    }

    /**
     * The record of the order with the posted id, or a new one added to the table when the id is
     * absent, empty or 0. An id of another order, or an unknown one, is refused.
     */
    private static JSONObject row(JSONObject order, String table, String link, String id, String missing) {
        if (id == null || id.trim().isEmpty() || id.trim().equals("0")) {
            JSONObject row = new JSONObject();
            put(row, "id", nextId(table));
            put(row, link, order.opt("id"));
            put(row, "add_time", LocalDateTime.now().format(STAMP));
            table(table).add(row);
            return row;
        }
        JSONObject row = find(table, "id", id.trim());
        if (row == null || !row.optString(link).equals(order.optString("id"))) {
            throw new Refused(missing);
        }
        return row;
    }

    private static Object[] deleteOwned(JSONObject user, Map<String, String> p, String table, String link,
                                        String idKey, String what) {
        String id = p.getOrDefault(idKey, "");
        JSONObject row = find(table, "id", id);
        JSONObject order = row == null ? null : find("orders", "id", row.optString(link));
        if (order == null || !order.optString("teacher_id").equals(user.optString("id"))) {
            throw new Refused(what + "不存在");
        }
        table(table).remove(row);
        return ok("删除成功", idOnly(row.opt("id")));
    }

    // teacher_class

    private static Object[] timetable(JSONObject user, Map<String, String> p) {
        LocalDate sunday = thisSunday();
        String from = p.getOrDefault("begin_date", "");
        String to = p.getOrDefault("end_date", "");
        LocalDate begin = from.isEmpty() ? sunday : parseDate(from);
        LocalDate end = to.isEmpty() ? sunday.plusDays(6) : parseDate(to);
        if (begin == null || end == null) {
            throw new Refused("日期格式不正确");
        }
        if (end.isBefore(begin)) {
            throw new Refused("结束日期不能早于开始日期");
        }
        JSONArray classes = lessonsBetween(user, begin, end);
        char[] periods = zeros(21).toCharArray();
        for (int i = 0; i < classes.length(); i++) {
            JSONObject lesson = classes.optJSONObject(i);
            int day = LocalDate.parse(lesson.optString("date"), DAY).getDayOfWeek().getValue() % 7;
            int hour = parseTime(lesson.optString("begin")).getHour();
            periods[day * 3 + (hour < 12 ? 0 : hour < 18 ? 1 : 2)] = '1';
        }
        JSONObject data = new JSONObject();
        put(data, "dayperiods", new String(periods));
        put(data, "classes", classes);
        return ok("获取成功", data);
    }

    // order

    private static Object[] orderList(JSONObject user, Map<String, String> p) {
        String status = p.getOrDefault("status", "").trim();
        int offset = number(p.get("offset"), 0, "offset");
        int size = number(p.get("pagesize"), 10, "pagesize");
        if (!status.isEmpty() && !status.matches("-?\\d+")) {
            throw new Refused("订单状态不正确");
        }
        List<JSONObject> matching = new ArrayList<>();
        for (JSONObject order : ordersOf(user)) {
            if (status.isEmpty() || order.optString("status").equals(String.valueOf(Integer.parseInt(status)))) {
                matching.add(order);
            }
        }
        JSONArray page = new JSONArray();
        for (int i = offset; i < matching.size() && i < offset + size; i++) {
            page.put(orderOut(matching.get(i), false));
        }
        return ok("获取成功", page);
    }

    private static Object[] withdraw(JSONObject user, Map<String, String> p) {
        String[][] required = {{"money_count", "请输入提现金额"}, {"name", "请输入银行卡姓名"},
                {"card_number", "请输入银行账号"}, {"bank", "请输入开户银行名称"}, {"bank_branch", "请输入支行名称"}};
        for (String[] r : required) {
            if (p.getOrDefault(r[0], "").trim().isEmpty()) {
                throw new Refused(r[1]);
            }
        }
        BigDecimal amount = money(p.get("money_count").trim());
        if (amount == null || amount.signum() <= 0 || amount.scale() > 2) {
            throw new Refused("提现金额格式不正确");
        }
        BigDecimal available = BigDecimal.valueOf(user.optDouble("current_income", 0));
        if (amount.compareTo(available) > 0) {
            throw new Refused("提现金额不能超过可提现余额" + available.setScale(2, RoundingMode.HALF_UP).toPlainString() + "元");
        }
        put(user, "current_income", available.subtract(amount).doubleValue());
        JSONObject row = new JSONObject();
        put(row, "id", nextId("withdrawals"));
        put(row, "teacher_id", user.opt("id"));
        put(row, "money_count", amount.toPlainString());
        for (String key : new String[]{"name", "card_number", "bank", "bank_branch", "alipay"}) {
            put(row, key, p.getOrDefault(key, "").trim());
        }
        put(row, "add_time", LocalDateTime.now().format(STAMP));
        table("withdrawals").add(row);
        JSONObject data = new JSONObject();
        put(data, "id", row.opt("id"));
        put(data, "current_income", user.optDouble("current_income"));
        put(data, "total_income", user.optDouble("total_income"));
        return ok("提现申请已提交", data);
    }

    // ---------------------------------------------------------------- output shapes

    private static JSONObject userOut(JSONObject user) {
        JSONObject out = new JSONObject();
        for (String key : USER_KEYS) {
            put(out, key, Arrays.asList(INT_USER_KEYS).contains(key) ? (Object) user.optInt(key) : user.optString(key));
        }
        put(out, "password", "");
        put(out, "students", studentList(user).length());
        int minutes = 0;
        LocalDateTime now = LocalDateTime.now();
        for (JSONObject lesson : lessonsOf(user)) {
            LocalDate date = LocalDate.parse(lesson.optString("date"), DAY);
            LocalTime begin = parseTime(lesson.optString("begin"));
            LocalTime end = parseTime(lesson.optString("end"));
            if (begin != null && end != null && date.atTime(end).isBefore(now)) {
                minutes += end.toSecondOfDay() / 60 - begin.toSecondOfDay() / 60;
            }
        }
        put(out, "hours", user.optInt("hours") + minutes / 60);
        JSONArray tags = new JSONArray();
        List<String> mine = ids(user, "tag_ids");
        for (JSONObject tag : table("tags")) {
            if (mine.contains(tag.optString("id"))) {
                tags.put(tagOut(tag, true));
            }
        }
        put(out, "tags", tags);
        return out;
    }

    private static JSONObject tagOut(JSONObject tag, boolean selected) {
        JSONObject t = new JSONObject();
        put(t, "id", tag.opt("id"));
        put(t, "name", tag.optString("name"));
        put(t, "selected", selected ? 1 : 0);
        return t;
    }

    private static JSONObject courseOut(JSONObject course) {
        JSONObject c = new JSONObject();
        put(c, "id", course.opt("id"));
        put(c, "class_id", course.opt("class_id"));
        put(c, "class_name", gradeName(course.optString("class_id")));
        put(c, "course_name", course.optString("course_name"));
        put(c, "price", course.optString("price"));
        return c;
    }

    private static final String[][] STATUS_NAMES = {{"0", "待付款"}, {"1", "已付款"}, {"2", "已完成"},
            {"-1", "已取消"}, {"-2", "申请退款"}, {"-3", "已退款"}};

    /** An ORDER: the stored order, its student's name, picture and sex; with full, its lists. */
    private static JSONObject orderOut(JSONObject order, boolean full) {
        JSONObject out = copy(order);
        JSONObject student = find("students", "member_id", order.optString("member_id"));
        if (student != null) {
            put(out, "member_name", student.optString("realname"));
            put(out, "member_realname", student.optString("realname"));
            put(out, "student_name", student.optString("realname"));
            put(out, "member_avatar", student.optString("avatar"));
            put(out, "avatar", student.optString("avatar"));
            put(out, "sex", student.optString("sex"));
            if (!out.has("mobile")) {
                put(out, "mobile", student.optString("mobile"));
            }
        }
        for (String[] s : STATUS_NAMES) {
            if (s[0].equals(order.optString("status"))) {
                put(out, "status_name", s[1]);
            }
        }
        if (full) {
            JSONArray classes = new JSONArray();
            List<JSONObject> lessons = new ArrayList<>();
            for (JSONObject lesson : table("lessons")) {
                if (lesson.optString("order_id").equals(order.optString("id"))) {
                    lessons.add(lesson);
                }
            }
            lessons.sort(LESSON_ORDER);
            for (JSONObject lesson : lessons) {
                classes.put(lessonOut(lesson));
            }
            put(out, "classes", classes);
            JSONArray results = new JSONArray();
            for (JSONObject result : table("results")) {
                if (result.optString("order_id").equals(order.optString("id"))) {
                    results.put(resultOut(result));
                }
            }
            put(out, "results", results);
            JSONArray plans = new JSONArray();
            JSONObject teacher = find("users", "id", order.optString("teacher_id"));
            for (JSONObject plan : table("plans")) {
                if (plan.optString("study_id").equals(order.optString("id"))) {
                    plans.put(planOut(plan, teacher));
                }
            }
            put(out, "plans", plans);
        }
        return out;
    }

    private static final Comparator<JSONObject> LESSON_ORDER =
            Comparator.comparing((JSONObject l) -> l.optString("date")).thenComparing(l -> l.optString("begin"));

    /** An LZClASS2: the lesson with its order's course, student and address. */
    private static JSONObject lessonOut(JSONObject lesson) {
        JSONObject out = copy(lesson);
        JSONObject order = find("orders", "id", lesson.optString("order_id"));
        LocalDate date = LocalDate.parse(lesson.optString("date"), DAY);
        put(out, "teacher_id", order == null ? "" : order.opt("teacher_id"));
        put(out, "begin_time", lesson.optString("date") + " " + lesson.optString("begin"));
        put(out, "end_time", lesson.optString("date") + " " + lesson.optString("end"));
        LocalTime end = parseTime(lesson.optString("end"));
        put(out, "status", end != null && date.atTime(end).isBefore(LocalDateTime.now()) ? "1" : "0");
        put(out, "week", WEEK_NAMES[date.getDayOfWeek().getValue() % 7]);
        if (order != null) {
            JSONObject student = find("students", "member_id", order.optString("member_id"));
            put(out, "class_name", order.optString("class_name"));
            put(out, "course_name", order.optString("course_name"));
            put(out, "address", order.optString("address"));
            put(out, "member_name", student == null ? "" : student.optString("realname"));
            put(out, "member_avatar", student == null ? "" : student.optString("avatar"));
        }
        for (String key : new String[]{"file1", "file2", "file3", "teach_content", "teacher_comment", "teacher_ajust",
                "add_time"}) {
            if (!out.has(key)) {
                put(out, key, "");
            }
        }
        return out;
    }

    private static JSONObject resultOut(JSONObject result) {
        JSONObject out = copy(result);
        JSONObject order = find("orders", "id", result.optString("order_id"));
        put(out, "teacher_id", order == null ? "" : order.opt("teacher_id"));
        if (!out.has("status")) {
            put(out, "status", "1");
        }
        return out;
    }

    private static JSONObject planOut(JSONObject plan, JSONObject teacher) {
        JSONObject out = copy(plan);
        put(out, "teacher_id", teacher == null ? "" : teacher.opt("id"));
        return out;
    }

    // ---------------------------------------------------------------- data helpers

    private static List<JSONObject> table(String name) {
        return db.computeIfAbsent(name, k -> new ArrayList<>());
    }

    private static JSONObject find(String table, String key, String value) {
        for (JSONObject row : table(table)) {
            if (row.has(key) && row.optString(key).equals(value)) {
                return row;
            }
        }
        return null;
    }

    private static long nextId(String table) {
        long max = 0;
        for (JSONObject row : table(table)) {
            max = Math.max(max, row.optLong("id"));
        }
        return max + 1;
    }

    /** The teacher's orders, newest first. */
    private static List<JSONObject> ordersOf(JSONObject user) {
        List<JSONObject> list = new ArrayList<>();
        for (JSONObject order : table("orders")) {
            if (order.optString("teacher_id").equals(user.optString("id"))) {
                list.add(order);
            }
        }
        list.sort(Comparator.comparing((JSONObject o) -> o.optString("add_time"))
                .thenComparing(o -> o.optLong("id")).reversed());
        return list;
    }

    private static JSONObject ownOrder(JSONObject user, String id, String missing) {
        JSONObject order = id == null ? null : find("orders", "id", id.trim());
        if (order == null || !order.optString("teacher_id").equals(user.optString("id"))) {
            throw new Refused(missing);
        }
        return order;
    }

    private static List<JSONObject> lessonsOf(JSONObject user) {
        List<JSONObject> list = new ArrayList<>();
        for (JSONObject lesson : table("lessons")) {
            JSONObject order = find("orders", "id", lesson.optString("order_id"));
            if (order != null && order.optString("teacher_id").equals(user.optString("id"))) {
                list.add(lesson);
            }
        }
        list.sort(LESSON_ORDER);
        return list;
    }

    private static JSONArray lessonsBetween(JSONObject user, LocalDate from, LocalDate to) {
        JSONArray list = new JSONArray();
        for (JSONObject lesson : lessonsOf(user)) {
            LocalDate date = LocalDate.parse(lesson.optString("date"), DAY);
            if (!date.isBefore(from) && !date.isAfter(to)) {
                list.put(lessonOut(lesson));
            }
        }
        return list;
    }

    private static String gradeName(String classId) {
        JSONObject grade = find("grades", "class_id", classId);
        return grade == null ? "" : grade.optString("class_name");
    }

    /** The ids held in an array field of a record, as strings. */
    private static List<String> ids(JSONObject row, String key) {
        List<String> list = new ArrayList<>();
        JSONArray array = row.optJSONArray(key);
        for (int i = 0; array != null && i < array.length(); i++) {
            list.add(array.optString(i));
        }
        return list;
    }

    /** Parses "3,7,12" into ids that must each exist in the table; "" gives none. */
    private static JSONArray checkedIds(String text, String table, String key, String missing) {
        JSONArray list = new JSONArray();
        for (String id : text == null ? new String[0] : text.split(",")) {
            id = id.trim();
            if (id.isEmpty()) {
                continue;
            }
            JSONObject row = find(table, key, id);
            if (row == null) {
                throw new Refused(missing + "：" + id);
            }
            list.put(row.opt(key));
        }
        return list;
    }

    private static JSONObject idOnly(Object id) {
        JSONObject o = new JSONObject();
        put(o, "id", id);
        return o;
    }

    private static JSONObject copy(JSONObject o) {
        try {
            return new JSONObject(o.toString());
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
    }

    private static void put(JSONObject o, String key, Object value) {
        try {
            o.put(key, value);
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
    }

    private static int number(String text, int fallback, String name) {
        if (text == null || text.trim().isEmpty()) {
            return fallback;
        }
        try {
            int n = Integer.parseInt(text.trim());
            if (n >= 0) {
                return n;
            }
        } catch (NumberFormatException e) {
            // refused below
        }
        throw new Refused(name + " 参数不正确");
    }

    private static BigDecimal money(String text) {
        try {
            return text.matches("\\d+(\\.\\d+)?") ? new BigDecimal(text) : null;
        } catch (NumberFormatException e) {
            return null;
        }
    }

    private static LocalDate thisSunday() {
        LocalDate today = LocalDate.now();
        return today.minusDays(today.getDayOfWeek().getValue() % 7);
    }

    /** Reads yyyy-MM-dd (single-digit month and day allowed); null when it is not a date. */
    private static LocalDate parseDate(String text) {
        try {
            return LocalDate.parse(text.trim(), DateTimeFormatter.ofPattern("yyyy-M-d"));
        } catch (DateTimeParseException e) {
            return null;
        }
    }

    /** Reads HH:mm (a single-digit hour allowed); null when it is not a time. */
    private static LocalTime parseTime(String text) {
        try {
            return LocalTime.parse(text.trim(), DateTimeFormatter.ofPattern("H:mm"));
        } catch (DateTimeParseException e) {
            return null;
        }
    }

    private static String zeros(int n) {
        return new String(new char[n]).replace('\0', '0');
    }
}
