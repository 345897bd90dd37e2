// Stand-in for the app's backend server: the router and the endpoint handlers. Every reply is
// computed from the in-memory Store (filled by earlier requests) and the data files; WEB replies
// carry {result, message, data} as RetrofitCallBackHandler reads them.
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.TreeSet;

import static stubserver.Store.arr;
import static stubserver.Store.b;
import static stubserver.Store.d;
import static stubserver.Store.merge;
import static stubserver.Store.s;
import static stubserver.Store.toArray;
import static stubserver.Store.where;

class Api {
    interface H {
        Object h(Main.Req r) throws Exception;
    }

    private static class Route {
        String method;
        String[] segs;
        boolean open;
        H h;
    }

    static final String UPCOMING = "Booking In Progress|Scheduled|ACCEPTED|Accepted|Running";

    final Main main;
    final Store st;
    final Maps maps;
    final List<Route> routes = new ArrayList<>();

    Api(Main main) {
        this.main = main;
        this.st = main.store;
        this.maps = new Maps(st);
        register();
    }

    static JsonObject ok(Object data) {
        JsonObject o = new JsonObject();
        o.addProperty("result", 1);
        o.addProperty("message", "Success");
        if (data instanceof JsonElement) o.add("data", (JsonElement) data);
        else if (data != null) o.add("data", Store.GSON.toJsonTree(data));
        return o;
    }

    static JsonObject fail(String message) {
        JsonObject o = new JsonObject();
        o.addProperty("result", 0);
        o.addProperty("message", message);
        return o;
    }

    private void on(String method, String path, boolean open, H h) {
        Route r = new Route();
        r.method = method;
        r.segs = path.split("/");
        r.open = open;
        r.h = h;
        routes.add(r);
    }

    private void post(String path, H h) {
        on("POST", path, false, h);
    }

    private void get(String path, H h) {
        on("GET", path, false, h);
    }

    Object route(Main.Req r) throws Exception {
        String[] segs = r.path.split("/");
        for (Route rt : routes) {
            if (!rt.method.equals("*") && !rt.method.equals(r.method)) continue;
            if (rt.segs.length != segs.length) continue;
            boolean match = true;
            for (int i = 0; i < segs.length && match; i++) {
                String p = rt.segs[i];
                if (p.startsWith("{")) r.params.put(p.substring(1, p.length() - 1), java.net.URLDecoder.decode(segs[i], "UTF-8"));
                else match = p.equals(segs[i]);
            }
            if (!match) continue;
            synchronized (st) {
                if (!rt.open && r.user == null) return fail("Unauthorized: invalid token");
                return rt.h.h(r);
            }
        }
        synchronized (st) {
            byte[] file = st.files.get(r.path);
            if (file == null && r.path.startsWith("uploads/assets/thumbnail/")) file = st.files.get(r.path.replace("thumbnail/", ""));
            // the vehicle types' pictures (types.json image_url / pink_image) lie in the data folder
            if (file == null && r.path.matches("uploads/(pink_)?model/[\\w.-]+")) file = st.dataFile("model/" + r.path.substring(r.path.lastIndexOf('/') + 1));
            return file;
        }
    }

    // ------------------------------------------------------------------ helpers

    String id(JsonObject o) {
        return s(o, "_id");
    }

    /** The owner a caller acts for: a driver's owner, else the caller. */
    String ownerOf(JsonObject u) {
        String o = s(u, "owner_id");
        return o.isEmpty() ? id(u) : o;
    }

    JsonObject publicUser(JsonObject u) {
        JsonObject c = u.deepCopy();
        JsonArray vd = new JsonArray();
        String vid = s(u, "vehicle_id");
        if (st.vehicles.containsKey(vid)) vd.add(st.vehicles.get(vid));
        c.add("vehicledetails", vd);
        return c;
    }

    JsonObject newUser(String mobile, String type, String owner) {
        JsonObject u = new JsonObject();
        String uid = st.newId();
        u.addProperty("_id", uid);
        u.addProperty("mobile_number", mobile);
        if (type != null) u.addProperty("type", type);
        u.addProperty("owner_id", owner);
        u.addProperty("wallet_bal", 0.0);
        u.addProperty("rating", 0.0);
        u.addProperty("active", st.config.get("auto_verify").getAsBoolean() ? "VERIFIED" : "UNVERIFIED");
        u.addProperty("offer_id", st.digits(9));
        u.addProperty("runningtrip_id", "");
        u.addProperty("vehicle_id", "");
        u.addProperty("track_interval", s(st.config, "track_interval"));
        u.add("favorite_group", new JsonArray());
        u.add("documents", new JsonArray());
        u.add("profile", new JsonObject());
        u.addProperty("created_at", Store.now());
        u.addProperty("updated_at", Store.now());
        st.users.put(uid, u);
        return u;
    }

    /** Client edits never set what only the server decides. */
    static JsonObject clean(JsonObject body, String... keep) {
        JsonObject c = body.deepCopy();
        for (String k : new String[]{"_id", "wallet_bal", "active", "rating", "owner_id", "created_at", "updated_at", "provider_rating"}) {
            if (!Arrays.asList(keep).contains(k)) c.remove(k);
        }
        return c;
    }

    JsonObject txn(JsonObject user, double amount, String action, String note) {
        JsonObject t = new JsonObject();
        t.addProperty("_id", st.newId());
        t.addProperty("user_id", id(user));
        t.addProperty("amount", amount);
        t.addProperty("action", action);
        t.addProperty("note", note);
        t.addProperty("methods", "Paya Cash");
        t.addProperty("closingBalence", d(user, "wallet_bal"));
        t.addProperty("created_at", Store.now());
        t.addProperty("updated_at", Store.now());
        // the statement list (Transaction) reads these names
        t.addProperty("createdAt", Store.now());
        t.addProperty("updatedAt", Store.now());
        st.transactions.put(s(t, "_id"), t);
        return t;
    }

    /** A payment reply as the app reads it: data.data = the user plus the balance fields. */
    JsonObject paid(JsonObject user, String method) {
        JsonObject u = publicUser(user);
        u.addProperty("action", "debit");
        u.addProperty("methods", method);
        u.addProperty("closingBalence", d(user, "wallet_bal"));
        JsonObject o = new JsonObject();
        o.add("data", u);
        return o;
    }

    void addWallet(JsonObject user, double delta, String note) {
        user.addProperty("wallet_bal", Math.round((d(user, "wallet_bal") + delta) * 100) / 100.0);
        txn(user, Math.abs(delta), delta >= 0 ? "credit" : "debit", note);
    }

    JsonObject tripList(List<JsonObject> list) {
        JsonObject data = new JsonObject();
        data.add("tripList", toArray(list));
        JsonObject vs = new JsonObject();
        for (JsonObject t : list) {
            JsonObject v = st.vehicles.get(s(t, "vehicle_id"));
            if (v != null) vs.add(id(v), v);
        }
        data.add("vehicles", vs);
        return data;
    }

    JsonObject trip(Main.Req r) {
        JsonObject b = r.body();
        return st.trips.get(s(b, "payaid", "paya_id", "payaId", "PayaId"));
    }

    boolean involved(JsonObject user, JsonObject t) {
        String u = id(user), o = ownerOf(user);
        return u.equals(s(t, "owner_id")) || u.equals(s(t, "assign_to")) || u.equals(s(t, "driver_id"))
                || o.equals(s(t, "assign_to")) || u.equals(s(t, "vech_owner_id"));
    }

    // ------------------------------------------------------------------ dispatch to providers

    static String createMessage(String tripType) {
        String t = tripType.toUpperCase(Locale.ROOT);
        if (t.startsWith("LOCAL_RENTAL")) return "tripcreatelocal";
        if (t.equals("OUT_STATION_ROUND")) return "tripcreateoutround";
        if (t.equals("OUT_STATION_MULTI")) return "tripcreateoutmulti";
        return "tripcreate";
    }

    static String responseMessage(String tripType) {
        String t = tripType.toUpperCase(Locale.ROOT);
        if (t.startsWith("LOCAL_RENTAL")) return "LocalRentalResponse";
        if (t.equals("OUT_STATION_ROUND")) return "RoundTripResponse";
        if (t.equals("OUT_STATION_MULTI")) return "MultiCityResponse";
        return "OnewayResponse";
    }

    /** Whether the vehicle is switched on for the kind of trip. */
    static boolean onlineFor(JsonObject v, String tripType, String source) {
        if ("point_to_point".equals(source)) return b(v, "point_to_point");
        String t = tripType.toUpperCase(Locale.ROOT);
        if (t.startsWith("LOCAL_RENTAL")) return b(v, "localRental");
        if (t.equals("OUT_STATION_ROUND") || t.equals("OUT_STATION_MULTI")) return b(v, "outstation");
        return b(v, "oneWay");
    }

    boolean modelFits(JsonObject v, String model) {
        return model.isEmpty() || model.equalsIgnoreCase(s(v, "vehicle_model")) || model.equalsIgnoreCase(s(v, "vehicle_type"));
    }

    /** Vehicles that may serve the trip: verified, switched on for its kind, of its model, not the booker's. */
    List<JsonObject> fitting(JsonObject t) {
        String booker = s(t, "owner_id");
        return where(st.vehicles, v -> "VERIFIED".equals(s(v, "active")) && !booker.equals(s(v, "owner_id"))
                && onlineFor(v, s(t, "trip_type"), s(t, "source")) && modelFits(v, s(t, "vehicle_model"))
                && !b(v, "hold"));
    }

    /** Owner plus the drivers aligned to a vehicle. */
    Set<String> crew(JsonObject v) {
        Set<String> ids = new LinkedHashSet<>();
        ids.add(s(v, "owner_id"));
        for (JsonObject u : where(st.users, u -> id(v).equals(s(u, "vehicle_id")))) ids.add(id(u));
        return ids;
    }

    JsonObject note(String message, JsonObject t) {
        JsonObject n = new JsonObject();
        n.addProperty("message", message);
        n.addProperty("payaid", s(t, "paya_id"));
        n.addProperty("PayaId", s(t, "paya_id"));
        n.addProperty("Tripid", s(t, "_id"));
        n.addProperty("title", message);
        n.addProperty("content", address(t, "pickup_location") + " - " + address(t, "drop_location"));
        n.addProperty("userType", s(t, "userType"));
        return n;
    }

    /** A trip keeps its places as {address} (getTripDetail's PickupLocation); requests send the text. */
    static JsonObject place(String address) {
        JsonObject o = new JsonObject();
        o.addProperty("address", address);
        return o;
    }

    static String address(JsonObject t, String k) {
        JsonElement e = t.get(k);
        return e != null && e.isJsonObject() ? s(e.getAsJsonObject(), "address") : s(t, k);
    }

    void tell(String userId, String message, JsonObject t) {
        main.push(userId, note(message, t));
    }

    // ------------------------------------------------------------------ routes

