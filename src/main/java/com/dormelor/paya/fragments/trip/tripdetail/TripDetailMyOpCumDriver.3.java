package com.dormelor.paya.fragments.trip.tripdetail;

import android.app.ProgressDialog;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.design.widget.Snackbar;
import android.support.v4.content.ContextCompat;
import android.support.v4.content.FileProvider;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.Toast;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.dormelor.paya.R;
import com.dormelor.paya.activities.BaseActivity;
import com.dormelor.paya.fragments.common.BaseFragment;
import com.dormelor.paya.fragments.common.FragmentFactory;
import com.dormelor.paya.main.PayaConstants;
import com.dormelor.paya.models.CancelTripModel;
import com.dormelor.paya.models.CancelTripPointToPoint;
import com.dormelor.paya.models.DutySlipDetails;
import com.dormelor.paya.models.models.trip.getTripDetail;
import com.dormelor.paya.services.web.handlers.TripServiceHandler;
import com.dormelor.paya.utilities.ui.common.SnackBarUtility;
import com.dormelor.paya.utilities.ui.dialogplus.DialogPlus;
import com.dormelor.paya.utilities.ui.dialogplus.OnItemClickListener;
import com.dormelor.paya.utilities.ui.dialogplus.ViewHolder;
import com.dormelor.paya.utilities.ui.promtdialog.PromptDialog;
import com.dormelor.paya.utils.CommonFunction;

import java.io.BufferedInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;
import java.net.URLConnection;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Timer;

