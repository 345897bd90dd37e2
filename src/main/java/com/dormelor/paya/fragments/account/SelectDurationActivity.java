/*
 * Lets the user choose a statement start and end date, asks the server for a statement over that
 * range, and saves the returned file as a PDF on external storage. Two DatePickers share one place
 * on screen, and the from and to labels switch which one is visible and which label is red. The
 * yes button sends from_time, end_time and the stored OWNER_ID through OperationServiceHandler,
 * and its success callback starts DownloadFileFromURL with the server-relative path. That task
 * shows a managed progress dialog and streams the file to disk on a worker thread. Its
 * onPostExecute then closes the screen, or shows an error toast and re-enables the button.
 */
package com.dormelor.paya.fragments.account;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.pm.PackageManager;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.support.v4.app.ActivityCompat;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.JsonObject;
import com.dormelor.paya.R;
import com.dormelor.paya.main.PayaApplication;
import com.dormelor.paya.services.web.common.ServerCallbackListener;
import com.dormelor.paya.services.web.handlers.OperationServiceHandler;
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
import java.util.Calendar;
import java.util.Date;

/**
 * Screen for picking a statement date range and downloading that statement as a PDF. It sets
 * StatementRequestActivity.f_fill to the saved file, or to null on cancel or on a failed download.
 */
public class SelectDurationActivity extends AppCompatActivity {
    /**
     * Start-date picker; customCalendar1 below is the end-date picker, and the label listeners
     * show one of them at a time.
     */
    DatePicker customCalendar;
    /**
     * Today's date, captured in onCreate; month is zero-based, as Calendar.MONTH returns it.
     */
    int year, month, day;
    DatePicker customCalendar1;
    Button button_yes;
    Button button_no;
    TextView from, to;
    /**
     * Id of the managed dialog, passed to showDialog and dismissDialog and matched in
     * onCreateDialog.
     */
    public static final int progress_bar_type = 0;
    /**
     * Both dates use the yyyy-MM-dd pattern of dateFormat and are sent to the server as they
     * stand.
     */
    String from_time = "";
    String end_time = "";
    /**
     * Created by onCreateDialog on the first download, so it is null until then.
     */
    private ProgressDialog pDialog;
    ProgressBar progressbar;
    /**
     * Shared by the picker listeners and the default values in onCreate, which all run on the main
     * thread; SimpleDateFormat is not safe to share across threads.
     */
    SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");
    /**
     * Read when the activity object is built; the yes button reads OWNER_ID from it.
     */
    DB snappyDb = PayaApplication.getSnappyDb();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must run before setContentView, because requesting a window feature after the content is
        // set throws.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.select_dur_layout);
        customCalendar = (DatePicker) findViewById(R.id.customCalendar);
        customCalendar1 = (DatePicker) findViewById(R.id.customCalendar1);
        button_yes = (Button) findViewById(R.id.button_yes);
        button_no = (Button) findViewById(R.id.button_no);
        from = (TextView) findViewById(R.id.from);
        to = (TextView) findViewById(R.id.to);
        progressbar = (ProgressBar) findViewById(R.id.progressbar);
        final SelectDurationActivity activity = this;
        Calendar calendar = Calendar.getInstance();
        year = calendar.get(Calendar.YEAR);
        month = calendar.get(Calendar.MONTH);
        day = calendar.get(Calendar.DAY_OF_MONTH);

