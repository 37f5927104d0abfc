package stubserver;

import com.google.gson.JsonObject;

import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

/**
 * Back-end stand-in for the app's API server (can't be had): the one in-memory store, loaded from
 * the seed and changed by the API and chat handlers. Every entity is a Gson {@link JsonObject} with
 * the member names the app uses; the lists returned here are the live ones (lock on the store while
 * reading them from another thread).
 */
public final class Store {

    private static final long SMS_TTL_SECONDS = 300;

    private final SecureRandom random = new SecureRandom();
    private final JsonObject config;
    private final Map<String, List<JsonObject>> lists = new HashMap<>();
    private final Map<String, JsonObject> questionsById = new LinkedHashMap<>();
    private final Map<String, JsonObject> sectionsById = new LinkedHashMap<>();
    private final Map<String, byte[]> uploadData = new HashMap<>();
    private final Map<String, String> tokens = new HashMap<>();
    private final Map<String, String> smsCodes = new HashMap<>();
    private final Map<String, Long> smsExpiry = new HashMap<>();
    private long nextId = 10000;
    private String origin = "http://127.0.0.1";

    public Store(JsonObject seed) {
        config = seed.has("config") ? seed.getAsJsonObject("config") : new JsonObject();
        for (String k : new String[]{"categories", "subjects", "quanke", "years", "banners", "notices", "courses", "users",
                "addresses", "orders", "express", "answerings", "correction_types", "type_tags", "papers", "chat_groups",
                "chat_members", "chat_messages", "records", "error_book", "favourites", "practice", "throughs", "notes",
                "feedback", "corrections", "change_requests", "renewals", "uploads"}) {
            lists.put(k, Json.list(seed, k));
        }
        for (JsonObject p : papers()) {
            for (JsonObject sec : Json.list(p, "sections")) {
                sec.addProperty("paper_id", Json.s(p, "id"));
                sectionsById.put(Json.s(sec, "id"), sec);
                for (JsonObject q : Json.list(sec, "questions")) {
                    q.addProperty("paper_id", Json.s(p, "id"));
                    q.addProperty("section_id", Json.s(sec, "id"));
                    q.addProperty("category_id", Json.s(p, "category_id"));
                    q.addProperty("zhuanye_id", Json.s(p, "zhuanye_id"));
                    questionsById.put(Json.s(q, "id"), q);
                }
            }
        }
    }

    // ---- accessors (live lists) ----

    public JsonObject config() { return config; }
    public List<JsonObject> categories() { return lists.get("categories"); }
    public List<JsonObject> subjects() { return lists.get("subjects"); }
    public List<JsonObject> quanke() { return lists.get("quanke"); }
    public List<JsonObject> years() { return lists.get("years"); }
    public List<JsonObject> banners() { return lists.get("banners"); }
    public List<JsonObject> notices() { return lists.get("notices"); }
    public List<JsonObject> courses() { return lists.get("courses"); }
    public List<JsonObject> users() { return lists.get("users"); }
    public List<JsonObject> addresses() { return lists.get("addresses"); }
    public List<JsonObject> orders() { return lists.get("orders"); }
    /** Shipments (快递). */
    public List<JsonObject> express() { return lists.get("express"); }
    /** Course Q&amp;A entries. */
    public List<JsonObject> answerings() { return lists.get("answerings"); }
    public List<JsonObject> correctionTypes() { return lists.get("correction_types"); }
    public List<JsonObject> typeTags() { return lists.get("type_tags"); }
    /** Papers of every kind (1 chapter practice … 5 challenge), each with sections and questions. */
    public List<JsonObject> papers() { return lists.get("papers"); }
    public List<JsonObject> questions() { return new ArrayList<>(questionsById.values()); }
    public JsonObject question(String id) { return questionsById.get(id); }
    public JsonObject section(String id) { return sectionsById.get(id); }
    public List<JsonObject> chatGroups() { return lists.get("chat_groups"); }
    public List<JsonObject> chatMembers() { return lists.get("chat_members"); }
    public List<JsonObject> chatMessages() { return lists.get("chat_messages"); }
    /** Answer records (做题记录), one per submitted paper or section. */
    public List<JsonObject> records() { return lists.get("records"); }
    /** Wrong-question book entries: user_id, questions_id, error_num, removed. */
    public List<JsonObject> errorBook() { return lists.get("error_book"); }
    public List<JsonObject> favourites() { return lists.get("favourites"); }
    /** Daily-practice days answered: user_id, date (yyyy-MM-dd), zhuanye_id, answers. */
    public List<JsonObject> practiceDays() { return lists.get("practice"); }
    /** Challenge attempts: user_id, chapter_id, section_id, rate (%), passed, time_use. */
    public List<JsonObject> throughs() { return lists.get("throughs"); }
    /** Listening records with positions (playnumber). */
    public List<JsonObject> notes() { return lists.get("notes"); }
    public List<JsonObject> feedback() { return lists.get("feedback"); }
    /** Error reports on questions (纠错). */
    public List<JsonObject> corrections() { return lists.get("corrections"); }
    public List<JsonObject> changeRequests() { return lists.get("change_requests"); }
    public List<JsonObject> renewals() { return lists.get("renewals"); }
    /** Upload metadata: name, url, fullurl, filename, content_type, size, user_id. */
    public List<JsonObject> uploads() { return lists.get("uploads"); }
    public byte[] uploadBytes(String name) { return uploadData.get(name); }

