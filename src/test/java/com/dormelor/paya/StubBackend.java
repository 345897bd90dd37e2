package com.dormelor.paya;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import org.robolectric.RuntimeEnvironment;

import com.dormelor.paya.main.PayaApplication;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.util.function.BooleanSupplier;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import stubserver.Main;

/**
 * Test helper: the stand-in server (stubs/server) on the ports that the settings name (PAYA_STUB_PORT,
 * PAYA_STUB_SOCKET_PORT; the app's URLs point there), started once per JVM, and a wait that runs the
 * main looper while the app's network replies come in.
 */
public final class StubBackend {
    private static Main server;
    private static Object application;
    private static final ByteArrayOutputStream console = new ByteArrayOutputStream();

    private StubBackend() {
    }

    public static synchronized Main start() throws Exception {
        androidCallbacks();
        if (RuntimeEnvironment.getApplication() != application) {
            // a new test: Robolectric made a new Application
            application = RuntimeEnvironment.getApplication();
            freshProcess();
        }
        if (server == null) {
            Main.console = new PrintStream(console, true, "UTF-8");
            int port = Integer.parseInt(System.getenv("PAYA_STUB_PORT"));
            int socketPort = Integer.parseInt(System.getenv("PAYA_STUB_SOCKET_PORT"));
            if (listening(port)) {
                throw new IllegalStateException("port " + port + " is taken: another build's server? set -Dpaya.stub.port");
            }
            server = Main.start(port, socketPort, "stubs/server/data", "stubs/resources/places.json");
        }
        return server;
    }

    /**
     * Retrofit 2.9 picks its platform from java.vm.name ("Dalvik" on a device); on the JVM it hands
     * replies to the callbacks on OkHttp's threads instead of the main thread, where the app's
     * callbacks show toasts and dialogs. The platform is chosen once, when retrofit2.Platform is
     * first loaded in the sandbox, so that is done here with the device's value, which is put back
     * at once (OkHttp must still see the JVM).
     */
    public static void androidCallbacks() {
        String vm = System.getProperty("java.vm.name");
        System.setProperty("java.vm.name", "Dalvik");
        try {
            Class.forName("retrofit2.Platform", true, StubBackend.class.getClassLoader());
        } catch (ClassNotFoundException e) {
            throw new IllegalStateException(e);
        } finally {
            System.setProperty("java.vm.name", vm);
        }
    }

    /**
     * The app's process-wide flags and progress dialog as a fresh process has them: Robolectric gives
     * each test a new Application, but PayaApplication's statics live on from the tests before.
     */
    public static void freshProcess() {
        PayaApplication.isbg = true;
        PayaApplication.isbg_new = true;
        PayaApplication.isNotify = false;
        PayaApplication.isComplete = false;
        PayaApplication.isCancel = false;
        PayaApplication.isLowBalance = false;
        PayaApplication.isDelayStart = false;
        PayaApplication.isShareAcceptCancel = false;
        PayaApplication.isShareAcceptCancelFriend = false;
        PayaApplication.isVehicleStatusChange = false;
        PayaApplication.Dashboard = true;
        PayaApplication.isActivityAlreadyOpen = false;
        PayaApplication.activityPauseFromNotification = false;
        PayaApplication.isVehc0rDriverUnVerifidorVeri = false;
        PayaApplication.offersnPromotions = false;
        PayaApplication.isSingleNotification = false;
        com.dormelor.paya.fragments.trip.tripdetail.CancelTripAdapter.resaon_value = "";
        com.dormelor.paya.fragments.account.AccountDetailFragment.editText = null;
        com.dormelor.paya.fragments.driver.DriverDocumentsFragment.doc_update_count = 0;
        try {
            // the progress dialog, built once on the screen of a test before
            java.lang.reflect.Field dialog = PayaApplication.class.getDeclaredField("progressdialog");
            dialog.setAccessible(true);
            dialog.set(null, null);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    /**
     * The end of the app's process, called after each test: Robolectric keeps the activities of a
     * test alive, so their Timers went on posting to the main looper, where the next test's set-up
     * ran them against the old screens. The Timers are cancelled as Timer.cancel() does, and the
     * replies of calls already sent are awaited, so that nothing reaches the next test.
     */
    public static void endProcess() throws Exception {
        for (Thread thread : Thread.getAllStackTraces().keySet()) {
            // the app's `new Timer()`s are "Timer-N"; the stand-in server's HTTP idle timer is not the app's
            if (thread.getClass().getName().equals("java.util.TimerThread") && thread.getName().startsWith("Timer-")) {
                java.lang.reflect.Field field = thread.getClass().getDeclaredField("queue");
                field.setAccessible(true);
                Object queue = field.get(thread);
                java.lang.reflect.Field open = thread.getClass().getDeclaredField("newTasksMayBeScheduled");
                open.setAccessible(true);
                java.lang.reflect.Method clear = queue.getClass().getDeclaredMethod("clear");
                clear.setAccessible(true);
                synchronized (queue) {
                    open.setBoolean(thread, false);
                    clear.invoke(queue);
                    queue.notify();
                }
                thread.join(2_000);
            }
        }
        long end = System.currentTimeMillis() + 10_000;
        while (System.currentTimeMillis() < end && calling()) {
            Thread.sleep(20);
        }
    }

    /** Whether a call of the app to the stand-in server awaits its reply. */
    private static boolean calling() {
        // OkHttp names its thread after the call it runs; the socket's long polls go to the other port
        String call = "OkHttp http://127.0.0.1:" + System.getenv("PAYA_STUB_PORT") + "/";
        return Thread.getAllStackTraces().keySet().stream().anyMatch(t -> t.getName().startsWith(call));
    }

    /**
     * Runs the main looper until the app's calls are answered and their answers shown, as a user
     * waits for a screen's data before he taps (for at most ten seconds).
     */
    public static void answered() throws InterruptedException {
        int[] quiet = {0};
        // no call in two looks a main-looper turn apart: an answer that sends the next call has run
        waitFor(() -> {
            quiet[0] = calling() ? 0 : quiet[0] + 1;
            return quiet[0] == 2;
        });
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The last OTP that the server "sent" by SMS to this number (printed on its console). */
    public static String lastOtp(String mobile) {
        Matcher m = Pattern.compile(Pattern.quote(mobile) + "\\D*(\\d{4})").matcher(console.toString());
        String otp = null;
        while (m.find()) {
            otp = m.group(1);
        }
        return otp;
    }

    /** Runs the main looper until the condition holds, for at most ten seconds. */
    public static boolean waitFor(BooleanSupplier condition) throws InterruptedException {
        long end = System.currentTimeMillis() + 10_000;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return true;
            }
            Thread.sleep(20);
        }
        return false;
    }

    private static boolean listening(int port) {
        try (Socket s = new Socket()) {
            s.connect(new InetSocketAddress("127.0.0.1", port), 200);
            return true;
        } catch (Exception e) {
            return false;
        }
    }
}
