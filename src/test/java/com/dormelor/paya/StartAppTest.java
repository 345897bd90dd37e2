package com.dormelor.paya;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.location.Location;
import android.location.LocationManager;
import android.os.SystemClock;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.dormelor.paya.activities.MainActivity;
import com.dormelor.paya.fragments.common.FragmentFactory;
import com.dormelor.paya.fragments.general.IntroFragment;
import com.dormelor.paya.fragments.general.LanguageSettingFragment;
import com.dormelor.paya.fragments.general.LoginFragment;
import com.dormelor.paya.utils.PrefUtils;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileOutputStream;

/**
 * The start: the stand-in server, then the app as its launcher starts it (the Application, then
 * MainActivity), on a device that has a location fix. Prints what each screen shows and saves
 * screenshots under target/screenshots: the splash, then the login a new user reaches.
 */
@RunWith(RobolectricTestRunner.class)
public class StartAppTest {
    @After
    public void endProcess() throws Exception {
        StubBackend.endProcess();
    }


    @Test
    public void newUserGoesFromTheSplashToTheLogin() throws Exception {
        MainActivity activity = launch();
        show(activity, "splash");
        waitFor(activity, IntroFragment.class);
        // the intro asks for the permissions the app needs; the user allows them
        String[] asked = shadowOf(activity).getLastRequestedPermission().requestedPermissions;
        assertTrue(java.util.Arrays.asList(asked).contains(Manifest.permission.CAMERA));
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(asked);
        show(activity, "intro");
        tapWord(activity, "Continue");
        LanguageSettingFragment language = waitFor(activity, LanguageSettingFragment.class);
        // a language is chosen by a tap on its name: the mark moves to it, and the login speaks it
        tapWord(activity, activity.getString(R.string.lang_hindi));
        ImageView hindi = language.getView().findViewById(R.id.imgSelect2);
        assertEquals(R.drawable.circl_pink, shadowOf(hindi.getDrawable()).getCreatedFromResId());
        tapWord(activity, activity.getString(R.string.lang_eng));
        ImageView english = language.getView().findViewById(R.id.imgSelect1);
        assertEquals(R.drawable.circl_pink, shadowOf(english.getDrawable()).getCreatedFromResId());
        show(activity, "language");
        tap(language.getView().findViewById(R.id.btnUpdate));
        waitFor(activity, LoginFragment.class);
        assertEquals("English", PrefUtils.getLanguage(activity).languageType);
        show(activity, "login");
    }