    /** The stand-in's origin ("http://127.0.0.1:port", no trailing slash); the CDN base. */
    public String origin() { return origin; }

    void setOrigin(String origin) { this.origin = origin; }

    // ---- lookups ----

    public JsonObject user(String id) { return find(users(), "id", id); }

    public JsonObject userByMobile(String mobile) {
        return mobile == null || mobile.isEmpty() ? null : find(users(), "mobile", mobile);
    }

    public JsonObject order(String orderSn) { return find(orders(), "order_sn", orderSn); }

    public JsonObject course(String id) { return find(courses(), "id", id); }

    public JsonObject paper(String id) { return find(papers(), "id", id); }

    public JsonObject category(String id) { return find(categories(), "id", id); }

    static JsonObject find(List<JsonObject> list, String key, String value) {
        for (JsonObject o : list) {
            if (Json.s(o, key).equals(value)) return o;
        }
        return null;
    }

    // ---- tokens and sms codes ----

    /** Issues a new login token for the user (what login replies carry). */
    public synchronized String tokenFor(String userId) {
        String t = UUID.randomUUID().toString().replace("-", "");
        tokens.put(t, userId);
        return t;
    }

    /** The user id a token belongs to, or null. */
    public synchronized String userIdForToken(String token) { return token == null ? null : tokens.get(token); }

    /** Makes a token unusable (logout). */
    public synchronized void dropToken(String token) { tokens.remove(token); }

    /** Makes a fresh random code (4–6 digits) for the mobile, valid a few minutes. */
    public synchronized String issueSmsCode(String mobile) {
        int len = 4 + random.nextInt(3);
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < len; i++) sb.append(random.nextInt(10));
        smsCodes.put(mobile, sb.toString());
        smsExpiry.put(mobile, now() + SMS_TTL_SECONDS);
        return sb.toString();
    }

    /** The live code last issued for the mobile, or null. */
    public synchronized String smsCode(String mobile) {
        Long exp = smsExpiry.get(mobile);
        return exp == null || exp < now() ? null : smsCodes.get(mobile);
    }

    synchronized boolean checkSms(String mobile, String code) {
        String c = smsCode(mobile);
        return c != null && !code.isEmpty() && c.equals(code);
    }

    synchronized void consumeSms(String mobile) {
        smsCodes.remove(mobile);
        smsExpiry.remove(mobile);
    }

    // ---- test hooks and ids ----

    /**
     * Marks an order paid, as the pay SDK's success result would (only tests call this; pay_order
     * itself never does). Returns false when there is no unpaid order with that number.
     */
    public synchronized boolean markPaid(String orderSn) {
        JsonObject o = order(orderSn);
        if (o == null || Json.i(o, "status") != 0) return false;
        o.addProperty("status", 1);
        o.addProperty("pay_time", String.valueOf(now()));
        if (Json.s(o, "pay_type").isEmpty()) o.addProperty("pay_type", "2");
        o.addProperty("change_status", "1");
        return true;
    }

    synchronized String nextId() { return String.valueOf(nextId++); }

    void putUpload(String name, byte[] data) { uploadData.put(name, data); }

    static long now() { return System.currentTimeMillis() / 1000; }
}
