/*
 * Shows a vehicle owner's vehicles as RecyclerView rows, each with its number, model, year,
 * rating, trip count, image, verification status and assigned driver. Every row is rebuilt from
 * vehicleList in onBindViewHolder, which resets any recycled state and attaches click handlers
 * that read the bound vehicle again when clicked. The handlers open the edit screen, open a
 * full-size image, show the admin comment for unverified or blocked vehicles, or open the
 * driver-assignment list. For a verified vehicle with a driver, tapping the driver name sends a
 * server update; on success it may change the stored user type in the shared SnappyDB store and
 * then reloads the vehicle list fragment.
 */
package com.dormelor.paya.utilities.ui.adapter.vehicle;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.JsonObject;
import com.dormelor.paya.R;
import com.dormelor.paya.activities.BaseActivity;
import com.dormelor.paya.activities.ImageViewActivity;
import com.dormelor.paya.fragments.common.FragmentFactory;
import com.dormelor.paya.fragments.driver.NotAlignDriverListFragment;
import com.dormelor.paya.fragments.vehicle.EditVehicleFragment;
import com.dormelor.paya.fragments.vehicle.VehiclesListFragment;
import com.dormelor.paya.main.PayaApplication;
import com.dormelor.paya.main.PayaConstants;
import com.dormelor.paya.models.UpdateVehicle;
import com.dormelor.paya.models.models.vehicle.Vehicle;
import com.dormelor.paya.services.web.common.ServerCallbackListener;
import com.dormelor.paya.services.web.handlers.UserServiceHandler;
import com.dormelor.paya.utilities.ui.DilatingDotsProgressBar;
import com.dormelor.paya.utilities.ui.components.CircleImageView;
import com.dormelor.paya.utilities.ui.promtdialog.PromptDialog;
import com.dormelor.paya.utils.CommonFunction;
import com.dormelor.paya.utils.Permission;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.snappydb.DB;
import com.snappydb.SnappydbException;

import java.util.List;

/**
 * Binds vehicles to rows of custom_select_vehicle_winner_rating_list_view and routes row taps to
 * the edit, image and driver screens.
 */
public class VehicleListAdapter extends RecyclerView.Adapter<VehicleListAdapter.ItemViewHolder> {
    private LayoutInflater inflater;
    List<Vehicle> vehicleList;
    BaseActivity context;
    /**
     * Application-wide key/value store, read for OWNER_ID and written for USERTYPE_ONE after a
     * successful driver update.
     */
    DB snappyDb= PayaApplication.getSnappyDb();


    /**
     * Holds a reference to the caller's list, not a copy, so later changes to it show after a
     * notify call. The inflater built from the activity is reused by every onCreateViewHolder
     * call.
     */
    public VehicleListAdapter(BaseActivity context, List<Vehicle> vehicleList, PayaConstants.VEHICLE_ADAPTER_ENTRY_SOURCE source)
    {
        this.vehicleList=vehicleList;
        this.context = context;
        inflater = LayoutInflater.from(context);
    }

