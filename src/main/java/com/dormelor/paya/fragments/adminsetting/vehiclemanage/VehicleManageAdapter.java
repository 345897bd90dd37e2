/*
 * Binds each vehicle to a row that shows its number, model, year, rating, trip count, image,
 * verification state and attached driver, and wires the row's taps. A tap on the driver name
 * detaches the first attached driver of a verified vehicle by sending an empty vehicle id, then
 * reloads the vehicle list screen. When the vehicle has no driver, the same tap opens
 * NotAlignDriverManagerFragment with the vehicle id, owner id and return tag. The patch-driver
 * label opens that picker for any verified vehicle. Every listener reads vehicleList at the
 * position captured when the row was bound, and the detach path reads and writes the shared local
 * store.
 */
package com.dormelor.paya.fragments.adminsetting.vehiclemanage;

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
import com.nostra13.universalimageloader.core.listener.ImageLoadingProgressListener;
import com.snappydb.DB;
import com.snappydb.SnappydbException;

import java.util.List;

public class VehicleManageAdapter extends RecyclerView.Adapter<VehicleManageAdapter.ItemViewHolder> {
    private LayoutInflater inflater;
    /**
     * The list is kept by reference, and a null list gives an item count of 0.
     */
    List<Vehicle> vehicleList;
    BaseActivity context;
    /**
     * The local store supplies OWNER_ID and takes the USERTYPE_ONE update when a driver is
     * detached.
     */
    DB snappyDb = PayaApplication.getSnappyDb();

    public VehicleManageAdapter(BaseActivity context, List<Vehicle> vehicleList) {
        this.vehicleList = vehicleList;
        this.context = context;
        this.inflater = LayoutInflater.from(context);
    }

    @Override
    public VehicleManageAdapter.ItemViewHolder onCreateViewHolder(final ViewGroup parent, int viewType) {
        View view = inflater.inflate(R.layout.custom_select_vehicle_winner_rating_list_view, parent, false);
        VehicleManageAdapter.ItemViewHolder itemViewHolder = new VehicleManageAdapter.ItemViewHolder(view);
        return itemViewHolder;
    }