    private void register() {
        // --- app start: version gate, taxes, types ---
        on("POST", "app/versioncheck", true, r -> {
            JsonObject v = new JsonObject();
            v.addProperty("version", s(st.config, "app_version"));
            v.addProperty("isIssue", b(st.config, "under_maintenance"));
            JsonArray a = new JsonArray();
            a.add(v);
            return ok(a);
        });
        on("GET", "api/taxes", true, r -> ok(st.config.get("taxes")));
        // the app overwrites its whole type table with each reply, so every type is sent each time
        on("POST", "types", true, r -> ok(st.types));
        on("POST", "types/filter", true, r -> {
            JsonArray out = new JsonArray();
            for (JsonElement e : st.types) {
                JsonObject t = e.getAsJsonObject();
                if ("LOCAL_RENTAL_PACKAGE".equals(s(t, "source"))) out.add(t);
            }
            return ok(out);
        });

        // --- login / OTP / token ---
        on("POST", "login", true, r -> {
            String mobile = s(r.body(), "mobile_number").trim();
            if (!mobile.matches("\\d{10}")) return fail("Please enter a valid mobile number");
            JsonObject u = st.userByMobile(mobile);
            if (u != null && !s(u, "owner_id").isEmpty() && !s(u, "owner_id").equals(id(u))
                    && "BLOCK".equals(s(u, "active"))) return fail("User is blocked");
            st.devices.put(mobile, s(r.body(), "device_id"));
            sendOtp(mobile);
            return ok(new JsonObject());
        });
        on("POST", "resendOtp/{mobile}", true, r -> {
            if (!st.otps.containsKey(r.p("mobile"))) return fail("Please request an OTP first");
            sendOtp(r.p("mobile"));
            return ok(new JsonObject());
        });
        on("POST", "validateOTP", true, r -> {
            JsonObject b = r.body();
            String mobile = s(b, "mobile_number", "mobileNumber", "mobile");
            String otp = st.otps.get(mobile);
            if (otp == null || !otp.equals(s(b, "otp"))) return fail("Invalid OTP");
            st.otps.remove(mobile);
            JsonObject u = st.userByMobile(mobile);
            // the app needs a type for every user (HomeActivity branches on it); signup sets the chosen one
            if (u == null) u = newUser(mobile, "OPER_TAXIOWN", "");
            String device = s(b, "device_id");
            u.addProperty("device_id", device.isEmpty() ? st.devices.getOrDefault(mobile, "") : device);
            String token = st.newId() + st.newId();
            st.tokens.put(token, id(u));
            u.addProperty("token", token);
            return ok(session(u, token));
        });
        on("POST", "login/token/verification", true, r -> {
            JsonObject b = r.body();
            JsonObject u = st.userByMobile(s(b, "mobile_number"));
            if (u == null) return fail("User not exists with mobile number");
            if (!s(u, "device_id").isEmpty() && !s(b, "device_id").isEmpty() && !s(u, "device_id").equals(s(b, "device_id"))) return fail("invalid device_id");
            String token = s(u, "token");
            if (r.token != null && !r.token.isEmpty() && !r.token.equals(token)) return fail("Invalid token");
            return ok(session(u, token));
        });
        on("POST", "login/deviceid", true, r -> {
            JsonObject u = st.userByMobile(s(r.body(), "mobile_number"));
            return u != null && s(u, "device_id").equals(s(r.body(), "device_id")) ? ok(new JsonObject()) : fail("invalid device_id");
        });
        get("secure/me", r -> ok(publicUser(r.user)));
        post("getcurrentuser/{mobile}", r -> {
            JsonObject u = st.userByMobile(r.p("mobile"));
            if (u == null) return fail("User not exists with mobile number");
            if (!id(u).equals(id(r.user)) && !ownerOf(u).equals(id(r.user))) return fail("Not allowed");
            return ok(publicUser(u));
        });
        post("trip/ID", r -> {
            JsonObject u = st.users.get(s(r.body(), "id"));
            return u == null ? fail("User not found") : ok(publicUser(u));
        });
        post("user/notification/id/{nid}", r -> {
            r.user.addProperty("notification_id", r.p("nid"));
            return ok(new JsonObject());
        });
        post("user/notification/{flag}", r -> {
            r.user.addProperty("get_notification", Boolean.parseBoolean(r.p("flag")));
            return ok(publicUser(r.user));
        });
        post("user/findofferid/{code}", r -> {
            List<JsonObject> us = where(st.users, u -> r.p("code").equals(s(u, "offer_id")));
            if (us.isEmpty()) return ok(new JsonPrimitive("no user has this code"));
            JsonObject o = new JsonObject();
            o.addProperty("_id", id(us.get(0)));
            return ok(o);
        });
        post("user/refercount/{code}", r -> {
            JsonObject o = new JsonObject();
            o.addProperty("data", where(st.users, u -> r.p("code").equals(s(u, "referby"))).size());
            return ok(o);
        });

        // --- users and drivers ---
        post("drivers/allemails", r -> {
            JsonArray out = new JsonArray();
            for (JsonObject u : st.users.values()) {
                if (!id(u).equals(id(r.user)) && !s(u.getAsJsonObject("profile"), "email").isEmpty()) {
                    JsonObject o = new JsonObject();
                    o.add("profile", u.get("profile"));
                    out.add(o);
                }
            }
            return ok(out);
        });
        post("drivers/add", r -> {
            JsonObject b = r.body();
            JsonObject u = st.users.get(s(b, "_id"));
            if (u != null) {
                if (!id(u).equals(id(r.user)) && !s(u, "owner_id").equals(id(r.user))) return fail("Not allowed");
                String email = s(b.getAsJsonObject("profile"), "email");
                if (!email.isEmpty() && !where(st.users, o -> !id(o).equals(id(u)) && email.equalsIgnoreCase(s(o.getAsJsonObject("profile"), "email"))).isEmpty()) {
                    return fail("Email already associated with other user");
                }
                JsonObject c = clean(b);
                c.remove("mobile_number");
                c.remove("token");
                merge(u, c);
                u.addProperty("updated_at", Store.now());
                return ok(publicUser(u));
            }
            String mobile = s(b, "mobile_number");
            if (!mobile.matches("\\d{10}")) return fail("Please enter a valid mobile number");
            if (st.userByMobile(mobile) != null) return fail("Mobile number already registered");
            JsonObject d = newUser(mobile, s(b, "type").isEmpty() ? "DRIVER" : s(b, "type"), ownerOf(r.user));
            merge(d, clean(b, "active"));
            d.addProperty("active", st.config.get("auto_verify").getAsBoolean() ? "VERIFIED" : "UNVERIFIED");
            return ok(publicUser(d));
        });
        post("drivers/listnew", r -> ok(toArray(drivers(ownerOf(r.user)))));
        get("drivers/listAdminApp/{owner}", r -> ok(toArray(drivers(r.p("owner")))));
        post("drivers/listnewdriver", r -> ok(toArray(drivers(ownerOf(r.user)))));
        post("drivers/hava_v_and_d", r -> {
            JsonObject o = new JsonObject();
            o.addProperty("vcount", where(st.vehicles, v -> ownerOf(r.user).equals(s(v, "owner_id"))).size());
            o.addProperty("dcount", drivers(ownerOf(r.user)).size());
            return ok(o);
        });
        post("drivers/allmobileno", r -> {
            JsonArray out = new JsonArray();
            for (JsonObject u : drivers(ownerOf(r.user))) {
                JsonObject o = new JsonObject();
                o.addProperty("mobile_number", s(u, "mobile_number"));
                o.addProperty("_id", id(u));
                out.add(o);
            }
            return ok(out);
        });
        post("Users/UPdateVehicleID", r -> align(s(r.body(), "UserID"), s(r.body(), "Vehicles_id"), r.user, false));
        post("Users/UPdateVehicleIDOwer", r -> align(s(r.body(), "UserID"), s(r.body(), "Vehicles_id"), r.user, true));
        post("Users/InsertTripid", r -> {
            JsonObject u = st.users.get(s(r.body(), "UserID"));
            if (u == null) return fail("User not found");
            u.addProperty("runningtrip_id", s(r.body(), "Tripid"));
            return ok(publicUser(u));
        });
        post("Users/RemoveTripid", r -> {
            JsonObject u = st.users.get(s(r.body(), "UserID"));
            if (u == null) return fail("User not found");
            u.addProperty("runningtrip_id", "");
            return ok(publicUser(u));
        });
        post("Users/UpdateLatlang", r -> {
            JsonObject b = r.body();
            JsonArray loc = b.has("location") ? b.getAsJsonArray("location") : new JsonArray();
            if (loc.size() < 2) return fail("location required");
            JsonObject u = st.users.getOrDefault(s(b, "UserID"), r.user);
            // the app sends [longitude, latitude, bearing]; vehicle lists hand it back as the user's location
            u.addProperty("last_lat", loc.get(1).getAsDouble());
            u.addProperty("last_long", loc.get(0).getAsDouble());
            u.add("location", loc);
            for (JsonObject t : where(st.trips, t -> "Running".equals(s(t, "trip_status")) && id(u).equals(s(t, "driver_id")))) {
                JsonObject p = new JsonObject();
                p.addProperty("lat", loc.get(1).getAsDouble());
                p.addProperty("lng", loc.get(0).getAsDouble());
                p.addProperty("time", Store.now());
                arr(t, "trackpoints").add(p);
            }
            return ok(new JsonObject());
        });
        post("Users/Updatetripstep", r -> {
            merge(r.user, clean(r.body()));
            return ok(new JsonObject());
        });
        post("Users/GetTrackpoint", r -> {
            JsonObject t = st.trips.get(s(r.body(), "payaid", "paya_id"));
            return t == null ? fail("Trip not found") : ok(arr(t, "trackpoints"));
        });

        // --- documents and uploads ---
        on("POST", "api/upload-document", false, this::upload);
        on("POST", "api/upload/documents", false, this::upload);
        post("documents/get", r -> {
            JsonArray out = new JsonArray();
            if (r.json != null && r.json.isJsonArray()) {
                for (JsonElement e : r.json.getAsJsonArray()) {
                    JsonObject doc = st.documents.get(e.getAsString());
                    if (doc != null) out.add(doc);
                }
            }
            return ok(out);
        });
        post("api/update/documentsnew", r -> {
            JsonObject b = r.body();
            String src = s(b, "source_id"), old = s(b, "old_document_id");
            JsonObject owner = st.vehicles.containsKey(src) ? st.vehicles.get(src) : st.users.get(src);
            JsonObject doc = b.has("imageDetail") && b.get("imageDetail").isJsonObject() ? b.getAsJsonObject("imageDetail") : null;
            if (owner == null || doc == null) return fail("Document owner not found");
            JsonArray docs = arr(owner, "documents");
            JsonArray next = new JsonArray();
            for (JsonElement e : docs) if (!e.getAsString().equals(old)) next.add(e);
            next.add(s(doc, "_id"));
            owner.add("documents", next);
            return ok(owner);
        });

        // --- vehicles ---
        post("vehicles/add", r -> {
            JsonObject b = r.body();
            JsonObject v = st.vehicles.get(s(b, "_id"));
            String owner = ownerOf(r.user);
            if (v != null) {
                if (!owner.equals(s(v, "owner_id"))) return fail("Not allowed");
                JsonObject c = clean(b);
                c.remove("vehicle_number");
                c.remove("model_year");
                c.remove("fueltype");
                merge(v, c);
                v.addProperty("updated_at", Store.now());
                return ok(v);
            }
            String number = s(b, "vehicle_number").replace(" ", "").toUpperCase(Locale.ROOT);
            if (number.length() < 8) return fail("Please enter a valid vehicle number");
            if (!where(st.vehicles, o -> number.equals(s(o, "vehicle_number"))).isEmpty()) return fail("Vehicle number already registered");
            v = clean(b);
            String vid = st.newId();
            v.addProperty("_id", vid);
            v.addProperty("vehicle_number", number);
            v.addProperty("owner_id", owner);
            v.addProperty("active", st.config.get("auto_verify").getAsBoolean() ? "VERIFIED" : "UNVERIFIED");
            v.addProperty("rating", 0.0);
            for (String k : new String[]{"oneWay", "localRental", "outstation", "point_to_point"}) v.addProperty(k, false);
            v.addProperty("created_at", Store.now());
            v.addProperty("updated_at", Store.now());
            st.vehicles.put(vid, v);
            return ok(v);
        });
        post("Vehicles/list", r -> ok(toArray(ownVehicles(r.user, v -> true))));
        post("Vehicles/listWD", r -> ok(withDrivers(ownVehicles(r.user, v -> true))));
        post("Vehicles/listnotalign", r -> ok(toArray(ownVehicles(r.user, v -> crew(v).size() == 1))));
        post("Vehicles/listnotalignAdminApp", r -> ok(toArray(ownVehicles(r.user, v -> crew(v).size() == 1))));
        post("Vehicles/listWDVARIFIED", r -> ok(withDrivers(ownVehicles(r.user, v -> "VERIFIED".equals(s(v, "active")) && driven(v)))));
        post("Vehicles/listWDVARIFIEDAdminAppUser", r -> ok(withDrivers(ownVehicles(r.user, v -> "VERIFIED".equals(s(v, "active"))))));
        post("Vehicles/listWDVARIFIEDNotBooked", r -> ok(withDrivers(ownVehicles(r.user, v -> "VERIFIED".equals(s(v, "active")) && driven(v)
                && where(st.trips, t -> id(v).equals(s(t, "vehicle_id")) && s(t, "trip_status").matches("Scheduled|ACCEPTED|Running")).isEmpty()))));
        post("Vehicles/listWDVARIFIEDAll", r -> ok(withDrivers(where(st.vehicles, v -> "VERIFIED".equals(s(v, "active"))
                && (s(r.body(), "basecity", "base_city").isEmpty() || s(r.body(), "basecity", "base_city").equalsIgnoreCase(s(v, "base_city")))))));
        post("Vehicles/listWDVARIFIEDAllBYVNO", r -> ok(withDrivers(where(st.vehicles, v -> "VERIFIED".equals(s(v, "active"))
                && s(v, "vehicle_number").contains(s(r.body(), "vehicle_no", "vehicle_number").toUpperCase(Locale.ROOT))))));
        post("Vehicles/Id", r -> vehicleById(s(r.body(), "Vehicles_id")));
        post("Vehicles/IDWithD", r -> vehicleById(s(r.body(), "Vehicles_id")));
        post("vehicles/listBasedOnPayaID/{payaid}", r -> {
            JsonObject t = st.trips.get(r.p("payaid"));
            if (t == null) return fail("Trip not found");
            List<JsonObject> l = new ArrayList<>();
            for (JsonElement e : arr(t, "accepted_by")) {
                l.addAll(where(st.vehicles, v -> e.getAsString().equals(s(v, "owner_id")) && fitting(t).contains(v)));
            }
            return ok(withDrivers(l));
        });
        post("vehicles/vdoBasedOnPayaID/{payaid}", r -> {
            JsonObject t = st.trips.get(r.p("payaid"));
            JsonObject v = t == null ? null : st.vehicles.get(s(t, "vehicle_id"));
            return v == null ? fail("No vehicle on this trip") : ok(withDrivers(java.util.Collections.singletonList(v)));
        });
        post("Vehicles/setOnVehc", r -> {
            // the app calls it when the wallet is below the minimum: every vehicle goes offline
            for (JsonObject v : ownVehicles(r.user, v -> true)) {
                for (String k : new String[]{"oneWay", "localRental", "outstation", "point_to_point"}) v.addProperty(k, false);
            }
            return ok(toArray(ownVehicles(r.user, v -> true)));
        });
        post("Vehicles/setVehilcePoitondriver", r -> pointToPoint(r, true));
        post("Vehicles/setVehilcePointoffdriver", r -> pointToPoint(r, false));
        post("Vehicles/UpdateHold/{vid}/{hold}", r -> {
            JsonObject v = st.vehicles.get(r.p("vid"));
            if (v == null) return fail("Vehicle not found");
            v.addProperty("hold", Boolean.parseBoolean(r.p("hold")));
            return ok(v);
        });

        // --- availability and routes ---
        post("availability/add", r -> {
            JsonObject b = r.body();
            JsonObject v = st.vehicles.get(s(b, "vehicle_id"));
            if (v == null || !ownerOf(r.user).equals(s(v, "owner_id"))) return fail("Vehicle not found");
            JsonObject a = b.deepCopy();
            a.addProperty("_id", st.newId());
            a.addProperty("owner_id", s(v, "owner_id"));
            a.addProperty("created_at", Store.now());
            st.availability.put(s(a, "_id"), a);
            v.addProperty("oneWay", true);
            if (!s(b, "from_city").isEmpty()) v.addProperty("current_city", s(b, "from_city"));
            return ok(a);
        });
        post("availability/getalistbyvehicle/{vid}", r -> ok(toArray(where(st.availability, a -> r.p("vid").equals(s(a, "vehicle_id"))))));
        post("onewayroutes", r -> {
            JsonObject b = r.body();
            String from = s(b, "From_City"), to = s(b, "To_City");
            if (from.isEmpty() || to.isEmpty() || from.equalsIgnoreCase(to)) return fail("Please select two different cities");
            for (JsonObject o : where(st.routes, o -> id(r.user).equals(s(o, "user_id")) && from.equalsIgnoreCase(s(o, "From_City")) && to.equalsIgnoreCase(s(o, "To_City")))) {
                return fail("Route already added");
            }
            JsonObject o = b.deepCopy();
            o.addProperty("_id", st.newId());
            o.addProperty("user_id", id(r.user));
            st.routes.put(s(o, "_id"), o);
            return ok(o);
        });
        get("getallroutes/{from}/{to}", r -> {
            // "TO_CITY" stands for any destination (the taxi-mandi home lists the base city's routes);
            // the reply carries the names GetAllRoutes reads
            JsonArray out = new JsonArray();
            for (JsonObject o : where(st.routes, o -> r.p("from").equalsIgnoreCase(s(o, "From_City"))
                    && ("TO_CITY".equals(r.p("to")) || r.p("to").equalsIgnoreCase(s(o, "To_City"))))) {
                JsonObject c = o.deepCopy();
                c.addProperty("from_city", s(o, "From_City"));
                c.addProperty("to_city", s(o, "To_City"));
                out.add(c);
            }
            return ok(out);
        });
        get("findROutesAvlorNot/{from}/{to}", r -> ok(toArray(routes(r.p("from"), r.p("to")))));

        // --- finding vehicles for a booking ---
        post("trip/getonewayvehicleNew", r -> ok(countByModel(candidates(r.body(), "ONE_WAY_TRIP"))));
        post("trip/getlocalrentalvehicle", r -> ok(countByModel(candidates(r.body(), s(r.body(), "return_date").isEmpty() ? "LOCAL_RENTAL" : "OUT_STATION_ROUND"))));
        for (String p : new String[]{"trip/getonewayvehicledetails", "trip/getonewayvehicledetailswmodel", "trip/getonewayvehicledetailsAgain"}) {
            post(p, r -> ok(priced(candidates(r.body(), "ONE_WAY_TRIP"), r.body())));
        }
        for (String p : new String[]{"trip/getlocalrentalvehicledetails", "trip/getlocalrentalvehicledetailsAgain"}) {
            post(p, r -> ok(priced(candidates(r.body(), s(r.body(), "return_date").isEmpty() ? "LOCAL_RENTAL" : "OUT_STATION_ROUND"), r.body())));
        }
        for (String p : new String[]{"user/Requstfindinradius", "user/Requstfindinradiuspoint", "user/RequstfindinradiuspointAgain",
                "trip/getlocalrentalvehiclewithradius", "trip/getlocalrentalvehiclewithradiuspoint"}) {
            post(p, r -> {
                JsonObject b = r.body();
                double lat = d(b, "latt"), lng = d(b, "longt"), km = d(b, "km") <= 0 ? 50 : d(b, "km");
                List<JsonObject> l = where(st.vehicles, v -> "VERIFIED".equals(s(v, "active")) && !ownerOf(r.user).equals(s(v, "owner_id"))
                        && (b(v, "localRental") || b(v, "outstation") || b(v, "oneWay") || b(v, "point_to_point"))
                        && modelFits(v, s(b, "model")) && near(v, lat, lng, km));
                return ok(withDrivers(l));
            });
        }
        post("push/nearestyity", r -> {
            JsonObject p = maps.nearest(d(r.body(), "llat"), d(r.body(), "llng"));
            JsonArray near = new JsonArray(); // the place search lists the cities around the pickup
            if (p != null) near.add(p);
            return p == null ? fail("No city found") : ok(near);
        });

        // --- trips ---
        post("trip/add", r -> createTrip(r, "Booking In Progress"));
        post("trip/addRideLater", r -> createTrip(r, "Booking In Progress"));
        post("trip/addown", r -> createTrip(r, "ACCEPTED"));
        post("trip/list/{payaid}", r -> {
            JsonObject t = st.trips.get(r.p("payaid"));
            return t == null ? fail("Trip not found") : ok(tripList(java.util.Collections.singletonList(t)));
        });
        post("get/trip/list/{kind}", r -> ok(tripList(myTrips(r.user, r.p("kind"), true))));
        post("get/trip/listpast/{kind}", r -> ok(tripList(myTrips(r.user, r.p("kind"), false))));
        post("get/trip/listdriver/{kind}", r -> ok(tripList(myTrips(r.user, "MY", true))));
        post("get/trip/listpastdriver/{kind}", r -> ok(tripList(myTrips(r.user, "MY", false))));
        post("trip/ratingpendingtrips", r -> {
            String owner = s(r.body(), "owner_id").isEmpty() ? id(r.user) : s(r.body(), "owner_id");
            return ok(tripList(where(st.trips, t -> owner.equals(s(t, "owner_id")) && "Rating Pending".equals(s(t, "trip_status")))));
        });
        get("trip/ongoingtrips", r -> ok(toArray(where(st.trips, t -> "Running".equals(s(t, "trip_status")) && involved(r.user, t)))));
        post("trip/dashboard", r -> {
            JsonObject o = new JsonObject();
            List<JsonObject> mine = where(st.trips, t -> ownerOf(r.user).equals(s(t, "assign_to")) && s(t, "trip_status").matches("Completed|Rating Pending"));
            double earned = 0, commission = 0;
            for (JsonObject t : mine) {
                earned += d(t, "bill_amount");
                commission += d(t, "commission");
            }
            o.addProperty("Trip_Amount_Earned", earned);
            o.addProperty("Commission_Earned", commission);
            o.addProperty("Trip_Accepted", where(st.trips, t -> arr(t, "accepted_by").contains(new JsonPrimitive(ownerOf(r.user)))).size());
            o.addProperty("Trip_offered", where(st.trips, t -> id(r.user).equals(s(t, "owner_id"))).size());
            return ok(o);
        });
        for (String p : new String[]{"trip/getcompletetrips", "trip/getcompletetripsbydate", "trip/tripcompletedbydriver"}) {
            post(p, r -> {
                String who = s(r.body(), "owner_id", "driver_id", "id");
                String uid = who.isEmpty() ? id(r.user) : who;
                JsonObject o = new JsonObject();
                o.addProperty("count", where(st.trips, t -> (uid.equals(s(t, "assign_to")) || uid.equals(s(t, "driver_id")))
                        && s(t, "trip_status").matches("Completed|Rating Pending")).size());
                return ok(o);
            });
        }
        post("trip/accrptedornot", this::acceptOrReject);
        post("trip/accrptedornotLocalrental", this::acceptOrReject);
        post("trip/rideLaterTripAcceptedorRejected", this::acceptOrReject);
        post("trip/accrptedornotpersonal", this::acceptOrReject);
        post("trip/timeframecancle/{payaid}", r -> {
            JsonObject t = st.trips.get(r.p("payaid"));
            if (t == null) return fail("Trip not found");
            if ("Booking In Progress".equals(s(t, "trip_status"))) notAccepted(t);
            return ok(t);
        });
        post("trip/started", r -> {
            JsonObject t = trip(r), b = r.body();
            if (t == null) return fail("Trip not found");
            if (!involved(r.user, t) || id(r.user).equals(s(t, "owner_id")) && !id(r.user).equals(s(t, "assign_to"))) return fail("Not your trip");
            if (!s(t, "trip_status").matches("Scheduled|ACCEPTED")) return fail("Trip can not be started: " + s(t, "trip_status"));
            // a point-to-point trip starts on the customer's OTP, which the app checks itself; it sends no opening km
            if (!"point_to_point".equals(s(t, "source")) && !s(b, "starting_km").matches("\\d+(\\.\\d+)?")) return fail("Please enter opening km");
            String otp = s(b, "tripotp", "otp");
            if (!otp.isEmpty() && !otp.equals(s(t, "tripotp"))) return fail("Invalid OTP");
            long pickup = 0;
            try {
                pickup = new java.text.SimpleDateFormat("d-MMM-yyyy hh:mm a", Locale.ENGLISH).parse(s(t, "departure") + " " + s(t, "pickup_time")).getTime();
            } catch (java.text.ParseException e) {
                // no pickup time: the start can't be late
            }
            merge(t, b);
            t.addProperty("trip_status", "Running");
            t.addProperty("updated_at", Store.now());
            // "tripnstartd" (trip not started; the app's 15-minute delay alert) tells the booker of a start more than 15 minutes late
            if (pickup > 0 && System.currentTimeMillis() > pickup + 15 * 60_000L) tell(s(t, "owner_id"), "tripnstartd", t);
            return ok(t);
        });
        for (String p : new String[]{"trip/completed", "trip/completedcustomer", "trip/completedhotelcorptourop", "trip/completedptop"}) {
            post(p, this::endTrip);
        }
        for (String p : new String[]{"trip/aftercompleted", "trip/aftercompletedbtob", "trip/aftercompletedcustomer", "trip/aftercompletedptop",
                "trip/completedcustomerrating", "trip/completedcustomerratingptop"}) {
            post(p, this::rate);
        }
        for (String p : new String[]{"trip/tripcancelbycustomer", "v2/trip/tripcancel", "trip/tripcancelptop", "trip/ridelatertripcancel",
                "trip/tripcancel", "trip/tripcancelbyprovider"}) {
            post(p, this::cancel);
        }
        post("trip/uploaddutyslip", r -> {
            JsonObject t = trip(r);
            if (t == null) return fail("Trip not found");
            t.addProperty("dutyslipimgurl", s(r.body(), "dutyslipimgurl"));
            return ok(t);
        });
        post("Trip/UpdateDropLocation/{payaid}/{loc}/{lat}/{lng}", r -> {
            JsonObject t = st.trips.get(r.p("payaid"));
            if (t == null || !involved(r.user, t)) return fail("Trip not found");
            t.add("drop_location", place(r.p("loc")));
            t.addProperty("dlatitude", r.p("lat"));
            t.addProperty("dlongitude", r.p("lng"));
            return ok(t);
        });
        post("trip/updateforcontibooking", r -> {
            JsonObject t = trip(r);
            if (t == null || !"Booking In Progress".equals(s(t, "trip_status"))) return fail("Trip is no longer waiting");
            dispatch(t);
            return ok(t);
        });
        post("trip/Getdiscountcouponcode", r -> {
            JsonObject b = r.body();
            JsonArray out = new JsonArray(); // the app lists them as Promocode {couponCode, discountAmount, discountPer}
            for (JsonElement e : st.config.getAsJsonArray("coupons")) {
                JsonObject c = e.getAsJsonObject();
                if (s(c, "trip_type").isEmpty() || s(c, "trip_type").equalsIgnoreCase(s(b, "trip_type"))) {
                    JsonObject o = new JsonObject();
                    o.addProperty("couponCode", s(c, "code"));
                    o.addProperty("discountPer", (int) d(c, "discount_per"));
                    o.addProperty("discountAmount", (int) d(c, "discount_per")); // the app takes it as a percentage
                    out.add(o);
                }
            }
            return out.size() == 0 ? fail("No coupon for this trip") : ok(out);
        });

        // --- re-offer, hand back details, commission, share and swap ---
        post("trip/requestTrip", r -> {
            JsonObject t = trip(r);
            if (t == null) return fail("Trip not found");
            if (!id(r.user).equals(s(t, "owner_id"))) return fail("Not your trip");
            if (!s(t, "trip_status").matches("Booking In Progress|NOT_ACCEPTED")) return fail("Trip is already " + s(t, "trip_status"));
            t.addProperty("trip_status", "Booking In Progress");
            t.add("rejected_by", new JsonArray());
            t.addProperty("updated_at", Store.now());
            dispatch(t);
            return ok(t);
        });
        for (String p : new String[]{"trip/requestBack", "trip/requestBackOwnerorDriver", "trip/requestBackown"}) {
            post(p, r -> {
                JsonObject t = trip(r);
                if (t == null || !involved(r.user, t)) return fail("Trip not found");
                JsonObject c = r.body().deepCopy();
                c.remove("payaid");
                c.remove("owner_id");
                merge(t, c);
                t.addProperty("updated_at", Store.now());
                if (!id(r.user).equals(s(t, "owner_id"))) tell(s(t, "owner_id"), responseMessage(s(t, "trip_type")), t);
                return ok(t);
            });
        }
        for (String p : new String[]{"PayaCommissionFromget", "PayaCommissionFromoffer"}) {
            post(p, r -> {
                JsonObject b = r.body();
                JsonObject u = st.users.get(s(b, "debitaccount"));
                double amount = d(b, "debitamount");
                if (u == null) return fail("Account not found");
                if (amount < 0 || d(u, "wallet_bal") < amount) return fail("Insufficient wallet balance");
                if (amount > 0) addWallet(u, -amount, "Commission " + s(b, "tripid"));
                return ok(publicUser(u));
            });
        }
        post("Vehicles/listWDVARIFIEDshare", r -> {
            JsonObject t = new JsonObject();
            t.addProperty("owner_id", ownerOf(r.user));
            t.addProperty("trip_type", s(r.body(), "trip_type"));
            t.addProperty("vehicle_model", s(r.body(), "model_name"));
            return ok(withDrivers(fitting(t)));
        });
        // the swap takes the chosen vehicle's driver (getUserD[0]): only vehicles with a driver can take the trip
        post("Vehicles/listWDVARIFIEDSwipe", r -> ok(withDrivers(ownVehicles(r.user, v -> "VERIFIED".equals(s(v, "active"))
                && modelFits(v, s(r.body(), "model_name")) && driven(v)))));
        post("Vehicles/listWDVARIFIEDAllBYVIDArr", r -> {
            List<JsonObject> l = new ArrayList<>();
            for (JsonElement e : arr(r.body(), "favorite_group")) if (st.vehicles.containsKey(e.getAsString())) l.add(st.vehicles.get(e.getAsString()));
            return ok(withDrivers(l));
        });
        post("trip/vehicleSwipe", r -> {
            JsonObject t = trip(r), b = r.body();
            JsonObject v = st.vehicles.get(s(b, "vehicle_id"));
            if (t == null || v == null || !ownerOf(r.user).equals(s(v, "owner_id")) || !ownerOf(r.user).equals(s(t, "assign_to"))) return fail("Not your trip or vehicle");
            t.addProperty("vehicle_id", id(v));
            List<String> crew = new ArrayList<>(crew(v));
            t.addProperty("driver_id", crew(v).contains(s(b, "driver_id")) ? s(b, "driver_id") : crew.get(crew.size() - 1));
            return ok(t);
        });
        post("trip/swapwithother", r -> {
            JsonObject b = r.body();
            JsonObject t = b.has("tripDetail") && b.get("tripDetail").isJsonObject() ? st.trips.get(s(b.getAsJsonObject("tripDetail"), "paya_id")) : null;
            JsonObject v = b.has("vehicle") && b.get("vehicle").isJsonObject() ? st.vehicles.get(s(b.getAsJsonObject("vehicle"), "_id")) : null;
            if (t == null || v == null) return fail("Trip or vehicle not found");
            if (!ownerOf(r.user).equals(s(t, "assign_to"))) return fail("Not your trip");
            t.addProperty("share_to", s(v, "owner_id"));
            t.addProperty("share_vehicle_id", id(v));
            t.addProperty("share_reason", s(b, "share_reason"));
            t.addProperty("share_time", Store.now());
            // the other provider's app opens the share (NotificationSendToFriendForShare) on "swapwithother",
            // reading the Share it was sent from "swapresult"
            JsonObject n = note("swapwithother", t);
            n.addProperty("swapresult", b.toString());
            main.push(s(v, "owner_id"), n);
            return ok(t);
        });
        post("trip/tripshareconfirm", r -> {
            JsonObject b = r.body();
            JsonObject t = st.trips.get(s(b, "paya_id"));
            if (t == null) return fail("Trip not found");
            if (!ownerOf(r.user).equals(s(t, "share_to"))) return fail("This trip was not shared with you");
            takeShare(t, s(b, "new_vehicle_id"), s(b, "driver_id"));
            return ok(t);
        });
        for (String[] p : new String[][]{{"trip/tripswapwithotherprovidermsg", "acceptShareTrip"}, {"trip/tripswapcancleprovidermsg", "sharecancle"}}) {
            post(p[0], r -> {
                JsonObject b = r.body();
                JsonObject t = b.has("tripDetail") && b.get("tripDetail").isJsonObject() ? st.trips.get(s(b.getAsJsonObject("tripDetail"), "paya_id")) : null;
                if (t == null) return fail("Trip not found");
                if (p[1].equals("sharecancle") && ownerOf(r.user).equals(s(t, "share_to"))) t.addProperty("share_to", "");
                // the provider it was shared with accepts it (NotificationSendToFriendForShare): it is his, on the shared vehicle
                if (p[1].equals("acceptShareTrip") && ownerOf(r.user).equals(s(t, "share_to"))) {
                    List<String> crew = new ArrayList<>(crew(st.vehicles.get(s(t, "share_vehicle_id"))));
                    takeShare(t, "", crew.get(crew.size() - 1));
                    return ok(t);
                }
                tell(s(t, "assign_to"), p[1], t);
                return ok(t);
            });
        }

        // --- leads and manual bookings ---
        post("get/trip/leadManageEnqSch/{status}/{past}", r -> ok(tripList(where(st.trips, t -> id(r.user).equals(s(t, "owner_id"))
                && (b(t, "from_lead") || s(t, "source").matches("Enquiry|Scheduled") || s(t, "trip_status").matches("Enquiry|Manually Booked"))
                && (s(t, "trip_status").matches(UPCOMING + "|Enquiry|Manually Booked") != Boolean.parseBoolean(r.p("past")))))));
        post("trip/tripEditorUpdateforManualBooking", r -> {
            JsonObject t = st.trips.get(s(r.body(), "paya_id"));
            if (t == null || !id(r.user).equals(s(t, "owner_id"))) return fail("Trip not found");
            t.addProperty("customer_name", s(r.body(), "customer_name"));
            t.addProperty("customer_ph", s(r.body(), "customer_mobile"));
            t.addProperty("detail_text", s(r.body(), "detail_text"));
            t.addProperty("trip_status", "Manually Booked");
            return ok(t);
        });
        post("trip/tripUpdateEnquiryorManualBooked", r -> {
            JsonObject t = trip(r);
            if (t == null || !id(r.user).equals(s(t, "owner_id"))) return fail("Trip not found");
            JsonObject c = r.body().deepCopy();
            for (String k : new String[]{"_id", "paya_id", "owner_id", "accepted_by", "rejected_by", "sent_to"}) c.remove(k);
            merge(t, c);
            // an enquiry given a network cab (VehicleWithDriverDetailFragment) goes to that cab as a
            // booking does: the app then waits for its driver in BookingRequestActivity
            if (!s(c, "vehicle_id").isEmpty()) {
                t.addProperty("trip_status", "Booking In Progress");
                dispatch(t);
            }
            return ok(t);
        });
        get("get/incentives/list", r -> ok(st.config.get("incentives")));
        get("get/daily/completed/trips/status", r -> {
            String today = Store.now().substring(0, 10);
            JsonObject o = new JsonObject();
            o.addProperty("count", where(st.trips, t -> ownerOf(r.user).equals(s(t, "assign_to"))
                    && s(t, "trip_status").matches("Completed|Rating Pending") && s(t, "updated_at").startsWith(today)).size());
            return ok(o);
        });

        // --- taxi mandi: availability posts and cab requests ---
        post("showoneway_vehclAvl", r -> ok(savePost(r, "available")));
        // the request goes to the owners of the network; the reply lists them (usersList of AvailVehicleFragment)
        post("showoneway_vehclAvlQueryBased", r -> {
            savePost(r, "required");
            JsonArray told = new JsonArray();
            for (JsonObject u : where(st.users, u -> !id(u).equals(id(r.user)) && "OPER_TAXIOWN".equals(s(u, "type")) && !"false".equals(s(u, "taxi_mandi_notif")))) told.add(publicUser(u));
            return ok(told);
        });
        // each post with its rate rows as stanRatesVmodel, the list that GetAllAvailVehicelModel reads
        get("getallrAvlVehc/{from}/{to}", r -> {
            JsonArray out = new JsonArray();
            for (JsonObject o : posts(r.p("from"), r.p("to"), o -> "available".equals(s(o, "kind")) && b(o, "status"))) {
                JsonObject one = o.deepCopy();
                one.add("stanRatesVmodel", one.remove("standardRatesWIthModels"));
                out.add(one);
            }
            return ok(out);
        });
        get("getAvlVehcforParticularUser/{from}/{to}", r -> ok(toArray(posts(r.p("from"), r.p("to"), o -> id(r.user).equals(s(o, "user_id"))))));
        // analytics: "make_avl" asks for the availability posts; each reply entry carries one model of the day {dtime}
        get("getAllAvlVehcBasedOBooking_type/{type}/{dtime}", r -> {
            String kind = r.p("type").equalsIgnoreCase("make_avl") ? "available" : r.p("type");
            JsonArray out = new JsonArray();
            for (JsonObject o : where(st.posts, o -> b(o, "status")
                    && (r.p("type").equalsIgnoreCase(s(o, "booking_type")) || kind.equalsIgnoreCase(s(o, "kind"))))) {
                JsonElement models = o.get("standardRatesWIthModels");
                if (models == null || !models.isJsonArray()) {
                    out.add(o);
                    continue;
                }
                for (JsonElement m : models.getAsJsonArray()) {
                    if (!r.p("dtime").equalsIgnoreCase(s(m.getAsJsonObject(), "avl_date"))) continue;
                    JsonObject one = o.deepCopy();
                    one.add("standardRatesWIthModels", m);
                    out.add(one);
                }
            }
            return ok(out);
        });
        get("uodateStatus/{id}/{status}", r -> {
            JsonObject o = st.posts.get(r.p("id"));
            if (o == null || !id(r.user).equals(s(o, "user_id"))) return fail("Post not found");
            o.addProperty("status", Boolean.parseBoolean(r.p("status")));
            return ok(o);
        });
        post("NotificationSendtoUserWHichSHowVehc", r -> {
            String to = s(r.body(), "user_id");
            if (!st.users.containsKey(to)) return fail("User not found");
            JsonObject n = new JsonObject();
            n.addProperty("message", "showVehcNotificationToOwner");
            n.addProperty("title", s(r.user.getAsJsonObject("profile"), "name"));
            n.addProperty("content", s(r.body(), "From_City") + " - " + s(r.body(), "To_City") + " " + s(r.user, "mobile_number"));
            main.push(to, n);
            return ok(new JsonObject());
        });
        get("notificationSendQueryBased/{uid}/{query}", r -> {
            if (!st.users.containsKey(r.p("uid"))) return fail("User not found");
            JsonObject n = new JsonObject();
            n.addProperty("message", "call_notification");
            n.addProperty("title", s(r.user, "mobile_number"));
            n.addProperty("content", r.p("query"));
            main.push(r.p("uid"), n);
            return ok(new JsonObject());
        });
        post("updatetaxiMandiNoti", r -> {
            JsonObject u = st.users.get(s(r.body(), "userId"));
            if (u == null || !id(u).equals(id(r.user))) return fail("Not allowed");
            u.addProperty("taxi_mandi_notif", b(r.body(), "status"));
            return ok(publicUser(u));
        });
        // Web bookings fail for the same reason as the balance updates: no gateway payment is ever
        // recorded here.
        post("updateActionforWebBookingTaxiMandi", r -> fail("No paid transaction found"));

        // --- sell and buy ---
        post("sellnbuyVehicle", r -> {
            JsonObject o = r.body().deepCopy();
            // the app sends the number inside vehc_data (SaleTaxiModel)
            if (s(o, "vehicle_number").isEmpty() && o.has("vehc_data") && o.get("vehc_data").isJsonObject()) {
                o.addProperty("vehicle_number", s(o.getAsJsonObject("vehc_data"), "vehicle_number"));
            }
            String number = s(o, "vehicle_number");
            if (!where(st.sales, x -> number.equals(s(x, "vehicle_number"))).isEmpty()) return fail("Vehicle already listed");
            o.addProperty("_id", st.newId());
            o.addProperty("user_id", id(r.user));
            o.addProperty("created_at", Store.now());
            st.sales.put(s(o, "_id"), o);
            return ok(o);
        });
        get("getAvlVehcSellnBuy/{type}", r -> ok(toArray(where(st.sales, o -> r.p("type").equalsIgnoreCase(s(o, "type"))))));
        // the user's own listings ("for Already saved Data" in the sell screen's vehicle list)
        get("getAvlVehcSellnBuyQueryBased/{type}", r -> ok(toArray(where(st.sales, o -> r.p("type").equalsIgnoreCase(s(o, "type"))
                && id(r.user).equals(s(o, "user_id"))))));
        get("delBasedOnVehicleNumber/{owner}/{number}", r -> {
            List<JsonObject> l = where(st.sales, o -> r.p("number").equals(s(o, "vehicle_number")) && id(r.user).equals(s(o, "user_id")));
            for (JsonObject o : l) st.sales.remove(s(o, "_id"));
            return l.isEmpty() ? fail("Listing not found") : ok(toArray(l));
        });
        post("NotificationnsmsAlertForUserSellnBuy", r -> {
            String to = s(r.body(), "user_id");
            if (!st.users.containsKey(to)) return fail("User not found");
            JsonObject n = new JsonObject();
            n.addProperty("message", "call_notification");
            n.addProperty("title", s(r.body(), "vehicle_number"));
            n.addProperty("content", s(r.user, "mobile_number"));
            main.push(to, n);
            return ok(new JsonObject());
        });
        // BuyTaxiDetailFragment.TranscationStatusCheck: the buyer's paid (wallet-debited) fee for this listing, if any
        post("transcationstatusforBuynSell", r -> ok(toArray(where(st.transactions, t -> s(r.body(), "userid").equals(s(t, "user_id"))
                && !s(r.body(), "vehicleNumber").isEmpty() && s(t, "note").equals("sellnbuy " + s(r.body(), "vehicleNumber"))))));

        // --- disputes, support, help, calls, logs ---
        post("trip/adddispute", r -> {
            JsonObject b = r.body();
            JsonObject t = st.trips.get(s(b, "paya_id"));
            if (t == null) return fail("Trip not found");
            JsonObject dsp = b.deepCopy();
            dsp.addProperty("_id", st.newId());
            dsp.add("chat", new JsonArray());
            dsp.addProperty("created_at", Store.now());
            st.disputes.put(s(dsp, "_id"), dsp);
            t.addProperty("trip_status", "Dispute");
            t.addProperty("dispute_time", Store.now());
            return ok(dsp);
        });
        post("trips/Getdisputeidbypayaid", r -> {
            List<JsonObject> l = where(st.disputes, x -> s(r.body(), "paya_id").equals(s(x, "paya_id")));
            return l.isEmpty() ? fail("No dispute for this trip") : ok(toArray(l));
        });
        post("trip/adddisputechat", r -> {
            JsonObject x = st.disputes.get(s(r.body(), "dispute_id", "id", "_id"));
            if (x == null) return fail("Dispute not found");
            JsonObject m = r.body().deepCopy();
            m.addProperty("created_at", Store.now());
            arr(x, "chat").add(m);
            return ok(x);
        });
        post("trip/getdisputechat", r -> {
            JsonObject x = st.disputes.get(s(r.body(), "dispute_id", "id", "_id"));
            if (x == null) return fail("Dispute not found");
            // each message with its sender's name, as ChatListAdapter shows it (name: own, nameA: others)
            JsonArray out = new JsonArray();
            for (JsonElement e : arr(x, "chat")) {
                JsonObject m = e.getAsJsonObject().deepCopy();
                JsonObject sender = st.users.get(s(m, "sender_id"));
                JsonArray name = new JsonArray();
                name.add(sender == null ? "Paya Support" : s(sender.getAsJsonObject("profile"), "name"));
                m.add("name", name);
                m.add("nameA", name);
                out.add(m);
            }
            return ok(out);
        });
        post("user/addhelp", r -> ok(save(st.helps, r)));
        post("call/add", r -> ok(save(st.calls, r)));
        post("sendErrorLog", r -> ok(save(st.errorLogs, r)));

        // --- wallet and payments ---
        post("user/availablebank", r -> {
            JsonObject o = new JsonObject();
            o.add("data", st.config.get("gateways"));
            return ok(o);
        });
        for (String p : new String[]{"Razorpaycapture", "Razorpayadd", "Razorpaycapturecust", "Razorpaycapturecustsellnbuy",
                "Razorpaycapturesubscription", "generate_checksumPaytm", "verify_chpaytm", "generate_checksumbilldesk",
                "generate_checksumbilldeskcust", "paymate/BookPayment"}) {
            // No gateway is reached from these routes. Every capture or checksum request fails, so
            // these routes never take a payment or add to a wallet.
            post(p, r -> fail("Payment not captured: no payment gateway is connected"));
        }
        for (String p : new String[]{"BalenceUpdatesms", "user/updatetaction", "user/updatetactionbuynsell", "user/updatetactionsubscription"}) {
            // Balance updates after a gateway payment fail the same way, since no gateway payment
            // is ever recorded here.
            post(p, r -> fail("No paid transaction found"));
        }
        post("GetTransactionByOID", r -> ok(toArray(where(st.transactions, t -> id(r.user).equals(s(t, "user_id"))))));
        for (String[] p : new String[][]{{"DeductFromWallet", "wallet"}, {"DeductFromWalletforSubscription", "subscription"},
                {"DeductFromWalletforSellnBuy", "sellnbuy"}}) {
            post(p[0], r -> {
                double amount = d(r.body(), "Amount");
                if (amount <= 0) return fail("Invalid amount");
                if (d(r.user, "wallet_bal") < amount) return fail("Insufficient wallet balance");
                addWallet(r.user, -amount, p[1] + " " + s(r.body(), "vehicle_number", "PID"));
                r.user.addProperty("paid_" + p[1], d(r.user, "paid_" + p[1]) + amount);
                return ok(paid(r.user, "wallet"));
            });
        }
        post("taximandisubscription", r -> {
            JsonObject b = r.body();
            double amount = d(b, "amount");
            double paid = d(r.user, "paid_subscription");
            if (amount > 0 && paid < amount) return fail("Payment pending for this plan");
            if (amount > 0) r.user.addProperty("paid_subscription", paid - amount);
            JsonObject sub = b.deepCopy();
            long days = (long) d(b, "days"), expiry = System.currentTimeMillis() + days * 86_400_000L;
            sub.addProperty("user_id", id(r.user));
            sub.addProperty("expiry_ms", expiry);
            // the admin's subscriber list (SubscriberAdapter, AllSubscriberFragment) reads it in Convertor.DATETIMEFORMAT2
            sub.addProperty("expiry_date", new java.text.SimpleDateFormat("MM/d/yyyy, hh:mm:ss a", Locale.ENGLISH).format(expiry));
            sub.addProperty("created_at", Store.now());
            st.subscriptions.put(id(r.user), sub);
            return ok(sub);
        });
        get("taximandisubscriptionstatus", r -> {
            JsonArray a = new JsonArray();
            JsonObject sub = st.subscriptions.get(id(r.user));
            if (sub != null) {
                JsonObject o = sub.deepCopy();
                long left = (long) d(sub, "expiry_ms") - System.currentTimeMillis();
                o.addProperty("status", left <= 0 ? "expaired" : left < 7 * 86_400_000L ? "nearexpairy" : "active");
                a.add(o);
            }
            return ok(a);
        });
        get("allSubscriber", r -> ok(toArray(new ArrayList<>(st.subscriptions.values()))));
        on("POST", "api/export-statement", false, r -> {
            String owner = r.form.getOrDefault("owner_id", id(r.user));
            StringBuilder sb = new StringBuilder("Statement for " + owner + "\n");
            for (JsonObject t : where(st.transactions, t -> owner.equals(s(t, "user_id")))) {
                sb.append(s(t, "created_at")).append("  ").append(s(t, "action")).append("  ").append(s(t, "amount"))
                        .append("  ").append(s(t, "note")).append("  balance ").append(s(t, "closingBalence")).append('\n');
            }
            String name = "statements/" + owner + "-" + st.newId() + ".pdf";
            st.files.put(name, Pdf.of(sb.toString()));
            return ok(new JsonPrimitive(name));
        });
        on("POST", "api/trip-invoice", false, r -> {
            JsonObject t = st.trips.get(r.form.getOrDefault("paya_id", ""));
            if (t == null) return fail("Trip not found");
            StringBuilder sb = new StringBuilder("Invoice " + s(t, "paya_id") + "\n");
            for (String k : new String[]{"pickup_location", "drop_location", "trip_type", "vehicle_model", "actual_running_km", "bill_amount", "trip_status"}) {
                sb.append(k).append(": ").append(address(t, k)).append('\n');
            }
            String name = "invoices/" + s(t, "paya_id") + ".pdf";
            st.files.put("cdn-uploads/" + name, Pdf.of(sb.toString()));
            JsonObject o = new JsonObject();
            o.addProperty("url", name);
            return ok(o);
        });

        // --- videos ---
        on("GET", "video", true, r -> ok(toArray(st.videos)));
        post("video", r -> {
            // AddVideoListFragment.Data: the playlist videos the admin ticked become the shown list
            st.videos.clear();
            for (JsonElement e : arr(r.body(), "videoModels")) st.videos.add(e.getAsJsonObject());
            return ok(toArray(st.videos));
        });

        // --- bank / IFSC lookups (plain strings) ---
        on("GET", "push/banks", true, r -> banks(null, null, "bank"));
        on("POST", "push/states", true, r -> banks(r.form, new String[]{"bankname"}, "state"));
        on("POST", "push/getdistrict", true, r -> banks(r.form, new String[]{"bankname", "statename"}, "district"));
        on("POST", "push/getbranch", true, r -> banks(r.form, new String[]{"bankname", "statename", "districtname"}, "branch"));
        on("POST", "push/getifscdetails", true, r -> banks(r.form, new String[]{"bankname", "statename", "districtname", "branchname"}, "ifsc"));
        on("POST", "push/getddetailfromifsc", true, r -> {
            JsonArray out = new JsonArray();
            for (JsonElement e : st.banks) {
                if (s(e.getAsJsonObject(), "ifsc").equalsIgnoreCase(r.form.getOrDefault("ifsccode", ""))) out.add(e);
            }
            return out.toString();
        });

        // --- Google web APIs ---
        on("GET", "maps/api/geocode/json", true, maps::geocode);
        on("GET", "maps/api/directions/json", true, maps::directions);
        on("GET", "maps/api/distancematrix/json", true, maps::distanceMatrix);

        // --- the other outside hosts (settings PAYA_FUEL_URL, PAYA_NEWS_URL, PAYA_YOUTUBE_URL, PAYA_PARIVAHAN_URL) ---
        on("GET", "fuel/fetchCommodityPriceHistory.html", true, main.outside::fuel);
        on("GET", "news/v2/top-headlines", true, main.outside::news);
        on("GET", "youtube/v3/playlistItems", true, main.outside::playlist);
        on("GET", "rcdlstatus", true, main.outside::rcForm);
        on("POST", "rcdlstatus/vahan/rcDlHome.xhtml", true, main.outside::rcStatus);
    }

