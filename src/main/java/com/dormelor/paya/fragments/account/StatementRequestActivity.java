/*
 * Lets the user pick a statement period, asks the server for a statement, downloads the returned
 * PDF to external storage and offers to open it. Each period row sets `time` to a month count and
 * marks one of five indicators. Proceed sends `time` and the stored OWNER_ID to
 * OperationServiceHandler.GetPdfBytes. On success, the response's "data" value is appended to
 * PayaApplication.CDN_URL and handed to DownloadFileFromURL. That task streams the bytes into a
 * timestamped file from createPdfFile, reports percentages to the dialog built in onCreateDialog,
 * and then shows a top snackbar whose OPEN action views the file. The static f_fill makes onResume
 * re-show that bar and is cleared when the file is opened and in onDestroy.
 */
package com.dormelor.paya.fragments.account;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.support.design.widget.Snackbar;
import android.support.v4.content.ContextCompat;
import android.support.v4.content.FileProvider;
import android.util.Log;
import android.view.Gravity;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.google.gson.JsonObject;
import com.dormelor.paya.R;
import com.dormelor.paya.activities.BaseActivity;
import com.dormelor.paya.main.PayaApplication;
import com.dormelor.paya.models.models.user.User;
import com.dormelor.paya.services.web.common.ServerCallbackListener;
import com.dormelor.paya.services.web.handlers.OperationServiceHandler;
import com.dormelor.paya.utilities.ui.common.SnackBarUtility;
import com.snappydb.DB;
import com.snappydb.SnappydbException;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;
import java.net.URLConnection;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.concurrent.atomic.AtomicLong;

public class StatementRequestActivity extends BaseActivity {

    /**
     * Dialog id shared by showDialog, onCreateDialog and dismissDialog; it must stay equal to the
     * case label in onCreateDialog for the progress dialog to be built.
     */
    public static final int progress_bar_type = 0;
    @BindView(R.id.tv_title)
    TextView tvTitle;
    /**
     * Filled by findViewById in onCreate; select_dur is looked up but not read anywhere else in
     * this class.
     */
    TextView one_month, three_month, one_year, six_months, select_dur;
    /**
     * Indicators 0 to 3 belong to the 1, 3, 6 and 12 month rows, and indicator 4 belongs to the
     * custom duration row.
     */
    ImageView imgSelect0, imgSelect1, imgSelect2, imgSelect3, imgSelect4;
    LinearLayout onemonth_layout, three_month_layout, six_month_layout, one_year_layout, duration_layout;
    ImageButton back_button;
    Button proceed;
    User user = new User();
    /**
     * Month count sent to the server as text ("1", "3", "6" or "12"). It stays empty until a
     * period row is tapped, so pressing proceed first sends an empty string.
     */
    String time = "";
    /**
     * Fetched once when the activity object is constructed, before onCreate runs.
     */
    DB snappyDb = PayaApplication.getSnappyDb();
    ProgressBar progressbar;
    private ProgressDialog pDialog;
    /**
     * Static, so every instance and thread draws from the same increasing sequence in
     * uniqueCurrentTimeMS.
     */
    private static final AtomicLong LAST_TIME_MS = new AtomicLong();
    /**
     * Static file reference checked in onResume; a non-null value causes the download bar to be
     * shown again when the screen returns.
     */
    public static File f_fill;

    /**
     * Looks up the platform's status_bar_height dimension by name and returns its pixel size. It
     * returns 0 when the resource id is not found, and showMessageBar uses the value as the
     * snackbar's top margin.
     */
    public int getStatusBarHeight() {
        int result = 0;
        int resourceId = getResources().getIdentifier("status_bar_height", "dimen", "android");
        if (resourceId > 0) {
            result = getResources().getDimensionPixelSize(resourceId);
        }
        return result;
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_statement_request);

        // Must come after setContentView so that the @BindView field tvTitle resolves against the
        // inflated layout.
        ButterKnife.bind(this);

