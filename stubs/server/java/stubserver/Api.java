package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Base64;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.Set;
import java.util.TreeSet;

import static stubserver.Json.arr;
import static stubserver.Json.d;
import static stubserver.Json.i;
import static stubserver.Json.list;
import static stubserver.Json.o;
import static stubserver.Json.pick;
import static stubserver.Json.s;

/**
 * Back-end stand-in for the app's API server (can't be had): the HTTP API. One method per endpoint
 * group; each endpoint reads its form parameters, works on the {@link Store} and returns the reply's
 * {@code data} (null for Void endpoints).
 */
final class Api {

    private static final int PER_PAGE = 10;
    private static final Object NOT_MINE = new Object();

    /** A refused request: the reply carries this code and message with {@code data: null}. */
    static final class Fail extends RuntimeException {
        final int code;

        Fail(int code, String msg) {
            super(msg);
            this.code = code;
        }
    }

    /** One request: merged parameters, file parts, the caller's token and the reply message. */
    final class Req {
        final Map<String, String> params;
        final List<Multipart.Part> files;
        final String token;
        String msg = "请求成功";

        Req(Map<String, String> params, List<Multipart.Part> files, String token) {
            this.params = params;
            this.files = files;
            this.token = token;
        }

        /** The first non-empty parameter among the names, else "". */
        String p(String... names) {
            for (String n : names) {
                String v = params.get(n);
                if (v != null && !v.trim().isEmpty() && !"null".equals(v.trim())) return v.trim();
            }
            return "";
        }

        int page() { return Math.max(1, Json.toInt(p("page"))); }

        JsonObject userOrNull() {
            String id = store.userIdForToken(token);
            return id == null ? null : store.user(id);
        }

        /** The token's user; a missing or unknown token answers 401. */
        JsonObject user() {
            JsonObject u = userOrNull();
            if (u == null) throw new Fail(401, "请登录");
            return u;
        }

        String uid() { return s(user(), "id"); }

        String uidOrEmpty() { JsonObject u = userOrNull(); return u == null ? "" : s(u, "id"); }
    }

    private final Store store;
    private String baseUrl = "";

    Api(Store store) {
        this.store = store;
    }

    void setBaseUrl(String baseUrl) { this.baseUrl = baseUrl; }

    /** Handles one API call and returns the reply envelope {code,msg,time,data} as JSON text. */
    String handle(String path, Map<String, String> params, List<Multipart.Part> files, String tokenHeader) {
        Req r = new Req(params, files, decodeToken(tokenHeader));
        synchronized (store) {
            try {
                Object data = NOT_MINE;
                for (int g = 0; g < 9 && data == NOT_MINE; g++) {
                    switch (g) {
                        case 0: data = common(path, r); break;
                        case 1: data = account(path, r); break;
                        case 2: data = course(path, r); break;
                        case 3: data = order(path, r); break;
                        case 4: data = address(path, r); break;
                        case 5: data = exam(path, r); break;
                        case 6: data = book(path, r); break;
                        case 7: data = daily(path, r); break;
                        default: data = challenge(path, r); break;
                    }
                }
                if (data == NOT_MINE) return Json.GSON.toJson(envelope(0, "unknown api", null));
                return Json.GSON.toJson(envelope(1, r.msg, data));
            } catch (Fail f) {
                return Json.GSON.toJson(envelope(f.code, f.getMessage(), null));
            }
        }
    }

    static JsonObject envelope(int code, String msg, Object data) {
        return o("code", code, "msg", msg, "time", String.valueOf(Store.now()), "data", data);
    }

    private static String decodeToken(String header) {
        if (header == null || header.trim().isEmpty()) return null;
        try {
            return new String(Base64.getDecoder().decode(header.trim()), StandardCharsets.UTF_8);
        } catch (IllegalArgumentException e) {
            return null;
        }
    }

    // =====================================================================================
    // App start and common data
    // =====================================================================================

    private Object common(String path, Req r) {
        JsonObject cfg = store.config();
        switch (path) {
            case "api/common/init": {
                JsonObject up = cfg.has("uploaddata") ? cfg.getAsJsonObject("uploaddata").deepCopy() : new JsonObject();
                up.addProperty("cdnurl", store.origin());
                up.addProperty("uploadurl", baseUrl + "api/common/ossUploadFile");
                return o("citydata", cfg.get("citydata"), "versiondata", s(cfg, "versiondata"), "coverdata", s(cfg, "coverdata"),
                        "appconfig", cfg.get("appconfig"), "uploaddata", up);
            }
            case "api/common/android_upgrade":
                return cfg.getAsJsonObject("upgrade").deepCopy();
            case "api/common/get_category_list": {
                List<JsonObject> out = new ArrayList<>();
                for (JsonObject c : store.categories()) {
                    if (!"0".equals(s(c, "pid"))) continue;
                    List<JsonObject> son = new ArrayList<>();
                    for (JsonObject ch : store.categories()) {
                        if (s(ch, "pid").equals(s(c, "id"))) son.add(pick(ch, "id", "name", "pid", "image"));
                    }
                    JsonObject top = pick(c, "id", "name", "pid", "image");
                    top.add("son", arr(son));
                    out.add(top);
                }
                return arr(out);
            }
            case "api/common/get_zhuanye_list": {
                List<JsonObject> out = new ArrayList<>();
                for (JsonObject z : store.subjects()) {
                    if (related(r.p("category_id"), s(z, "category_id"))) out.add(major(z));
                }
                return arr(out);
            }
            case "api/common/ossUploadFile": {
                String uid = r.uid();
                Multipart.Part part = filePart(r, "file");
                if (part == null) throw new Fail(0, "请选择要上传的文件");
                return pick(saveUpload(part, uid), "url", "fullurl");
            }
            case "api/index/index":
                return coursePage(r);
            case "api/index/advertise": {
                List<JsonObject> out = new ArrayList<>();
                for (JsonObject b : store.banners()) {
                    if ("home".equals(s(b, "place")) && related(r.p("dalei_id", "category_id"), s(b, "category_id"))) {
                        out.add(pick(b, "id", "category_id", "url", "createtime", "image"));
                    }
                }
                return arr(out);
            }
            case "api/index/get_news_one": {
                List<JsonObject> out = new ArrayList<>();
                for (JsonObject n : store.notices()) {
                    if (r.p("type").isEmpty() || r.p("type").equals(s(n, "type"))) out.add(pick(n, "id", "title", "content", "createtime", "type"));
                }
                out.sort(Comparator.comparingLong((JsonObject n) -> Json.toInt(s(n, "createtime"))).reversed());
                return arr(out);
            }
            case "api/index/get_bxk": {
                JsonObject page = Json.page(new ArrayList<JsonObject>(), r.page(), PER_PAGE);
                page.addProperty("img", s(cfg, "bxk_img"));
                return page;
            }
            case "api/index/get_zjlq":
                return o("img", s(cfg, "zjlq_img"));
            case "api/copy":
                // The template list behind this path holds no items.
                return Json.page(new ArrayList<JsonObject>(), r.page(), PER_PAGE);
            default:
                return NOT_MINE;
        }
    }

    private Multipart.Part filePart(Req r, String name) {
        for (Multipart.Part p : r.files) {
            if (name.equals(p.name)) return p;
        }
        return r.files.isEmpty() ? null : r.files.get(0);
    }

    private JsonObject saveUpload(Multipart.Part part, String uid) {
        String base = part.filename == null ? "file" : part.filename.replaceAll(".*[/\\\\]", "").replaceAll("[^A-Za-z0-9._-]", "_");
        if (base.isEmpty() || base.startsWith(".")) base = "file" + base;
        String name = store.nextId() + "_" + base;
        store.putUpload(name, part.data);
        JsonObject meta = o("name", name, "url", "/uploads/" + name, "fullurl", store.origin() + "/uploads/" + name,
                "filename", part.filename, "content_type", part.contentType, "size", part.data.length, "user_id", uid,
                "createtime", String.valueOf(Store.now()));
        store.uploads().add(meta);
        return meta;
    }

    // =====================================================================================
    // Account, login, profile
    // =====================================================================================