    // ------------------------------------------------------------------ handler bodies

    void sendOtp(String mobile) {
        String otp = st.digits(4);
        st.otps.put(mobile, otp);
        // No SMS leaves this process: the code is only printed to the console, where it must be
        // read to pass validateOTP.
        Main.console.println("SMS to +91" + mobile + ": " + otp + " is your OTP");
    }

    JsonObject session(JsonObject u, String token) {
        JsonObject data = new JsonObject();
        data.addProperty("token", token);
        JsonObject pu = publicUser(u);
        pu.remove("token");
        data.add("user", pu);
        return data;
    }

    List<JsonObject> drivers(String owner) {
        return where(st.users, u -> owner.equals(s(u, "owner_id")) && !owner.equals(id(u)));
    }

    JsonObject align(String userId, String vehicleId, JsonObject caller, boolean self) {
        JsonObject u = st.users.get(userId);
        JsonObject v = st.vehicles.get(vehicleId);
        if (u == null) return fail("User not found");
        if (!vehicleId.isEmpty() && v == null) return fail("Vehicle not found");
        String owner = ownerOf(caller);
        if (!id(u).equals(id(caller)) && !owner.equals(s(u, "owner_id"))) return fail("Not allowed");
        if (v != null) {
            if (!owner.equals(s(v, "owner_id"))) return fail("Not your vehicle");
            if (!"VERIFIED".equals(s(v, "active"))) return fail("Vehicle is not verified yet");
            for (JsonObject o : where(st.users, o -> vehicleId.equals(s(o, "vehicle_id")))) o.addProperty("vehicle_id", "");
        }
        u.addProperty("vehicle_id", vehicleId);
        if (self) u.addProperty("owner_id", v == null ? "" : id(u));
        return ok(publicUser(u));
    }