        tvTitle.setText(getString(R.string.request_statement));

        back_button = findViewById(R.id.ib_back);
        proceed = findViewById(R.id.proceed);
        user = PayaApplication.getApp().getCurrentUser();

        one_month = findViewById(R.id.one_month);
        three_month = findViewById(R.id.three_month);
        six_months = findViewById(R.id.six_months);
        one_year = findViewById(R.id.one_year);

        select_dur = findViewById(R.id.select_dur);

        imgSelect0 = findViewById(R.id.imgSelect0);
        imgSelect1 = findViewById(R.id.imgSelect1);
        imgSelect2 = findViewById(R.id.imgSelect2);
        imgSelect3 = findViewById(R.id.imgSelect3);
        imgSelect4 = findViewById(R.id.imgSelect4);

        onemonth_layout = findViewById(R.id.onemonth_layout);
        three_month_layout = findViewById(R.id.three_month_layout);
        six_month_layout = findViewById(R.id.six_month_layout);
        one_year_layout = findViewById(R.id.one_year_layout);
        duration_layout = findViewById(R.id.duration_layout);

        progressbar = (ProgressBar) findViewById(R.id.progressbar);

        back_button.setOnClickListener(v -> finish());

        // Each period listener marks its own indicator pink and resets the other four, so only one
        // row looks selected, then stores that row's month count in time.
        onemonth_layout.setOnClickListener(v -> {
            Log.v("click", "onemonth_layout");
            imgSelect0.setImageDrawable(getResources().getDrawable(com.dormelor.paya.R.drawable.circl_pink));
            imgSelect1.setImageDrawable(getResources().getDrawable(com.dormelor.paya.R.drawable.unselect_lang_bg));
            imgSelect2.setImageDrawable(getResources().getDrawable(com.dormelor.paya.R.drawable.unselect_lang_bg));
            imgSelect3.setImageDrawable(getResources().getDrawable(com.dormelor.paya.R.drawable.unselect_lang_bg));
            imgSelect4.setImageDrawable(getResources().getDrawable(com.dormelor.paya.R.drawable.unselect_lang_bg));
            time = "1";
        });

        three_month_layout.setOnClickListener(v -> {
            Log.v("click", "three_month_layout");
            imgSelect0.setImageDrawable(getResources().getDrawable(com.dormelor.paya.R.drawable.unselect_lang_bg));
            imgSelect1.setImageDrawable(getResources().getDrawable(com.dormelor.paya.R.drawable.circl_pink));
            imgSelect2.setImageDrawable(getResources().getDrawable(com.dormelor.paya.R.drawable.unselect_lang_bg));
            imgSelect3.setImageDrawable(getResources().getDrawable(com.dormelor.paya.R.drawable.unselect_lang_bg));
            imgSelect4.setImageDrawable(getResources().getDrawable(com.dormelor.paya.R.drawable.unselect_lang_bg));
            time = "3";
        });

        six_month_layout.setOnClickListener(v -> {
            Log.v("click", "six_month_layout");
            imgSelect0.setImageDrawable(getResources().getDrawable(com.dormelor.paya.R.drawable.unselect_lang_bg));
            imgSelect1.setImageDrawable(getResources().getDrawable(com.dormelor.paya.R.drawable.unselect_lang_bg));
            imgSelect2.setImageDrawable(getResources().getDrawable(com.dormelor.paya.R.drawable.circl_pink));
            imgSelect3.setImageDrawable(getResources().getDrawable(com.dormelor.paya.R.drawable.unselect_lang_bg));
            imgSelect4.setImageDrawable(getResources().getDrawable(com.dormelor.paya.R.drawable.unselect_lang_bg));
            time = "6";
        });