    @NonNull
    @Override
    public ItemViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View vehicleView = inflater.inflate(R.layout.custom_select_vehicle_winner_rating_list_view, parent, false);
        return new ItemViewHolder(vehicleView);
    }

    @Override
    public void onBindViewHolder(@NonNull final ItemViewHolder holder, final int position) {
        // The dots start on every bind. The image loader callbacks below hide them, on
        // failure, completion or cancel, and a vehicle with no image hides them at once.
        holder.dilatingDotsProgressBar.setVisibility(View.VISIBLE);
        holder.dilatingDotsProgressBar.showNow();
        holder.vehicleNumber.setText(Permission.stoVehicle(vehicleList.get(position).getVehicleNumber()));
        holder.vehicleName.setText(vehicleList.get(position).getVehicleModel());
        holder.modelYear.setText(vehicleList.get(position).getModelYear());

        // Only an exact 0.0 counts as unrated and gets the light pink "not rated yet" text. Any
        // other value is passed to Permission.round with 1 and shown with a "/5" suffix.
        if (vehicleList.get(position).getRating() == 0.0){
            holder.rating.setVisibility(View.GONE);
            holder.rating_text.setVisibility(View.VISIBLE);
            holder.rating_text.setText(R.string.not_rated_yet);
            holder.rating_text.setTextColor(ContextCompat.getColor(context,R.color.light_pink));
        }else {
            holder.rating.setVisibility(View.VISIBLE);
            holder.rating_text.setVisibility(View.GONE);
            holder.rating.setText(Permission.round(vehicleList.get(position).getRating(), 1) + "/5");
        }

        // Both branches show the size of the trip list, so an empty list shows "0".
        if(vehicleList.get(position).getGetvehicletrip().size()<=0)
        {
            holder.trips.setText("0");
        }
        else
            {
            holder.trips.setText(vehicleList.get(position).getGetvehicletrip().size()+"");
        }


        // The position is stored in the tag, and the click handler parses it back to find the
        // vehicle to edit.
        holder.vehicleDetail.setTag(position);

        holder.vehicleDetail.setOnClickListener(view -> {
            Bundle args = new Bundle();
            // The whole Vehicle is passed as a Serializable, keyed by its simple class name, to
            // EditVehicleFragment.
            args.putSerializable(Vehicle.class.getSimpleName(), vehicleList.get(Integer.parseInt(view.getTag().toString())));
            FragmentFactory.replaceFragment(context, EditVehicleFragment.getInstance(args));

        });
        //load image
        if (vehicleList.get(position).getImage() != null) {

            // The full URL is FULL_IMAGE_URL followed by the image's relative URL. The trailing
            // no-op lambda is the loader's progress listener.
            ImageLoader.getInstance().displayImage(PayaConstants.FULL_IMAGE_URL + vehicleList.get(position).getImage().getImageUrl(), holder.vehicleImageView, CommonFunction.getOptions(), new ImageLoadingListener() {
                @Override
                public void onLoadingStarted(String s, View view) {
                }

                @Override
                public void onLoadingFailed(String s, View view, FailReason failReason) {
                    holder.dilatingDotsProgressBar.setVisibility(View.GONE);
                }

                @Override
                public void onLoadingComplete(String s, View view, Bitmap bitmap) {
                    holder.dilatingDotsProgressBar.setVisibility(View.GONE);

                }

                @Override
                public void onLoadingCancelled(String s, View view) {
                    holder.dilatingDotsProgressBar.setVisibility(View.GONE);

                }
            }, (s, view, i, i1) -> {
            });
        } else {
            // Cancelling stops a load still pending from the vehicle this recycled holder showed
            // before, so that image cannot land on a row with no image.
            ImageLoader.getInstance().cancelDisplayTask(holder.vehicleImageView);
            holder.vehicleImageView.setImageDrawable(null);
            holder.dilatingDotsProgressBar.setVisibility(View.GONE);
        }

        // The tap opens ImageViewActivity with the same URL under "image_url", and does nothing
        // when the vehicle has no image.
        holder.vehicleImageView.setOnClickListener(view -> {

            if (vehicleList.get(position).getImage() != null) {
                String url = PayaConstants.FULL_IMAGE_URL + vehicleList.get(position).getImage().getImageUrl();
                Intent imageViewIntent = new Intent(context, ImageViewActivity.class);
                imageViewIntent.putExtra("image_url", url);
                context.startActivity(imageViewIntent);
            }
        });

        // Text and listener are cleared first because a recycled holder may still carry the
        // previous vehicle's status and listener.
        holder.button.setText("");
        holder.button.setOnClickListener(null);
        // UNVERIFIED and BLOCK both let a tap show the vehicle's comment in a dialog, and only
        // when the comment is not null.
        if (vehicleList.get(position).getActive().equals("UNVERIFIED")){
            holder.button.setText(R.string.button_unverified);
            holder.button.setOnClickListener(view -> {

                if (vehicleList.get(position).getComment() != null){
                    new PromptDialog(context).setDialogType(3)
                            .setAnimationEnable(true)
                            .setTitleText(context.getString(R.string.information))
                            .setContentText(vehicleList.get(position).getComment())
                            .setPositiveListener(context.getString(R.string.ok), PromptDialog::dismiss).show();
                }
            });

        }else if (vehicleList.get(position).getActive().equals("BLOCK")){
            holder.button.setText(R.string.blocked);
            holder.button.setOnClickListener(view -> {

                if (vehicleList.get(position).getComment() != null){
                    new PromptDialog(context).setDialogType(3)
                            .setAnimationEnable(true)
                            .setTitleText(context.getString(R.string.information))
                            .setContentText(vehicleList.get(position).getComment())
                            .setPositiveListener(context.getString(R.string.ok), PromptDialog::dismiss).show();
                }

            });
        }

        // Only VERIFIED turns the label green. Every other status is red, and a status other than
        // the three named ones leaves the label empty and without a listener.
        if (vehicleList.get(position).getActive().equals("VERIFIED")){
            holder.button.setText(R.string.button_verified);
            holder.button.setTextColor(context.getResources().getColor(R.color.green));
        }else {
            holder.button.setTextColor(context.getResources().getColor(R.color.red3));
        }

        // With a driver assigned, only a verified vehicle sends the update. With none, only a
        // verified vehicle opens the driver list. An unverified vehicle shows a toast in both
        // cases.
        holder.driverName.setOnClickListener(view -> {
            if (vehicleList.get(position).getGetUserD().size()>0){

                if (vehicleList.get(position).getActive().equals("VERIFIED")){
                    Vehicle v=vehicleList.get(position);
                    // The request sets Vehicles_id to an empty string for the first assigned
                    // driver's user id.
                    UpdateVehicle updateVehicle=new UpdateVehicle();
                    updateVehicle.Vehicles_id="";
                    updateVehicle.UserID=v.getGetUserD().get(0).getId();
                    UserServiceHandler.getInstance().UPdateVehicleID(updateVehicle, new ServerCallbackListener() {
                        @Override
                        public void onSuccess(JsonObject successResponse) {

                            try {
                                // If that driver is the stored owner, USERTYPE_ONE becomes
                                // OPER_TAXIOWN. A store error is only printed, and the list still
                                // reloads.
                                if (vehicleList.get(position).getGetUserD().get(0).getId().equals(snappyDb.get("OWNER_ID"))){
                                    snappyDb.put("USERTYPE_ONE",PayaConstants.USER_TYPE.OPER_TAXIOWN.toString());
                                }
                            } catch (SnappydbException e) {
                                e.printStackTrace();
                            }


                            // Replacing the fragment with a new VehiclesListFragment makes the
                            // list load again.
                            FragmentFactory.replaceFragment(context, VehiclesListFragment.getInstance(null));
                        }

                        @Override
                        public void onFailure(String errorResponse) {

                        }
                    });
                }else {
                    Toast.makeText(context, context.getString(R.string.your_vehicle_is_unvarified_therefore_you_can_not_add_driver), Toast.LENGTH_LONG).show();
                }



            }else {
                if (vehicleList.get(position).getActive().equals("VERIFIED")){
                    Bundle args=new Bundle();
                    // The driver list gets the vehicle id under "v_id" and
                    // VehiclesListFragment.TAG under NotAlignDriverListFragment.TAG.
                    args.putString("v_id",vehicleList.get(position).get_id());
                    args.putString(NotAlignDriverListFragment.TAG,VehiclesListFragment.TAG);
                    FragmentFactory.replaceFragment(context,NotAlignDriverListFragment.getInstance(args));
                }else {
                    Toast.makeText(context, context.getString(R.string.your_vehicle_is_unvarified_therefore_you_can_not_add_driver), Toast.LENGTH_LONG).show();
                }

            }
        });
        // Opens the same driver list whether or not a driver is assigned, so it handles both a
        // first assignment and a change. Its toast text differs from the one on the driver name.
        holder.patch_driver.setOnClickListener(view ->
        {

            if (vehicleList.get(position).getActive().equals("VERIFIED")){
                Bundle args=new Bundle();
                args.putString("v_id",vehicleList.get(position).get_id());
                args.putString(NotAlignDriverListFragment.TAG,VehiclesListFragment.TAG);
                FragmentFactory.replaceFragment(context,NotAlignDriverListFragment.getInstance(args));
            }else {
                Toast.makeText(context,context.getString(R.string.your_vehicle_is_not_verified_yet), Toast.LENGTH_LONG).show();
            }

        });



        // With no driver the label reads "patch driver" in red. With one it reads "change driver"
        // in gray, and the name is title-cased from the first driver's profile, or blank when the
        // profile or its name is null.
        if (vehicleList.get(position).getGetUserD().size() <= 0){
            holder.driverName.setText(R.string.driver_not_align);
            holder.patch_driver.setText(R.string.patch_driver);
            holder.patch_driver.setTextColor(context.getResources().getColor(R.color.red3));
        }else {

          holder.patch_driver.setText(R.string.change_driver);
            holder.patch_driver.setTextColor(context.getResources().getColor(R.color.gray3));
            if (vehicleList.get(position).getGetUserD().get(0).getProfile() !=null && vehicleList.get(position).getGetUserD().get(0).getProfile().getName() !=null)
                holder.driverName.setText(CommonFunction.tittlecase(vehicleList.get(position).getGetUserD().get(0).getProfile().getName()));
            else
                holder.driverName.setText("");

        }
    }

    @Override
    public int getItemCount() {
        // A null list gives zero rows instead of throwing.
        return vehicleList == null ? 0 : vehicleList.size();
    }

    /**
     * Looks up the row's child views once per inflated row so that rebinding does no view
     * searches. The button field is the verify status label, R.id.verifyorun.
     */
    public static class ItemViewHolder extends RecyclerView.ViewHolder {
        public LinearLayout vehicleDetail;
        public TextView vehicleNumber;
        public TextView driverName;
        public TextView vehicleName;
        public TextView modelYear;
        public TextView trips;
        public TextView rating;
        public TextView rating_text;
        public TextView patch_driver;
        public CircleImageView vehicleImageView;
        TextView button;
        DilatingDotsProgressBar dilatingDotsProgressBar;


        public ItemViewHolder(View view) {
            super(view);
            vehicleDetail = view.findViewById(R.id.vehicleDetail);
            vehicleNumber = view.findViewById(R.id.number);
            driverName = view.findViewById(R.id.driver_name);
            patch_driver = view.findViewById(R.id.patch_driver);
            vehicleName = view.findViewById(R.id.vehicle_name);
            modelYear = view.findViewById(R.id.model_year);
            trips = view.findViewById(R.id.tirp_no);
            rating = view.findViewById(R.id.vehicle_rating);
            rating_text = view.findViewById(R.id.rating_text);
            vehicleImageView = view.findViewById(R.id.vehicle_image_view);
            button = view.findViewById(R.id.verifyorun);
            dilatingDotsProgressBar = view.findViewById(R.id.dilatingDotsProgressBar);
        }
    }
}