    @Override
    public void onBindViewHolder(final VehicleManageAdapter.ItemViewHolder holder, final int position) {
        // The dots are shown on every bind and hidden by the image loader callbacks. A
        // vehicle without an image hides them at once.
        holder.dilatingDotsProgressBar.setVisibility(View.VISIBLE);
        holder.dilatingDotsProgressBar.showNow();
        holder.vehicleNumber.setText(Permission.stoVehicle(vehicleList.get(position).getVehicleNumber()));
        holder.vehicleName.setText((vehicleList.get(position).getVehicleModel()));
        holder.modelYear.setText(vehicleList.get(position).getModelYear());


        // A rating of exactly 0 counts as not rated and shows pink text instead of the score. Both
        // branches set both visibilities because a recycled row may still show the other state.
        if (vehicleList.get(position).getRating() == 0) {
            holder.rating.setVisibility(View.GONE);
            holder.rating_text.setVisibility(View.VISIBLE);
            holder.rating_text.setText(R.string.not_rated_yet);
            holder.rating_text.setTextColor(ContextCompat.getColor(context, R.color.light_pink));
        } else {
            holder.rating.setVisibility(View.VISIBLE);
            holder.rating_text.setVisibility(View.GONE);
            // The score is Permission.round of the rating with 1, followed by "/5".
            holder.rating.setText(Permission.round(vehicleList.get(position).getRating(), 1) + "/5");
        }

        // The trip count shown is the size of the trip list, so a vehicle with 3 trips shows "3"
        // and one with none shows "0".
        if (vehicleList.get(position).getGetvehicletrip().size() <= 0) {
            holder.trips.setText("0");
        } else {
            holder.trips.setText(vehicleList.get(position).getGetvehicletrip().size() + "");
        }
        holder.vehicleDetail.setTag(position);
        if (vehicleList.get(position).getImage() != null) {
            // The full URL is FULL_IMAGE_URL followed by the image's relative URL. The failed,
            // complete and cancelled callbacks all hide the dots.
            ImageLoader.getInstance().displayImage(PayaConstants.FULL_IMAGE_URL + vehicleList.get(position).getImage().getImageUrl(), holder.vehicleImageView, CommonFunction.getOptions(), new ImageLoadingListener() {
                @Override
                public void onLoadingStarted(String imageUri, View view) {

                }

                @Override
                public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
                    holder.dilatingDotsProgressBar.setVisibility(View.GONE);

                }

                @Override
                public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                    holder.dilatingDotsProgressBar.setVisibility(View.GONE);


                }

                @Override
                public void onLoadingCancelled(String imageUri, View view) {
                    holder.dilatingDotsProgressBar.setVisibility(View.GONE);


                }
            }, new ImageLoadingProgressListener() {
                @Override
                public void onProgressUpdate(String imageUri, View view, int current, int total) {
                }
            });
        } else {
            // Cancelling any pending load keeps an image requested for an earlier vehicle in this
            // recycled row from landing here after the view is cleared.
            ImageLoader.getInstance().cancelDisplayTask(holder.vehicleImageView);
            holder.vehicleImageView.setImageDrawable(null);
            holder.dilatingDotsProgressBar.setVisibility(View.GONE);
        }
        // A tap on the image opens ImageViewActivity with the full URL under "image_url"; a
        // vehicle without an image ignores the tap.
        holder.vehicleImageView.setOnClickListener(v -> {
            if (vehicleList.get(position).getImage() != null) {
                String url = PayaConstants.FULL_IMAGE_URL + vehicleList.get(position).getImage().getImageUrl();
                Intent intent = new Intent(context, ImageViewActivity.class);
                intent.putExtra("image_url", url);
                context.startActivity(intent);
            }
        });
        // UNVERIFIED and BLOCK rows get their own label and a tap that shows the vehicle's comment
        // in an information dialog. The dialog appears only when the comment is not null.
        if (vehicleList.get(position).getActive().equals("UNVERIFIED")) {
            holder.button.setText(R.string.button_unverified);
            holder.button.setOnClickListener(v -> {
                if (vehicleList.get(position).getComment() != null) {
                    new PromptDialog(context)
                            .setDialogType(3)
                            .setAnimationEnable(true)
                            .setTitleText(context.getString(R.string.information))
                            .setContentText(vehicleList.get(position).getComment())
                            .setPositiveListener(context.getString(R.string.ok), PromptDialog::dismiss).show();
                }
            });
        } else if (vehicleList.get(position).getActive().equals("BLOCK")) {
            holder.button.setText(R.string.blocked);
            holder.button.setOnClickListener(v -> {
                if (vehicleList.get(position).getComment() != null) {
                    new PromptDialog(context)
                            .setDialogType(3)
                            .setAnimationEnable(true)
                            .setTitleText(context.getString(R.string.information))
                            .setContentText(vehicleList.get(position).getComment())
                            .setPositiveListener(context.getString(R.string.ok), PromptDialog::dismiss).show();
                }
            });
        }

        // A verified row drops any click listener left by a recycled row and turns green; every
        // other state is shown in red.
        if (vehicleList.get(position).getActive().equals("VERIFIED")) {
            holder.button.setText(R.string.button_verified);
            holder.button.setOnClickListener(null);
            holder.button.setTextColor(context.getResources().getColor(R.color.green));
        } else {
            holder.button.setTextColor(context.getResources().getColor(R.color.red3));
        }


        // Four cases: a verified vehicle with a driver detaches that driver, a verified vehicle
        // without one opens the picker, and an unverified vehicle shows a toast either way.
        holder.driverName.setOnClickListener(v -> {
            if (vehicleList.get(position).getGetUserD() != null && vehicleList.get(position).getGetUserD().size() > 0) {
                if (vehicleList.get(position).getActive().equals("VERIFIED")) {
                    // Detach the current driver from the vehicle
                    Vehicle vehicle = vehicleList.get(position);
                    UpdateVehicle updateVehicle = new UpdateVehicle();
                    // Sending an empty vehicle id for the first attached driver detaches that
                    // driver from the vehicle.
                    updateVehicle.Vehicles_id = "";
                    updateVehicle.UserID = vehicle.getGetUserD().get(0).getId();

                    UserServiceHandler.getInstance().UPdateVehicleID(updateVehicle, new ServerCallbackListener() {
                        @Override
                        public void onSuccess(JsonObject object) {
                            try {
                                // When the detached driver is the stored OWNER_ID, the user type
                                // falls back to OPER_TAXIOWN. A new VehiclesManageFragment then
                                // replaces the screen so the list reloads.
                                if (vehicleList.get(position).getGetUserD().get(0).getId().equals(snappyDb.get("OWNER_ID"))) {
                                    snappyDb.put("USERTYPE_ONE", PayaConstants.USER_TYPE.OPER_TAXIOWN.toString());
                                }
                            } catch (SnappydbException e) {
                                e.printStackTrace();
                            }
                            FragmentFactory.replaceFragment(context, VehiclesManageFragment.getInstance(null));
                        }

                        @Override
                        public void onFailure(String message) {

                        }
                    });
                } else {
                    Toast.makeText(context, context.getString(R.string.your_vehicle_is_unvarified_therefore_you_can_not_add_driver), Toast.LENGTH_LONG).show();
                }
            } else {
                if (vehicleList.get(position).getActive().equals("VERIFIED")) {
                    // These keys are the ones NotAlignDriverManagerFragment.onCreate reads, with
                    // its TAG key carrying VehiclesManageFragment.TAG as the screen to return to.
                    Bundle bundle = new Bundle();
                    bundle.putString("v_id", vehicleList.get(position).get_id());
                    bundle.putString("owner_id", vehicleList.get(position).getOwnerId());
                    bundle.putString(NotAlignDriverManagerFragment.TAG, VehiclesManageFragment.TAG);
                    FragmentFactory.replaceFragment(context, NotAlignDriverManagerFragment.getInstance(bundle));
                } else {
                    Toast.makeText(context, context.getString(R.string.your_vehicle_is_unvarified_therefore_you_can_not_add_driver), Toast.LENGTH_LONG).show();
                }
            }
        });

        // The picker opens for a verified vehicle whether or not it already has a driver;
        // otherwise a not-yet-verified toast is shown.
        holder.patch_driver.setOnClickListener(v -> {
            if (vehicleList.get(position).getActive().equals("VERIFIED")) {
                Bundle bundle = new Bundle();
                bundle.putString("v_id", vehicleList.get(position).get_id());
                bundle.putString("owner_id", vehicleList.get(position).getOwnerId());
                bundle.putString(NotAlignDriverManagerFragment.TAG, VehiclesManageFragment.TAG);
                FragmentFactory.replaceFragment(context, NotAlignDriverManagerFragment.getInstance(bundle));
            } else {
                Toast.makeText(context, context.getString(R.string.your_vehicle_is_not_verified_yet), Toast.LENGTH_LONG).show();
            }
        });


        // A null driver list takes the else branch, so it gets the "change driver" label and the
        // name is cleared. The name is set only when the first driver has a profile with a
        // name.
        if (vehicleList.get(position).getGetUserD() != null && vehicleList.get(position).getGetUserD().size() <= 0) {
            // An empty, non-null driver list shows the not-aligned text and a red patch label.
            holder.driverName.setText(R.string.driver_not_align);
            holder.patch_driver.setText(R.string.patch_driver);
            holder.patch_driver.setTextColor(context.getResources().getColor(R.color.red3));
        } else {
            holder.patch_driver.setText(R.string.change_driver);
            holder.patch_driver.setTextColor(context.getResources().getColor(R.color.gray3));
            if (vehicleList.get(position).getGetUserD() != null && vehicleList.get(position).getGetUserD().get(0).getProfile() != null &&
                    vehicleList.get(position).getGetUserD().get(0).getProfile().getName() != null) {
                holder.driverName.setText(CommonFunction.tittlecase(vehicleList.get(position).getGetUserD().get(0).getProfile().getName()));
            } else {
                holder.driverName.setText("");
            }
        }
    }

    /**
     * Looks up each child view once per inflated row, so binding avoids repeated findViewById
     * calls.
     */
    public static class ItemViewHolder extends RecyclerView.ViewHolder {
        public TextView vehicleNumber, driverName, patch_driver, vehicleName, modelYear, trips, rating, rating_text;
        public LinearLayout vehicleDetail;
        public CircleImageView vehicleImageView;
        TextView button;
        DilatingDotsProgressBar dilatingDotsProgressBar;


        public ItemViewHolder(View itemView) {
            super(itemView);
            vehicleDetail = (LinearLayout) itemView.findViewById(R.id.vehicleDetail);
            vehicleNumber = (TextView) itemView.findViewById(R.id.number);
            driverName = (TextView) itemView.findViewById(R.id.driver_name);
            patch_driver = (TextView) itemView.findViewById(R.id.patch_driver);
            vehicleName = (TextView) itemView.findViewById(R.id.vehicle_name);
            modelYear = (TextView) itemView.findViewById(R.id.model_year);
            trips = (TextView) itemView.findViewById(R.id.tirp_no);
            rating = (TextView) itemView.findViewById(R.id.vehicle_rating);
            rating_text = (TextView) itemView.findViewById(R.id.rating_text);
            vehicleImageView = (CircleImageView) itemView.findViewById(R.id.vehicle_image_view);
            button = (TextView) itemView.findViewById(R.id.verifyorun);
            dilatingDotsProgressBar = (DilatingDotsProgressBar) itemView.findViewById(R.id.dilatingDotsProgressBar);
        }
    }

    @Override
    public int getItemCount() {
        // A null list is treated as empty.
        return vehicleList == null ? 0 : vehicleList.size();
    }
}
