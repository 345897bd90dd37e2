// Stand-in for the outside hosts that the app names and its jobs need, answered on this server's
// paths (the app's settings PAYA_FUEL_URL, PAYA_NEWS_URL, PAYA_YOUTUBE_URL, PAYA_PARIVAHAN_URL point
// there): fuel prices (fuel/), news headlines (news/), the video playlist (youtube/), and the
// registration (RC) status lookup (rcdlstatus/), which answers from the vehicles in the store.
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.io.IOException;
import java.nio.file.Path;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import static stubserver.Store.s;

class Outside {
    final Store st;
    final JsonObject fuel;                       // city -> {petrol|diesel -> {"yyyy MM dd": price}}
    final JsonArray news;                        // articles, each with its country
    final List<JsonObject> playlist = new ArrayList<>(); // the channel's videos: the data file's list
    final Map<String, String> viewStates = new HashMap<>(); // portal session id -> its form token

    Outside(Store st, Path dataDir) throws IOException {
        this.st = st;
        fuel = Store.read(dataDir.resolve("fuel.json")).getAsJsonObject();
        news = Store.read(dataDir.resolve("news.json")).getAsJsonArray();
        for (JsonObject v : st.videos) playlist.add(v.deepCopy());
    }

    /** fetchCommodityPriceHistory.html?daysCount=N&landingPageNamespace=fuel/petrol-price-CITY: the city's last N days. */
    Object fuel(Main.Req r) {
        Matcher m = Pattern.compile("fuel/(petrol|diesel)-price-(.+)").matcher(r.query.getOrDefault("landingPageNamespace", ""));
        if (!m.matches()) return Api.fail("Unknown commodity");
        JsonObject city = fuel.has(m.group(2)) ? fuel.getAsJsonObject(m.group(2)) : new JsonObject();
        JsonObject prices = city.has(m.group(1)) ? city.getAsJsonObject(m.group(1)) : new JsonObject();
        List<String> days = new ArrayList<>(prices.keySet());
        Collections.sort(days);
        int n = Integer.parseInt(r.query.getOrDefault("daysCount", "7"));
        JsonObject out = new JsonObject();
        for (String day : days.subList(Math.max(0, days.size() - n), days.size())) out.add(day, prices.get(day));
        JsonObject o = new JsonObject();
        o.add(m.group(1).equals("petrol") ? "Petrol" : "Diesel", out);
        return o;
    }

    /** v2/top-headlines?country=XX[&pageSize=N]: the country's articles, newest first. */
    Object news(Main.Req r) {
        // Any country, or none, is accepted here, and no API key is checked. The real
        // top-headlines service answers with status "error" when the key is missing, or when none
        // of country, category, sources or q is given.
        String country = r.query.getOrDefault("country", "");
        List<JsonObject> list = new ArrayList<>();
        for (JsonElement e : news) {
            if (country.equalsIgnoreCase(s(e.getAsJsonObject(), "country"))) list.add(e.getAsJsonObject());
        }
        list.sort((a, b) -> s(b, "publishedAt").compareTo(s(a, "publishedAt")));
        // pageSize has no upper bound here and page is ignored, so only the first page ever comes
        // back. The real top-headlines service caps pageSize at 100 and reaches later results
        // through page.
        int n = Integer.parseInt(r.query.getOrDefault("pageSize", "20"));
        JsonArray articles = new JsonArray();
        for (JsonObject a : list.subList(0, Math.min(n, list.size()))) articles.add(a);
        JsonObject o = new JsonObject();
        o.addProperty("status", "ok");
        o.addProperty("totalResults", list.size());
        o.add("articles", articles);
        return o;
    }

    /** v3/playlistItems?maxResults=N: the channel's videos as playlist items. */
    Object playlist(Main.Req r) {
        // maxResults is not limited here, while the real YouTube playlistItems call accepts only 0
        // to 50. part, playlistId, pageToken and the key are all ignored, so the same first page
        // returns whatever playlist is asked for, with no nextPageToken.
        int n = Integer.parseInt(r.query.getOrDefault("maxResults", "5"));
        JsonArray items = new JsonArray();
        for (JsonObject v : playlist.subList(0, Math.min(n, playlist.size()))) {
            JsonObject medium = new JsonObject();
            medium.addProperty("url", s(v, "url"));
            JsonObject thumbs = new JsonObject();
            thumbs.add("medium", medium);
            JsonObject resource = new JsonObject();
            resource.addProperty("kind", "youtube#video");
            resource.addProperty("videoId", s(v, "videoId"));
            JsonObject snippet = new JsonObject();
            snippet.addProperty("title", s(v, "title"));
            snippet.add("thumbnails", thumbs);
            snippet.add("resourceId", resource);
            JsonObject item = new JsonObject();
            item.addProperty("kind", "youtube#playlistItem");
            item.add("snippet", snippet);
            items.add(item);
        }
        JsonObject page = new JsonObject();
        page.addProperty("totalResults", playlist.size());
        page.addProperty("resultsPerPage", n);
        JsonObject o = new JsonObject();
        o.addProperty("kind", "youtube#playlistItemListResponse");
        o.add("pageInfo", page);
        o.add("items", items);
        return o;
    }