public class TripDetailMyOpCumDriver extends BaseFragment implements OnMapReadyCallback {
    Timer t = new Timer();
    private ProgressDialog pDialog;
    getTripDetail tripDetail;
    LinearLayoutManager linearLayoutManager;
    CancelTripAdapter cancelTripAdapter;
    /**
     * Static, so the value is shared by every instance of this fragment.
     */
    public static String payaid = "";
    public Bitmap mImageBitmap,resizedBitmap;
    public File f_fill;
    int hr=0;
    /**
     * Fixed five slots that the cancel reason adapter is built from. Unfilled slots stay null.
     */
    String[] cancel_reason_data = new String[5];
    RecyclerView list;
    DutySlipDetails dutySlipDetails = new DutySlipDetails();

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // -1 is Activity.RESULT_OK, so only a successful return for request code 2 is handled. A
        // cancelled or failed capture leaves the screen as it is.
        if (requestCode == 2 && resultCode == -1) {
            try {
                // The same image URI is used twice: parsed here to decode the bitmap, and stored
                // as a string on the duty slip details below.
                Uri uri = Uri.parse(CommonFunction.getImageUri((BaseActivity) getActivity(), requestCode, requestCode, data).toString());
                dutySlipDetails.setUri(CommonFunction.getImageUri((BaseActivity) getActivity(), requestCode, requestCode, data).toString());
                dutySlipDetails.setPayaid(tripDetail.getPaya_id());
                mImageBitmap = MediaStore.Images.Media.getBitmap(getActivity().getContentResolver(), uri);
                // The resized bitmap, not the full decoded image, is the one handed to the duty
                // slip screen.
                resizedBitmap = CommonFunction.getResizedBitmapLess200kb(mImageBitmap, 800);
                ByteArrayOutputStream bytes = new ByteArrayOutputStream();


                resizedBitmap.compress(Bitmap.CompressFormat.PNG, 100, bytes);


                // The bitmap is passed through a static field, and the bundle carries only the
                // serializable details. The static field must be set before the fragment replaces
                // this one.
                DutySlipShowFragment.bitmap = resizedBitmap;
                Bundle bundle = new Bundle();
                bundle.putSerializable("duty_slip_detail", dutySlipDetails);
                DutySlipShowFragment fragment = new DutySlipShowFragment();
                fragment.setArguments(bundle);
                FragmentFactory.replaceFragment((BaseActivity) getActivity(), fragment);

            } catch (Exception e) {
                // Any failure in decoding, resizing or navigating is only logged, and the user
                // stays on this screen.
                e.printStackTrace();
            }
        }
    }
    @Override
    public void onDestroy() {
        // Timer.cancel ends the timer thread and drops any scheduled tasks, so none run after the
        // fragment is destroyed.
        super.onDestroy();
        Log.v("OnDesetrou","Daxasxsa");
        try{
            if(t!=null)
                t.cancel();
        }catch (Exception e){
            e.printStackTrace();
        }
    }
    /**
     * File names have the form PDF_yyyyMMdd_HHmmss.pdf, so two downloads in the same second map to
     * the same file. The caller deletes any existing file first.
     */
    private File createPdfFile()throws IOException {
        String timeStamp = new SimpleDateFormat("yyyyMMdd_HHmmss").format(new Date());
        String pdfFileName = "PDF_" + timeStamp + ".pdf";
        String storageDir = Environment.getExternalStorageDirectory().getAbsolutePath() +  "/Paya Invoices/";
        File dir = new File(storageDir);
        // The invoice folder under external storage is created on first use.
        if(!dir.exists())
            dir.mkdirs();
        File pdf = new File(storageDir + pdfFileName);

        return pdf;
    }
    /**
     * Takes the URL as its first parameter and always returns null. The result is used only to
     * dismiss the progress dialog.
     */
    class DownloadFileFromURL extends AsyncTask<String, String, String> {

        /**
         * Before starting background thread
         * Show Progress Bar Dialog
         */
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // Runs on the UI thread before the download starts. The dialog is determinate from 0
            // to 100 to match the percentages published below.
            pDialog = new ProgressDialog(getActivity());
            pDialog.setMessage("Downloading file. Please wait...");
            pDialog.setIndeterminate(false);
            pDialog.setMax(100);
            pDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
            pDialog.setCancelable(true);
            pDialog.show();
        }

        /**
         * Downloading file in background thread
         * */
        @Override
        protected String doInBackground(String... f_url) {
            int count;
            try {
                // Only the first URL is downloaded. Any further arguments are ignored.
                URL url = new URL(f_url[0]);
                URLConnection connection = url.openConnection();
                connection.connect();

                // this will be useful so that you can show a tipical 0-100% progress bar
                int lenghtOfFile = connection.getContentLength();

                // download the file
                InputStream input = new BufferedInputStream(url.openStream(),
                        8192);
                File file=createPdfFile();
                // Delete and recreate so the download always starts from an empty file.
                if(file.exists()) file.delete();
                file.createNewFile();
                // Output stream
                OutputStream output = new FileOutputStream(file);

                byte data[] = new byte[1024];

                long total = 0;

                // read returns -1 at end of stream. Only the count bytes actually read are
                // written.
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

                //Show message bar for open pdf
                showMessageBar(getString(R.string.invalid_down), SnackBarUtility.MessageType.INFO,file);


            } catch (Exception e) {
                // Any failure is only logged. onPostExecute still runs and dismisses the dialog.
                Log.e("Error: ", e.getMessage());
            }

            return null;
        }

        /**
         * Updating progress bar
         * */
        @Override
        protected void onProgressUpdate(String... progress) {
            // setting progress percentage
            pDialog.setProgress(Integer.parseInt(progress[0]));
        }

        /**
         * After completing background task
         * Dismiss the progress dialog after the file was downloaded
         * **/
        @Override
        protected void onPostExecute(String file_url) {
            try
            {
                // Guards against the dialog never having been created.
                if (pDialog == null) return;
                if (pDialog.isShowing())
                    pDialog.dismiss();
            }
            catch (Exception ee) {
                pDialog.dismiss();
                ee.printStackTrace();
            }

        }

    }
    /**
     * The snackbar is indefinite, so it stays until the OPEN action is tapped.
     */
    public void showMessageBar(String message, SnackBarUtility.MessageType messageType,File file){

        final Snackbar snackbar = Snackbar.make(getActivity().getWindow().getDecorView().getRootView(), message,Snackbar.LENGTH_INDEFINITE);

        snackbar.setAction("OPEN", new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Existence is checked at tap time. If the file is gone, the tap does nothing and
                // the snackbar stays up.
                if (file.exists()) {
                    f_fill = null;
                    snackbar.dismiss();


                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                        Uri pdf_uri = FileProvider.getUriForFile(getActivity(),
                                "com.dormelor.paya.provider",
                                file);
                        Intent intent = new Intent(Intent.ACTION_VIEW);
                        intent.setDataAndType(pdf_uri, "application/pdf");
                        // Lets the receiving PDF viewer read the content URI.
                        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                         try {
                             startActivity(intent);
                         } catch (ActivityNotFoundException e) {
                             Toast.makeText(getActivity(),
                                     "No Application Available to View PDF",
                                     Toast.LENGTH_SHORT).show();
                         }
                    } else {
                        // Before N, a plain file URI can be handed to the viewer.
                        Uri pdf_uri = Uri.fromFile(file);
                        Intent intent = new Intent(Intent.ACTION_VIEW);
                        intent.setDataAndType(pdf_uri, "application/pdf");
                        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        try {
                            startActivity(intent);
                        } catch (ActivityNotFoundException e) {
                            Toast.makeText(getActivity(),
                                    "No Application Available to View PDF",
                                    Toast.LENGTH_SHORT).show();
                        }
                    }

                }
            }
        });
        View sbView = snackbar.getView();
        // The cast assumes the snackbar's parent lays it out with FrameLayout parameters.
        FrameLayout.LayoutParams params = (FrameLayout.LayoutParams)sbView.getLayoutParams();
        // show the snackbar at the top, below the status bar
        params.gravity = Gravity.TOP;
        // The top margin equals the status bar height, so the bar is not drawn under it.
        params.setMargins(0, getStatusBarHeight(),0,0);
        sbView.setLayoutParams(params);
        snackbar.setActionTextColor(Color.WHITE);
        // Every message type currently gets the same background colour.
        switch (messageType){
            case INFO:
                sbView.setBackgroundColor(ContextCompat.getColor(getContext(), R.color.gray3));
                break;
            default:
                sbView.setBackgroundColor(ContextCompat.getColor(getContext(), R.color.gray3));
                break;
        }
        snackbar.show();

    }

    public int getStatusBarHeight() {
        // Looks up the platform's own dimension resource. getIdentifier returns 0 when it is
        // missing, and the height is then taken as 0.
        int id = getResources().getIdentifier("status_bar_height",
                "dimen", "android");
        if (id > 0)
            return getResources().getDimensionPixelSize(id);
        return 0;
    }
    @Override
    public void onFragmentPopStackBack(Bundle bundle) {

    }
    /**
     * Builds the cancellation dialog. The reason list is backed by cancel_reason_data, and the
     * selection is read from the adapter's resaon_value.
     */
    public void cancel_trip_fn(){
        DialogPlus dialog = DialogPlus.newDialog(getContext())
                .setBackgroundColorResId(R.color.transparent)
                .setOnItemClickListener(new OnItemClickListener() {
                    @Override
                    public void onItemClick(DialogPlus dialog, Object item, View view, int position) {

                    }
                })
                .setContentHolder(new ViewHolder(R.layout.trip_cancellation_layout))
                .setGravity(Gravity.CENTER)
                .create();
        final View holderView = dialog.getHolderView();


        Button cancel_trip = (Button) holderView.findViewById(R.id.cancel_trip);
        Button dont_cancel = (Button) holderView.findViewById(R.id.dont_cancel);
        list=holderView.findViewById(R.id.list);
        linearLayoutManager=new LinearLayoutManager(getContext());
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        list.setLayoutManager(linearLayoutManager);

        cancelTripAdapter=new CancelTripAdapter(cancel_reason_data);
        list.setAdapter(cancelTripAdapter);
        dialog.show();

        cancel_trip.setOnClickListener(new android.view.View.OnClickListener() {
            public void onClick(android.view.View view) {
                // A non-empty reason is required before the confirmation prompt is shown.
                // Otherwise only a toast appears.
                if(cancelTripAdapter.resaon_value.length()>0) {
                    dialog.dismiss();
                    PromptDialog promptDialog = new PromptDialog(getActivity());
                    promptDialog.setCanceledOnTouchOutside(false);
                    promptDialog.setDialogType(3)
                            .setAnimationEnable(true)
                            .setTitleText(getString(R.string.warning))
                            .setContentText("Are You Sure to cancel this trip!Cancellation charges will be applicable as per policy")
                            .setPositiveListener("Ok", new PromptDialog.OnPositiveListener() {
                                @Override
                                public void onClick(PromptDialog dialog) {
                                    dialog.dismiss();
                                    // Customers on local rental trips whose source is
                                    // point_to_point, and all non-customer users, cancel through
                                    // cancelTripPtoP with byprovider OWNER. Other customer trips
                                    // go through cancelTripofCust.
                                    if (tripDetail.getUserType().equals(PayaConstants.USER_TYPE.CUSTOMER.toString())) {
                                        if (tripDetail.getTrip_type().equals(PayaConstants.TRIP_TYPE.LOCAL_RENTAL.toString())) {
                                            if (tripDetail.getSource().equals("point_to_point")) {
                                                CancelTripPointToPoint cancelTripPointToPoint=new CancelTripPointToPoint();
                                                cancelTripPointToPoint.payaid=tripDetail.getPaya_id();
                                                cancelTripPointToPoint.byprovider="OWNER";
                                                TripServiceHandler.getInstance().cancelTripPtoP(cancelTripPointToPoint,result);
                                            } else {
                                                // For local rental, cut_perc is 1 when hr is at most
                                                // 2 and 0 above that.
                                                if(hr<=2) {
                                                    CancelTripModel cancelTripModel = new CancelTripModel();
                                                    cancelTripModel.setPayaid(tripDetail.getPaya_id());
                                                    cancelTripModel.setCut_perc(1);
                                                    cancelTripModel.setCancel_reason(cancelTripAdapter.resaon_value);
                                                    cancelTripModel.setPaid_amount(tripDetail.getAmount_paid());
                                                    TripServiceHandler.getInstance().cancelTripofCust(cancelTripModel, result);
                                                }else{
                                                    CancelTripModel cancelTripModel = new CancelTripModel();
                                                    cancelTripModel.setPayaid(tripDetail.getPaya_id());
                                                    cancelTripModel.setCut_perc(0);
                                                    cancelTripModel.setCancel_reason(cancelTripAdapter.resaon_value);
                                                    cancelTripModel.setPaid_amount(tripDetail.getAmount_paid());
                                                    TripServiceHandler.getInstance().cancelTripofCust(cancelTripModel, result);
                                                }
                                            }
                                        } else {
                                            // For other trip types the cut-off is hr at most 4
                                            // instead of 2.
                                            if(hr<=4) {
                                                CancelTripModel cancelTripModel = new CancelTripModel();
                                                cancelTripModel.setPayaid(tripDetail.getPaya_id());
                                                cancelTripModel.setCut_perc(1);
                                                cancelTripModel.setCancel_reason(cancelTripAdapter.resaon_value);
                                                cancelTripModel.setPaid_amount(tripDetail.getAmount_paid());
                                                TripServiceHandler.getInstance().cancelTripofCust(cancelTripModel, result);
                                            }else{
                                                CancelTripModel cancelTripModel = new CancelTripModel();
                                                cancelTripModel.setPayaid(tripDetail.getPaya_id());
                                                cancelTripModel.setCut_perc(0);
                                                cancelTripModel.setCancel_reason(cancelTripAdapter.resaon_value);
                                                cancelTripModel.setPaid_amount(tripDetail.getAmount_paid());
                                                TripServiceHandler.getInstance().cancelTripofCust(cancelTripModel, result);
                                            }
                                        }
                                    } else {
                                        CancelTripPointToPoint cancelTripPointToPoint=new CancelTripPointToPoint();
                                        cancelTripPointToPoint.payaid=tripDetail.getPaya_id();
                                        cancelTripPointToPoint.byprovider="OWNER";
                                        TripServiceHandler.getInstance().cancelTripPtoP(cancelTripPointToPoint,result);
                                    }

                                }
                            }).show();

                }else{
                    Toast.makeText(getActivity(),"Please select reason",Toast.LENGTH_SHORT).show();
                }
            }
        });
        dont_cancel.setOnClickListener(new android.view.View.OnClickListener() {
            public void onClick(android.view.View view) {
                dialog.dismiss();
            }
        });

    }
    public void findLocationWithMap() {
        try {
            // Opens turn-by-turn navigation in Google Maps to the pickup coordinates. If Maps is
            // not installed, the resulting exception is only logged.
            Uri gmmIntentUri = Uri.parse("google.navigation:q=" + tripDetail.getPlatitude()+","+tripDetail.getPlongitude());
            Intent mapIntent = new Intent(Intent.ACTION_VIEW, gmmIntentUri);
            mapIntent.setPackage("com.google.android.apps.maps");
            startActivity(mapIntent);

        }catch (Exception e){
            e.printStackTrace();
        }
    }
    public void findDropLocationWithMap() {
        try {
        // Same as findLocationWithMap, but navigates to the drop coordinates.
        Uri gmmIntentUri = Uri.parse("google.navigation:q=" + tripDetail.getDlatitude()+","+tripDetail.getDlongitude());
        Intent mapIntent = new Intent(Intent.ACTION_VIEW, gmmIntentUri);
        mapIntent.setPackage("com.google.android.apps.maps");
        startActivity(mapIntent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