        // One second under the end picker's limit, which is the current time, so no start later
        // than that can be picked.
        customCalendar.setMaxDate(System.currentTimeMillis() - 1000);
        // The start picker opens one month before the current month. from_time defaults to the date
        // it shows, so a request can be sent without touching the start picker.
        customCalendar.init(year, (month - 1), day, new DatePicker.OnDateChangedListener() {

            // Choosing a start date moves straight to the end picker and highlights the to label,
            // so both dates are picked in sequence.
            @Override
            public void onDateChanged(DatePicker datePicker, int year1, int monthOfYear, int dayOfMonth) {
                from.setTextColor(getResources().getColor(R.color.red3));
                to.setTextColor(getResources().getColor(R.color.black1));
                customCalendar.setVisibility(View.GONE);
                customCalendar1.setVisibility(View.VISIBLE);
                // Starts from the current instant and replaces only the date fields; the time of
                // day is dropped by the yyyy-MM-dd format.
                Calendar calendar = Calendar.getInstance();
                calendar.set(Calendar.YEAR, year1);
                calendar.set(Calendar.MONTH, monthOfYear);
                calendar.set(Calendar.DAY_OF_MONTH, dayOfMonth);
                from_time = dateFormat.format(calendar.getTime());
                Log.v("end_time", from_time);
            }

        });
        // Reads the date the picker actually displays after init, so from_time matches the screen
        // rather than the raw month - 1 arguments. On the 15th of a month it becomes the 15th of
        // the previous month.
        Calendar shown = Calendar.getInstance();
        shown.set(customCalendar.getYear(), customCalendar.getMonth(), customCalendar.getDayOfMonth());
        from_time = dateFormat.format(shown.getTime());
        customCalendar1.setMaxDate(System.currentTimeMillis());
        // Uses the calendar taken at the top of onCreate, so the end date defaults to today.
        end_time = dateFormat.format(calendar.getTime());
        // Unlike the start picker, choosing an end date keeps this picker on screen.
        customCalendar1.init(year, month, day, (datePicker, year1, monthOfYear, dayOfMonth) -> {
            try {
                from.setTextColor(getResources().getColor(R.color.black1));
                to.setTextColor(getResources().getColor(R.color.red3));
                Calendar calendar1 = Calendar.getInstance();
                calendar1.set(Calendar.YEAR, year1);
                calendar1.set(Calendar.MONTH, monthOfYear);
                calendar1.set(Calendar.DAY_OF_MONTH, dayOfMonth);
                end_time = dateFormat.format(calendar1.getTime());
                Log.v("end_time1", end_time);
            } catch (Exception e) {
                e.printStackTrace();
            }
        });
        button_no.setOnClickListener(v ->
        {
            // Cleared so StatementRequestActivity sees no file after a cancel.
            StatementRequestActivity.f_fill = null;
            activity.finish();
        });