    private Object account(String path, Req r) {
        switch (path) {
            case "api/sms/send": {
                String mobile = r.p("mobile", "phone");
                if (!mobile.matches("1\\d{10}")) throw new Fail(0, "手机号格式不正确");
                store.issueSmsCode(mobile);
                r.msg = "验证码已发送";
                return null;
            }
            case "api/sms/check":
                checkCode(r.p("mobile", "phone"), r.p("captcha", "code"));
                r.msg = "验证成功";
                return null;
            case "api/user/login": {
                String account = r.p("account");
                JsonObject u = store.userByMobile(account);
                if (u == null) u = Store.find(store.users(), "username", account);
                if (u == null || s(u, "password").isEmpty() || !s(u, "password").equals(r.p("password"))) {
                    throw new Fail(0, "账号或密码错误");
                }
                rememberDevice(u, r);
                r.msg = "登录成功";
                return loginResult(u, false);
            }
            case "api/user/mobilelogin": {
                String mobile = r.p("mobile");
                checkCode(mobile, r.p("captcha"));
                store.consumeSms(mobile);
                JsonObject u = store.userByMobile(mobile);
                boolean isNew = u == null;
                if (isNew) u = newUser(mobile, "", "用户" + mobile.substring(Math.max(0, mobile.length() - 4)), "", "", "");
                rememberDevice(u, r);
                r.msg = "登录成功";
                return loginResult(u, isNew);
            }
            case "api/user/wx_login": {
                String openid = r.p("openid");
                if (openid.isEmpty()) throw new Fail(0, "授权信息不完整");
                JsonObject u = Store.find(store.users(), "openid", openid);
                boolean isNew = u == null;
                if (isNew) u = newUser("", openid, r.p("nickname").isEmpty() ? "微信用户" : r.p("nickname"), r.p("avatar"), r.p("unionid"), r.p("gender"));
                rememberDevice(u, r);
                JsonObject profile = userInfo(u, store.tokenFor(s(u, "id")));
                profile.addProperty("is_password", !s(u, "password").isEmpty());
                profile.addProperty("is_new", isNew);
                r.msg = "登录成功";
                return profile;
            }
            case "api/user/resetpwd": {
                String mobile = r.p("mobile");
                JsonObject u = store.userByMobile(mobile);
                // The Me tab's first-password prompt sends "new" in place of a code for the
                // logged-in account that has no password yet.
                boolean first = "new".equals(r.p("captcha")) && u != null && u == r.userOrNull() && s(u, "password").isEmpty();
                if (!first) checkCode(mobile, r.p("captcha"));
                if (u == null) throw new Fail(0, "该手机号未注册");
                if (r.p("newpassword").isEmpty()) throw new Fail(0, "请输入新密码");
                store.consumeSms(mobile);
                u.addProperty("password", r.p("newpassword"));
                r.msg = "密码重置成功";
                return null;
            }
            case "api/user/bind_mobile": {
                JsonObject u = r.user();
                String mobile = r.p("mobile");
                checkCode(mobile, r.p("captcha"));
                JsonObject other = store.userByMobile(mobile);
                if (other != null && other != u) throw new Fail(0, "该手机号已绑定其他账号");
                store.consumeSms(mobile);
                u.addProperty("mobile", mobile);
                if (s(u, "username").isEmpty()) u.addProperty("username", mobile);
                r.msg = "绑定成功";
                return null;
            }
            case "api/user/logout":
                if (r.token != null) store.dropToken(r.token);
                r.msg = "退出成功";
                return null;
            case "api/user/index":
                return o("userinfo", userInfo(r.user(), r.token));
            case "api/user/profile": {
                JsonObject u = r.user();
                for (String k : new String[]{"avatar", "nickname", "education", "work_unit", "card_id", "realname"}) {
                    if (!r.p(k).isEmpty()) u.addProperty(k, r.p(k));
                }
                r.msg = "修改成功";
                return null;
            }
            case "api/user/certification": {
                JsonObject u = r.user();
                if (r.p("name").isEmpty()) throw new Fail(0, "请输入真实姓名");
                if (r.p("idNo", "id_no").isEmpty()) throw new Fail(0, "请输入真实身份证号");
                u.addProperty("realname", r.p("name"));
                u.addProperty("card_id", r.p("idNo", "id_no"));
                r.msg = "认证成功";
                return null;
            }
            case "api/user/set_feedback": {
                String uid = r.uid();
                if (r.p("content").isEmpty()) throw new Fail(0, "请填写反馈内容");
                store.feedback().add(o("id", store.nextId(), "user_id", uid, "content", r.p("content"), "images", r.p("images"),
                        "createtime", String.valueOf(Store.now())));
                r.msg = "提交成功";
                return null;
            }
            default:
                return NOT_MINE;
        }
    }

    private void checkCode(String mobile, String code) {
        if (!store.checkSms(mobile, code)) throw new Fail(0, "验证码不正确");
    }

    private void rememberDevice(JsonObject u, Req r) {
        if (!r.p("device_id").isEmpty()) u.addProperty("device_id", r.p("device_id"));
        if (!r.p("device_name").isEmpty()) u.addProperty("device_name", r.p("device_name"));
    }

    private JsonObject newUser(String mobile, String openid, String nickname, String avatar, String unionid, String gender) {
        JsonObject u = o("id", store.nextId(), "username", mobile, "mobile", mobile, "password", "", "nickname", nickname,
                "avatar", avatar, "score", "0", "openid", openid, "unionid", unionid, "gender", gender, "card_id", "",
                "realname", "", "education", "", "work_unit", "", "createtime", String.valueOf(Store.now()));
        store.users().add(u);
        return u;
    }

    private JsonObject userInfo(JsonObject u, String token) {
        JsonObject o = pick(u, "id", "username", "mobile", "nickname", "avatar", "score", "createtime", "work_unit", "education", "card_id");
        o.addProperty("user_id", s(u, "id"));
        o.addProperty("token", token == null ? "" : token);
        o.addProperty("expires_in", "2592000");
        o.addProperty("expiretime", String.valueOf(Store.now() + 2592000));
        return o;
    }

    private JsonObject loginResult(JsonObject u, boolean isNew) {
        return o("is_password", !s(u, "password").isEmpty(), "is_new", isNew, "userinfo", userInfo(u, store.tokenFor(s(u, "id"))));
    }

    // =====================================================================================
    // Courses, lessons, listening records, Q&A
    // =====================================================================================

    private Object course(String path, Req r) {
        switch (path) {
            case "api/classcourse/get_classcourse_list":
                return coursePage(r);
            case "api/classcourse/get_classcourse_details": {
                JsonObject c = store.course(r.p("id"));
                if (c == null) throw new Fail(0, "课程不存在");
                return courseDetail(c, r.p("category_id"), list(c, "group_name"), r.uidOrEmpty());
            }
            case "api/user/my_class_course": {
                String uid = r.uid();
                List<JsonObject> out = new ArrayList<>();
                for (JsonObject ord : newestFirst(userOrders(uid, 1), "createtime")) out.add(ord.deepCopy());
                return Json.page(out, r.page(), PER_PAGE);
            }
            case "api/user/my_class_course_details": {
                JsonObject ord = userOrder(r.uid(), r.p("id"));
                if (ord == null || i(ord, "status") != 1) throw new Fail(0, "未购买该课程");
                JsonObject c = store.course(s(ord, "classcourse_id"));
                if (c == null) throw new Fail(0, "课程不存在");
                return courseDetail(c, "", purchasedGroups(c, ord), s(ord, "userid"));
            }
            case "api/classcourse/add_course_notes": {
                String uid = r.uid();
                JsonObject[] at = lesson(r.p("course_category_id"));
                if (at == null) throw new Fail(0, "课时不存在");
                if (!"0".equals(s(at[2], "is_charge_switch")) && !bought(uid, at[0], at[1])) throw new Fail(0, "未购买该课程");
                JsonObject note = null;
                for (JsonObject n : store.notes()) {
                    if (s(n, "user_id").equals(uid) && s(n, "course_category_id").equals(s(at[2], "id"))) note = n;
                }
                if (note == null) {
                    note = o("id", store.nextId(), "user_id", uid, "course_category_id", s(at[2], "id"));
                    store.notes().add(note);
                }
                note.addProperty("classcourse_id", s(at[0], "id"));
                note.addProperty("category_id", r.p("category_id").isEmpty() ? s(at[0], "category_id") : r.p("category_id"));
                note.addProperty("playnumber", Math.max(0L, Json.toInt(r.p("playnumber"))));
                note.addProperty("createtime", Store.now());
                return null;
            }
            case "api/classcourse/get_course_notes": {
                String uid = r.uid();
                List<JsonObject> out = new ArrayList<>();
                for (JsonObject n : newestFirst(filter(store.notes(), "user_id", uid), "createtime")) {
                    JsonObject[] at = lesson(s(n, "course_category_id"));
                    if (at == null) continue;
                    out.add(o("id", s(n, "id"), "title", s(at[2], "title"), "class_title", s(at[0], "title"), "img", s(at[0], "img"),
                            "createtime", n.get("createtime"), "videoid", s(at[2], "videoid"), "is_progress", s(at[0], "is_progress"),
                            "playnumber", n.get("playnumber"), "category_id", s(n, "category_id"), "classcourse_id", s(at[0], "id"),
                            "course_category_id", s(at[2], "id"), "group_name", new JsonArray()));
                }
                return Json.page(out, r.page(), PER_PAGE);
            }
            case "api/classcourse/get_class_course_notes_details": {
                String uid = r.uid();
                JsonObject note = Store.find(filter(store.notes(), "user_id", uid), "id", r.p("id"));
                JsonObject[] at = note == null ? null : lesson(s(note, "course_category_id"));
                if (at == null) throw new Fail(0, "听课记录不存在");
                List<JsonObject> groups = boughtGroups(uid, at[0]);
                if (groups.isEmpty()) throw new Fail(0, "未购买该课程");
                return courseDetail(at[0], s(at[1], "category_id"), groups, uid);
            }
            case "api/classcourse/get_course_answering": {
                List<JsonObject> out = new ArrayList<>();
                for (JsonObject a : newestFirst(filter(store.answerings(), "course_id", r.p("course_id")), "time")) out.add(comment(a));
                return Json.page(out, r.page(), PER_PAGE);
            }
            case "api/classcourse/add_course_answering": {
                String uid = r.uid();
                if (r.p("content").isEmpty()) throw new Fail(0, "请输入内容");
                if (store.course(r.p("course_id")) == null) throw new Fail(0, "课程不存在");
                store.answerings().add(o("id", store.nextId(), "pid", "0", "course_id", r.p("course_id"), "userid", uid,
                        "content", r.p("content"), "time", String.valueOf(Store.now()), "teacher_content", ""));
                r.msg = "提交成功";
                return null;
            }
            case "api/classcourse/my_course_answering": {
                List<JsonObject> out = new ArrayList<>();
                for (JsonObject a : newestFirst(filter(store.answerings(), "userid", r.uid()), "time")) out.add(comment(a));
                return Json.page(out, r.page(), PER_PAGE);
            }
            case "api/user/study_report":
                return studyReport(r.uid(), r.p("classcourse_id"));
            case "api/alibaba/get_playauth": {
                for (JsonObject c : store.courses()) {
                    for (JsonObject ch : list(c, "course")) {
                        for (JsonObject l : list(ch, "course_hour")) {
                            if (!r.p("videoid").isEmpty() && s(l, "videoid").equals(r.p("videoid"))) {
                                if (!"0".equals(s(l, "is_charge_switch")) && !bought(r.uid(), c, ch)) throw new Fail(0, "未购买该课程");
                                // The playauth here is only Base64 of the video id, a colon and
                                // the current seconds, made on the spot, unlike Alibaba Cloud
                                // video on demand, whose play auth is issued by its own service
                                // for that video.
                                String auth = Base64.getEncoder().encodeToString((s(l, "videoid") + ":" + Store.now()).getBytes(StandardCharsets.UTF_8));
                                return o("videoid", s(l, "videoid"), "title", s(l, "title"), "file", s(l, "file"),
                                        "duration", s(l, "duration"), "playauth", auth);
                            }
                        }
                    }
                }
                throw new Fail(0, "视频不存在");
            }
            default:
                return NOT_MINE;
        }
    }

