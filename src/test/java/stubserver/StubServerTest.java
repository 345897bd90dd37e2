package stubserver;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.PrintStream;
import java.net.HttpURLConnection;
import java.net.ServerSocket;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import io.socket.client.IO;
import io.socket.client.Socket;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

/** Drives the backend stand-in the way the app's handlers do: OTP login, vehicles, a trip pushed over socket.io. */
public class StubServerTest {
    private Main server;
    private final ByteArrayOutputStream sms = new ByteArrayOutputStream();
    private Socket socket;

    @Before
    public void setUp() throws Exception {
        Main.console = new PrintStream(sms, true, "UTF-8");
        server = Main.start(freePort(), freePort(), "stubs/server/data", "stubs/resources/places.json");
    }

    @After
    public void tearDown() {
        if (socket != null) socket.close();
        server.stop();
        Main.console = System.out;
    }

    private static int freePort() throws Exception {
        try (ServerSocket s = new ServerSocket(0)) {
            return s.getLocalPort();
        }
    }

    private JsonObject post(String path, String token, String json) throws Exception {
        HttpURLConnection c = (HttpURLConnection) new URL("http://127.0.0.1:" + server.httpPort + "/" + path).openConnection();
        c.setRequestMethod("POST");
        c.setDoOutput(true);
        c.setRequestProperty("Content-Type", "application/json; charset=UTF-8");
        if (token != null) c.setRequestProperty("Authorization", token);
        try (OutputStream os = c.getOutputStream()) {
            os.write(json.getBytes(StandardCharsets.UTF_8));
        }
        try (InputStream in = c.getInputStream()) {
            return JsonParser.parseString(new String(Main.readAll(in), StandardCharsets.UTF_8)).getAsJsonObject();
        }
    }

    /** Logs in with the OTP the server "texted", returns data {token, user}. */
    private JsonObject login(String mobile) throws Exception {
        assertEquals(1, post("login", null, "{\"mobile_number\":\"" + mobile + "\",\"device_id\":\"dev-" + mobile + "\"}").get("result").getAsInt());
        Matcher m = Pattern.compile("\\+91" + mobile + ": (\\d{4}) ").matcher(sms.toString("UTF-8"));
        assertTrue("OTP printed", m.find());
        String otp = m.group(1);
        String wrong = otp.equals("0000") ? "1111" : "0000";
        JsonObject bad = post("validateOTP", null, "{\"mobile_number\":\"" + mobile + "\",\"otp\":\"" + wrong + "\"}");
        assertEquals(0, bad.get("result").getAsInt());
        JsonObject ok = post("validateOTP", null, "{\"mobile_number\":\"" + mobile + "\",\"otp\":\"" + otp + "\"}");
        assertEquals(1, ok.get("result").getAsInt());
        JsonObject data = ok.getAsJsonObject("data");
        assertEquals("", data.getAsJsonObject("user").get("owner_id").getAsString());
        return data;
    }

    @Test
    public void loginVehicleAndTripReachOnlineOwnerOverSocket() throws Exception {
        JsonObject owner = login("9000000001");
        String ownerToken = owner.get("token").getAsString();
        String ownerId = owner.getAsJsonObject("user").get("_id").getAsString();
        assertEquals(0, post("Vehicles/listWD", "not-a-token", "{}").get("result").getAsInt());
        post("drivers/add", ownerToken, "{\"_id\":\"" + ownerId + "\",\"type\":\"OPER_TAXIOWN\",\"profile\":{\"name\":\"Ravi\",\"city\":\"Mumbai\"}}");

        JsonObject added = post("vehicles/add", ownerToken, "{\"vehicle_number\":\"MH01AB1234\",\"vehicle_model\":\"Swift Dzire\","
                + "\"vehicle_type\":\"Sedan\",\"current_city\":\"Mumbai\",\"base_city\":\"Mumbai\"}");
        assertEquals(1, added.get("result").getAsInt());
        String vehicleId = added.getAsJsonObject("data").get("_id").getAsString();
        JsonObject list = post("Vehicles/listWD", ownerToken, "{}");
        assertEquals(vehicleId, list.getAsJsonArray("data").get(0).getAsJsonObject().get("_id").getAsString());
        assertEquals("MH01AB1234", list.getAsJsonArray("data").get(0).getAsJsonObject().get("vehicle_number").getAsString());

        // the owner switches the vehicle on for one-way trips and opens the socket as SocketService does
        assertEquals(1, post("vehicles/add", ownerToken, "{\"_id\":\"" + vehicleId + "\",\"oneWay\":true}").get("result").getAsInt());
        LinkedBlockingQueue<String> pushes = new LinkedBlockingQueue<>();
        socket = IO.socket("http://127.0.0.1:" + server.socketPort);
        socket.on("event_booking", args -> pushes.add(args[0].toString()));
        socket.on(Socket.EVENT_CONNECT, args -> socket.emit("login", ownerId, socket.id()));
        socket.connect();
        for (int i = 0; i < 100 && !server.online(ownerId); i++) Thread.sleep(50);
        assertTrue("owner socket logged in", server.online(ownerId));

        JsonObject customer = login("9000000002");
        String customerToken = customer.get("token").getAsString();
        post("drivers/add", customerToken, "{\"_id\":\"" + customer.getAsJsonObject("user").get("_id").getAsString()
                + "\",\"type\":\"CUSTOMER\",\"profile\":{\"name\":\"Asha\",\"city\":\"Mumbai\"}}");
        JsonObject trip = post("trip/add", customerToken, "{\"trip_type\":\"ONE_WAY_TRIP\",\"vehicle_model\":\"Swift Dzire\","
                + "\"pickup_location\":\"Mumbai\",\"drop_location\":\"Pune\",\"platitude\":19.076,\"plongitude\":72.8777,"
                + "\"dlatitude\":18.5204,\"dlongitude\":73.8567,\"payment_source\":\"Cash\"}");
        assertEquals(1, trip.get("result").getAsInt());
        String payaId = trip.getAsJsonObject("data").get("paya_id").getAsString();

        String push = pushes.poll(10, TimeUnit.SECONDS);
        assertNotNull("trip pushed to the owner", push);
        JSONObject data = new JSONObject(push).getJSONObject("data");
        assertEquals("tripcreate", data.getString("message"));
        assertEquals(payaId, data.getString("payaid"));
        JsonObject detail = post("trip/list/" + payaId, ownerToken, "{}").getAsJsonObject("data");
        assertEquals("Booking In Progress", detail.getAsJsonArray("tripList").get(0).getAsJsonObject().get("trip_status").getAsString());
    }
}