        button_yes.setOnClickListener(v -> {
            // Disabled so one tap sends one request; onFailure and onPostExecute turn it back on.
            button_yes.setEnabled(false);
            progressbar.setVisibility(View.VISIBLE);
            try {
                // get pdf from server by duration
                OperationServiceHandler.getInstance().GetPdfBytesByDuration(from_time, end_time, snappyDb.get("OWNER_ID"), new ServerCallbackListener() {
                    @Override
                    public void onSuccess(JsonObject object) {
                        Log.v("onSuccess", object.toString());
                        try {
                            // String.valueOf on a JSON string element yields its JSON text with
                            // the quotes. The replace removes them, so a data value /st/a.pdf
                            // arriving as "/st/a.pdf" becomes /st/a.pdf appended to
                            // ADMIN_MAIN_URL.
                            String url_fiel = String.valueOf(object.get("data"));
                            Log.v("url_fiel", url_fiel);
                            new DownloadFileFromURL().execute(PayaApplication.ADMIN_MAIN_URL + url_fiel.replace("\"", ""));
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onFailure(String error_msg) {
                        button_yes.setEnabled(true);
                        Log.v("onFailure", error_msg);
                    }
                });
            } catch (SnappydbException e) {
                e.printStackTrace();
            }
        });
        from.setOnClickListener(v -> {
            from.setTextColor(getResources().getColor(R.color.red3));
            to.setTextColor(getResources().getColor(R.color.black1));
            customCalendar.setVisibility(View.VISIBLE);
            customCalendar1.setVisibility(View.GONE);
        });
        to.setOnClickListener(v -> {
            to.setTextColor(getResources().getColor(R.color.red3));
            from.setTextColor(getResources().getColor(R.color.black1));
            customCalendar.setVisibility(View.GONE);
            customCalendar1.setVisibility(View.VISIBLE);
        });
    }


    /**
     * Called by showDialog for an id it has not built yet; the activity keeps the returned dialog
     * and reuses it for later calls with the same id.
     */
    @Override
    protected Dialog onCreateDialog(int id) {
        switch (id) {
            case progress_bar_type: // we set this to 0
                pDialog = new ProgressDialog(this);
                pDialog.setMessage("Downloading file. Please wait...");
                pDialog.setIndeterminate(false);
                // A range of 100 matches the percentages that doInBackground publishes.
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
    @SuppressLint("StaticFieldLeak")
    class DownloadFileFromURL extends AsyncTask<String, String, String> {
        /**
         * Before starting background thread Show Progress Bar Dialog
         */
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // Triggers onCreateDialog on the first run, which creates pDialog before any progress
            // update uses it.
            showDialog(progress_bar_type);
        }

        /**
         * Downloading file in background thread
         */
        @Override
        protected String doInBackground(String... f_url) {
            int count;
            try {
                // This runs on the worker thread. Without storage permission nothing is written
                // and null is returned, as for a failed download.
                if (is_Permission_Available()) {
                    URL url = new URL(f_url[0]);
                    // This first connection only supplies the content length; openStream below
                    // opens a second connection to read the body.
                    URLConnection connection = url.openConnection();
                    connection.connect();
                    // this will be useful so that you can show a tipical 0-100% progress bar
                    int lenghtOfFile = connection.getContentLength();
                    // download the file
                    InputStream input = new BufferedInputStream(url.openStream(), 8192);
                    // Output stream
                    File pdf = createPdfFile();
                    // The name carries the time to the second, so an existing file is met only
                    // when two downloads start in the same second, and it is replaced.
                    if (pdf.exists()) {
                        pdf.delete();
                    }
                    pdf.createNewFile();
                    OutputStream output = new FileOutputStream(pdf);
                    byte data[] = new byte[1024];
                    long total = 0;
                    // Each chunk of up to 1024 bytes adds to total. With a length of 2048, the
                    // first full chunk publishes 1024 * 100 / 2048 = 50. A length of 0 makes the
                    // division throw ArithmeticException, which is caught below so the task
                    // returns null, and an unknown length of -1 gives negative percentages.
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
                    input.close();
                    // Set on the worker thread before returning; onPostExecute then finishes the
                    // activity.
                    StatementRequestActivity.f_fill = pdf;
                    return pdf.getPath();
                }
            } catch (Exception e) {
                // A failure while downloading or writing returns null, which onPostExecute names.
                Log.e("Error: ", e.getMessage());
            }
            // Reached when permission is missing or when any step above threw.
            return null;
        }

        /**
         * Updating progress bar
         */
        protected void onProgressUpdate(String... progress) {
            // setting progress percentage
            pDialog.setProgress(Integer.parseInt(progress[0]));
        }

        /**
         * After completing background task Dismiss the progress dialog
         ***/
        @Override
        protected void onPostExecute(String file_url) {
            try {
                progressbar.setVisibility(View.GONE);
                // dismiss the dialog after the file was downloaded
                try {
                    // Returns from onPostExecute entirely, so finish, the toast and the button
                    // re-enable below do not run in this case.
                    if (pDialog == null || isFinishing()) {
                        return;
                    }
                    if (pDialog.isShowing()) {
                        dismissDialog(progress_bar_type);
                    }
                } catch (Exception e) {
                    dismissDialog(progress_bar_type);
                    e.printStackTrace();
                }
                // The screen closes once the download produced a file. Without one the failure is
                // named, no earlier file is handed back, and the screen stays for another try.
                if (file_url != null) {
                    finish();
                } else {
                    StatementRequestActivity.f_fill = null;
                    Toast.makeText(SelectDurationActivity.this, R.string.something_went_wrong, Toast.LENGTH_LONG).show();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            // Runs after both outcomes, so a failed download can be retried.
            button_yes.setEnabled(true);
        }
    }

    //check permission to save pdf into local storage
    private boolean is_Permission_Available() {
        // From API 23 storage access is a runtime permission; earlier versions grant it at
        // install, so the check passes.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            int storage_read = checkSelfPermission(Manifest.permission.READ_EXTERNAL_STORAGE);
            int storage_write = checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE);
            if (storage_read == PackageManager.PERMISSION_GRANTED && storage_write == PackageManager.PERMISSION_GRANTED) {
                return true;
            } else {
                // Asks for both permissions with request code 2 and returns false at once. This
                // class does not resume the download, so the user taps yes again after granting.
                ActivityCompat.requestPermissions(this, new String[]{Manifest.permission
                        .READ_EXTERNAL_STORAGE, Manifest.permission
                        .WRITE_EXTERNAL_STORAGE}, 2);
                Toast.makeText(this, "Permission Need for store files", Toast.LENGTH_LONG).show();
                return false;
            }
        } else {
            return true;
        }

    }

    private File createPdfFile() throws IOException {
        // PDF_ followed by the current time as yyyyMMdd_HHmmss, plus .pdf.
        String imageFileName = "PDF_" + new SimpleDateFormat("yyyyMMdd_HHmmss").format(new Date()) + ".pdf";
        String root = Environment.getExternalStorageDirectory().getAbsolutePath() + "/Paya Statement/";
        File myDir = new File(root);
        if (!myDir.exists()) {
            // If the directory cannot be made, createNewFile in doInBackground throws IOException,
            // which ends the download with null.
            myDir.mkdirs();
        }
        File imageFile = new File(root + imageFileName);
        return imageFile;
    }
}