    private JsonObject coursePage(Req r) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject c : store.courses()) {
            if (related(r.p("category_id"), s(c, "category_id"))) {
                out.add(pick(c, "id", "title", "label", "img", "study", "cover", "money", "images", "admin_ids", "teacher"));
            }
        }
        return Json.page(out, r.page(), PER_PAGE);
    }

    /**
     * The course's detail with the given groups as tags and the chapters of the chosen group (the
     * first one when none or an unknown one is chosen); lessons carry the user's saved position.
     */
    private JsonObject courseDetail(JsonObject c, String groupId, List<JsonObject> groups, String uid) {
        JsonObject d = pick(c, "id", "title", "ent_time", "start_time", "curriculum_guarantee", "supporting_services", "plan_content",
                "mixed_material_item", "createtime", "category_id", "content", "images", "label", "admin_ids", "is_progress", "teacher");
        String chosen = groups.isEmpty() ? "" : s(groups.get(0), "id");
        for (JsonObject g : groups) {
            if (s(g, "id").equals(groupId)) chosen = groupId;
        }
        JsonArray chapters = new JsonArray();
        JsonArray handouts = new JsonArray();
        for (JsonObject h : list(c, "handout")) handouts.add(h.deepCopy());
        for (JsonObject ch : list(c, "course")) {
            if (!s(ch, "category_id").equals(chosen)) continue;
            JsonObject copy = ch.deepCopy();
            copy.addProperty("classcourse_id", s(c, "id"));
            for (JsonObject l : list(copy, "course_hour")) {
                l.addProperty("playnumber", 0);
                for (JsonObject n : store.notes()) {
                    if (s(n, "user_id").equals(uid) && s(n, "course_category_id").equals(s(l, "id"))) l.add("playnumber", n.get("playnumber"));
                }
            }
            for (JsonObject h : list(ch, "handout")) handouts.add(h.deepCopy());
            chapters.add(copy);
        }
        d.add("group_name", arr(groups));
        d.add("quanke_group", arr(groups.size() == list(c, "group_name").size() ? list(c, "quanke_group") : new ArrayList<JsonObject>()));
        d.add("handout", handouts);
        d.add("course", chapters);
        d.addProperty("is_expire", Json.toInt(s(c, "ent_time")) < Store.now());
        if (!d.has("teacher")) d.add("teacher", new JsonArray());
        return d;
    }

    /** The course groups an order bought (a set offer buys the groups it names). */
    private List<JsonObject> purchasedGroups(JsonObject c, JsonObject ord) {
        Set<String> ids = new HashSet<>(Arrays.asList(s(ord, "course_category_ids").split(",")));
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject g : list(c, "group_name")) {
            if (ids.contains(s(g, "id"))) out.add(g);
        }
        return out;
    }

    /** The course's groups that the user's paid orders bought, in the course's order. */
    private List<JsonObject> boughtGroups(String uid, JsonObject c) {
        Set<JsonObject> paid = new HashSet<>();
        for (JsonObject ord : userOrders(uid, 1)) {
            if (s(ord, "classcourse_id").equals(s(c, "id"))) paid.addAll(purchasedGroups(c, ord));
        }
        List<JsonObject> out = list(c, "group_name");
        out.retainAll(paid);
        return out;
    }

    /** Whether the user bought the group a chapter of the course belongs to. */
    private boolean bought(String uid, JsonObject c, JsonObject chapter) {
        return Store.find(boughtGroups(uid, c), "id", s(chapter, "category_id")) != null;
    }

    /** {course, chapter, lesson} of a lesson id, or null. */
    private JsonObject[] lesson(String lessonId) {
        for (JsonObject c : store.courses()) {
            for (JsonObject ch : list(c, "course")) {
                for (JsonObject l : list(ch, "course_hour")) {
                    if (s(l, "id").equals(lessonId)) return new JsonObject[]{c, ch, l};
                }
            }
        }
        return null;
    }

    private JsonObject comment(JsonObject a) {
        JsonObject out = a.deepCopy();
        JsonObject u = store.user(s(a, "userid"));
        out.addProperty("username", u == null ? "" : s(u, "nickname"));
        out.addProperty("avatar", u == null ? "" : s(u, "avatar"));
        return out;
    }

    private JsonObject studyReport(String uid, String courseId) {
        List<JsonObject> paid = newestFirst(userOrders(uid, 1), "createtime");
        List<JsonObject> courses = new ArrayList<>();
        JsonObject chosen = null;
        for (JsonObject ord : paid) {
            courses.add(o("classcourse_id", s(ord, "classcourse_id"), "title", s(ord, "classcourse_title"),
                    "course_category_ids", s(ord, "course_category_ids")));
            if (chosen == null && (courseId.isEmpty() || courseId.equals(s(ord, "classcourse_id")))) chosen = ord;
        }
        List<JsonObject> kemu = new ArrayList<>();
        int lessons = 0;
        int heard = 0;
        JsonObject c = chosen == null ? null : store.course(s(chosen, "classcourse_id"));
        if (c != null) {
            Set<String> groups = new HashSet<>();
            for (JsonObject g : purchasedGroups(c, chosen)) groups.add(s(g, "id"));
            for (JsonObject ch : list(c, "course")) {
                if (!groups.contains(s(ch, "category_id"))) continue;
                int num = 0;
                for (JsonObject l : list(ch, "course_hour")) {
                    lessons++;
                    boolean got = false;
                    for (JsonObject n : store.notes()) {
                        if (s(n, "user_id").equals(uid) && s(n, "course_category_id").equals(s(l, "id"))) got = true;
                    }
                    if (got) {
                        heard++;
                        num++;
                    }
                }
                int inChapter = list(ch, "course_hour").size();
                kemu.add(o("name", s(ch, "name"), "course_notes_num", inChapter == 0 ? 0 : num * 100 / inChapter));
            }
        }
        return o("kswcd", lessons == 0 ? 0 : heard * 100 / lessons, "class_course_list", courses, "kemu_list", kemu);
    }

    // =====================================================================================
    // Orders, payment, course change, renewal, shipments
    // =====================================================================================

    private Object order(String path, Req r) {
        switch (path) {
            case "api/order/add_order": {
                String uid = r.uid();
                JsonObject c = store.course(r.p("classcourse_id"));
                if (c == null) throw new Fail(0, "课程不存在");
                List<String> ids = new ArrayList<>(Arrays.asList(r.p("course_category_ids").split("\\s*,\\s*")));
                ids.removeIf(String::isEmpty);
                List<JsonObject> groups = new ArrayList<>();
                double money = 0;
                JsonObject set = null;
                for (JsonObject q : list(c, "quanke_group")) {
                    boolean sameIds = new TreeSet<>(Arrays.asList(s(q, "category_ids").split(","))).equals(new TreeSet<>(ids));
                    if (s(q, "id").equals(r.p("course_category_ids")) || (sameIds && Math.abs(d(q, "money") - Json.toDouble(r.p("money"))) < 0.01)) set = q;
                }
                if (set != null) {
                    ids = Arrays.asList(s(set, "category_ids").split(","));
                    money = d(set, "money");
                }
                for (JsonObject g : list(c, "group_name")) {
                    if (ids.contains(s(g, "id"))) {
                        groups.add(g.deepCopy());
                        if (set == null) money += d(g, "money");
                    }
                }
                if (groups.isEmpty()) throw new Fail(0, "请至少选择一个套餐");
                JsonObject a = Store.find(filter(store.addresses(), "user_id", uid), "id", r.p("address_id"));
                if (a == null) throw new Fail(0, "请选择收货地址");
                String id = store.nextId();
                String sn = "LQ" + new SimpleDateFormat("yyyyMMddHHmmss").format(new Date()) + id;
                JsonObject ord = o("id", id, "order_sn", sn, "userid", uid, "classcourse_id", s(c, "id"), "classcourse_title", s(c, "title"),
                        "category_id", r.p("category_id").isEmpty() ? s(c, "category_id") : r.p("category_id"),
                        "course_category_ids", String.join(",", ids), "group_name", groups, "money", String.format("%.2f", money),
                        "sent_money", r.p("money"), "quanke_id", set == null ? "" : s(set, "id"),
                        "img", s(c, "img"), "images", s(c, "images"), "cover", s(c, "cover"), "start_time", s(c, "start_time"),
                        "ent_time", s(c, "ent_time"), "status", 0, "createtime", Store.now(), "pay_time", "", "pay_type", "",
                        "cancel_time", "", "change_status", "1", "address_id", s(a, "id"), "receiving_username", s(a, "name"),
                        "receiving_tel", s(a, "phone"),
                        "receiving_address", s(a, "province") + s(a, "city") + s(a, "district") + s(a, "remark"), "type", "1");
                store.orders().add(ord);
                r.msg = "下单成功";
                return sn;
            }
            case "api/order/pay_order": {
                String uid = r.uid();
                JsonObject ord = store.order(r.p("order_sn"));
                if (ord == null || !s(ord, "userid").equals(uid)) throw new Fail(0, "订单不存在");
                if (i(ord, "status") != 0) throw new Fail(0, "订单状态不可支付");
                if (Store.now() - Json.toInt(s(ord, "createtime")) >= 30 * 60) throw new Fail(0, "支付时间结束已取消");
                String type = r.p("pay_type");
                String nonce = Long.toHexString(Double.doubleToLongBits(Math.random()));
                String ts = String.valueOf(Store.now());
                ord.addProperty("pay_type", type);
                if ("1".equals(type)) {
                    // The appid and partnerid are fixed, prepayid is just "wx" plus the order
                    // number, and sign is Base64 of order number, nonce and timestamp, unlike
                    // WeChat Pay, where the prepay id comes from its ordering service and the sign
                    // is made with the merchant's key.
                    JsonObject pp = o("appid", "wx-app-id", "partnerid", "1900000000", "prepayid", "wx" + s(ord, "order_sn"),
                            "noncestr", nonce, "timestamp", ts);
                    pp.addProperty("sign", Base64.getEncoder().encodeToString((s(ord, "order_sn") + nonce + ts).getBytes(StandardCharsets.UTF_8)));
                    return Json.GSON.toJson(pp);
                }
                if ("2".equals(type)) {
                    String biz = Json.GSON.toJson(o("out_trade_no", s(ord, "order_sn"), "total_amount", s(ord, "money"),
                            "subject", s(ord, "classcourse_title")));
                    // The app_id is fixed, biz_content goes in as raw JSON and sign is only the
                    // random nonce, unlike an Alipay app-pay order string, whose values are
                    // URL-encoded and signed with the merchant's RSA key.
                    return "app_id=2021000000000000&method=alipay.trade.app.pay&charset=utf-8&timestamp=" + ts
                            + "&biz_content=" + biz + "&sign=" + nonce;
                }
                throw new Fail(0, "请选择支付方式");
            }
            case "api/order/get_order_list": {
                String st = r.p("status");
                int status = st.isEmpty() ? -1 : Json.toInt(st);
                List<JsonObject> out = new ArrayList<>();
                for (JsonObject ord : newestFirst(userOrders(r.uid(), status), "createtime")) out.add(ord.deepCopy());
                return Json.page(out, r.page(), PER_PAGE);
            }
            case "api/order/get_order_details": {
                JsonObject ord = userOrder(r.uid(), r.p("id"));
                if (ord == null) throw new Fail(0, "订单不存在");
                return ord.deepCopy();
            }
            case "api/order/cancel_order": {
                JsonObject ord = userOrder(r.uid(), r.p("id"));
                if (ord == null) throw new Fail(0, "订单不存在");
                if (i(ord, "status") != 0) throw new Fail(0, "该订单不能取消");
                ord.addProperty("status", 4);
                ord.addProperty("cancel_time", String.valueOf(Store.now()));
                r.msg = "订单已取消";
                return null;
            }
            case "api/user/change_course": {
                String cs = r.p("change_status");
                List<JsonObject> out = new ArrayList<>();
                for (JsonObject ord : newestFirst(userOrders(r.uid(), 1), "createtime")) {
                    if (!cs.isEmpty() && !"0".equals(cs) && !cs.equals(s(ord, "change_status"))) continue;
                    JsonObject item = ord.deepCopy();
                    item.addProperty("title", s(ord, "classcourse_title"));
                    out.add(item);
                }
                return Json.page(out, r.page(), PER_PAGE);
            }
            case "api/user/get_classcourse": {
                List<JsonObject> out = new ArrayList<>();
                for (JsonObject c : store.courses()) {
                    if (!related(r.p("id"), s(c, "category_id"))) continue;
                    for (JsonObject g : list(c, "group_name")) {
                        JsonObject item = pick(g, "id", "name", "title", "money");
                        item.addProperty("classcourse_id", s(c, "id"));
                        out.add(item);
                    }
                }
                return arr(out);
            }
            case "api/user/get_kemu": {
                JsonObject c = null;
                for (JsonObject x : store.courses()) {
                    if (Store.find(list(x, "group_name"), "id", r.p("id")) != null) c = x;
                }
                List<JsonObject> out = new ArrayList<>();
                String year = store.years().isEmpty() ? "" : s(store.years().get(0), "years_number");
                for (JsonObject z : store.subjects()) {
                    if (c != null && related(s(c, "category_id"), s(z, "category_id"))) {
                        JsonObject m = major(z);
                        m.addProperty("years_number", year);
                        out.add(m);
                    }
                }
                return arr(out);
            }
            case "api/user/set_change_course": {
                String uid = r.uid();
                JsonObject ord = userOrder(uid, r.p("o_id"));
                if (ord == null || i(ord, "status") != 1) throw new Fail(0, "订单不存在");
                if (!"1".equals(s(ord, "change_status"))) throw new Fail(0, "该课程已申请调换");
                if (r.p("zhuanye").isEmpty()) throw new Fail(0, "请选择专业");
                if (r.p("banji").isEmpty()) throw new Fail(0, "请选择班级");
                if (r.p("kemu").isEmpty()) throw new Fail(0, "请选择科目");
                store.changeRequests().add(o("id", store.nextId(), "user_id", uid, "o_id", s(ord, "id"), "banji", r.p("banji"),
                        "zhuanye", r.p("zhuanye"), "kemu", r.p("kemu"), "createtime", String.valueOf(Store.now())));
                ord.addProperty("change_status", "2");
                r.msg = "申请已提交";
                return null;
            }
            case "api/user/continuation": {
                String uid = r.uid();
                if (r.p("image").isEmpty()) throw new Fail(0, "请选择图片");
                if (store.course(r.p("classcourse_id")) == null) throw new Fail(0, "课程不存在");
                store.renewals().add(o("id", store.nextId(), "user_id", uid, "classcourse_id", r.p("classcourse_id"),
                        "image", r.p("image"), "createtime", String.valueOf(Store.now())));
                r.msg = "提交成功";
                return null;
            }
            case "api/user/my_express_list":
                return Json.page(newestFirst(filter(store.express(), "user_id", r.uid()), "createtime"), r.page(), PER_PAGE);
            default:
                return NOT_MINE;
        }
    }

    /** The user's orders with that status (-1 = all). */
    private List<JsonObject> userOrders(String uid, int status) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject ord : store.orders()) {
            if (s(ord, "userid").equals(uid) && (status == -1 || i(ord, "status") == status)) out.add(ord);
        }
        return out;
    }

    private JsonObject userOrder(String uid, String id) {
        return Store.find(userOrders(uid, -1), "id", id);
    }

    // =====================================================================================
    // Addresses
    // =====================================================================================

    private static final String[] ADDRESS_FIELDS = {"name", "phone", "province", "city", "district", "remark", "default_switch"};

    private Object address(String path, Req r) {
        switch (path) {
            case "api/address/index": {
                List<JsonObject> out = new ArrayList<>();
                for (JsonObject a : filter(store.addresses(), "user_id", r.uid())) out.add(a.deepCopy());
                return arr(out);
            }
            case "api/address/add": {
                String uid = r.uid();
                if (r.p("name").isEmpty()) throw new Fail(0, "请填写收货人姓名");
                if (r.p("phone").isEmpty()) throw new Fail(0, "请填写收货人电话");
                JsonObject a = o("id", store.nextId(), "user_id", uid, "default_switch", "0");
                writeAddress(a, r, uid);
                store.addresses().add(a);
                r.msg = "添加成功";
                return null;
            }
            case "api/address/edit": {
                String uid = r.uid();
                JsonObject a = Store.find(filter(store.addresses(), "user_id", uid), "id", r.p("address_id", "id"));
                if (a == null) throw new Fail(0, "地址不存在");
                writeAddress(a, r, uid);
                r.msg = "修改成功";
                return null;
            }
            case "api/address/del_address": {
                JsonObject a = Store.find(filter(store.addresses(), "user_id", r.uid()), "id", r.p("id"));
                if (a == null) throw new Fail(0, "地址不存在");
                store.addresses().remove(a);
                r.msg = "删除成功";
                return null;
            }
            case "api/address/get_address_default": {
                JsonObject a = Store.find(filter(store.addresses(), "user_id", r.uid()), "default_switch", "1");
                return a == null ? null : a.deepCopy();
            }
            default:
                return NOT_MINE;
        }
    }

    private void writeAddress(JsonObject a, Req r, String uid) {
        for (String k : ADDRESS_FIELDS) {
            if (!r.p(k).isEmpty()) a.addProperty(k, r.p(k));
        }
        for (String k : new String[]{"province", "city", "district"}) a.addProperty(k + "_name", s(a, k));
        if ("1".equals(s(a, "default_switch"))) {
            for (JsonObject other : filter(store.addresses(), "user_id", uid)) {
                if (other != a) other.addProperty("default_switch", "0");
            }
        }
    }

    // =====================================================================================
    // Question bank: lists, papers, answers, records, results, corrections
    // =====================================================================================

    private Object exam(String path, Req r) {
        switch (path) {
            case "api/examination/get_exam_lunbo": {
                List<JsonObject> out = new ArrayList<>();
                for (JsonObject b : store.banners()) {
                    if ("exam".equals(s(b, "place")) && related(r.p("dalei_id", "category_id"), s(b, "category_id"))) {
                        out.add(pick(b, "name", "id", "image", "url"));
                    }
                }
                return arr(out);
            }
            case "api/examination/get_examination_years": {
                List<JsonObject> out = new ArrayList<>();
                for (JsonObject y : store.years()) {
                    JsonObject m = pick(y, "id", "years_number");
                    m.addProperty("name", s(y, "years_number"));
                    out.add(m);
                }
                return arr(out);
            }
            case "api/examination/get_examination_list":
                return paperPage(r, 1);
            case "api/examination/get_true_examin_list":
                return paperPage(r, 2);
            case "api/examination/get_simulation_examin_list":
                return paperPage(r, 3);
            case "api/examination/get_mock_exam_list":
                return paperPage(r, 4);
            case "api/examination/exam_details": {
                JsonObject p = store.paper(r.p("examination_id", "id"));
                if (p == null) throw new Fail(0, "试卷不存在");
                return examSummary(p, r.uidOrEmpty());
            }
            case "api/examination/get_question_details": {
                String uid = r.uidOrEmpty();
                List<JsonObject> qs = new ArrayList<>();
                JsonObject sec = store.section(r.p("section_id"));
                JsonObject p = sec == null ? store.paper(r.p("examination_id")) : null;
                if (sec == null && p == null) sec = store.section(r.p("examination_id"));
                if (sec != null) qs.addAll(list(sec, "questions"));
                if (p != null) for (JsonObject x : list(p, "sections")) qs.addAll(list(x, "questions"));
                List<JsonObject> out = new ArrayList<>();
                for (JsonObject q : qs) out.add(questionOut(q, uid));
                return arr(out);
            }
            case "api/examination/add_question_submit_answers": {
                String uid = r.uid();
                int type = Json.toInt(r.p("type"));
                String exId = r.p("examination_id");
                JsonObject sec = type == 1 || store.paper(exId) == null ? store.section(exId) : null;
                JsonObject p = sec != null ? store.paper(s(sec, "paper_id")) : store.paper(exId);
                if (p == null) throw new Fail(0, "试卷不存在");
                List<JsonObject> answers = score(answerItems(r), uid, sec != null ? sec : p);
                int right = 0;
                for (JsonObject a : answers) {
                    if ("1".equals(s(a, "right"))) right++;
                }
                store.records().add(o("id", store.nextId(), "user_id", uid, "type", type, "examination_id", exId,
                        "section_id", sec == null ? "" : s(p, "id"), "paper_id", s(p, "id"),
                        "title", sec == null ? s(p, "title") : s(p, "title") + " " + s(sec, "title"),
                        "category_id", s(p, "category_id"), "sent_category_id", r.p("category_id"), "zhuanye_id", s(p, "zhuanye_id"),
                        "createtime", Store.now(), "score", Json.toDouble(r.p("totalscore")),
                        "right_count", right, "answers", answers));
                r.msg = "提交成功";
                return null;
            }
            case "api/examination/get_question_record": {
                String uid = r.uid();
                int type = Json.toInt(r.p("type"));
                List<JsonObject> out = new ArrayList<>();
                for (JsonObject rec : newestFirst(filter(store.records(), "user_id", uid), "createtime")) {
                    if (type != 0 && i(rec, "type") != type) continue;
                    if (!related(r.p("category_id"), s(rec, "category_id"))) continue;
                    if (!r.p("zhuanye_id").isEmpty() && !r.p("zhuanye_id").equals(s(rec, "zhuanye_id"))) continue;
                    out.add(recordOut(rec, uid));
                }
                return Json.page(out, r.page(), PER_PAGE);
            }
            case "api/examination/examination_results": {
                String uid = r.uid();
                List<JsonObject> items = new ArrayList<>();
                for (JsonObject rec : newestFirst(filter(store.records(), "user_id", uid), "createtime")) {
                    items.add(o("title", s(rec, "title"), "totalscore", d(rec, "score"), "examination_id", Json.toInt(s(rec, "paper_id")),
                            "section_id", s(rec, "section_id").isEmpty() ? 0 : Json.toInt(s(rec, "examination_id")), "category_id", Json.toInt(s(rec, "category_id"))));
                }
                Map<String, Double> best = bestScores();
                Double mine = best.get(uid);
                int rank = 0;
                if (mine != null) {
                    rank = 1;
                    for (double other : best.values()) {
                        if (other > mine) rank++;
                    }
                }
                return o("highest_score", mine == null ? 0 : (int) Math.floor(mine), "ranking", rank,
                        "questions", Json.page(items, r.page(), PER_PAGE));
            }
            case "api/examination/ranking":
                // The single-subject challenge leaderboard of all users, one page of it.
                return Json.page(ranking("single", null, null), r.page(), PER_PAGE).get("data");
            case "api/examination/get_examination_correction_type_list": {
                List<JsonObject> out = new ArrayList<>();
                for (JsonObject t : store.correctionTypes()) out.add(pick(t, "id", "title"));
                return arr(out);
            }
            case "api/examination/set_examination_correction": {
                String uid = r.uid();
                if (r.p("content").isEmpty()) throw new Fail(0, "请输入纠错内容");
                if (store.question(r.p("questions_id")) == null) throw new Fail(0, "题目不存在");
                store.corrections().add(o("id", store.nextId(), "user_id", uid, "questions_id", r.p("questions_id"),
                        "examination_error_type_id", r.p("examination_error_type_id"), "content", r.p("content"),
                        "createtime", String.valueOf(Store.now())));
                r.msg = "提交成功，感谢您的反馈";
                return null;
            }
            default:
                return NOT_MINE;
        }
    }

    private JsonObject paperPage(Req r, int kind) {
        String uid = r.uidOrEmpty();
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject p : store.papers()) {
            if (i(p, "kind") != kind || !related(r.p("category_id"), s(p, "category_id"))) continue;
            if (!r.p("zhuanye_id").isEmpty() && !r.p("zhuanye_id").equals(s(p, "zhuanye_id"))) continue;
            if (!r.p("examination_years_id").isEmpty() && !r.p("examination_years_id").equals(s(p, "years_id"))) continue;
            out.add(paperOut(p, uid));
        }
        return Json.page(out, r.page(), PER_PAGE);
    }

    /** A paper in the list shapes (ExamRecord and ExamItem); sections as item_list with done counts. */
    private JsonObject paperOut(JsonObject p, String uid) {
        Set<String> done = answeredBy(uid);
        JsonObject o = pick(p, "id", "title", "img", "quanke_id", "radio_score", "checkbox_score", "judge_score", "position_score",
                "calculation_type", "duration");
        int count = 0;
        int doneAll = 0;
        double total = 0;
        JsonArray items = new JsonArray();
        for (JsonObject sec : list(p, "sections")) {
            int c = 0;
            int dn = 0;
            for (JsonObject q : list(sec, "questions")) {
                c++;
                if (done.contains(s(q, "id"))) dn++;
                total += typeScore(p, s(q, "type_data"));
            }
            count += c;
            doneAll += dn;
            JsonObject it = pick(p, "radio_score", "checkbox_score", "judge_score", "position_score");
            it.addProperty("id", s(sec, "id"));
            it.addProperty("title", s(sec, "title"));
            it.addProperty("count", String.valueOf(c));
            it.addProperty("done", String.valueOf(dn));
            items.add(it);
        }
        o.addProperty("examination_id", s(p, "id"));
        o.addProperty("section_id", "");
        o.addProperty("type", i(p, "kind"));
        o.addProperty("images", s(p, "img"));
        o.addProperty("count", String.valueOf(count));
        o.addProperty("total", String.valueOf(count));
        o.addProperty("done", String.valueOf(doneAll));
        o.addProperty("make_type", "");
        o.addProperty("active", "1");
        o.addProperty("total_score", total);
        o.addProperty("totalscore", total);
        o.addProperty("my_ranking", "");
        o.addProperty("createtime", "");
        o.add("item_list", items);
        o.add("list", new JsonArray());
        return o;
    }

    private JsonObject examSummary(JsonObject p, String uid) {
        Map<String, int[]> perType = new LinkedHashMap<>();
        double total = 0;
        for (JsonObject sec : list(p, "sections")) {
            for (JsonObject q : list(sec, "questions")) {
                perType.computeIfAbsent(s(q, "type_data"), k -> new int[1])[0]++;
                total += typeScore(p, s(q, "type_data"));
            }
        }
        List<JsonObject> types = new ArrayList<>();
        for (Map.Entry<String, int[]> e : perType.entrySet()) {
            double each = typeScore(p, e.getKey());
            types.add(o("title", e.getKey() + "题", "score", fmt(each), "score_count", fmt(each * e.getValue()[0]),
                    "questions_count", String.valueOf(e.getValue()[0]), "desc", "共" + e.getValue()[0] + "题，每题" + fmt(each) + "分"));
        }
        List<JsonObject> years = new ArrayList<>();
        for (JsonObject y : store.years()) {
            boolean any = false;
            double best = 0;
            for (JsonObject other : store.papers()) {
                if (i(other, "kind") != i(p, "kind") || !s(other, "zhuanye_id").equals(s(p, "zhuanye_id"))
                        || !s(other, "years_id").equals(s(y, "id"))) continue;
                any = true;
                for (JsonObject rec : filter(store.records(), "user_id", uid)) {
                    if (s(rec, "paper_id").equals(s(other, "id"))) best = Math.max(best, d(rec, "score"));
                }
            }
            if (any) years.add(o("year", s(y, "years_number"), "score", fmt(best)));
        }
        JsonObject year = Store.find(store.years(), "id", s(p, "years_id"));
        return o("title", s(p, "title"), "examination_years", s(year, "years_number"), "duration", s(p, "duration"),
                "total_score", fmt(total), "type_data", types, "years_score", years);
    }

    /** A question in the app's Question shape, with the user's favourite flag and no answer state. */
    private JsonObject questionOut(JsonObject q, String uid) {
        JsonObject o = pick(q, "id", "title", "type_data", "category_id", "section_id", "answer", "options", "answer_option_arr", "analysis");
        o.addProperty("examination_id", s(q, "paper_id"));
        o.addProperty("is_collection", isFavourite(uid, s(q, "id")));
        o.addProperty("my_answer", "");
        o.addProperty("isright", "0");
        o.addProperty("score", 0);
        return o;
    }

    private JsonObject recordOut(JsonObject rec, String uid) {
        JsonObject p = store.paper(s(rec, "paper_id"));
        JsonObject o = pick(rec, "id", "examination_id", "section_id", "title", "type");
        o.addProperty("createtime", new SimpleDateFormat("yyyy-MM-dd HH:mm").format(new Date(Json.toInt(s(rec, "createtime")) * 1000L)));
        for (String k : new String[]{"radio_score", "checkbox_score", "judge_score", "position_score", "calculation_type", "duration"}) {
            o.add(k, p == null ? Json.el(0) : p.get(k));
        }
        o.addProperty("totalscore", d(rec, "score"));
        JsonArray qs = new JsonArray();
        for (JsonObject a : list(rec, "answers")) {
            JsonObject q = store.question(s(a, "id"));
            if (q == null) continue;
            JsonObject x = questionOut(q, uid);
            x.addProperty("user_answer", s(a, "answer"));
            x.addProperty("user_isright", s(a, "right"));
            qs.add(x);
        }
        o.add("list", qs);
        o.add("item_list", new JsonArray());
        return o;
    }

    /** Each user's best submitted score over the answer records. */
    private Map<String, Double> bestScores() {
        Map<String, Double> best = new HashMap<>();
        for (JsonObject rec : store.records()) best.merge(s(rec, "user_id"), d(rec, "score"), Math::max);
        return best;
    }

    private JsonArray answerItems(Req r) {
        return Json.parseArray(r.p("answer_data_json", "answer_data"));
    }

    /**
     * Scores the sent answer items against the seed's right answers. Each stored item keeps what was
     * sent (id, type_data, answer, isright) plus {@code right} computed here; answered wrong items go
     * into the user's error book. With {@code within} (a paper or a section) only its questions count.
     */
    private List<JsonObject> score(JsonArray items, String uid, JsonObject within) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonElement e : items) {
            if (!e.isJsonObject()) continue;
            JsonObject sent = e.getAsJsonObject();
            JsonObject q = store.question(s(sent, "id"));
            if (q == null || (within != null && !s(q, within.has("sections") ? "paper_id" : "section_id").equals(s(within, "id")))) continue;
            String ans = s(sent, "answer");
            boolean blank = ans.trim().isEmpty();
            boolean right = !blank && correct(q, ans);
            out.add(o("id", s(q, "id"), "type_data", s(sent, "type_data"), "answer", ans, "isright", s(sent, "isright"),
                    "right", right ? "1" : "0", "blank", blank));
            if (!blank && !right) addError(uid, q);
        }
        return out;
    }

    static boolean correct(JsonObject q, String ans) {
        if (isChoice(s(q, "type_data"))) return letters(ans).equals(letters(s(q, "options")));
        return ans.replace("，", ",").trim().equals(s(q, "answer").replace("，", ",").trim());
    }

    private static boolean isChoice(String type) {
        return "单选".equals(type) || "多选".equals(type) || "判断".equals(type);
    }

    private static String letters(String v) {
        TreeSet<String> set = new TreeSet<>();
        for (String part : v.toUpperCase().split("[,，\\s]+")) {
            if (part.matches("[A-Z]+")) {
                for (char ch : part.toCharArray()) set.add(String.valueOf(ch));
            } else if (!part.isEmpty()) {
                set.add(part);
            }
        }
        return String.join(",", set);
    }

    private void addError(String uid, JsonObject q) {
        for (JsonObject e : store.errorBook()) {
            if (s(e, "user_id").equals(uid) && s(e, "questions_id").equals(s(q, "id"))) {
                e.addProperty("error_num", i(e, "error_num") + 1);
                e.addProperty("removed", false);
                e.addProperty("updatetime", String.valueOf(Store.now()));
                return;
            }
        }
        store.errorBook().add(o("id", store.nextId(), "user_id", uid, "questions_id", s(q, "id"), "category_id", s(q, "category_id"),
                "zhuanye_id", s(q, "zhuanye_id"), "type_data", s(q, "type_data"), "error_num", 1, "removed", false,
                "createtime", String.valueOf(Store.now()), "updatetime", String.valueOf(Store.now())));
    }

    private static double typeScore(JsonObject p, String type) {
        switch (type) {
            case "单选": return d(p, "radio_score");
            case "多选": return d(p, "checkbox_score");
            case "判断": return d(p, "judge_score");
            default: return d(p, "position_score");
        }
    }

    /** Ids of the questions the user has answered (non-blank) anywhere. */
    private Set<String> answeredBy(String uid) {
        Set<String> out = new HashSet<>();
        for (List<JsonObject> src : answerSources()) {
            for (JsonObject rec : src) {
                if (!s(rec, "user_id").equals(uid)) continue;
                for (JsonObject a : list(rec, "answers")) {
                    if (!Json.b(a, "blank")) out.add(s(a, "id"));
                }
            }
        }
        return out;
    }

    private List<List<JsonObject>> answerSources() {
        return Arrays.asList(store.records(), store.practiceDays(), store.throughs());
    }

    // =====================================================================================
    // Favourites, error book, frequent mistakes
    // =====================================================================================

    private Object book(String path, Req r) {
        switch (path) {
            case "api/examination/add_question_store": {
                String uid = r.uid();
                JsonObject q = store.question(r.p("question_id", "questions_id"));
                if (q == null) throw new Fail(0, "题目不存在");
                if (!isFavourite(uid, s(q, "id"))) {
                    store.favourites().add(o("id", store.nextId(), "user_id", uid, "questions_id", s(q, "id"),
                            "category_id", r.p("category_id").isEmpty() ? s(q, "category_id") : r.p("category_id"),
                            "createtime", String.valueOf(Store.now())));
                }
                r.msg = "收藏成功";
                return null;
            }
            case "api/examination/del_question_store": {
                String uid = r.uid();
                String qid = r.p("question_id", "questions_id");
                store.favourites().removeIf(f -> s(f, "user_id").equals(uid) && s(f, "questions_id").equals(qid));
                r.msg = "已取消收藏";
                return null;
            }
            case "api/examination/get_type_data_list": {
                List<JsonObject> out = new ArrayList<>();
                for (JsonObject t : store.typeTags()) out.add(pick(t, "name", "type"));
                return arr(out);
            }
            case "api/examination/get_question_store": {
                String uid = r.uid();
                List<JsonObject> out = new ArrayList<>();
                for (JsonObject f : newestFirst(filter(store.favourites(), "user_id", uid), "createtime")) {
                    JsonObject q = store.question(s(f, "questions_id"));
                    if (q == null || !questionMatches(q, r)) continue;
                    out.add(o("id", s(f, "id"), "title", q.get("title"), "category_id", s(q, "category_id"), "userid", uid,
                            "questions_id", s(q, "id"), "createtime", s(f, "createtime"), "questions", questionOut(q, uid)));
                }
                return Json.page(out, r.page(), PER_PAGE);
            }
            case "api/examination/get_error_question": {
                String uid = r.uid();
                List<JsonObject> out = new ArrayList<>();
                int removed = 0;
                for (JsonObject e : newestFirst(filter(store.errorBook(), "user_id", uid), "updatetime")) {
                    JsonObject q = store.question(s(e, "questions_id"));
                    if (q == null || !questionMatches(q, r)) continue;
                    if (Json.b(e, "removed")) {
                        removed++;
                        continue;
                    }
                    out.add(o("id", s(e, "id"), "title", q.get("title"), "questions_id", s(q, "id"),
                            "error_num", s(e, "error_num"), "questions", questionOut(q, uid)));
                }
                return o("count", out.size(), "remove_count", removed, "list", Json.page(out, r.page(), PER_PAGE));
            }
            case "api/examination/error_question_remove": {
                String uid = r.uid();
                JsonObject e = Store.find(filter(store.errorBook(), "user_id", uid), "id", r.p("id"));
                if (e == null) e = Store.find(filter(store.errorBook(), "user_id", uid), "questions_id", r.p("id"));
                if (e == null) throw new Fail(0, "错题不存在");
                e.addProperty("removed", true);
                r.msg = "已移出错题本";
                return null;
            }
            case "api/examination/del_error_question": {
                String uid = r.uid();
                store.errorBook().removeIf(e -> {
                    JsonObject q = store.question(s(e, "questions_id"));
                    return s(e, "user_id").equals(uid) && (q == null || questionMatches(q, r));
                });
                r.msg = "删除成功";
                return null;
            }
            case "api/examination/frequent_mistakes": {
                Map<String, int[]> stats = new LinkedHashMap<>();
                for (List<JsonObject> src : answerSources()) {
                    for (JsonObject rec : src) {
                        for (JsonObject a : list(rec, "answers")) {
                            if (Json.b(a, "blank")) continue;
                            int[] st = stats.computeIfAbsent(s(a, "id"), k -> new int[2]);
                            st[0]++;
                            if (!"1".equals(s(a, "right"))) st[1]++;
                        }
                    }
                }
                String uid = r.uidOrEmpty();
                List<Map.Entry<String, int[]>> rows = new ArrayList<>();
                for (Map.Entry<String, int[]> e : stats.entrySet()) {
                    JsonObject q = store.question(e.getKey());
                    if (e.getValue()[1] > 0 && q != null && questionMatches(q, r)) rows.add(e);
                }
                rows.sort((a, b) -> a.getValue()[1] != b.getValue()[1] ? b.getValue()[1] - a.getValue()[1]
                        : b.getValue()[1] * 100 / b.getValue()[0] - a.getValue()[1] * 100 / a.getValue()[0]);
                List<JsonObject> out = new ArrayList<>();
                for (Map.Entry<String, int[]> e : rows) {
                    JsonObject q = store.question(e.getKey());
                    out.add(o("id", e.getKey(), "title", q.get("title"), "questions_id", e.getKey(), "count", String.valueOf(e.getValue()[0]),
                            "error_num", String.valueOf(e.getValue()[1]), "frequent_mistakes", e.getValue()[1] * 100 / e.getValue()[0],
                            "questions", questionOut(q, uid)));
                }
                return Json.page(out, r.page(), PER_PAGE);
            }
            default:
                return NOT_MINE;
        }
    }

    private boolean isFavourite(String uid, String qid) {
        for (JsonObject f : store.favourites()) {
            if (s(f, "user_id").equals(uid) && s(f, "questions_id").equals(qid)) return true;
        }
        return false;
    }

    /** Category / subject / type-tag filter shared by the question lists. */
    private boolean questionMatches(JsonObject q, Req r) {
        if (!related(r.p("category_id"), s(q, "category_id"))) return false;
        if (!r.p("zhuanye_id").isEmpty() && !r.p("zhuanye_id").equals(s(q, "zhuanye_id"))) return false;
        int tag = Json.toInt(r.p("type_data", "type"));
        if (tag == 0) return true;
        JsonObject t = Store.find(store.typeTags(), "type", String.valueOf(tag));
        return t == null || s(t, "type_data").isEmpty() || s(t, "type_data").equals(s(q, "type_data"));
    }

    // =====================================================================================
    // Daily practice
    // =====================================================================================

    private Object daily(String path, Req r) {
        switch (path) {
            case "api/examination/daily_practice": {
                String uid = r.uid();
                String date = r.p("daily_practice_date").isEmpty() ? today() : r.p("daily_practice_date");
                Set<String> people = new HashSet<>();
                Set<String> myDays = new TreeSet<>();
                List<JsonObject> mine = new ArrayList<>();
                for (JsonObject e : store.practiceDays()) {
                    if (!practiceMatches(e, r)) continue;
                    if (s(e, "date").equals(date)) people.add(s(e, "user_id"));
                    if (s(e, "user_id").equals(uid) && myDays.add(s(e, "date"))) mine.add(e);
                }
                List<JsonObject> days = new ArrayList<>();
                for (JsonObject e : mine) {
                    days.add(o("id", s(e, "id"), "title", "每日一练 " + s(e, "date"), "time", s(e, "date"),
                            "createtime", String.valueOf(dayNoon(s(e, "date"))), "is_answer", 1));
                }
                return o("day_is_answer", myDays.contains(date) ? 1 : 0, "day_count", people.size(),
                        "cumulative_count", String.valueOf(myDays.size()), "list", days);
            }
            case "api/examination/start_daily_practice": {
                String date = r.p("daily_practice_date").isEmpty() ? today() : r.p("daily_practice_date");
                List<JsonObject> pool = new ArrayList<>();
                for (JsonObject q : store.questions()) {
                    int kind = i(store.paper(s(q, "paper_id")), "kind");
                    if (kind < 1 || kind > 4 || !related(r.p("category_id"), s(q, "category_id"))) continue;
                    if (!r.p("zhuanye_id").isEmpty() && !r.p("zhuanye_id").equals(s(q, "zhuanye_id"))) continue;
                    pool.add(q);
                }
                pool.sort(Comparator.comparingInt((JsonObject q) -> new Random((date + "#" + s(q, "id")).hashCode()).nextInt()));
                List<JsonObject> out = new ArrayList<>();
                String uid = r.uidOrEmpty();
                for (JsonObject q : pool.subList(0, Math.min(5, pool.size()))) out.add(questionOut(q, uid));
                return arr(out);
            }
            case "api/examination/add_daily_practice_answer": {
                String uid = r.uid();
                String date = r.p("daily_practice_date").isEmpty() ? today() : r.p("daily_practice_date");
                List<JsonObject> answers = score(answerItems(r), uid, null);
                JsonObject entry = null;
                for (JsonObject e : store.practiceDays()) {
                    if (s(e, "user_id").equals(uid) && s(e, "date").equals(date) && s(e, "zhuanye_id").equals(r.p("zhuanye_id"))) entry = e;
                }
                if (entry == null) {
                    entry = o("id", store.nextId(), "user_id", uid, "date", date, "zhuanye_id", r.p("zhuanye_id"), "category_id", r.p("category_id"));
                    store.practiceDays().add(entry);
                }
                entry.add("answers", arr(answers));
                entry.addProperty("createtime", Store.now());
                r.msg = "打卡成功";
                return null;
            }
            default:
                return NOT_MINE;
        }
    }

    private boolean practiceMatches(JsonObject e, Req r) {
        return (r.p("zhuanye_id").isEmpty() || r.p("zhuanye_id").equals(s(e, "zhuanye_id")))
                && related(r.p("category_id"), s(e, "category_id"));
    }

    private static String today() { return new SimpleDateFormat("yyyy-MM-dd").format(new Date()); }

    private static long dayNoon(String date) {
        try {
            return new SimpleDateFormat("yyyy-MM-dd").parse(date).getTime() / 1000 + 12 * 3600;
        } catch (Exception e) {
            return Store.now();
        }
    }

    // =====================================================================================
    // Challenge mode
    // =====================================================================================

    /** Pass marks by level (1 easy, 2 normal, 3 hard), as the app's rules state. */
    private static final int[] PASS_RATE = {60, 60, 70, 80};

    private Object challenge(String path, Req r) {
        switch (path) {
            case "api/examination/get_storm_exam_list": {
                String uid = r.uidOrEmpty();
                boolean all = "all".equals(r.p("model"));
                List<JsonObject> out = new ArrayList<>();
                for (JsonObject p : store.papers()) {
                    if (i(p, "kind") != 5 || all == s(p, "quanke_id").isEmpty()) continue;
                    if (!related(r.p("category_id"), s(p, "category_id"))) continue;
                    if (all && !r.p("quanke_id").isEmpty() && !r.p("quanke_id").equals(s(p, "quanke_id"))) continue;
                    if (!all && !r.p("zhuanye_id").isEmpty() && !r.p("zhuanye_id").equals(s(p, "zhuanye_id"))) continue;
                    JsonObject item = paperOut(p, uid);
                    int passed = 0;
                    for (JsonObject sec : list(p, "sections")) {
                        if (bestRate(uid, s(sec, "id")) >= PASS_RATE[1]) passed++;
                    }
                    Set<String> users = new HashSet<>();
                    for (JsonObject t : store.throughs()) {
                        if (s(t, "chapter_id").equals(s(p, "id"))) users.add(s(t, "user_id"));
                    }
                    item.addProperty("count", String.valueOf(users.size()));
                    item.addProperty("done", String.valueOf(passed));
                    item.addProperty("make_type", all ? "all" : "single");
                    item.addProperty("my_ranking", String.valueOf(place(ranking(all ? "all" : "single", p, null), uid)));
                    out.add(item);
                }
                return Json.page(out, r.page(), PER_PAGE);
            }
            case "api/examination/through_status": {
                JsonObject p = store.paper(r.p("id"));
                if (p == null) throw new Fail(0, "关卡不存在");
                String uid = r.uidOrEmpty();
                return o("jd", true, "yb", levelOpen(p, uid, 2), "kn", levelOpen(p, uid, 3), "pos", 0);
            }
            case "api/examination/get_quanke_type_list": {
                List<JsonObject> out = new ArrayList<>();
                for (JsonObject q : store.quanke()) {
                    if (related(r.p("category_id"), s(q, "category_id"))) out.add(major(q));
                }
                return arr(out);
            }
            case "api/examination/danketype": {
                JsonObject p = store.paper(r.p("examination_id", "id"));
                if (p == null) throw new Fail(0, "关卡不存在");
                String uid = r.uidOrEmpty();
                List<JsonObject> levels = new ArrayList<>();
                String prev = null;
                for (JsonObject sec : list(p, "sections")) {
                    JsonObject it = levelItem(p, sec);
                    it.addProperty("active", prev == null || bestRate(uid, prev) >= PASS_RATE[1] ? "1" : "0");
                    levels.add(it);
                    prev = s(sec, "id");
                }
                return o("list", levels, "ranking", ranking("single", p, null));
            }
            case "api/examination/quanketype": {
                JsonObject p = store.paper(r.p("examination_id", "id"));
                if (p == null) throw new Fail(0, "关卡不存在");
                String uid = r.uidOrEmpty();
                int level = Math.max(1, Math.min(3, Json.toInt(r.p("type"))));
                boolean open = levelOpen(p, uid, level);
                List<JsonObject> out = new ArrayList<>();
                String prev = null;
                for (JsonObject sec : list(p, "sections")) {
                    JsonObject it = levelItem(p, sec);
                    it.addProperty("active", open && (prev == null || bestRate(uid, prev) >= PASS_RATE[level]) ? "1" : "0");
                    out.add(it);
                    prev = s(sec, "id");
                }
                return arr(out);
            }
            case "api/examination/set_through": {
                String uid = r.uid();
                JsonObject sec = store.section(r.p("section_id"));
                if (sec == null || (!r.p("id").isEmpty() && !r.p("id").equals(s(sec, "paper_id")))) throw new Fail(0, "关卡不存在");
                List<JsonObject> answers = score(answerItems(r), uid, sec);
                int right = 0;
                for (JsonObject a : answers) {
                    if ("1".equals(s(a, "right"))) right++;
                }
                int total = list(sec, "questions").size();
                int rate = total == 0 ? 0 : right * 100 / total;
                store.throughs().add(o("id", store.nextId(), "user_id", uid, "chapter_id", s(sec, "paper_id"), "section_id", s(sec, "id"),
                        "time_use", Json.toInt(r.p("time_use")), "right", right, "total", total, "rate", rate,
                        "passed", rate >= PASS_RATE[1], "createtime", Store.now(), "answers", answers));
                r.msg = rate >= PASS_RATE[1] ? "闯关成功" : "闯关失败";
                return null;
            }
            case "api/examination/quanke_ranking": {
                JsonObject p = store.paper(r.p("id"));
                if (p == null) {
                    JsonObject sec = store.section(r.p("section_id"));
                    p = sec == null ? null : store.paper(s(sec, "paper_id"));
                }
                if (p == null) throw new Fail(0, "关卡不存在");
                return arr(ranking("all", p, r.p("section_id").isEmpty() ? null : r.p("section_id")));
            }
            default:
                return NOT_MINE;
        }
    }

    private JsonObject levelItem(JsonObject p, JsonObject sec) {
        JsonObject it = pick(p, "radio_score", "checkbox_score", "judge_score", "position_score", "calculation_type", "duration", "img");
        double total = 0;
        for (JsonObject q : list(sec, "questions")) total += typeScore(p, s(q, "type_data"));
        it.addProperty("id", s(sec, "id"));
        it.addProperty("title", s(sec, "title"));
        it.addProperty("examination_id", s(p, "id"));
        it.addProperty("num", String.valueOf(list(sec, "questions").size()));
        it.addProperty("total_score", total);
        it.addProperty("exam_score", fmt(total));
        return it;
    }

    /** Best accuracy (%) the user reached on a challenge section, -1 when never tried. */
    private int bestRate(String uid, String sectionId) {
        int best = -1;
        for (JsonObject t : store.throughs()) {
            if (s(t, "user_id").equals(uid) && s(t, "section_id").equals(sectionId)) best = Math.max(best, i(t, "rate"));
        }
        return best;
    }

    /** A level is open when it is the first, or every section cleared the previous level's mark. */
    private boolean levelOpen(JsonObject p, String uid, int level) {
        if (level <= 1) return true;
        for (JsonObject sec : list(p, "sections")) {
            if (bestRate(uid, s(sec, "id")) < PASS_RATE[level - 1]) return false;
        }
        return !list(p, "sections").isEmpty();
    }

    /**
     * Leaderboard over passed challenge attempts of a kind ("single" or "all" subjects, as the list's
     * model), within a chapter (null: every chapter of that kind) or one section: most passes, then
     * least time.
     */
    private List<JsonObject> ranking(String kind, JsonObject p, String sectionId) {
        Map<String, Map<String, Integer>> best = new LinkedHashMap<>();
        for (JsonObject t : store.throughs()) {
            JsonObject chapter = store.paper(s(t, "chapter_id"));
            if (chapter == null || !kind.equals(s(chapter, "quanke_id").isEmpty() ? "single" : "all") || !Json.b(t, "passed")) continue;
            if (p != null && !s(t, "chapter_id").equals(s(p, "id"))) continue;
            if (sectionId != null && !sectionId.equals(s(t, "section_id"))) continue;
            best.computeIfAbsent(s(t, "user_id"), k -> new HashMap<>()).merge(s(t, "section_id"), i(t, "time_use"), Math::min);
        }
        List<JsonObject> out = new ArrayList<>();
        for (Map.Entry<String, Map<String, Integer>> e : best.entrySet()) {
            JsonObject u = store.user(e.getKey());
            int time = 0;
            for (int v : e.getValue().values()) time += v;
            out.add(o("id", e.getKey(), "examination_id", s(p, "id"), "type", s(p, "kind"), "section_id", sectionId == null ? "" : sectionId,
                    "userid", e.getKey(), "createtime", String.valueOf(Store.now()), "through_num", String.valueOf(e.getValue().size()),
                    "time_use", time, "nickname", s(u, "nickname"), "avatar", s(u, "avatar")));
        }
        out.sort(Comparator.comparingInt((JsonObject x) -> -i(x, "through_num")).thenComparingInt(x -> i(x, "time_use")));
        return out;
    }

    /** The user's place (from 1) on a leaderboard, 0 when not on it. */
    private static int place(List<JsonObject> ranking, String uid) {
        for (int k = 0; k < ranking.size(); k++) {
            if (s(ranking.get(k), "userid").equals(uid)) return k + 1;
        }
        return 0;
    }

    // =====================================================================================
    // shared helpers
    // =====================================================================================

    /** True when no category is asked for, or the two are the same or parent and child. */
    private boolean related(String want, String cat) {
        if (want.isEmpty() || "0".equals(want)) return true;
        return want.equals(cat) || want.equals(parent(cat)) || cat.equals(parent(want));
    }

    private String parent(String cat) {
        JsonObject c = store.category(cat);
        return c == null ? "" : s(c, "pid");
    }

    private static JsonObject major(JsonObject z) {
        return o("id", s(z, "zhuanye_id"), "zhuanye_id", s(z, "zhuanye_id"), "name", s(z, "name"), "category_id", s(z, "category_id"),
                "isSelect", false);
    }

    private static List<JsonObject> filter(List<JsonObject> src, String key, String value) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject o : src) {
            if (s(o, key).equals(value)) out.add(o);
        }
        return out;
    }

    private static List<JsonObject> newestFirst(List<JsonObject> src, String key) {
        List<JsonObject> out = new ArrayList<>(src);
        out.sort(Comparator.comparingLong((JsonObject o) -> (long) Json.toDouble(s(o, key))).reversed());
        return out;
    }

    static String fmt(double v) {
        return v == Math.rint(v) ? String.valueOf((long) v) : String.valueOf(v);
    }
}