    JsonObject upload(Main.Req r) {
        if (r.parts.isEmpty()) return fail("No file uploaded");
        Main.Part p = r.parts.get(0);
        // profile photos lie under "profile/", by which the app tells an uploaded photo from a picked file
        String name = ("PROFILE".equals(r.form.get("source")) ? "profile/" : "") + st.newId() + "-" + p.filename.replaceAll("[^A-Za-z0-9._-]", "_");
        st.files.put("uploads/assets/" + name, p.data);
        JsonObject doc = new JsonObject();
        doc.addProperty("_id", st.newId());
        doc.addProperty("document_url", name);
        doc.addProperty("document_source", r.form.getOrDefault("source", ""));
        doc.addProperty("uploaded_by", id(r.user));
        doc.addProperty("size", p.data.length);
        doc.addProperty("created_at", Store.now());
        for (Map.Entry<String, String> e : r.form.entrySet()) if (!doc.has(e.getKey())) doc.addProperty(e.getKey(), e.getValue());
        st.documents.put(s(doc, "_id"), doc);
        return ok(doc);
    }

    List<JsonObject> ownVehicles(JsonObject user, java.util.function.Predicate<JsonObject> p) {
        String owner = ownerOf(user);
        return where(st.vehicles, v -> owner.equals(s(v, "owner_id")) && p.test(v));
    }

