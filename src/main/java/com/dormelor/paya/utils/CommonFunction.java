package com.dormelor.paya.utils;

import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.DatePicker;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.TimePicker;
import android.widget.Toast;
import android.content.Intent;

import com.dormelor.paya.main.PayaApplication;
import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.reflect.TypeToken;
import com.nostra13.universalimageloader.core.DisplayImageOptions;

import java.io.ByteArrayOutputStream;
import java.io.Closeable;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.channels.FileChannel;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;
import java.util.concurrent.atomic.AtomicLong;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

/**
 * Helpers shared by the screens: JSON to model conversion, dates, images, keyboard and toasts.
 */
public class CommonFunction {
    /** Earliest start of a trip picked in the date/time dialog, counted from now (30 minutes). */
    private static final int MAX_MINUTES = 30;
    /** A picked start time must lie at least this far ahead (15 minutes, in milliseconds). */
    private static final long MIN_MILLIS = 15 * 60 * 1000L;
    private static final AtomicLong LAST_TIME_MS = new AtomicLong();
    private static final Gson GSON = new Gson();

    // ---------------------------------------------------------------- JSON

    public static <T> T getObjectFromJSON(JsonObject jsonObject, Class<T> cls) {
        return GSON.fromJson(jsonObject, cls);
    }

    public static <T> ArrayList<T> getListFromJSONArray(JsonArray jsonArray, Class<T> cls) {
        if (jsonArray == null) {
            return new ArrayList<>();
        }
        return GSON.fromJson(jsonArray, TypeToken.getParameterized(ArrayList.class, cls).getType());
    }

    /** Parses the whole object as the model class; null for a missing object. */
    public static <T> T getParseJsonModelByKey(JsonObject jsonObject, Class<T> cls) {
        if (jsonObject == null) {
            return null;
        }
        return GSON.fromJson(jsonObject, cls);
    }

    /** The string under key, or null when the key is missing or JSON null. */
    public static String getStringValue(JsonObject jsonObject, String key) {
        if (!jsonObject.has(key)) {
            return null;
        }
        JsonElement element = jsonObject.get(key);
        return element == null || element.isJsonNull() ? null : element.getAsString();
    }

    /** The integer under key; a missing object or key throws. */
    public static int getIntValue(JsonObject jsonObject, String key) {
        return jsonObject.get(key).getAsInt();
    }

    // ---------------------------------------------------------------- text and dates

    public static String formatDate(Date date, String format) {
        if (date == null) {
            return null;
        }
        return new SimpleDateFormat(format, Locale.ENGLISH).format(date);
    }

    /** Parses the text with the pattern; null when it does not match. */
    public static Date getDateObject(String date, String format) {
        if (date == null) {
            return null;
        }
        try {
            return new SimpleDateFormat(format, Locale.ENGLISH).parse(date);
        } catch (ParseException e) {
            return null;
        }
    }

    /** Capitalises each word and lower-cases the rest: "RAM kumar" gives "Ram Kumar". */
    public static String tittlecase(String text) {
        if (text == null) {
            return null;
        }
        StringBuilder builder = new StringBuilder(text.length());
        boolean startOfWord = true;
        for (char c : text.toCharArray()) {
            if (Character.isWhitespace(c)) {
                startOfWord = true;
                builder.append(c);
            } else if (startOfWord) {
                builder.append(Character.toUpperCase(c));
                startOfWord = false;
            } else {
                builder.append(Character.toLowerCase(c));
            }
        }
        return builder.toString();
    }

    public static String toTitleCase(String text) {
        return tittlecase(text);
    }

    /** Time in milliseconds, never the same or smaller than the value returned before. */
    public static long uniqueCurrentTimeMS() {
        long now = System.currentTimeMillis();
        while (true) {
            long last = LAST_TIME_MS.get();
            long next = now > last ? now : last + 1;
            if (LAST_TIME_MS.compareAndSet(last, next)) {
                return next;
            }
        }
    }

    public static int getMaxMinutes() {
        return MAX_MINUTES;
    }

    public static long getMinMinutes() {
        return MIN_MILLIS;
    }

