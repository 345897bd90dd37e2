/*
 * Shows a duty slip image and uploads it for a trip. Before this screen is opened, the image is
 * placed in the static bitmap, and the arguments carry the slip details with the file URI and paya
 * id. The upload button runs three calls in a row, each starting only on the success of the one
 * before. First it uploads the file as a trip document and reads back its URL. Next it links that
 * URL to the paya id, then fetches the trip again and opens TripDetailMyTrip with it. Each path
 * that ends the chain sets the bitmap to null.
 */
package com.dormelor.paya.fragments.trip.tripdetail;

import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.google.gson.JsonObject;
import com.dormelor.paya.R;
import com.dormelor.paya.activities.BaseActivity;
import com.dormelor.paya.fragments.common.BaseFragment;
import com.dormelor.paya.fragments.common.FragmentFactory;
import com.dormelor.paya.main.BackStackManager;
import com.dormelor.paya.main.PayaConstants;
import com.dormelor.paya.models.DutySlipDetails;
import com.dormelor.paya.models.UploadDutySlipModel;
import com.dormelor.paya.models.models.trip.TripDetail;
import com.dormelor.paya.services.web.common.ServerCallbackListener;
import com.dormelor.paya.services.web.handlers.DocumentServiceHandlernew;
import com.dormelor.paya.services.web.handlers.TripServiceHandler;
import com.dormelor.paya.utilities.ui.ZoomableImageView;
import com.dormelor.paya.utils.CommonFunction;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

import okhttp3.MultipartBody;

public class DutySlipShowFragment extends BaseFragment {
    View fragmentView = null;
    public static final String TAG = "DutySlipShowFragment";

    Unbinder unbinder;
    /**
     * Static, so the screen that opens this one sets it without a reference to this fragment; it
     * stays in memory until an upload path clears it.
     */
    public static Bitmap bitmap;
    /**
     * Replaced from the arguments in onCreate; upload reads the URI and paya id from it.
     */
    DutySlipDetails dutySlipDetails = new DutySlipDetails();

    @BindView(R.id.tv_title)
    TextView tvTitle;



    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle bundle =getArguments();
        if (bundle != null) {
            // The key "duty_slip_detail" must hold a DutySlipDetails, or the cast fails.
            dutySlipDetails=(DutySlipDetails)bundle.getSerializable("duty_slip_detail");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        fragmentView = inflater.inflate(R.layout.duty_slip_view_layout,container,false);
        // The binding is released in onDestroyView.
        unbinder = ButterKnife.bind(this,fragmentView);
        tvTitle.setText(getString(R.string.upload_duty_slip));
        BackStackManager.send_to=0;
        BackStackManager.enableBackButtonnew((BaseActivity) getActivity(), fragmentView, 0);
        BackStackManager.enableBottomBack((BaseActivity) getActivity(), fragmentView);
        ZoomableImageView imageView = (ZoomableImageView) fragmentView.findViewById(R.id.photo_view);
        // Shows the bitmap set in the static field; if it is null, no image is drawn.
        imageView.setImageBitmap(bitmap);
        fragmentView.findViewById(R.id.upload).setOnClickListener(v -> {
            fragmentView.findViewById(R.id.progressbar_loading).setVisibility(View.VISIBLE);
            MultipartBody.Part documentFile = null;
            // The file is read from the stored URI string and sent as the multipart part named
            // "image".
            documentFile = CommonFunction.prepareFilePart((BaseActivity) getActivity(), "image", Uri.parse(dutySlipDetails.getUri()));
            Map<String, String> data = new HashMap<String, String>();
            // The "source" field files the document under the TRIP document type.
            data.put("source", PayaConstants.DOCUMENTS_TYPE.TRIP.toString());
            DocumentServiceHandlernew.getInstance().addDocument(data, documentFile, new ServerCallbackListener() {
                @Override
                public void onSuccess(JsonObject result) {
                    JsonObject jsonobject=result.get("data").getAsJsonObject();
                    Log.v("IMAGERESPONSE",result.toString());
                    // The upload reply holds the stored file's URL under data.document_url; that
                    // URL is what gets linked to the trip.
                    String document_url=jsonobject.get("document_url").getAsString();
                    UploadDutySlipModel uploadDutySlipModel=new UploadDutySlipModel();
                    uploadDutySlipModel.setDuty_slip_imgurl(document_url);
                    uploadDutySlipModel.setPayaid(dutySlipDetails.getPayaid());

                    TripServiceHandler.getInstance().TripUploadDutySlip(uploadDutySlipModel, new ServerCallbackListener() {
                        @Override
                        public void onSuccess(JsonObject result) {
                            // The progress bar is hidden before the trip fetch, so that last call
                            // runs with no loading indicator.
                            fragmentView.findViewById(R.id.progressbar_loading).setVisibility(View.GONE);

                            Log.v("upres",result.toString());
                            TripServiceHandler.getInstance().getTripByPayaId(dutySlipDetails.getPayaid(), new ServerCallbackListener() {
                                @Override
                                public void onSuccess(JsonObject result) {
                                    // The image has been saved by now, so the static bitmap is
                                    // released before the screen changes.
                                    bitmap=null;
                                    TripDetail tripDetail = CommonFunction.getObjectFromJSON(result.get("data").getAsJsonObject(), TripDetail.class);
                                    Bundle args = new Bundle();
                                    // As in the other screens, the first trip in the reply list is
                                    // passed on under "paya_id".
                                    args.putSerializable("paya_id", (Serializable) tripDetail.getTriplist().get(0));
                                    TripDetailMyTrip mapsFragment = new TripDetailMyTrip();
                                    mapsFragment.setArguments(args);
                                    FragmentFactory.replaceFragment((BaseActivity) getActivity(),mapsFragment);
                                }

                                @Override
                                public void onFailure(String message) {
                                    // The slip is already linked; a failed refetch only logs and
                                    // leaves the user on this screen.
                                    bitmap=null;
                                    Log.v("failuresssss",""+message);
                                }
                            });                        }

                        @Override
                        public void onFailure(String message) {
                            bitmap=null;
                            Log.v("upfail",message);
                            fragmentView.findViewById(R.id.progressbar_loading).setVisibility(View.GONE);
                            // Shows the server's failure message, and the user can tap upload
                            // again. The static bitmap is already null at this point, but the file
                            // is re-read from the URI.
                            Toast.makeText(fragmentView.getContext(), message, Toast.LENGTH_SHORT).show();
                        }
                    });

                }

                @Override
                public void onFailure(String message) {
                    bitmap=null;
                    Log.v("failureres",message);
                    fragmentView.findViewById(R.id.progressbar_loading).setVisibility(View.GONE);
                    Toast.makeText(fragmentView.getContext(), message, Toast.LENGTH_SHORT).show();
                }
            });

        });
        return fragmentView;
    }

    /**
     * With null args none are set, so dutySlipDetails keeps its empty default.
     */
    public static BaseFragment getInstance( Bundle args) {
        DutySlipShowFragment fragment = new DutySlipShowFragment();
        if (args != null) {
            fragment.setArguments(args);
        }
        return fragment;
    }


    @Override
    public void onFragmentPopStackBack(Bundle args) {

    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        unbinder.unbind();
    }


}