    /** Whether a driver is on the vehicle ("WD" lists: with driver). */
    boolean driven(JsonObject v) {
        return !where(st.users, u -> id(v).equals(s(u, "vehicle_id"))).isEmpty();
    }

    JsonArray withDrivers(List<JsonObject> list) {
        JsonArray out = new JsonArray();
        for (JsonObject v : list) {
            JsonObject c = v.deepCopy();
            JsonArray ds = new JsonArray();
            for (JsonObject u : where(st.users, u -> id(v).equals(s(u, "vehicle_id")))) ds.add(u);
            c.add("getUserD", ds);
            out.add(c);
        }
        return out;
    }

    JsonObject vehicleById(String vid) {
        JsonObject v = st.vehicles.get(vid);
        return v == null ? fail("Vehicle not found") : ok(withDrivers(java.util.Collections.singletonList(v)));
    }

    JsonObject pointToPoint(Main.Req r, boolean on) {
        JsonObject v = st.vehicles.get(s(r.body(), "_id"));
        if (v == null || !ownerOf(r.user).equals(s(v, "owner_id"))) return fail("Vehicle not found");
        if (on && r.body().has("point_to_point_rate")) v.add("point_to_point_rate", r.body().get("point_to_point_rate"));
        v.addProperty("point_to_point", on);
        return ok(v);
    }

