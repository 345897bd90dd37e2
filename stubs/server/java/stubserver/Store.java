// Stand-in for the app's backend server: the in-memory store that requests fill, plus the data
// files read at start (types, taxes, app version, gateways, banks, videos, places).
package stubserver;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.security.SecureRandom;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.TimeZone;
import java.util.concurrent.atomic.AtomicLong;
import java.util.function.Predicate;

public class Store {
    static final Gson GSON = new Gson();
    final SecureRandom random = new SecureRandom();
    final AtomicLong seq = new AtomicLong(System.currentTimeMillis() / 1000);

    // collections of JSON documents keyed by _id (insertion order kept)
    final Map<String, JsonObject> users = new LinkedHashMap<>();
    final Map<String, JsonObject> vehicles = new LinkedHashMap<>();
    final Map<String, JsonObject> trips = new LinkedHashMap<>();      // keyed by paya_id
    final Map<String, JsonObject> documents = new LinkedHashMap<>();
    final Map<String, byte[]> files = new LinkedHashMap<>();           // uploaded/generated files by name
    final Map<String, JsonObject> availability = new LinkedHashMap<>();
    final Map<String, JsonObject> routes = new LinkedHashMap<>();
    final Map<String, JsonObject> transactions = new LinkedHashMap<>();
    final Map<String, JsonObject> subscriptions = new LinkedHashMap<>(); // by user id
    final Map<String, JsonObject> helps = new LinkedHashMap<>();
    final Map<String, JsonObject> disputes = new LinkedHashMap<>();
    final Map<String, JsonObject> calls = new LinkedHashMap<>();
    final Map<String, JsonObject> errorLogs = new LinkedHashMap<>();
    final Map<String, JsonObject> posts = new LinkedHashMap<>();      // taxi-mandi availability / requirement posts
    final Map<String, JsonObject> sales = new LinkedHashMap<>();      // sell-and-buy listings
    final List<JsonObject> videos = new ArrayList<>();
    final Map<String, String> otps = new LinkedHashMap<>();            // mobile -> pending OTP
    final Map<String, String> devices = new LinkedHashMap<>();         // mobile -> device_id sent with login
    final Map<String, String> tokens = new LinkedHashMap<>();          // token -> user id

    // from the data dir
    final JsonObject config;
    final JsonArray types;
    final JsonArray banks;
    final JsonArray places;

    private final Path dataDir;

    /** A file of the data folder, or null. */
    byte[] dataFile(String name) {
        try {
            return java.nio.file.Files.readAllBytes(dataDir.resolve(name));
        } catch (IOException e) {
            return null;
        }
    }

    Store(Path dataDir, Path placesFile) throws IOException {
        this.dataDir = dataDir;
        config = read(dataDir.resolve("config.json")).getAsJsonObject();
        types = read(dataDir.resolve("types.json")).getAsJsonArray();
        banks = read(dataDir.resolve("banks.json")).getAsJsonArray();
        for (JsonElement v : read(dataDir.resolve("videos.json")).getAsJsonArray()) {
            videos.add(v.getAsJsonObject());
        }
        places = read(placesFile).getAsJsonArray();
    }

    static JsonElement read(Path p) throws IOException {
        return JsonParser.parseString(new String(Files.readAllBytes(p), StandardCharsets.UTF_8));
    }

    synchronized String newId() {
        // 24 hex chars, like the ids the app receives
        return String.format("%08x%016x", seq.incrementAndGet(), random.nextLong() & Long.MAX_VALUE);
    }

    String digits(int n) {
        StringBuilder b = new StringBuilder();
        for (int i = 0; i < n; i++) b.append(random.nextInt(10));
        return b.toString();
    }

    static String now() {
        SimpleDateFormat f = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'");
        f.setTimeZone(TimeZone.getTimeZone("UTC"));
        return f.format(new Date());
    }

    static List<JsonObject> where(Map<String, JsonObject> m, Predicate<JsonObject> p) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject o : m.values()) if (p.test(o)) out.add(o);
        return out;
    }

    JsonObject userByMobile(String mobile) {
        for (JsonObject u : users.values()) if (mobile.equals(s(u, "mobile_number"))) return u;
        return null;
    }

    // --- JSON helpers ---
    static String s(JsonObject o, String k) {
        if (o == null || !o.has(k) || o.get(k).isJsonNull()) return "";
        JsonElement e = o.get(k);
        return e.isJsonPrimitive() ? e.getAsString() : e.toString();
    }

    /** First non-empty value among the keys. */
    static String s(JsonObject o, String... keys) {
        for (String k : keys) {
            String v = s(o, k);
            if (!v.isEmpty()) return v;
        }
        return "";
    }

    static double d(JsonObject o, String k) {
        try {
            return Double.parseDouble(s(o, k).trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    static boolean b(JsonObject o, String k) {
        String v = s(o, k);
        return v.equals("true") || v.equals("1");
    }

    static JsonArray arr(JsonObject o, String k) {
        if (o.has(k) && o.get(k).isJsonArray()) return o.getAsJsonArray(k);
        JsonArray a = new JsonArray();
        o.add(k, a);
        return a;
    }

    static JsonArray toArray(List<JsonObject> l) {
        JsonArray a = new JsonArray();
        for (JsonObject o : l) a.add(o);
        return a;
    }

    /** Copies the given fields of src over dst (all fields when none are named), skipping nulls. */
    static void merge(JsonObject dst, JsonObject src) {
        for (Map.Entry<String, JsonElement> e : src.entrySet()) {
            if (e.getValue() != null && !e.getValue().isJsonNull()) dst.add(e.getKey(), e.getValue().deepCopy());
        }
    }

    static double distanceKm(double lat1, double lng1, double lat2, double lng2) {
        double r = 6371.0, dLat = Math.toRadians(lat2 - lat1), dLng = Math.toRadians(lng2 - lng1);
        double a = Math.sin(dLat / 2) * Math.sin(dLat / 2)
                + Math.cos(Math.toRadians(lat1)) * Math.cos(Math.toRadians(lat2)) * Math.sin(dLng / 2) * Math.sin(dLng / 2);
        return 2 * r * Math.asin(Math.sqrt(a));
    }
}