    /** Starts the server and MainActivity on a device with a GPS fix and no on-device geocoder. */
    public static MainActivity launch() throws Exception {
        StubBackend.start();
        Application app = RuntimeEnvironment.getApplication();
        System.out.println("Application: " + app.getClass().getName() + ", API " + System.getenv("PAYA_API_URL"));
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
        LocationManager locationManager = (LocationManager) app.getSystemService(Context.LOCATION_SERVICE);
        Location fix = new Location(LocationManager.GPS_PROVIDER);
        fix.setLatitude(18.5204);
        fix.setLongitude(73.8567);
        fix.setTime(System.currentTimeMillis());
        shadowOf(locationManager).simulateLocation(fix);
        return Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    /** Runs the app until the screen shows a fragment of this class. */
    public static <T extends Fragment> T waitFor(FragmentActivity activity, Class<T> screen) throws Exception {
        StubBackend.waitFor(() -> screen.isInstance(FragmentFactory.getVisibleFragment(activity)));
        Fragment shown = FragmentFactory.getVisibleFragment(activity);
        assertTrue("expected " + screen.getSimpleName() + ", shown: " + shown, screen.isInstance(shown));
        return screen.cast(shown);
    }

    /** Prints the visible texts of the activity's window and saves its picture as NAME.png. */
    public static String show(Activity activity, String name) throws Exception {
        shadowOf(android.os.Looper.getMainLooper()).idle();
        View decor = activity.getWindow().getDecorView();
        StringBuilder texts = new StringBuilder();
        collectTexts(decor, texts);
        Fragment shown = activity instanceof FragmentActivity ? FragmentFactory.getVisibleFragment((FragmentActivity) activity) : null;
        System.out.println("--- " + name + ": " + activity.getClass().getSimpleName()
                + (shown != null ? " / " + shown.getClass().getSimpleName() : "") + "\n" + texts);
        Bitmap bitmap = Bitmap.createBitmap(Math.max(1, decor.getWidth()), Math.max(1, decor.getHeight()), Bitmap.Config.ARGB_8888);
        decor.draw(new Canvas(bitmap));
        File dir = new File("target/screenshots");
        dir.mkdirs();
        File file = new File(dir, name + ".png");
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("    screenshot: " + file.getAbsolutePath());
        return texts.toString();
    }

    /**
     * A tap on the middle of what shows, once the screen's calls are answered, scrolled into sight
     * first as a user scrolls: the window hands the touch to whichever view takes it.
     */
    public static void tap(View shown) throws InterruptedException {
        StubBackend.answered();
        assertTrue("not shown: " + shown, shown.isShown() && shown.getWidth() > 0 && shown.getHeight() > 0);
        shown.requestRectangleOnScreen(new Rect(0, 0, shown.getWidth(), shown.getHeight()), true);
        shadowOf(android.os.Looper.getMainLooper()).idle();
        int[] at = new int[2];
        shown.getLocationInWindow(at);
        touch(shown.getRootView(), at[0] + shown.getWidth() / 2f, at[1] + shown.getHeight() / 2f);
    }

    /** Asserts that each of the views under root shows whole in the window, without a scroll. */
    public static void shownWhole(View root, int... ids) {
        for (int id : ids) {
            View view = root.findViewById(id);
            Rect seen = new Rect();
            assertTrue("not whole on the screen: " + view, view.getGlobalVisibleRect(seen) && seen.height() == view.getHeight());
        }
    }

    /** The shown text view under root that reads text, or null. */
    public static TextView word(View root, String text) {
        if (root.getVisibility() != View.VISIBLE) {
            return null;
        }
        if (root instanceof TextView && text.contentEquals(((TextView) root).getText())) {
            return (TextView) root;
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                TextView found = word(((ViewGroup) root).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** Taps the word where the screen shows it. */
    public static void tapWord(View root, String text) throws InterruptedException {
        shadowOf(android.os.Looper.getMainLooper()).idle();
        TextView found = word(root, text);
        assertNotNull("no \"" + text + "\" on the screen", found);
        tap(found);
    }

    /** Taps the word on the activity's window. */
    public static void tapWord(Activity activity, String text) throws InterruptedException {
        tapWord(activity.getWindow().getDecorView(), text);
    }

    /** Taps an item of a list the way a finger does (the app's lists listen to touches, not clicks). */
    public static void tapRow(RecyclerView list, int position) throws Exception {
        StubBackend.waitFor(() -> list.getLayoutManager().findViewByPosition(position) != null);
        View item = list.getLayoutManager().findViewByPosition(position);
        assertNotNull("no item " + position, item);
        touch(list, item.getLeft() + item.getWidth() / 2f, item.getTop() + item.getHeight() / 2f);
    }

    private static void touch(View target, float x, float y) {
        long now = SystemClock.uptimeMillis();
        target.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        target.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, x, y, 0));
        shadowOf(android.os.Looper.getMainLooper()).idle();
    }

    private static void collectTexts(View view, StringBuilder texts) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView) {
            CharSequence text = ((TextView) view).getText();
            if (text.length() == 0) {
                text = ((TextView) view).getHint();
            }
            if (text != null && text.length() > 0) {
                texts.append("    ").append(text.toString().replace('\n', ' ')).append('\n');
            }
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collectTexts(((ViewGroup) view).getChildAt(i), texts);
            }
        }
    }
}