    List<JsonObject> routes(String from, String to) {
        return where(st.routes, o -> from.equalsIgnoreCase(s(o, "From_City")) && to.equalsIgnoreCase(s(o, "To_City")));
    }

    boolean near(JsonObject v, double lat, double lng, double km) {
        JsonObject owner = st.users.get(s(v, "owner_id"));
        double vl = d(owner, "last_lat"), vg = d(owner, "last_long");
        if (vl == 0 && vg == 0) {
            JsonObject city = maps.city(s(v, "current_city", "base_city"));
            if (city == null) return false;
            vl = d(city, "lat");
            vg = d(city, "lng");
        }
        return Store.distanceKm(lat, lng, vl, vg) <= km;
    }

    /** Vehicles a customer may book for a GetVehicleCount query. */
    List<JsonObject> candidates(JsonObject q, String tripType) {
        JsonObject t = new JsonObject();
        t.addProperty("owner_id", s(q, "owner_id"));
        t.addProperty("trip_type", tripType);
        t.addProperty("vehicle_model", s(q, "model_name"));
        String city = s(q, "pickup_city");
        return where(st.vehicles, v -> fitting(t).contains(v)
                && (city.isEmpty() || city.equalsIgnoreCase(s(v, "current_city")) || city.equalsIgnoreCase(s(v, "base_city"))));
    }