    /** The time with seconds and milliseconds cut off. */
    public static long setDateTime(long millis) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(millis);
        calendar.set(Calendar.SECOND, 0);
        calendar.set(Calendar.MILLISECOND, 0);
        return calendar.getTimeInMillis();
    }

    /**
     * Keeps the pickers at or after the earliest allowed date and time: a choice before it is moved
     * to it.
     */
    @SuppressWarnings("deprecation")
    public static void setDatePickerData(DatePicker datePicker, TimePicker timePicker, Date earliest) {
        Calendar picked = Calendar.getInstance();
        picked.set(datePicker.getYear(), datePicker.getMonth(), datePicker.getDayOfMonth(),
                timePicker.getCurrentHour(), timePicker.getCurrentMinute(), 0);
        Calendar min = Calendar.getInstance();
        min.setTime(earliest);
        if (picked.before(min)) {
            if (datePicker.getYear() != min.get(Calendar.YEAR) || datePicker.getMonth() != min.get(Calendar.MONTH)
                    || datePicker.getDayOfMonth() != min.get(Calendar.DAY_OF_MONTH)) {
                datePicker.updateDate(min.get(Calendar.YEAR), min.get(Calendar.MONTH), min.get(Calendar.DAY_OF_MONTH));
            }
            timePicker.setCurrentHour(min.get(Calendar.HOUR_OF_DAY));
            timePicker.setCurrentMinute(min.get(Calendar.MINUTE));
        }
    }

    public static String[] fuleTypes() {
        return new String[]{"Petrol", "Diesel", "CNG", "LPG", "Electric", "Hybrid"};
    }

    /** Model years from this year back, newest first (15 years). */
    public static String[] vehicleModelYears() {
        int year = Calendar.getInstance().get(Calendar.YEAR);
        String[] years = new String[15];
        for (int i = 0; i < years.length; i++) {
            years[i] = String.valueOf(year - i);
        }
        return years;
    }

    public static void setUpDialogSpinner(Context context, String[] items, Spinner spinner,
                                          AdapterView.OnItemSelectedListener listener) {
        ArrayAdapter<String> adapter = new ArrayAdapter<>(context, android.R.layout.simple_spinner_item, items);
        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        spinner.setAdapter(adapter);
        spinner.setOnItemSelectedListener(listener);
        spinner.performClick();
    }

    // ---------------------------------------------------------------- UI

    public static void showToast(Context context, String message) {
        if (context != null) {
            Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
        }
    }

    public static void hideKeyboard(Activity activity) {
        if (activity == null) {
            return;
        }
        InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        View view = activity.getCurrentFocus();
        if (view == null) {
            view = activity.getWindow().getDecorView();
        }
        if (imm != null) {
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }

    /** True when the soft keyboard covers part of the window holding the view. */
    public static boolean isKeyboardShown(View view) {
        View root = view.getRootView();
        Rect visible = new Rect();
        root.getWindowVisibleDisplayFrame(visible);
        int covered = root.getBottom() - visible.bottom;
        return covered > 128 * root.getResources().getDisplayMetrics().density;
    }

    public static int getStatusBarHeight(Context context) {
        Resources resources = context.getResources();
        int id = resources.getIdentifier("status_bar_height", "dimen", "android");
        return id > 0 ? resources.getDimensionPixelSize(id) : 0;
    }

    /** Tints the text view's compound drawables with the colour resource. */
    public static void setTextViewDrawableColor(TextView textView, int colorRes) {
        int color = ContextCompat.getColor(textView.getContext(), colorRes);
        for (Drawable drawable : textView.getCompoundDrawables()) {
            if (drawable != null) {
                drawable.setColorFilter(new PorterDuffColorFilter(color, PorterDuff.Mode.SRC_IN));
            }
        }
    }

    /** One full turn per second, repeated until cleared: the list loaders' spinner. */
    public static RotateAnimation getRotationAnimation() {
        RotateAnimation rotateAnimation = new RotateAnimation(0, 360,
                Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        rotateAnimation.setInterpolator(new LinearInterpolator());
        rotateAnimation.setDuration(1000);
        rotateAnimation.setRepeatCount(Animation.INFINITE);
        return rotateAnimation;
    }

    /** Image loader options: images are kept in memory and on disk. */
    public static DisplayImageOptions getOptions() {
        return new DisplayImageOptions.Builder()
                .cacheInMemory(true)
                .cacheOnDisk(true)
                .considerExifParams(true)
                .bitmapConfig(Bitmap.Config.RGB_565)
                .build();
    }

    /** The "my location" marker: a blue dot with a white ring. */
    public static Bitmap getBitmap() {
        int size = 48;
        Bitmap bitmap = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setColor(Color.WHITE);
        canvas.drawCircle(size / 2f, size / 2f, size / 2f, paint);
        paint.setColor(Color.rgb(33, 150, 243));
        canvas.drawCircle(size / 2f, size / 2f, size / 2f - 6, paint);
        return bitmap;
    }

    // ---------------------------------------------------------------- files and images

    public static void closeSilently(Closeable closeable) {
        if (closeable == null) {
            return;
        }
        try {
            closeable.close();
        } catch (IOException ignored) {
            // nothing to do
        }
    }

    public static String getTempFilename(Context context) {
        try {
            return File.createTempFile("image", ".tmp", context.getCacheDir()).getAbsolutePath();
        } catch (IOException e) {
            return new File(context.getCacheDir(), "image" + uniqueCurrentTimeMS() + ".tmp").getAbsolutePath();
        }
    }

    private static File imageDir() {
        File dir = new File(PayaApplication.getApp().getCacheDir(), "images");
        if (!dir.exists()) {
            dir.mkdirs();
        }
        return dir;
    }

    private static File writeBitmap(Bitmap bitmap, String prefix, int quality) {
        File file = new File(imageDir(), prefix + uniqueCurrentTimeMS() + ".jpg");
        FileOutputStream out = null;
        try {
            out = new FileOutputStream(file);
            bitmap.compress(Bitmap.CompressFormat.JPEG, quality, out);
            out.flush();
        } catch (IOException e) {
            e.printStackTrace();
            closeSilently(out);
            file.delete();
            return null;
        } finally {
            closeSilently(out);
        }
        return file;
    }

    /**
     * Copies the whole source file over the destination, both channels closed whatever happens. A
     * missing source is skipped, and the destination is then not created.
     */
    public static void copyFile(File sourceFile, File destFile) throws IOException {
        if (!sourceFile.exists()) {
            return;
        }
        try (FileChannel source = new FileInputStream(sourceFile).getChannel();
             FileChannel destination = new FileOutputStream(destFile).getChannel()) {
            destination.transferFrom(source, 0, source.size());
        }
    }

    /** Saves a document photo at full quality and returns the file. */
    public static File saveImage(Bitmap bitmap) {
        return writeBitmap(bitmap, "doc_", 100);
    }

    /** Saves a profile or vehicle photo, compressed, and returns the file. */
    public static File saveImageProfilePhoto(Bitmap bitmap) {
        return writeBitmap(bitmap, "profile_", 80);
    }

    /** Scales the bitmap down so that its longer side is at most maxSize pixels. */
    public static Bitmap getResizedBitmapLess200kb(Bitmap image, int maxSize) {
        int width = image.getWidth();
        int height = image.getHeight();
        if (width <= maxSize && height <= maxSize) {
            return image;
        }
        float ratio = (float) width / (float) height;
        if (ratio > 1) {
            width = maxSize;
            height = Math.max(1, (int) (width / ratio));
        } else {
            height = maxSize;
            width = Math.max(1, (int) (height * ratio));
        }
        return Bitmap.createScaledBitmap(image, width, height, true);
    }

    /**
     * The image the picker returned: its uri, or for a camera thumbnail in the "data" extra, a file
     * holding it.
     */
    public static Uri getImageUri(Context context, int requestCode, int resultCode, Intent data) {
        if (data == null) {
            return null;
        }
        if (data.getData() != null) {
            return data.getData();
        }
        if (data.getExtras() != null && data.getExtras().get("data") instanceof Bitmap) {
            File saved = saveImageProfilePhoto((Bitmap) data.getExtras().get("data"));
            return saved != null ? Uri.fromFile(saved) : null;
        }
        return null;
    }

    /** A multipart file part with the file's bytes, for uploads. */
    public static MultipartBody.Part prepareFilePart(Context context, String partName, Uri fileUri) {
        String type = null;
        if ("content".equals(fileUri.getScheme())) {
            type = context.getContentResolver().getType(fileUri);
        }
        MediaType mediaType = MediaType.parse(type != null ? type : "image/*");
        String name;
        RequestBody body;
        if ("content".equals(fileUri.getScheme())) {
            name = fileUri.getLastPathSegment();
            InputStream in = null;
            try {
                in = context.getContentResolver().openInputStream(fileUri);
                ByteArrayOutputStream bytes = new ByteArrayOutputStream();
                byte[] buffer = new byte[4096];
                int read;
                while (in != null && (read = in.read(buffer)) != -1) {
                    bytes.write(buffer, 0, read);
                }
                body = RequestBody.create(mediaType, bytes.toByteArray());
            } catch (IOException e) {
                e.printStackTrace();
                return null;
            } finally {
                closeSilently(in);
            }
        } else {
            File file = new File(fileUri.getPath());
            name = file.getName();
            body = RequestBody.create(mediaType, file);
        }
        return MultipartBody.Part.createFormData(partName, name, body);
    }
}
