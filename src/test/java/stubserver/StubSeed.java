package stubserver;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

/**
 * Test helper: puts what earlier jobs would have left in the stand-in server (a signed-in user, a
 * vehicle), runs a request as a given user the way the router runs the app's requests, and reads
 * the server's state back.
 */
public final class StubSeed {
    private StubSeed() {
    }

    /** A user of the type with a name and a session token (owner "" = owner/customer, own id = op-cum-driver). */
    public static JsonObject user(Main m, String mobile, String type, String ownerId, double wallet) {
        synchronized (m.store) {
            JsonObject u = m.api.newUser(mobile, type, ownerId);
            if ("SELF".equals(ownerId)) u.addProperty("owner_id", Store.s(u, "_id"));
            u.addProperty("wallet_bal", wallet);
            u.getAsJsonObject("profile").addProperty("name", "User " + mobile);
            u.getAsJsonObject("profile").addProperty("city", "Delhi");
            String token = m.store.newId() + m.store.newId();
            m.store.tokens.put(token, Store.s(u, "_id"));
            u.addProperty("token", token);
            return m.api.session(u, token);
        }
    }

    /** Runs one request as the user of the token; returns the reply {result, message, data}. */
    public static JsonObject call(Main m, String token, String path, String json) throws Exception {
        Main.Req r = new Main.Req();
        r.method = "POST";
        r.path = path;
        r.token = token;
        r.base = "http://127.0.0.1:" + m.httpPort + "/";
        r.json = json == null ? null : JsonParser.parseString(json);
        synchronized (m.store) {
            r.user = m.store.users.get(m.store.tokens.get(token));
        }
        Object out = m.api.route(r);
        return out instanceof JsonElement ? ((JsonElement) out).getAsJsonObject() : null;
    }

    /** The server's copy of the trip. */
    public static JsonObject trip(Main m, String payaId) {
        synchronized (m.store) {
            return m.store.trips.get(payaId).deepCopy();
        }
    }

    /** The server's taxi-mandi posts (availability and requirements), oldest first. */
    public static java.util.List<JsonObject> posts(Main m) {
        synchronized (m.store) {
            java.util.List<JsonObject> l = new java.util.ArrayList<>();
            for (JsonObject o : m.store.posts.values()) l.add(o.deepCopy());
            return l;
        }
    }

    /** The last push the server sent the user. */
    public static JsonObject lastPush(Main m, String userId) {
        return m.lastPush.get(userId);
    }

    /** The server's copy of a user. */
    public static JsonObject userById(Main m, String id) {
        synchronized (m.store) {
            return m.store.users.get(id).deepCopy();
        }
    }

    /** Changes a stored trip field directly, e.g. to age it. */
    public static void setTrip(Main m, String payaId, String key, String value) {
        synchronized (m.store) {
            m.store.trips.get(payaId).addProperty(key, value);
        }
    }

    /** Test code "pays": money into the user's wallet, as a captured gateway payment would put it. */
    public static void credit(Main m, String userId, double amount) {
        synchronized (m.store) {
            m.api.addWallet(m.store.users.get(userId), amount, "test payment");
        }
    }

    /** The server's taxi-mandi subscription of the user, or null. */
    public static JsonObject subscription(Main m, String userId) {
        synchronized (m.store) {
            JsonObject sub = m.store.subscriptions.get(userId);
            return sub == null ? null : sub.deepCopy();
        }
    }

    /** The server's newest trip. */
    public static JsonObject lastTrip(Main m) {
        synchronized (m.store) {
            JsonObject last = null;
            for (JsonObject t : m.store.trips.values()) last = t;
            return last == null ? null : last.deepCopy();
        }
    }
}