    /** rcdlstatus/?pur_cd=102: the form page, with a new session cookie, its form token and the submit button. */
    Object rcForm(Main.Req r) {
        String session = st.newId(), token = st.newId();
        viewStates.put(session, token);
        Main.Page p = page("text/html; charset=utf-8", "<html><body><form id=\"form_rcdl\" method=\"post\">"
                + "<input type=\"text\" name=\"form_rcdl:tf_reg_no1\"/><input type=\"text\" name=\"form_rcdl:tf_reg_no2\"/>"
                + "<button id=\"form_rcdl:j_idt" + (30 + st.random.nextInt(20)) + "\" type=\"submit\">Check Status</button>"
                + "<input type=\"hidden\" name=\"javax.faces.ViewState\" value=\"" + token + "\"/></form></body></html>");
        p.headers.put("Set-Cookie", Collections.singletonList("JSESSIONID=" + session + "; Path=/rcdlstatus"));
        return p;
    }

    /** rcdlstatus/vahan/rcDlHome.xhtml: the registration's details as a partial page, from the vehicle the store knows. */
    Object rcStatus(Main.Req r) {
        Matcher c = Pattern.compile("JSESSIONID=([0-9a-f]+)").matcher(String.valueOf(r.cookie));
        String token = c.find() ? viewStates.get(c.group(1)) : null;
        if (token == null || !token.equals(r.form.get("javax.faces.ViewState"))) {
            return page("text/xml; charset=utf-8", "<partial-response><error><error-message>View expired</error-message></error></partial-response>");
        }
        String number = (r.form.getOrDefault("form_rcdl:tf_reg_no1", "") + r.form.getOrDefault("form_rcdl:tf_reg_no2", ""))
                .replace(" ", "").toUpperCase(Locale.ROOT);
        JsonObject v = null;
        for (JsonObject o : st.vehicles.values()) if (number.equals(s(o, "vehicle_number"))) v = o;
        String panel;
        if (v == null) {
            panel = "<div class=\"ui-messages-error\">Registration No. does not exist!!! Please check the number.</div>";
        } else {
            String id = s(v, "_id");
            panel = "<div class=\"font-bold top-space bottom-space text-capitalize\">Registering Authority: " + number.substring(0, 4) + "</div>"
                    + "<table>"
                    + row("Registration No:", number, "Registration Date:", "01-Jan-" + (s(v, "model_year").isEmpty() ? s(v, "created_at").substring(0, 4) : s(v, "model_year")))
                    + row("Chassis No:", "XXXXXXXX" + id.substring(id.length() - 5).toUpperCase(Locale.ROOT), "Engine No:", "XXXXXX" + id.substring(id.length() - 10, id.length() - 5).toUpperCase(Locale.ROOT))
                    + row("Owner Name:", s(v, "vownername"), "", "")
                    + row("Vehicle Class:", s(v, "vehicle_type"), "Fuel Type:", s(v, "fueltype"))
                    + row("Maker / Model:", s(v, "vehicle_type").toUpperCase(Locale.ROOT) + "/" + s(v, "vehicle_model"), "", "")
                    + row("Fitness Upto:", portalDate(s(v, "fitnessupto")), "Insurance Upto:", portalDate(s(v, "insurance_expiry")))
                    + "</table>";
        }
        return page("text/xml; charset=utf-8", "<?xml version='1.0' encoding='UTF-8'?><partial-response><changes>"
                + "<update id=\"form_rcdl:rcdl_pnl\"><![CDATA[" + panel + "]]></update></changes></partial-response>");
    }

    static String row(String k1, String v1, String k2, String v2) {
        return "<tr><td>" + k1 + "</td><td>" + v1 + "</td><td>" + k2 + "</td><td>" + v2 + "</td></tr>";
    }

    /** yyyy-MM-dd as the portal shows it (dd-MMM-yyyy); empty stays empty. */
    static String portalDate(String isoDay) {
        try {
            return new SimpleDateFormat("dd-MMM-yyyy", Locale.ENGLISH).format(new SimpleDateFormat("yyyy-MM-dd").parse(isoDay));
        } catch (Exception e) {
            return "";
        }
    }

    static Main.Page page(String type, String body) {
        Main.Page p = new Main.Page();
        p.type = type;
        p.body = body;
        return p;
    }
}