    JsonArray countByModel(List<JsonObject> vs) {
        Map<String, Integer> counts = new java.util.TreeMap<>();
        for (JsonObject v : vs) counts.merge(s(v, "vehicle_type", "vehicle_model"), 1, Integer::sum); // the app lists counts per category (COMPANY_MODEL_CAT type)
        JsonArray out = new JsonArray();
        for (Map.Entry<String, Integer> e : counts.entrySet()) {
            JsonObject o = new JsonObject();
            o.addProperty("_id", e.getKey());
            o.addProperty("count", String.valueOf(e.getValue()));
            out.add(o);
        }
        return out;
    }

    /** Candidate vehicles with the trip distance and a fare from the vehicle's own per-km rate. */
    JsonArray priced(List<JsonObject> vs, JsonObject q) {
        JsonObject from = maps.place(s(q, "pickup_location"), s(q, "pickup_city"));
        JsonObject to = maps.place(s(q, "drop_location"), s(q, "drop_city"));
        double km = from == null || to == null ? 0 : Store.distanceKm(d(from, "lat"), d(from, "lng"), d(to, "lat"), d(to, "lng"));
        JsonArray out = withDrivers(vs);
        for (JsonElement e : out) {
            JsonObject v = e.getAsJsonObject();
            // the app's rate screen sends out_per_km as an object (OutstationModel) holding the rate
            double rate = v.has("out_per_km") && v.get("out_per_km").isJsonObject() ? d(v.getAsJsonObject("out_per_km"), "out_per_km") : d(v, "out_per_km");
            if (rate == 0) {
                JsonObject type = maps.type(s(v, "vehicle_model"));
                rate = type == null ? 0 : d(type, "rate_per_km");
            }
            v.addProperty("distance", String.format(Locale.ROOT, "%.1f km", km));
            v.addProperty("actualFare", Math.round(km * rate));
            v.addProperty("ETA", String.format(Locale.ROOT, "%d mins", Math.round(km / 40.0 * 60)));
        }
        return out;
    }

    JsonObject createTrip(Main.Req r, String status) {
        JsonObject b = r.body();
        if (s(b, "pickup_location").isEmpty()) return fail("Please select pickup location");
        // a lead taken as an enquiry is only kept (CreateLeadFragment.addTrip), not sent to providers
        if ("Enquiry".equals(s(b, "trip_status"))) status = "Enquiry";
        JsonObject t = b.deepCopy();
        for (String k : new String[]{"pickup_location", "drop_location"}) t.add(k, place(address(b, k)));
        String payaId;
        do {
            payaId = "PAYA" + st.digits(6);
        } while (st.trips.containsKey(payaId));
        t.addProperty("_id", st.newId());
        t.addProperty("paya_id", payaId);
        t.addProperty("owner_id", id(r.user));
        t.addProperty("userType", s(r.user, "type"));
        if (!s(b, "tripotp").matches("\\d{4}")) t.addProperty("tripotp", st.digits(4));
        t.addProperty("trip_status", status);
        t.add("accepted_by", new JsonArray());
        t.add("rejected_by", new JsonArray());
        // the booking screens send the distance as the directions write it ("181 km", "1,052 km"); the
        // end-trip screens and VehicleWithDriverDetailFragment read its whole km
        java.util.regex.Matcher km = java.util.regex.Pattern.compile("^\\s*(\\d+)").matcher(s(b, "distance_km").replace(",", ""));
        if (km.find()) t.addProperty("distance_km", Integer.parseInt(km.group(1)));
        if (d(t, "distance_km") <= 0 && d(t, "platitude") != 0 && d(t, "dlatitude") != 0) {
            t.addProperty("distance_km", Math.round(Store.distanceKm(d(t, "platitude"), d(t, "plongitude"), d(t, "dlatitude"), d(t, "dlongitude")) * 10) / 10.0);
        }
        t.addProperty("created_at", Store.now());
        t.addProperty("updated_at", Store.now());
        if ("Paya Cash".equals(s(b, "payment_source")) && d(b, "adv_amount_paid") > 0) {
            if (d(r.user, "wallet_bal") < d(b, "adv_amount_paid")) return fail("Paya cash is less than the fare, please reload");
            addWallet(r.user, -d(b, "adv_amount_paid"), "Trip " + payaId);
            t.addProperty("held_from_wallet", d(b, "adv_amount_paid"));
        }
        if (status.equals("ACCEPTED")) {
            // own vehicle for own customer
            JsonObject v = st.vehicles.get(s(b, "vehicle_id"));
            if (v == null || !ownerOf(r.user).equals(s(v, "owner_id"))) return fail("Please select your vehicle");
            t.addProperty("assign_to", s(v, "owner_id"));
            t.addProperty("vech_owner_id", s(v, "owner_id"));
            List<String> crew = new ArrayList<>(crew(v));
            t.addProperty("driver_id", crew.get(crew.size() - 1));
            arr(t, "accepted_by").add(s(v, "owner_id"));
        }
        st.trips.put(payaId, t);
        if (status.equals("Booking In Progress")) dispatch(t);
        return ok(t);
    }

    /** Sends the trip to every provider whose online vehicle fits it (or to the chosen vehicle's crew). */
    void dispatch(JsonObject t) {
        List<JsonObject> vs = fitting(t);
        JsonObject chosen = st.vehicles.get(s(t, "vehicle_id"));
        if (chosen != null && vs.contains(chosen)) vs = java.util.Collections.singletonList(chosen);
        JsonArray sent = arr(t, "sent_to");
        for (JsonObject v : vs) {
            for (String uid : crew(v)) {
                if (!sent.contains(new JsonPrimitive(uid))) sent.add(uid);
                tell(uid, createMessage(s(t, "trip_type")), t);
            }
        }
    }

    JsonObject acceptOrReject(Main.Req r) {
        JsonObject b = r.body(), t = trip(r);
        if (t == null) return fail("Trip not found");
        String caller = id(r.user);
        if (!arr(t, "sent_to").contains(new JsonPrimitive(caller))) return fail("This trip was not offered to you");
        boolean accept = b(b, "isaccept");
        if (!accept) {
            if (!arr(t, "rejected_by").contains(new JsonPrimitive(caller))) arr(t, "rejected_by").add(caller);
            boolean all = true;
            for (JsonElement e : arr(t, "sent_to")) all &= arr(t, "rejected_by").contains(e);
            if (all && "Booking In Progress".equals(s(t, "trip_status"))) notAccepted(t);
            return ok(t);
        }
        if (!"Booking In Progress".equals(s(t, "trip_status"))) return fail("Trip is already " + s(t, "trip_status"));
        String owner = ownerOf(r.user);
        JsonObject v = st.vehicles.get(s(b, "vehicle_id"));
        if (v == null || !owner.equals(s(v, "owner_id"))) {
            v = null;
            for (JsonObject f : fitting(t)) {
                if (owner.equals(s(f, "owner_id")) && (v == null || id(f).equals(s(r.user, "vehicle_id")))) v = f;
            }
        }
        if (v == null) return fail("None of your vehicles fits this trip");
        String driver = s(b, "driver_id");
        if (!crew(v).contains(driver)) {
            List<String> crew = new ArrayList<>(crew(v));
            driver = crew.contains(caller) && !caller.equals(owner) ? caller : crew.get(crew.size() - 1);
        }
        t.addProperty("assign_to", owner);
        t.addProperty("vech_owner_id", owner);
        t.addProperty("vehicle_id", id(v));
        t.addProperty("driver_id", driver);
        t.addProperty("trip_status", "ACCEPTED");
        t.addProperty("updated_at", Store.now());
        arr(t, "accepted_by").add(owner);
        answered(t);
        for (JsonElement e : arr(t, "sent_to")) {
            if (!e.getAsString().equals(caller)) tell(e.getAsString(), "tripremovefrom", t);
        }
        return ok(t);
    }