        one_year_layout.setOnClickListener(v -> {
            Log.v("click", "one_year_layout");
            imgSelect0.setImageDrawable(getResources().getDrawable(com.dormelor.paya.R.drawable.unselect_lang_bg));
            imgSelect1.setImageDrawable(getResources().getDrawable(com.dormelor.paya.R.drawable.unselect_lang_bg));
            imgSelect2.setImageDrawable(getResources().getDrawable(com.dormelor.paya.R.drawable.unselect_lang_bg));
            imgSelect3.setImageDrawable(getResources().getDrawable(com.dormelor.paya.R.drawable.circl_pink));
            imgSelect4.setImageDrawable(getResources().getDrawable(com.dormelor.paya.R.drawable.unselect_lang_bg));
            time = "12";
        });


        // Disables proceed and shows the spinner so a second request cannot start. onFailure and
        // onPostExecute re-enable the button.
        proceed.setOnClickListener(v -> {

            proceed.setEnabled(false);
            progressbar.setVisibility(View.VISIBLE);

            try {
                // snappyDb.get reads OWNER_ID synchronously and can throw SnappydbException, which
                // the outer catch handles before any request is sent.
                OperationServiceHandler.getInstance().GetPdfBytes(time, snappyDb.get("OWNER_ID"), new ServerCallbackListener() {
                    @Override
                    public void onSuccess(JsonObject responseBody) {
                        Log.v("onSuccess", responseBody.toString());

                        try {
                            // String.valueOf on the Gson element yields its JSON text, so a string
                            // value arrives wrapped in quotes. The quotes are stripped before the
                            // path is appended to the CDN base URL, for example "\"s/a.pdf\""
                            // becomes s/a.pdf.
                            String data = String.valueOf(responseBody.get("data"));
                            // Starts the download task, which shows the progress dialog in
                            // onPreExecute before fetching in the background.
                            new DownloadFileFromURL().execute(PayaApplication.CDN_URL  + data.replace("\"",""));
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onFailure(String errorMessage) {
                        proceed.setEnabled(true);
                        Log.v("onFailure", errorMessage);
                    }
                });
            } catch (SnappydbException e) {
                e.printStackTrace();
            }

        });

        // Marks the fifth indicator and opens SelectDurationActivity. It does not change time
        // here.
        duration_layout.setOnClickListener(v -> {
            Log.v("click", "coming4");
            imgSelect0.setImageDrawable(getResources().getDrawable(com.dormelor.paya.R.drawable.unselect_lang_bg));
            imgSelect1.setImageDrawable(getResources().getDrawable(com.dormelor.paya.R.drawable.unselect_lang_bg));
            imgSelect2.setImageDrawable(getResources().getDrawable(com.dormelor.paya.R.drawable.unselect_lang_bg));
            imgSelect3.setImageDrawable(getResources().getDrawable(com.dormelor.paya.R.drawable.unselect_lang_bg));
            imgSelect4.setImageDrawable(getResources().getDrawable(com.dormelor.paya.R.drawable.circl_pink));
            Intent intent = new Intent(StatementRequestActivity.this, com.dormelor.paya.fragments.account.SelectDurationActivity.class);
            startActivity(intent);
        });
    }


    /**
     * Shows an indefinite snackbar pinned to the top below the status bar. Its OPEN action clears
     * f_fill, dismisses the bar and launches a PDF viewer for the given file, but only if that
     * file still exists.
     */
    public void showMessageBar(String message, SnackBarUtility.MessageType msgType, File file) {
        final Snackbar snackbar = Snackbar
                .make(getWindow().getDecorView().getRootView(), message, Snackbar.LENGTH_INDEFINITE);

        snackbar.setAction("OPEN", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (file.exists()) {

                    f_fill = null;

                    snackbar.dismiss();

                    if (Build.VERSION.SDK_INT >= 24) {
                        Uri localFile = FileProvider.getUriForFile(getApplicationContext(), "com.dormelor.paya.provider", file);
                        Intent objIntent = new Intent(Intent.ACTION_VIEW);
                        objIntent.setDataAndType(localFile, "application/pdf");
                        objIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);

                        try {
                            startActivity(objIntent);
                        } catch (ActivityNotFoundException e) {
                            Toast.makeText(getApplicationContext(), "No Application Available to View PDF", Toast.LENGTH_SHORT).show();
                        }
                    } else {
                        // Below API 24 a plain file URI is accepted by the viewer.
                        Uri path = Uri.fromFile(file);
                        Intent pdfIntent = new Intent(Intent.ACTION_VIEW);
                        pdfIntent.setDataAndType(path, "application/pdf");
                        pdfIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        try {
                            startActivity(pdfIntent);
                        } catch (ActivityNotFoundException e) {
                            Toast.makeText(getApplicationContext(), "No Application Available to View PDF", Toast.LENGTH_SHORT).show();
                        }
                    }
                }
            }
        });


        View sbView = snackbar.getView();
        // The cast assumes the snackbar view sits inside a FrameLayout parent; gravity TOP plus
        // the status bar margin keeps the bar from covering the status bar.
        FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) sbView.getLayoutParams();
        params.gravity = Gravity.TOP;
        params.setMargins(0, getStatusBarHeight(), 0, 0);
        sbView.setLayoutParams(params);

        snackbar.setActionTextColor(Color.WHITE);

        // Both branches apply the same gray background, so every message type looks the same.
        switch (msgType) {
            case INFO:
                sbView.setBackgroundColor(ContextCompat.getColor(getApplicationContext(), R.color.gray3));
                break;
            default:
                sbView.setBackgroundColor(ContextCompat.getColor(getApplicationContext(), R.color.gray3));
        }
        snackbar.show();

    }


    @Override
    protected int getLayoutResource() {
        return R.layout.activity_statement_request;
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Returns true without inflating anything, so the options menu is empty.
        return true;
    }


    @Override
    public void onResume() {
        super.onResume();

        // Re-shows the download bar when returning to this screen while a downloaded file is still
        // recorded.
        if (f_fill != null) {
            Log.v("Statement", "downloaded");
            showMessageBar("Statement downloaded!", SnackBarUtility.MessageType.INFO, f_fill);

        }

    }


    /**
     * Returns a millisecond timestamp strictly greater than any previously returned one, even
     * across threads. If the last value was 1000 and the clock also reads 1000, it returns 1001. A
     * failed compareAndSet means another thread advanced the value, so the loop rereads it and
     * tries again.
     */
    public static long uniqueCurrentTimeMS() {
        long now = System.currentTimeMillis();
        while (true) {
            long lastTime = LAST_TIME_MS.get();
            if (lastTime >= now)
                now = lastTime + 1;
            if (LAST_TIME_MS.compareAndSet(lastTime, now))
                return now;
        }
    }


    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        return super.onOptionsItemSelected(item);
    }


    @Override
    public void onDestroy() {
        // Clears the static reference so a later instance does not offer a file left over from
        // this one.
        f_fill = null;
        super.onDestroy();
    }

    /**
     * Showing Dialog
     */
    @Override
    protected Dialog onCreateDialog(int id) {
        // Only progress_bar_type yields a dialog. It is horizontal with a maximum of 100 to match
        // the percentages published by the download, and it can be cancelled by the user.
        switch (id) {
            case progress_bar_type:
                pDialog = new ProgressDialog(this);
                pDialog.setMessage("Downloading file. Please wait...");
                pDialog.setIndeterminate(false);
                pDialog.setMax(100);
                pDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
                pDialog.setCancelable(true);
                pDialog.show();
                return pDialog;
            default:
                return null;
        }
    }

    /**
     * Background Async Task to download file
     */
    class DownloadFileFromURL extends AsyncTask<String, String, String> {

        /**
         * Before starting background thread
         * Show Progress Bar Dialog
         */
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // Builds and shows the progress dialog through onCreateDialog, which assigns pDialog
            // before onProgressUpdate can use it.
            showDialog(progress_bar_type);
        }

        /**
         * Downloading file in background thread
         */
        @Override
        protected String doInBackground(String... f_url) {
            int count;
            try {
                // Only the first argument is used; it is the full CDN address built in the proceed
                // callback.
                URL url = new URL(f_url[0]);
                URLConnection connection = url.openConnection();
                // This connection is used only to read the content length. The bytes themselves
                // come from a second stream opened with url.openStream.
                connection.connect();
                // used to show a 0-100% progress bar
                int lenghtOfFile = connection.getContentLength();

                // download the file
                InputStream input = new BufferedInputStream(url.openStream(),
                        8192);
                // Creates the target folder if needed and returns a timestamped path; an
                // IOException here falls through to the catch and the error toast.
                File f = createPdfFile();

                // A file already at this path is replaced, which happens when two downloads fall
                // within the same second.
                if (f.exists()) {
                    f.delete();
                }
                f.createNewFile();

                OutputStream output = new FileOutputStream(f);
                byte data[] = new byte[1024];

                long total = 0;

                // Copies in 1024-byte chunks and publishes the share done so far. For example, 512
                // bytes of 2048 gives (512*100)/2048 = 25. A reported length of 0 throws
                // ArithmeticException, which lands in the catch.
                while ((count = input.read(data)) != -1) {
                    total += count;
                    // publishing the progress....
                    // After this onProgressUpdate will be called
                    publishProgress("" + (int) ((total * 100) / lenghtOfFile));

                    // writing data to file
                    output.write(data, 0, count);
                }

                // flushing output
                output.flush();

                // closing streams
                output.close();
                // Streams are closed only on the success path; the catch does not close them.
                input.close();

                // doInBackground runs on a worker thread, so the snackbar must be posted to the UI
                // thread.
                runOnUiThread(() -> showMessageBar("Statement downloaded!", SnackBarUtility.MessageType.INFO, f));

            } catch (Exception e) {
                e.printStackTrace();
                // Any failure (bad URL, network, file access) produces a generic toast on the UI
                // thread; the partly written file is left in place.
                runOnUiThread(() -> Toast.makeText(StatementRequestActivity.this, R.string.something_went_wrong, Toast.LENGTH_LONG).show());
            }

            // The return value is not used, since onPostExecute ignores its argument.
            return null;
        }

        /**
         * Updating progress bar
         */
        @Override
        protected void onProgressUpdate(String... progress) {
            // setting progress percentage
            pDialog.setProgress(Integer.parseInt(progress[0]));
        }

        /**
         * After completing background task
         * Dismiss the progress dialog
         **/
        @Override
        protected void onPostExecute(String file_url) {
            // dismiss the dialog after the file was downloaded
            try {
                // Dismisses the dialog only when it exists, the activity is not finishing and the
                // dialog is still visible.
                if (pDialog != null) {
                    if (!isFinishing()) {
                        if (pDialog.isShowing())
                            dismissDialog(progress_bar_type);
                    }
                }
            } catch (Exception e) {
                // If the checked dismissal throws, dismissal is tried once more without checks; an
                // exception from that call is not caught here.
                dismissDialog(progress_bar_type);
                e.printStackTrace();
            }
            // Runs after both success and failure, restoring the spinner and the proceed button
            // for another request.
            progressbar.setVisibility(View.GONE);
            proceed.setEnabled(true);
        }

    }


    /**
     * Builds a path under a "Paya Statement" folder at the root of external storage, named PDF_
     * followed by yyyyMMdd_HHmmss and .pdf, so names only differ per second.
     */
    private File createPdfFile() throws IOException {

        String fileTimeStamp = new SimpleDateFormat("yyyyMMdd_HHmmss").format(new Date());
        String file = "PDF_" + fileTimeStamp + ".pdf";
        String folder_main = Environment.getExternalStorageDirectory().getAbsolutePath() + "/" + "Paya Statement" + "/";
        File f = new File(folder_main);
        if (!f.exists()) {
            // The result of mkdirs is not checked; if the folder cannot be made, the later
            // createNewFile fails with IOException.
            f.mkdirs();
        }
        return new File(folder_main + file);
    }


}
