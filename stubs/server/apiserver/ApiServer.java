/*
 * Stand-in for the app's REST server, which can't be had: a small HTTP server written from the
 * app's own calls (ApiEndPoint and the code that reads each reply). All data comes from seed.json,
 * loaded fresh on every start, and every answer is computed from that data and the request.
 * Answers are HTTP 200 with {"success":true,"data":...} or {"success":false,"error":"..."}; the
 * caller is known by "Authorization: Bearer <token>" from login (not needed for version, product
 * and the photo address media/{id}).
 */
package apiserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import org.apache.pdfbox.pdmodel.PDDocument;
import org.apache.pdfbox.pdmodel.PDPage;
import org.apache.pdfbox.pdmodel.PDPageContentStream;
import org.apache.pdfbox.pdmodel.font.PDType1Font;
import org.apache.pdfbox.pdmodel.font.Standard14Fonts;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.InetSocketAddress;
import java.net.URLConnection;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;
import java.util.UUID;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class ApiServer {

    private static final String DATE_TIME = "yyyy-MM-dd HH:mm:ss";
    private static final String[] TYPES = {"loyal", "switching", "new"};
    /** Call outcomes that mean the customer answered the phone. */
    private static final Set<String> REACHED = new HashSet<>(Arrays.asList("user", "tidak_beli", "menolak_bicara"));
    private static final String[] MONTHS = {"Januari", "Februari", "Maret", "April", "Mei", "Juni", "Juli",
            "Agustus", "September", "Oktober", "November", "Desember"};
    /** Payslip money keys and the labels the detail screen shows for them. */
    private static final String[][] MONEY = {
            {"basic_salary", "Gaji Pokok"}, {"basic_salary_diterima", "Gaji Pokok Diterima"},
            {"allowance_meal", "Allowance"}, {"sewa_motor", "Sewa Motor"}, {"incentive", "Insentif/Bonus"},
            {"pulsa", "Pulsa"}, {"other", "Other, lain-lain fee"}, {"overtime", "Overtime"},
            {"jamsostek4", "BPJS Tenaga Kerja 4,24%"}, {"medical", "BPJS Kesehatan 4%"}, {"jamsostek2", "BPJS Pensiun 2%"},
            {"bpjs_tk_pensiun2", "BPJS Tenaga Kerja 2%"}, {"bpjs_tk_kesehatan", "BPJS Kesehatan 1%"},
            {"bpjs_tk_pensiun1", "BPJS Pensiun 1%"}, {"cicilan_samsung_tablet", "Adj/Deduction"},
            {"pph21_sebulan", "Pajak PPH 21"}, {"thp", "Take Home Pay"}};
    /** Routes answered without a token. */
    private static final Set<String> PUBLIC = new HashSet<>(Arrays.asList("version", "login", "product", "media/"));

    /** A failure the caller reports, answered with success false. */
    static class Fail extends RuntimeException {
        Fail(String message) {
            super(message);
        }
    }

    /** A non-JSON answer or an uploaded file: content type and bytes. */
    static class Raw {
        final String type;
        final byte[] bytes;

        Raw(String type, byte[] bytes) {
            this.type = type;
            this.bytes = bytes;
        }
    }

    /** One endpoint: returns the data to send (JSON value or Raw) or throws Fail. */
    interface Handler {
        Object handle(Req r) throws Exception;
    }

    /** One request: form fields (also the text parts of a multipart body), files, caller, path rest. */
    static class Req {
        final HttpExchange ex;
        final Map<String, String> form = new HashMap<>();
        final Map<String, Raw> files = new HashMap<>();
        String[] args = {};
        JSONObject user;

        Req(HttpExchange ex) {
            this.ex = ex;
        }

        /** An optional field, "" when absent. */
        String opt(String key) {
            return form.getOrDefault(key, "");
        }

        String str(String key) {
            String v = form.get(key);
            if (v == null || v.trim().isEmpty()) throw new Fail("Field " + key + " wajib diisi");
            return v;
        }

        int num(String key) {
            return Integer.parseInt(str(key).trim());
        }

        double dbl(String key) {
            return Double.parseDouble(str(key).trim());
        }

        int userId() {
            return user.optInt("id");
        }
    }

    private final HttpServer http;
    private final JSONObject db;
    private final Map<String, Integer> tokens = new HashMap<>();
    private final Map<Integer, Raw> media = new HashMap<>();
    private final Map<String, Handler> routes = new HashMap<>();

    private ApiServer(int port) throws IOException {
        db = loadSeed();
        routes.put("version", r -> db.getJSONObject("version"));
        routes.put("login", this::login);
        routes.put("me", r -> publicUser(r.user));
        routes.put("schedule", this::schedules);
        routes.put("location", r -> db.getJSONArray("stores"));
        routes.put("product", r -> products());
        routes.put("sales/stats", this::salesStats);
        routes.put("sales/weekly", this::salesWeekly);
        routes.put("customer", this::customers);
        routes.put("customer/validate", this::validateCustomer);
        routes.put("customer/telemarketing", this::telemarketing);
        routes.put("customer/typeStats", this::customerTypeStats);
        routes.put("customer/create", this::createCustomer);
        routes.put("employee/checkin", this::checkin);
        routes.put("employee/checkout", this::checkout);
        routes.put("employee/report", this::report);
        routes.put("oosReason", r -> db.getJSONArray("oos_reasons"));
        routes.put("promoFailReason", r -> db.getJSONArray("promo_fail_reasons"));
        routes.put("media/create", this::createMedia);
        routes.put("media/", this::getMedia);
        routes.put("salesperson", this::salespersons);
        routes.put("salesregister", this::salesRegister);
        routes.put("competitor/create", this::createCompetitor);
        routes.put("competitor", this::competitors);
        routes.put("promo/create", this::createPromo);
        routes.put("promo", this::promos);
        routes.put("payslip", this::payslips);
        routes.put("payslip/show", this::payslipShow);
        routes.put("payslip/pdf/", this::payslipPdf);
        http = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        http.createContext("/", this::serve);
        http.start();
    }

    public static ApiServer start() throws IOException {
        return new ApiServer(Integer.getInteger("arinaspg.api.port", 8787));
    }

    public void stop() {
        http.stop(0);
    }

    /** The live data (the seed's tables as loaded); tests may add rows to it. */
    public JSONObject data() {
        return db;
    }

    public static void main(String[] args) throws IOException {
        ApiServer server = start();
        System.out.println("Stub API server on http://127.0.0.1:" + server.http.getAddress().getPort() + "/");
    }

    private static JSONObject loadSeed() throws IOException {
        try (InputStream in = ApiServer.class.getResourceAsStream("/seed.json")) {
            byte[] bytes = in != null ? in.readAllBytes() : Files.readAllBytes(Paths.get("stubs/server/seed.json"));
            return new JSONObject(new String(bytes, StandardCharsets.UTF_8));
        } catch (JSONException e) {
            throw new IOException("seed.json: " + e.getMessage(), e);
        }
    }

    // ---- HTTP plumbing ----

    private void serve(HttpExchange ex) throws IOException {
        String path = ex.getRequestURI().getPath().substring(1);
        String key = path;
        Req r = new Req(ex);
        if (!routes.containsKey(key)) {
            for (String k : routes.keySet()) {
                if (k.endsWith("/") && path.startsWith(k)) {
                    key = k;
                    r.args = path.substring(k.length()).split("/");
                }
            }
        }
        Handler handler = routes.get(key);
        try {
            if (handler == null) throw new Fail("Endpoint tidak dikenal: " + path);
            readBody(r);
            if (!PUBLIC.contains(key)) r.user = caller(ex);
            Object data = handler.handle(r);
            if (data instanceof Raw) {
                send(ex, HttpURLConnection.HTTP_OK, ((Raw) data).type, ((Raw) data).bytes);
            } else {
                sendJson(ex, HttpURLConnection.HTTP_OK, new JSONObject().put("success", true).put("data", data));
            }
        } catch (Exception e) {
            if (!(e instanceof Fail)) e.printStackTrace();
            // Routes with path parameters answer bytes; there a failure must not look successful.
            int code = handler == null || key.endsWith("/") ? HttpURLConnection.HTTP_NOT_FOUND : HttpURLConnection.HTTP_OK;
            try {
                sendJson(ex, code, new JSONObject().put("success", false).put("error", String.valueOf(e.getMessage())));
            } catch (JSONException never) {
                throw new IOException(never);
            }
        }
    }

    private static void sendJson(HttpExchange ex, int code, JSONObject body) throws IOException {
        send(ex, code, "application/json; charset=utf-8", body.toString().getBytes(StandardCharsets.UTF_8));
    }

    private static void send(HttpExchange ex, int code, String type, byte[] body) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(code, body.length == 0 ? -1 : body.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(body);
        }
    }

    private JSONObject caller(HttpExchange ex) throws JSONException {
        String auth = ex.getRequestHeaders().getFirst("Authorization");
        if (auth == null || !auth.startsWith("Bearer ")) throw new Fail("Silakan login terlebih dahulu");
        Integer id = tokens.get(auth.substring(7).trim());
        if (id == null) throw new Fail("Sesi tidak valid, silakan login ulang");
        return need("users", id, "User");
    }

    /** Reads a form-urlencoded or multipart/form-data body into r.form and r.files. */
    private static void readBody(Req r) throws IOException {
        byte[] body = r.ex.getRequestBody().readAllBytes();
        String type = r.ex.getRequestHeaders().getFirst("Content-Type");
        if (type == null || body.length == 0) return;
        if (type.startsWith("multipart/form-data")) {
            byte[] delimiter = ("--" + type.replaceAll(".*boundary=\"?([^\";]+)\"?.*", "$1")).getBytes(StandardCharsets.ISO_8859_1);
            byte[] blank = "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1);
            Pattern name = Pattern.compile("name=\"([^\"]*)\"");
            Pattern fileName = Pattern.compile("filename=\"([^\"]*)\"");
            int at = indexOf(body, delimiter, 0);
            while (at >= 0) {
                int start = at + delimiter.length + 2;  // past the delimiter and its CRLF (or "--")
                int next = indexOf(body, delimiter, start);
                if (next < 0) break;
                int headEnd = indexOf(body, blank, start);
                String head = new String(body, start, headEnd - start, StandardCharsets.UTF_8);
                byte[] content = Arrays.copyOfRange(body, headEnd + 4, next - 2);
                Matcher n = name.matcher(head);
                Matcher f = fileName.matcher(head);
                if (n.find()) {
                    if (f.find()) {
                        String guessed = URLConnection.guessContentTypeFromName(f.group(1));
                        r.files.put(n.group(1), new Raw(guessed != null ? guessed : "application/octet-stream", content));
                    } else {
                        r.form.put(n.group(1), new String(content, StandardCharsets.UTF_8));
                    }
                }
                at = next;
            }
        } else {
            for (String pair : new String(body, StandardCharsets.ISO_8859_1).split("&")) {
                int eq = pair.indexOf('=');
                if (eq < 0) continue;
                r.form.put(URLDecoder.decode(pair.substring(0, eq), StandardCharsets.UTF_8),
                        URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
            }
        }
    }

    private static int indexOf(byte[] data, byte[] pattern, int from) {
        outer:
        for (int i = from; i <= data.length - pattern.length; i++) {
            for (int j = 0; j < pattern.length; j++) {
                if (data[i + j] != pattern[j]) continue outer;
            }
            return i;
        }
        return -1;
    }

    // ---- data helpers ----

    private List<JSONObject> rows(String table) throws JSONException {
        JSONArray array = db.getJSONArray(table);
        List<JSONObject> list = new ArrayList<>();
        for (int i = 0; i < array.length(); i++) list.add(array.getJSONObject(i));
        return list;
    }

    private JSONObject find(String table, int id) throws JSONException {
        for (JSONObject row : rows(table)) {
            if (row.optInt("id") == id) return row;
        }
        return null;
    }

    private JSONObject need(String table, int id, String what) throws JSONException {
        JSONObject row = find(table, id);
        if (row == null) throw new Fail(what + " tidak ditemukan");
        return row;
    }

    /** Adds a row with the next free id and returns that id. */
    private int insert(String table, JSONObject row) throws JSONException {
        int id = 0;
        for (JSONObject r : rows(table)) id = Math.max(id, r.optInt("id"));
        db.getJSONArray(table).put(row.put("id", id + 1));
        return id + 1;
    }

    /** The caller's own attendance row, as sent back in the id field. */
    private JSONObject ownAttendance(Req r) throws JSONException {
        JSONObject row = find("attendances", (int) Long.parseLong(r.str("id").trim()));
        if (row == null || row.optInt("user_id") != r.userId()) throw new Fail("Data absen tidak ditemukan");
        return row;
    }

    /** The user ids whose records the caller sees: a team leader's team and self, else self. */
    private Set<Integer> visibleUsers(JSONObject user) throws JSONException {
        Set<Integer> ids = new HashSet<>();
        ids.add(user.optInt("id"));
        if (isTeamLeader(user)) {
            for (JSONObject u : rows("users")) {
                if (u.optInt("parent_id") == user.optInt("id")) ids.add(u.optInt("id"));
            }
        }
        return ids;
    }

    private static boolean isTeamLeader(JSONObject user) {
        return "teamleader".equals(user.optString("role_name"));
    }

    private static String now() {
        return new SimpleDateFormat(DATE_TIME, Locale.ROOT).format(new java.util.Date());
    }

    private static boolean inMonth(String dateTime, int month, int year) {
        return dateTime.startsWith(String.format(Locale.ROOT, "%04d-%02d-", year, month));
    }

    private static JSONObject idName(JSONObject row) throws JSONException {
        return new JSONObject().put("id", row.getInt("id")).put("name", row.getString("name"));
    }

    private static JSONObject publicUser(JSONObject user) throws JSONException {
        JSONObject copy = new JSONObject(user.toString());
        copy.remove("password");
        return copy;
    }

    // ---- endpoints ----

    private Object login(Req r) throws JSONException {
        String email = r.str("email").trim();
        for (JSONObject u : rows("users")) {
            if (u.getString("email").equalsIgnoreCase(email) && u.getString("password").equals(r.str("password"))) {
                String token = UUID.randomUUID().toString().replace("-", "");
                tokens.put(token, u.getInt("id"));
                return new JSONObject().put("token", token).put("user", publicUser(u));
            }
        }
        throw new Fail("Email atau password salah");
    }

    private Object products() throws JSONException {
        JSONArray out = new JSONArray();
        for (JSONObject p : rows("products")) {
            out.put(new JSONObject().put("id", p.getInt("id")).put("sku", p.getString("sku"))
                    .put("name", p.getString("name")).put("sell_price", p.get("sell_price"))
                    .put("brand", idName(need("brands", p.getInt("brand_id"), "Brand"))));
        }
        return out;
    }

    private Object salespersons(Req r) throws JSONException {
        List<JSONObject> users = new ArrayList<>();
        if (isTeamLeader(r.user)) {
            for (JSONObject u : rows("users")) {
                if (u.optInt("parent_id") == r.userId()) users.add(u);
            }
        } else {
            users.add(r.user);
        }
        JSONArray out = new JSONArray();
        for (JSONObject u : users) {
            out.put(new JSONObject().put("id", u.getInt("id")).put("employee_no", u.getString("employee_no"))
                    .put("username", u.getString("username")).put("name", u.getString("name")).put("email", u.getString("email")));
        }
        return out;
    }

    private Object schedules(Req r) throws JSONException {
        JSONArray out = new JSONArray();
        for (JSONObject s : rows("schedules")) {
            if (s.getInt("user_id") == r.userId() && inMonth(s.getString("start_date"), r.num("month"), r.num("year"))) {
                out.put(new JSONObject().put("id", s.getInt("id")).put("start_date", s.getString("start_date"))
                        .put("end_date", s.getString("end_date"))
                        .put("location", idName(need("stores", s.getInt("location_id"), "Toko"))));
            }
        }
        return out;
    }

    private Object salesStats(Req r) throws JSONException {
        int userId = r.num("user_id"), month = r.num("month"), year = r.num("year");
        Map<Integer, Double> perDay = new TreeMap<>();
        double total = 0;
        for (JSONObject s : rows("sales")) {
            if (s.getInt("user_id") == userId && inMonth(s.getString("date"), month, year)) {
                int day = Integer.parseInt(s.getString("date").substring(8, 10));
                perDay.merge(day, s.getDouble("revenue"), Double::sum);
                total += s.getDouble("revenue");
            }
        }
        double target = 0;
        for (JSONObject t : rows("sales_targets")) {
            if (t.getInt("user_id") == userId && t.getInt("month") == month && t.getInt("year") == year) target = t.getDouble("target");
        }
        JSONArray graph = new JSONArray();
        for (Map.Entry<Integer, Double> e : perDay.entrySet()) {
            graph.put(new JSONObject().put("d", e.getKey()).put("revenue", e.getValue()));
        }
        return new JSONObject().put("graph", graph).put("total_revenue", total)
                .put("monthly_target", target).put("minus", Math.max(target - total, 0));
    }

    private Object salesWeekly(Req r) throws JSONException, ParseException {
        int userId = r.num("user_id"), week = r.num("week"), month = r.num("month"), year = r.num("year");
        // store id -> product id -> {qty, revenue}
        Map<Integer, Map<Integer, double[]>> perStore = new TreeMap<>();
        Calendar cal = Calendar.getInstance();
        for (JSONObject s : rows("sales")) {
            if (s.getInt("user_id") != userId || !inMonth(s.getString("date"), month, year)) continue;
            cal.setTime(new SimpleDateFormat(DATE_TIME, Locale.ROOT).parse(s.getString("date")));
            if (cal.get(Calendar.WEEK_OF_MONTH) != week) continue;
            double[] sum = perStore.computeIfAbsent(s.getInt("location_id"), k -> new TreeMap<>())
                    .computeIfAbsent(s.getInt("product_id"), k -> new double[2]);
            sum[0] += s.getInt("qty");
            sum[1] += s.getDouble("revenue");
        }
        JSONArray out = new JSONArray();
        for (Map.Entry<Integer, Map<Integer, double[]>> store : perStore.entrySet()) {
            JSONArray sales = new JSONArray();
            for (Map.Entry<Integer, double[]> p : store.getValue().entrySet()) {
                sales.put(new JSONObject().put("product_name", need("products", p.getKey(), "Produk").getString("name"))
                        .put("qty", (int) p.getValue()[0]).put("revenue", p.getValue()[1]));
            }
            out.put(new JSONObject().put("location_name", need("stores", store.getKey(), "Toko").getString("name")).put("sales", sales));
        }
        return out;
    }

    private Object customers(Req r) throws JSONException {
        String type = r.opt("type");
        boolean allTypes = type.isEmpty() || type.equals("all");
        Set<Integer> visible = visibleUsers(r.user);
        JSONArray out = new JSONArray();
        for (JSONObject c : rows("customers")) {
            if (visible.contains(c.getInt("user_id")) && inMonth(c.getString("created_at"), r.num("month"), r.num("year"))
                    && (allTypes || type.equals(c.getString("customer_type")))) {
                out.put(new JSONObject().put("id", c.getInt("id")).put("name", c.getString("name"))
                        .put("status", c.getString("status")).put("no_hp", c.getString("mobile_phone"))
                        .put("customer_type", c.getString("customer_type"))
                        .put("spg_name", need("users", c.getInt("user_id"), "User").getString("name")));
            }
        }
        return out;
    }

    private Object validateCustomer(Req r) throws JSONException {
        if (!isTeamLeader(r.user)) throw new Fail("Hanya team leader yang dapat memvalidasi customer");
        JSONObject c = find("customers", r.num("customer_id"));
        if (c == null || !visibleUsers(r.user).contains(c.getInt("user_id"))) throw new Fail("Customer tidak ditemukan");
        String action = r.str("action");
        if (!action.equals("approve") && !action.equals("reject")) throw new Fail("Action tidak dikenal: " + action);
        c.put("status", action.equals("approve") ? "approved" : "rejected");
        return new JSONObject().put("id", c.getInt("id")).put("status", c.getString("status"));
    }

    /** The customers the salesperson in user_id created in the requested month. */
    private List<JSONObject> monthCustomers(Req r) throws JSONException {
        List<JSONObject> list = new ArrayList<>();
        for (JSONObject c : rows("customers")) {
            if (c.getInt("user_id") == r.num("user_id") && inMonth(c.getString("created_at"), r.num("month"), r.num("year"))) list.add(c);
        }
        return list;
    }

    private Object telemarketing(Req r) throws JSONException {
        List<JSONObject> customers = monthCustomers(r);
        JSONArray out = new JSONArray();
        for (String type : TYPES) {
            Map<String, Integer> count = new HashMap<>();
            int valid = 0;
            for (JSONObject c : customers) {
                if (!type.equals(c.getString("customer_type"))) continue;
                String result = c.optString("call_result");
                count.merge(result, 1, Integer::sum);
                if (REACHED.contains(result)) valid++;
            }
            out.put(new JSONObject().put("name", type).put("valid_qty", valid)
                    .put("user_qty", count.getOrDefault("user", 0))
                    .put("tidak_beli_qty", count.getOrDefault("tidak_beli", 0))
                    .put("salah_no_qty", count.getOrDefault("salah_no", 0))
                    .put("tidak_diangkat_qty", count.getOrDefault("tidak_diangkat", 0))
                    .put("menolak_bicara_qty", count.getOrDefault("menolak_bicara", 0)));
        }
        return out;
    }

    private Object customerTypeStats(Req r) throws JSONException {
        JSONObject targets = new JSONObject();
        for (JSONObject t : rows("customer_targets")) {
            if (t.getInt("user_id") == r.num("user_id") && t.getInt("month") == r.num("month") && t.getInt("year") == r.num("year")) targets = t;
        }
        List<JSONObject> customers = monthCustomers(r);
        JSONArray out = new JSONArray();
        int[] total = new int[3];
        for (String type : TYPES) {
            int target = targets.optInt(type), in = 0, validated = 0;
            for (JSONObject c : customers) {
                if (!type.equals(c.getString("customer_type"))) continue;
                in++;
                if ("approved".equals(c.getString("status"))) validated++;
            }
            out.put(typeStat(type, target, in, validated));
            total[0] += target;
            total[1] += in;
            total[2] += validated;
        }
        return out.put(typeStat("total", total[0], total[1], total[2]));
    }

    private static JSONObject typeStat(String name, int target, int in, int validated) throws JSONException {
        return new JSONObject().put("name", name).put("target", target).put("in", in)
                .put("validated", validated).put("minus", Math.max(target - validated, 0));
    }

    private Object createCustomer(Req r) throws JSONException {
        int type = r.num("customer_type_id");
        if (type < 1 || type > 3) throw new Fail("Tipe konsumen harus dipilih");
        need("products", r.num("main_product_id"), "Produk");
        JSONObject c = new JSONObject().put("user_id", r.userId()).put("register_id", Long.parseLong(r.str("id").trim()))
                .put("name", r.str("name")).put("gender", r.str("gender")).put("email", r.opt("email"))
                .put("area", r.str("area")).put("sosmed", r.opt("sosmed"))
                .put("phone", r.opt("phone")).put("mobile_phone", r.str("mobile_phone"))
                .put("customer_type", TYPES[type - 1]).put("main_product_id", r.num("main_product_id"))
                .put("age", r.opt("age")).put("product_ids", r.opt("product_ids"))
                .put("previous_product", r.opt("previous_product"))
                .put("status", "pending").put("call_result", "").put("created_at", now());
        return new JSONObject().put("id", insert("customers", c));
    }

    private Object checkin(Req r) throws JSONException {
        double lat = r.dbl("lat"), lng = r.dbl("lng");
        JSONObject nearest = null;
        double best = Double.MAX_VALUE;
        for (JSONObject s : rows("stores")) {
            double d = Math.pow(s.getDouble("lat") - lat, 2) + Math.pow(s.getDouble("lng") - lng, 2);
            if (d < best) {
                best = d;
                nearest = s;
            }
        }
        if (nearest == null) throw new Fail("Tidak ada toko");
        JSONObject row = new JSONObject().put("user_id", r.userId()).put("location_id", nearest.getInt("id"))
                .put("start_dt", now()).put("end_dt", JSONObject.NULL)
                .put("media_id", r.opt("media_id").isEmpty() ? 0 : r.num("media_id")).put("lat", lat).put("lng", lng);
        int id = insert("attendances", row);
        return new JSONObject().put("id", id).put("location", idName(nearest));
    }

    private Object checkout(Req r) throws JSONException {
        JSONObject row = ownAttendance(r);
        row.put("end_dt", now()).put("end_lat", r.dbl("lat")).put("end_lng", r.dbl("lng"));
        if (!r.opt("stocks").isEmpty()) {
            JSONArray stocks = new JSONArray(r.opt("stocks"));
            row.put("stocks", stocks);
            JSONArray storeStocks = need("stores", row.getInt("location_id"), "Toko").getJSONArray("product_stocks");
            for (int i = 0; i < stocks.length(); i++) {
                JSONObject stock = stocks.getJSONObject(i);
                JSONObject entry = null;
                for (int j = 0; j < storeStocks.length(); j++) {
                    if (storeStocks.getJSONObject(j).getInt("product_id") == stock.getInt("product_id")) entry = storeStocks.getJSONObject(j);
                }
                if (entry == null) storeStocks.put(entry = new JSONObject().put("product_id", stock.getInt("product_id")));
                entry.put("qty", stock.getInt("end"));
            }
        }
        return new JSONObject().put("id", row.getInt("id"));
    }

    private Object report(Req r) throws JSONException {
        JSONObject row = ownAttendance(r);
        String promo = r.opt("promoReports").trim(), oos = r.opt("oosReports").trim();
        row.put("promo_reports", new JSONArray(promo.isEmpty() ? "[]" : promo));
        row.put("oos_reports", new JSONArray(oos.isEmpty() ? "[]" : oos));
        return new JSONObject().put("id", row.getInt("id"));
    }

    private Object createMedia(Req r) throws JSONException {
        Raw file = r.files.get("file");
        if (file == null || file.bytes.length == 0) throw new Fail("File foto tidak ada");
        int id = media.size() + 1;
        media.put(id, file);
        return new JSONObject().put("id", id);
    }

    private Object getMedia(Req r) {
        Raw file = media.get(r.args.length == 1 ? Integer.parseInt(r.args[0]) : 0);
        if (file == null) throw new Fail("Media tidak ditemukan");
        return file;
    }

    private Object salesRegister(Req r) throws JSONException {
        JSONArray out = new JSONArray();
        for (JSONObject a : rows("attendances")) {
            if (a.getInt("user_id") == r.userId() && inMonth(a.getString("start_dt"), r.num("month"), r.num("year"))) {
                out.put(new JSONObject().put("location_name", need("stores", a.getInt("location_id"), "Toko").getString("name"))
                        .put("start_dt", a.getString("start_dt")).put("end_dt", a.isNull("end_dt") ? JSONObject.NULL : a.getString("end_dt")));
            }
        }
        return out;
    }

    private Object createCompetitor(Req r) throws JSONException {
        JSONObject c = new JSONObject().put("user_id", r.userId()).put("brand_name", r.str("brand_name"))
                .put("description", r.str("description")).put("store_name", r.str("store_name")).put("period", r.str("period"))
                .put("media_id", r.opt("media_id").isEmpty() ? 0 : r.num("media_id")).put("created_at", now());
        return new JSONObject().put("id", insert("competitors", c));
    }

    private Object competitors(Req r) throws JSONException {
        Set<Integer> visible = visibleUsers(r.user);
        String base = "http://" + r.ex.getRequestHeaders().getFirst("Host") + "/";
        JSONArray out = new JSONArray();
        for (JSONObject c : rows("competitors")) {
            if (visible.contains(c.getInt("user_id")) && inMonth(c.getString("created_at"), r.num("month"), r.num("year"))) {
                int mediaId = c.optInt("media_id");
                out.put(new JSONObject().put("id", c.getInt("id")).put("brand_name", c.getString("brand_name"))
                        .put("description", c.getString("description")).put("store_name", c.getString("store_name"))
                        .put("period", c.getString("period"))
                        .put("image_url", media.containsKey(mediaId) ? base + "media/" + mediaId : ""));
            }
        }
        return out;
    }

    private Object createPromo(Req r) throws JSONException {
        need("stores", r.num("location_id"), "Toko");
        SimpleDateFormat format = new SimpleDateFormat(DATE_TIME, Locale.ROOT);
        format.setLenient(false);
        try {
            format.parse(r.str("start_date"));
            format.parse(r.str("end_date"));
        } catch (ParseException e) {
            throw new Fail("Format tanggal harus " + DATE_TIME);
        }
        JSONObject p = new JSONObject().put("location_id", r.num("location_id")).put("name", r.str("name"))
                .put("description", r.opt("description"))
                .put("start_dt", r.str("start_date")).put("end_dt", r.str("end_date"));
        return new JSONObject().put("id", insert("promos", p));
    }

    private Object promos(Req r) throws JSONException {
        JSONArray out = new JSONArray();
        for (JSONObject p : rows("promos")) {
            out.put(new JSONObject().put("id", p.getInt("id")).put("name", p.getString("name"))
                    .put("description", p.getString("description")).put("start_dt", p.getString("start_dt"))
                    .put("end_dt", p.getString("end_dt")));
        }
        return out;
    }

    private Object payslips(Req r) throws JSONException {
        Map<Integer, JSONObject> byMonth = new TreeMap<>();
        for (JSONObject p : rows("payslips")) {
            if (p.getInt("user_id") == r.userId() && p.getInt("year") == r.num("year")) {
                int month = Integer.parseInt(p.getString("month"));
                byMonth.put(month, new JSONObject().put("month", String.format(Locale.ROOT, "%02d", month))
                        .put("year", p.getInt("year")).put("form_month", MONTHS[month - 1])
                        .put("form_years", String.valueOf(p.getInt("year"))).put("thp", p.getDouble("thp")));
            }
        }
        return new JSONArray(byMonth.values());
    }

    /** The caller's payslip of that year and month ("05" or "5"), with the user's name and number. */
    private JSONObject payslip(JSONObject user, int year, String month) throws JSONException {
        int m = Integer.parseInt(month.trim());
        for (JSONObject p : rows("payslips")) {
            if (p.getInt("user_id") == user.getInt("id") && p.getInt("year") == year && Integer.parseInt(p.getString("month")) == m) {
                JSONObject out = new JSONObject(p.toString());
                out.remove("user_id");
                return out.put("month", String.format(Locale.ROOT, "%02d", m)).put("nip", user.getString("employee_no"))
                        .put("nama", user.getString("name")).put("form_month", MONTHS[m - 1])
                        .put("form_years", String.valueOf(year));
            }
        }
        throw new Fail("Payslip tidak ditemukan");
    }

    private Object payslipShow(Req r) throws JSONException {
        return payslip(r.user, r.num("year"), r.str("month"));
    }

    private Object payslipPdf(Req r) throws JSONException, IOException {
        if (r.args.length != 2) throw new Fail("Alamat payslip salah");
        JSONObject p = payslip(r.user, Integer.parseInt(r.args[0]), r.args[1]);
        List<String> lines = new ArrayList<>(Arrays.asList(
                "PT. " + p.getString("principle"), "",
                "Nama: " + p.getString("nama"), "NIP: " + p.getString("nip"),
                "Periode: " + p.getString("form_month") + " " + p.getString("form_years"),
                "Area: " + p.getString("area"), "Hari Kerja: " + p.getString("total_hk"), ""));
        for (String[] money : MONEY) {
            if (!p.isNull(money[0])) lines.add(money[1] + ": " + String.format(Locale.ROOT, "%,.0f", p.getDouble(money[0])));
        }
        try (PDDocument doc = new PDDocument(); ByteArrayOutputStream out = new ByteArrayOutputStream()) {
            PDPage page = new PDPage();
            doc.addPage(page);
            try (PDPageContentStream text = new PDPageContentStream(doc, page)) {
                text.beginText();
                text.setFont(new PDType1Font(Standard14Fonts.FontName.HELVETICA), 16);
                text.newLineAtOffset(50, 740);
                text.showText("Payslip " + p.getString("form_month") + " " + p.getString("form_years"));
                text.setFont(new PDType1Font(Standard14Fonts.FontName.HELVETICA), 11);
                text.setLeading(16);
                text.newLine();
                for (String line : lines) {
                    text.newLine();
                    text.showText(line);
                }
                text.endText();
            }
            doc.save(out);
            return new Raw("application/pdf", out.toByteArray());
        }
    }
}