    void notAccepted(JsonObject t) {
        t.addProperty("trip_status", "NOT_ACCEPTED");
        t.addProperty("updated_at", Store.now());
        refund(t, 0);
        answered(t);
    }

    /**
     * Tells the booker how the providers answered his trip; the booker of an offered trip (source "all" or
     * "group", the trip-detail screens) is also sent "ans" + the kind's create message, on which his app
     * lists the partners who accepted (offerTripAccrej → NotificationSendToTourOp…).
     */
    void answered(JsonObject t) {
        tell(s(t, "owner_id"), responseMessage(s(t, "trip_type")), t);
        if (s(t, "source").matches("all|group")) tell(s(t, "owner_id"), "ans" + createMessage(s(t, "trip_type")), t);
    }

    void refund(JsonObject t, double cutPercent) {
        double held = d(t, "held_from_wallet");
        JsonObject booker = st.users.get(s(t, "owner_id"));
        if (held > 0 && booker != null) {
            addWallet(booker, held * (100 - cutPercent) / 100, "Refund " + s(t, "paya_id"));
            t.addProperty("held_from_wallet", 0);
        }
    }

    /** The provider a trip was shared with takes it, on the shared vehicle unless he names another; the sharer and the booker are told. */
    void takeShare(JsonObject t, String vehicleId, String driverId) {
        String previous = s(t, "assign_to");
        t.addProperty("assign_to", s(t, "share_to"));
        t.addProperty("vech_owner_id", s(t, "share_to"));
        t.addProperty("vehicle_id", vehicleId.isEmpty() ? s(t, "share_vehicle_id") : vehicleId);
        if (!driverId.isEmpty()) t.addProperty("driver_id", driverId);
        t.addProperty("share_to", "");
        tell(previous, "shareaccept", t);
        tell(s(t, "owner_id"), responseMessage(s(t, "trip_type")), t);
    }

    JsonObject endTrip(Main.Req r) {
        JsonObject t = trip(r), b = r.body();
        if (t == null) return fail("Trip not found");
        if (!involved(r.user, t)) return fail("Not your trip");
        if (!"Running".equals(s(t, "trip_status"))) return fail("Trip is not running");
        // a point-to-point trip has no opening km: the app ends it on its own fare and the km it measured
        boolean p2p = "point_to_point".equals(s(t, "source"));
        if (!p2p && !s(b, "closing_km").matches("\\d+(\\.\\d+)?")) return fail("Please enter closing km");
        double start = d(t, "starting_km"), close = d(b, "closing_km");
        if (!p2p && close <= start) return fail("Closing km must be more than opening km");
        JsonObject c = b.deepCopy();
        c.remove("owner_id");
        merge(t, c);
        t.addProperty("actual_running_km", p2p ? (int) d(b, "distance_km") : (int) Math.round(close - start));
        if (!p2p && !t.has("base_rate")) bill(t);
        t.addProperty("trip_status", "Rating Pending");
        t.addProperty("updated_at", Store.now());
        JsonObject driver = st.users.get(s(t, "driver_id"));
        if (driver != null) driver.addProperty("runningtrip_id", "");
        tell(s(t, "owner_id"), "tripend", t);
        return ok(t);
    }

    /** The fare of an ended trip whose app sent none: the agreed rate, extra km at the model's rate, GST and the Paya fee. */
    void bill(JsonObject t) {
        double base = d(t, "package_rate"), extraKm = Math.max(0, d(t, "actual_running_km") - d(t, "distance_km"));
        JsonObject type = maps.type(s(t, "vehicle_model"));
        double extra = Math.round(extraKm * (type == null ? 0 : d(type, "rate_per_km")));
        double gstPer = 0, fee = 0;
        for (JsonElement e : st.config.getAsJsonArray("taxes")) {
            String label = s(e.getAsJsonObject(), "label");
            if (label.matches("CGST|SGST")) gstPer += d(e.getAsJsonObject(), "value");
            if (label.equals("Paya Conveyance Fee")) fee = d(e.getAsJsonObject(), "value");
        }
        double gst = Math.round((base + extra) * gstPer) / 100.0;
        t.addProperty("base_rate", base);
        t.addProperty("fare_rem_km", extra);
        t.addProperty("trip_fare", base + extra);
        t.addProperty("total_gst", gst);
        t.addProperty("paya_conv_fees", fee);
        t.addProperty("bill_amount", base + extra + gst + fee);
    }

    JsonObject rate(Main.Req r) {
        JsonObject t = trip(r), b = r.body();
        if (t == null) return fail("Trip not found");
        if (!involved(r.user, t)) return fail("Not your trip");
        if (!s(t, "trip_status").matches("Rating Pending|Completed")) return fail("Trip is not completed");
        for (String k : new String[]{"rating_driver", "rating_vehicle", "compliments", "comments", "ratingforprovider"}) {
            if (b.has(k)) t.add(k, b.get(k));
        }
        t.addProperty("trip_status", "Completed");
        t.addProperty("updated_at", Store.now());
        average(st.users.get(s(t, "driver_id")), "rating_driver");
        average(st.vehicles.get(s(t, "vehicle_id")), "rating_vehicle");
        return ok(t);
    }

    void average(JsonObject target, String field) {
        if (target == null) return;
        String key = target.has("vehicle_number") ? "vehicle_id" : "driver_id";
        double sum = 0;
        int n = 0;
        for (JsonObject t : where(st.trips, t -> id(target).equals(s(t, key)) && d(t, field) > 0)) {
            sum += d(t, field);
            n++;
        }
        if (n > 0) target.addProperty("rating", Math.round(sum / n * 10) / 10.0);
    }

    JsonObject cancel(Main.Req r) {
        JsonObject t = trip(r), b = r.body();
        if (t == null) return fail("Trip not found");
        if (!involved(r.user, t)) return fail("Not your trip");
        if (s(b, "cancel_reason").isEmpty()) return fail("Please select a reason");
        if (!s(t, "trip_status").matches("Booking In Progress|Scheduled|ACCEPTED|Accepted")) return fail("Trip can not be cancelled: " + s(t, "trip_status"));
        t.addProperty("cancel_reason", s(b, "cancel_reason"));
        t.addProperty("cancelled_by", id(r.user));
        t.addProperty("cancel_time", Store.now());
        t.addProperty("trip_status", "Cancelled");
        t.addProperty("updated_at", Store.now());
        refund(t, id(r.user).equals(s(t, "owner_id")) ? Math.max(0, d(b, "cut_perc")) : 0);
        Set<String> others = new TreeSet<>();
        for (String k : new String[]{"owner_id", "assign_to", "driver_id"}) others.add(s(t, k));
        for (JsonElement e : arr(t, "sent_to")) others.add(e.getAsString());
        others.remove(id(r.user));
        others.remove("");
        for (String uid : others) tell(uid, "tripcancle", t);
        return ok(t);
    }

    List<JsonObject> myTrips(JsonObject user, String kind, boolean upcoming) {
        String uid = id(user);
        return where(st.trips, t -> {
            boolean mine = "OFFER".equalsIgnoreCase(kind) ? uid.equals(s(t, "owner_id"))
                    : uid.equals(s(t, "assign_to")) || uid.equals(s(t, "driver_id"));
            return mine && s(t, "trip_status").matches(UPCOMING) == upcoming;
        });
    }

    JsonObject savePost(Main.Req r, String kind) {
        JsonObject o = r.body().deepCopy();
        o.addProperty("_id", st.newId());
        o.addProperty("user_id", id(r.user));
        o.addProperty("kind", kind);
        o.addProperty("status", true);
        o.addProperty("created_at", Store.now());
        st.posts.put(s(o, "_id"), o);
        String msg = kind.equals("available") ? "showAvailableVehc" : "showVehcNotificationToOwner";
        for (JsonObject u : where(st.users, u -> !id(u).equals(id(r.user)) && "OPER_TAXIOWN".equals(s(u, "type")) && !"false".equals(s(u, "taxi_mandi_notif")))) {
            JsonObject n = new JsonObject();
            n.addProperty("message", msg);
            n.add("notidata", o);
            main.push(id(u), n);
        }
        return o;
    }

    List<JsonObject> posts(String from, String to, java.util.function.Predicate<JsonObject> p) {
        return where(st.posts, o -> from.equalsIgnoreCase(s(o, "From_City")) && to.equalsIgnoreCase(s(o, "To_City")) && p.test(o));
    }

    JsonObject save(Map<String, JsonObject> into, Main.Req r) {
        JsonObject o = r.body().deepCopy();
        o.addProperty("_id", st.newId());
        o.addProperty("user_id", id(r.user));
        o.addProperty("created_at", Store.now());
        into.put(s(o, "_id"), o);
        return o;
    }

    /** /push lookups: distinct values of `field` among bank rows matching the form filters, as {"data":[...]}. */
    String banks(Map<String, String> form, String[] keys, String field) {
        String[] cols = {"bank", "state", "district", "branch"};
        Set<String> vals = new TreeSet<>();
        JsonArray rows = new JsonArray();
        for (JsonElement e : st.banks) {
            JsonObject row = e.getAsJsonObject();
            boolean match = true;
            for (int i = 0; keys != null && i < keys.length; i++) match &= s(row, cols[i]).equalsIgnoreCase(form.getOrDefault(keys[i], ""));
            if (!match) continue;
            if (field.equals("bank")) vals.add(s(row, "bank"));
            else if (vals.add(s(row, field))) {
                JsonObject o = new JsonObject();
                o.addProperty(field, s(row, field));
                rows.add(o);
            }
        }
        // The bank list comes as {"data": [names]}; the other levels as a bare array, which the
        // screens wrap in {"data": ...} themselves.
        if (!field.equals("bank")) return rows.toString();
        JsonArray a = new JsonArray();
        for (String v : vals) a.add(v);
        JsonObject o = new JsonObject();
        o.add("data", a);
        return o.toString();
    }
}
